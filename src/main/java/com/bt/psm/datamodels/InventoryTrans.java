/*
 * Holds one transaction line as Gson maps it from JSON. It mirrors Inventory field for field: the
 * line-level keys are prefixed TransI or Trans in place of OrderI or Order, and the item, booking
 * and event keys are spelled the same. Every value is a String that Gson sets directly on the
 * fields, while code uses the accessor pairs. Each getter turns null into "", and no value is
 * validated or converted. The same two sales tax fields accept one key on input and write a
 * colon-suffixed key on output.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class shares no supertype with Inventory other than Serializable, so copying data between
 * the two means calling each getter and setter pair by hand.
 */
public class InventoryTrans implements Serializable{
	
	/**
	 * This value equals the one in Inventory. The JVM compares it only against serialized streams
	 * of this same class, so the match links nothing between the two classes, but changing it
	 * still breaks reading older streams of this class.
	 */
	private static final long serialVersionUID = -3356751148804977532L;
	@SerializedName("TransI_lngId")
	private String TransI_lngId;
	@SerializedName("TransI_intSequence")
	private String TransI_intSequence;
	@SerializedName("Trans_intSequence")
	private String Trans_intSequence;
	/**
	 * Keys without the TransI prefix (Item_, Booking_, Event_, ItemVar_, ItemGroup_) are identical
	 * to those in Inventory, so the same JSON object fills these fields in either class.
	 */
	@SerializedName("Item_lngId")
	private String Item_lngId;
	@SerializedName("TransI_intQuantity")
	private String TransI_intQuantity;
	@SerializedName("TransI_mnySalesPrice")
	private String TransI_mnySalesPrice;
	@SerializedName("TransI_mnySalesTax1")
	private String TransI_mnySalesTax1;
	/**
	 * Reading accepts "TransI_mnySalesTax2" as well as the colon key, but writing uses only the
	 * colon key. For example, {"TransI_mnySalesTax2":"2.00"} is written back as
	 * {"TransI_mnySalesTax2:":"2.00"}. When both keys are present, whichever Gson reads last sets
	 * the field.
	 */
	@SerializedName(value = "TransI_mnySalesTax2:", alternate = {"TransI_mnySalesTax2"})	
	private String TransI_mnySalesTax2;
	@SerializedName("TransI_mnySalesTax3")
	private String TransI_mnySalesTax3;
	@SerializedName("TransI_mnySalesTax4")
	private String TransI_mnySalesTax4;
	@SerializedName("TransI_strSalesPrice")
	private String TransI_strSalesPrice;
	/**
	 * This field has the same read-either, write-colon mapping as the second money tax field, so
	 * consumers of this class's JSON output see the colon key.
	 */
	@SerializedName(value = "TransI_strSalesTax1:", alternate = {"TransI_strSalesTax1"})	
	private String TransI_strSalesTax1;
	@SerializedName("TransI_strSalesTax2")
	private String TransI_strSalesTax2;
	@SerializedName("TransI_strSalesTax3")
	private String TransI_strSalesTax3;
	@SerializedName("TransI_strSalesTax4")
	private String TransI_strSalesTax4;
	@SerializedName("TransI_strItemIsDeliverable")
	private String TransI_strItemIsDeliverable;
	@SerializedName("Booking_strType")
	private String Booking_strType;
	@SerializedName("Event_strCode")
	private String Event_strCode;
	@SerializedName("ItemVar_intSequence")
	private String ItemVar_intSequence;
	@SerializedName("TransI_strData")
	private String TransI_strData;
	@SerializedName("TransI_dtmDateTime")
	private String TransI_dtmDateTime;
	@SerializedName("TransI_xmlDetails")
	private String TransI_xmlDetails;
	@SerializedName("TransI_mnyBookingFee")
	private String TransI_mnyBookingFee;
	@SerializedName("TransI_mnyDeliveryFee")
	private String TransI_mnyDeliveryFee;
	@SerializedName("TransI_strBookingFee")
	private String TransI_strBookingFee;
	@SerializedName("TransI_strDeliveryFee")
	private String TransI_strDeliveryFee;	
	@SerializedName("Item_strShortName")
	private String Item_strShortName;
	@SerializedName("Item_strDescription")
	private String Item_strDescription;
	@SerializedName("Item_strTagLine")
	private String Item_strTagLine;
	@SerializedName("ItemGroup_lngId")
	private String ItemGroup_lngId;
	@SerializedName("Item_strType")
	private String Item_strType;
	@SerializedName("TransI_mnyTotal")
	private String TransI_mnyTotal;
	@SerializedName("TransI_strTotal")
	private String TransI_strTotal;
	
