/*
 * Holds one entry of a DiscoverContent section as Gson parses it: an event code, type, title and
 * image code, plus a blog URL. Each getter returns the stored text, or an empty string when the
 * payload left the key out, so callers never see null here.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoverItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Key names must match the payload exactly, including case, for Gson to fill the field.
	 */
	@SerializedName("Event_strCode")
	private String event_strCode;
	@SerializedName("Event_strType")
	private String event_strType;
	@SerializedName("Event_strTitle")
	private String event_strTitle;
	@SerializedName("Event_strImageCode")
	private String event_strImageCode;
	/**
	 * Kept as raw text; nothing here checks that it is a well-formed address.
	 */
	@SerializedName("BlogURL")
	private String blogURL;
	
	public String getEvent_strCode() {
		return (event_strCode==null)? "" : event_strCode;
	}
	public void setEvent_strCode(String event_strCode) {
		this.event_strCode = event_strCode;
	}
	public String getEvent_strTitle() {
		return (event_strTitle==null)? "" :event_strTitle;
	}
	public void setEvent_strTitle(String event_strTitle) {
		this.event_strTitle = event_strTitle;
	}
	public String getEvent_strImageCode() {
		return (event_strImageCode==null)? "" : event_strImageCode;
	}
	public void setEvent_strImageCode(String event_strImageCode) {
		this.event_strImageCode = event_strImageCode;
	}
	public String getBlogURL() {
		return (blogURL == null)? "" :blogURL;
	}
	public void setBlogURL(String blogURL) {
		this.blogURL = blogURL;
	}
	public String getEvent_strType() {
		return (event_strType == null)? "" : event_strType;
	}
	public void setEvent_strType(String event_strType) {
		this.event_strType = event_strType;
	}
	
	
}
