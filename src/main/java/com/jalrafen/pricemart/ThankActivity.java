/*
 * Confirmation screen that applies custom fonts to its labels and offers three ways out. Home,
 * shop and the system back key all clear the platform fragment back stack and bring MainActivity
 * forward with CLEAR_TOP. The on-screen back button only finishes this activity.
 */
package com.jalrafen.pricemart;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrafen.pricemart.customfont.FontHelper;

@SuppressLint("NewApi")
@SuppressWarnings({ "deprecation", "rawtypes" })
public class ThankActivity extends FragmentActivity implements OnClickListener {
	private ImageButton backButton;
	private ImageButton homeButton;
	private TextView shopbutton;
	private TextView lblPower;
	private TextView lblPriceMart;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thanks);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		homeButton = (ImageButton) findViewById(R.id.homebtn);
		homeButton.setOnClickListener(this);
		shopbutton = (TextView) findViewById(R.id.shopbtn);
		shopbutton.setOnClickListener(this);
		// Latin text uses banda_regular and the Hindi label uses mangal; order_en_txt and
		// order_hn_txt are looked up only to be styled.
		FontHelper.applyFont(this, findViewById(R.id.header),
				"fonts/banda_regular.otf");
		FontHelper.applyFont(this, findViewById(R.id.order_en_txt),
				"fonts/banda_regular.otf");
		FontHelper.applyFont(this, findViewById(R.id.order_hn_txt),
				"fonts/mangal.ttf");
		FontHelper.applyFont(this, shopbutton, "fonts/banda_regular.otf");
		lblPower = (TextView) findViewById(R.id.power);
		lblPriceMart = (TextView) findViewById(R.id.pricemart);
		FontHelper.applyFont(this, lblPower, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(this, lblPriceMart, "fonts/gillubcd_0.ttf");
	}

	// Dispatches by identity against the stored views, so only the three fields set in onCreate
	// have an effect; any other view is ignored.
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == homeButton) {
			// Pops every entry of the platform fragment manager's back stack, then CLEAR_TOP
			// removes activities above an existing MainActivity in the task.
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Intent intent = new Intent(ThankActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (v == shopbutton) {
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Intent intent = new Intent(ThankActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		Intent intent = new Intent(ThankActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
