/*
 * Holds four status and exception fields from a response, each read by Gson from the JSON key in
 * its annotation. All are kept as text even where the key name suggests a flag or a number. Every
 * getter returns empty text in place of null, so an absent field and an empty one look the same to
 * callers.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model Class to Manage api Trans data
 * 
 */
public class TransResponse implements Serializable {

	
	private static final long serialVersionUID = 4988554201068266317L;
	@SerializedName("blnSuccess")
	private String blnSuccess;
	@SerializedName("intException")
	private String intException;
	@SerializedName("strException")
	private String strException;
	@SerializedName("intExceptionEx")
	private String intExceptionEx;

	public String getBlnSuccess() {
		// blnSuccess stays text; any check on it is a string comparison, and a null field reads as
		// empty text.
		return blnSuccess == null ? "" : blnSuccess;
	}

	public void setBlnSuccess(String blnSuccess) {
		this.blnSuccess = blnSuccess;
	}

	public String getIntException() {
		return intException == null ? "" : intException;
	}

	public void setIntException(String intException) {
		this.intException = intException;
	}

	public String getStrException() {
		return strException == null ? "" : strException;
	}

	public void setStrException(String strException) {
		this.strException = strException;
	}

	public String getIntExceptionEx() {
		return intExceptionEx == null ? "" : intExceptionEx;
	}

	public void setIntExceptionEx(String intExceptionEx) {
		this.intExceptionEx = intExceptionEx;
	}

}
