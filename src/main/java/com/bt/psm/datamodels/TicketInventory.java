/*
 * Holds a booked ticket together with merchandise inventory data as text fields. Gson fills them
 * from the JSON keys in the @SerializedName annotations, or the single constructor fills them from
 * its arguments. The constructor covers the ticket and login fields only. The item-wise quantity,
 * item-wise price, inventory amount and merchandise fields are set through their setters or by
 * deserialization. Every String getter replaces null with a fallback, empty text for most fields
 * and "false" for login_status, so readers never receive null.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class which contains booked ticket details 
 * 
 */
public class TicketInventory implements Serializable {
	
	private static final long serialVersionUID = 89539433545981608L;
	private int _id;
	/**
	 * Each annotated field is read from the JSON key named in its annotation, and every value,
	 * including amounts, quantities and statuses, stays as text that callers must parse before
	 * doing arithmetic.
	 */
	@SerializedName("TransId")
     private String trans_id;
	@SerializedName("BookingId")
     private String booking_id;
	@SerializedName("EventTitle")
     private String event_title;
	@SerializedName("Cinema_strName")
     private String cinema_str_name;
	@SerializedName("TransQty")
     private String trans_qty;
	@SerializedName("SeatInfo")
     private String seat_info;
	@SerializedName("TicketsAmt")
     private String tickets_amt;
	@SerializedName("BookingFee")
     private String booking_fee;
	@SerializedName("DeliveryFee")
     private String delivery_fee;
	@SerializedName("DiscountAmt")
     private String discount_amt;
	@SerializedName("AddCharges")
     private String add_charges;
	@SerializedName("BookingStamp")
     private String booking_stamp;
	@SerializedName("BookingStatus")
     private String booking_status;
	@SerializedName("PaymentStatus")
     private String payment_status;
	@SerializedName("Merchandise_Exists")
     private String merchandise_exists;
	@SerializedName("Total_Amt")
     private String total_amt;
	@SerializedName("Trans_Total")
     private String trans_total;
	@SerializedName("ShowDate")
     private String show_date;
	@SerializedName("ShowTime")
     private String show_time;
	@SerializedName("ShowDateTime")
     private String show_date_time;
     private String login_status;
     
