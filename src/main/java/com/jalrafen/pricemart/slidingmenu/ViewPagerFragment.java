package com.jalrafen.pricemart.slidingmenu;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.sliding.SamplePagerItem;
import com.jalrafen.pricemart.sliding.SlidingTabLayout;
import com.jalrafen.pricemart.slidingmenu.adapter.ViewPagerAdapter;
import com.jalrafen.pricemart.slidingmenu.model.CategoryItem;
import com.jalrafen.pricemart.utils.Constant;
import com.jalrafen.pricemart.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds one tab per category. In search mode the tabs come from DatabaseHelper.categoryIdList;
 * otherwise they list every category and start on CATEGORY_INDEX.
 */
public class ViewPagerFragment extends Fragment {
// Model class for category
	private List<CategoryItem> categoryTab;
// Selected category index
	private int categoryIndex;
// Search menu edittext
	private EditText searchEdit;
// Sql queries database class
	private DatabaseHelper db;
// Category length
	private int categoryTabLength;
// Add Category Tab
	private List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();
// Cart count text view
	private TextView lblCartTip;
	private ImageButton homeButton;
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
//	        sql queries database class name
			db=new DatabaseHelper(getActivity());
			// The database stays open only for the body of onCreate and is closed at its end.
			db.open();
			
			// Get default actionbar
			ActionBar actionBar = getActivity().getActionBar(); 
		   
//		   Show home button and get edittext view
		   homeButton = (ImageButton)actionBar.getCustomView().findViewById(R.id.homebtn);
		   homeButton.setVisibility(View.VISIBLE); 
		   searchEdit = (EditText)actionBar.getCustomView().findViewById(R.id.searchfield);
		   
		   RelativeLayout searchEditLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.edit_layout);
		   searchEditLayout.setVisibility(View.VISIBLE);
		   
//		   Get search by menu name or product name
		   String searchByName=getArguments().getString("SEARCH_TEXT");
		   // Search mode is chosen only when SEARCH_TEXT equals "SEARCH PRODUCT", ignoring case. A
		   // null or any other value falls through to the full category list.
		   if(searchByName!=null && searchByName.equalsIgnoreCase("SEARCH PRODUCT")){
			   String editTextValue=getArguments().getString("SEARCH_EDIT_VALUE");
//			   show searched product text
			     Constant.EditSearchValue=editTextValue;
			     searchEdit.setText(editTextValue);
			     // The static list is read as it stands, and the tab count equals its size.
			     categoryTabLength=DatabaseHelper.categoryIdList.size();
			     if(categoryTabLength!=0){
			     for(int i=0;i<categoryTabLength;i++){
			    	 int category_id=DatabaseHelper.categoryIdList.get(i);
			    	 ArrayList<String> c_EN_HN=db.getCategoryNameENHN(category_id);
			    	 // The two names are sorted, so the title order follows string order, not
			    	 // English then the other name. The list needs at least two entries or get(1)
			    	 // throws.
			    	 Collections.sort(c_EN_HN);
			    	  mTabs.add(new SamplePagerItem(0,c_EN_HN.get(0)+"\n"+c_EN_HN.get(1), getResources().getColor(Utils.colors[4]) ,Color.GRAY,category_id,editTextValue)); 
			     }
			     }else{
			    	//Show alert message
					Constant.showAlertDialogCheck("Message", "No product found.", getActivity(), false);
			     }
		   }else{
			 //get category detail data 
			     categoryTab=db.getCategoryData();
			//	Get category length
			      categoryTabLength=categoryTab.size();  
	//				Get category selection id
				      categoryIndex=getArguments().getInt("CATEGORY_INDEX");

	//   			 Sort category in ascending order			      
				      Collections.sort(categoryTab);
						 for(int i=0;i<categoryTabLength;i++){
							 // Tab title is "English\nHindi". An empty search text means
							 // unfiltered products.
							 mTabs.add(new SamplePagerItem(0,categoryTab.get(i).getCategoryName_EN()+"\n"+categoryTab.get(i).getCategoryName_HN(), getResources().getColor(Utils.colors[4]) ,Color.GRAY,categoryTab.get(i).getCategoryId(),"")); 
						 }
		   }
		      db.close();
		    
	 }
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
         ViewPager mViewPager = (ViewPager) view.findViewById(R.id.mPager);
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),mTabs));
        // Must follow setAdapter. An index past the last page is clamped by ViewPager.
        mViewPager.setCurrentItem(categoryIndex);

        /**
         * Now create the {@link SlidingTabLayout} which is our custom view which allows
         * the tabs to be shown in a horizontal strip. Here we set the background color
         * to white.
         */
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout)view.findViewById(R.id.mTabs);
        mSlidingTabLayout.setBackgroundResource(R.color.white);
        // Set the ViewPager to the SlidingTabsLayout so that we can sync the state
        // with it.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) { 
				// Closes the soft keyboard whenever the user moves to another tab.
				Constant.hideKeyboard(view, getActivity());
			}});


        // Set a TabColorizer to customize the indicator and divider colors. Here we just
        // retrieve the tab at the position, and return it's set color
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // Positions line up with the pager pages because the adapter was built from this
                // same mTabs list.
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });
    } 
}
