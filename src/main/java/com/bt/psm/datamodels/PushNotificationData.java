/*
 * Plain model of the push payload. With no SerializedName annotations, Gson matches JSON keys to
 * field names exactly, so renaming a field stops it from being filled.
 */
package com.bt.psm.datamodels;

/**
 * The GCM push payload (extra "data"). Field names are the JSON keys. Getters map null to "".
 */
public class PushNotificationData {

    /**
     * Flags arrive as strings, and a missing key reads as "" through the getter, so comparisons
     * need no null guard.
     */
    private String isBMSNotif;

    private String ad2cSrc;

    private String message;

    private String type;

    private String notiftype;

    private String id;

    private String referrer;

    private String url;

    private String urlkey;

    private String title;

    public String getIsBMSNotif() {
        return isBMSNotif == null ? "" : isBMSNotif;
    }

    public String getAd2cSrc() {
        return ad2cSrc == null ? "" : ad2cSrc;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getNotiftype() {
        return notiftype == null ? "" : notiftype;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getReferrer() {
        return referrer == null ? "" : referrer;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public String getUrlkey() {
        return urlkey == null ? "" : urlkey;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

}
