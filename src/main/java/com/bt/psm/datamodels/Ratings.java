/*
 * Gson model of one review: reviewer name and image, rating, relative date, review text and link,
 * all kept as strings.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user ("UR") or critic ("CR") review, element of "Reviews". Getters map null to "".
 */
public class Ratings implements Serializable {

    private static final long serialVersionUID = 3304812197340569923L;

    @SerializedName("Name")
    private String name;

    @SerializedName("Image")
    private String image;

    /**
     * "20".."100" (percent), or "" / "0" for none.
     */
    @SerializedName("Rating")
    private String rating;

    /**
     * Kept as the server sends it.
     */
    @SerializedName("RelativeDate")
    private String relativeDate;

    /**
     * HTML text.
     */
    @SerializedName("Review")
    private String review;

    @SerializedName("Url")
    private String url;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    /**
     * Returns the raw string, so a missing rating reads as "", and Integer.parseInt would throw on
     * that value.
     */
    public String getRating() {
        return rating == null ? "" : rating;
    }

    public String getRelativeDate() {
        return relativeDate == null ? "" : relativeDate;
    }

    public String getReview() {
        return review == null ? "" : review;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

}
