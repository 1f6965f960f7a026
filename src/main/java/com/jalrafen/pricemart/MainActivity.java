/*
 * Hosts every screen in one container and wires the shared action bar: home, cart and the two
 * search fields. Home clears the back stack and shows a fresh category list. Cart and search push
 * their screens onto the back stack so Back returns to the previous screen. A search runs a
 * database query, then opens the pager with the search text in its arguments.
 */
package com.jalrafen.pricemart;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.listfragment.CategoryListFragment;
import com.jalrafen.pricemart.listfragment.ProductCartListFragment;
import com.jalrafen.pricemart.slidingmenu.ViewPagerFragment;
import com.jalrafen.pricemart.utils.Constant;

/**
 * Main screen. Every fragment runs in frame_container under the action bar's custom view, which
 * the fragments show and hide; it opens on the category list.
 */
@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity implements OnClickListener, OnEditorActionListener {
	private ImageButton homeButton;
	private ImageButton cartButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The bar's custom view must exist before its buttons and fields are looked up a few lines
		// down.
		actionBar.setCustomView(R.layout.actionbar_layout);
		setContentView(R.layout.activity_main);
		View customView = actionBar.getCustomView();
		homeButton = (ImageButton) customView.findViewById(R.id.homebtn);
		homeButton.setOnClickListener(this);
		cartButton = (ImageButton) customView.findViewById(R.id.cartbtn);
		cartButton.setOnClickListener(this);
		((EditText) customView.findViewById(R.id.searchfield)).setOnEditorActionListener(this);
		((EditText) customView.findViewById(R.id.order_searchfield)).setOnEditorActionListener(this);
		// On recreation the fragment manager restores the current fragment itself, so adding one
		// only on a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, new CategoryListFragment()).commit();
		}
	}

	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (v == homeButton) {
			// Popping with null and INCLUSIVE empties the whole back stack, so Back after Home
			// leaves the activity rather than returning to earlier screens. The replace that
			// follows is not added to the stack for the same reason.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, new CategoryListFragment()).commit();
		} else if (v == cartButton) {
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, new ProductCartListFragment()).addToBackStack(null).commit();
		}
	}

	// The keyboard's search or enter action lists the categories holding matching products.
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts the IME search action or a hardware Enter key-down. Any other action, or the
		// key-up of Enter, returns false so the field's default handling runs.
		if (actionId != EditorInfo.IME_ACTION_SEARCH
				&& (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER
						|| event.getAction() != KeyEvent.ACTION_DOWN)) {
			return false;
		}
		String searchText = v.getText().toString();
		DatabaseHelper db = new DatabaseHelper(this);
		db.open();
		db.getSearchCategoryProductData(searchText);
		db.close();
		Fragment fragment = new ViewPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("SEARCH_TEXT", "SEARCH PRODUCT");
		bundle.putString("SEARCH_EDIT_VALUE", searchText);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment).addToBackStack(null).commit();
		Constant.hideKeyboard(v, this);
		return true;
	}
}
