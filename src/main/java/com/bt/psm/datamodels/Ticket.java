/*
 * Holds one booked ticket as text fields. Gson fills them from the JSON keys named in the
 * @SerializedName annotations, or callers fill them through either constructor. Every String
 * getter turns a null field into a fallback, so readers never see null: empty text for most fields
 * and "N" for isFromSameDevice. The show_date and show_time fields feed the two derived values.
 * getFormatedDate parses them together and reformats them for display, and getTimestampFromDate
 * parses them the same way into epoch milliseconds. Both log the combined text and swallow parse
 * errors, returning "" or 0 instead.
 */
package com.bt.psm.datamodels;

import com.bt.psm.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Model class which contains booked ticket details
 * 
 */

public class Ticket implements Serializable {
	private static final long serialVersionUID = 89539433545981608L;
	private int _id;
	/**
	 * Each annotated field takes its value from the JSON key given in the annotation rather than
	 * from the field name, and all amounts, counts, statuses and flags are kept as raw text, so
	 * any arithmetic or comparison has to parse them first.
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
     /**
      * Starts as "N", but both constructors overwrite it with their argument, which may be null;
      * getIsFromSameDevice maps null back to "N", so a reader sees "N" either way.
      */
     private String isFromSameDevice="N";
    /**
     * These four fields use JSON keys spelled like the field names, and each constructor assigns
     * them from its last four parameters in order: TPIN, event type, barcode text and QR code
     * text.
     */
    @SerializedName("Trans_strTPIN")
     private String Trans_strTPIN;
    @SerializedName("Event_strType")
     private String Event_strType;
    @SerializedName("Trans_strBarcodeText")
     private String Trans_strBarcodeText;
    @SerializedName("Trans_strQRCodeText")
     private String Trans_strQRCodeText;
	
	/**
	 * 
	 * @param _id : for ticket id
	 * @param trans_id : for trasaction id
	 * @param booking_id : for booking id
	 * @param event_title: for event title
	 * @param cinema_str_name: for cinema name
	 * @param trans_qty: for transaction qty
	 * @param seat_info: for seat info
	 * @param tickets_amt: for tickets
	 * @param booking_fee: for booking
	 * @param delivery_fee: for delivar
	 * @param discount_amt: for discounts
	 * @param add_charges: for ad charges
	 * @param booking_stamp: for timestamp
	 * @param booking_status: for status
	 * @param payment_status: for payment
	 * @param merchandise_exists
	 * @param total_amt
	 * @param trans_total
	 * @param show_date
	 * @param show_time
	 * @param show_date_time
	 */
	public Ticket(int _id, String trans_id, String booking_id, String event_title, String cinema_str_name, String trans_qty, 
			String seat_info, String tickets_amt, String booking_fee,
			String delivery_fee, String discount_amt, String add_charges, String booking_stamp, 
			String booking_status, String payment_status, String merchandise_exists, String total_amt, 
			String trans_total, String show_date, String show_time, String show_date_time,String isFromSameDevice,
			String trans_str_tpin,String event_type,String trans_barcode_text,String trans_qrcode_text){
		
		// Copies every argument straight into the matching field with no checks, so nulls are
		// stored as given and only replaced at read time by the getters.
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
		this.isFromSameDevice = isFromSameDevice;
		this.Trans_strTPIN = trans_str_tpin;
		this.Event_strType = event_type;
		this.Trans_strBarcodeText = trans_barcode_text;
		this.Trans_strQRCodeText = trans_qrcode_text;
		
	}
	/**
	 * 
	 * @param trans_id : for trasaction id
	 * @param booking_id : for booking id
	 * @param event_title: for event title
	 * @param cinema_str_name: for cinema name
	 * @param trans_qty: for transaction qty
	 * @param seat_info: for seat info
	 * @param tickets_amt: for tickets
	 * @param booking_fee: for booking
	 * @param delivery_fee: for delivar
	 * @param discount_amt: for discounts
	 * @param add_charges: for ad charges
	 * @param booking_stamp: for timestamp
	 * @param booking_status: for status
	 * @param payment_status: for payment
	 * @param merchandise_exists
	 * @param total_amt
	 * @param trans_total
	 * @param show_date
	 * @param show_time
	 * @param show_date_time
	 */
	public Ticket(String trans_id, String booking_id, String event_title, String cinema_str_name, String trans_qty, 
			String seat_info, String tickets_amt, String booking_fee,
			String delivery_fee, String discount_amt, String add_charges, String booking_stamp, 
			String booking_status, String payment_status, String merchandise_exists, String total_amt, 
			String trans_total, String show_date, String show_time, String show_date_time,String isFromSameDevice,
			String trans_str_tpin,String event_type,String trans_barcode_text,String trans_qrcode_text){
		
		// Same assignments as the first constructor except _id, which keeps its default of 0 until
		// set_id is called.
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
		this.isFromSameDevice = isFromSameDevice;
		this.Trans_strTPIN = trans_str_tpin;
		this.Event_strType = event_type;
		this.Trans_strBarcodeText = trans_barcode_text;
		this.Trans_strQRCodeText = trans_qrcode_text;
		
	}
	
