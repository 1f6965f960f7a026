/*
 * Feeds a list view with one row per category item from the list passed to the constructor. Row
 * views are recycled: a ViewHolder kept in the view's tag caches the child views, so findViewById
 * runs only when a row is first inflated. Each getView call sizes the image by screen resolution,
 * loads the category picture through ImageLoader or shows a placeholder, and fills in the name and
 * quantity texts.
 */
package com.jalrafen.pricemart.slidingmenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.imageloader.ImageLoader;
import com.jalrafen.pricemart.slidingmenu.model.CategoryItem;
import com.jalrafen.pricemart.utils.Constant;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	private List<CategoryItem> rowItem;
	private Context context;
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	public ImageLoader imageLoader; 
	/**
	 * The context is cast to Activity, so it must be an Activity or construction throws
	 * ClassCastException; the activity is used later for screen resolution and display metrics.
	 */
	public CategoryAdapter(Context context, List<CategoryItem> rowItem) {
		this.context = context;
		this.activity=(Activity) context;
		this.rowItem = rowItem;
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
		// indexOf returns the first equal element, so if two items compare equal the later one
		// gets the earlier index as its id.
		return rowItem.indexOf(getItem(position));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		  // A null convertView means no recycled row is available; otherwise the holder saved in
		  // the tag is reused.
		  if (convertView == null) {
			  holder = new ViewHolder();
			  convertView=mLayoutInflater.inflate(R.layout.category_row_items, null);
			  holder.lblCategoryName=(TextView)convertView.findViewById(R.id.category_name);
			  holder.lblCategoryNameHN=(TextView)convertView.findViewById(R.id.category_name_hn);
			  holder.lblCategoryQuantity=(TextView)convertView.findViewById(R.id.category_quantity);
			  holder.imgCategoryImage=(ImageView)convertView.findViewById(R.id.category_image);
			  convertView.setTag(holder);
		  }else {
	    	    holder = (ViewHolder) convertView.getTag();
		  }
		  // custom font
		  FontHelper.applyFont(context, holder.lblCategoryName, "fonts/banda_regular.otf");
		  // Fonts are applied on every bind, recycled or not; the _HN label gets no custom font.
		  FontHelper.applyFont(context, holder.lblCategoryQuantity, "fonts/banda_regular.otf");
		  

		  CategoryItem row_pos = rowItem.get(position);
		  
		  
		  // Both branches below overwrite these zeros, so the starting value is never used.
		  int displayViewWidthPixels=0;
		  int displayViewHeighPixels=0;
		  
			int screenResolutionCheck = Constant.getScreenResolution(activity);	
			
	// Larger category image on screens with a resolution of 720 or more
		
		if(screenResolutionCheck>=720){
			// applyDimension turns dp into pixels by screen density, and the int cast drops the
			// fraction: 80 dp at density 2.0 gives 160 px.
			displayViewWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,activity.getResources().getDisplayMetrics());
			displayViewHeighPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, activity.getResources().getDisplayMetrics());

			// The existing layout params object is changed in place, and both branches set it, so
			// a recycled row always gets the size for the current screen.
			holder.imgCategoryImage.getLayoutParams().height = displayViewHeighPixels;
			holder.imgCategoryImage.getLayoutParams().width = displayViewWidthPixels;
		}else{
		   	// On screens below 720 the image is 70 dp, e.g. 105 px at density 1.5.
		   	displayViewWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,activity.getResources().getDisplayMetrics());
			displayViewHeighPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, activity.getResources().getDisplayMetrics());

			holder.imgCategoryImage.getLayoutParams().height = displayViewHeighPixels;
			holder.imgCategoryImage.getLayoutParams().width = displayViewWidthPixels;	
		}
		
			// "#N/A" marks a category without an image, which gets the placeholder image in place
			// of a recycled row's picture. getCategoryImage must be non-null or this throws.
			if(!row_pos.getCategoryImage().equalsIgnoreCase("#N/A")){
				// The image URL is the IMAGES_URL prefix plus the stored image name.
				imageLoader.DisplayImage(Constant. IMAGES_URL+row_pos.getCategoryImage(), holder.imgCategoryImage);			
			} else { 
				holder.imgCategoryImage.setImageResource(R.drawable.no_images); 
			}
			holder.lblCategoryName.setText(row_pos.getCategoryName_EN());
			holder.lblCategoryNameHN.setText("("+row_pos.getCategoryName_HN()+")");
			// The quantity is prefixed to a fixed word, e.g. 12 gives "12 Products".
			holder.lblCategoryQuantity.setText(row_pos.getCategoryQuantity() + " Products");

		  return convertView;
	}
	  /*view holder class*/
	  public static class ViewHolder {
	    /**
	     * Cached child views of one row, set once at inflation and read back from the tag on
	     * reuse.
	     */
	    private TextView lblCategoryName,lblCategoryNameHN,lblCategoryQuantity;
	    private ImageView imgCategoryImage;
	  }
}
