/*
 * Models a friend record read by Gson from the member id, first name, last name and
 * "MemberF_strId" keys, and each getter turns null into an empty string. Friends sort by first
 * name alone, ignoring case.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class Friend implements Serializable, Comparable<Friend> {

	private static final long serialVersionUID = 1L;
	@SerializedName("Member_lngId")
	private String member_lngid;

	@SerializedName("Member_strFirstName")
	private String member_strFirstName;

	@SerializedName("Member_strLastName")
	private String member_strlastName;

	@SerializedName("MemberF_strId")
	private String memberf_strid;

	public Friend() {
		super();
	}

	public String getMember_lngid() {
		if (member_lngid == null)
			return "";
		return member_lngid;
	}

	public void setMember_lngid(String member_lngid) {
		this.member_lngid = member_lngid;
	}

	public String getMember_strFirstName() {
		if (member_strFirstName == null)
			return "";
		return member_strFirstName;
	}

	public void setMember_strFirstName(String member_strFirstName) {
		this.member_strFirstName = member_strFirstName;
	}

	public String getMember_strlastName() {
		if (member_strlastName == null)
			return "";
		return member_strlastName;
	}

	public void setMember_strlastName(String member_strlastName) {
		this.member_strlastName = member_strlastName;
	}

	public String getMemberf_strid() {
		if (memberf_strid == null)
			return "";
		return memberf_strid;
	}

	public void setMemberf_strid(String memberf_strid) {
		this.memberf_strid = memberf_strid;
	}

	/**
	 * Compares first names lowercased under Locale.US, so "alice" sorts before "Bob". A missing
	 * name counts as "" and sorts first. Two friends whose first names differ only in case compare
	 * as 0, whatever their other fields hold.
	 */
	@Override
	public int compareTo(Friend another) {

		return getMember_strFirstName().toLowerCase(Locale.US).compareTo(another.getMember_strFirstName().toLowerCase(Locale.US));
	}

}
