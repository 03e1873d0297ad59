/*
 * Top-level Gson result holding two lists read from arrBanners and arrContent, the second made of
 * DiscoverContent sections. Both getters return the list objects themselves, which are null when a
 * key is missing, so callers must check before iterating.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscoverResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("arrBanners")
	private ArrayList<Banner> banners;
	@SerializedName("arrContent")
	private ArrayList<DiscoverContent> content;
	
	public ArrayList<Banner> getBanners() {
		return banners;
	}
	public void setBanners(ArrayList<Banner> arrBanners) {
		this.banners = arrBanners;
	}
	public ArrayList<DiscoverContent> getContent() {
		return content;
	}
	public void setContent(ArrayList<DiscoverContent> content) {
		this.content = content;
	}
	
	
}
