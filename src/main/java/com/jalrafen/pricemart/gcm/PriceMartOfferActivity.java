/*
 * Shows the offers stored in the database, reversed, or a placeholder when there are none. The
 * on-screen back button and the system back key both open MainActivity with CLEAR_TOP, using the
 * same slide animation, and then finish. The placeholder view is shared through
 * Constant.noOfferLayout and released in onDestroy.
 */
package com.jalrafen.pricemart.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalrafen.pricemart.MainActivity;
import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.slidingmenu.adapter.OfferAdapter;
import com.jalrafen.pricemart.slidingmenu.model.OfferItem;
import com.jalrafen.pricemart.utils.Constant;

import java.util.Collections;
import java.util.List;

public class PriceMartOfferActivity extends Activity implements View.OnClickListener {

	private ImageButton btnBack;

	private ListView offerList;
	private OfferAdapter adapter;
	private List<OfferItem> rowItems;
	private DatabaseHelper db;

	private RelativeLayout noOfferLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offerlist);

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		db = new DatabaseHelper(this);
		db.open();
		noOfferLayout = (RelativeLayout) findViewById(R.id.no_offer_layout);
		// The placeholder is also kept in Constant, where other classes can reach it until this
		// screen is destroyed.
		Constant.noOfferLayout = noOfferLayout;

		// Reversed, so the last row that getOfferData returns is shown at the top.
		rowItems = db.getOfferData();
		if (rowItems.size() != 0) {
			noOfferLayout.setVisibility(View.GONE);
			// The list and adapter are set up only when there are offers, so in the empty case
			// offerList and adapter stay null.
			offerList = (ListView) findViewById(R.id.offer_list);

			Collections.reverse(rowItems);
			adapter = new OfferAdapter(this, rowItems);
			offerList.setAdapter(adapter);
		} else {
			noOfferLayout.setVisibility(View.VISIBLE);
		}
		// The data now lives in rowItems, so the database can close while the list is still shown.
		db.close();
	}

	@Override
	public void onClick(View v) {
		Intent mainIntent = null;
		// Compared by reference against the button found in onCreate.
		if (v == btnBack) {
			mainIntent = new Intent(this, MainActivity.class);
			// If MainActivity is already in the task, CLEAR_TOP closes the activities above it
			// instead of stacking a new copy.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is cleared only while it still holds this instance's view, so a layout stored
		// later by another instance is not wiped.
		if (Constant.noOfferLayout == noOfferLayout) {
			Constant.noOfferLayout = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling already finishes the activity. MainActivity is then started
		// with the same flags and animation as the on-screen back button.
		super.onBackPressed();
		Intent mainIntent = new Intent(this, MainActivity.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
	}

}
