/*
 * Holds one transaction's venue, event, show-time, seat, quantity and price values as strings,
 * shaped like the order model but with Trans_-prefixed keys for the show, seat, quantity and total
 * fields. Gson fills the fields from the SerializedName keys; each getter maps a null field to ""
 * and each setter stores its argument unchanged. No derived values are computed here.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SessionTrans implements Serializable {

	
	/**
	 * Same serialization version number as SessionOrder; the two are still distinct classes, so a
	 * serialized instance of one cannot be read back as the other.
	 */
	private static final long serialVersionUID = 841416338160176339L;
	@SerializedName("Venue_strCode")
	private String Venue_strCode;
	/**
	 * Accepts the id under either key spelling when reading; writing emits the colon-suffixed
	 * name.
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
	/**
	 * From here the show, seat, quantity and total keys use the Trans_ prefix, so JSON with Order_
	 * keys leaves these fields null and their getters return "".
	 */
	@SerializedName("Trans_dtmShowStamp")
	private String Trans_dtmShowStamp;
	@SerializedName("Trans_dtmShowDate")
	private String Trans_dtmShowDate;
	@SerializedName("Trans_dtmShowTime")
	private String Trans_dtmShowTime;
	@SerializedName("Trans_strSeatInfo")
	private String Trans_strSeatInfo;
	/**
	 * Same colon/no-colon key pair as the session id: either is read, and the colon form is
	 * written.
	 */
	@SerializedName(value = "Trans_strSeatData:", alternate = {"Trans_strSeatData"})
	private String Trans_strSeatData;
	@SerializedName("Event_strSKUCode")
	private String Event_strSKUCode;
	/**
	 * Quantity and amounts stay as unparsed strings.
	 */
	@SerializedName("Trans_intQuantity")
	private String Trans_intQuantity;
	@SerializedName("Trans_mnyTicketsTotal")
	private String Trans_mnyTicketsTotal;
	@SerializedName("Trans_strTicketsTotal")
	private String Trans_strTicketsTotal;
	@SerializedName("Event_strCode")
	private String Event_strCode;
	@SerializedName("Ticket_strType")
	private String Ticket_strType;
	/**
	 * Ticket_ keys match the order model, and the price again accepts both key spellings.
	 */
	@SerializedName(value = "Ticket_mnyPrice:", alternate = {"Ticket_mnyPrice"})
	private String Ticket_mnyPrice;
	
	
	
	
	
	/**
	 * A null field reads as "", so display code can use the value directly; absence and an empty
	 * value look the same to callers.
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
	public String getTrans_dtmShowStamp() {
		
		return Trans_dtmShowStamp==null?"":Trans_dtmShowStamp;
	}
	/**
	 * The parameter shares the field's name, so this. is required; without it the assignment would
	 * only overwrite the parameter and the field would stay unchanged.
	 */
	public void setTrans_dtmShowStamp(String Trans_dtmShowStamp) {
		this.Trans_dtmShowStamp = Trans_dtmShowStamp;
	}
	public String getTrans_dtmShowDate() {
		
		return Trans_dtmShowDate==null?"":Trans_dtmShowDate;
	}
	public void setTrans_dtmShowDate(String Trans_dtmShowDate) {
		this.Trans_dtmShowDate = Trans_dtmShowDate;
	}
	public String getTrans_dtmShowTime() {
		
		return Trans_dtmShowTime==null?"":Trans_dtmShowTime;
	}
	public void setTrans_dtmShowTime(String Trans_dtmShowTime) {
		this.Trans_dtmShowTime = Trans_dtmShowTime;
	}
	public String getTrans_strSeatInfo() {
		
		return Trans_strSeatInfo==null?"":Trans_strSeatInfo;
	}
	public void setTrans_strSeatInfo(String Trans_strSeatInfo) {
		this.Trans_strSeatInfo = Trans_strSeatInfo;
	}
	public String getTrans_strSeatData() {
		
		return Trans_strSeatData==null?"":Trans_strSeatData;
	}
	public void setTrans_strSeatData(String Trans_strSeatData) {
		this.Trans_strSeatData = Trans_strSeatData;
	}
	public String getEvent_strSKUCode() {
		
		return Event_strSKUCode==null?"":Event_strSKUCode;
	}
	public void setEvent_strSKUCode(String event_strSKUCode) {
		Event_strSKUCode = event_strSKUCode;
	}
	public String getTrans_intQuantity() {
		
		return Trans_intQuantity==null?"":Trans_intQuantity;
	}
	public void setTrans_intQuantity(String Trans_intQuantity) {
		this.Trans_intQuantity = Trans_intQuantity;
	}
	public String getTrans_mnyTicketsTotal() {
		
		return Trans_mnyTicketsTotal==null?"":Trans_mnyTicketsTotal;
	}
	public void setTrans_mnyTicketsTotal(String Trans_mnyTicketsTotal) {
		this.Trans_mnyTicketsTotal = Trans_mnyTicketsTotal;
	}
	public String getTrans_strTicketsTotal() {
		
		return Trans_strTicketsTotal==null?"":Trans_strTicketsTotal;
	}
	public void setTrans_strTicketsTotal(String Trans_strTicketsTotal) {
		this.Trans_strTicketsTotal = Trans_strTicketsTotal;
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
	/**
	 * Like every setter here it accepts null, which the matching getter masks as "".
	 */
	public void setTicket_mnyPrice(String ticket_mnyPrice) {
		Ticket_mnyPrice = ticket_mnyPrice;
	}
	
	
	
	
	
}
