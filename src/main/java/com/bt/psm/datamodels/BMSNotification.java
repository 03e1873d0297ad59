package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One in-app (scheduled) notification of the token response, element of its "Notification"
 * array. Getters map null to "".
 */
public class BMSNotification implements Serializable {

    private static final long serialVersionUID = 4310982776453312051L;

    @SerializedName("Id")
    private String id;

    @SerializedName("Message")
    private String message;

    /**
     * Minutes after app start, as an integer string.
     */
    @SerializedName("Time_after_start")
    private String time_after_start;

    @SerializedName("Type")
    private String type;

    @SerializedName("Url_key")
    private String url_key;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getTime_after_start() {
        return time_after_start == null ? "" : time_after_start;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getUrl_key() {
        return url_key == null ? "" : url_key;
    }

}
