package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One accepted card brand of the card PayOption, element of its "arrCardDetails" list. Getters
 * map null to "".
 */
public class CardDetails implements Serializable {

    private static final long serialVersionUID = -2391455809836417206L;

    /**
     * Brand name: VISA, MASTERCARD, AMEX, MAESTRO, DISCOVER or RUPAY.
     */
    @SerializedName("strName")
    private String name;

    @SerializedName("strType")
    private String type;

    @SerializedName("PayString")
    private String payString;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getPayString() {
        return payString == null ? "" : payString;
    }

    public void setPayString(String payString) {
        this.payString = payString;
    }

}
