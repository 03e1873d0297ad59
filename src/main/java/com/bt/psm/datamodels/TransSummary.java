/*
 * Holds one transaction summary as a flat set of String fields that Gson fills from JSON, and
 * writes back to JSON, using the key named in each @SerializedName annotation. Every field is
 * stored as raw text, even where the name suggests an amount, date, count or flag, and nothing
 * here parses, validates or cross-checks values, so conversion is left to whoever reads them. Each
 * getter turns a null field into an empty string, so a key missing from the JSON reads back as ""
 * rather than null, while setters store whatever they are given, null included. isNotesAvailable
 * is the only method that combines fields, and the class is Serializable so a whole instance can
 * be passed between components.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A mutable bean with no constructor logic, which Gson can create and populate by reflection. Only
 * the annotation values tie fields to JSON keys: renaming a Java field leaves the mapping intact,
 * but changing an annotation string makes that field stay null on reading, so its getter returns
 * "" with no error raised.
 */
public class TransSummary implements Serializable {
    /**
     * Fixed so that Java serialization stays compatible when fields are added; changing it makes
     * previously serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 2566179352466427612L;
    /**
     * Like every field here, this stays null when its key is absent or null in the JSON, and
     * getTrans_strQRCodeText maps that to "".
     */
    @SerializedName("Trans_strQRCodeText")
    private String Trans_strQRCodeText;
    //QR CODE TEXT
    @SerializedName("Booking_strId")
    private String Booking_strId;
    /**
     * Declared as a String despite the lng prefix. Gson's String adapter also accepts a JSON
     * number or boolean for a String field and keeps its text form, so the id survives either way
     * it is sent.
     */
    @SerializedName("Booking_lngId")
    private String Booking_lngId;
    @SerializedName("App_strCode")
    private String App_strCode;
    @SerializedName("Event_strType")
    private String Event_strType;
    @SerializedName("Trans_lngId")
    private String Trans_lngId;
    @SerializedName("Trans_intSequence")
    private String Trans_intSequence;
    /**
     * Most charge, fee, total and tax values have both a str-prefixed and an mny-prefixed field
     * read from separate keys. Nothing in this class derives one from the other or keeps them
     * consistent, so an instance built by hand needs both set if both are read.
     */
    @SerializedName("Trans_strAdditionalCharges")
    private String Trans_strAdditionalCharges;
    @SerializedName("Trans_mnyAdditionalCharges")
    private String Trans_mnyAdditionalCharges;
    /**
     * The booking stamp, date and time are three independent strings with no format imposed here;
     * any parsing or combining of them happens wherever they are read.
     */
    @SerializedName("Trans_dtmBookingStamp")
    private String Trans_dtmBookingStamp;
    /**
     * Flag-like values such as this and Trans_strAllowDelivery are text, not boolean, so their
     * meaning depends on how readers compare them. When the key is absent, the getter returns "",
     * which differs from any explicit value the JSON might send.
     */
    @SerializedName("Trans_strAllowCOD")
    private String Trans_strAllowCOD;
    @SerializedName("Trans_dtmBookingDate")
    private String Trans_dtmBookingDate;
    @SerializedName("Trans_strAllowDelivery")
    private String Trans_strAllowDelivery;
    @SerializedName("Trans_dtmBookingTime")
    private String Trans_dtmBookingTime;
    /**
     * Monetary values are kept as strings, so any arithmetic on them requires parsing first, and
     * an absent value comes back as "" rather than zero.
     */
    @SerializedName("Trans_mnyTicketsTotal")
    private String Trans_mnyTicketsTotal;
    @SerializedName("Trans_mnyTicketsBookingFee")
    private String Trans_mnyTicketsBookingFee;
    @SerializedName("Trans_mnyTicketsDeliveryFee")
    private String Trans_mnyTicketsDeliveryFee;
    @SerializedName("Trans_mnyInventoryTotal")
    private String Trans_mnyInventoryTotal;
    @SerializedName("Trans_mnyInventoryBookingFeeTotal")
    private String Trans_mnyInventoryBookingFeeTotal;
    @SerializedName("Trans_mnyInventoryDeliveryFeeTotal")
    private String Trans_mnyInventoryDeliveryFeeTotal;
    @SerializedName("Trans_mnyDiscount")
    private String Trans_mnyDiscount;
    @SerializedName("Trans_mnyTotal")
    private String Trans_mnyTotal;
    @SerializedName("Trans_mnyTicketsTax")
    private String Trans_mnyTicketsTax;
    @SerializedName("Trans_mnyTicketNett")
    private String Trans_mnyTicketNett;
    @SerializedName("Trans_strTicketsTotal")
    private String Trans_strTicketsTotal;
    @SerializedName("Trans_strTicketsBookingFee")
    private String Trans_strTicketsBookingFee;
    @SerializedName("Trans_strTicketsDeliveryFee")
    private String Trans_strTicketsDeliveryFee;
    @SerializedName("Trans_strInventoryTotal")
    private String Trans_strInventoryTotal;
    @SerializedName("Trans_strInventoryBookingFeeTotal")
    private String Trans_strInventoryBookingFeeTotal;
    @SerializedName("Trans_strInventoryDeliveryFeeTotal")
    private String Trans_strInventoryDeliveryFeeTotal;
    @SerializedName("Trans_strDiscount")
    private String Trans_strDiscount;
    @SerializedName("Trans_strTotal")
    private String Trans_strTotal;
    @SerializedName("Trans_strTicketsTax")
    private String Trans_strTicketsTax;
    @SerializedName("Trans_strTicketNett")
    private String Trans_strTicketNett;
    /**
     * The ticket quantity is also text, so Integer.parseInt on an absent value ("" from the
     * getter) throws NumberFormatException unless the caller checks for empty first.
     */
    @SerializedName("Trans_intTicketsQuantity")
    private String Trans_intTicketsQuantity;

