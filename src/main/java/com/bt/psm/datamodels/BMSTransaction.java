/*
 * Holds one booking transaction's identifiers, quantity and total in private fields with no JSON
 * key mapping, so it is filled through setters. It is Serializable so the whole record can be
 * passed along. String getters return "" instead of null, and the int and float fields read 0
 * until set.
 */
package com.bt.psm.datamodels;

import java.io.Serializable;

public class BMSTransaction implements Serializable {

	private static final long serialVersionUID = -1575865516920100784L;
	
	private String TransactionId;
	private String EventCode;
	private String EventTitle;
	private String ShowDateCode;
	private String ShowDateDisplay;
	private String VenueCode;
	private String SessionId;
	private String CategoryCode;
	private int QuantitySelected;
	private String BookingId;
	/**
	 * Kept as a float, which stores amounts in binary, so a value such as 0.1 is held only
	 * approximately.
	 */
	private float TotalAmount;
	private String EventTypeCode;
	
	public String getTransactionId() {
		// Each string getter in this class follows the same rule. Null comes back as "", so a
		// field never set cannot be told apart from one set to "".
		return TransactionId == null ? "" : TransactionId;
	}
	public void setTransactionId(String transactionId) {
		TransactionId = transactionId;
	}
	public String getEventCode() {
		return EventCode == null ? "" : EventCode;
	}
	public void setEventCode(String eventCode) {
		EventCode = eventCode;
	}
	public String getEventTitle() {
		return EventTitle == null ? "" : EventTitle;
	}
	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}
	public String getShowDateCode() {
		return ShowDateCode == null ? "" : ShowDateCode;
	}
	public void setShowDateCode(String showDateCode) {
		ShowDateCode = showDateCode;
	}
	public String getShowDateDisplay() {
		return ShowDateDisplay == null ? "" : ShowDateDisplay;
	}
	public void setShowDateDisplay(String showDateDisplay) {
		ShowDateDisplay = showDateDisplay;
	}
	public String getVenueCode() {
		return VenueCode == null ? "" : VenueCode;
	}
	public void setVenueCode(String venueCode) {
		VenueCode = venueCode;
	}
	public String getSessionId() {
		return SessionId == null ? "" : SessionId;
	}
	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}
	public String getCategoryCode() {
		return CategoryCode == null ? "" : CategoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		CategoryCode = categoryCode;
	}
	public int getQuantitySelected() {
		// Returns the raw int, so 0 can mean either that nothing was set or that the quantity is
		// zero.
		return QuantitySelected;
	}
	public void setQuantitySelected(int quantitySelected) {
		QuantitySelected = quantitySelected;
	}
	public String getBookingId() {
		return BookingId == null ? "" : BookingId;
	}
	public void setBookingId(String bookingId) {
		BookingId = bookingId;
	}
	public float getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(float totalAmount) {
		TotalAmount = totalAmount;
	}
	public String getEventTypeCode() {
		return EventTypeCode == null ? "" : EventTypeCode;
	}
	public void setEventTypeCode(String eventTypeCode) {
		EventTypeCode = eventTypeCode;
	}
	
}
