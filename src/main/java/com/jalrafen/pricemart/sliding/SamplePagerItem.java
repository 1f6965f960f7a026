package com.jalrafen.pricemart.sliding;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalrafen.pricemart.listfragment.ProductListFragment;

/**
 * This class represents an item to be displayed. It stores the title and
 * the indicator and divider colors as well as providing a method that
 * returns the product list fragment for this item.
 */
public class SamplePagerItem {
    private final CharSequence mTitle;
    private final int position; 
    private final int mIndicatorColor;
    private final int mDividerColor;
    private int categoryID;
    private Fragment listFragments[];

    /**
     * Wraps one ProductListFragment with its category id and search text. Its arguments are set
     * here, once, before the fragment is attached.
     */
    public SamplePagerItem(int position, CharSequence title, int indicatorColor, int dividerColor,int c_id,String editTextValue) {
        mTitle = title; 
        this.position=position;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
        this.categoryID=c_id;
        // position indexes a four-slot array, so it must be 0 to 3 or this throws
        // ArrayIndexOutOfBoundsException.
        this.listFragments = new Fragment[4];
        this.listFragments[position] = new ProductListFragment();
        
     // Enter the category value through the fragment
        Bundle b = new Bundle();
        b.putInt("CATEGORY_ID", categoryID);
        b.putString("SEARCH_EDIT_VALUE", editTextValue);
        listFragments[position].setArguments(b);
    }

    /**
     * Returns the same instance on every call, not a new fragment.
     */
    public Fragment createFragment() {
        return listFragments[position]; 
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public int getDividerColor() {
        return mDividerColor;
    }
}
