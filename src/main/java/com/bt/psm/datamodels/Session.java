package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Models one show session from JSON: its id, total and available seat counts, display and numeric
 * times, and seat categories. isSelected is extra state for app code. Counts and times are
 * strings, and every getter returns "" or a fresh empty list for missing data, so callers must
 * parse numbers and handle empty text.
 */
public class Session implements Serializable {

    @SerializedName("SessionId")
    private String SessionId;

    @SerializedName("TotalSeats")
    private String TotalSeats;

    @SerializedName("arrCategory")
    private ArrayList<Category> sessionCategories;
    /**
     * Seat counts stay strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("SeatsAvail")
    private String SeatsAvail;
    @SerializedName("ShowTimeDisplay")
    private String ShowTimeDisplay;
    @SerializedName("ShowTimeNumeric")
    private String ShowTimeNumeric;

    public boolean isSelected = false;

    private static final long serialVersionUID = 4215229414686589551L;

    /*********************
     * Getters and Setters
     ******************************/
    public String getSessionId() {
        return SessionId == null ? "" : SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getTotalSeats() {
        return TotalSeats == null ? "" : TotalSeats;
    }

    public void setTotalSeats(String totalSeats) {
        TotalSeats = totalSeats;
    }

    public String getSeatsAvail() {
        return SeatsAvail == null ? "" : SeatsAvail;
    }

    public void setSeatsAvail(String seatsAvail) {
        SeatsAvail = seatsAvail;
    }

    public String getShowTimeNumeric() {
        return ShowTimeNumeric == null ? "" : ShowTimeNumeric;
    }

    public void setShowTimeNumeric(String showTimeNumeric) {
        ShowTimeNumeric = showTimeNumeric;
    }

    /**
     * Uppercased with Locale.US so the result does not depend on the device locale, for example
     * "7:30 pm" becomes "7:30 PM". The stored value is left unchanged.
     */
    public String getShowTimeDisplay() {
        return ShowTimeDisplay == null ? "" : ShowTimeDisplay.toUpperCase(Locale.US);
    }

    public void setShowTimeDisplay(String showTimeDisplay) {
        ShowTimeDisplay = showTimeDisplay;
    }

    public ArrayList<Category> getSessionCategories() {
        return sessionCategories == null ? new ArrayList<Category>() : sessionCategories;
    }

    public void setSessionCategories(ArrayList<Category> sessionCategories) {
        this.sessionCategories = sessionCategories;
    }

    /**
     * Anything that renders the object through toString shows the uppercased display time, or ""
     * when it is missing.
     */
    @Override
    public String toString() {
        return getShowTimeDisplay();
    }
}
