/*
 * Mirrors BookingInfo but reads the same keys, "Summary", "SessionOrder" and "Inventory", into
 * TransSummary, SessionTrans and InventoryTrans lists. The "AddChgs" list of AddCharges is shared
 * with BookingInfo, and this class has no retry counter. Getters follow the same rules: "" for
 * null strings and a new empty list for a null list.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BookingInfoTrans implements Serializable {

	/**
	 * Shares the same serialVersionUID value as BookingInfo. Java serialization still tells the
	 * two apart by class name.
	 */
	private static final long serialVersionUID = -5841021155483322021L;

	@SerializedName("Summary")
	private ArrayList<TransSummary> arlSummary;

	/**
	 * The "SessionOrder" key fills a list of SessionTrans here, not SessionOrder, so each JSON
	 * element is read into SessionTrans fields.
	 */
	@SerializedName("SessionOrder")
	private ArrayList<SessionTrans> arlSessionTrans;

	@SerializedName("Inventory")
	private ArrayList<InventoryTrans> arlInventory;

	@SerializedName("AddChgs")
	private ArrayList<AddCharges> arlAddCharges;

	private String bookingAlert;

	// Various checks
	private String transData;
	private boolean isOfferApplied;
	private String offerCardNo;
	private boolean isPaymentDone;

	public ArrayList<TransSummary> getArlSummary() {
		return arlSummary == null ? new ArrayList<TransSummary>() : arlSummary;
	}

	public void setArlSummary(ArrayList<TransSummary> arlSummary) {
		this.arlSummary = arlSummary;
	}

	public ArrayList<SessionTrans> getArlSessionTrans() {
		return arlSessionTrans == null ? new ArrayList<SessionTrans>()
				: arlSessionTrans;
	}

	public void setArlSessionTrans(ArrayList<SessionTrans> arlSessionTrans) {
		this.arlSessionTrans = arlSessionTrans;
	}

	public ArrayList<InventoryTrans> getArlInventory() {
		return arlInventory == null ? new ArrayList<InventoryTrans>()
				: arlInventory;
	}

	public void setArlInventory(ArrayList<InventoryTrans> arlInventory) {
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
		// False until setOfferApplied(true) is called; isPaymentDone works the same way with
		// setPaymentDone.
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
		return isPaymentDone ? true : false;
	}

	public void setPaymentDone(boolean isPaymentDone) {
		this.isPaymentDone = isPaymentDone;
	}
}
