/*
 * Array adapter over DataCollection items. It reuses a recycled row when one is passed in,
 * otherwise it inflates the layout given at construction. Each bind sets the item's name and image
 * resource.
 */
package com.jalrafen.pricemart.listheader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.slidingmenu.model.DataCollection;

import java.util.ArrayList;

/**
 * Binds each DataCollection into the row layout it is given: the name in product_name and the
 * image in product_image.
 */
public class ProductCartHeaderListAdapter extends ArrayAdapter<DataCollection> {
	private int rowLayout;
	private LayoutInflater mLayoutInflater;

	public ProductCartHeaderListAdapter(Context context, int rowLayout, ArrayList<DataCollection> rowItem) {
		super(context, rowLayout, rowItem);
		this.rowLayout = rowLayout;
		this.mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view must come from the same layout, because product_name and product_image
		// are looked up in it and cast without checks.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(rowLayout, parent, false);
		}
		DataCollection row_pos = getItem(position);
		((TextView) convertView.findViewById(R.id.product_name)).setText(row_pos.getName());
		((ImageView) convertView.findViewById(R.id.product_image)).setImageResource(row_pos.getImageRes());
		return convertView;
	}
}