    @SerializedName("Trans_strTPIN")
    private String Trans_strTPIN;

    /**
     * The field it reads is declared just below. Java lets methods use a field before its textual
     * declaration, so this ordering has no effect on behaviour.
     */
    public String getTrans_strCurrency() {
        return Trans_strCurrency == null ? "" : Trans_strCurrency;
    }

    /**
     * Stores the value unchanged, null included; the getter above then turns that null back into
     * "".
     */
    public void setTrans_strCurrency(String trans_strCurrency) {
        Trans_strCurrency = trans_strCurrency;
    }

    /**
     * Mapped from the key Trans_strCurrency and read only through the getter above, which shields
     * callers from null.
     */
    @SerializedName("Trans_strCurrency")
    private String Trans_strCurrency;

    /**
     * Another opaque text value; this class neither parses nor inspects it.
     */
    @SerializedName("Trans_strData")
    private String Trans_strData;
    @SerializedName("Trans_strMobileNo")
    private String Trans_strMobileNo;
    @SerializedName("Trans_strMail")
    private String Trans_strMail;
    @SerializedName("Trans_strPickup")
    private String Trans_strPickup;
    /**
     * Kept as text like the other flags, and the setter for it takes a parameter named
     * canRetryPayment, although it stores into this field.
     */
    @SerializedName("Trans_strCanRetryPayment")
    private String Trans_strCanRetryPayment;

    @SerializedName("Trans_strPaymentReceived")
    private String Trans_strPaymentReceived;
    @SerializedName("Trans_strBarCode")
    private String Trans_strBarCode;
    @SerializedName("Trans_strMessage1")
    private String Trans_strMessage1;
    @SerializedName("Trans_strMessage2")
    private String Trans_strMessage2;
    @SerializedName("Trans_strMessage3")
    private String Trans_strMessage3;
    /**
     * The JSON key, field and accessors are all spelled Transs_strShowBanner, so the incoming JSON
     * has to use exactly that key, or the getter returns "".
     */
    @SerializedName("Transs_strShowBanner")
    private String Transs_strShowBanner;
    @SerializedName("Trans_strBannerImage")
    private String Trans_strBannerImage;
    @SerializedName("Trans_strBannerURL")
    private String Trans_strBannerURL;
    @SerializedName("Trans_strPaymentMode")
    private String Trans_strPaymentMode;
    @SerializedName("Trans_strDiscountText")
    private String Trans_strDiscountText;
    /**
     * The only field with a Session prefix; it is still read from the same JSON object as every
     * other field here.
     */
    @SerializedName("Session_dtmRealShow")
    private String Session_dtmRealShow;


    /**
     * Every getter in the class follows the same null-to-empty pattern, so callers can chain
     * trim() or length() without a null check. The cost is that a missing key and an explicitly
     * empty value look identical once read.
     */
    public String getTrans_strQRCodeText() {
        return Trans_strQRCodeText == null ? "" : Trans_strQRCodeText;
    }

