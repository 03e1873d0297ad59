/*
 * Holds one order summary as a flat set of String fields that Gson fills from the JSON keys named
 * in each @SerializedName, and that can also be passed through Java serialization. Every getter
 * turns a null field into a fallback, an empty string for all but the retry-payment counter, so
 * callers can call string methods on the result without null checks. Setters store whatever they
 * are given, null included, and the getters apply the same fallback on the next read.
 * isNotesAvailable builds on three of those getters to report whether any of the three message
 * fields holds visible text.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Plain data holder with no validation or parsing: values whose keys carry int, lng or dtm in
 * their names stay the strings the JSON carried, so any arithmetic, comparison or formatting is
 * left to the caller.
 */
public class OrderSummary implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException, while adding or removing fields keeps
     * working under the default compatibility rules.
     */
    private static final long serialVersionUID = 2566179352466427612L;

    /**
     * Gson matches each SerializedName key exactly and case-sensitively, assigning the field
     * directly rather than through the setter; a key missing from the JSON, or given as null,
     * leaves its field null, which every getter below replaces with a fallback.
     */
    @SerializedName("Order_strRetryPaymentCounter")
    private String Order_strRetryPaymentCounter; // getter falls back to "3" when null
    @SerializedName("Order_strPickup")
    private String Order_strPickup;
    @SerializedName("Booking_strId")
    private String Booking_strId;
    @SerializedName("Booking_lngId")
    private String Booking_lngId;
    /**
     * Identifiers are kept exactly as sent, so no numeric range or format check happens on them
     * here.
     */
    @SerializedName("Order_lngId")
    private String Order_lngId;
    @SerializedName("Order_intSequence")
    private String Order_intSequence;
    @SerializedName("App_strCode")
    private String App_strCode;
    @SerializedName("Event_strType")
    private String Event_strType;
    @SerializedName("Order_dtmBookingStamp")
    private String Order_dtmBookingStamp;
    @SerializedName("Order_dtmBookingDate")
    private String Order_dtmBookingDate;
    @SerializedName("Order_dtmBookingTime")
    private String Order_dtmBookingTime;
    /**
     * The mny-prefixed and str-prefixed fields come in pairs with matching suffixes, each read
     * from its own JSON key; nothing in this class ties one to the other, converts between them or
     * checks that they agree.
     */
    @SerializedName("Order_mnyTicketsTotal")
    private String Order_mnyTicketsTotal;
    @SerializedName("Order_mnyTicketsBookingFee")
    private String Order_mnyTicketsBookingFee;
    @SerializedName("Order_mnyTicketsDeliveryFee")
    private String Order_mnyTicketsDeliveryFee;
    @SerializedName("Order_mnyInventoryTotal")
    private String Order_mnyInventoryTotal;
    @SerializedName("Order_mnyInventoryBookingFeeTotal")
    private String Order_mnyInventoryBookingFeeTotal;
    @SerializedName("Order_mnyInventoryDeliveryFeeTotal")
    private String Order_mnyInventoryDeliveryFeeTotal;
    @SerializedName("Order_mnyDiscount")
    private String Order_mnyDiscount;
    @SerializedName("Order_mnyTotal")
    private String Order_mnyTotal;
    @SerializedName("Order_mnyTicketsTax")
    private String Order_mnyTicketsTax;
    @SerializedName("Order_mnyTicketNett")
    private String Order_mnyTicketNett;
    @SerializedName("Order_strTicketsTotal")
    private String Order_strTicketsTotal;
    @SerializedName("Order_strTicketsBookingFee")
    private String Order_strTicketsBookingFee;
    @SerializedName("Order_strTicketsDeliveryFee")
    private String Order_strTicketsDeliveryFee;
    @SerializedName("Order_strInventoryTotal")
    private String Order_strInventoryTotal;
    @SerializedName("Order_strInventoryBookingFeeTotal")
    private String Order_strInventoryBookingFeeTotal;
    @SerializedName("Order_strInventoryDeliveryFeeTotal")
    private String Order_strInventoryDeliveryFeeTotal;
    @SerializedName("Order_strDiscount")
    private String Order_strDiscount;
    @SerializedName("Order_strTotal")
    private String Order_strTotal;
    @SerializedName("Order_strTicketsTax")
    private String Order_strTicketsTax;
    @SerializedName("Order_strTicketNett")
    private String Order_strTicketNett;
    /**
     * Kept as a string, so a missing key reads as "" and a caller using Integer.parseInt on it
     * must handle the NumberFormatException that "" raises.
     */
    @SerializedName("Order_intTicketsQuantity")
    private String Order_intTicketsQuantity;
    @SerializedName("Order_strMobileNo")
    private String Order_strMobileNo;
    @SerializedName("Order_strMail")
    private String Order_strMail;
    @SerializedName("Order_strData")
    private String Order_strData;
    @SerializedName("Order_strPaymentMode")
    private String Order_strPaymentMode;
    @SerializedName("Order_strPaymentReceived")
    private String Order_strPaymentReceived;
    @SerializedName("Order_strBarCode")
    private String Order_strBarCode;

    /**
     * These three messages feed isNotesAvailable, where a message holding only whitespace counts
     * the same as an absent one.
     */
    @SerializedName("Order_strMessage1")
    private String Order_strMessage1;
    @SerializedName("Order_strMessage2")
    private String Order_strMessage2;
    @SerializedName("Order_strMessage3")
    private String Order_strMessage3;

    /**
     * This key starts with Orders_ rather than Order_, and the JSON must use that exact spelling
     * for the field to be filled.
     */
    @SerializedName("Orders_strShowBanner")
    private String Orders_strShowBanner;
    @SerializedName("Order_strBannerImage")
    private String Order_strBannerImage;
    @SerializedName("Order_strBannerURL")
    private String Order_strBannerURL;

    @SerializedName("Order_strDiscountText")
    private String Order_strDiscountText;
    @SerializedName("Order_strCanRetryPayment")
    private String Order_strCanRetryPayment;

    @SerializedName("Order_strCurrency")
    private String Order_strCurrency;
    @SerializedName("Session_dtmRealShow")
    private String Session_dtmRealShow;
    @SerializedName("Order_strAllowDelivery")
    private String Order_strAllowDelivery;
    @SerializedName("Order_mnyAdditionalCharges")
    private String Order_mnyAdditionalCharges;
    @SerializedName("Order_strAdditionalCharges")
    private String Order_strAdditionalCharges;
    @SerializedName("Order_strAllowCOD")
    private String Order_strAllowCOD;

    /**
     * Returns "" instead of null so the value can be compared or trimmed directly; the stored
     * field itself stays null, so a later Gson toJson still leaves the key out, since Gson skips
     * null fields by default.
     */
    public String getBooking_strId() {
        return (Booking_strId == null) ? "" : Booking_strId;
    }

    /**
     * Setters assign as-is with no trimming or null check; passing null is allowed and simply
     * makes the getter fall back to "" again.
     */
    public void setBooking_strId(String booking_strId) {
        Booking_strId = booking_strId;
    }

    public String getBooking_lngId() {
        return (Booking_lngId == null) ? "" : Booking_lngId;
    }

    public void setBooking_lngId(String booking_lngId) {
        Booking_lngId = booking_lngId;
    }

    public String getOrder_lngId() {
        return (Order_lngId == null) ? "" : Order_lngId;
    }

    public void setOrder_lngId(String order_lngId) {
        Order_lngId = order_lngId;
    }

    public String getOrder_intSequence() {
        return (Order_intSequence == null) ? "" : Order_intSequence;
    }

    public void setOrder_intSequence(String order_intSequence) {
        Order_intSequence = order_intSequence;
    }

    public String getApp_strCode() {
        return (App_strCode == null) ? "" : App_strCode;
    }

    public void setApp_strCode(String app_strCode) {
        App_strCode = app_strCode;
    }

    public String getEvent_strType() {
        return (Event_strType == null) ? "" : Event_strType;
    }

    public void setEvent_strType(String event_strType) {
        Event_strType = event_strType;
    }

    public String getOrder_dtmBookingStamp() {
        return (Order_dtmBookingStamp == null) ? "" : Order_dtmBookingStamp;
    }

    public void setOrder_dtmBookingStamp(String order_dtmBookingStamp) {
        Order_dtmBookingStamp = order_dtmBookingStamp;
    }

    /**
     * Date, time and stamp come from three separate keys and are never combined or checked against
     * each other here.
     */
    public String getOrder_dtmBookingDate() {
        return (Order_dtmBookingDate == null) ? "" : Order_dtmBookingDate;
    }

    public void setOrder_dtmBookingDate(String order_dtmBookingDate) {
        Order_dtmBookingDate = order_dtmBookingDate;
    }

    public String getOrder_dtmBookingTime() {
        return (Order_dtmBookingTime == null) ? "" : Order_dtmBookingTime;
    }

    public void setOrder_dtmBookingTime(String order_dtmBookingTime) {
        Order_dtmBookingTime = order_dtmBookingTime;
    }

    /**
     * A missing value reads as "", so a caller parsing this as a number must handle "" as well as
     * malformed text; new BigDecimal("") and Double.parseDouble("") both throw
     * NumberFormatException.
     */
    public String getOrder_mnyTicketsTotal() {
        return (Order_mnyTicketsTotal == null) ? "" : Order_mnyTicketsTotal;
    }

    public void setOrder_mnyTicketsTotal(String order_mnyTicketsTotal) {
        Order_mnyTicketsTotal = order_mnyTicketsTotal;
    }

    public String getOrder_mnyTicketsBookingFee() {
        return (Order_mnyTicketsBookingFee == null) ? "" : Order_mnyTicketsBookingFee;
    }

    public void setOrder_mnyTicketsBookingFee(String order_mnyTicketsBookingFee) {
        Order_mnyTicketsBookingFee = order_mnyTicketsBookingFee;
    }

    public String getOrder_mnyTicketsDeliveryFee() {
        return (Order_mnyTicketsDeliveryFee == null) ? "" : Order_mnyTicketsDeliveryFee;
    }

    public void setOrder_mnyTicketsDeliveryFee(String order_mnyTicketsDeliveryFee) {
        Order_mnyTicketsDeliveryFee = order_mnyTicketsDeliveryFee;
    }

    public String getOrder_mnyInventoryTotal() {
        return (Order_mnyInventoryTotal == null) ? "" : Order_mnyInventoryTotal;
    }

    public void setOrder_mnyInventoryTotal(String order_mnyInventoryTotal) {
        Order_mnyInventoryTotal = order_mnyInventoryTotal;
    }

    public String getOrder_mnyInventoryBookingFeeTotal() {
        return (Order_mnyInventoryBookingFeeTotal == null) ? "" : Order_mnyInventoryBookingFeeTotal;
    }

    public void setOrder_mnyInventoryBookingFeeTotal(String order_mnyInventoryBookingFeeTotal) {
        Order_mnyInventoryBookingFeeTotal = order_mnyInventoryBookingFeeTotal;
    }

    public String getOrder_mnyInventoryDeliveryFeeTotal() {
        // Same null-to-empty rule as the other getters; the ternary is only wrapped over two
        // lines.
        return (Order_mnyInventoryDeliveryFeeTotal == null) ? ""
                : Order_mnyInventoryDeliveryFeeTotal;
    }

    public void setOrder_mnyInventoryDeliveryFeeTotal(String order_mnyInventoryDeliveryFeeTotal) {
        Order_mnyInventoryDeliveryFeeTotal = order_mnyInventoryDeliveryFeeTotal;
    }

    public String getOrder_mnyDiscount() {
        return (Order_mnyDiscount == null) ? "" : Order_mnyDiscount;
    }

    public void setOrder_mnyDiscount(String order_mnyDiscount) {
        Order_mnyDiscount = order_mnyDiscount;
    }

    public String getOrder_mnyTotal() {
        return (Order_mnyTotal == null) ? "" : Order_mnyTotal;
    }

    public void setOrder_mnyTotal(String order_mnyTotal) {
        Order_mnyTotal = order_mnyTotal;
    }

    public String getOrder_mnyTicketsTax() {
        return (Order_mnyTicketsTax == null) ? "" : Order_mnyTicketsTax;
    }

    public void setOrder_mnyTicketsTax(String order_mnyTicketsTax) {
        Order_mnyTicketsTax = order_mnyTicketsTax;
    }

    public String getOrder_mnyTicketNett() {
        return (Order_mnyTicketNett == null) ? "" : Order_mnyTicketNett;
    }

    public void setOrder_mnyTicketNett(String order_mnyTicketNett) {
        Order_mnyTicketNett = order_mnyTicketNett;
    }

    public String getOrder_strTicketsTotal() {
        return (Order_strTicketsTotal == null) ? "" : Order_strTicketsTotal;
    }

    public void setOrder_strTicketsTotal(String order_strTicketsTotal) {
        Order_strTicketsTotal = order_strTicketsTotal;
    }

    public String getOrder_strTicketsBookingFee() {
        return (Order_strTicketsBookingFee == null) ? "" : Order_strTicketsBookingFee;
    }

    public void setOrder_strTicketsBookingFee(String order_strTicketsBookingFee) {
        Order_strTicketsBookingFee = order_strTicketsBookingFee;
    }

    public String getOrder_strTicketsDeliveryFee() {
        return (Order_strTicketsDeliveryFee == null) ? "" : Order_strTicketsDeliveryFee;
    }

    public void setOrder_strTicketsDeliveryFee(String order_strTicketsDeliveryFee) {
        Order_strTicketsDeliveryFee = order_strTicketsDeliveryFee;
    }

    public String getOrder_strInventoryTotal() {
        return (Order_strInventoryTotal == null) ? "" : Order_strInventoryTotal;
    }

    public void setOrder_strInventoryTotal(String order_strInventoryTotal) {
        Order_strInventoryTotal = order_strInventoryTotal;
    }

    public String getOrder_strInventoryBookingFeeTotal() {
        return (Order_strInventoryBookingFeeTotal == null) ? ""
                : Order_strInventoryBookingFeeTotal;
    }

    public void setOrder_strInventoryBookingFeeTotal(String order_strInventoryBookingFeeTotal) {
        Order_strInventoryBookingFeeTotal = order_strInventoryBookingFeeTotal;
    }

    public String getOrder_strInventoryDeliveryFeeTotal() {
        return (Order_strInventoryDeliveryFeeTotal == null) ? ""
                : Order_strInventoryDeliveryFeeTotal;
    }

    public void setOrder_strInventoryDeliveryFeeTotal(String order_strInventoryDeliveryFeeTotal) {
        Order_strInventoryDeliveryFeeTotal = order_strInventoryDeliveryFeeTotal;
    }

    public String getOrder_strDiscount() {
        return (Order_strDiscount == null) ? "" : Order_strDiscount;
    }

    public void setOrder_strDiscount(String order_strDiscount) {
        Order_strDiscount = order_strDiscount;
    }

    public String getOrder_strTotal() {
        return (Order_strTotal == null) ? "" : Order_strTotal;
    }

    public void setOrder_strTotal(String order_strTotal) {
        Order_strTotal = order_strTotal;
    }

    public String getOrder_strTicketsTax() {
        return (Order_strTicketsTax == null) ? "" : Order_strTicketsTax;
    }

    public void setOrder_strTicketsTax(String order_strTicketsTax) {
        Order_strTicketsTax = order_strTicketsTax;
    }

    public String getOrder_strTicketNett() {
        return (Order_strTicketNett == null) ? "" : Order_strTicketNett;
    }

    public void setOrder_strTicketNett(String order_strTicketNett) {
        Order_strTicketNett = order_strTicketNett;
    }

    public String getOrder_intTicketsQuantity() {
        return (Order_intTicketsQuantity == null) ? "" : Order_intTicketsQuantity;
    }

    public void setOrder_intTicketsQuantity(String order_intTicketsQuantity) {
        Order_intTicketsQuantity = order_intTicketsQuantity;
    }

    /**
     * Returned exactly as received; no format check is made on this value.
     */
    public String getOrder_strMobileNo() {
        return (Order_strMobileNo == null) ? "" : Order_strMobileNo;
    }

    public void setOrder_strMobileNo(String order_strMobileNo) {
        Order_strMobileNo = order_strMobileNo;
    }

    public String getOrder_strMail() {
        return (Order_strMail == null) ? "" : Order_strMail;
    }

    public void setOrder_strMail(String order_strMail) {
        Order_strMail = order_strMail;
    }

    public String getOrder_strPaymentReceived() {
        return (Order_strPaymentReceived == null) ? "" : Order_strPaymentReceived;
    }

    public void setOrder_strPaymentReceived(String order_strPaymentReceived) {
        Order_strPaymentReceived = order_strPaymentReceived;
    }

    public String getOrder_strBarCode() {
        return (Order_strBarCode == null) ? "" : Order_strBarCode;
    }

    public void setOrder_strBarCode(String order_strBarCode) {
        Order_strBarCode = order_strBarCode;
    }

    public String getOrder_strMessage1() {
        return (Order_strMessage1 == null) ? "" : Order_strMessage1;
    }

    public void setOrder_strMessage1(String order_strMessage1) {
        Order_strMessage1 = order_strMessage1;
    }

    public String getOrder_strMessage2() {
        return (Order_strMessage2 == null) ? "" : Order_strMessage2;
    }

    public void setOrder_strMessage2(String order_strMessage2) {
        Order_strMessage2 = order_strMessage2;
    }

    public String getOrder_strMessage3() {
        return (Order_strMessage3 == null) ? "" : Order_strMessage3;
    }

    public void setOrder_strMessage3(String order_strMessage3) {
        Order_strMessage3 = order_strMessage3;
    }

    /**
     * The banner flag, image and URL are independent strings; nothing here checks that the image
     * or URL is set when the flag is, so callers must test each getter for "" separately.
     */
    public String getOrders_strShowBanner() {
        return (Orders_strShowBanner == null) ? "" : Orders_strShowBanner;
    }

    public void setOrders_strShowBanner(String orders_strShowBanner) {
        Orders_strShowBanner = orders_strShowBanner;
    }

    public String getOrder_strBannerImage() {
        return (Order_strBannerImage == null) ? "" : Order_strBannerImage;
    }

    public void setOrder_strBannerImage(String order_strBannerImage) {
        Order_strBannerImage = order_strBannerImage;
    }

    public String getOrder_strBannerURL() {
        return (Order_strBannerURL == null) ? "" : Order_strBannerURL;
    }

    public void setOrder_strBannerURL(String order_strBannerURL) {
        Order_strBannerURL = order_strBannerURL;
    }

    public String getOrder_strPaymentMode() {
        return (Order_strPaymentMode == null) ? "" : Order_strPaymentMode;
    }

    public void setOrder_strPaymentMode(String order_strPaymentMode) {
        Order_strPaymentMode = order_strPaymentMode;
    }

    public String getOrder_strDiscountText() {
        return (Order_strDiscountText == null) ? "" : Order_strDiscountText;
    }

    public void setOrder_strDiscountText(String order_strDiscountText) {
        Order_strDiscountText = order_strDiscountText;
    }

    public String getOrder_strCurrency() {
        return (Order_strCurrency == null) ? "" : Order_strCurrency;
    }

    public void setOrder_strCurrency(String order_strCurrency) {
        Order_strCurrency = order_strCurrency;
    }

    /**
     * Returned as the raw string from the JSON; no date parsing or time zone handling happens
     * here, so formatting is left to the caller.
     */
    public String getSession_dtmRealShow() {
        return (Session_dtmRealShow == null) ? "" : Session_dtmRealShow;
    }

    public void setSession_dtmRealShow(String session_dtmRealShow) {
        Session_dtmRealShow = session_dtmRealShow;
    }

    public String getOrder_strAllowDelivery() {
        return (Order_strAllowDelivery == null) ? "" : Order_strAllowDelivery;
    }

    public void setOrder_strAllowDelivery(String order_strAllowDelivery) {
        Order_strAllowDelivery = order_strAllowDelivery;
    }

    public String getOrder_mnyAdditionalCharges() {
        return (Order_mnyAdditionalCharges == null) ? "" : Order_mnyAdditionalCharges;
    }

    public void setOrder_mnyAdditionalCharges(String order_mnyAdditionalCharges) {
        Order_mnyAdditionalCharges = order_mnyAdditionalCharges;
    }

    public String getOrder_strAdditionalCharges() {
        return (Order_strAdditionalCharges == null) ? "" : Order_strAdditionalCharges;
    }

    public void setOrder_strAdditionalCharges(String order_strAdditionalCharges) {
        Order_strAdditionalCharges = order_strAdditionalCharges;
    }

    public String getOrder_strData() {
        return (Order_strData == null) ? "" : Order_strData;
    }

    public void setOrder_strData(String order_strData) {
        Order_strData = order_strData;
    }

    /**
     * Falls back to "" like the rest, unlike getOrder_strRetryPaymentCounter further down; the two
     * retry-related values come from separate keys and this class never compares them.
     */
    public String getOrder_strCanRetryPayment() {
        return (Order_strCanRetryPayment == null) ? "" : Order_strCanRetryPayment;
    }

    public void setOrder_strCanRetryPayment(String order_strCanRetryPayment) {
        Order_strCanRetryPayment = order_strCanRetryPayment;
    }

    public String getOrder_strPickup() {
        return (Order_strPickup == null) ? "" : Order_strPickup;
    }

    public void setOrder_strPickup(String order_strPickup) {
        Order_strPickup = order_strPickup;
    }

    /**
     * Flag-like values such as this one stay strings; an absent key reads as "", which a caller
     * comparing against a specific value will treat as a non-match.
     */
    public String getOrder_strAllowCOD() {
        return (Order_strAllowCOD == null) ? "" : Order_strAllowCOD;
    }

    public void setOrder_strAllowCOD(String order_strAllowCOD) {
        Order_strAllowCOD = order_strAllowCOD;
    }

    /**
     * Reports true when at least one of the three message fields has text beyond leading and
     * trailing whitespace. Each getter turns null into "", and trim() drops characters up to and
     * including space, so null, "" and "  " all give length 0. Example: Message1 null, Message2 "
     * ", Message3 "Bring ID" yield lengths 0, 0 and 8, so the result is true; with all three null
     * or blank it is false.
     */
    public boolean isNotesAvailable() {
        // The || operators short-circuit, so later messages are not read once an earlier one has
        // text.
        return ((this.getOrder_strMessage1().trim().length()
                != 0) || (this.getOrder_strMessage2().trim().length()
                != 0) || (this.getOrder_strMessage3().trim().length() != 0));
    }

    /**
     * Unlike every other getter here, a null value falls back to "3" rather than "". The result is
     * still a string and is not parsed, so a caller needing a number must convert it and handle
     * non-numeric text. Example: key absent gives "3", key "1" gives "1", and key "" gives "",
     * since only null is replaced.
     */
    public String getOrder_strRetryPaymentCounter() {
        return (Order_strRetryPaymentCounter == null) ? "3" : Order_strRetryPaymentCounter;
    }

    /**
     * Storing null restores the "3" fallback on the next get, but storing "" does not, because the
     * getter checks for null only and returns "" unchanged.
     */
    public void setOrder_strRetryPaymentCounter(String order_strRetryPaymentCounter) {
        Order_strRetryPaymentCounter = order_strRetryPaymentCounter;
    }
}