	/**
	 * Never returns null: an unset field, or one Gson found no key for, comes back as "".
	 */
	public String getTransI_lngId() {
		return TransI_lngId == null ? "" : TransI_lngId;
	}
	/**
	 * The parameter has exactly the field's name, so this. is what makes the assignment reach the
	 * field. Without it, the parameter would be assigned to itself and the field would stay null.
	 */
	public void setTransI_lngId(String TransI_lngId) {
		this.TransI_lngId = TransI_lngId;
	}
	public String getTransI_intSequence() {
		return TransI_intSequence == null ? "" : TransI_intSequence;
	}
	public void setTransI_intSequence(String TransI_intSequence) {
		this.TransI_intSequence = TransI_intSequence;
	}
	public String getTrans_intSequence() {
		return Trans_intSequence == null ? "" : Trans_intSequence;
	}
	public void setTrans_intSequence(String Trans_intSequence) {
		this.Trans_intSequence = Trans_intSequence;
	}
	public String getItem_lngId() {
		return Item_lngId == null ? "" : Item_lngId;
	}
	/**
	 * Here the parameter differs from the field in the case of its first letter, so a plain
	 * assignment reaches the field. Renaming the parameter to match the field would require adding
	 * this.
	 */
	public void setItem_lngId(String item_lngId) {
		Item_lngId = item_lngId;
	}
	/**
	 * For a transaction whose JSON lacked this key, Integer.parseInt(getTransI_intQuantity())
	 * throws NumberFormatException on the "", so callers check for empty first.
	 */
	public String getTransI_intQuantity() {
		return TransI_intQuantity == null ? "" : TransI_intQuantity;
	}
	public void setTransI_intQuantity(String TransI_intQuantity) {
		this.TransI_intQuantity = TransI_intQuantity;
	}
	public String getTransI_mnySalesPrice() {
		return TransI_mnySalesPrice == null ? "" : TransI_mnySalesPrice;
	}
	public void setTransI_mnySalesPrice(String TransI_mnySalesPrice) {
		this.TransI_mnySalesPrice = TransI_mnySalesPrice;
	}
	public String getTransI_mnySalesTax1() {
		return TransI_mnySalesTax1 == null ? "" : TransI_mnySalesTax1;
	}
	public void setTransI_mnySalesTax1(String TransI_mnySalesTax1) {
		this.TransI_mnySalesTax1 = TransI_mnySalesTax1;
	}
	/**
	 * Reports the value read from either accepted key, since both feed this single field.
	 */
	public String getTransI_mnySalesTax2() {
		return TransI_mnySalesTax2 == null ? "" : TransI_mnySalesTax2;
	}
	public void setTransI_mnySalesTax2(String TransI_mnySalesTax2) {
		this.TransI_mnySalesTax2 = TransI_mnySalesTax2;
	}
	public String getTransI_mnySalesTax3() {
		return TransI_mnySalesTax3 == null ? "" : TransI_mnySalesTax3;
	}
	public void setTransI_mnySalesTax3(String TransI_mnySalesTax3) {
		this.TransI_mnySalesTax3 = TransI_mnySalesTax3;
	}
	public String getTransI_mnySalesTax4() {
		return TransI_mnySalesTax4 == null ? "" : TransI_mnySalesTax4;
	}
	public void setTransI_mnySalesTax4(String TransI_mnySalesTax4) {
		this.TransI_mnySalesTax4 = TransI_mnySalesTax4;
	}
	/**
	 * Independent of TransI_mnySalesPrice: each has its own key and setter, and neither is updated
	 * when the other changes.
	 */
	public String getTransI_strSalesPrice() {
		return TransI_strSalesPrice == null ? "" : TransI_strSalesPrice;
	}
	public void setTransI_strSalesPrice(String TransI_strSalesPrice) {
		this.TransI_strSalesPrice = TransI_strSalesPrice;
	}
	public String getTransI_strSalesTax1() {
		return TransI_strSalesTax1 == null ? "" : TransI_strSalesTax1;
	}
	public void setTransI_strSalesTax1(String TransI_strSalesTax1) {
		this.TransI_strSalesTax1 = TransI_strSalesTax1;
	}
	public String getTransI_strSalesTax2() {
		return TransI_strSalesTax2 == null ? "" : TransI_strSalesTax2;
	}
	public void setTransI_strSalesTax2(String TransI_strSalesTax2) {
		this.TransI_strSalesTax2 = TransI_strSalesTax2;
	}
	public String getTransI_strSalesTax3() {
		return TransI_strSalesTax3 == null ? "" : TransI_strSalesTax3;
	}
	public void setTransI_strSalesTax3(String TransI_strSalesTax3) {
		this.TransI_strSalesTax3 = TransI_strSalesTax3;
	}
	public String getTransI_strSalesTax4() {
		return TransI_strSalesTax4 == null ? "" : TransI_strSalesTax4;
	}
	public void setTransI_strSalesTax4(String TransI_strSalesTax4) {
		this.TransI_strSalesTax4 = TransI_strSalesTax4;
	}
	/**
	 * No boolean conversion is applied; the caller interprets the returned text, and an absent key
	 * yields "".
	 */
	public String getTransI_strItemIsDeliverable() {
		return TransI_strItemIsDeliverable == null ? "" : TransI_strItemIsDeliverable;
	}
	public void setTransI_strItemIsDeliverable(String TransI_strItemIsDeliverable) {
		this.TransI_strItemIsDeliverable = TransI_strItemIsDeliverable;
	}
	public String getBooking_strType() {
		return Booking_strType == null ? "" : Booking_strType;
	}
	public void setBooking_strType(String booking_strType) {
		Booking_strType = booking_strType;
	}
	public String getTransI_strData() {
		return TransI_strData == null ? "" : TransI_strData;
	}
	public void setTransI_strData(String TransI_strData) {
		this.TransI_strData = TransI_strData;
	}
	/**
	 * The raw string is returned as received; nothing in the class parses it as a date or checks
	 * its format.
	 */
	public String getTransI_dtmDateTime() {
		return TransI_dtmDateTime == null ? "" : TransI_dtmDateTime;
	}
	public void setTransI_dtmDateTime(String TransI_dtmDateTime) {
		this.TransI_dtmDateTime = TransI_dtmDateTime;
	}
	/**
	 * The whole text is returned as one string; nothing here parses its contents.
	 */
	public String getTransI_xmlDetails() {
		return TransI_xmlDetails == null ? "" : TransI_xmlDetails;
	}
	public void setTransI_xmlDetails(String TransI_xmlDetails) {
		this.TransI_xmlDetails = TransI_xmlDetails;
	}
	public String getTransI_mnyBookingFee() {
		return TransI_mnyBookingFee == null ? "" : TransI_mnyBookingFee;
	}
	public void setTransI_mnyBookingFee(String TransI_mnyBookingFee) {
		this.TransI_mnyBookingFee = TransI_mnyBookingFee;
	}
	public String getTransI_mnyDeliveryFee() {
		return TransI_mnyDeliveryFee == null ? "" : TransI_mnyDeliveryFee;
	}
	public void setTransI_mnyDeliveryFee(String TransI_mnyDeliveryFee) {
		this.TransI_mnyDeliveryFee = TransI_mnyDeliveryFee;
	}
	public String getTransI_strBookingFee() {
		return TransI_strBookingFee == null ? "" : TransI_strBookingFee;
	}
	public void setTransI_strBookingFee(String TransI_strBookingFee) {
		this.TransI_strBookingFee = TransI_strBookingFee;
	}
	public String getTransI_strDeliveryFee() {
		return TransI_strDeliveryFee == null ? "" : TransI_strDeliveryFee;
	}
	public void setTransI_strDeliveryFee(String TransI_strDeliveryFee) {
		this.TransI_strDeliveryFee = TransI_strDeliveryFee;
	}
	public String getItem_strShortName() {
		return Item_strShortName == null ? "" : Item_strShortName;
	}
	public void setItem_strShortName(String item_strShortName) {
		Item_strShortName = item_strShortName;
	}
	public String getItem_strDescription() {
		return Item_strDescription == null ? "" : Item_strDescription;
	}
	public void setItem_strDescription(String item_strDescription) {
		Item_strDescription = item_strDescription;
	}
	public String getItem_strTagLine() {
		return Item_strTagLine == null ? "" : Item_strTagLine;
	}
	public void setItem_strTagLine(String item_strTagLine) {
		Item_strTagLine = item_strTagLine;
	}
	public String getItemGroup_lngId() {
		return ItemGroup_lngId == null ? "" : ItemGroup_lngId;
	}
	public void setItemGroup_lngId(String itemGroup_lngId) {
		ItemGroup_lngId = itemGroup_lngId;
	}
	public String getItem_strType() {
		return Item_strType == null ? "" : Item_strType;
	}
	public void setItem_strType(String item_strType) {
		Item_strType = item_strType;
	}
	/**
	 * Returns the stored total as received. The class never recomputes it from price, taxes or
	 * fees, so it can disagree with them after any setter call.
	 */
	public String getTransI_mnyTotal() {
		return TransI_mnyTotal == null ? "" : TransI_mnyTotal;
	}
	public void setTransI_mnyTotal(String TransI_mnyTotal) {
		this.TransI_mnyTotal = TransI_mnyTotal;
	}
	public String getTransI_strTotal() {
		return TransI_strTotal == null ? "" : TransI_strTotal;
	}
	public void setTransI_strTotal(String TransI_strTotal) {
		this.TransI_strTotal = TransI_strTotal;
	}
	/**
	 * These last two accessor pairs come after the totals although their fields sit among the
	 * booking fields; the JSON mapping depends only on the field annotations.
	 */
	public String getEvent_strCode() {
		return Event_strCode == null ? "" : Event_strCode;
	}
	public void setEvent_strCode(String event_strCode) {
		Event_strCode = event_strCode;
	}
	public String getItemVar_intSequence() {
		return ItemVar_intSequence == null ? "" : ItemVar_intSequence;
	}
	/**
	 * Like the other setters with a lowercase parameter, this assigns without this.; passing null
	 * makes the getter return "".
	 */
	public void setItemVar_intSequence(String itemVar_intSequence) {
		ItemVar_intSequence = itemVar_intSequence;
	}
	
}
