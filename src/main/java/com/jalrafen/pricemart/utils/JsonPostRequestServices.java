/*
 * Fetches JSON from the server in two ways: postDataWithURL sends an order as a form-encoded POST
 * and parses the reply, and getDataWithURL issues a GET and parses the body only on status 200.
 * Both time out after 30 seconds when connecting or reading, print any exception and return null
 * instead of throwing, so callers must null-check the result.
 */
package com.jalrafen.pricemart.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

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
		JSONObject result = null;
		StringBuffer sb = new StringBuffer();
		try {
			// Send data
			URL urlCall = new URL(url);

			URLConnection conn = urlCall.openConnection();
			// Enabling output makes an HTTP URLConnection send a POST.
			conn.setDoOutput(true);
			// Connecting and reading the response both time out, as in getDataWithURL.
			conn.setConnectTimeout(TIMEOUT_MILLISEC);
			conn.setReadTimeout(TIMEOUT_MILLISEC);

			// Credentials travel as plain request headers, not as part of the form body.
			conn.setRequestProperty("username", "admin");
			conn.setRequestProperty("password", "YOUR_PASSWORD");

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			// The body is the form field "order" holding the URL-encoded JSON.
			wr.write("order=" + URLEncoder.encode(orderjson, "UTF-8"));
			wr.close();

			//Get the response, decoded as one stream so that no character is split between reads
			InputStreamReader is = new InputStreamReader(conn.getInputStream());
			// Each read fills at most 5069 chars and only the N actually read are appended.
			char[] chararray = new char[5069];
			int N;
			while ((N = is.read(chararray)) != -1) {
				sb.append(chararray, 0, N);
			}
			is.close();
			// An error status makes getInputStream throw, and a body that is not one JSON object
			// makes the constructor throw; both land in the catch and return null.
			result = new JSONObject(sb.toString());
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// get data with url
	public static JSONObject getDataWithURL(Context context, String URL) {
		JSONObject jsonObject = null;
		StringBuffer sb = new StringBuffer();
		InputStreamReader is;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
			HttpClient client = new DefaultHttpClient(httpParameters);
			// Only spaces are escaped: "api/x?q=rice bag" becomes "api/x?q=rice%20bag"; other
			// reserved characters pass through unchanged.
			URL = URL.replace(" ", "%20");
			HttpGet get = new HttpGet(URL);

			HttpResponse response = client.execute(get);
			// Any status other than 200 skips the body and leaves the result null.
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				is = new InputStreamReader(response.getEntity().getContent());
				char[] chararray = new char[5069];
				int N;
				while ((N = is.read(chararray)) != -1) {
					sb.append(chararray, 0, N);
				}
				is.close();
				jsonObject = new JSONObject(sb.toString());
			}
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
