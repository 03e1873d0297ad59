package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved (QuikPay) payment of the member, element of "arrPaymentDetails". Getters map null to
 * "". Natural order is by type, ignoring case, so saved cards ("CD") come before saved net
 * banking ("NB").
 */
public class MyPayment implements Serializable, Comparable<MyPayment> {

    private static final long serialVersionUID = 7342056188130792644L;

    /**
     * "CD" saved card or "NB" saved net banking.
     */
    @SerializedName("strType")
    private String type;

    /**
     * Card brand (VISA, MASTERCARD, AMEX, MAESTRO, RUPAY, DISCOVER) or bank code.
     */
    @SerializedName("strPayTypeCode")
    private String payTypeCode;

    @SerializedName("strCardId")
    private String cardId;

    @SerializedName("strDescription")
    private String description;

    /**
     * Card expiry, yyyy-MM.
     */
    @SerializedName("strExpiry")
    private String expiry;

    /**
     * Pipe list holding "cardno=<masked number>|".
     */
    @SerializedName("strAdditionalDetails")
    private String additionalDetails;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getPayTypeCode() {
        return payTypeCode == null ? "" : payTypeCode;
    }

    public String getCardId() {
        return cardId == null ? "" : cardId;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getExpiry() {
        return expiry == null ? "" : expiry;
    }

    public String getAdditionalDetails() {
        return additionalDetails == null ? "" : additionalDetails;
    }

    @Override
    public int compareTo(MyPayment another) {
        return getType().compareToIgnoreCase(another.getType());
    }

}
