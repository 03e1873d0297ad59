/*
 * Holds the two event lists that Gson reads from a response, under "arrEvent" and "Event".
 * getEvents never returns null, while getDiscover_events returns whatever was set, null included.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventListResponse implements Serializable {

	private static final long serialVersionUID = 89539433545981608L;

	@SerializedName("arrEvent")
	private ArrayList<Event> events;
	@SerializedName("Event")
	private ArrayList<Event> discover_events;

	public EventListResponse() {
	}

	public ArrayList<Event> getEvents() {
		// A missing list yields a new empty list on each call, so adding to that list does not
		// change this object.
		if (events == null)
			return new ArrayList<Event>();
		return events;
	}

	public void setEvents(ArrayList<Event> events) {
		this.events = events;
	}

	public ArrayList<Event> getDiscover_events() {
		return discover_events;
	}

	public void setDiscover_events(ArrayList<Event> discover_events) {
		this.discover_events = discover_events;
	}

}
