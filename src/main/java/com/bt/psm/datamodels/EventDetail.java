/*
 * Groups a venue, a date and a session with a display price range for one row, and subEventDetails
 * lets a row hold nested rows of the same type. The public fields type, isSoldOut and
 * venueSequence are read and written directly, without accessors.
 */
package com.bt.psm.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class EventDetail implements Serializable {

    private static final long serialVersionUID = -4029429267273706719L;
    private Venue venue;
    private String showDateTimeDisplay;
    private EventDate eventDate;
    private Session eventSession;
    private String priceRange;
    public int type;
    public boolean isSoldOut;
    public ArrayList<EventDetail> subEventDetails = new ArrayList<EventDetail>();
    public int venueSequence;

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public String getShowDateTimeDisplay() {
        return showDateTimeDisplay == null ? "" : showDateTimeDisplay;
    }

    public void setShowDateTimeDisplay(String showDateTimeDisplay) {
        this.showDateTimeDisplay = showDateTimeDisplay;
    }

    public String getPriceRange() {
        return priceRange == null ? "" : priceRange;
    }

    /**
     * Equal bounds, compared ignoring case, give a single value: "100" and "100" give "100", while
     * "100" and "250" give "100 - 250". A null lowestPrice throws NullPointerException, and a null
     * heighestPrice yields "100 - null".
     */
    public void setPriceRange(String lowestPrice, String heighestPrice) {
        if (lowestPrice.equalsIgnoreCase(heighestPrice)) {
            priceRange = lowestPrice;
        } else {
            priceRange = lowestPrice + " - " + heighestPrice;
        }
    }

    public EventDate getEventDate() {
        return eventDate;
    }

    public void setEventDate(EventDate eventDate) {
        this.eventDate = eventDate;
    }

    public Session getEventSession() {
        return eventSession;
    }

    public void setEventSession(Session eventSession) {
        this.eventSession = eventSession;
    }

    /**
     * The field starts as an empty list, so it is null only after setSubEventDetails(null); the
     * empty list returned in that case is not stored.
     */
    public ArrayList<EventDetail> getSubEventDetails() {
        return subEventDetails == null ? new ArrayList<>() : subEventDetails;
    }

    public void setSubEventDetails(ArrayList<EventDetail> subEventDetails) {
        this.subEventDetails = subEventDetails;
    }

}
