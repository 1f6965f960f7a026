/*
 * Binds product rows to a list and lets the user change each product's cart quantity with plus and
 * minus buttons, writing each change through DatabaseHelper. The constructor reads the cart count
 * once to set the shared Constant.tripTextView badge. Each counting click then opens the database,
 * updates the product's cart record, refreshes the badge from totalCartproduct and closes the
 * database again. Per-row counts live in hashMap, keyed by list position, and mFlage is shared by
 * all rows, so only the first counting click after construction skips the hashMap lookup.
 * ShowPicture is a standalone static helper that loads a bitmap from external storage.
 */
package com.jalrafen.pricemart.slidingmenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.imageloader.ImageLoader;
import com.jalrafen.pricemart.slidingmenu.model.ProductItem;
import com.jalrafen.pricemart.utils.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * A custom BaseAdapter for Product page list.
 * 
 */

public class ProductAdapter extends BaseAdapter {

	private Context context;
	private List<ProductItem> rowItem;
	private LayoutInflater mLayoutInflater;
	private DatabaseHelper db;
	/**
	 * Count shown per row, keyed by list position rather than product id; a row that was never
	 * clicked has no entry and displays 0.
	 */
	private HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
	/**
	 * Set by the first plus or minus click that changes a count on any row; until then a click
	 * starts from 0 instead of reading hashMap.
	 */
	private boolean mFlage = false;
	private Activity activity;
	public ImageLoader imageLoader;
	private int totalProductQuantity;
	private int previouslyAddProductCount;

	public ProductAdapter(Context context, List<ProductItem> rowItem) {
		totalProductQuantity = 0;
		previouslyAddProductCount = 0;
		this.context = context;
		// The cast means the context passed in must be an Activity, or construction throws
		// ClassCastException; activity supplies the screen-size check and resources in getView.
		this.activity = (Activity) context;
		this.rowItem = rowItem;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
		db = new DatabaseHelper(context);
		db.open();
		// The badge is hidden for an empty cart and otherwise shows the count; the database is
		// opened only for this query and is closed straight after.
		if(db.totalCartproduct()==0){
			Constant.tripTextView.setVisibility(View.GONE);
		}else{
			Constant.tripTextView.setVisibility(View.VISIBLE);
			previouslyAddProductCount = db.totalCartproduct();
			Constant.tripTextView.setText(""+previouslyAddProductCount);
		}
		db.close();
	}

	@Override
	public int getCount() {
		return rowItem.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first element equal to this item, which matches position when
		// the list holds no equal items.
		return rowItem.indexOf(getItem(position));
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the holder stored as the tag
		// lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.product_row_items,
					null);
			holder.lblProductName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.lblProductNameHindi = (TextView) convertView
					.findViewById(R.id.product_name_hindi);
			holder.imgProductImage = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.lblProductMRP = (TextView) convertView
					.findViewById(R.id.product_mrp);

			holder.lblProductMargin = (TextView) convertView
					.findViewById(R.id.product_margin);
			holder.lblProductSelling = (TextView) convertView
					.findViewById(R.id.product_selling_price);

			holder.btnProductAdd = (ImageButton) convertView
					.findViewById(R.id.plusbtn);
			holder.btnProductMinus = (ImageButton) convertView
					.findViewById(R.id.minusbtn);
			holder.lblProductQuantity = (TextView) convertView
					.findViewById(R.id.product_quantity);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The count label is reset on every bind, because a recycled view may still show another
		// row's count.
		if (hashMap.containsKey(position)) {
			holder.lblProductQuantity.setText(String.valueOf(hashMap.get(position)));
		} else {
			holder.lblProductQuantity.setText("0");
		}
		

		
		// Images are 90dp on screens reported at 720 or more and 72dp below that; applyDimension
		// multiplies by display density, so at density 2.0 the 90dp case gives 180px.
		if (Constant.getScreenResolution(activity) >= 720) {
			
			int imageWidthPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90.0f, activity.getResources()
							.getDisplayMetrics());

