package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An input field described by the server for payment and offer forms. Getters map null to "",
 * except getLength, which maps null or "" to "0" because callers parse it as an int.
 */
public class TextField implements Serializable {

    private static final long serialVersionUID = -5164278013392470216L;

    /**
     * text, password or numeric.
     */
    @SerializedName("strType")
    private String type;

    @SerializedName("strTitle")
    private String title;

    /**
     * Maximum input length, a decimal integer string.
     */
    @SerializedName("strLength")
    private String length;

    @SerializedName("strIsReadOnly")
    private String isReadOnly;

    @SerializedName("strIsHidden")
    private String isHidden;

    /**
     * Prefill keyword: USERMOBILE, USEREMAIL, UDID or IMEI.
     */
    @SerializedName("strValue")
    private String value;

    @SerializedName("strRegex")
    private String regex;

    @SerializedName("strAlertMessage")
    private String alertMessage;

    @SerializedName("strParamName")
    private String paramName;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getLength() {
        return length == null || length.trim().length() == 0 ? "0" : length.trim();
    }

    public String getIsReadOnly() {
        return isReadOnly == null ? "" : isReadOnly;
    }

    public String getIsHidden() {
        return isHidden == null ? "" : isHidden;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public String getRegex() {
        return regex == null ? "" : regex;
    }

    public String getAlertMessage() {
        return alertMessage == null ? "" : alertMessage;
    }

    public String getParamName() {
        return paramName == null ? "" : paramName;
    }

}
