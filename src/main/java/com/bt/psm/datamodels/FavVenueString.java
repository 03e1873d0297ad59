/*
 * Wraps one "FAV" string read by Gson, and getFav reports a missing value as an empty string
 * instead of null.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavVenueString implements Serializable {

	private static final long serialVersionUID = 7943960447947265944L;

	@SerializedName("FAV")
	private String fav;

	public void setFav(String fav) {
		this.fav = fav;
	}

	public String getFav() {
		if (fav == null)
			return "";
		return fav;
	}

}
