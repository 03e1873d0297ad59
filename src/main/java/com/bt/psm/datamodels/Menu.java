/*
 * Holds one menu entry read from JSON through Gson's @SerializedName keys, and every String getter
 * turns a null field into an empty string. Identity rests only on the code: equals and hashCode
 * both ignore case, so entries whose codes differ only in case count as one in hash-based
 * collections.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Menu implements Serializable
{

	private static final long serialVersionUID = 5818518451910729677L;
	@SerializedName("MenuCode")
	private String code;
	@SerializedName("MenuName")
	private String name;
	@SerializedName("ImageCode")
	private String imageCode;
	@SerializedName("IsActive")
	private String strActive;
	@SerializedName("Tags")
	private String tags;
	@SerializedName("AppFlow")
	private String appFlow;
	@SerializedName("Parameter")
	private String parameter;
	@SerializedName("PageName")
	private String pageName;
	public String dataCode;

	/**
	 * Gson fills this from the EventTypeLock key, not from a key named after the field.
	 */
	@SerializedName("EventTypeLock")
	private String filterKey;
	
	public String getFilterKey() {
		return filterKey == null ? "" : filterKey;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	/**
	 * Sets every mapped field except tags and filterKey, which stay null until a setter or Gson
	 * fills them, and their getters then give an empty string.
	 */
	public Menu(String code, String name, String imageCode, String strActive, String appFlow, String parameter, String pageName, String dataCode) {
		super();
		this.code = code;
		this.name = name;
		this.imageCode = imageCode;
		this.appFlow = appFlow;
		this.parameter=parameter;
		this.strActive= strActive;
		this.pageName = pageName;
		this.dataCode = dataCode;
	}

	/**
	 * Reads the raw fields rather than the getters, so a missing name or code prints as null, not
	 * as an empty string.
	 */
	public String toString(){
		return name+"-"+code;
	}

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
	public String getImageCode() {
		return imageCode == null ? "" : imageCode;
	}

	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}
	public String getStrActive() {
		return strActive == null ? "" : strActive;
	}
	public void setStrActive(String strActive) {
		this.strActive = strActive;
	}
	public String getAppFlow() {
		return appFlow == null ? "" : appFlow;
	}
	public void setAppFlow(String appFlow) {
		this.appFlow = appFlow;
	}
	public String getParameter() {
		return parameter == null ? "" : parameter;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	public String getPageName() {
		return pageName == null ? "" : pageName;
	}
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	@Override
	public boolean equals(Object obj) {
		// Two menus match when their codes match ignoring case, and a null code counts as empty.
		if(obj == null)
			return false;
		else
			return ((Menu)obj).getCode().equalsIgnoreCase(getCode());
	}

	@Override
	public int hashCode() {
		// Passes each character through upper case and then lower case, so codes that are equal
		// under equalsIgnoreCase hash the same: for "Ab" or "aB", h becomes 97, then 31*97+98 =
		// 3105.
		int h = 0;
		for (char c : getCode().toCharArray())
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
		return h;
	}

	public String getTags() {
		return tags == null ? "" : tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