    /**
     * Every setter assigns its argument directly with no copying or checking, and because String
     * is immutable, sharing the reference is harmless.
     */
    public void setTrans_strQRCodeText(String Trans_strQRCodeText) {
        this.Trans_strQRCodeText = Trans_strQRCodeText;
    }

    public String getBooking_strId() {
        return Booking_strId == null ? "" : Booking_strId;
    }

    public void setBooking_strId(String Booking_strId) {
        this.Booking_strId = Booking_strId;
    }

    /**
     * Returns the text form of the id; "" means it was absent, and parsing it as a long would
     * throw NumberFormatException.
     */
    public String getBooking_lngId() {
        return Booking_lngId == null ? "" : Booking_lngId;
    }

    public void setBooking_lngId(String Booking_lngId) {
        this.Booking_lngId = Booking_lngId;
    }

    public String getTrans_lngId() {
        return Trans_lngId == null ? "" : Trans_lngId;
    }

    public void setTrans_lngId(String Trans_lngId) {
        this.Trans_lngId = Trans_lngId;
    }

    public String getTrans_intSequence() {
        return Trans_intSequence == null ? "" : Trans_intSequence;
    }

    public void setTrans_intSequence(String Trans_intSequence) {
        this.Trans_intSequence = Trans_intSequence;
    }

    public String getApp_strCode() {
        return App_strCode == null ? "" : App_strCode;
    }

    public void setApp_strCode(String App_strCode) {
        this.App_strCode = App_strCode;
    }


    public String getEvent_strType() {
        return Event_strType == null ? "" : Event_strType;
    }

    public void setEvent_strType(String Event_strType) {
        this.Event_strType = Event_strType;
    }


    /**
     * The three booking time getters return raw text and do not combine or check the stamp against
     * the date and time.
     */
    public String getTrans_dtmBookingStamp() {
        return Trans_dtmBookingStamp == null ? "" : Trans_dtmBookingStamp;
    }

    public void setTrans_dtmBookingStamp(String Trans_dtmBookingStamp) {
        this.Trans_dtmBookingStamp = Trans_dtmBookingStamp;
    }

    public String getTrans_dtmBookingDate() {
        return Trans_dtmBookingDate == null ? "" : Trans_dtmBookingDate;
    }

    public void setTrans_dtmBookingDate(String Trans_dtmBookingDate) {
        this.Trans_dtmBookingDate = Trans_dtmBookingDate;
    }

    public String getTrans_dtmBookingTime() {
        return Trans_dtmBookingTime == null ? "" : Trans_dtmBookingTime;
    }

    public void setTrans_dtmBookingTime(String Trans_dtmBookingTime) {
        this.Trans_dtmBookingTime = Trans_dtmBookingTime;
    }

    /**
     * Returns the total exactly as received. An absent value gives "", and Double.parseDouble("")
     * throws NumberFormatException, so numeric callers need to handle the empty case themselves.
     */
    public String getTrans_mnyTicketsTotal() {
        return Trans_mnyTicketsTotal == null ? "" : Trans_mnyTicketsTotal;
    }

    public void setTrans_mnyTicketsTotal(String Trans_mnyTicketsTotal) {
        this.Trans_mnyTicketsTotal = Trans_mnyTicketsTotal;
    }

    public String getTrans_mnyTicketsBookingFee() {
        return Trans_mnyTicketsBookingFee == null ? "" : Trans_mnyTicketsBookingFee;
    }

    public void setTrans_mnyTicketsBookingFee(String Trans_mnyTicketsBookingFee) {
        this.Trans_mnyTicketsBookingFee = Trans_mnyTicketsBookingFee;
    }

    public String getTrans_mnyTicketsDeliveryFee() {
        return Trans_mnyTicketsDeliveryFee == null ? "" : Trans_mnyTicketsDeliveryFee;
    }

    public void setTrans_mnyTicketsDeliveryFee(String Trans_mnyTicketsDeliveryFee) {
        this.Trans_mnyTicketsDeliveryFee = Trans_mnyTicketsDeliveryFee;
    }

    public String getTrans_mnyInventoryTotal() {
        return Trans_mnyInventoryTotal == null ? "" : Trans_mnyInventoryTotal;
    }

    public void setTrans_mnyInventoryTotal(String Trans_mnyInventoryTotal) {
        this.Trans_mnyInventoryTotal = Trans_mnyInventoryTotal;
    }

