/*
 * Holds one token string read from the JSON key Token; the getter returns empty text when the
 * field is null.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * model class for Tocken response
 * 
 */
public class Token implements Serializable {

	
	private static final long serialVersionUID = 1L;
	@SerializedName("Token")
	private String Token;
	
	public String getToken() {
		return Token == null ? "" : Token;
	}
	
	public void setToken(String token) {
		Token = token;
	}
}