     /**
      * These four fields are absent from the constructor, so an instance built with it keeps them
      * null and their getters return empty text until a setter or deserialization fills them.
      */
     @SerializedName("ItemWise_Qty")
     private String itemWise_Qty;
     @SerializedName("ItemWise_Price")
     private String itemWise_price;
     @SerializedName("InvAmt")
     private String invAmt;
     @SerializedName("Merchandise")
     private String merchandise;
     
     
	/**
	 * 
	 * @param _id: for ticket id
	 * @param trans_id: for transaction id
	 * @param booking_id: for book id
	 * @param event_title: for event title
	 * @param cinema_str_name: for cinema name
	 * @param trans_qty: for tracasaction qty
	 * @param seat_info: for seat info
	 * @param tickets_amt: for tickets
	 * @param booking_fee: for booking
	 * @param delivery_fee: for delivar
	 * @param discount_amt: for discounts
	 * @param add_charges: for add charges
	 * @param booking_stamp: for time stamp
	 * @param booking_status: for status
	 * @param payment_status: for payment
	 * @param merchandise_exists
	 * @param total_amt
	 * @param trans_total
	 * @param show_date
	 * @param show_time
	 * @param show_date_time
	 * @param login_status
	 */
	public TicketInventory(int _id, String trans_id, String booking_id, String event_title, String cinema_str_name, String trans_qty, 
			String seat_info, String tickets_amt, String booking_fee,
			String delivery_fee, String discount_amt, String add_charges, String booking_stamp, 
			String booking_status, String payment_status, String merchandise_exists, String total_amt, 
			String trans_total, String show_date, String show_time, String show_date_time,String login_status){
		
		// Assigns each argument to its field unchanged, nulls included; the getters apply the null
		// fallbacks later.
		this._id = _id;
		this.trans_id = trans_id;
		this.booking_id = booking_id;
		this.event_title = event_title;
		this.cinema_str_name = cinema_str_name;
		this.trans_qty = trans_qty;
		this.seat_info = seat_info;
		this.tickets_amt = tickets_amt;
		this.booking_fee = booking_fee;
		this.delivery_fee = delivery_fee;
		this.discount_amt = discount_amt;
		this.add_charges = add_charges;
		this.booking_stamp = booking_stamp;
		this.booking_status = booking_status;
		this.payment_status = payment_status;
		this.merchandise_exists = merchandise_exists;
		this.total_amt = total_amt;
		this.trans_total = trans_total;
		this.show_date = show_date;
		this.show_time = show_time;
		this.show_date_time = show_date_time;
		this.login_status = login_status;
	}
	/**
	 * Like the other String getters here, returns empty text in place of null so callers need no
	 * null check before display or concatenation.
	 */
	public String getTrans_id() {
		return trans_id == null ? "" : trans_id;
	}
	public void setTrans_id(String trans_id) {
		this.trans_id = trans_id;
	}
	public String getBooking_id() {
		return booking_id == null ? "" : booking_id;
	}
	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}
	public String getEvent_title() {
		return event_title == null ? "" : event_title;
	}
	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}
	public String getCinema_str_name() {
		return cinema_str_name == null ? "": cinema_str_name;
	}
	public void setCinema_str_name(String cinema_str_name) {
		this.cinema_str_name = cinema_str_name;
	}
	public String getTrans_qty() {
		return trans_qty == null ? "" : trans_qty;
	}
	public void setTrans_qty(String trans_qty) {
		this.trans_qty = trans_qty;
	}
	public String getSeat_info() {
		return seat_info == null ? "" : seat_info;
	}
	public void setSeat_info(String seat_info) {
		this.seat_info = seat_info;
	}
	public String getTickets_amt() {
		return tickets_amt == null ? "" : tickets_amt;
	}
	public void setTickets_amt(String tickets_amt) {
		this.tickets_amt = tickets_amt;
	}
	public String getBooking_fee() {
		return booking_fee == null ? "" : booking_fee;
	}
	public void setBooking_fee(String booking_fee) {
		this.booking_fee = booking_fee;
	}
	public String getDelivery_fee() {
		return delivery_fee == null ? "" : delivery_fee;
	}
	public void setDelivery_fee(String delivery_fee) {
		this.delivery_fee = delivery_fee;
	}
	public String getDiscount_amt() {
		return discount_amt == null ? "" : discount_amt;
	}
	public void setDiscount_amt(String discount_amt) {
		this.discount_amt = discount_amt;
	}
	public String getAdd_charges() {
		return add_charges == null ? "" : add_charges;
	}
	public void setAdd_charges(String add_charges) {
		this.add_charges = add_charges;
	}
	public String getBooking_stamp() {
		return booking_stamp == null ? "" : booking_stamp;
	}
	public void setBooking_stamp(String booking_stamp) {
		this.booking_stamp = booking_stamp;
	}
	public String getBooking_status() {
		return booking_status == null ? "" : booking_status;
	}
	public void setBooking_status(String booking_status) {
		this.booking_status = booking_status;
	}
	public String getPayment_status() {
		return payment_status == null ? "" : payment_status;
	}
	public void setPayment_status(String payment_status) {
		this.payment_status = payment_status;
	}
	public String getMerchandise_exists() {
		return merchandise_exists == null ? "" : merchandise_exists;
	}
	public void setMerchandise_exists(String merchandise_exists) {
		this.merchandise_exists = merchandise_exists;
	}
	public String getTotal_amt() {
		return total_amt == null ? "" : total_amt;
	}
	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}
	public String getTrans_total() {
		return trans_total == null ? "" : trans_total;
	}
	public void setTrans_total(String trans_total) {
		this.trans_total = trans_total;
	}
	public String getShow_date() {
		return show_date == null ? "" : show_date;
	}
	public void setShow_date(String show_date) {
		this.show_date = show_date;
	}
	public String getShow_time() {
		return show_time == null ? "" : show_time;
	}
	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}
	public String getShow_date_time() {
		return show_date_time == null ? "" : show_date_time;
	}
	public void setShow_date_time(String show_date_time) {
		this.show_date_time = show_date_time;
	}
	public void setLogin_status(String login_status) {
		this.login_status = login_status;
	}
	public String getLogin_status() {
		// Falls back to the text "false" rather than empty text, so a missing status compares
		// equal to "false" as a string.
		return login_status == null ? "false" : login_status;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int get_id() {
		// Primitive field, so no null fallback applies; an unassigned id reads as 0.
		return _id;
	}
	public void setItemWise_Qty(String itemWise_Qty) {
		this.itemWise_Qty = itemWise_Qty;
	}
	/**
	 * Item-wise quantity is kept as one string with no parsing in this class; null reads as empty
	 * text.
	 */
	public String getItemWise_Qty() {
		return itemWise_Qty == null ? "" : itemWise_Qty;
	}
	public void setItemWise_price(String itemWise_price) {
		this.itemWise_price = itemWise_price;
	}
	public String getItemWise_price() {
		// Item-wise price is likewise a single unparsed string, empty when unset.
		return itemWise_price == null ? "" : itemWise_price;
	}
	public void setInvAmt(String invAmt) {
		this.invAmt = invAmt;
	}
	public String getInvAmt() {
		// Returns empty text when no inventory amount was set or deserialized.
		return invAmt == null ? "" : invAmt;
	}
	public String getMerchandise() {
		// Returns empty text when no merchandise value was set or deserialized.
		return merchandise == null ? "" : merchandise;
	}
	public void setMerchandise(String merchandise) {
		this.merchandise = merchandise;
	}

}