    public String getTrans_mnyInventoryBookingFeeTotal() {
        return Trans_mnyInventoryBookingFeeTotal == null ? "" : Trans_mnyInventoryBookingFeeTotal;
    }

    public void setTrans_mnyInventoryBookingFeeTotal(String Trans_mnyInventoryBookingFeeTotal) {
        this.Trans_mnyInventoryBookingFeeTotal = Trans_mnyInventoryBookingFeeTotal;
    }

    public String getTrans_mnyInventoryDeliveryFeeTotal() {
        return Trans_mnyInventoryDeliveryFeeTotal == null ? "" : Trans_mnyInventoryDeliveryFeeTotal;
    }

    public void setTrans_mnyInventoryDeliveryFeeTotal(String Trans_mnyInventoryDeliveryFeeTotal) {
        this.Trans_mnyInventoryDeliveryFeeTotal = Trans_mnyInventoryDeliveryFeeTotal;
    }

    public String getTrans_mnyDiscount() {
        return Trans_mnyDiscount == null ? "" : Trans_mnyDiscount;
    }

    public void setTrans_mnyDiscount(String Trans_mnyDiscount) {
        this.Trans_mnyDiscount = Trans_mnyDiscount;
    }

    /**
     * The overall total is stored separately from its parts, so no sum of tickets, inventory, fees
     * and discount is computed or checked against it here.
     */
    public String getTrans_mnyTotal() {
        return Trans_mnyTotal == null ? "" : Trans_mnyTotal;
    }

    public void setTrans_mnyTotal(String Trans_mnyTotal) {
        this.Trans_mnyTotal = Trans_mnyTotal;
    }

    public String getTrans_mnyTicketsTax() {
        return Trans_mnyTicketsTax == null ? "" : Trans_mnyTicketsTax;
    }

    public void setTrans_mnyTicketsTax(String Trans_mnyTicketsTax) {
        this.Trans_mnyTicketsTax = Trans_mnyTicketsTax;
    }

    public String getTrans_mnyTicketNett() {
        return Trans_mnyTicketNett == null ? "" : Trans_mnyTicketNett;
    }

    public void setTrans_mnyTicketNett(String Trans_mnyTicketNett) {
        this.Trans_mnyTicketNett = Trans_mnyTicketNett;
    }

    public String getTrans_strTicketsTotal() {
        return Trans_strTicketsTotal == null ? "" : Trans_strTicketsTotal;
    }

    public void setTrans_strTicketsTotal(String Trans_strTicketsTotal) {
        this.Trans_strTicketsTotal = Trans_strTicketsTotal;
    }

    public String getTrans_strTicketsBookingFee() {
        return Trans_strTicketsBookingFee == null ? "" : Trans_strTicketsBookingFee;
    }

    public void setTrans_strTicketsBookingFee(String Trans_strTicketsBookingFee) {
        this.Trans_strTicketsBookingFee = Trans_strTicketsBookingFee;
    }

    public String getTrans_strTicketsDeliveryFee() {
        return Trans_strTicketsDeliveryFee == null ? "" : Trans_strTicketsDeliveryFee;
    }

    public void setTrans_strTicketsDeliveryFee(String Trans_strTicketsDeliveryFee) {
        this.Trans_strTicketsDeliveryFee = Trans_strTicketsDeliveryFee;
    }

    public String getTrans_strInventoryTotal() {
        return Trans_strInventoryTotal == null ? "" : Trans_strInventoryTotal;
    }

    public void setTrans_strInventoryTotal(String Trans_strInventoryTotal) {
        this.Trans_strInventoryTotal = Trans_strInventoryTotal;
    }

    public String getTrans_strInventoryBookingFeeTotal() {
        return Trans_strInventoryBookingFeeTotal == null ? "" : Trans_strInventoryBookingFeeTotal;
    }

    public void setTrans_strInventoryBookingFeeTotal(String Trans_strInventoryBookingFeeTotal) {
        this.Trans_strInventoryBookingFeeTotal = Trans_strInventoryBookingFeeTotal;
    }

    public String getTrans_strInventoryDeliveryFeeTotal() {
        return Trans_strInventoryDeliveryFeeTotal == null ? "" : Trans_strInventoryDeliveryFeeTotal;
    }

    public void setTrans_strInventoryDeliveryFeeTotal(String Trans_strInventoryDeliveryFeeTotal) {
        this.Trans_strInventoryDeliveryFeeTotal = Trans_strInventoryDeliveryFeeTotal;
    }

