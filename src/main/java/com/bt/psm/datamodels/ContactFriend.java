/*
 * Holds one contact's name, id, lists of e-mail addresses and phone numbers, and a selection flag.
 * compareTo sorts contacts by name without regard to case. The lists are the very objects passed
 * in, so later changes made by the caller show up here.
 */
package com.bt.psm.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactFriend implements Comparable<ContactFriend>,Serializable{
	private static final long serialVersionUID = 6348145431469984152L;
	private String name;
	private ArrayList<String> emailaddress = new ArrayList<String>();
	private ArrayList<String> phone_number = new ArrayList<String>();
	private String contact_id;
	private boolean isSelected;
	
	/**
	 * Replaces the empty default lists with the arguments, so a null argument makes the matching
	 * getter return null; isSelected starts false.
	 */
	public ContactFriend(String contact_id,String name,ArrayList<String> emailaddress, ArrayList<String> phone_number)
	{
		this.name = name;
		this.emailaddress = emailaddress;
		this.phone_number = phone_number;
		this.contact_id = contact_id;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return (this.name!=null)? this.name : "";
	}
	
	public void setEmailaddress(ArrayList<String> value)
	{
		this.emailaddress = value;
	}
	
	public ArrayList<String> getEmailaddress()
	{
		return this.emailaddress;
	}

	@Override
	public int compareTo(ContactFriend other) {
		// A null name compares as "", so unnamed contacts sort before named ones, and "alice" and
		// "Alice" tie at 0.
		return getName().compareToIgnoreCase(other.getName());
	}
	
	public void setPhone_number(ArrayList<String> value)
	{
		this.phone_number = value;
	}
	
	public ArrayList<String> getPhone_number()
	{
		return this.phone_number;
	}
	

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getContact_id() {
		return (contact_id== null)? "":this.contact_id;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}
	
	
}
