/*
 * Carries one product's image, id, English and Hindi names, MRP, margin, selling price and
 * quantity, all kept as strings, and sorts by English name ignoring case.
 */
package com.jalrafen.pricemart.slidingmenu.model;

public class ProductItem implements Comparable<ProductItem> {
	private String mProductImage;
	private String mProductName;
	private String mProductNameHindi;
	private String mProductId;
	private String mProductMRP;
	private String mProductMargin;
    private String mProductSelling;
	private String mProductQuantity;

	/**
	 * All eight parameters are strings and image comes before id, so a swapped argument still
	 * compiles; pass values in exactly this order.
	 */
	public ProductItem(String productImage,String productId,String productName,String productNameHindi,String productMRP,String productMargin,String productSelling,String productQuantity) {
		this.mProductImage = productImage;
		this.mProductId = productId;
		this.mProductName = productName;
		this.mProductNameHindi = productNameHindi;
		this.mProductMRP = productMRP;
		this.mProductMargin = productMargin;
		this.mProductSelling = productSelling;
		this.mProductQuantity = productQuantity;

	}

	public String getProductImage(){
		return mProductImage;
	}
	public String getProductId(){
		return mProductId;
	}

	public String getProductName() {
		return mProductName;
	}
	public String getProductNameHindi() {
		return mProductNameHindi;
	}
	public String getProductMRP() {
		return mProductMRP;
	}
	public String getProductMargin() {
		return mProductMargin;
	}
	/**
	 * Returns the selling price given as productSelling.
	 */
	public String getProductPrice() {
		return mProductSelling;
	}
	public String getProductQuatity(){
		return mProductQuantity;
	}

	@Override
	public int compareTo(ProductItem another) {
		// A null name on either item throws NullPointerException during sorting.
		return this.mProductName.compareToIgnoreCase(another.mProductName);
	}
}
