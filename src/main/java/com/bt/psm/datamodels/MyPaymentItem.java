/*
 * Groups a list of MyPayment records from the arrPaymentDetails key with a status string, and both
 * getters replace null with an empty value.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyPaymentItem {
	@SerializedName("arrPaymentDetails")
	private ArrayList<MyPayment> arrMyPayments;
	@SerializedName("Status")
	private String status;

	/**
	 * A null list yields a fresh empty list on each call, so items added to it are not stored.
	 */
	public ArrayList<MyPayment> getArrMyPayments() {
		return arrMyPayments == null ? new ArrayList<MyPayment>() : arrMyPayments;
	}

	public void setArrMyPayments(ArrayList<MyPayment> arrMyPayments) {
		this.arrMyPayments = arrMyPayments;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
