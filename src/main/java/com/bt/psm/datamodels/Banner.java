/*
 * Carries one banner entry read by Gson from the keys in @SerializedName: an event code, title and
 * type, a region id, an image link and a global flag. Each getter returns "" when its key was
 * absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("IsGlobal")
	private String isGlobal;

	@SerializedName("Event_strCode")
	private String event_strCode;

	/**
	 * The region id is kept and returned as a string; nothing in this class parses it as a number.
	 */
	@SerializedName("RegionED_intId")
	private String regionED_intId;

	@SerializedName("Event_strTitle")
	private String event_strTitle;

	@SerializedName("ImageURL")
	private String imageURL;

	@SerializedName("Event_strType")
	private String event_strType;

	public String getRegionED_intId() {
		return regionED_intId == null ? "" : regionED_intId;
	}

	public void setRegionED_intId(String regionED_intId) {
		this.regionED_intId = regionED_intId;
	}

	public String getEvent_strCode() {
		return event_strCode == null ? "" : event_strCode;
	}

	public void setEvent_strCode(String event_strCode) {
		this.event_strCode = event_strCode;
	}

	public String getEvent_strTitle() {
		return event_strTitle == null ? "" : event_strTitle;
	}

	public void setEvent_strTitle(String event_strTitle) {
		this.event_strTitle = event_strTitle;
	}

	public String getImageURL() {
		return imageURL == null ? "" : imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getIsGlobal() {
		// Returns raw text, so callers decide which values mean the banner is global.
		return isGlobal == null ? "" : isGlobal;
	}

	public void setIsGlobal(String isGlobal) {
		this.isGlobal = isGlobal;
	}

	public String getEvent_strType() {
		return event_strType == null ? "" : event_strType;
	}

	public void setEvent_strType(String event_strType) {
		this.event_strType = event_strType;
	}
}
