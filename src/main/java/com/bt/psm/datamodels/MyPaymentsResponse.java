/*
 * Adds the strData array to TransResponse, which Gson reads as a list of MyPaymentItem groups,
 * each holding its own payments and status.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyPaymentsResponse   extends TransResponse
{
	private static final long serialVersionUID = 1234559633522864328L;

	@SerializedName("strData")
	private ArrayList<MyPaymentItem> myPaymentItems;

	public ArrayList<MyPaymentItem> getMyPayments() {
		return myPaymentItems == null ? new ArrayList<MyPaymentItem>() : myPaymentItems;
	}

	public void setMyPayments(ArrayList<MyPaymentItem> myPaymentItems) {
		this.myPaymentItems = myPaymentItems;
	}
}
