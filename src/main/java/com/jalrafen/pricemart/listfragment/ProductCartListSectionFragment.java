/*
 * Shows two fixed sample items, "Leaf" and "One Rose", under section headers. The items go into
 * the static DataCollection.data_arr. ProductCartHeaderListAdapter renders them as rows, and
 * ListSeparateAdapter wraps it to add product_cart_header sections keyed on tv_section. The screen
 * reuses the cart layout, and item taps do nothing.
 */
package com.jalrafen.pricemart.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.listheader.adapter.ListSeparateAdapter;
import com.jalrafen.pricemart.listheader.adapter.ProductCartHeaderListAdapter;
import com.jalrafen.pricemart.slidingmenu.model.DataCollection;

import java.util.ArrayList;

public class ProductCartListSectionFragment extends ListFragment implements AdapterView.OnItemClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product_cart_list, container, false);
		return rootView;
	}

	private ProductCartHeaderListAdapter list_adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The static list is replaced each time, so anything holding DataCollection.data_arr sees
		// only these two items.
		DataCollection.data_arr = new ArrayList<DataCollection>();
		DataCollection.data_arr.add(new DataCollection("Leaf", "Natural", R.drawable.leaf));
		DataCollection.data_arr.add(new DataCollection("One Rose", "Natural", R.drawable.one_rose));

		list_adapter = new ProductCartHeaderListAdapter(getActivity(), R.layout.product_cart_row_item, DataCollection.data_arr);

		// The section adapter wraps the row adapter, so list positions count header rows as well
		// as items.
		ListSeparateAdapter<DataCollection> listsectionAdapter = new ListSeparateAdapter<DataCollection>(getActivity(), list_adapter, R.layout.product_cart_header,
				R.id.tv_section);

		getListView().setAdapter(listsectionAdapter);
		getListView().setOnItemClickListener(this);
		// The same adapter is set again through the ListFragment, which keeps its own reference
		// for getListAdapter.
		setListAdapter(listsectionAdapter);
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