    public String getTrans_strDiscount() {
        return Trans_strDiscount == null ? "" : Trans_strDiscount;
    }

    public void setTrans_strDiscount(String Trans_strDiscount) {
        this.Trans_strDiscount = Trans_strDiscount;
    }

    public String getTrans_strTotal() {
        return Trans_strTotal == null ? "" : Trans_strTotal;
    }

    public void setTrans_strTotal(String Trans_strTotal) {
        this.Trans_strTotal = Trans_strTotal;
    }

    public String getTrans_strTicketsTax() {
        return Trans_strTicketsTax == null ? "" : Trans_strTicketsTax;
    }

    public void setTrans_strTicketsTax(String Trans_strTicketsTax) {
        this.Trans_strTicketsTax = Trans_strTicketsTax;
    }

    public String getTrans_strTicketNett() {
        return Trans_strTicketNett == null ? "" : Trans_strTicketNett;
    }

    public void setTrans_strTicketNett(String Trans_strTicketNett) {
        this.Trans_strTicketNett = Trans_strTicketNett;
    }


    /**
     * The quantity getter returns "" when absent, never "0", so code that counts tickets must
     * treat empty as its own case.
     */
    public String getTrans_intTicketsQuantity() {
        return Trans_intTicketsQuantity == null ? "" : Trans_intTicketsQuantity;
    }

    public void setTrans_intTicketsQuantity(String Trans_intTicketsQuantity) {
        this.Trans_intTicketsQuantity = Trans_intTicketsQuantity;
    }

    /**
     * Contact details are passed through as received; the getter only guards against null.
     */
    public String getTrans_strMobileNo() {
        return Trans_strMobileNo == null ? "" : Trans_strMobileNo;
    }

    public void setTrans_strMobileNo(String Trans_strMobileNo) {
        this.Trans_strMobileNo = Trans_strMobileNo;
    }

    public String getTrans_strMail() {
        return Trans_strMail == null ? "" : Trans_strMail;
    }

    public void setTrans_strMail(String Trans_strMail) {
        this.Trans_strMail = Trans_strMail;
    }

    public String getTrans_strPaymentReceived() {
        return Trans_strPaymentReceived == null ? "" : Trans_strPaymentReceived;
    }

    public void setTrans_strPaymentReceived(String Trans_strPaymentReceived) {
        this.Trans_strPaymentReceived = Trans_strPaymentReceived;
    }


    public String getTrans_strBarCode() {
        return Trans_strBarCode == null ? "" : Trans_strBarCode;
    }

    public void setTrans_strBarCode(String Trans_strBarCode) {
        this.Trans_strBarCode = Trans_strBarCode;
    }

    /**
     * The three message getters feed isNotesAvailable, and because each one returns "" for null,
     * that method can call trim() on all three safely.
     */
    public String getTrans_strMessage1() {
        return Trans_strMessage1 == null ? "" : Trans_strMessage1;
    }

    public void setTrans_strMessage1(String Trans_strMessage1) {
        this.Trans_strMessage1 = Trans_strMessage1;
    }

    public String getTrans_strMessage2() {
        return Trans_strMessage2 == null ? "" : Trans_strMessage2;
    }

    public void setTrans_strMessage2(String Trans_strMessage2) {
        this.Trans_strMessage2 = Trans_strMessage2;
    }

    public String getTrans_strMessage3() {
        return Trans_strMessage3 == null ? "" : Trans_strMessage3;
    }

    public void setTrans_strMessage3(String Trans_strMessage3) {
        this.Trans_strMessage3 = Trans_strMessage3;
    }

    /**
     * The accessor names keep the same spelling as the field and JSON key, so a reflection- or
     * name-based lookup must use Transs.
     */
    public String getTranss_strShowBanner() {
        return Transs_strShowBanner == null ? "" : Transs_strShowBanner;
    }

    public void setTranss_strShowBanner(String Transs_strShowBanner) {
        this.Transs_strShowBanner = Transs_strShowBanner;
    }

    public String getTrans_strBannerImage() {
        return Trans_strBannerImage == null ? "" : Trans_strBannerImage;
    }

    public void setTrans_strBannerImage(String Trans_strBannerImage) {
        this.Trans_strBannerImage = Trans_strBannerImage;
    }

    public String getTrans_strBannerURL() {
        return Trans_strBannerURL == null ? "" : Trans_strBannerURL;
    }