			int imageHeightPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90.0f, activity.getResources()
							.getDisplayMetrics());

			holder.imgProductImage.getLayoutParams().height = imageHeightPx;
			holder.imgProductImage.getLayoutParams().width = imageWidthPx;

		} else {
			int imageWidthPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72.0f, activity.getResources()
							.getDisplayMetrics());
			
			int imageHeightPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72.0f, activity.getResources()
							.getDisplayMetrics());

			holder.imgProductImage.getLayoutParams().height = imageHeightPx;
			holder.imgProductImage.getLayoutParams().width = imageWidthPx;
		}
		
		
		
		
		FontHelper.applyFont(context, holder.lblProductName,"fonts/rupee_foradian.otf");
		FontHelper.applyFont(context, holder.lblProductMRP,"fonts/rupee_foradian.ttf");
		FontHelper.applyFont(context, holder.lblProductQuantity,"fonts/rupee_foradian.ttf");
		FontHelper.applyFont(context, holder.lblProductNameHindi,"fonts/mangal.ttf");

		/**
		 * getting a particular index position row from d rowItem
		 */
		final ProductItem row_pos = rowItem.get(position);

		String mrpHtmlText = "<font COLOR='#d43132'> " + "MRP:"
				+ row_pos.getProductMRP() + "</font>";
		String marginHTMLText = "<font COLOR='#11802e'>" + "Margin:"
				+ row_pos.getProductMargin() + "%" + "</font>";

		holder.lblProductMRP.setText(Html.fromHtml(mrpHtmlText));
		holder.lblProductMargin.setText(Html.fromHtml(marginHTMLText));
		holder.lblProductName.setText(row_pos.getProductName());
		holder.lblProductNameHindi.setText(row_pos.getProductNameHindi());
		holder.lblProductSelling.setText("Selling Price: "
				+ row_pos.getProductPrice());

		// Items whose image name is the literal "#N/A" get the bundled placeholder; other images
		// are fetched by ImageLoader from IMAGES_URL plus the name.
		if (!row_pos.getProductImage().equalsIgnoreCase("#N/A")) {
			imageLoader.DisplayImage(Constant.IMAGES_URL
					+ row_pos.getProductImage(), holder.imgProductImage);
		} else {
			holder.imgProductImage.setImageResource(R.drawable.no_images);
		}
		final ViewHolder rowHolder = holder;
		// Listeners are set again on every bind, so a recycled view's buttons act on the current
		// position and item.
		holder.btnProductAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Constant.tripTextView.setVisibility(View.VISIBLE);
				int quantity = 0;
				db.open();
				/** check for first time **/
				if (!mFlage) {
					quantity = quantity + 1;
					mFlage = true;
					/** check for second time or. **/
				} else {
					/** check for qunatity key already exist or not **/
					if (hashMap.containsKey(position)) {
						quantity = hashMap.get(position) + 1;
						/** and if qunatity key doesnot exist. **/
					} else {
						quantity = quantity + 1;
					}
				}
				// The new count is stored and shown before the database write; an existing cart
				// record is updated with it, otherwise a record is inserted with the count and the
				// item's price, and Integer.parseInt throws if the product id is not numeric.
				hashMap.put(position, quantity);
				rowHolder.lblProductQuantity.setText(String.valueOf(hashMap.get(position)));
				/**
				 * check for product exist or not if exist then simply update
				 * product value OR else insert new record.
				 **/
				if (db.isProductExitOrNot(Integer.parseInt(row_pos
						.getProductId()))) {
					db.updateCartDetail(Integer.parseInt(row_pos.getProductId()),
							hashMap.get(position));
				} else {
					db.insertCartDetail(Integer.parseInt(row_pos.getProductId()),
							quantity, row_pos.getProductPrice());
				}
				
				// The badge is refreshed from the database rather than from hashMap, so it
				// reflects every cart record.
				Constant.tripTextView.setText(""+db.totalCartproduct());
				
				db.close();
			}
		});

		holder.btnProductMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				db.open();
				// The minus path reads the current count back from the label and, when it shows 0,
				// only opens and closes the database.
				int shownQuantity = Integer.parseInt(rowHolder.lblProductQuantity.getText().toString());

				if (shownQuantity != 0) {
					int quantity = 0;
					/** check for first time **/
					if (!mFlage) {
						quantity = quantity - 1;
						mFlage = true;
						/** check for second time or. **/
					} else {
						/** check for qunatity key already exist or not **/
						if (hashMap.containsKey(position)) {
							quantity = hashMap.get(position) - 1;
							/** and if qunatity key doesnot exist. **/
						} else {
							quantity = quantity - 1;
						}
					}

					// Reaching 0 deletes the product's cart record and hides the badge once the
					// cart is empty; the updateCartDetail call below still runs with 0 afterwards.
					if (quantity == 0) {
						db.deleteCartProduct(Integer.parseInt(row_pos
								.getProductId()));
					}

					if (db.totalCartproduct() == 0) {
						Constant.tripTextView.setVisibility(View.GONE);
					}

					hashMap.put(position, quantity);
					rowHolder.lblProductQuantity.setText(String.valueOf(hashMap.get(position)));
					db.updateCartDetail(
							Integer.parseInt(row_pos.getProductId()),
							hashMap.get(position));
					Constant.tripTextView.setText(""+db.totalCartproduct());
				}
				db.close();
			}
		});

		return convertView;
	}

	public static void ShowPicture(String fileName, ImageView pic) {
		// Reads fileName relative to the external storage root; a missing file prints the trace
		// and returns without touching the ImageView.
		File f = new File(Environment.getExternalStorageDirectory(), fileName);
		FileInputStream is = null;
		try {
			is = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		// decodeStream returns null for data it cannot decode, which clears the ImageView; the
		// stream is closed before the bitmap is set, and a close failure is only printed.
		Bitmap bm = BitmapFactory.decodeStream(is, null, null);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		pic.setImageBitmap(bm);
	}

	/**
	 * Holds a row's child views so each inflated row is searched only once.
	 */
	public static class ViewHolder {
		private TextView lblProductName, lblProductQuantity, lblProductMRP,
				lblProductMargin, lblProductSelling, lblProductNameHindi;
		private ImageView imgProductImage;
		private ImageButton btnProductAdd, btnProductMinus;
	}

}
