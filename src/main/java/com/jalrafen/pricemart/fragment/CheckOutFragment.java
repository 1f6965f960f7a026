/*
 * Collects a mobile number, validates it, and passes it to PlaceOrderFragment in a bundle under
 * the "Mobile" key. onCreateView switches the activity's custom action bar to its order header,
 * and registers this fragment as click listener for every button and as text watcher for the
 * search field. In onClick, the next button runs checkEditValue, which sets mFlage, and the
 * replace transaction runs only when that flag is true. The search toggle state lives in
 * isClickSearchbutton, and onStart/onStop report the screen's visible span to Google Analytics.
 */
package com.jalrafen.pricemart.fragment;

import android.app.ActionBar;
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
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.listfragment.CategoryListFragment;
import com.jalrafen.pricemart.listfragment.ProductCartListFragment;
import com.jalrafen.pricemart.utils.Constant;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckOutFragment extends Fragment implements View.OnClickListener,
		TextWatcher {

	private ImageButton homeButton, backButton, crossImageButton, orderSearchButton;
	private EditText orderSearchEdit,txtMobileNo;
	private TextView orderHeaderTextView, txtNextButton, lblPower, lblPriceMart;
	private RelativeLayout relHeaderActionBar, relHeaderActionBar1, searchEditLayout;
	/**
	 * isClickSearchbutton records whether the search field is showing. mFlage holds the result of
	 * the latest checkEditValue call and is read straight after that call in onClick.
	 */
	private boolean isClickSearchbutton, mFlage;
	/**
	 * Accepts exactly ten digits whose first digit is 7, 8 or 9: "9876543210" matches, while
	 * "6876543210" and "987654321" do not.
	 */
	private static final String sExpression = "^[7-9][0-9]{9}$";
	private final Pattern MOBILE_NUMBER_PATTERN = Pattern.compile(sExpression);

	public CheckOutFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_checkout, container,
				false);
		// The header widgets live in the action bar's custom view rather than in rootView, so that
		// custom view must contain these ids before this screen is shown.
		ActionBar actionbar = getActivity().getActionBar();
		relHeaderActionBar = (RelativeLayout) actionbar.getCustomView()
				.findViewById(R.id.actionbar);
		// Hides the main header and shows the order header that holds the home, back, search and
		// clear controls.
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

		searchEditLayout = (RelativeLayout) actionbar.getCustomView()
				.findViewById(R.id.order_edit_layout);
		// The search field starts hidden, which matches isClickSearchbutton starting as false.
		searchEditLayout.setVisibility(View.GONE);

		orderSearchButton = (ImageButton) actionbar.getCustomView()
				.findViewById(R.id.order_searchbtn);
		orderSearchButton.setOnClickListener(this);

		orderHeaderTextView = (TextView) actionbar
				.getCustomView().findViewById(R.id.order_headertxt);
		orderHeaderTextView.setVisibility(View.VISIBLE);
		orderHeaderTextView.setText(R.string.order_header);
		
		lblPower = (TextView) rootView.findViewById(R.id.power);
		lblPriceMart = (TextView) rootView.findViewById(R.id.pricemart);

		txtMobileNo = (EditText) rootView.findViewById(R.id.phoneno);
		
		txtNextButton = (TextView) rootView.findViewById(R.id.nexttxt);

		/* Font change */
		FontHelper.applyFont(getActivity(), lblPower, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(getActivity(), lblPriceMart, "fonts/gillubcd_0.ttf");
		FontHelper.applyFont(getActivity(), rootView.findViewById(R.id.header), "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), txtNextButton, "fonts/century_gothic.ttf");
		FontHelper.applyFont(getActivity(), txtMobileNo, "fonts/banda_regular.otf");
		
		txtNextButton.setOnClickListener(this);
		// Report the screen view to analytics.
		Constant.googleAnalyticsShowScreenName(getActivity(), "CheckOut Screen");

		return rootView;
	}

	
	/**
	 * Sets mFlage from the trimmed text of txtMobileNo and shows one alert for the first case that
	 * fails. Empty or all-space text gives the "enter mobile Number" alert, and text the regex
	 * rejects gives the "valid mobile number" alert. Text the regex accepts is exactly ten
	 * characters, so it reaches the last branch and sets the flag to true.
	 */
	private void checkEditValue() {
		if (txtMobileNo.getText().toString().trim() != null
				&& !txtMobileNo.getText().toString().trim().equalsIgnoreCase("")) {
			boolean result = checkMobileNumber(txtMobileNo.getText().toString().trim());
			if (result == false) {
				Constant.showAlertDialogCheck("", "Please enter a valid mobile number to continue your order processing.",
						getActivity(), false);
				mFlage = false;
			}else if(!(txtMobileNo.getText().toString().trim().length() >= 10)){
				Constant.showAlertDialogCheck("", "Mobile mumber should be 10 digit.",
						getActivity(), false);
				mFlage = false;
			}else {
				mFlage = true;
			}
		} else {
			Constant.showAlertDialogCheck("", "Please enter mobile Number.",
					getActivity(), false);
			mFlage = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view with a stored field, because this one listener
		// serves both the action bar buttons and the next button.
		if (v == txtNextButton) {
			checkEditValue();
			if (mFlage) {
				Fragment fragment;
				Constant.hideKeyboard(v,getActivity());
				fragment = new PlaceOrderFragment();
				Bundle bundle = new Bundle();
				// Passes the same trimmed string that checkEditValue just validated, and
				// PlaceOrderFragment reads it under this key.
				bundle.putString("Mobile", txtMobileNo.getText().toString().trim());
				fragment.setArguments(bundle);
				if (fragment != null) {
					FragmentManager fragmentManager = getFragmentManager();
					// addToBackStack lets the back button of PlaceOrderFragment pop back to this
					// screen.
					fragmentManager
							.beginTransaction()
							.replace(R.id.frame_container, fragment).addToBackStack("CheckOutFragment").commit();
				}
			}
		}else if(v == homeButton) {
			Constant.hideKeyboard(v,getActivity());
			// Popping with a null name and the INCLUSIVE flag removes every back stack entry, so
			// the category list replaces the container with no history behind it.
			getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Fragment categoryFragment = new CategoryListFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, categoryFragment).commit();
		}else if(v==backButton){
			// Replaces the container with a new cart list instead of popping, and adds no back
			// stack entry.
			Fragment cartFragment = new ProductCartListFragment();
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, cartFragment).commit();
		}else if (v == crossImageButton) {
			// Clearing the text also fires afterTextChanged, which already hides the clear button;
			// the keyboard is then dismissed.
			orderSearchEdit.setText("");
			crossImageButton.setVisibility(View.INVISIBLE);
			Constant.hideKeyboard(v,getActivity());
		} else if (v == orderSearchButton) {
			// Each tap swaps between the header title and the search field.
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is shown only while the search field holds at least one character.
		if (s.length() > 0) {
			crossImageButton.setVisibility(View.VISIBLE);
		} else {
			crossImageButton.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * @param mobileNumber
	 *            Pass mobile number to validate.
	 * @return true or false
	 * 
	 *         To check mobile number is valid or not.
	 **/

	private boolean checkMobileNumber(String mobileNumber) {

		// matches() has to cover the whole string, so a valid number followed by extra characters
		// is rejected.
		Matcher matcher = MOBILE_NUMBER_PATTERN.matcher(mobileNumber);
		return matcher.matches();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The search field belongs to the activity's action bar, which outlives this fragment's
		// view, so the watcher is removed to stop callbacks reaching this fragment after its view
		// is gone.
		orderSearchEdit.removeTextChangedListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This call is paired with reportActivityStop in onStop, so analytics measures the time
		// the screen is visible.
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
