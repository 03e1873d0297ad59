/*
 * Wraps the per-date VenueShowTime entries sent under the JSON key arrShowTimes; getVenueShowTimes
 * returns a new empty list rather than null when none arrived.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueShowTimeResponse implements Serializable{
	
	private static final long serialVersionUID = 89539433545981608L;
	
	@SerializedName("arrShowTimes")
	private ArrayList<VenueShowTime> venueShowTimes;
	
	public ArrayList<VenueShowTime> getVenueShowTimes() {
		return venueShowTimes==null ? new ArrayList<VenueShowTime>() : venueShowTimes;
	}

	public void setVenueShowTimes(ArrayList<VenueShowTime> venueShowTimes) {
		this.venueShowTimes = venueShowTimes;
	}
	
}
