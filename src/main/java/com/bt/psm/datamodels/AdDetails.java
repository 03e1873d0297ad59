/*
 * Holds advertisement settings that Gson reads from the JSON keys named in each @SerializedName.
 * It is Serializable, so the whole object can be passed along as one unit. Getters swap a missing
 * value for a neutral default: a null string becomes "" and a null image list becomes a new empty
 * list. An int read from an absent key stays 0. Setters store what they are given without checks.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AdDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("Skip_Interval")
	private int Skip_Interval;
	
	@SerializedName("AdImageUrl")
	private String AdImageUrl;
	
	@SerializedName("Ad_Interval")
	private int Ad_Interval;
	
	@SerializedName("Time")
	private int Time;
	
	@SerializedName("AdMode")
	private String Ad_Mode;
	
	@SerializedName("AdKey")
	private String AdKey;
	
	@SerializedName("IsActive")
	private String IsActive;
	
	@SerializedName("Skip_color")
	private String Skip_color;
	
	@SerializedName("Images")
	private ArrayList<AdImages> adImages;
	
	@SerializedName("CanSkipAd")
	private String CanSkipAd;

	public int getSkip_Interval() {
		// Gives 0 when the JSON key was absent, because Gson leaves an int it never assigned at
		// its default of 0.
		return Skip_Interval == 0 ? 0 : Skip_Interval;
	}

	public void setSkip_Interval(int skip_Interval) {
		Skip_Interval = skip_Interval;
	}

	public int getAd_Interval() {
		return Ad_Interval == 0 ? 0 : Ad_Interval;
	}

	public void setAd_Interval(int ad_Interval) {
		Ad_Interval = ad_Interval;
	}
	
	public int getTime() {
		return Time == 0 ? 0 : Time;
	}

	public void setTime(int time) {
		Time = time;
	}

	public String getSkip_color() {
		return Skip_color == null ? "" : Skip_color;
	}

	public void setSkip_color(String skip_color) {
		Skip_color = skip_color;
	}

	public ArrayList<AdImages> getAdImages() {
		// When the field is null, each call returns a new empty list, so anything added to it is
		// lost; use setAdImages to store a list.
		return adImages == null ? new ArrayList<AdImages>() : adImages;
	}

	public void setAdImages(ArrayList<AdImages> adImages) {
		this.adImages = adImages;
	}

	public String getCanSkipAd() {
		return CanSkipAd == null ? "" : CanSkipAd;
	}

	public void setCanSkipAd(String canSkipAd) {
		CanSkipAd = canSkipAd;
	}

	public String getAdImageUrl() {
		return AdImageUrl == null ? "" : AdImageUrl;
	}

	public void setAdImageUrl(String adImageUrl) {
		AdImageUrl = adImageUrl;
	}

	public String getAd_Mode() {
		return Ad_Mode == null ? "" : Ad_Mode;
	}

	public void setAd_Mode(String ad_Mode) {
		Ad_Mode = ad_Mode;
	}

	public String getAdKey() {
		return AdKey == null ? "" : AdKey;
	}

	/**
	 * This stores the value that getAdKey returns, even though the two method names differ.
	 */
	public void setAdImageKey(String adKey) {
		AdKey = adKey;
	}

	public boolean IsActive() {
		// Gives true only for a non-null value equal to "Y" in either case. For example, "y" gives
		// true, while null, "N" and "yes" all give false.
		return IsActive == null ? false : IsActive.equalsIgnoreCase("Y") ? true : false;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

}
