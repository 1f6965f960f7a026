/*
 * Pager adapter whose pages, count and titles all come from one list of SamplePagerItem.
 */
package com.jalrafen.pricemart.slidingmenu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrafen.pricemart.sliding.SamplePagerItem;

import java.util.List;

/**
 * One page per SamplePagerItem: its fragment, titled with its title.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private List<SamplePagerItem> mTabs;

	public ViewPagerAdapter(FragmentManager fm, List<SamplePagerItem> tabs) {
		super(fm);
		this.mTabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// creating a fresh one on each call is expected.
		return mTabs.get(position).createFragment();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).getTitle();
	}
}
