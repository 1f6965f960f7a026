/*
 * Shows the category list in sorted order. It also sets up the action bar's custom view, which
 * other screens share: header text, a search toggle, the offer icon and the cart count badge. On
 * creation, with a network connection, it sends the stored registration token to the server until
 * one send gets an answer. Tapping a category opens ViewPagerFragment with that row's position.
 * The badge view and a cart-screen flag are published through Constant for other screens.
 */
package com.jalrafen.pricemart.listfragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.gcm.PriceMartOfferActivity;
import com.jalrafen.pricemart.network.NetworkAvailablity;
import com.jalrafen.pricemart.slidingmenu.ViewPagerFragment;
import com.jalrafen.pricemart.slidingmenu.adapter.CategoryAdapter;
import com.jalrafen.pricemart.slidingmenu.model.CategoryItem;
import com.jalrafen.pricemart.utils.Constant;
import com.jalrafen.pricemart.utils.JsonPostRequestServices;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Collections;
import java.util.List;

public class CategoryListFragment extends ListFragment implements AdapterView.OnItemClickListener,View.OnClickListener
{
	private CategoryAdapter adapter;
	private List<CategoryItem> rowItems;
	private DatabaseHelper db;

	private RelativeLayout relHeaderActionBar, searchEditLayout, relHeaderActionBar1;
	private ImageButton homeButton, searchButton, notificationIcon;
	private TextView headerText, lblCartTip;
	private TextView lblPower, lblPriceMart;

	private boolean isClickSearchbutton = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The layout is inflated without a parent, so ListFragment finds its list by id inside
		// rootView.
		View rootView = inflater.inflate(R.layout.fragment_category_list, null, false);
		ActionBar actionBar = getActivity().getActionBar();
	
		// The custom view is shared by several screens. Each screen resets which parts show, and
		// this one shows the main bar and hides the secondary bar, the cart badge and the home
		// button.
		relHeaderActionBar = (RelativeLayout)actionBar.getCustomView().findViewById(R.id.actionbar);
		relHeaderActionBar.setVisibility(View.VISIBLE);
		
		relHeaderActionBar1 = (RelativeLayout)actionBar.getCustomView().findViewById(R.id.actionbar1);
		relHeaderActionBar1.setVisibility(View.GONE);
	
		lblCartTip = (TextView)actionBar.getCustomView().findViewById(R.id.tipbtn);
		lblCartTip.setVisibility(View.GONE);
		
		homeButton = (ImageButton)actionBar.getCustomView().findViewById(R.id.homebtn);
		homeButton.setVisibility(View.GONE);
		
		 //offer code
		notificationIcon = (ImageButton) actionBar.getCustomView().findViewById(R.id.notificationIcon);
		notificationIcon.setVisibility(View.VISIBLE);
		notificationIcon.setOnClickListener(this);
		
		searchButton =  (ImageButton)actionBar.getCustomView().findViewById(R.id.searchbtn);
		searchButton.setOnClickListener(this);

		searchEditLayout = (RelativeLayout)actionBar.getCustomView().findViewById(R.id.edit_layout);
		searchEditLayout.setVisibility(View.GONE);

		headerText = (TextView)actionBar.getCustomView().findViewById(R.id.headerText);
		headerText.setVisibility(View.VISIBLE);
		headerText.setText(R.string.category_header);

		db = new DatabaseHelper(getActivity());
		db.open();
		// Other screens, such as ProductCartListFragment, update the badge through
		// Constant.tripTextView. isCartScreen false marks that the cart screen is not the one
		// showing.
		Constant.tripTextView = lblCartTip;
		Constant.isCartScreen = false;
		
		// The badge shows the cart's product count as text. For example, 3 products give "3", and
		// 0 hides it.
		if(db.totalCartproduct()==0){
			Constant.tripTextView.setVisibility(View.GONE);
		}else{
			Constant.tripTextView.setVisibility(View.VISIBLE);
			Constant.tripTextView.setText(""+db.totalCartproduct());
		}
		
		lblPower = (TextView)rootView.findViewById(R.id.power);
		lblPriceMart = (TextView)rootView.findViewById(R.id.pricemart);
		
