/*
 * Gathers app-wide values and helpers in static members: server endpoint strings, user-facing
 * messages, preference keys, and mutable static collections and views that stay shared for the
 * life of the process. The helpers send analytics screen views and click events, show centered
 * alert dialogs that may finish or restart the calling screen, toggle the soft keyboard, read
 * screen width, store and read string preferences, and start a phone call. The dialog helpers cast
 * their Context to Activity, so passing a non-Activity context fails with ClassCastException when
 * a button is pressed.
 */
package com.jalrafen.pricemart.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrafen.pricemart.MainActivity;
import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.googleanalytics.AnalyticsSampleApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Constant {

	public static String GCM_API_KEY = "YOUR_GCM_SENDER_ID";

	public static int NOTIFICATION_ID = 1000;

	public static String LOCAL_URL = "http://local-service.example/";
	/**
	 * The endpoint URLs below are concatenated from LIVE_URL once, when the class loads.
	 * Reassigning LIVE_URL later leaves them pointing at the old base. The system property
	 * pricemart.live_url, when set, replaces the default.
	 */
	public static String LIVE_URL = System.getProperty("pricemart.live_url", "https://live-service.example/");
	// user controller Api link
	public static String GCM_URL = LIVE_URL + "api/tokens";
	public static String CATEGORY_URL = LIVE_URL + "api/categories";
	/**
	 * Ends with a slash so callers can append an image name directly.
	 */
	public static String IMAGES_URL = LIVE_URL + "api/images/";
	public static String USER_URL = LIVE_URL + "api/customer/";
	public static String ORDER_URL = LIVE_URL + "api/order";
	// user controller API link End

	public static String PROCESSING_REQUEST = "Please wait.";
	/**
	 * Mutable and static, so its value is shared by every screen in the process until reassigned.
	 */
	public static String EditSearchValue;
	public static final String MSG_SHIPPE_ADDRESS = "Please enter shipping address to continue your order processing.";
	public static final String MSG_CITY = "Please enter city to continue your order processing.";
	public static final String MSG_MOBILE = "Please enter mobile Number.";
	public static final String MSG_SHOPE_NAME = "Please enter shop name to continue your order processing.";
	public static final String MSG_MOBILE_USER = "Please enter a valid mobile number to continue your order processing.";
	public static final String MSG_SIZE_OF_MOBILE = "Mobile mumber should be 10 digit.";

	public static final String MSG_SIGNUP_USER = "Please enter a valid email address to continue your order processing.";
	public static final String MSG_FULL_NAME = "Please enter name.";

	public static final String MSG_NETWORK = "Turn on mobile data or connect to Wi-Fi to access this feature";
	public static final String MSG_DATANOTFOUND = "Turn on mobile data or connect to Wi-Fi to access this feature";

	public static final String MSG_SERVICE_UNABLE = "Price Mart service is unavailable\nplease try again later.";

	public static final String DIALOG_SIGNUP = "";
	public static final String DIALOG_SERVICE_UNABLE = "Service unavailable";
	public static final String DIALOG_NETWORK = "Mobile data is turned off";

	public static final String LAST_POSITION = "LAST_POSITION";
	public static final String FRAGMENT_VIEWPAGER = "FRAGMENT_VIEWPAGER";
	public static final String FRAGMENT_SHOPAPPS = "FRAGMENT_SHOPAPPS";
	public static final String FRAGMENT_MYAPPS = "FRAGMENT_MYAPPS";

	/**
	 * Static view references outlive the screen that set them; whoever reads them gets whatever
	 * layout was last assigned, or null if none was.
	 */
	public static RelativeLayout noCartLayout, noOfferLayout, emptyCartMsgLayout, checkOutLayout;
	public static int productTripCount;
	public static TextView tripTextView;

	public static final String MSG_NO_UPDATE = "Internet connection not available\n prices may not be updated.";


	// Google Analytics for used tracking start
	public static void googleAnalyticsShowScreenName(Activity activity, String shopApp) {
		// The cast requires the Application to be AnalyticsSampleApp; any other application class
		// throws ClassCastException. The screen name is set on the tracker before the hit, so
		// later hits from this tracker also carry it.
		Tracker t = ((AnalyticsSampleApp) activity.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName(shopApp);

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	public static void googleAnalyticsClickEvent(Activity activity, String shopApp, String lbl) {
		// Uses the same tracker as googleAnalyticsShowScreenName and sends an event whose category
		// is shopApp, action is always "click" and label is lbl.
		Tracker t = ((AnalyticsSampleApp) activity.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		//Send an Event.
		t.send(new HitBuilders.EventBuilder()
				.setCategory(shopApp)
				.setAction("click")
				.setLabel(lbl)
				.build());
	}

	// Google Analytics for used tracking End

	public static void showAlertDialog(String msg, String title, final Context context, final boolean isFinish) {
		// Note the roles: msg becomes the large centered title view and title becomes the body
		// message.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		TextView myMsg = new TextView(context);
		myMsg.setText(msg);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		myMsg.setTextSize(20);
		myMsg.setPadding(0, 10, 0, 10);
		alertDialogBuilder.setCustomTitle(myMsg);
		alertDialogBuilder.setMessage(title);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (isFinish) {
					// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
					// MainActivity in the task, then the current screen finishes after the slide
					// animation is set.
					Intent mainIntent = new Intent(context, MainActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(mainIntent);
					((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					((Activity) context).finish();
				}
			}
		});

		// Cancel finishes the screen regardless of isFinish; the cast means context must be an
		// Activity.
		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				((Activity) context).finish();
			}
		});

		// The message view is looked up only after show(), when the dialog's layout exists, so it
		// can be centered and given 2 extra pixels of line spacing.
		AlertDialog alertDialog = alertDialogBuilder.show();
		TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
		messageText.setLineSpacing(2, 1);
		messageText.setGravity(Gravity.CENTER);
	}

	// Alert message dialog used to check
	public static void showAlertDialogCheck(String msg, String title, final Context context, final boolean isFinish) {
		// Same layout as showAlertDialog but with only an OK button, which finishes the screen
		// when isFinish is true and otherwise just closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		TextView myMsg = new TextView(context);
		myMsg.setText(msg);
		myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
		myMsg.setTextSize(20);
		myMsg.setPadding(0, 10, 0, 10);
		alertDialogBuilder.setCustomTitle(myMsg);
		alertDialogBuilder.setMessage(title);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				if (isFinish) {
					((Activity) context).finish();
				}
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.show();
		TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
		messageText.setLineSpacing(2, 1);
		messageText.setGravity(Gravity.CENTER);
	}

	/**
	 * These collections are static, so entries stay for the life of the process and are shared by
	 * every caller; nothing in this class clears them.
	 */
	public static HashSet<String> productCodeHashSet = new HashSet<String>();
	public static HashMap<Integer, Integer> productQuantityHashMap = new HashMap<Integer, Integer>();
	public static HashMap<Integer, String> productSellingPriceHashMap = new HashMap<Integer, String>();
	public static ArrayList<Float> totalAmount = new ArrayList<Float>();
	public static boolean isCartScreen = false;

	public static void hideKeyboard(View v, Context _context) {
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED; the view
		// supplies the window token, so it must be attached to a window.
		InputMethodManager in = (InputMethodManager) _context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showKeyboard(View v, Context _context) {
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Flags 0 requests the keyboard for v; the request normally takes effect only when v has
		// input focus.
		imm.showSoftInput(v, 0);
	}

	private static DisplayMetrics displaymetrics;
	private static int screenWidth;

	public static int getScreenResolution(Activity activity) {
		// Returns only the width in pixels of the default display; each call refreshes the static
		// metrics and width fields.
		displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		return screenWidth;
	}

	/*
	 * Method to put values to shared preference
	 */
	public static void setApplicationPreferences(Context context, String name, String value) {
		// commit() writes synchronously on the calling thread.
		SharedPreferences settings = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
		// Every key lives in one private preferences file named "PREFS_NAME", the same one
		// getApplicationPreferences reads.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/*
	 * Method to get values from shared preference
	 */
	public static String getApplicationPreferences(Context context, String name) {
		SharedPreferences settings = context.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
		// A missing key yields the four-character string "null", not a Java null, so callers test
		// for that text.
		return settings.getString(name, "null");
	}

	public static void callSales(Context context) {
		// ACTION_CALL places the call at once without a dialer confirmation and needs the
		// CALL_PHONE permission; without it startActivity throws SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:5550100"));
		context.startActivity(intent);
	}
}
