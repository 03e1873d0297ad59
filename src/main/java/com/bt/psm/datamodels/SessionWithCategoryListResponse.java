/*
 * Wraps a response whose "arrShows" array Gson maps into a list of Session; when the key is absent
 * the getter returns a fresh empty list, so additions to it are not kept.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionWithCategoryListResponse implements Serializable {
	
	private static final long serialVersionUID = 89539433545981608L;
	@SerializedName("arrShows")
	private ArrayList<Session> sessionCategories;
	
	public ArrayList<Session> getSessionCategories() {
		return sessionCategories==null?new ArrayList<Session>():sessionCategories;
	}
	public void setSessionCategories(ArrayList<Session> sessionCategories) {
		this.sessionCategories = sessionCategories;
	}

}
