package com.jalrafen.pricemart.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalrafen.pricemart.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the image at a url in an ImageView: from memory when it was loaded before, else from a
 * file cache in the app's cache dir, else downloaded off the UI thread and set on the UI thread.
 * The view shows R.drawable.no_images until then, and when the download fails.
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private File cacheDir;
	private Handler handler = new Handler(Looper.getMainLooper());
	// The url each view was last asked to show, so a recycled row ends showing only that one.
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.no_images);
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = loadBitmap(url);
				if (loaded != null) {
					memoryCache.put(url, loaded);
				}
				handler.post(new Runnable() {
					public void run() {
						if (!url.equals(imageViews.get(imageView))) {
							return;
						}
						if (loaded != null) {
							imageView.setImageBitmap(loaded);
						} else {
							imageView.setImageResource(R.drawable.no_images);
						}
					}
				});
			}
		});
	}

	private Bitmap loadBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists() && !download(url, file)) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	private boolean download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			os.close();
			is.close();
			return part.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			return false;
		}
	}
}
