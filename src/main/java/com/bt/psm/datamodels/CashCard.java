/*
 * Gson model of one cash card payment option. Each value is a string keyed by the serialized
 * names, apart from the list of server-described input fields the card asks for.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cash card inside a PayOption's "arrCashCard" list. Getters map null to "" or to a new,
 * unstored empty list.
 */
public class CashCard implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized copies readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5520913468250744130L;

    @SerializedName("strCashCardCode")
    private String code;

    @SerializedName("strCashCardName")
    private String name;

    /**
     * Each entry describes one input to collect for this card.
     */
    @SerializedName("textfield")
    private ArrayList<TextField> arlFields;

    @SerializedName("ImgUrl")
    private String imgUrl;

    @SerializedName("PayString")
    private String payString;

    @SerializedName("strCashCardDesc")
    private String payDescription;

    @SerializedName("strCashCardTermsURL")
    private String payTermsURL;

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * When the list is absent, each call builds a fresh list, so anything added to it is lost.
     */
    public ArrayList<TextField> getArlFields() {
        return arlFields == null ? new ArrayList<TextField>() : arlFields;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public String getPayString() {
        return payString == null ? "" : payString;
    }

    public String getPayDescription() {
        return payDescription == null ? "" : payDescription;
    }

    public String getPayTermsURL() {
        return payTermsURL == null ? "" : payTermsURL;
    }

}
