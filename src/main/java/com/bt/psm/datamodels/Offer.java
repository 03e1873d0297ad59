/*
 * Describes one offer read from JSON, where every key carries the Offer_ prefix except arrFeilds,
 * which holds the offer's TextField list. Getters return an empty string or a new empty list for
 * null fields, so callers need no null checks. The highlight flag is the only field turned into a
 * boolean.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Offer implements Serializable
{
	private static final long serialVersionUID = -6974238058661926209L;
	
	@SerializedName("Offer_strName")
	private String name;
	@SerializedName("Offer_strCode")
	private String code;
	@SerializedName("Offer_strTextBoxDesc")
	private String textBoxDescription;
	@SerializedName("Offer_strLongDesc")
	private String description;
	@SerializedName("Offer_strOfferType")
	private String offertype;
	@SerializedName("Offer_strIsActive")
	private String isActive;
	@SerializedName("Offer_strRegex")
	private String regex;
	@SerializedName("Offer_strMsg")
	private String alertMessage;
	@SerializedName("Offer_strOfferImg")
	private String offerImage;
	/**
	 * This field keeps the raw string from JSON, and getOffer_IsHighlighted reads it as a boolean.
	 */
	@SerializedName("Offer_IsHighlighted")	
	private String Offer_IsHighlighted;
	@SerializedName("Offer_payFilterCode")	
	private String Offer_payFilterCode;
	@SerializedName("Offer_strTermsURL")
	private String termsUrl;

	/**
	 * Gson matches the key arrFeilds exactly as it is written here, so changing the spelling
	 * leaves this list null.
	 */
	@SerializedName("arrFeilds")
	private ArrayList<TextField> arlTextFields;
	
	public String getCode() {
		return code == null ? "" : code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTextBoxDescription() {
		return textBoxDescription == null ? "" : textBoxDescription;
	}
	public void setTextBoxDescription(String textBoxDescription) {
		this.textBoxDescription = textBoxDescription;
	}
	public String getDescription() {
		return description == null ? "" : description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getOffertype() {
		return offertype == null ? "" : offertype;
	}
	public void setOffertype(String offertype) {
		this.offertype = offertype;
	}
	public String getIsActive() {
		return isActive == null ? "" : isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public String getOfferImage() {
		return offerImage == null ? "" : offerImage;
	}
	public void setOfferImage(String offerImage) {
		this.offerImage = offerImage;
	}
	public String getRegex() {
		return regex == null ? "" : regex;
	}
	public void setRegex(String regex) {
		this.regex = regex;
	}
	public String getAlertMessage() {
		return alertMessage == null ? "" : alertMessage;
	}
	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}
	public String getTermsUrl() {
		return termsUrl == null ? "" : termsUrl;
	}
	public void setTermsUrl(String termsUrl) {
		this.termsUrl = termsUrl;
	}
	/**
	 * A null list yields a new empty ArrayList on each call, so additions to that result are lost,
	 * and setArlTextFields must be used to store fields.
	 */
	public ArrayList<TextField> getArlTextFields() {
		return arlTextFields == null ? new ArrayList<TextField>() : arlTextFields;
	}
	public void setArlTextFields(ArrayList<TextField> arlTextFields) {
		this.arlTextFields = arlTextFields;
	}
	/**
	 * Only Y, in either case, gives true: "y" or "Y" is true, while "N", "" or a missing value
	 * gives false.
	 */
	public boolean getOffer_IsHighlighted() {
		return Offer_IsHighlighted == null ? false : Offer_IsHighlighted.equalsIgnoreCase("Y");
	}
	/**
	 * This setter takes the raw string rather than a boolean, so the Y rule applies only when the
	 * value is read.
	 */
	public void setOffer_IsHighlighted(String offer_IsHighlighted) {
		Offer_IsHighlighted = offer_IsHighlighted;
	}
	public String getOffer_payFilterCode() {
		return Offer_payFilterCode == null ? "" : Offer_payFilterCode;
	}
	public void setOffer_payFilterCode(String offer_payFilterCode) {
		Offer_payFilterCode = offer_payFilterCode;
	}
	
	
}
