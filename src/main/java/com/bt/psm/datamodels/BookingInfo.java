/*
 * Gathers a booking's order summary, session orders, inventory and additional charges parsed from
 * JSON. It also keeps state with no @SerializedName, which Gson matches by field name: a booking
 * alert, transaction data, an offer card number, offer and payment flags, and a retry count. List
 * getters return a new empty list when the key was absent, so callers can iterate without a null
 * check. Anything added to that temporary list is not stored, so use the setters to keep a list.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingInfo implements Serializable {

	/**
	 * Public and starts at 1 for each object built through the constructor. Any caller can read or
	 * change it directly.
	 */
	public int retryCounter = 1; // This will keep count of transaction retries
	// at end.
	private static final long serialVersionUID = -5841021155483322021L;

	@SerializedName("Summary")
	private ArrayList<OrderSummary> arlSummary;

	@SerializedName("SessionOrder")
	private ArrayList<SessionOrder> arlSessionOrder;

	@SerializedName("Inventory")
	private ArrayList<Inventory> arlInventory;

	@SerializedName("AddChgs")
	private ArrayList<AddCharges> arlAddCharges;

	/**
	 * The fields from here down are stored only through their setters. Their getters give "",
	 * false or the stored value.
	 */
	private String bookingAlert;

	// Various checks
	private String transData;
	private boolean isOfferApplied;
	private String offerCardNo;
	private boolean isPaymentDone;

	public ArrayList<OrderSummary> getArlSummary() {
		return arlSummary == null ? new ArrayList<OrderSummary>() : arlSummary;
	}

	public void setArlSummary(ArrayList<OrderSummary> arlSummary) {
		this.arlSummary = arlSummary;
	}

	public ArrayList<SessionOrder> getArlSessionOrder() {
		return arlSessionOrder == null ? new ArrayList<SessionOrder>()
				: arlSessionOrder;
	}

	public void setArlSessionOrder(ArrayList<SessionOrder> arlSessionOrder) {
		this.arlSessionOrder = arlSessionOrder;
	}

	public ArrayList<Inventory> getArlInventory() {
		return arlInventory == null ? new ArrayList<Inventory>() : arlInventory;
	}

	public void setArlInventory(ArrayList<Inventory> arlInventory) {
		this.arlInventory = arlInventory;
	}

	public ArrayList<AddCharges> getArlAddCharges() {
		return arlAddCharges == null ? new ArrayList<AddCharges>()
				: arlAddCharges;
	}

	public void setArlAddCharges(ArrayList<AddCharges> arlAddCharges) {
		this.arlAddCharges = arlAddCharges;
	}

	public String getBookingAlert() {
		return bookingAlert == null ? "" : bookingAlert;
	}

	public void setBookingAlert(String bookingAlert) {
		this.bookingAlert = bookingAlert;
	}

	public String getTransData() {
		return transData == null ? "" : transData;
	}

	public void setTransData(String transData) {
		this.transData = transData;
	}

	public boolean isOfferApplied() {
		// Returns the stored flag, which is false until setOfferApplied(true) is called.
		return isOfferApplied ? true : false;
	}

	public void setOfferApplied(boolean isOfferApplied) {
		this.isOfferApplied = isOfferApplied;
	}

	public String getOfferCardNo() {
		return offerCardNo == null ? "" : offerCardNo;
	}

	public void setOfferCardNo(String offerCardNo) {
		this.offerCardNo = offerCardNo;
	}

	public boolean isPaymentDone() {
		// Returns the stored flag, which is false until setPaymentDone(true) is called.
		return isPaymentDone ? true : false;
	}

	public void setPaymentDone(boolean isPaymentDone) {
		this.isPaymentDone = isPaymentDone;
	}
}
