/*
 * Cart screen. For each cart row of product id and quantity, it loads the product details and
 * shows them all through ProductCartAdapter. The adapter is given the total-amount TextView. When
 * the cart has rows it shows the list and checkout bar, and otherwise the no-cart layout. The
 * screen publishes its layouts and an isCartScreen flag through Constant. Checkout opens
 * CheckOutFragment, and "shop here" pops the whole back stack. The database opens in onCreateView
 * and closes at the end of onActivityCreated, so the two must run in that order.
 */
package com.jalrafen.pricemart.listfragment;

import android.app.ActionBar;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.fragment.CheckOutFragment;
import com.jalrafen.pricemart.slidingmenu.adapter.ProductCartAdapter;
import com.jalrafen.pricemart.slidingmenu.model.ProductItem;
import com.jalrafen.pricemart.utils.Constant;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductCartListFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private DatabaseHelper db;

	private RelativeLayout relHeaderActionBar, searchEditLayout, relHeaderActionBar1;
	private ImageButton homeButton, searchButton;
	private TextView headerText;

	private boolean isClickSearchbutton = false;

	private List<ProductItem> rowItems;

	private TextView totalAmount;

	private TextView shopHereButton;
	private TextView lblCheckOut, lblEmptyCart;
	private TextView lblPower, lblPriceMart;

	String[] menutitles;
	TypedArray menuIcons;

	private ProductCartAdapter adapter;
	private RelativeLayout noCartLayout;

	private RelativeLayout checkOutLayout;
	private RelativeLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product_cart_list, container, false);

		ActionBar actionBar = getActivity().getActionBar();
		db = new DatabaseHelper(getActivity());
		// The database is opened here and kept open until the end of onActivityCreated, because
		// it and roundeToatlAmmount query it later.
		db.open();

		relHeaderActionBar = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.actionbar);
		relHeaderActionBar.setVisibility(View.VISIBLE);

		relHeaderActionBar1 = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.actionbar1);
		relHeaderActionBar1.setVisibility(View.GONE);

		homeButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.homebtn);
		homeButton.setVisibility(View.VISIBLE);

		noCartLayout = (RelativeLayout) rootView.findViewById(R.id.no_cart_layout);
		// The no-cart, empty-message and checkout layouts are published in Constant so other
		// classes can switch them.
		Constant.noCartLayout = noCartLayout;

		searchButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.searchbtn);
		searchButton.setOnClickListener(this);
		searchButton.setVisibility(View.VISIBLE);

		searchEditLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.edit_layout);
		searchEditLayout.setVisibility(View.GONE);

		shopHereButton = (TextView) rootView.findViewById(R.id.shopbtn);
		shopHereButton.setOnClickListener(this);

		headerText = (TextView) actionBar.getCustomView().findViewById(R.id.headerText);
		headerText.setText(R.string.cart_header);
		headerText.setVisibility(View.VISIBLE);

		checkOutLayout = (RelativeLayout) rootView.findViewById(R.id.checkout_layout);
		checkOutLayout.setOnClickListener(this);
		lblCheckOut = (TextView) rootView.findViewById(R.id.checkoutText);

		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_cart_layout);
		Constant.emptyCartMsgLayout = emptyLayout;
		lblEmptyCart = (TextView) rootView.findViewById(R.id.empty_txt);

		Constant.checkOutLayout = checkOutLayout;

		// Relies on Constant.tripTextView having been set earlier, as CategoryListFragment does.
		// Otherwise this line throws a NullPointerException.
		if (db.totalCartproduct() == 0) {
			Constant.tripTextView.setVisibility(View.GONE);
		}

		// Marks for other classes that the cart screen is the one showing.
		Constant.isCartScreen = true;

		totalAmount = (TextView) rootView.findViewById(R.id.totalText);

		// Change Font for Hindi and English Version
		FontHelper.applyFont(getActivity(), totalAmount, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(getActivity(), lblEmptyCart, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(getActivity(), lblCheckOut, "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), rootView.findViewById(R.id.no_product_cart), "fonts/banda_regular.otf");
		FontHelper.applyFont(getActivity(), rootView.findViewById(R.id.no_product_cart_hn), "fonts/mangal.ttf");

		lblPower = (TextView) rootView.findViewById(R.id.power);
		lblPriceMart = (TextView) rootView.findViewById(R.id.pricemart);

		FontHelper.applyFont(getActivity(), lblPower, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(getActivity(), lblPriceMart, "fonts/gillubcd_0.ttf");

		Constant.googleAnalyticsShowScreenName(getActivity(), "Cart Screen");
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// rowItems is replaced on each loop pass. addAllProduct is what collects every product for
		// the adapter.
		rowItems = new ArrayList<ProductItem>();
		List<ProductItem> addAllProduct = new ArrayList<ProductItem>();
		ArrayList<HashMap<String, String>> cartRows = db.getProductIDQuantity();
		int count = cartRows.size();
		if (count != 0) {
			noCartLayout.setVisibility(View.GONE);
			checkOutLayout.setVisibility(View.VISIBLE);

			for (int i = 0; i < cartRows.size(); i++) {
				HashMap<String, String> cartRow = cartRows.get(i);
				// PRODUCT_ID is stored as text. A non-numeric value makes parseInt throw
				// NumberFormatException.
				int p_id = Integer.parseInt(cartRow.get("PRODUCT_ID"));
				String p_quantity = cartRow.get("PRODUCT_QUANTITY");
				// For example, cart rows (5, "2") and (9, "1") make two lookups, and their results
				// are appended in cart-row order.
				rowItems = db.getProductDetails(p_id, p_quantity);
				addAllProduct.addAll(rowItems);
			}

			// The adapter receives totalAmount, so it can change the shown total itself.
			adapter = new ProductCartAdapter(getActivity(), addAllProduct, totalAmount);
			setListAdapter(adapter);
			getListView().setOnItemClickListener(this);
		} else {
			noCartLayout.setVisibility(View.VISIBLE);
			checkOutLayout.setVisibility(View.GONE);
		}
		// Set even for an empty cart. With "#.00", 0 shows ".00", 12.5 shows "12.50" and 3.456
		// shows "3.46".
		totalAmount.setText("Total Amount " + roundeToatlAmmount());
		// Closed only after roundeToatlAmmount has queried the total.
		db.close();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping any row returns to the category list, whatever product was tapped.
		Fragment fragment = new CategoryListFragment();
		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();

		}
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		if (v == checkOutLayout) {
			fragment = new CheckOutFragment();
			if (fragment != null) {
				FragmentManager fragmentManager = getFragmentManager();
				// The transaction is recorded under this fragment's tag.
				fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(getTag()).commit();
			}

			Constant.googleAnalyticsClickEvent(getActivity(), "Cart Button", "Cart Process");
		} else if (v == searchButton) {
			if (!isClickSearchbutton) {
				headerText.setVisibility(View.GONE);
				searchEditLayout.setVisibility(View.VISIBLE);
				isClickSearchbutton = true;
			} else {
				headerText.setVisibility(View.VISIBLE);
				searchEditLayout.setVisibility(View.GONE);
				isClickSearchbutton = false;
			}
		} else if (v == shopHereButton) {
			// Popping with a null name and INCLUSIVE removes every back-stack entry, which returns
			// to the first screen.
			getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private String roundeToatlAmmount() {
		// The value passes through float, so only float precision (about seven significant digits)
		// reaches the formatter.
		double total = db.calculatTotalAmount().floatValue();
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(total);
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
}
