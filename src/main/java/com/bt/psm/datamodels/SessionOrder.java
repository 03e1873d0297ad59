/*
 * Holds one order's venue, event, show-time, seat, quantity and price values as strings, filled by
 * Gson from the SerializedName keys and marked Serializable. Getters turn a null field into "" and
 * setters store whatever they receive. getFormatedDate alone derives a value: it joins the show
 * date and time, parses them in one fixed pattern and rewrites them in a shorter upper-case form,
 * or returns "" when that fails.
 */
package com.bt.psm.datamodels;

import com.bt.psm.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SessionOrder implements Serializable {

	
	/**
	 * Fixed serialization version; changing it makes instances serialized under the current value
	 * unreadable.
	 */
	private static final long serialVersionUID = 841416338160176339L;
	@SerializedName("Venue_strCode")
	private String Venue_strCode;
	/**
	 * Gson reads either key, with or without the trailing colon, but writes the primary name, so
	 * output JSON carries "Session_lngSessionId:" with the colon.
	 */
	@SerializedName(value = "Session_lngSessionId:", alternate = {"Session_lngSessionId"})
	private String Session_lngSessionId;
	@SerializedName("Venue_strName")
	private String Venue_strName;
	@SerializedName("Venue_strLocation")
	private String Venue_strLocation;
	@SerializedName("Event_strName")
	private String Event_strName;
	@SerializedName("Event_strShortName")
	private String Event_strShortName;
	@SerializedName("Order_dtmShowStamp")
	private String Order_dtmShowStamp;
	@SerializedName("Order_dtmShowDate")
	private String Order_dtmShowDate;
	@SerializedName("Order_dtmShowTime")
	private String Order_dtmShowTime;
	@SerializedName("Order_strSeatInfo")
	private String Order_strSeatInfo;
	/**
	 * Same dual-key mapping: either spelling is read, and the colon form is written.
	 */
	@SerializedName(value = "Order_strSeatData:", alternate = {"Order_strSeatData"})
	private String Order_strSeatData;
	@SerializedName("Event_strSKUCode")
	private String Event_strSKUCode;
	/**
	 * Quantity and money amounts stay as the raw JSON strings; nothing in this class converts them
	 * to numbers.
	 */
	@SerializedName("Order_intQuantity")
	private String Order_intQuantity;
	@SerializedName("Order_mnyTicketsTotal")
	private String Order_mnyTicketsTotal;
	@SerializedName("Order_strTicketsTotal")
	private String Order_strTicketsTotal;
	@SerializedName("Event_strCode")
	private String Event_strCode;
	@SerializedName("Ticket_strType")
	private String Ticket_strType;
	@SerializedName(value = "Ticket_mnyPrice:", alternate = {"Ticket_mnyPrice"})
	private String Ticket_mnyPrice;
	
	
	
	
	/**
	 * Every getter here follows this pattern: an absent or JSON-null value reads as "", so callers
	 * need no null checks but cannot tell a missing field from an empty one.
	 */
	public String getVenue_strCode() {
		
		return Venue_strCode==null?"":Venue_strCode;
	}
	public void setVenue_strCode(String venue_strCode) {
		Venue_strCode = venue_strCode;
	}
	public String getSession_lngSessionId() {
		
		return Session_lngSessionId==null?"":Session_lngSessionId;
	}
	public void setSession_lngSessionId(String session_lngSessionId) {
		Session_lngSessionId = session_lngSessionId;
	}
	public String getVenue_strName() {
		
		return Venue_strName==null?"":Venue_strName;
	}
	public void setVenue_strName(String venue_strName) {
		Venue_strName = venue_strName;
	}
	public String getVenue_strLocation() {
		
		return Venue_strLocation==null?"":Venue_strLocation;
	}
	public void setVenue_strLocation(String venue_strLocation) {
		Venue_strLocation = venue_strLocation;
	}
	public String getEvent_strName() {
		
		return Event_strName==null?"":Event_strName;
	}
	public void setEvent_strName(String event_strName) {
		Event_strName = event_strName;
	}
	public String getEvent_strShortName() {
		
		return Event_strShortName==null?"":Event_strShortName;
	}
	public void setEvent_strShortName(String event_strShortName) {
		Event_strShortName = event_strShortName;
	}
	public String getOrder_dtmShowStamp() {
		
		return Order_dtmShowStamp==null?"":Order_dtmShowStamp;
	}
	public void setOrder_dtmShowStamp(String order_dtmShowStamp) {
		Order_dtmShowStamp = order_dtmShowStamp;
	}
	public String getOrder_dtmShowDate() {
		
		return Order_dtmShowDate==null?"":Order_dtmShowDate;
	}
	public void setOrder_dtmShowDate(String order_dtmShowDate) {
		Order_dtmShowDate = order_dtmShowDate;
	}
	public String getOrder_dtmShowTime() {
		
		return Order_dtmShowTime==null?"":Order_dtmShowTime;
	}
	public void setOrder_dtmShowTime(String order_dtmShowTime) {
		Order_dtmShowTime = order_dtmShowTime;
	}
	public String getOrder_strSeatInfo() {
		
		return Order_strSeatInfo==null?"":Order_strSeatInfo;
	}
	public void setOrder_strSeatInfo(String order_strSeatInfo) {
		Order_strSeatInfo = order_strSeatInfo;
	}
	public String getOrder_strSeatData() {
		
		return Order_strSeatData==null?"":Order_strSeatData;
	}
	public void setOrder_strSeatData(String order_strSeatData) {
		Order_strSeatData = order_strSeatData;
	}
	public String getEvent_strSKUCode() {
		
		return Event_strSKUCode==null?"":Event_strSKUCode;
	}
	public void setEvent_strSKUCode(String event_strSKUCode) {
		Event_strSKUCode = event_strSKUCode;
	}
	public String getOrder_intQuantity() {
		
		return Order_intQuantity==null?"":Order_intQuantity;
	}
	public void setOrder_intQuantity(String order_intQuantity) {
		Order_intQuantity = order_intQuantity;
	}
	public String getOrder_mnyTicketsTotal() {
		
		return Order_mnyTicketsTotal==null?"":Order_mnyTicketsTotal;
	}
	public void setOrder_mnyTicketsTotal(String order_mnyTicketsTotal) {
		Order_mnyTicketsTotal = order_mnyTicketsTotal;
	}
	public String getOrder_strTicketsTotal() {
		
		return Order_strTicketsTotal==null?"":Order_strTicketsTotal;
	}
	public void setOrder_strTicketsTotal(String order_strTicketsTotal) {
		Order_strTicketsTotal = order_strTicketsTotal;
	}
	public String getEvent_strCode() {
		
		return Event_strCode==null?"":Event_strCode;
	}
	public void setEvent_strCode(String event_strCode) {
		Event_strCode = event_strCode;
	}
	public String getTicket_strType() {
		
		return Ticket_strType==null?"":Ticket_strType;
	}
	public void setTicket_strType(String ticket_strType) {
		Ticket_strType = ticket_strType;
	}
	public String getTicket_mnyPrice() {
		
		return Ticket_mnyPrice==null?"":Ticket_mnyPrice;
	}
	public void setTicket_mnyPrice(String ticket_mnyPrice) {
		Ticket_mnyPrice = ticket_mnyPrice;
	}
	
	
	/**
	 * Only the separate date and time fields are used, not Order_dtmShowStamp. The year is dropped
	 * and the month moves ahead of the day, giving weekday, month, day, then time.
	 */
	public String getFormatedDate() {

		String shodate;
		String selectedGridDate;
		
		// Reads the raw fields rather than the getters, so a null part goes straight to the empty
		// return; an empty-string part still gets through and fails in parse instead.
		if(Order_dtmShowDate !=null && Order_dtmShowTime !=null){
		
		selectedGridDate= Order_dtmShowDate + " "
			+ Order_dtmShowTime;
		
		try {
			
			DateFormat formatter;
			// Expected input is an abbreviated weekday, a comma, a two-digit day, a short month
			// name, a comma, a four-digit year, a space, then a 12-hour time with the AM/PM marker
			// right after the minutes. Locale.US keeps day, month and AM/PM names in English
			// whatever the device locale.
			formatter = new SimpleDateFormat("EEE, dd MMM, yyyy h:mma",
					Locale.US);
			Logger.i("selected_date", "selected grid date "
					+ selectedGridDate);
			
			Date mDate = formatter.parse(selectedGridDate);
			DateFormat reqformatter = new SimpleDateFormat(
					"EEE MMM dd, h:mma", Locale.US);
			shodate = reqformatter.format(mDate);
			
			// Upper-casing with Locale.US turns "Fri" and "Jan" into "FRI" and "JAN" whatever the
			// default locale.
			return shodate.toUpperCase(Locale.US);
			
		} catch (Exception e) {
			// Any failure, a ParseException from a mismatched string or otherwise, only prints the
			// stack trace and falls through to the empty result.
			e.printStackTrace();
		}
		}
		// Reached when either field is null or parsing failed; callers get "" rather than null or
		// the raw input.
		return "";

	}
	
}
