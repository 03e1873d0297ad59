/*
 * Adds to TransResponse the list of User records sent under the JSON key strData; getUsers gives a
 * new empty list, never null, when the key is absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponse extends TransResponse {

	private static final long serialVersionUID = 1234559633522864328L;
	
	@SerializedName("strData")
	private ArrayList<User> users;

	public ArrayList<User> getUsers() {
		return users==null ? new ArrayList<User>() : users;
	}

	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

}
