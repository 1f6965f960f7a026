/*
 * Keeps a shop's local data in one SQLite database, with categories, products, cart lines, offers
 * and user details each in their own table, and gives insert, update, query, delete and
 * existence-check helpers over them. The tables are built in onCreate. When the version number
 * rises, all five are dropped and rebuilt, so every stored row, the cart included, is lost. The
 * insert and update helpers for categories, products, cart rows and users open the database
 * themselves, but the other methods work through the db field that open() fills, so open() must
 * run before them. A few queries also publish results through static fields or
 * Constant.totalAmount, not only through their return value.
 */
package com.jalrafen.pricemart.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrafen.pricemart.slidingmenu.model.CategoryItem;
import com.jalrafen.pricemart.slidingmenu.model.OfferItem;
import com.jalrafen.pricemart.slidingmenu.model.ProductItem;
import com.jalrafen.pricemart.utils.Constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static HashSet<Integer> categoryHashSet;
	/**
	 * Static, so it is shared by every instance: each getCategoryNameENHN call replaces this list,
	 * and readers see whatever the latest call on any instance left.
	 */
	public static ArrayList<String> categoryNameEnHN;
	/**
	 * Replaced by each getSearchCategoryProductData call with the distinct category ids whose
	 * products matched the search text; it stays null until that method has run once.
	 */
	public static List<Integer> categoryIdList;
	// Database Version
	private static final int DATABASE_VERSION = 2;

	// Database Name
	private static final String DATABASE_NAME = "productManager";

	// Table Names
	private static final String TABLE_CATEGORY_DETAILS = "categoryDetails";
	private static final String TABLE_PRODUCT_DETAILS = "productDetails";
	private static final String TABLE_CART_DETAILS = "cartDetails";
	private static final String TABLE_USER_INFO = "userInfo";
	private static final String TABLE_OFFER_LIST = "offerList";

	// All table column names

	// categoryDetails table column names
	private static final String KEY_CATEGORY_ID = "category_id";
	private static final String KEY_CATEGORY_NAME_EN = "category_name_en";
	private static final String KEY_CATEGORY_NAME_HN = "category_name_hn";
	private static final String KEY_CATEGORY_IMAGE = "category_image";
	private static final String KEY_PRODUCT_TOTAL = "product_total";
	/**
	 * Stamped with getDateTime() on every category insert and update, and read back by
	 * getISODateTime().
	 */
	private static final String KEY_SYN_DATE_TIME = "synDateTime";

	// productDetails table column names
	private static final String KEY_PRODUCT_ID = "product_id";
	private static final String KEY_PRODUCT_NAME_EN = "product_name_en";
	private static final String KEY_PRODUCT_NAME_HN = "product_name_hn";
	private static final String KEY_PRODUCT_IMAGE = "product_image";
	private static final String KEY_PRODUCT_QUANTITY = "product_quantity";
	private static final String KEY_PRODUCT_MRP = "product_mrp";
	private static final String KEY_PRODUCT_MARGIN = "product_margin";
	/**
	 * Prices and MRP are stored as TEXT and only turned into numbers at read time by Float.valueOf
	 * in getProductDetails and calculatTotalAmount, so a stored value that is not numeric surfaces
	 * there as a NumberFormatException.
	 */
	private static final String KEY_PRODUCT_PRICE = "product_price";

	// cartDetails table column names
	// here KEY_PRODUCT_ID same as productDetails Table
	// here KEY_PRODUCT_QUANTITY same as productDetails Table
	// here KEY_PRODUCT_PRICE same as productDetails Table

	// userInfo table column names
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_MOBILE = "user_mobile";
	private static final String KEY_USER_ADDRESS = "user_address";

	// offerList table column name
	private static final String KEY_OFFER_ID = "offer_id";
	private static final String KEY_OFFER_DETAIL = "offer_detail";
	private static final String KEY_OFFER_DATE = "offer_date";

	private static final String KEY_ID = "id";

	// Table Create Statements
	// category_details table create statement
	private static final String CREATE_TABLE_CATEGORY_DETAIL = "CREATE TABLE "
			+ TABLE_CATEGORY_DETAILS + "(" + KEY_CATEGORY_ID + " INTEGER PRIMERY KEY,"
			+ KEY_CATEGORY_NAME_EN + " TEXT," + KEY_CATEGORY_NAME_HN
			+ " TEXT, " + KEY_PRODUCT_TOTAL + " INTEGER," + KEY_CATEGORY_IMAGE
			+ " TEXT," + KEY_SYN_DATE_TIME + " DATETIME " + ")";

	// PRODUCT_DETAILS_TABLE
	private static final String CREATE_TABLE_PRODUCT_DEATILS = "CREATE TABLE "
			+ TABLE_PRODUCT_DETAILS + "(" + KEY_PRODUCT_ID
			+ " INTEGER PRIMARY KEY," + KEY_PRODUCT_NAME_EN + " TEXT,"
			+ KEY_PRODUCT_NAME_HN + " Text," + KEY_PRODUCT_IMAGE + " TEXT,"
			+ KEY_CATEGORY_ID + " INTEGER," + KEY_PRODUCT_QUANTITY
			+ " INTEGER," + KEY_PRODUCT_MRP + " TEXT," + KEY_PRODUCT_PRICE
			+ " TEXT," + KEY_PRODUCT_MARGIN + " TEXT," + "FOREIGN KEY ("
			+ KEY_CATEGORY_ID + ") REFERENCES " + TABLE_CATEGORY_DETAILS + "("
			+ KEY_CATEGORY_ID + ")" + ")";
	// cart_details table create statement
	private static final String CREATE_TABLE_CART_DEATILS = "CREATE TABLE "
			+ TABLE_CART_DETAILS + "(" + KEY_PRODUCT_ID
			+ " INTEGER PRIMARY KEY," + KEY_PRODUCT_QUANTITY + " INTEGER ,"
			+ KEY_PRODUCT_PRICE + " TEXT" + ")";

	// offer_details table create stetement
	private static final String CREATE_TABLE_OFFER_LIST = "CREATE TABLE "
			+ TABLE_OFFER_LIST + "(" + KEY_OFFER_ID + " TEXT ,"
			+ KEY_OFFER_DETAIL + " TEXT," + KEY_OFFER_DATE + " TEXT" + ")";

	// userInfo table create statement
	private static final String CREATE_TABLE_USER_INFO = "CREATE TABLE "
			+ TABLE_USER_INFO + "(" + KEY_USER_ID + " INTEGER PRIMARY KEY,"
			+ KEY_USER_NAME + " TEXT," + KEY_USER_MOBILE + " INTEGER,"
			+ KEY_USER_ADDRESS + " TEXT" + ")";

	/**
	 * Set only by open(); most read, delete and cart-update methods use this reference directly,
	 * so calling them before open() dereferences null.
	 */
	private SQLiteDatabase db;

	private static final String LOG = "DatabaseHelper";

	/**
	 * Only registers the database name and version; the file is created or upgraded lazily on the
	 * first getWritableDatabase() call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file does not exist yet, so changing these
	 * statements has no effect on an installed copy unless DATABASE_VERSION is also raised.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		db.execSQL(CREATE_TABLE_CATEGORY_DETAIL);
		db.execSQL(CREATE_TABLE_PRODUCT_DEATILS);
		db.execSQL(CREATE_TABLE_CART_DEATILS);
		db.execSQL(CREATE_TABLE_OFFER_LIST);
		db.execSQL(CREATE_TABLE_USER_INFO);

	}

	/**
	 * Ignores oldVersion and newVersion and rebuilds everything, so cart contents, offers and user
	 * info are discarded on any version bump.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFER_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);

		// create new tables
		onCreate(db);
	}

	/**
	 * Stores the writable database in the db field for the other methods; any failure is only
	 * printed, and the method returns null in every case, so its result cannot be chained.
	 */
	public DatabaseHelper open() {
		try {

			this.db = this.getWritableDatabase();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	// Adding a raw to the category list
	public long insertCategoryDetail(int id, String name_en, String name_hn,
			String image, int p_total) {
		// SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails; the sync
		// timestamp is set here from the current time, not passed in.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CATEGORY_ID, id);
		values.put(KEY_CATEGORY_NAME_EN, name_en);
		values.put(KEY_CATEGORY_NAME_HN, name_hn);
		values.put(KEY_CATEGORY_IMAGE, image);
		values.put(KEY_PRODUCT_TOTAL, p_total);
		values.put(KEY_SYN_DATE_TIME, getDateTime());
		// insert row in category table
		long rowId = db.insert(TABLE_CATEGORY_DETAILS, null, values);

		return rowId;
	}

	/**
	 * Matches rows on category_id with the id concatenated into the WHERE clause, rewrites
	 * category_id with the same value, and refreshes synDateTime; if no row has that id, nothing
	 * changes and no error is raised.
	 */
	public void updateCategoryDetail(int c_id, String name_en,
			String name_hn, String image, int p_total) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_CATEGORY_ID, c_id);
		values.put(KEY_CATEGORY_NAME_EN, name_en);
		values.put(KEY_CATEGORY_NAME_HN, name_hn);
		values.put(KEY_CATEGORY_IMAGE, image);
		values.put(KEY_PRODUCT_TOTAL, p_total);
		values.put(KEY_SYN_DATE_TIME, getDateTime());
		// update row in category table
		 db.update(TABLE_CATEGORY_DETAILS, values, KEY_CATEGORY_ID + "=" + c_id, null);

	
	}

	/**
	 * Formats the current moment in GMT to minute precision with a literal Z suffix, giving a
	 * pattern such as yyyy-MM-ddTHH:mmZ with digits filled in; seconds are dropped, so two calls
	 * within the same minute return the same string.
	 */
	private String getDateTime() {
		TimeZone tz = TimeZone.getTimeZone("GMT");
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		df.setTimeZone(tz);
		String nowAsISO = df.format(new Date());
		return nowAsISO;
	}

	// Adding a raw to the product details list
	public long insertProductDetail(int p_id, String p_name_en,
			String p_name_hn, String p_image, int c_id, int p_quantity,
			String p_mrp, String p_price, String p_margin) {
		// product_id is the table's primary key, so a second insert with the same p_id fails and
		// returns -1; isProductExitInProductTable followed by UpdateProductDetail is the path for
		// rows that already exist.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCT_ID, p_id);
		values.put(KEY_PRODUCT_NAME_EN, p_name_en);
		values.put(KEY_PRODUCT_NAME_HN, p_name_hn);
		values.put(KEY_PRODUCT_IMAGE, p_image);
		values.put(KEY_CATEGORY_ID, c_id);
		values.put(KEY_PRODUCT_QUANTITY, p_quantity);
		values.put(KEY_PRODUCT_MRP, p_mrp);
		values.put(KEY_PRODUCT_PRICE, p_price);
		values.put(KEY_PRODUCT_MARGIN, p_margin);
		// insert row in product table
		long rowId = db.insert(TABLE_PRODUCT_DETAILS, null, values);

		return rowId;
	}

	/**
	 * Overwrites every column, category_id included, of the row whose product_id equals p_id, so a
	 * product can be moved to another category through this call.
	 */
	public void UpdateProductDetail(int p_id, String p_name_en,
			String p_name_hn, String p_image, int c_id, int p_quantity,
			String p_mrp, String p_price, String p_margin) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCT_ID, p_id);
		values.put(KEY_PRODUCT_NAME_EN, p_name_en);
		values.put(KEY_PRODUCT_NAME_HN, p_name_hn);
		values.put(KEY_PRODUCT_IMAGE, p_image);
		values.put(KEY_CATEGORY_ID, c_id);
		values.put(KEY_PRODUCT_QUANTITY, p_quantity);
		values.put(KEY_PRODUCT_MRP, p_mrp);
		values.put(KEY_PRODUCT_PRICE, p_price);
		values.put(KEY_PRODUCT_MARGIN, p_margin);
		// update row in product table
		db.update(TABLE_PRODUCT_DETAILS, values, KEY_PRODUCT_ID + "=" + p_id, null);


	}

	// Adding a raw to the cart details list
	public long insertCartDetail(int p_id, int p_quantity, String p_price) {
		// The cart table also keys on product_id, so one row per product; adding the same product
		// again fails with -1 and must go through updateCartDetail instead.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCT_ID, p_id);
		values.put(KEY_PRODUCT_QUANTITY, p_quantity);
		values.put(KEY_PRODUCT_PRICE, p_price);
		// insert row in cart table
		long rowId = db.insert(TABLE_CART_DETAILS, null, values);

		return rowId;
	}

	/**
	 * Changes only the quantity; the price stored at insert time stays, and calculatTotalAmount
	 * multiplies the two.
	 */
	public void updateCartDetail(int p_id, int p_Quantity) {
		ContentValues values = new ContentValues();
		values.put(KEY_PRODUCT_QUANTITY, p_Quantity);
		// updating row
		db.update(TABLE_CART_DETAILS, values, KEY_PRODUCT_ID + "=" + p_id, null);

	}

	// Adding a raw to the user Information list
	public long insertUserDetail(int u_id, String u_name, String u_mobile,
			String u_addess) {
		// user_id is the primary key, so inserting an existing id returns -1 rather than replacing
		// the row.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USER_ID, u_id);
		values.put(KEY_USER_NAME, u_name);
		values.put(KEY_USER_MOBILE, u_mobile);
		values.put(KEY_USER_ADDRESS, u_addess);

		// insert row in user table
		long rowId = db.insert(TABLE_USER_INFO, null, values);

		return rowId;
	}

	// Adding a raw to the offer Information list
	public long insertOfferDetail(String id, String offer_detail,
			String datetime) {
		// Uses the db field, so it needs open() first; offer_id is not a key, so the same id can
		// be stored more than once.
		ContentValues values = new ContentValues();
		values.put(KEY_OFFER_ID, id);
		values.put(KEY_OFFER_DETAIL, offer_detail);
		values.put(KEY_OFFER_DATE, datetime);

		// insert row in offer table
		long rowId = db.insert(TABLE_OFFER_LIST, null, values);

		return rowId;
	}

	// getting a raw from category details list
	public List<CategoryItem> getCategoryData() {
		// Builds one CategoryItem per category row, in the order SQLite returns them; an empty
		// table gives an empty list.
		List<CategoryItem> rowItem = new ArrayList<CategoryItem>();
		String selectQuery = "select * from " + TABLE_CATEGORY_DETAILS;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {

				int categoryId = c.getInt(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_ID));
				String categoryName_EN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_NAME_EN));

				String categoryName_HN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_NAME_HN));
				
				String categoryImage = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_IMAGE));
				
				// The product count is recomputed from productDetails for each category, so the
				// product_total value stored at insert time is not what callers see; for example,
				// a category with three product rows reports 3 whatever was stored.
				String selectQueryProdct = "select product_id from "
						+ TABLE_PRODUCT_DETAILS
						+ " where category_id = "+categoryId;
				Cursor c2 = db.rawQuery(selectQueryProdct, null);
				int p_total = c2.getCount();
				c2.close();

				CategoryItem categoryItem = new CategoryItem(categoryId,
						categoryName_EN,categoryName_HN, p_total,categoryImage);
				rowItem.add(categoryItem);

			} while (c.moveToNext());
		}
		c.close();
		return rowItem;
	}

	// getting a raw from offer list
	public List<OfferItem> getOfferData() {
		// Rows whose offer_id is null are skipped, so the list can be shorter than the table.
		List<OfferItem> rowOfferItem = new ArrayList<OfferItem>();
		String selectQuery = "select * from " + TABLE_OFFER_LIST;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {

				String offerID = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_OFFER_ID));
				if (offerID != null) {

					String offerDetail = c.getString(c
							.getColumnIndex(DatabaseHelper.KEY_OFFER_DETAIL));

					String offerDateTime = c.getString(c
							.getColumnIndex(DatabaseHelper.KEY_OFFER_DATE));

					OfferItem offerItem = new OfferItem(offerID, offerDetail,
							offerDateTime);
					rowOfferItem.add(offerItem);
				}

			} while (c.moveToNext());
		}
		return rowOfferItem;
	}
	// getting a raw from product details list of particular category_id
	public List<ProductItem> getProductData(int c_id, String editSearchValue) {
		List<ProductItem> rowProductItem = new ArrayList<ProductItem>();
		// The category id is concatenated into the SQL, while the search text is bound as a
		// parameter, so quotes in the text cannot break the query.
		String selectQuery = "select * from " + TABLE_PRODUCT_DETAILS
				+ " Where category_id = " + c_id +" and product_name_en like ?";
		// Wrapping the text in % makes it a substring match; an empty string matches every
		// non-null English name in the category, and a null argument becomes the literal text null
		// through string concatenation.
		Cursor c = db.rawQuery(selectQuery, new String[] { "%" + editSearchValue + "%" });
		if (c.moveToFirst()) {
			do {

				int categoryId = c.getInt(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_ID));
				String product_ID = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_ID));

				String productName_EN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME_EN));

				String productName_HN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME_HN));

				String productImage = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE));

				String productMRP = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_MRP));

				String productMargin = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_MARGIN));

				String productPrice = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE));

				// Quantity is passed as an empty string because catalogue listings carry no cart
				// quantity; getProductDetails fills it instead.
				ProductItem productItem = new ProductItem(productImage,
						product_ID, productName_EN, productName_HN, productMRP, productMargin,productPrice,"");
				rowProductItem.add(productItem);
			} while (c.moveToNext());
		}
		c.close();

		return rowProductItem;
	}

	// collect the distinct category ids of products matching the search text
		public void getSearchCategoryProductData(String searchText) {
		// Raw list of category ids, one entry per matching product, before duplicates are removed.
		List cList = new ArrayList();

		String selectQuery = "select *  from  "
				+ TABLE_CATEGORY_DETAILS
				+ " c1 inner join "
				+TABLE_PRODUCT_DETAILS
				+ "  p1 on p1.category_id = c1.category_id where  p1."
				+ KEY_PRODUCT_NAME_EN + " like ?";

		Cursor c = db.rawQuery(selectQuery, new String[] { "%" + searchText + "%" });
	if(c.getCount()!=0){
		if (c.moveToFirst()) {
			do {

				int categoryId = c.getInt(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_ID));
	
			cList.add(categoryId);
			// The set is rebuilt from the whole list on every row, and only the final pass
			// matters; for matches in categories 3, 5 and 3 the result holds 3 and 5 once each, in
			// HashSet order rather than query order.
			HashSet distinctIds = new HashSet(cList);
		
			categoryIdList = new ArrayList(distinctIds);
	

			} while (c.moveToNext());
	
		}
	}else{
		// With no matches, categoryIdList becomes an empty list rather than keeping the previous
		// search's result.
		categoryIdList =new ArrayList();
	}
	}
	// getting the english category name of particular category_id
	public String getCategoryName(int c_id) {
		// Returns null when no category has that id; if several rows share the id, the name from
		// the last row read is returned.
		String categoryName_EN = null;
		String selectQuery = "select "+KEY_CATEGORY_NAME_EN+" from " + TABLE_CATEGORY_DETAILS
				+ " where "+KEY_CATEGORY_ID+"= " + c_id;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				categoryName_EN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_NAME_EN));

			} while (c.moveToNext());
		}

		return categoryName_EN;
	}
	
	public ArrayList<String> getCategoryNameENHN(int c_id) {
		// Returns a flat list of alternating English and Hindi names, so one matching row yields
		// two entries, two rows yield four, and no match yields an empty list.
		categoryNameEnHN = new ArrayList<String>();
		String selectQuery = "select "+KEY_CATEGORY_NAME_EN+","+KEY_CATEGORY_NAME_HN+" from " + TABLE_CATEGORY_DETAILS
				+ " where "+KEY_CATEGORY_ID+"= " + c_id;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {
				String categoryName_EN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_NAME_EN));
				String categoryName_HN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_NAME_HN));
				
				categoryNameEnHN.add(categoryName_EN);
				categoryNameEnHN.add(categoryName_HN);

			} while (c.moveToNext());
		}

		return categoryNameEnHN;
	}

	/*
	 * delete products without a valid price from cart and product tables
	 */
	public void deleteInvalidProduct() {

		// delete product from cart details table if price of product is 0.00
		db.execSQL("delete from " + TABLE_CART_DETAILS
				+ " Where "+KEY_PRODUCT_PRICE +" = '-' OR "+KEY_PRODUCT_PRICE+" = 0.00");

		// delete product from product list table if price of product is 0.00
		
		db.execSQL("delete from " + TABLE_PRODUCT_DETAILS
				+ " Where "+KEY_PRODUCT_PRICE +" = '-' OR "+KEY_PRODUCT_PRICE+" = 0.00");

	}

	// getting a raw from product details list of particuler product_id
	public List<ProductItem> getProductDetails(int p_id,
			String p_quantity) {
		// Reads the product row, or rows, with this id and tags each with the given cart quantity.
		List<ProductItem> rowProductItem = new ArrayList<ProductItem>();
		String selectQuery = "select * from " + TABLE_PRODUCT_DETAILS
				+ " Where "+KEY_PRODUCT_ID+" = " + p_id;
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.moveToFirst()) {
			do {

				int categoryId = c.getInt(c
						.getColumnIndex(DatabaseHelper.KEY_CATEGORY_ID));
				String product_ID = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_ID));

				String productName_EN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME_EN));

				String productName_HN = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_NAME_HN));

				String productImage = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE));

				String productMRP = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_MRP));

				String productMargin = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_MARGIN));

				String productPrice = c.getString(c
						.getColumnIndex(DatabaseHelper.KEY_PRODUCT_PRICE));
				// p_quantity must parse as an int and the stored price as a float, or this throws;
				// for example, a price of "12.50" with a quantity of "3" gives 37.5.
				float price = Float.valueOf(productPrice);
				float amount = price * Integer.parseInt(p_quantity);

				// Side effect: each call appends the line amount to the shared
				// Constant.totalAmount, so calling it twice for the same product counts that
				// product twice there.
				Constant.totalAmount.add(amount);

				ProductItem productItem = new ProductItem(productImage,
						product_ID, productName_EN, productName_HN, productMRP, productMargin,productPrice,p_quantity);
				rowProductItem.add(productItem);
			} while (c.moveToNext());
		}
		return rowProductItem;
	}
	// Get the sync date time stored with the category rows
	public String getISODateTime()
	   {
		   // Returns the empty string when the table is empty or the query fails; any exception is
		   // only printed.
		   String categorySynDateTime="";
		   try{
			String selectQuery = "select " + KEY_SYN_DATE_TIME + " from "
					+ TABLE_CATEGORY_DETAILS;
			Cursor c = db.rawQuery(selectQuery, null);
			int count = c.getCount();
			if (count != 0) {
				if (c.moveToFirst()) {
					do {

				 // Every row is visited, but only the last one's timestamp survives the loop, so
				 // the value returned is that of whichever row SQLite returns last.
				 categorySynDateTime = c.getString(c
						.getColumnIndex(KEY_SYN_DATE_TIME));

					} while (c.moveToNext());
				}
			}
			
		   }catch (Exception ex){
			   ex.printStackTrace();
		   }
           return categorySynDateTime;
		
	}

	// get product_id and product_quantity
	public ArrayList<HashMap<String, String>> getProductIDQuantity() {
		// Each map holds the cart row's id and quantity as strings under the keys PRODUCT_ID and
		// PRODUCT_QUANTITY; an empty cart gives an empty list.
		ArrayList<HashMap<String, String>> productIDQuntity = new ArrayList<HashMap<String, String>>();
		String selectQuery = "select " + KEY_PRODUCT_ID + ","
				+KEY_PRODUCT_QUANTITY
				+ " from " + TABLE_CART_DETAILS;

		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		if (count != 0) {
			if (c.moveToFirst()) {
				do {

					HashMap<String, String> map = new HashMap<String, String>();
					String producrtId = c.getString(c
							.getColumnIndex(KEY_PRODUCT_ID));
					String producrtQuantity = c.getString(c
							.getColumnIndex(KEY_PRODUCT_QUANTITY));

					map.put("PRODUCT_ID", producrtId);
					map.put("PRODUCT_QUANTITY", producrtQuantity);
					productIDQuntity.add(map);
				} while (c.moveToNext());
			}
		}
		return productIDQuntity;
	}

	/*
	 * delete product with particular id from cart
	 */
	public void deleteCartProduct(int p_id) {
		// Removes the cart row with this product_id; an id not in the cart deletes nothing.
		db.execSQL("delete from " + TABLE_CART_DETAILS
				+ " where "+KEY_PRODUCT_ID +"=" + p_id);
	}
	/*
	 * delete offer with particular offer id
	 */
	public void deleteOffer(String o_id) {
		// The offer id is bound as a parameter; since offer_id is not unique, every row with that
		// id is removed.
		db.execSQL("delete from " + TABLE_OFFER_LIST
				+ " where "+KEY_OFFER_ID+"=?", new Object[] { o_id });
	}

	/*
	 * delete all products from cart
	 */
	public void deleteCartProduct() {
		// Clears every row from the cart table; the product and offer tables are untouched.
		db.execSQL("delete from " + TABLE_CART_DETAILS);
	}

	// create json object for all product in cart data
	public JSONArray getProductOrderCartData() {
		
		// Builds one JSON object per cart row, holding only the product id and quantity; prices
		// are not included.
		JSONArray objArray = new JSONArray();JSONObject obj = null;
		String selectQuery = "select " + KEY_PRODUCT_ID + ","
				+ KEY_PRODUCT_QUANTITY + " from " + TABLE_CART_DETAILS;

		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		if (count != 0) {
			if (c.moveToFirst()) {

				do {
					try {
					obj =new JSONObject();

					
					String producrtId = c.getString(c
							.getColumnIndex(KEY_PRODUCT_ID));
					String producrtQuantity = c.getString(c
							.getColumnIndex(KEY_PRODUCT_QUANTITY));
					
					
	                	// Both values go in as strings; if a put throws, the object built so far
	                	// is still appended below.
	                	obj.put("Code", producrtId);
						obj.put("Quantity", producrtQuantity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				
					// add each obj in objArray
				
					objArray.put(obj);
					
						
				} while (c.moveToNext());
			}
		}
		
		return objArray;
	}

	// calculate total amount of all product in cart
	public Float calculatTotalAmount() {
		// Sums price times quantity over all cart rows; for rows (2, "10.00") and (1, "5.50") the
		// result is 20.0 + 5.5 = 25.5.
		float total = 0f;
		   try{
		String selectQuery = "select " + KEY_PRODUCT_QUANTITY + ","
				+ KEY_PRODUCT_PRICE + " from " + TABLE_CART_DETAILS;

		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		if (count != 0) {
			if (c.moveToFirst()) {

				do {
					String productPrice = c.getString(c
							.getColumnIndex(KEY_PRODUCT_PRICE));
					String productQuantity = c.getString(c
							.getColumnIndex(KEY_PRODUCT_QUANTITY));
					float price = Float.valueOf(productPrice);
					// A non-numeric price or quantity throws out of the loop, and the catch below
					// returns the partial total summed up to that row.
					float amount = price * Integer.parseInt(productQuantity);
					
						total =total+ amount;
					
				} while (c.moveToNext());
			}
		}
	}catch (Exception ex){
		   ex.printStackTrace();
	   }
		return total;

	}

	/* check whether product is already added in cart or not */
	public Boolean isProductExitOrNot(int p_id) {
		  
		// True when the cart already has a row for this product_id; any failure is printed and
		// reported as false.
		try{
		String selectQuery = "select " + KEY_PRODUCT_ID + " from "
				+ TABLE_CART_DETAILS + " where "+KEY_PRODUCT_ID+" = " + p_id;
		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		c.close();
		
		if(count!= 0){
			return true;
		}
		
		}catch (Exception ex){
			   ex.printStackTrace();
		   }

	
		return false;
		
	}
	/* check whether product is already added in product table or not */
	public Boolean isProductExitInProductTable(int p_id) {

		// True when productDetails already holds this product_id, so callers can choose between
		// insertProductDetail and UpdateProductDetail; errors are reported as false.
		try{
		String selectQuery = "select " + KEY_PRODUCT_ID + " from "
				+ TABLE_PRODUCT_DETAILS + " where "+KEY_PRODUCT_ID+" = " + p_id;
		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		
		if(count!= 0){
			return true;
		}
		
		}catch (Exception ex){
			   ex.printStackTrace();
		   }

		
		
		 
		return false;
	}
	/* check whether Category id is already added in table or not */
	public Boolean isCategoryExitOrNot(int c_id) {
		// True when at least one category row has this id, false when none does or the query
		// fails.
		try{
		String selectQuery = "select " + KEY_CATEGORY_ID + " from "
				+ TABLE_CATEGORY_DETAILS + " where "+KEY_CATEGORY_ID+" = " + c_id;
		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		
		if(count!= 0){
			return true;
		}
		
		}catch (Exception ex){
			   ex.printStackTrace();
		   }

		return false;
	}
	// check whether table is empty or not
	public Boolean isCategoryExitInTableint() {
		// True when the category table holds any row at all, false when it is empty or the query
		// fails.
		try{
			String selectQuery = "select " + KEY_CATEGORY_ID + " from "
					+ TABLE_CATEGORY_DETAILS ;
			Cursor c = db.rawQuery(selectQuery, null);
			int count = c.getCount();
			
			if(count!= 0){
				return true;
			}
			
			}catch (Exception ex){
				   ex.printStackTrace();
			   }
		return false;
	}

	/* count the products in cart */
	public int totalCartproduct() {
		// Counts cart rows; because product_id is the cart's primary key, this is the number of
		// distinct products, not the sum of their quantities.
		int count=0;
		try{
		String selectQuery = "select " + KEY_PRODUCT_ID + " from "
				+ TABLE_CART_DETAILS;
		Cursor c = db.rawQuery(selectQuery, null);
		 count = c.getCount();
		
		}catch (Exception ex){
			   ex.printStackTrace();
		   }

		return count;
		
		
	}
	
	
	// get all category images from categoryDetils table.
	public ArrayList<String> getCategoryImages() {

		// Returns every category image value in table order, nulls included; an empty table or a
		// failed query yields an empty list.
		ArrayList<String> arr = new ArrayList<String>();
		try {
			String selectQuery = "select " + KEY_CATEGORY_IMAGE + " from "
					+ TABLE_CATEGORY_DETAILS;
			Cursor c = db.rawQuery(selectQuery, null);

			int count = c.getCount();
			if (count != 0) {
				if (c.moveToFirst()) {
					do {

						String categoryImages = c.getString(c
								.getColumnIndex(DatabaseHelper.KEY_CATEGORY_IMAGE));

						arr.add(categoryImages);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return arr;

	}
	// get all product images from productDetails table.
	public ArrayList<String> getProductImages() {

		// Same as getCategoryImages but over productDetails, so a failure partway through returns
		// the images collected up to that point.
		ArrayList<String> productArray = new ArrayList<String>();
		try {
			String selectQuery = "select " + KEY_PRODUCT_IMAGE + " from "
					+ TABLE_PRODUCT_DETAILS;
			Cursor c = db.rawQuery(selectQuery, null);

			int count = c.getCount();
			if (count != 0) {
				if (c.moveToFirst()) {
					do {

						String productImages = c.getString(c
								.getColumnIndex(DatabaseHelper.KEY_PRODUCT_IMAGE));

						productArray.add(productImages);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return productArray;

	}
}