    public void setTrans_strBannerURL(String Trans_strBannerURL) {
        this.Trans_strBannerURL = Trans_strBannerURL;
    }


    public String getTrans_strPaymentMode() {
        return Trans_strPaymentMode == null ? "" : Trans_strPaymentMode;
    }

    public void setTrans_strPaymentMode(String Trans_strPaymentMode) {
        this.Trans_strPaymentMode = Trans_strPaymentMode;
    }

    public String getTrans_strDiscountText() {
        return Trans_strDiscountText == null ? "" : Trans_strDiscountText;
    }

    public void setTrans_strDiscountText(String Trans_strDiscountText) {
        this.Trans_strDiscountText = Trans_strDiscountText;
    }

    public String getSession_dtmRealShow() {
        return Session_dtmRealShow == null ? "" : Session_dtmRealShow;
    }

    public void setSession_dtmRealShow(String Session_dtmRealShow) {
        this.Session_dtmRealShow = Session_dtmRealShow;
    }


    public String getTrans_strAllowDelivery() {
        return Trans_strAllowDelivery == null ? "" : Trans_strAllowDelivery;
    }

    public void setTrans_strAllowDelivery(String Trans_strAllowDelivery) {
        this.Trans_strAllowDelivery = Trans_strAllowDelivery;
    }

    /**
     * The getter for the mny form of additional charges; the str form below is independent of it
     * and may differ.
     */
    public String getTrans_mnyAdditionalCharges() {
        return Trans_mnyAdditionalCharges == null ? "" : Trans_mnyAdditionalCharges;
    }

    public void setTrans_mnyAdditionalCharges(String Trans_mnyAdditionalCharges) {
        this.Trans_mnyAdditionalCharges = Trans_mnyAdditionalCharges;
    }

    public String getTrans_strAdditionalCharges() {
        return Trans_strAdditionalCharges == null ? "" : Trans_strAdditionalCharges;
    }

    public void setTrans_strAdditionalCharges(String Trans_strAdditionalCharges) {
        this.Trans_strAdditionalCharges = Trans_strAdditionalCharges;
    }


    public String getTrans_strData() {
        return Trans_strData == null ? "" : Trans_strData;
    }

    public void setTrans_strData(String Trans_strData) {
        this.Trans_strData = Trans_strData;
    }

    public String getTrans_strCanRetryPayment() {
        return Trans_strCanRetryPayment == null ? "" : Trans_strCanRetryPayment;
    }

    /**
     * The parameter name differs from the field, but the assignment still targets
     * Trans_strCanRetryPayment through this.
     */
    public void setTrans_strCanRetryPayment(String canRetryPayment) {
        this.Trans_strCanRetryPayment = canRetryPayment;
    }

    public String getTrans_strPickup() {
        return Trans_strPickup == null ? "" : Trans_strPickup;
    }

    public void setTrans_strPickup(String Trans_strPickup) {
        this.Trans_strPickup = Trans_strPickup;
    }

    public String getTrans_strAllowCOD() {
        return Trans_strAllowCOD == null ? "" : Trans_strAllowCOD;
    }

    public void setTrans_strAllowCOD(String Trans_strAllowCOD) {
        this.Trans_strAllowCOD = Trans_strAllowCOD;
    }

    /**
     * True when at least one of the three messages has a character beyond those trim() strips,
     * which are the code points up to U+0020, so a message of only spaces or tabs counts as empty.
     * Evaluation stops at the first non-empty message. Example: Message1 "  " trims to length 0,
     * Message2 null becomes "" through its getter, and Message3 "Gate 4" has length 6, so the
     * result is true.
     */
    public boolean isNotesAvailable() {
        return ((getTrans_strMessage1().trim().length() != 0) || (getTrans_strMessage2().trim().length() != 0) ||
                (getTrans_strMessage3().trim().length() != 0));
    }

    /**
     * Returns "" when no Trans_strTPIN key arrived, so an empty check is the only way to tell that
     * the value was not supplied.
     */
    public String getTrans_strTPIN() {
        return Trans_strTPIN == null ? "" : Trans_strTPIN;
    }

    /**
     * Stores the argument as-is under the field mapped to the Trans_strTPIN key, and Gson writes
     * it back under that key when serializing.
     */
    public void setTrans_strTPIN(String TPIN) {
        this.Trans_strTPIN = TPIN;
    }
}
