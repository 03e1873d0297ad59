package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One global-search hit, element of "hits". Getters map null to "". strHeader and headerNo are
 * set locally for the sticky headers.
 */
public class Search {

    /**
     * "Event" or "Venue".
     */
    @SerializedName("Group")
    private String group;

    /**
     * Event type: MT, CT, PL, SP.
     */
    @SerializedName("Type")
    private String type;

    /**
     * "CS" (coming soon) hits are dropped.
     */
    @SerializedName("Status")
    private String status;

    @SerializedName("Code")
    private String code;

    @SerializedName("Title")
    private String title;

    private String strHeader;

    public int headerNo;

    public String getGroup() {
        return group == null ? "" : group;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getStrHeader() {
        return strHeader == null ? "" : strHeader;
    }

    public void setStrHeader(String strHeader) {
        this.strHeader = strHeader;
    }

}
