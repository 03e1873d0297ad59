/*
 * Models one payment option, filled by Gson from the keys in its @SerializedName annotations or
 * built through the constructor, with nested lists of fields, banks, cash cards, point schemes and
 * saved cards. A second group of qp-prefixed fields is set by callers through setters.
 * setQpCreditExpiry is the one setter with side effects: from a yyyy-MM expiry it derives the full
 * expiry date and the day count. String getters turn null into "" and list getters turn null into
 * a fresh empty list, so readers need no null checks.
 */
package com.bt.psm.datamodels;

import android.text.format.DateUtils;

import com.bt.psm.utils.Logger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PayOption implements Serializable {

    private static final long serialVersionUID = -8220499958696908353L;

    @SerializedName("strPayCode")
    private String payCode;

    @SerializedName("strPayName")
    private String payName;

    @SerializedName("termsUrl")
    private String termsUrl;

    @SerializedName("strPayType")
    private String payType;

    @SerializedName("strPayDescription")
    private String payDescription;

    @SerializedName("textfield")
    private ArrayList<TextField> arlFields;

    @SerializedName("arrBankList")
    private ArrayList<NetBank> arlBanks;

    @SerializedName("arrCashCard")
    private ArrayList<CashCard> arlCashCards;

    @SerializedName("arrPoint")
    private ArrayList<RedeemPoint> arlRdPoints;

    @SerializedName("strPayImgUrl")
    private String PayImgUrl;

    @SerializedName("arrCardDetails")
    private ArrayList<CardDetails> arlCreditCards;

    private boolean isQPOption;

    private int qpTypeCode;

    private String qpTypeCodeName;

    private String qpCreditCardNo;

    private String qpOfferParam;

    private String qpCreditExpiry;

    /**
     * Derived by setQpCreditExpiry as the expiry plus the month's last day; for example, a yyyy-MM
     * value for a 30-day month becomes yyyy-MM-30.
     */
    private String qpFullFormatedExpiryDate;

    private String qpCardId;

    /**
     * Whole days left until the end of the expiry month's last day, rounded up. It stays 0 until
     * setQpCreditExpiry succeeds or setQpDaysToExpiry is called.
     */
    private int qpDaysToExpiry;

    private String payModeName;

    /**
     * Sets the basic descriptive fields and the field list. Banks, cash cards, points, saved
     * cards, the image URL and all qp fields stay unset, and the getters report them as empty.
     */
    public PayOption(String payCode, String payName, String termsUrl,
                     ArrayList<TextField> arlFields, String payDescription, String payType,
                     String payModeName) {
        this.payCode = payCode;
        this.payName = payName;
        this.termsUrl = termsUrl;
        this.arlFields = arlFields;
        this.payDescription = payDescription;
        this.payType = payType;
        this.payModeName = payModeName;
    }

    /*********************
     * Getters and Setters
     ******************************/
    public String getPayCode() {
        return payCode == null ? "" : payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayName() {
        return payName == null ? "" : payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getTermsUrl() {
        return termsUrl == null ? "" : termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayDescription() {
        return payDescription == null ? "" : payDescription;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }

    public ArrayList<TextField> getArlFields() {
        // When the list is null, a new empty list is returned but not stored, so items added to it
        // are lost; call setArlFields to keep a list. The other list getters behave the same way.
        return arlFields == null ? new ArrayList<TextField>() : arlFields;
    }

    public void setArlFields(ArrayList<TextField> arlFields) {
        this.arlFields = arlFields;
    }

    public ArrayList<NetBank> getArlBanks() {
        return arlBanks == null ? new ArrayList<NetBank>() : arlBanks;
    }

    public void setArlBanks(ArrayList<NetBank> arlBanks) {
        this.arlBanks = arlBanks;
    }

    public ArrayList<CashCard> getArlCashCards() {
        return arlCashCards == null ? new ArrayList<CashCard>() : arlCashCards;
    }

    public void setArlCashCards(ArrayList<CashCard> arlCashCards) {
        this.arlCashCards = arlCashCards;
    }

    public ArrayList<RedeemPoint> getArlRdPoints() {
        return arlRdPoints == null ? new ArrayList<RedeemPoint>() : arlRdPoints;
    }

    public void setArlRdPoints(ArrayList<RedeemPoint> arlRdPoints) {
        this.arlRdPoints = arlRdPoints;
    }

    public String getPayImgUrl() {
        return PayImgUrl == null ? "" : PayImgUrl;
    }

    public void setPayImgUrl(String payImgUrl) {
        PayImgUrl = payImgUrl;
    }

    public ArrayList<CardDetails> getArlCreditCards() {
        return arlCreditCards == null ? new ArrayList<CardDetails>() : arlCreditCards;
    }

    public void setArlCreditCards(ArrayList<CardDetails> arlCreditCards) {
        this.arlCreditCards = arlCreditCards;
    }

    public boolean isQPOption() {
        return isQPOption;
    }

    public void setQPOption(boolean isQPOption) {
        this.isQPOption = isQPOption;
    }

    public int getQpTypeCode() {
        return qpTypeCode;
    }

    public void setQpTypeCode(int qpTypeCode) {
        this.qpTypeCode = qpTypeCode;
    }

    public String getQpTypeCodeName() {
        return qpTypeCodeName == null ? "" : qpTypeCodeName;
    }

    public void setQpTypeCodeName(String qpTypeCodeName) {
        this.qpTypeCodeName = qpTypeCodeName;
    }

    public String getQpCreditCardNo() {
        return qpCreditCardNo == null ? "" : qpCreditCardNo;
    }

    public void setQpCreditCardNo(String qpCreditCardNo) {
        this.qpCreditCardNo = qpCreditCardNo;
    }

    public String getQpOfferParam() {
        return qpOfferParam == null ? "" : qpOfferParam;
    }

    public void setQpOfferParam(String qpOfferParam) {
        this.qpOfferParam = qpOfferParam;
    }

    public String getQpCreditExpiry() {
        return qpCreditExpiry == null ? "" : qpCreditExpiry;
    }

    /**
     * The raw expiry is stored first, so it is kept even when parsing fails. On a ParseException
     * the derived date and day count keep their earlier values and only the stack trace is
     * printed.
     */
    public void setQpCreditExpiry(String qpCreditExpiry) {
        this.qpCreditExpiry = qpCreditExpiry;

        // The calendar and both formatters use the default time zone, so the expiry is measured
        // from local midnight.
        Calendar calDate = Calendar.getInstance();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.US);
        try {
            Date expDate = formatter.parse(qpCreditExpiry);
            calDate.setTime(expDate);
            // Last day of the parsed month: 28 or 29 for February depending on leap year,
            // otherwise 30 or 31.
            int expDay = calDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            Logger.i("exp", "expDay:" + expDay);

            SimpleDateFormat expformater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Parsing again with the day appended moves the calendar from midnight on the month's
            // first day to midnight on its last day.
            expDate = expformater.parse(qpCreditExpiry + "-" + expDay);
            calDate.setTime(expDate);

            qpFullFormatedExpiryDate = qpCreditExpiry + "-" + expDay;
            Logger.i("exp", "exp:" + qpFullFormatedExpiryDate + "," + calDate.getTimeInMillis() + "-"
                    + System.currentTimeMillis());

            // Adding one day measures up to the end of the last day. The remainder is the part of
            // a day left over after whole days. It is negative once the expiry has passed, because
            // Java's % keeps the sign of the dividend.
            long remaining = (calDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS - System
                    .currentTimeMillis()) % DateUtils.DAY_IN_MILLIS;
            qpDaysToExpiry = (int) ((calDate.getTimeInMillis() + DateUtils.DAY_IN_MILLIS - System
                    .currentTimeMillis()) / DateUtils.DAY_IN_MILLIS);

            // A positive remainder rounds up: with 36 hours left, the division gives 1 and the
            // 12-hour remainder makes it 2. After expiry no rounding happens and the division
            // truncates toward zero, so 10 hours past gives 0 and 30 hours past gives -1.
            if (remaining > 0)
                qpDaysToExpiry++;
            Logger.i("exp", "exp:" + qpDaysToExpiry + ",remaining:" + remaining);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    public String getQpCardId() {
        return qpCardId == null ? "" : qpCardId;
    }

    public void setQpCardId(String qpCardId) {
        this.qpCardId = qpCardId;
    }

    public String getQpFullFormatedExpiryDate() {
        return qpFullFormatedExpiryDate == null ? "" : qpFullFormatedExpiryDate;
    }

    public void setQpFullFormatedExpiryDate(String qpFullFormatedExpiryDate) {
        this.qpFullFormatedExpiryDate = qpFullFormatedExpiryDate;
    }

    public int getQpDaysToExpiry() {
        return qpDaysToExpiry;
    }

    public void setQpDaysToExpiry(int qpDaysToExpiry) {
        this.qpDaysToExpiry = qpDaysToExpiry;
    }

    public String getPayModeName() {
        return payModeName == null ? "" : payModeName;
    }

    public void setPayModeName(String payModeName) {
        this.payModeName = payModeName;
    }

}
