/*
 * Wraps the JSON arrOffer array as a list of Offer objects, and getOffers returns a new empty list
 * when that array is missing.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferListResponse implements Serializable {

	private static final long serialVersionUID = -7511257884355903161L;
	
	@SerializedName("arrOffer")
	private ArrayList<Offer> offers;

	public ArrayList<Offer> getOffers() {
		return offers == null ? new ArrayList<Offer>() : offers;
	}

	public void setOffers(ArrayList<Offer> offers) {
		this.offers = offers;
	}

}
