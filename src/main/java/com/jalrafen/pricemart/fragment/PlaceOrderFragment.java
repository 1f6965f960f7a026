/*
 * Collects customer and shop details, fills them in from the server for the mobile number from
 * CheckOutFragment, and posts them with the cart as an order. onCreateView reads the "Mobile"
 * argument and sets up the shared action bar header, and onActivityCreated then fetches saved
 * details when a network is available. On place-order, checkEditValue sets mFlage, and onClick
 * packs the details and the DatabaseHelper cart into commomJsonObject, which
 * callPlaceOrderWebMethod posts. Each request runs on its own Thread and hands results back
 * through runOnUiThread, and a success reply starts the SMS request, opens ThankActivity and
 * clears the cart.
 */
package com.jalrafen.pricemart.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.ThankActivity;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.listfragment.CategoryListFragment;
import com.jalrafen.pricemart.network.NetworkAvailablity;
import com.jalrafen.pricemart.utils.Constant;
import com.jalrafen.pricemart.utils.JsonPostRequestServices;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceOrderFragment extends Fragment implements View.OnClickListener,
		TextWatcher {

	private ImageButton homeButton, backButton, crossImageButton,
			orderSearchButton;
	private EditText orderSearchEdit, txtFullName, txtMobileNo, txtShopName, txtShopNumber, txtShopArea, txtCity;
	private TextView orderHeaderTextView, txtPlaceOrderButton, lblPower, lblPriceMart;
	private RelativeLayout relHeaderActionBar, relHeaderActionBar1,
			searchEditLayout;
	private boolean isClickSearchbutton;
	private String mobileNumber;
	private DatabaseHelper db;
	/**
	 * commomJsonObject is created in the constructor and reused on every submit, with its two keys
	 * overwritten each time. detailJsonObject is recreated in onCreateView.
	 */
	private JSONObject commomJsonObject, detailJsonObject;
	/**
	 * mFlage is set by checkEditValue and read straight after it in onClick; it starts false.
	 */
	private Boolean mFlage=false;
	private static final String sExpression = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
	private final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(sExpression);
	
	public PlaceOrderFragment() {
		commomJsonObject = new JSONObject();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_place_order,
				container, false);

		ActionBar actionbar = getActivity().getActionBar();
		relHeaderActionBar = (RelativeLayout) actionbar.getCustomView()
				.findViewById(R.id.actionbar);
		relHeaderActionBar.setVisibility(View.GONE);
		relHeaderActionBar1 = (RelativeLayout) actionbar.getCustomView()
				.findViewById(R.id.actionbar1);
		relHeaderActionBar1.setVisibility(View.VISIBLE);

		homeButton = (ImageButton) actionbar.getCustomView().findViewById(
				R.id.order_homebtn);
		homeButton.setOnClickListener(this);

		backButton = (ImageButton) actionbar.getCustomView().findViewById(
				R.id.backbtn);
		backButton.setOnClickListener(this);

		crossImageButton = (ImageButton) actionbar.getCustomView()
				.findViewById(R.id.order_crossbtn);
		crossImageButton.setOnClickListener(this);

		orderSearchEdit = (EditText) actionbar.getCustomView().findViewById(
				R.id.order_searchfield);
		orderSearchEdit.addTextChangedListener(this);

		db = new DatabaseHelper(getActivity());

		// getArguments() must be non-null, so this fragment has to be created with a bundle, as
		// CheckOutFragment does. A missing key gives "", and the lookup URL then ends at USER_URL.
		mobileNumber = getArguments().getString("Mobile", "");
		
		txtMobileNo = (EditText) rootView.findViewById(R.id.phoneno);
		txtMobileNo.setText(mobileNumber);
		
		txtFullName = (EditText) rootView.findViewById(R.id.fullname);
		txtShopName = (EditText) rootView.findViewById(R.id.shopname);
		txtShopNumber = (EditText) rootView.findViewById(R.id.shopnumber);
		txtShopArea = (EditText) rootView.findViewById(R.id.area_street);
		txtCity = (EditText) rootView.findViewById(R.id.city);
		
		txtPlaceOrderButton = (TextView) rootView
				.findViewById(R.id.palceorder);
		txtPlaceOrderButton.setOnClickListener(this);

		searchEditLayout = (RelativeLayout) actionbar.getCustomView()
				.findViewById(R.id.order_edit_layout);
		searchEditLayout.setVisibility(View.GONE);

		orderSearchButton = (ImageButton) actionbar.getCustomView()
				.findViewById(R.id.order_searchbtn);
		orderSearchButton.setOnClickListener(this);

		orderHeaderTextView = (TextView) actionbar
				.getCustomView().findViewById(R.id.order_headertxt);
		orderHeaderTextView.setVisibility(View.VISIBLE);
		orderHeaderTextView.setText(R.string.user_header);
		lblPower = (TextView) rootView.findViewById(R.id.power);
		lblPriceMart = (TextView) rootView.findViewById(R.id.pricemart);

		/* Font change */
		FontHelper.applyFont(getActivity(), rootView.findViewById(R.id.header), "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), txtPlaceOrderButton, "fonts/century_gothic.ttf");
		FontHelper.applyFont(getActivity(), txtMobileNo, "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), txtFullName, "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), txtShopName, "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), txtShopNumber, "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), txtShopArea, "fonts/banda_regular.otf");
        FontHelper.applyFont(getActivity(), txtCity, "fonts/banda_regular.otf");
		
		FontHelper.applyFont(getActivity(), lblPower, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(getActivity(), lblPriceMart, "fonts/gillubcd_0.ttf");
	
		// This object is refilled from the form on each place-order click.
		detailJsonObject = new JSONObject();
		Constant.googleAnalyticsShowScreenName(getActivity(), "User Detail Screen");
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The detail lookup runs only when a network is available; otherwise the form stays empty
	    // apart from the mobile number.
	    if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
	    	callPlaceOrderDetail();
	    }else{
	    	Constant.showAlertDialogCheck("Mobile data is turned off",
					"Turn on mobile data or connect to Wi-Fi to access this feature", getActivity(),
					false);
	    }
	}

	private void callPlaceOrderDetail() {
		// Sends a GET to Constant.USER_URL with the raw mobile number appended, then fills the
		// form on the UI thread from the first successful reply.
		final ProgressDialog progressDialog = ProgressDialog.show(
				getActivity(), "", Constant.PROCESSING_REQUEST);
		// Taken now: once the user has left this screen, getActivity() is null on the worker.
		final Activity activity = getActivity();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject response = JsonPostRequestServices
						.getDataWithURL(getActivity(), Constant.USER_URL
								+ mobileNumber);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// A null response gets the service-unavailable alert.
							// Boolean.parseBoolean treats only "true", in any case, as success, so
							// "false" or "1" leaves the form untouched.
							if (response != null) {
								boolean isSuccess = Boolean
										.parseBoolean(response
												.getString("success"));
								if (isSuccess) {
									// "data" is read as a string and parsed again into an array.
									JSONArray dataJsonArray = new JSONArray(
											response.getString("data"));
									int len = dataJsonArray.length();
									if(len!=0){
										// Every entry writes the same five fields, so with several
										// entries the last one wins. A missing key throws, which
										// stops the loop and leaves the fields from earlier
										// entries in place.
										for (int i = 0; i < len; i++) {
											String fullName = dataJsonArray
													.getJSONObject(i).getString(
															"FullName");
											String city = dataJsonArray
													.getJSONObject(i).getString(
															"City");
											String shopName = dataJsonArray
													.getJSONObject(i).getString("ShopName");
											String shopNumber = dataJsonArray
													.getJSONObject(i).getString("ShopNumber");
											String shopArea = dataJsonArray
													.getJSONObject(i).getString("ShopArea");
											txtFullName.setText(fullName);
											txtShopName.setText(shopName);
											txtShopNumber.setText(shopNumber);
											txtShopArea.setText(shopArea);
											txtCity.setText(city);
										}
									}
								
								}
							} else {
								Constant
										.showAlertDialogCheck(
												"Service unavailable",
												"Price Mart service is unavailable\nplease try again later.",
												getActivity(), false);
							}
						} catch (Exception ex) {
							// Parse errors are only logged, and the form keeps whatever was
							// already filled in.
							ex.printStackTrace();
						}
					}
				});
				// The dialog is cancelled on the worker right after the UI work is posted, not
				// after that work has run.
				progressDialog.cancel();
			}
		});
		thread.start();
	}

	/**
	 * Posts the order JSON to Constant.ORDER_URL, and acts on the reply on the UI thread through
	 * the activity captured before the thread starts.
	 */
	private void callPlaceOrderWebMethod(final String orderjson) {
		final ProgressDialog progressDialog = ProgressDialog.show(
				getActivity(), "", Constant.PROCESSING_REQUEST);
		final Activity activity = getActivity();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject response = JsonPostRequestServices
						.postDataWithURL(getActivity(), Constant.ORDER_URL,
								orderjson);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (response != null) {
								boolean isSuccess = Boolean
										.parseBoolean(response
												.getString("success"));
								if (isSuccess) {
									// If "OrderId" is missing this throws, so the SMS,
									// ThankActivity and cart clearing are all skipped and the
									// error is only logged.
									String orderId = response.getString("OrderId");
									// The SMS request starts first and then ThankActivity opens.
									// The cart rows are deleted last, only after the server has
									// reported success.
									callSMSPlaceOrderWebMethod(orderId);
									Intent intent = new Intent(
											getActivity(),
											ThankActivity.class);
									startActivity(intent);
									db.deleteCartProduct();
								} else {
									// A reply with success not "true" shows this alert and leaves
									// the cart intact, so the user can submit again.
									Constant
											.showAlertDialogCheck(
													"Mobile data is turned off",
													"No Order Palce.",
													getActivity(),
													false);
								}
							} else {
								Constant
										.showAlertDialogCheck(
												"Service unavailable",
												"Price Mart service is unavailable\nplease try again later.",
												getActivity(), false);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				progressDialog.cancel();
			}
		});
		thread.start();
	}

	/**
	 * Sends the order confirmation text through a GET request; the response is not read, so a
	 * failed send does not change the flow.
	 */
	private void callSMSPlaceOrderWebMethod(final String orderid) {
		final ProgressDialog progressDialog = ProgressDialog.show(
				getActivity(), "", Constant.PROCESSING_REQUEST);
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
               // The mobile number and full name are read from the form and percent-encoded with
               // Uri.encode, while the order id is inserted as received.
               String SMSmethod = "http://login.smsgatewayhub.com/smsapi/pushsms.aspx?user=YOUR_SMS_USER&pwd=YOUR_SMS_PASSWORD&to="+Uri.encode(txtMobileNo.getText().toString())+"&sid=PRCMRT&msg=Dear "+Uri.encode(txtFullName.getText().toString())+",thank you for ordering with Price Mart.Your order ID is "+orderid+" .&fl=0&gwid=2";
               JsonPostRequestServices
				.getDataWithURL(getActivity(), SMSmethod);
				progressDialog.cancel();
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View v) {
		if (v == txtPlaceOrderButton) {
			try {
				// The keyboard is hidden before validation, so any alert appears without the
				// keyboard covering it.
				Constant.hideKeyboard(v, getActivity());
				checkEditValue();
				if(mFlage){
					// The database is opened before getProductOrderCartData reads the cart rows.
					db.open();
					detailJsonObject.put("FullName", txtFullName.getText().toString());
					detailJsonObject.put("MobileNo", txtMobileNo.getText().toString());
					// Email is always sent as an empty string because the form has no email field.
					detailJsonObject.put("Email", "");
					detailJsonObject.put("ShopName", txtShopName.getText().toString());
					detailJsonObject.put("ShopNumber", txtShopNumber.getText().toString());
					detailJsonObject.put("ShopArea", txtShopArea.getText().toString());
					detailJsonObject.put("City", txtCity.getText().toString());
					
					// The cart rows become the "OrderDetails" array, and the form fields become
					// "CustomerDetails".
					final JSONArray orderJson = db.getProductOrderCartData();
					commomJsonObject.put("CustomerDetails",detailJsonObject);
					commomJsonObject.put("OrderDetails",orderJson);
					Constant.googleAnalyticsClickEvent(getActivity(), "Order Place Button", "Order Place Process");
				// The JSON is built before the network check, so without a network only the alert
				// appears and nothing is sent.
				if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
					callPlaceOrderWebMethod(commomJsonObject.toString());
				}else{
					Constant.showAlertDialogCheck("Mobile data is turned off",
							"Turn on mobile data or connect to Wi-Fi to access this feature", getActivity(),
							false);
				}
					
				}
				
			} catch (Exception ex) {
				// A JSON or database error is only logged, and no request is sent.
				ex.printStackTrace();
			}
		}else if(v == homeButton) {
			Constant.hideKeyboard(v,getActivity());
			// Clears every back stack entry and then shows the category list, as the checkout
			// screen's home button does.
			getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Fragment categoryFragment = new CategoryListFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, categoryFragment).commit();
		}else if(v==backButton){
			// Pops the entry that CheckOutFragment added with addToBackStack, which returns to the
			// mobile number screen.
			getFragmentManager().popBackStack();
		}else if (v == crossImageButton) {
			orderSearchEdit.setText("");
			crossImageButton.setVisibility(View.INVISIBLE);
			Constant.hideKeyboard(v,getActivity());
		} else if (v == orderSearchButton) {
			if (!isClickSearchbutton) {
				orderHeaderTextView.setVisibility(View.GONE);
				searchEditLayout.setVisibility(View.VISIBLE);
				isClickSearchbutton = true;
			} else {
				orderHeaderTextView.setVisibility(View.VISIBLE);
				searchEditLayout.setVisibility(View.GONE);
				isClickSearchbutton = false;
			}
		}
	}

	/**
	 * Checks the trimmed full name, shop name and city in that order, and stops at the first empty
	 * one with its own alert. For example, a filled name and a shop name of "  " give the
	 * shop-name alert and set mFlage to false, and city is never checked. Shop number, area and
	 * mobile number are not validated here.
	 */
	private void checkEditValue() {
		if (txtFullName.getText().toString().trim() != null
				&& !txtFullName.getText().toString().trim().equalsIgnoreCase("")) {
			if (txtShopName.getText().toString().trim() != null
					&& !txtShopName.getText().toString().trim().equalsIgnoreCase("")) {
				if (txtCity.getText().toString().trim() != null
						&& !txtCity.getText().toString().trim().equalsIgnoreCase("")) {
				   mFlage =true;
				}else {
					Constant
							.showAlertDialogCheck(
									"",
									"Please enter city to continue your order processing.",
									getActivity(), false);
				mFlage=false;
				}
			}else {
				Constant
						.showAlertDialogCheck(
								"",
								"Please enter shop name to continue your order processing.",
								getActivity(), false);
			mFlage=false;
			}
		}else {
			Constant.showAlertDialogCheck("", "Please enter name.",
					getActivity(), false);
			mFlage=false;
		}
	}
	
	/**
	 * @param email
	 *            Pass email address to validate.
	 * @return true or false
	 * 
	 *         To check email address is valid or not.
	 **/

	private boolean checkEmail(String email) {

		Matcher matcher = EMAIL_ADDRESS_PATTERN.matcher(email);
		return matcher.matches();

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The clear button shows only while the search field has text.
		if (s.length() > 0) {
			crossImageButton.setVisibility(View.VISIBLE);
		} else {
			crossImageButton.setVisibility(View.INVISIBLE);

		}
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The action bar's search field outlives this view, so the watcher is removed here.
		orderSearchEdit.removeTextChangedListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This call is paired with reportActivityStop in onStop, so analytics covers only the time
		// this screen is visible.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
				getActivity());

	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());

	}

}
