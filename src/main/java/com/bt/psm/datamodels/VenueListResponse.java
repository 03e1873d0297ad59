/*
 * Holds the list of venues Gson reads from the JSON key arrVenue; getVenues returns a new empty
 * list instead of null when that key is missing.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueListResponse implements Serializable{
	
	private static final long serialVersionUID = -450577176078779760L;
	
	@SerializedName("arrVenue")
	private ArrayList<Venue> venues;
	
	public ArrayList<Venue> getVenues() {
		return venues==null ? new ArrayList<Venue>() : venues;
	}

	public void setVenues(ArrayList<Venue> venues) {
		this.venues = venues;
	}
	
	
}
