/*
 * Groups, for one show date, the venues and events carried under arrVenues and arrEvents, along
 * with the date's code and display text. Gson fills the fields directly. Each getter replaces null
 * with an empty string or a new empty list, and such a list is not stored, so additions to it are
 * lost.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueShowTime implements Serializable{

	private static final long serialVersionUID = 2146764598708215708L;

	@SerializedName("arrVenues")
	private ArrayList<Venue> arlVenues;
	
	@SerializedName("ShowDateCode")
	private String ShowDateCode;
	
	@SerializedName("ShowDateDisplay")
	private String ShowDateDisplay;
	
	@SerializedName("arrEvents")
	private ArrayList<Event> arlEvents;

	public ArrayList<Venue> getArlVenues() {
		return arlVenues==null ? new ArrayList<Venue>() : arlVenues;
	}

	public void setArlVenues(ArrayList<Venue> arlVenues) {
		this.arlVenues = arlVenues;
	}

	public String getShowDateCode() {
		return ShowDateCode==null ? "" : ShowDateCode;
	}

	public void setShowDateCode(String showDateCode) {
		ShowDateCode = showDateCode;
	}

	public String getShowDateDisplay() {
		return ShowDateDisplay==null ? "" : ShowDateDisplay;
	}

	public void setShowDateDisplay(String showDateDisplay) {
		ShowDateDisplay = showDateDisplay;
	}

	public ArrayList<Event> getArlEvents() {
		return arlEvents==null ? new ArrayList<Event>() : arlEvents;
	}

	public void setArlEvents(ArrayList<Event> arlEvents) {
		this.arlEvents = arlEvents;
	}
	
}
