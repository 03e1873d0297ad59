/*
 * Holds the venue list that Gson reads under "arrVenue". Unlike the per-field getters of
 * FavoriteVenue, getVenues returns null when no list was set.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FavoriteVenueListResponse implements Serializable {

	private static final long serialVersionUID = -450577176078779760L;
	@SerializedName("arrVenue")
	private ArrayList<FavoriteVenue> venues;

	public void setVenues(ArrayList<FavoriteVenue> venues) {
		this.venues = venues;
	}

	public ArrayList<FavoriteVenue> getVenues() {
		return venues;
	}

}
