/*
 * Startup screen that syncs the local category and product tables with the server, then opens
 * MainActivity. onCreate opens DatabaseHelper, purges invalid products, registers for GCM on
 * non-emulator builds and calls methodCallfromBrodCast, which shows an offline dialog or starts
 * the network sync. The sync fetches on a worker thread and hands the JSON back to the UI thread.
 * There each category and its products are inserted or updated, invalid products are purged again
 * and MainActivity is started. The db field is shared by all these steps and is reopened on the UI
 * thread, because onPause may have closed it.
 */
package com.jalrafen.pricemart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.network.NetworkAvailablity;
import com.jalrafen.pricemart.utils.Constant;
import com.jalrafen.pricemart.utils.JsonPostRequestServices;
import com.google.android.gcm.GCMRegistrar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	private DatabaseHelper db;
	/**
	 * Timestamp read from the database just before the request and appended to CATEGORY_URL as its
	 * last path segment; it stays empty until methodCallfromBrodCast runs.
	 */
	private String synDateTime = "";
	private TextView txtLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		db = new DatabaseHelper(SplashActivity.this);
		db.open();
		// Runs the invalid-product purge before any sync, so the offline path also gets it, not
		// only a successful download.
		db.deleteInvalidProduct();
		// Skip GCM registration on emulators
		if (!Build.FINGERPRINT.startsWith("generic")) {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regId = GCMRegistrar.getRegistrationId(this);
			// Registration is requested only when getRegistrationId returns an empty string, so a
			// device that already has an ID does not register again.
			if (regId.equals("")) {
				GCMRegistrar.register(this, Constant.GCM_API_KEY);
			}
		}
		// Looked up before methodCallfromBrodCast because the offline branch hides it at once;
		// moving this below the call would dereference null.
		txtLoading = (TextView) findViewById(R.id.loading_text);
		methodCallfromBrodCast();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (db != null) {
			db.close();
		}
	}


	/**
	 * The timestamp is read before the network check, so the request URL reflects the database
	 * state at call time.
	 */
	public void methodCallfromBrodCast() {
		synDateTime = db.getISODateTime();
		if (NetworkAvailablity.checkNetworkStatus(SplashActivity.this)) {
			callCategoryProductWebServices();
		} else {
			// With categories already stored the dialog warns that prices may be stale; with none
			// it says the feature needs data. Either way this activity finishes without opening
			// MainActivity.
			if (db.isCategoryExitInTableint()) {
				Constant.showAlertDialog("Mobile data is turned off",
						"Internet connection not available\n prices may not be updated.",
						SplashActivity.this, true);
			} else {
				Constant.showAlertDialog("Mobile data is turned off",
						"Turn on mobile data or connect to Wi-Fi to access this feature", 
						SplashActivity.this, false);
			}
			txtLoading.setVisibility(View.GONE);
			finish();
		}
	}

	/**
	 * The outer try only guards thread creation; failures in the request or in parsing are handled
	 * by the catch inside the UI-thread Runnable.
	 */
	private void callCategoryProductWebServices() {
		try {
			new Thread(new Runnable() {
				public void run() {
					// Blocking network call kept off the main thread; response is final so the
					// UI-thread Runnable can read it.
					final JSONObject response = JsonPostRequestServices
							.getDataWithURL(SplashActivity.this,
									Constant.CATEGORY_URL + "/" + synDateTime);
					SplashActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							try {
								// Reopened because onPause closes db, and the response may arrive
								// after the activity was paused.
								db.open();
								if (response != null) {
									// success arrives as a string; parseBoolean gives true only
									// for "true" in any letter case, so any other value takes the
									// dialog branch.
									boolean isSuccess = Boolean
											.parseBoolean(response
													.getString("success"));
									if (isSuccess) {
										JSONArray dataJsonArray = new JSONArray(
												response.getString("data"));
										int len = dataJsonArray.length();
										if (len != 0) {
											for (int i = 0; i < len; i++) {
												// Name is itself a JSON string that must be parsed a
												// second time to reach its EN and HN labels.
												JSONObject categoryNameJson = new JSONObject(
														dataJsonArray
																.getJSONObject(
																		i)
																.getString(
																		"Name"));
												int categoryId = Integer
														.parseInt(dataJsonArray
																.getJSONObject(
																		i)
																.getString("id"));
												String categoryImage = dataJsonArray
														.getJSONObject(i)
														.getString("ImageName");
												String categoryEN = categoryNameJson
														.getString("EN");
												String categoryHN = categoryNameJson
														.getString("HN");
												JSONArray productJsonArry = new JSONArray(
														dataJsonArray
																.getJSONObject(
																		i)
																.getString(
																		"Products"));
												int productLenght = productJsonArry
														.length();
												// An existing category stores the server's
												// ProductCount, while a new one stores the length of
												// the Products array that was actually sent.
												if (db.isCategoryExitOrNot(categoryId)) {
													int lenght = Integer
															.parseInt(dataJsonArray
																	.getJSONObject(
																			i)
																	.getString(
																			"ProductCount"));
													db.updateCategoryDetail(
															categoryId,
															categoryEN,
															categoryHN,
															categoryImage,
															lenght);
												} else {
													db.insertCategoryDetail(
															categoryId,
															categoryEN,
															categoryHN,
															categoryImage,
															productLenght);
												}
												// Each product is filed under its own Category_Id,
												// not the enclosing categoryId. A non-numeric Code
												// or Category_Id throws and jumps to the catch,
												// leaving the remaining items unprocessed.
												for (int j = 0; j < productLenght; j++) {
													JSONObject productNameJson = new JSONObject(
															productJsonArry
																	.getJSONObject(
																			j)
																	.getString(
																			"Description"));
													int productId = Integer
															.parseInt(productJsonArry
																	.getJSONObject(
																			j)
																	.getString(
																			"Code"));
													int category_Id = Integer
															.parseInt(productJsonArry
																	.getJSONObject(
																			j)
																	.getString(
																			"Category_Id"));
													String productEN = productNameJson
															.getString("EN");
													String productHN = productNameJson
															.getString("HN");
													String productMRP = productJsonArry
															.getJSONObject(j)
															.getString("MRP");
													String productPrice = productJsonArry
															.getJSONObject(j)
															.getString("Price");
													String productMargin = productJsonArry
															.getJSONObject(j)
															.getString(
																	"Margin");
													String productImage = productJsonArry
															.getJSONObject(j)
															.getString(
																	"ImageName");
													// Keyed on the product Code: a known Code updates
													// its row and a new one inserts it, with the same
													// arguments in both calls.
													if (db.isProductExitInProductTable(productId)) {
														db.UpdateProductDetail(
																productId,
																productEN,
																productHN,
																productImage,
																category_Id, 0,
																productMRP,
																productPrice,
																productMargin);
													} else {
														db.insertProductDetail(
																productId,
																productEN,
																productHN,
																productImage,
																category_Id, 0,
																productMRP,
																productPrice,
																productMargin);
													}

												}
											}
											// Purges invalid products after the sync, then opens
											// MainActivity with CLEAR_TOP and finishes, so back
											// does not return to the splash.
											db.deleteInvalidProduct();
											Intent mainIntent = new Intent(
													SplashActivity.this,
													MainActivity.class);
											mainIntent
													.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mainIntent);
											overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
											finish();
										}else{
											db.deleteInvalidProduct();
											Intent mainIntent = new Intent(
													SplashActivity.this,
													MainActivity.class);
											mainIntent
													.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(mainIntent);
											overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
											finish();
										}
									} else {
										// When success is not true, the user stays on this screen
										// with a dialog instead of navigating.
										Constant
												.showAlertDialogCheck(
														"Mobile data is turned off",
														"Turn on mobile data or connect to Wi-Fi to access this feature",
														SplashActivity.this,
														true);
									}
								} else {
									// A null response from getDataWithURL shows the
									// service-unavailable dialog.
									Constant
											.showAlertDialogCheck(
													"Service unavailable",
													"Price Mart service is unavailable\nplease try again later.",
													SplashActivity.this, true);
								}
							} catch (Exception e) {
								// Any JSON or number-format error lands here and shows the same
								// dialog as a null response.
								e.printStackTrace();
								Constant.showAlertDialogCheck("Service unavailable",
										"Price Mart service is unavailable\nplease try again later.",
										SplashActivity.this, true);
							}
							// Runs on every outcome, hiding the loader and closing the database
							// that was reopened above.
							txtLoading.setVisibility(View.GONE);
							db.close();
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
