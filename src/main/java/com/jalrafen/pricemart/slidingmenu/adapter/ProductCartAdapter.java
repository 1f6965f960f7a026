/*
 * Binds saved cart rows, each with plus, minus and delete buttons, and keeps the database cart,
 * the shared Constant views (badge, checkout and empty-cart layouts) and the totalAmount label in
 * step with every click. A row's label starts from the item's stored quantity; after the first
 * plus or minus click, isFirstTimeSetProductQuantity switches binding to productCartquantity,
 * which the click handlers rewrite alongside hashMap. Both maps are keyed by list position, so
 * deleting a row removes it from rowItem and then shifts both maps down through removePosition.
 * Each handler opens the database, writes, recomputes the total through roundeToatlAmmount and
 * closes the database.
 */
package com.jalrafen.pricemart.slidingmenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrafen.pricemart.R;
import com.jalrafen.pricemart.customfont.FontHelper;
import com.jalrafen.pricemart.database.DatabaseHelper;
import com.jalrafen.pricemart.imageloader.ImageLoader;
import com.jalrafen.pricemart.slidingmenu.model.ProductItem;
import com.jalrafen.pricemart.utils.Constant;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ProductCartAdapter extends BaseAdapter {

	private Context context;
	private List<ProductItem> rowItem;
	private LayoutInflater mLayoutInflater;
	private DatabaseHelper db;
	/**
	 * Counts set by plus and minus clicks, keyed by position; unlike productCartquantity it has no
	 * entry for a row until that row is clicked.
	 */
	private HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
	/**
	 * Set by the first counting click on any row; until then the new count is built from the label
	 * alone, without reading hashMap.
	 */
	private boolean mFlage = false;
	private Activity activity;
	/**
	 * Label outside the list, passed in by the caller, that shows the formatted cart total and is
	 * rewritten after each click.
	 */
	private TextView totalAmount;
	public ImageLoader imageLoader;
	/**
	 * False until the first plus or minus click; while false, getView takes each label from its
	 * item and records it in productCartquantity.
	 */
	private boolean isFirstTimeSetProductQuantity = false;
	/**
	 * Set by a delete click and by a minus click that reaches 0; getView needs both set before it
	 * falls back to the next position's label.
	 */
	private boolean isDeleteEventCall = false;
	private boolean isQuantityZeroAndDelete = false;
	/**
	 * Keys are list positions and values are the label text; removing a row shifts the later keys
	 * down with it, as it does hashMap's.
	 */
	private HashMap<Integer, String> productCartquantity = new HashMap<Integer, String>();

	public ProductCartAdapter(Context context, List<ProductItem> rowItem,
			TextView totalAmount) {
		this.context = context;
		this.rowItem = rowItem;
		// The cast requires the context to be an Activity, or construction throws
		// ClassCastException.
		this.activity = (Activity) context;
		this.totalAmount = totalAmount;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db = new DatabaseHelper(context);
		db.open();
		// Here the badge is always made visible and set to the database count, whatever that count
		// is.
		Constant.tripTextView.setVisibility(View.VISIBLE);
		Constant.tripTextView.setText(""+db.totalCartproduct());
		imageLoader = new ImageLoader(context);
		db.close();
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

		return rowItem.indexOf(getItem(position));
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; the tagged holder spares
		// recycled rows the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.product_cart_row_item, null);
			holder.lblProductName = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.lblProductNameHindi = (TextView) convertView
					.findViewById(R.id.product_name_hindi);
			holder.imgProductImage = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.lblProductMRP = (TextView) convertView
					.findViewById(R.id.product_mrp);
			holder.lblProductSelling = (TextView) convertView
					.findViewById(R.id.product_selling_price);
			holder.btnDeleteProduct = (ImageButton) convertView
					.findViewById(R.id.productdelete);
			holder.btnProductAdd = (ImageButton) convertView
					.findViewById(R.id.plusbtn);
			holder.lblProductMargin = (TextView) convertView
					.findViewById(R.id.product_margin);
			holder.btnProductMinus = (ImageButton) convertView
					.findViewById(R.id.minusbtn);
			holder.lblProductQuantity = (TextView) convertView
					.findViewById(R.id.product_quantity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/**
		 * getting a particular index position row from d rowItem
		 */
		final ProductItem row_pos = rowItem.get(position);

		FontHelper.applyFont(context, holder.lblProductName,
				"fonts/rupee_foradian.ttf");
		FontHelper.applyFont(context, holder.lblProductMRP,
				"fonts/rupee_foradian.ttf");
		FontHelper.applyFont(context, holder.lblProductQuantity,
				"fonts/rupee_foradian.ttf");
		FontHelper
				.applyFont(context, holder.lblProductNameHindi, "fonts/mangal.ttf");

		// Images are 90dp on screens reported at 720 or more and 72dp below, converted to pixels
		// by display density.
		if (Constant.getScreenResolution(activity) >= 720) {

			int imageWidthPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90.0f, activity.getResources()
							.getDisplayMetrics());

			int imageHeightPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90.0f, activity.getResources()
							.getDisplayMetrics());

			holder.imgProductImage.getLayoutParams().height = imageHeightPx;
			holder.imgProductImage.getLayoutParams().width = imageWidthPx;

		} else {
			int imageWidthPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72.0f, activity.getResources()
							.getDisplayMetrics());

			int imageHeightPx = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 72.0f, activity.getResources()
							.getDisplayMetrics());

			holder.imgProductImage.getLayoutParams().height = imageHeightPx;
			holder.imgProductImage.getLayoutParams().width = imageWidthPx;
		}

		if (!row_pos.getProductImage().equalsIgnoreCase("#N/A")) {
			imageLoader.DisplayImage(Constant.IMAGES_URL
					+ row_pos.getProductImage(), holder.imgProductImage);
		} else {
			holder.imgProductImage.setImageResource(R.drawable.no_images);
		}

		String mrpHtmlText = "<font COLOR='#d43132'> " + "MRP:"
				+ row_pos.getProductMRP() + "</font>";
		String marginHTMLText = "<font COLOR='#11802e'>" + "Margin:"
				+ row_pos.getProductMargin() + "%" + "</font>";

		holder.lblProductMRP.setText(Html.fromHtml(mrpHtmlText));
		holder.lblProductMargin.setText(Html.fromHtml(marginHTMLText));
		// Example: before any click, a row whose item quantity is "3" shows 3 and stores "3" at
		// its position; after a click that stored text is shown instead, so edited counts survive
		// view recycling.
		if (!isFirstTimeSetProductQuantity) {
			holder.lblProductQuantity.setText(row_pos.getProductQuatity());
			productCartquantity.put(position,row_pos.getProductQuatity());
		} else {
			String quantityText = productCartquantity.get(position);
			if (quantityText != null) {
				holder.lblProductQuantity.setText(""+productCartquantity.get(position));
			} else {
				// With no stored entry, the label is filled from position + 1 only when a delete
				// and a minus-to-zero have both happened, and isDeleteEventCall is cleared so this
				// runs once per delete; otherwise the recycled label is left as it was.
				if (isDeleteEventCall && isQuantityZeroAndDelete) {
				holder.lblProductQuantity.setText(""+productCartquantity.get(position + 1));
				isDeleteEventCall=false;
				}
			}
		}
		holder.lblProductName.setText(row_pos.getProductName());
		holder.lblProductNameHindi.setText(row_pos.getProductNameHindi());
		holder.lblProductSelling.setText("Selling Price: "
				+ row_pos.getProductPrice());

		holder.btnDeleteProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The database record goes first, then the row leaves rowItem and the list is told
				// to redraw; with no rows left, the badge and checkout are hidden and the
				// empty-cart layout is shown.
				db.open();
				db.deleteCartProduct(Integer.parseInt(row_pos.getProductId()));
				rowItem.remove(position);
				notifyDataSetChanged();
				if (rowItem.size() == 0) {
					Constant.tripTextView.setVisibility(View.GONE);
					Constant.checkOutLayout.setVisibility(View.GONE);
					Constant.noCartLayout.setVisibility(View.VISIBLE);
				} else {
					Constant.tripTextView.setText(""+db.totalCartproduct());
				}
				isDeleteEventCall = true;
				// Both position-keyed maps are shifted after rowItem.remove, because
				// removePosition bounds its loop by the list's new size.
				removePosition(productCartquantity, position);
				removePosition(hashMap, position);
				totalAmount.setText("Total Amount "+roundeToatlAmmount());
				db.close();
			}
		});

		final ViewHolder rowHolder = holder;
		holder.btnProductAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Adding always reveals the badge and checkout and hides both empty-cart layouts,
				// since the cart then holds this product.
				Constant.tripTextView.setVisibility(View.VISIBLE);
				Constant.checkOutLayout.setVisibility(View.VISIBLE);
				Constant.noCartLayout.setVisibility(View.GONE);
				Constant.emptyCartMsgLayout.setVisibility(View.GONE);
				int quantity = 0;
				db.open();
				int shownQuantity = Integer.parseInt(rowHolder.lblProductQuantity
						.getText().toString());

				// Example: with the label at 3, the first counting click after construction gives
				// 4; later clicks use the hashMap entry plus one if there is one, else the shown
				// value plus one, and a label of 0 starts from 0.
				if (shownQuantity != 0) {

					quantity = shownQuantity;
					/** check for first time **/
					if (!mFlage) {
						quantity = quantity + 1;
						mFlage = true;
						/** check for second time or. **/
					} else {
						/** check for qunatity key already exist or not **/
						if (hashMap.containsKey(position)) {
							quantity = hashMap.get(position) + 1;
							/** and if qunatity key doesnot exist. **/
						} else {
							quantity = quantity + 1;
						}
					}
				} else {
					/** check for first time **/
					if (!mFlage) {
						quantity = quantity + 1;
						mFlage = true;
						/** check for second time or. **/
					} else {
						/** check for qunatity key already exist or not **/
						if (hashMap.containsKey(position)) {
							quantity = hashMap.get(position) + 1;
							/** and if qunatity key doesnot exist. **/
						} else {
							quantity = quantity + 1;
						}
					}
				}
				hashMap.put(position, quantity);
				rowHolder.lblProductQuantity.setText(String.valueOf(hashMap
						.get(position)));
				// productCartquantity is overwritten only where it already has an entry for this
				// position, which holds for each row bound before the first click.
				boolean blnExists = productCartquantity.containsKey(position);
				if (blnExists) {
					productCartquantity.remove(position);
					productCartquantity.put(position, String.valueOf(hashMap
							.get(position)));
				}
				// An existing cart record is updated with the new count; otherwise a record is
				// inserted with the count and the item's price.
				if (db.isProductExitOrNot(Integer.parseInt(row_pos
						.getProductId()))) {
					db.updateCartDetail(
							Integer.parseInt(row_pos.getProductId()),
							hashMap.get(position));
				} else {
					db.insertCartDetail(
							Integer.parseInt(row_pos.getProductId()), quantity,
							row_pos.getProductPrice());
				}
				// Setting the flag after the write makes later binds read labels from
				// productCartquantity instead of the items.
				isFirstTimeSetProductQuantity = true;
				totalAmount.setText("Total Amount "+roundeToatlAmmount());
				Constant.tripTextView.setText(""+db.totalCartproduct());
				db.close();

			}
		});

		holder.btnProductMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				db.open();
				int shownQuantity = Integer.parseInt(rowHolder.lblProductQuantity
						.getText().toString());
				// Minus is ignored when the label shows 0; otherwise the new count is the shown
				// value, or the hashMap entry when one exists after the first click, minus one.
				if (shownQuantity != 0) {

					int quantity = shownQuantity;
					/** check for first time **/
					if (!mFlage) {
						quantity = quantity - 1;
						mFlage = true;
						/** check for second time or. **/
					} else {
						/** check for qunatity key already exist or not **/
						if (hashMap.containsKey(position)) {
							quantity = hashMap.get(position) - 1;
							/** and if qunatity key doesnot exist. **/
						} else {
							quantity = quantity - 1;
						}
					}

					hashMap.put(position, quantity);
					// At 0 the cart record is deleted and isQuantityZeroAndDelete is set for
					// getView's fallback; the row stays in rowItem showing 0.
					if (quantity == 0) {
						db.deleteCartProduct(Integer.parseInt(row_pos
								.getProductId()));
						isQuantityZeroAndDelete = true;
						boolean blnExists = productCartquantity.containsKey(position);
						if (blnExists) {
							productCartquantity.remove(position);
							productCartquantity.put(position, String.valueOf(hashMap
									.get(position)));
						}
					} else {
						// A non-zero count records the product id in Constant.productCodeHashSet
						// before the record is updated.
						Constant.productCodeHashSet.add(row_pos
								.getProductId());
						
						db.updateCartDetail(
								Integer.parseInt(row_pos.getProductId()),
								hashMap.get(position));
						boolean blnExists = productCartquantity.containsKey(position);
						if (blnExists) {
							productCartquantity.remove(position);
							productCartquantity.put(position, String.valueOf(hashMap
									.get(position)));
						}
					}
					// When the database cart is empty, the badge and checkout are hidden and the
					// empty-cart message is shown; otherwise the badge shows the new count.
					if (db.totalCartproduct() == 0) {
						Constant.tripTextView.setVisibility(View.GONE);
						Constant.emptyCartMsgLayout.setVisibility(View.VISIBLE);
						Constant.checkOutLayout.setVisibility(View.GONE);
					} else {
						Constant.tripTextView.setText(""+db.totalCartproduct());
					}

					rowHolder.lblProductQuantity.setText(String.valueOf(hashMap
							.get(position)));
					totalAmount.setText("Total Amount "+roundeToatlAmmount());
					isFirstTimeSetProductQuantity = true;
				}
				db.close();
			}
		});

		return convertView;

	}

	private String roundeToatlAmmount() {
		// The total is narrowed to float and then widened to double; "#.00" always prints two
		// decimals and drops a zero integer part, so 12.5 gives "12.50" and 0.5 gives ".50".
		double total = db.calculatTotalAmount().floatValue();
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(total);
	}

	/**
	 * Drops a deleted row's entry and moves each later one down a position, as rowItem.remove
	 * has done with the rows.
	 */
	private <V> void removePosition(HashMap<Integer, V> map, int position) {
		map.remove(position);
		// The bound is inclusive because rowItem has already shrunk: with rows 0 to 3 and row 1
		// deleted, the size is 3, so the loop moves key 2 to 1 and key 3 to 2.
		for (int i = position + 1; i <= rowItem.size(); i++) {
			if (map.containsKey(i)) {
				map.put(i - 1, map.remove(i));
			}
		}
	}

	/**
	 * Holds a cart row's child views, including the delete button, so each inflated row is
	 * searched only once.
	 */
	public static class ViewHolder {
		private TextView lblProductName, lblProductQuantity, lblProductMRP,
				lblProductMargin, lblProductSelling, lblProductNameHindi;
		private ImageView imgProductImage;
		private ImageButton btnProductAdd, btnProductMinus, btnDeleteProduct;
	}

}
