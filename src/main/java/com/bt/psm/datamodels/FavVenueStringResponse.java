/*
 * Extends TransResponse with the "strData" list of FavVenueString entries. The getter returns the
 * stored list as it is, so it is null when the data carried no such list.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavVenueStringResponse extends TransResponse {

	private static final long serialVersionUID = 1234559633522864328L;
	@SerializedName("strData")
	private ArrayList<FavVenueString> favoritesVenueStrings;

	public FavVenueStringResponse() {
	}

	public void setFavoritesVenueStrings(ArrayList<FavVenueString> favoritesVenueStrings) {
		this.favoritesVenueStrings = favoritesVenueStrings;
	}

	public ArrayList<FavVenueString> getFavoritesVenueString() {
		return favoritesVenueStrings;
	}

}
