package com.jalrafen.pricemart.listfragment;

import android.app.ActionBar;
import android.os.Bundle;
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
import com.jalrafen.pricemart.slidingmenu.adapter.ProductAdapter;
import com.jalrafen.pricemart.slidingmenu.model.ProductItem;
import com.jalrafen.pricemart.utils.Constant;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the products of one category, filtered by the search text. Both come from the arguments
 * "CATEGORY_ID" and "SEARCH_EDIT_VALUE", so setArguments must run before this fragment is shown.
 */
public class ProductListFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
//   List model class
	private List<ProductItem> rowItems;
//  List adapter class
	private ProductAdapter adapter;
//    sql query database class
	private DatabaseHelper db;
//  product category id
	private int c_id;
	private ImageButton searchButton;
//  page header text
	private TextView headerText;
//	 header text layout
	private RelativeLayout searchEditLayout;
//  page header text edittext
	private EditText searchEdit;
//   click on search button
	private boolean isClickSearchbutton;
	private String searchEditValue;
//  logo text view
	private TextView lblPower,lblPriceMart;
/**
* product list fragment 
*/
	public static ProductListFragment newInstance() {
	    ProductListFragment fragment = new ProductListFragment();
	    return fragment;
	}
/**
* 	customize action bar and show product list
*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
//		inflate the layout for this fragment
		 View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
		 
//		 get default actionbar
		 ActionBar actionBar = getActivity().getActionBar();
		 
//		  get product category id
		c_id=getArguments().getInt("CATEGORY_ID");
		// A missing key gives null here. The value is passed as it stands to getProductData.
		searchEditValue=getArguments().getString("SEARCH_EDIT_VALUE");
		
//		sql query database class
		 db=new DatabaseHelper(getActivity());
		 
//		 search button action
		 searchButton = (ImageButton)actionBar.getCustomView().findViewById(R.id.searchbtn); 
			searchButton.setOnClickListener(this);
			// On this screen the search button is hidden and the search field is shown, so the
			// header text is hidden below.
			searchButton.setVisibility(View.GONE); 
			
			searchEditLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.edit_layout);
			searchEditLayout.setVisibility(View.VISIBLE);
			
//		search edittext
			searchEdit = (EditText)actionBar.getCustomView().findViewById(R.id.searchfield);
			
//			page header text
			 headerText = (TextView)actionBar.getCustomView().findViewById(R.id.headerText);
			 headerText.setVisibility(View.GONE);
			 headerText.setText(R.string.product_header);
			
//			 logo text
			lblPower=(TextView)rootView.findViewById(R.id.power);
			lblPriceMart=(TextView)rootView.findViewById(R.id.pricemart);
		     
			 FontHelper.applyFont(getActivity(), lblPower, "fonts/rupee_foradian.ttf");
			 FontHelper.applyFont(getActivity(), lblPriceMart, "fonts/gillubcd_0.ttf");
		
			 // Cleared on every view creation because this screen is not the cart.
			 Constant.isCartScreen=false;
			 Constant.googleAnalyticsShowScreenName(getActivity(),"Produts Screen");
			 
		return rootView;
	}
/**
* 	show product data into list
*/
	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rowItems=new ArrayList<ProductItem>();
		// db is created in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated. Moving this code earlier would meet a null db.
		db.open();
//		get product detail data 
		rowItems=db.getProductData(c_id,searchEditValue);
		db.close();
//		sort in ascending order
		Collections.sort(rowItems);
//		call product list adapter class
		adapter=new ProductAdapter(getActivity(),rowItems);

		setListAdapter(adapter); 
		// The listener is set, but onItemClick does nothing, so tapping a row has no effect.
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	/**
* 	show or hide search edittext view and header text view
*/
	@Override
	public void onClick(View v) {
		// Toggles between the header text and the search field. The flag starts false, so the
		// first tap shows the search field and hides the header, even though onCreateView already
		// shows it.
		if(searchButton==v){
			if(!isClickSearchbutton){  
				headerText.setVisibility(View.GONE); 
				searchEditLayout.setVisibility(View.VISIBLE);
				isClickSearchbutton=true;
			}else{ 
				headerText.setVisibility(View.VISIBLE); 
				searchEditLayout.setVisibility(View.GONE);
				isClickSearchbutton=false;
			}
		}
	}
	/**
*  google analytics
*/
@Override
public void onStart() {
    super.onStart();
    // Paired with reportActivityStop in onStop so that analytics sees matching start and stop
    // calls for this screen.
    GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
}

@Override
public void onStop() {
    super.onStop();
    GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
}
}
