/*
 * Wraps an event details response parsed by Gson: the event records under arrEventInfo, the venues
 * under arrVenues and the cards under arrCards. Each getter returns a new empty list when its key
 * was absent, so callers can iterate without null checks, though additions to such a list are not
 * kept.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EventDetailsResponse implements Serializable {

    private static final long serialVersionUID = -4636953733676980897L;

    @SerializedName("arrEventInfo")
    private ArrayList<Event> arlEvents;

    @SerializedName("arrVenues")
    private ArrayList<Venue> venues;

    @SerializedName("arrCards")
    private ArrayList<EventDetailsCard> eventCards;

    public ArrayList<Venue> getVenues() {
        return venues == null ? new ArrayList<>() : venues;
    }

    public void setVenues(ArrayList<Venue> venues) {
        this.venues = venues;
    }

    public ArrayList<EventDetailsCard> getEventCards() {
        return eventCards == null ? new ArrayList<>() : eventCards;
    }

    public void setEventCards(ArrayList<EventDetailsCard> eventCards) {
        this.eventCards = eventCards;
    }

    public ArrayList<Event> getArlEvents() {
        return arlEvents == null ? new ArrayList<>() : arlEvents;
    }

    public void setArlEvents(ArrayList<Event> arlEvents) {
        this.arlEvents = arlEvents;
    }
}
