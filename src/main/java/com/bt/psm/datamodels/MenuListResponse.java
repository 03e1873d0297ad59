/*
 * Wraps the JSON Menu array as a list of Menu objects, and getMenus returns a new empty list when
 * that array is absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MenuListResponse implements Serializable
{

	private static final long serialVersionUID = 89539433545981608L;

	@SerializedName("Menu")
	private ArrayList<Menu> menus;

	public ArrayList<Menu> getMenus() {
		return menus == null ? new ArrayList<Menu>() : menus;
	}

	public void setUsers(ArrayList<Menu> menus) {
		this.menus = menus;
	}
}
