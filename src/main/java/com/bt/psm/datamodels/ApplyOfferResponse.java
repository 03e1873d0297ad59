/*
 * Extends TransResponse with the discounts read from the "strData" key. The getter returns a new
 * empty list when that key was absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplyOfferResponse extends TransResponse {

	private static final long serialVersionUID = 1234559633522864328L;

	@SerializedName("strData")
	private ArrayList<Discount> arlDiscount;

	public ArrayList<Discount> getDiscounts() {
		return arlDiscount == null ? new ArrayList<Discount>() : arlDiscount;
	}

	public void setDiscounts(ArrayList<Discount> arlDiscount) {
		this.arlDiscount = arlDiscount;
	}

}