	/**
	 * Like every String getter in this class, returns empty text instead of null so callers can
	 * display or concatenate the value without a null check.
	 */
	public String getTrans_strQRCodeText() {
		return Trans_strQRCodeText == null ? "" : Trans_strQRCodeText;
	}
	
	public void setTrans_strQRCodeText(String trans_strQRCodeText) {
		Trans_strQRCodeText = trans_strQRCodeText;
	}
	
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
	
	public void set_id(int _id) {
		this._id = _id;
	}
	/**
	 * Primitive field, so unlike the String getters there is no null fallback; an unassigned id
	 * reads as 0.
	 */
	public int get_id() {
		return _id;
	}
	
	public String getIsFromSameDevice() {
		// The fallback here is "N" rather than empty text, matching the field's starting value, so
		// a null set through the setter or a constructor still reads as "N".
		return isFromSameDevice == null ? "N" : isFromSameDevice;
	}
	public void setIsFromSameDevice(String isFromSameDevice) {
		this.isFromSameDevice = isFromSameDevice;
	}

	
	/**
	 * formats show date and time for display
	 * @return upper-case formatted date, or empty string if it cannot be parsed
	 */
	public String getFormatedDate(){
		// Both parts must be present; if either is null the method skips parsing and returns empty
		// text.
		if(show_date != null && show_time != null){
			// Joins date and time with one space so the text matches the parse pattern, for
			// example a date in dd-MMM-yyyy form followed by a time such as 07:30PM.
			String selectedGridDate =  show_date+" "+show_time;
			Date date = null;
	        try {
	            // The pattern reads a two-digit day, an abbreviated month name, a four-digit year,
	            // then a 12-hour clock with an AM/PM marker; Locale.US makes month and marker
	            // names parse in English whatever the device locale is.
	            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mma",Locale.US);
	            Logger.i("selected_date", "selected grid date "+selectedGridDate);
	            // Text that does not fit the pattern throws a ParseException here, which the catch
	            // below absorbs.
	            date = formatter.parse(selectedGridDate);
	            // The display pattern adds the abbreviated weekday name and drops the year,
	            // keeping the 12-hour time and its AM/PM marker.
	            DateFormat reqformatter = new SimpleDateFormat("EEE MMM dd, hh:mma",Locale.US);
	            String shodate = reqformatter.format(date);
	            // Upper-casing with Locale.US gives the same result on every device, so a weekday
	            // such as Sat becomes SAT while a time such as 07:30PM is unchanged.
	            return shodate.toUpperCase(Locale.US);
	        }catch (Exception e) {
	        	// Errors are only printed; control falls through to the empty-text return, so
	        	// callers get "" for both missing and unparsable input.
	        	e.printStackTrace();
	        }
		}
		
		return "";
	}
	
	/**
	 * converting date to timestamp
	 * @return
	 */
	public long getTimestampFromDate(){
		// Zero is returned whenever either part is null or parsing fails, so callers that need to
		// skip such tickets have to test for 0.
		long timestamp = 0; 
		if(show_date != null && show_time != null){
			String selectedGridDate =  show_date+" "+show_time;
	        try {
	            // Uses the same input pattern and locale as getFormatedDate, so text that formats
	            // there also converts here.
	            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mma",Locale.US);
	            Logger.i("selected_date", "selected grid date "+selectedGridDate);
	            // The calendar uses the device's default time zone, as the formatter does by
	            // default, so the show text is read as local time.
	            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
	            Date date = null;
	            date = formatter.parse(selectedGridDate);
	            // Loading the parsed Date into the calendar and reading it back yields the same
	            // instant as milliseconds since the epoch.
	            cal.setTime(date);
	            Logger.i("selected_date", "selected grid date "+cal.getTimeInMillis());
	            timestamp = cal.getTimeInMillis();
	        }catch (Exception e) {
	        	// As in getFormatedDate, the failure is only printed and the method returns the
	        	// initial 0.
	        	e.printStackTrace();
	        }
 		}
		return timestamp;
	}
	public String getTrans_strBarcodeText() {
		// Returns empty text when no barcode text was supplied.
		return Trans_strBarcodeText == null ? "" :Trans_strBarcodeText ;
	}
	public void setTrans_strBarcodeText(String trans_strBarcodeText) {
		Trans_strBarcodeText = trans_strBarcodeText;
	}
	public String getEvent_strType() {
		return Event_strType == null ? "" : Event_strType;
	}
	public void setEvent_strType(String event_strType) {
		Event_strType = event_strType;
	}
	public String getTrans_strTPIN() {
		return Trans_strTPIN == null ? "" : Trans_strTPIN;
	}
	public void setTrans_strTPIN(String trans_strTPIN) {
		Trans_strTPIN = trans_strTPIN;
	}

}