		FontHelper.applyFont(getActivity(), lblPower, "fonts/rupee_foradian.ttf");
		FontHelper.applyFont(getActivity(), lblPriceMart, "fonts/gillubcd_0.ttf");
		
		Constant.googleAnalyticsShowScreenName(getActivity(), "Categories Screen");
		
		// Closed here and reopened in onActivityCreated. The helper object is kept in the field
		// between the two calls.
		db.close();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		db.open();
		rowItems = db.getCategoryData();
		// Sorted by CategoryItem's natural order, so list positions follow the sorted order rather
		// than the database order.
		Collections.sort(rowItems);
		adapter = new CategoryAdapter(getActivity(), rowItems);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);
		db.close();
		
		if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
			// Missing preferences are compared against the string "null". FIRST_TIME_LOGIN is set
			// only once the server has answered the token's send. Without a token, or when the send
			// fails, the send is retried the next time this screen is created.
			if(Constant.getApplicationPreferences(getActivity(), "FIRST_TIME_LOGIN").equalsIgnoreCase("null")){
				String tokenId = Constant.getApplicationPreferences(getActivity (), "REGISTRAION_ID");
				if(!tokenId.equalsIgnoreCase("null")){
					callPushGCMRegistrationIdToServer(tokenId);
				}
			}
		}else {
			Constant.showAlertDialog("Mobile data is turned off",
					"Turn on mobile data or connect to Wi-Fi to access this feature", getActivity(), false);
		}
	}

	/**
	 * Sends the token on a background thread to keep network work off the main thread. Any answer
	 * marks it sent. The catch only covers creating and starting the thread, not errors inside
	 * run().
	 */
	private void callPushGCMRegistrationIdToServer(final String tokenId) {
		// The context is captured on the main thread, so run() does not call getActivity(), which
		// returns null once the fragment is detached.
		final Context context = getActivity();
		try {
			Thread sendTokenThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The URL is GCM_URL, a slash, then the token. A non-null result counts as a
					// successful send.
					if (JsonPostRequestServices.getDataWithURL(context, Constant.GCM_URL + "/" + tokenId) != null) {
						Constant.setApplicationPreferences(context, "FIRST_TIME_LOGIN", "True");
					}
				}
			});
			sendTokenThread.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Fragment viewFragment = new ViewPagerFragment();
		Bundle bundle =new Bundle();
		// The position indexes the sorted list, so whatever reads CATEGORY_INDEX has to use the
		// same sorted order.
		bundle.putInt("CATEGORY_INDEX", position);
		viewFragment.setArguments(bundle);
		FragmentManager fragmentManager = getFragmentManager();
		// Added to the back stack, so Back returns to this list.
		fragmentManager.beginTransaction() .replace(R.id.frame_container, viewFragment).addToBackStack(null).commit();
	}
	
	@Override
	public void onClick(View v) {
		// Each tap flips between showing the header text and showing the search field. The flag
		// starts false for every new fragment instance.
		if(v == searchButton)
		{
			if(!isClickSearchbutton)
			{
				headerText.setVisibility(View.GONE);
				searchEditLayout.setVisibility(View.VISIBLE);
				isClickSearchbutton = true;
			}
			else
			{
				headerText.setVisibility(View.VISIBLE);
				searchEditLayout.setVisibility(View.GONE);
				isClickSearchbutton = false;
			}
		}
		else if(v == notificationIcon)
		{
			Intent offerIntent = new Intent(getActivity(), PriceMartOfferActivity.class);
			// CLEAR_TOP reuses an offer screen that is already in the task rather than stacking a
			// second one.
			offerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(offerIntent);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		ActionBar actionBar = getActivity().getActionBar();
		// The search field belongs to the shared action bar, so it is emptied to keep old text off
		// the next screen.
		EditText searchEt = (EditText)actionBar.getCustomView().findViewById(R.id.searchfield);
		searchEt.setText("");
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		// The offer icon sits in the shared action bar, so it is hidden before leaving to keep it
		// off other screens.
		notificationIcon.setVisibility(View.GONE);
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
}
