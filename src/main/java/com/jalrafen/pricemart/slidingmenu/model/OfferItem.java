/*
 * Holds an offer's id, detail text and date-time text as given to the constructor, with natural
 * ordering by the date-time string.
 */
package com.jalrafen.pricemart.slidingmenu.model;

public class OfferItem implements Comparable<OfferItem> {
    private String mOfferDetial;
	private String mOfferDateTime;
	private String mOfferId;

	public OfferItem(String OfferId,String OfferDetail,String OfferDateTime) {
		this.mOfferId = OfferId;
		this.mOfferDetial = OfferDetail;
		this.mOfferDateTime = OfferDateTime;

	}

	public String getOfferId(){
		return mOfferId;
	}
	public String getOfferDetail() {
		return mOfferDetial;
	}

	public String getOfferDatetime() {
		return mOfferDateTime;
	}


	@Override
	public int compareTo(OfferItem another) {
		// Order is textual, so "9:00" sorts after "10:00"; it follows time only when all strings
		// share one fixed-width format.
		return this.mOfferDateTime.compareToIgnoreCase(another.mOfferDateTime);
	}
}
