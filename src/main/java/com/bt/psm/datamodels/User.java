/*
 * Carries one member account record as Gson reads it from upper-case JSON keys. Every value is
 * held as a string, including flags, subscriptions and social login tokens. Each getter turns a
 * null field into an empty string, so callers never get null from it, while each setter stores its
 * argument unchanged, null included. Gson fills the private fields directly by reflection, so the
 * setters matter only to code that builds or edits a record by hand.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Fixed so that instances written by Java serialization can still be read back after the class
	 * is recompiled; changing it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8801673819237204999L;

	/**
	 * Gson matches these keys exactly, case included, so a key spelled differently in the JSON
	 * leaves the field null, which the getter then reports as an empty string.
	 */
	@SerializedName("MEMBEREMAIL")
	private String member_email;

	@SerializedName("MEMBERID")
	private String member_id;

	@SerializedName("LSID")
	private String ls_id;
	
	@SerializedName("NAME")
	private String name;
	
	@SerializedName("LASTNAME")
	private String last_name;
	
	@SerializedName("MOBILE")
	private String mobile_no;
	
	@SerializedName("FAV")
	private String favorites;
	
	/**
	 * Kept as a string rather than a boolean, so callers compare it against a text value; an
	 * absent key reads back as an empty string and matches no such value.
	 */
	@SerializedName("ISPROFILECOMPLETE")
	private String is_profile_complete;
	
	@SerializedName("PROFILEVALUE")
	private String profile_value;
	
	@SerializedName("SEQUENCE")
	private String sequence;
	
	@SerializedName("EXPIRY")
	private String expiry;
	
	@SerializedName("ISFCONNECTLOGIN")
	private String is_fConnect_login;
	
	@SerializedName("EMAILSUBSCRIPTION")
	private String email_subscription;
	
	@SerializedName("MOBILESUBSCRIPTION")
	private String mobile_subscription;
	
	@SerializedName("FBID")
	private String fb_id;
	
	/**
	 * Both access tokens are ordinary fields, not transient, so they are written out whenever the
	 * object is serialized.
	 */
	@SerializedName("FBACCESSTOKEN")
	private String fb_access_token;
	
	@SerializedName("PLUSACCESSTOKEN")
	private String plus_access_token;
	
	@SerializedName("PLUSID")
	private String plus_id;

	/**
	 * Returns an empty string when the field is null, as every getter in this class does, so a
	 * value never set and a value set to "" look the same to callers.
	 */
	public String getMember_email() {
		return member_email==null ? "" : member_email;
	}

	public void setMember_email(String member_email) {
		this.member_email = member_email;
	}

	public String getMember_id() {
		return member_id==null ? "" : member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getLs_id() {
		return ls_id==null ? "" : ls_id;
	}

	public void setLs_id(String ls_id) {
		this.ls_id = ls_id;
	}

	public String getName() {
		return name==null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLast_name() {
		return last_name==null ? "" : last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getMobile_no() {
		return mobile_no==null ? "" : mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getFavorites() {
		return favorites==null ? "" : favorites;
	}

	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}

	public String getIs_profile_complete() {
		return is_profile_complete==null ? "" : is_profile_complete;
	}

	public void setIs_profile_complete(String is_profile_complete) {
		this.is_profile_complete = is_profile_complete;
	}

	public String getProfile_value() {
		return profile_value==null ? "" : profile_value;
	}

	public void setProfile_value(String profile_value) {
		this.profile_value = profile_value;
	}

	public String getSequence() {
		return sequence==null ? "" : sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getExpiry() {
		return expiry==null ? "" : expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getIs_fConnect_login() {
		return is_fConnect_login==null ? "" : is_fConnect_login;
	}

	public void setIs_fConnect_login(String is_fConnect_login) {
		this.is_fConnect_login = is_fConnect_login;
	}

	public String getEmail_subscription() {
		return email_subscription==null ? "" : email_subscription;
	}

	public void setEmail_subscription(String email_subscription) {
		this.email_subscription = email_subscription;
	}

	public String getMobile_subscription() {
		return mobile_subscription==null ? "" : mobile_subscription;
	}

	public void setMobile_subscription(String mobile_subscription) {
		this.mobile_subscription = mobile_subscription;
	}

	public String getFb_id() {
		return fb_id == null ? "" : fb_id;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public String getFb_access_token() {
		return fb_access_token == null ? "" : fb_access_token;
	}

	public void setFb_access_token(String fb_access_token) {
		this.fb_access_token = fb_access_token;
	}

	public String getPlus_access_token() {
		return plus_access_token == null ? "" : plus_access_token;
	}

	public void setPlus_access_token(String plus_access_token) {
		this.plus_access_token = plus_access_token;
	}

	public String getPlus_id() {
		return plus_id == null ? "" : plus_id;
	}

	public void setPlus_id(String plus_id) {
		this.plus_id = plus_id;
	}

}
