/*
 * Groups the lists a token response carries, each read by Gson from the JSON key in its
 * annotation: tokens, ad details, app update details, additional details and notifications.
 * Getters for ad details, app update details and notifications return a fresh empty list when the
 * field is null. getTocken and getAdditionalDetails return the field as stored, which may be null.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model Class to get the toke response
 * 
 */
public class TokenResponse implements Serializable {
	private static final long serialVersionUID = 1415147941974217863L;
	@SerializedName("Token")
	private ArrayList<Token> token;
	@SerializedName("AdDetails")
	private ArrayList<AdDetails> arlAdDetails;
	@SerializedName("AppDetails")
	private ArrayList<AppDetails> arlAppUpdateDetails;
	@SerializedName("AdditionalDetails")
	private ArrayList<AdditionalDetails> additionalDetails;
	@SerializedName("Notification")
	private ArrayList<BMSNotification> arlNotifications;

	public ArrayList<AdDetails> getArlAdDetails() {
		// The empty list is new on each call and is not stored, so adding to it does not change
		// this response.
		return arlAdDetails == null ? new ArrayList<AdDetails>() : arlAdDetails;
	}

	public void setArlAdDetails(ArrayList<AdDetails> arlAdDetails) {
		this.arlAdDetails = arlAdDetails;
	}

	public ArrayList<Token> getTocken() {
		// Returns the stored list directly, so callers must handle null when no token list was
		// set.
		return token;
	}

	public void setTocken(ArrayList<Token> tocken) {
		this.token = tocken;
	}

	public ArrayList<AdditionalDetails> getAdditionalDetails() {
		// No empty-list fallback here, so this may return null.
		return additionalDetails;
	}

	public void setAdditionalDetails(
			ArrayList<AdditionalDetails> additionalDetails) {
		this.additionalDetails = additionalDetails;
	}

	public ArrayList<AppDetails> getArlAppUpdateDetails() {
		return arlAppUpdateDetails == null ? new ArrayList<AppDetails>()
				: arlAppUpdateDetails;
	}

	public void setArlAppUpdateDetails(
			ArrayList<AppDetails> arlAppUpdateDetails) {
		this.arlAppUpdateDetails = arlAppUpdateDetails;
	}

	public ArrayList<BMSNotification> getArlNotifications() {
		return arlNotifications == null ? new ArrayList<BMSNotification>()
				: arlNotifications;
	}

	public void setArlNotifications(
			ArrayList<BMSNotification> arlNotifications) {
		this.arlNotifications = arlNotifications;
	}

}
