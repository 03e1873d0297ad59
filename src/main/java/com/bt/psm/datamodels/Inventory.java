/*
 * Holds one order line as Gson maps it from JSON. Each private field is bound to the key given in
 * its @SerializedName annotation, and every value is kept as a String whatever its content. Gson
 * reads and writes the fields directly by reflection, while application code uses the getter and
 * setter pairs. The getters never return null: a key absent from the JSON, or a field set to null,
 * reads back as "", so callers cannot tell a missing value from an empty one. No value is checked
 * or converted, and an instance shares no state with anything else.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Has only the implicit no-argument constructor, so Gson and any other caller start from an
 * instance whose fields are all null and fill it one field at a time.
 */
public class Inventory implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * edits; changing it makes Java deserialization of older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3356751148804977532L;
	/**
	 * Each key matches its field name, but Gson goes by the annotation, so renaming a Java field
	 * leaves the JSON mapping unchanged while editing an annotation value changes it.
	 */
	@SerializedName("OrderI_lngId")
	private String OrderI_lngId;
	@SerializedName("OrderI_intSequence")
	private String OrderI_intSequence;
	@SerializedName("Order_intSequence")
	private String Order_intSequence;
	@SerializedName("Item_lngId")
	private String Item_lngId;
	@SerializedName("OrderI_intQuantity")
	private String OrderI_intQuantity;
	@SerializedName("OrderI_mnySalesPrice")
	private String OrderI_mnySalesPrice;
	@SerializedName("OrderI_mnySalesTax1")
	private String OrderI_mnySalesTax1;
	/**
	 * Input may carry either "OrderI_mnySalesTax2" or the key ending in a colon, and both fill
	 * this field. Output always uses the colon key, so {"OrderI_mnySalesTax2":"1.50"} read and
	 * written back comes out as {"OrderI_mnySalesTax2:":"1.50"}. If both keys appear in one
	 * object, the one read last wins.
	 */
	@SerializedName(value = "OrderI_mnySalesTax2:", alternate = {"OrderI_mnySalesTax2"})	
	private String OrderI_mnySalesTax2;
	@SerializedName("OrderI_mnySalesTax3")
	private String OrderI_mnySalesTax3;
	@SerializedName("OrderI_mnySalesTax4")
	private String OrderI_mnySalesTax4;
	/**
	 * Stored under its own key, separately from OrderI_mnySalesPrice; nothing here derives one
	 * from the other, so setting one leaves the other as it was.
	 */
	@SerializedName("OrderI_strSalesPrice")
	private String OrderI_strSalesPrice;
	/**
	 * This field uses the same two-key mapping as the second sales tax above, so a round trip
	 * through Gson renames its key to the colon form.
	 */
	@SerializedName(value = "OrderI_strSalesTax1:", alternate = {"OrderI_strSalesTax1"})	
	private String OrderI_strSalesTax1;
	@SerializedName("OrderI_strSalesTax2")
	private String OrderI_strSalesTax2;
	@SerializedName("OrderI_strSalesTax3")
	private String OrderI_strSalesTax3;
	@SerializedName("OrderI_strSalesTax4")
	private String OrderI_strSalesTax4;
	@SerializedName("OrderI_strItemIsDeliverable")
	private String OrderI_strItemIsDeliverable;
	@SerializedName("Booking_strType")
	private String Booking_strType;
	@SerializedName("Event_strCode")
	private String Event_strCode;
	@SerializedName("ItemVar_intSequence")
	private String ItemVar_intSequence;
	@SerializedName("OrderI_strData")
	private String OrderI_strData;
	/**
	 * The text is kept exactly as received; no date parsing or format check happens, so whatever
	 * form the source sends passes through unchanged.
	 */
	@SerializedName("OrderI_dtmDateTime")
	private String OrderI_dtmDateTime;
	@SerializedName("OrderI_xmlDetails")
	private String OrderI_xmlDetails;
	@SerializedName("OrderI_mnyBookingFee")
	private String OrderI_mnyBookingFee;
	@SerializedName("OrderI_mnyDeliveryFee")
	private String OrderI_mnyDeliveryFee;
	@SerializedName("OrderI_strBookingFee")
	private String OrderI_strBookingFee;
	@SerializedName("OrderI_strDeliveryFee")
	private String OrderI_strDeliveryFee;	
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
	/**
	 * The total is stored, not computed. Nothing here adds up price, taxes and fees, so changing
	 * any of those leaves this value untouched.
	 */
	@SerializedName("OrderI_mnyTotal")
	private String OrderI_mnyTotal;
	@SerializedName("OrderI_strTotal")
	private String OrderI_strTotal;
	
	/**
	 * Like every getter in the class, this maps null to "" but leaves the field itself null, so
	 * what Gson writes is not affected.
	 */
	public String getOrderI_lngId() {
		return OrderI_lngId == null ? "" : OrderI_lngId;
	}
	/**
	 * The argument is stored as given, null included; after setting null, the getter reports "".
	 */
	public void setOrderI_lngId(String orderI_lngId) {
		OrderI_lngId = orderI_lngId;
	}
	public String getOrderI_intSequence() {
		return OrderI_intSequence == null ? "" : OrderI_intSequence;
	}
	public void setOrderI_intSequence(String orderI_intSequence) {
		OrderI_intSequence = orderI_intSequence;
	}
	public String getOrder_intSequence() {
		return Order_intSequence == null ? "" : Order_intSequence;
	}
	public void setOrder_intSequence(String order_intSequence) {
		Order_intSequence = order_intSequence;
	}
	public String getItem_lngId() {
		return Item_lngId == null ? "" : Item_lngId;
	}
	public void setItem_lngId(String item_lngId) {
		Item_lngId = item_lngId;
	}
	/**
	 * An absent quantity reads as "", and Integer.parseInt("") throws NumberFormatException, so a
	 * caller converting this value must test isEmpty() before parsing.
	 */
	public String getOrderI_intQuantity() {
		return OrderI_intQuantity == null ? "" : OrderI_intQuantity;
	}
	public void setOrderI_intQuantity(String orderI_intQuantity) {
		OrderI_intQuantity = orderI_intQuantity;
	}
	public String getOrderI_mnySalesPrice() {
		return OrderI_mnySalesPrice == null ? "" : OrderI_mnySalesPrice;
	}
	public void setOrderI_mnySalesPrice(String orderI_mnySalesPrice) {
		OrderI_mnySalesPrice = orderI_mnySalesPrice;
	}
	public String getOrderI_mnySalesTax1() {
		return OrderI_mnySalesTax1 == null ? "" : OrderI_mnySalesTax1;
	}
	public void setOrderI_mnySalesTax1(String orderI_mnySalesTax1) {
		OrderI_mnySalesTax1 = orderI_mnySalesTax1;
	}
	/**
	 * Returns what was read under either accepted key, since both keys land in this one field.
	 */
	public String getOrderI_mnySalesTax2() {
		return OrderI_mnySalesTax2 == null ? "" : OrderI_mnySalesTax2;
	}
	public void setOrderI_mnySalesTax2(String orderI_mnySalesTax2) {
		OrderI_mnySalesTax2 = orderI_mnySalesTax2;
	}
	public String getOrderI_mnySalesTax3() {
		return OrderI_mnySalesTax3 == null ? "" : OrderI_mnySalesTax3;
	}
	public void setOrderI_mnySalesTax3(String orderI_mnySalesTax3) {
		OrderI_mnySalesTax3 = orderI_mnySalesTax3;
	}
	public String getOrderI_mnySalesTax4() {
		return OrderI_mnySalesTax4 == null ? "" : OrderI_mnySalesTax4;
	}
	public void setOrderI_mnySalesTax4(String orderI_mnySalesTax4) {
		OrderI_mnySalesTax4 = orderI_mnySalesTax4;
	}
	public String getOrderI_strSalesPrice() {
		return OrderI_strSalesPrice == null ? "" : OrderI_strSalesPrice;
	}
	public void setOrderI_strSalesPrice(String orderI_strSalesPrice) {
		OrderI_strSalesPrice = orderI_strSalesPrice;
	}
	public String getOrderI_strSalesTax1() {
		return OrderI_strSalesTax1 == null ? "" : OrderI_strSalesTax1;
	}
	public void setOrderI_strSalesTax1(String orderI_strSalesTax1) {
		OrderI_strSalesTax1 = orderI_strSalesTax1;
	}
	public String getOrderI_strSalesTax2() {
		return OrderI_strSalesTax2 == null ? "" : OrderI_strSalesTax2;
	}
	public void setOrderI_strSalesTax2(String orderI_strSalesTax2) {
		OrderI_strSalesTax2 = orderI_strSalesTax2;
	}
	public String getOrderI_strSalesTax3() {
		return OrderI_strSalesTax3 == null ? "" : OrderI_strSalesTax3;
	}
	public void setOrderI_strSalesTax3(String orderI_strSalesTax3) {
		OrderI_strSalesTax3 = orderI_strSalesTax3;
	}
	public String getOrderI_strSalesTax4() {
		return OrderI_strSalesTax4 == null ? "" : OrderI_strSalesTax4;
	}
	public void setOrderI_strSalesTax4(String orderI_strSalesTax4) {
		OrderI_strSalesTax4 = orderI_strSalesTax4;
	}
	/**
	 * The value is returned as raw text with no boolean conversion; callers compare the string
	 * themselves, and a missing key gives "".
	 */
	public String getOrderI_strItemIsDeliverable() {
		return OrderI_strItemIsDeliverable == null ? "" : OrderI_strItemIsDeliverable;
	}
	public void setOrderI_strItemIsDeliverable(String orderI_strItemIsDeliverable) {
		OrderI_strItemIsDeliverable = orderI_strItemIsDeliverable;
	}
	public String getBooking_strType() {
		return Booking_strType == null ? "" : Booking_strType;
	}
	public void setBooking_strType(String booking_strType) {
		Booking_strType = booking_strType;
	}
	public String getOrderI_strData() {
		return OrderI_strData == null ? "" : OrderI_strData;
	}
	public void setOrderI_strData(String orderI_strData) {
		OrderI_strData = orderI_strData;
	}
	public String getOrderI_dtmDateTime() {
		return OrderI_dtmDateTime == null ? "" : OrderI_dtmDateTime;
	}
	public void setOrderI_dtmDateTime(String orderI_dtmDateTime) {
		OrderI_dtmDateTime = orderI_dtmDateTime;
	}
	public String getOrderI_xmlDetails() {
		return OrderI_xmlDetails == null ? "" : OrderI_xmlDetails;
	}
	public void setOrderI_xmlDetails(String orderI_xmlDetails) {
		OrderI_xmlDetails = orderI_xmlDetails;
	}
	public String getOrderI_mnyBookingFee() {
		return OrderI_mnyBookingFee == null ? "" : OrderI_mnyBookingFee;
	}
	public void setOrderI_mnyBookingFee(String orderI_mnyBookingFee) {
		OrderI_mnyBookingFee = orderI_mnyBookingFee;
	}
	public String getOrderI_mnyDeliveryFee() {
		return OrderI_mnyDeliveryFee == null ? "" : OrderI_mnyDeliveryFee;
	}
	public void setOrderI_mnyDeliveryFee(String orderI_mnyDeliveryFee) {
		OrderI_mnyDeliveryFee = orderI_mnyDeliveryFee;
	}
	public String getOrderI_strBookingFee() {
		return OrderI_strBookingFee == null ? "" : OrderI_strBookingFee;
	}
	public void setOrderI_strBookingFee(String orderI_strBookingFee) {
		OrderI_strBookingFee = orderI_strBookingFee;
	}
	public String getOrderI_strDeliveryFee() {
		return OrderI_strDeliveryFee == null ? "" : OrderI_strDeliveryFee;
	}
	public void setOrderI_strDeliveryFee(String orderI_strDeliveryFee) {
		OrderI_strDeliveryFee = orderI_strDeliveryFee;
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
	public String getOrderI_mnyTotal() {
		return OrderI_mnyTotal == null ? "" : OrderI_mnyTotal;
	}
	public void setOrderI_mnyTotal(String orderI_mnyTotal) {
		OrderI_mnyTotal = orderI_mnyTotal;
	}
	public String getOrderI_strTotal() {
		return OrderI_strTotal == null ? "" : OrderI_strTotal;
	}
	public void setOrderI_strTotal(String orderI_strTotal) {
		OrderI_strTotal = orderI_strTotal;
	}
	/**
	 * Event_strCode and ItemVar_intSequence are declared among the booking fields, but their
	 * accessors sit here at the end. Accessor position has no effect on the JSON mapping, which
	 * follows the fields.
	 */
	public String getEvent_strCode() {
		return Event_strCode == null ? "" : Event_strCode;
	}
	public void setEvent_strCode(String event_strCode) {
		Event_strCode = event_strCode;
	}
	/**
	 * This returns "" when absent, so a caller that needs a number must handle that case before
	 * parsing, as with the quantity.
	 */
	public String getItemVar_intSequence() {
		return ItemVar_intSequence == null ? "" : ItemVar_intSequence;
	}
	public void setItemVar_intSequence(String itemVar_intSequence) {
		ItemVar_intSequence = itemVar_intSequence;
	}
	
}
