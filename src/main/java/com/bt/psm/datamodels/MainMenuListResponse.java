/*
 * Wraps a single MenuListResponse, which Gson reads and writes under the JSON key in the
 * annotation; the getter returns null when that key was absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MainMenuListResponse implements Serializable{

	private static final long serialVersionUID = -4601469981316879233L;
	@SerializedName("BookMyShow")
	private MenuListResponse menuResponse;
	
	public MenuListResponse getMenuResponse() {
		return menuResponse;
	}
	public void setMenuResponse(MenuListResponse menuResponse) {
		this.menuResponse = menuResponse;
	}
	
}
