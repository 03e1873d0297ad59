/*
 * Wraps the arrPaymentDetail array of a payment-options reply as a list of PayOption. When the key
 * is absent, the getter hands back a fresh empty list that is not stored.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentOptionResponse implements Serializable {

    private static final long serialVersionUID = -7666526466847975584L;

    @SerializedName("arrPaymentDetail")
    private ArrayList<PayOption> paymentOptions;

    public ArrayList<PayOption> getPaymentOptions() {
        return paymentOptions == null ? new ArrayList<PayOption>() : paymentOptions;
    }

    public void setPaymentOptions(ArrayList<PayOption> paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

}
