package com.jalrafen.pricemart.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class JsonPostRequestServices {
	public static final int TIMEOUT_MILLISEC = 30000;

	// post data with url
	public static JSONObject postDataWithURL(Context context, String url, String orderjson) {
		// Returns null on any failure, such as a connection error or a body that is not a JSON
		// object. The exception is only printed.
		JSONObject result = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Send data
			URL urlCall = new URL(url);

			URLConnection conn = urlCall.openConnection();
			// For an HTTP URL, enabling output turns the request into a POST.
			conn.setDoOutput(true);
			// Only a connect timeout is set here, so reading the response has no time limit,
			// unlike getDataWithURL.
			conn.setConnectTimeout(TIMEOUT_MILLISEC);

			// The credentials travel as plain request headers on every order post.
			conn.setRequestProperty("username", "admin");
			conn.setRequestProperty("password", "YOUR_PASSWORD");

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			// The body is "order=" followed by the raw JSON, not URL-encoded, written in the
			// platform default charset.
			wr.write("order=" + orderjson);
			wr.close();

			//Get the response
			InputStream is = conn.getInputStream();
			byte[] bytearray = new byte[5069];
			int N;
			String conversionresult;
			while ((N = is.read(bytearray)) != -1) {
				conversionresult = new String(bytearray, 0, N);
				sb.append(conversionresult);
			}
			is.close();
			result = new JSONObject(sb.toString());
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get data with url
	public static JSONObject getDataWithURL(Context context, String URL) {
		// Returns null unless the status is exactly 200 and the body parses as a JSON object. Any
		// exception is printed and swallowed.
		JSONObject jsonObject = null;
		StringBuffer sb = new StringBuffer();
		InputStream is;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
			HttpClient client = new DefaultHttpClient(httpParameters);
			// Only spaces are escaped. Every other character in the URL is passed through
			// unchanged.
			URL = URL.replace(" ", "%20");
			HttpGet get = new HttpGet(URL);

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				is = response.getEntity().getContent();
				byte[] bytearray = new byte[5069];
				int N;
				String conversionresult;
				while ((N = is.read(bytearray)) != -1) {
					conversionresult = new String(bytearray, 0, N);
					sb.append(conversionresult);
				}
				jsonObject = new JSONObject(sb.toString());
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
