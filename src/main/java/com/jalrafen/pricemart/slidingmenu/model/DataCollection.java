package com.jalrafen.pricemart.slidingmenu.model;

import com.jalrafen.pricemart.listheader.adapter.ListSeparateAdapter;

import java.util.ArrayList;

/**
 * An item of the section list: its name, the section it stands under and its image.
 */
public class DataCollection implements ListSeparateAdapter.SectionItem {
	public static ArrayList<DataCollection> data_arr;

	private String mName;
	private String mSection;
	private int mImageRes;

	public DataCollection(String name, String section, int imageRes) {
		this.mName = name;
		this.mSection = section;
		this.mImageRes = imageRes;
	}

	public String getName() {
		return mName;
	}

	public String getSection() {
		return mSection;
	}

	public int getImageRes() {
		return mImageRes;
	}
}
