/*
 * Holds one entry of the AdDetails "Images" list: an image URL plus a width and height kept as
 * strings. A missing URL reads as "" and a missing size reads as "0", so callers parsing the size
 * still get a number.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

public class AdImages {

	@SerializedName("AdImageUrl")
	private String AdImageUrl;
	
	@SerializedName("width")
	private String width;
	
	@SerializedName("height")
	private String height;

	public String getAdImageUrl() {
		return AdImageUrl == null ? "" : AdImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		AdImageUrl = adImageUrl;
	}

	public String getWidth() {
		return width == null ? "0" : width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height == null ? "0" : height;
	}

	public void setHeight(String height) {
		this.height = height;
	}
	
}
