/*
 * Shows a list of offers, each row with its detail text, its date text and a delete button,
 * recycling rows through a ViewHolder kept in the view's tag. Pressing delete removes the offer
 * from the database through the DatabaseHelper built in the constructor, then from the backing
 * list, and refreshes the list. When the last offer is removed, MainActivity is started with
 * FLAG_ACTIVITY_CLEAR_TOP and the current activity finishes.
 */
package com.jalrafen.pricemart.slidingmenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalrafen.pricemart.MainActivity;
import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.imageloader.ImageLoader;
import com.jalrafen.pricemart.slidingmenu.model.OfferItem;

import java.util.List;

public class OfferAdapter extends BaseAdapter {
	private List<OfferItem> rowItem;
	private Context context;
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	public ImageLoader imageLoader;
	private DatabaseHelper db;
	public OfferAdapter(Context context, List<OfferItem> rowItem) {
		this.context = context;
		// The cast requires an Activity context; otherwise construction throws ClassCastException.
		this.activity=(Activity) context;
		this.rowItem = rowItem;
		db=new DatabaseHelper(context);
		//  layoutInflator for inflate layout
		mLayoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	} 

	@Override
	public int getCount() {
		return rowItem.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf gives the first equal item, so equal offers share that first index as their id.
		return rowItem.indexOf(getItem(position));
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		  if (convertView == null) {
			  holder = new ViewHolder();
			  convertView=mLayoutInflater.inflate(R.layout.offer_row, null);
			  holder.lblOfferName=(TextView)convertView.findViewById(R.id.offer_name);
			  holder.lblOfferDateTime=(TextView)convertView.findViewById(R.id.offer_date);
			  holder.btnDelete=(ImageButton)convertView.findViewById(R.id.offerDelete);
			  convertView.setTag(holder);
		  }else {
	    	    holder = (ViewHolder) convertView.getTag();
		  }
		  // custom font
		  FontHelper.applyFont(context, holder.lblOfferName, "fonts/banda_regular.otf");
		  FontHelper.applyFont(context, holder.lblOfferDateTime, "fonts/banda_regular.otf");

		  final OfferItem row_pos = rowItem.get(position);
//		  text set in view	
		  holder.lblOfferName.setText(row_pos.getOfferDetail());
		  holder.lblOfferDateTime.setText(row_pos.getOfferDatetime());
		  
		  // A new listener is attached on every bind, so a recycled button always acts on the row
		  // now shown; position and row_pos are captured as final.
		  holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) { 
					  // The database is opened per click and closed at the end, after any
					  // navigation.
					  db.open();
					  db.deleteOffer(row_pos.getOfferId());
					  // Removal is by the position captured at bind time; notifyDataSetChanged
					  // makes visible rows rebind, which refreshes those captured positions.
					  rowItem.remove(position);
					  notifyDataSetChanged();
					  // Deleting the only remaining offer leaves the size at 0, which triggers the
					  // return to MainActivity.
					  if(rowItem.size()==0){
						   Intent mainIntent = new Intent(context, MainActivity.class);
		               	   mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			   
		               	   context.startActivity(mainIntent);
		               	   ((Activity) context).finish();
					  }
					  db.close();
				}
			});

		  return convertView;
	}
	  /*view holder class*/
	  public static class ViewHolder {
	    private TextView lblOfferName,lblOfferDateTime;
	    private ImageButton btnDelete;
	  }
}
