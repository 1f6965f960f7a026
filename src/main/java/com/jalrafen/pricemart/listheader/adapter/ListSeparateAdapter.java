/*
 * Builds a flat row list from the wrapped adapter, inserting a section name wherever the section
 * changes, and answers every adapter call by looking up that list. Header rows get their own view
 * type, one past the wrapped adapter's types, and are disabled so taps reach only items. A change
 * in the wrapped adapter rebuilds the rows and notifies this adapter's own observers.
 */
package com.jalrafen.pricemart.listheader.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and puts a header row, showing the section's name, before each run of items of
 * one section. Header rows are not clickable.
 */
public class ListSeparateAdapter<T extends ListSeparateAdapter.SectionItem> extends BaseAdapter {

	public interface SectionItem {
		String getSection();
	}

	private ArrayAdapter<T> adapter;
	private LayoutInflater mLayoutInflater;
	private int headerLayout;
	private int sectionTextViewId;
	// A String is a header row with that section; an Integer is a row of the wrapped adapter.
	private List<Object> rows = new ArrayList<Object>();

	public ListSeparateAdapter(Context context, ArrayAdapter<T> adapter, int headerLayout, int sectionTextViewId) {
		this.adapter = adapter;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.headerLayout = headerLayout;
		this.sectionTextViewId = sectionTextViewId;
		buildRows();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				buildRows();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sections repeat if items are not grouped: sections A, A, B, A give rows [A, 0, 1, B, 2, A,
	 * 3], seven rows for four items. getSection must not return null, since equals is called on
	 * it.
	 */
	private void buildRows() {
		rows.clear();
		String section = null;
		for (int i = 0; i < adapter.getCount(); i++) {
			String itemSection = adapter.getItem(i).getSection();
			if (!itemSection.equals(section)) {
				section = itemSection;
				rows.add(section);
			}
			rows.add(i);
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		Object row = rows.get(position);
		return row instanceof Integer ? adapter.getItem((Integer) row) : row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With a wrapped adapter of one view type, items keep type 0 and headers use type 1,
		// matching the count of 2.
		return adapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		Object row = rows.get(position);
		return row instanceof Integer ? adapter.getItemViewType((Integer) row) : adapter.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row, and that method rejects
		// headers.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return rows.get(position) instanceof Integer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof Integer) {
			return adapter.getView((Integer) row, convertView, parent);
		}
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(headerLayout, parent, false);
		}
		((TextView) convertView.findViewById(sectionTextViewId)).setText((String) row);
		return convertView;
	}
}
