/*
 * Holds an order's amount breakdown as Gson parses it from upper-case JSON keys: ticket, food and
 * booking-fee amounts, a discount amount with its text, and the total. Every value stays a string,
 * and each getter turns a missing one into an empty string.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Discount implements Serializable {
	private static final long serialVersionUID = 5859581759788687890L;
	
	/**
	 * Gson matches keys case-sensitively, so these must stay upper-case as the payload sends them.
	 */
	@SerializedName("TICKETSAMT")
	private String ticketAmount;
	@SerializedName("FOODAMT")
	private String foodAmount;
	@SerializedName("BOOKINGFEE")
	private String bookingfee;
	@SerializedName("DISCOUNTAMT")
	private String discountAmount;
	@SerializedName("DISCOUNTTEXT")
	private String discountText;
	@SerializedName("TOTALAMT")
	private String totalAmount;

	/**
	 * Unlike Category.getPrice, the amounts come back exactly as received, with no decimal
	 * formatting, and nothing here adds the parts up to check the total.
	 */
	public String getTicketAmount() {
		return (ticketAmount== null) ? "" : ticketAmount;
	}
	public void setTicketAmount(String ticketAmount) {
		this.ticketAmount = ticketAmount;
	}
	public String getFoodAmount() {
		return (foodAmount== null) ? "" :foodAmount;
	}
	public void setFoodAmount(String foodAmount) {
		this.foodAmount = foodAmount;
	}
	public String getBookingfee() {
		return (bookingfee== null) ? "" :bookingfee;
	}
	public void setBookingfee(String bookingfee) {
		this.bookingfee = bookingfee;
	}
	public String getDiscountAmount() {
		return (discountAmount== null) ? "" : discountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getDiscountText() {
		return (discountText== null) ? "" : discountText;
	}
	public void setDiscountText(String discountText) {
		this.discountText = discountText;
	}
	public String getTotalAmount() {
		return (totalAmount== null) ? "" : totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	
	
}
