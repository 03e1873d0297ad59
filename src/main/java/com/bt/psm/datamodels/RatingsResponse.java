/*
 * Maps a reviews reply: the Reviews array becomes a list of Ratings, and ReviewCount becomes an
 * int total. getRatings_response returns a new, unstored empty list when Reviews is missing.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RatingsResponse implements Serializable {

    private static final long serialVersionUID = -1664966437168127380L;

    @SerializedName("Reviews")
    private ArrayList<Ratings> ratings_response;

    /**
     * Read separately from the list, so it can differ from the size of ratings_response. It is 0
     * when ReviewCount is absent.
     */
    @SerializedName("ReviewCount")
    private int totalReviewCount;

    public ArrayList<Ratings> getRatings_response() {
        return ratings_response == null ? new ArrayList<Ratings>() : ratings_response;
    }

    public void setRatings_response(ArrayList<Ratings> ratings_response) {
        this.ratings_response = ratings_response;
    }

    public int getTotalReviewCount() {
        return totalReviewCount;
    }

    public void setTotalReviewCount(int totalReviewCount) {
        this.totalReviewCount = totalReviewCount;
    }

}
