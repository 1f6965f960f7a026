/*
 * Holds one category's id, English and Hindi names, quantity and image string, set once by the
 * constructor and exposed only through getters; compareTo lets lists of these sort by English
 * name.
 */
package com.jalrafen.pricemart.slidingmenu.model;

public class CategoryItem implements Comparable<CategoryItem> {
    private String mCategoryImage;
	private String mCategoryName_EN;
	private String mCategoryName_HN;
	private int mCategoryId;
	private int mCategoryQuantity;

	public CategoryItem(int categoryId,String categoryName_EN,String categoryName_HN,int categoryQuantity,String categoryImage) {
		this.mCategoryId = categoryId;
		this.mCategoryName_EN = categoryName_EN;
		this.mCategoryName_HN = categoryName_HN;
		this.mCategoryQuantity = categoryQuantity;
		this.mCategoryImage = categoryImage;

	}

	public int getCategoryId(){
		return mCategoryId;
	}
	public String getCategoryName_EN() {
		return mCategoryName_EN;
	}

	public String getCategoryName_HN() {
		return mCategoryName_HN;
	}
	public int getCategoryQuantity(){
		return mCategoryQuantity;
	}

	public String getCategoryImage(){
		return mCategoryImage;
	}

	@Override
	public int compareTo(CategoryItem another) {
		// Comparison ignores case, so "rice" and "Rice" return 0; a null English name on either
		// item throws NullPointerException while sorting.
		return this.mCategoryName_EN.compareToIgnoreCase(another.mCategoryName_EN);
	}
}
