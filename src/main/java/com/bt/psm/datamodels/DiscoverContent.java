/*
 * Holds one section of discovery content: its title, type code and name, a count, and the list of
 * DiscoverItem entries Gson reads from the arrItems key. The string getters turn null into an
 * empty string, while getItem hands back the list itself, which is null when the key is absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoverContent implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Count")
	private String count;
	@SerializedName("ContentTypeCode")
	private String ContentTypeCode;
	@SerializedName("ContentTypeName")
	private String ContentTypeName;
	@SerializedName("ContentTitle")
	private String contentTitle;
	public String getContentTitle() {
		return (contentTitle==null)? "" : contentTitle;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	/**
	 * Count arrives as text, and nothing here ties it to the size of the item list.
	 */
	public String getCount() {
		return (count==null)? "" : count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public ArrayList<DiscoverItem> getItem() {
		return item;
	}
	public void setItem(ArrayList<DiscoverItem> item) {
		this.item = item;
	}
	
	public String getContentTypeCode() {
		return (ContentTypeCode == null)? "" : ContentTypeCode;
	}
	public void setContentTypeCode(String contentTypeCode) {
		ContentTypeCode = contentTypeCode;
	}
	public String getContentTypeName() {
		return (ContentTypeName == null)? "" : ContentTypeName;
	}
	public void setContentTypeName(String contentTypeName) {
		ContentTypeName = contentTypeName;
	}
	/**
	 * Declared last but mapped by Gson like the fields above; getItem and setItem pass this same
	 * list object in and out.
	 */
	@SerializedName("arrItems")
	private ArrayList<DiscoverItem> item;
}
