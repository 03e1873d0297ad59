/*
 * Holds one price category as Gson parses it, with every value kept as a string under the JSON key
 * named in its annotation. Each getter turns a missing value into an empty string, and getPrice
 * also rewrites the amount with two decimals. compareTo uses that getter through priceKey, so
 * sorting a list of categories orders them by numeric price.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class Category implements Serializable, Comparable<Category> {
	/**
	 * Changing this number makes Category instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1445439231077387405L;

	@SerializedName("CategoryRange")
	private String categoryRange;
	@SerializedName("SpecialCode")
	private String SpecialCode;
	@SerializedName("AreaCatCode")
	private String AreaCatCode;
	@SerializedName("SessAC_intSeatsTotal")
	private String SessionTotalSeats;
	@SerializedName("SessAC_intSeatsAvail")
	private String SessionAvailableSeats;
	@SerializedName("SeatLayout")
	private String SeatLayout;
	/**
	 * Gson matches on the annotation key, so the key must keep the payload's exact spelling even
	 * where it differs from the field name.
	 */
	@SerializedName("PriceSquence")
	private String PriceSequence;
	@SerializedName("intCategoryMaxTickets")
	private String CategoryMaxTickets;
	@SerializedName("VenueMaxLimit")
	private String VenueMaxLimit;
	@SerializedName("alternateName")
	private String AltName;
	@SerializedName("AltPrice")
	private String AltPrice;


	public String getCategoryRange() {
		return (categoryRange == null) ? "" : categoryRange;
	}

	public void setCategoryRange(String value) {
		this.categoryRange = value;
	}



	/**
	 * Declared between the getters, but Gson maps it the same way as the fields above.
	 */
	@SerializedName("PriceCode")
	private String PriceCode;

	public String getPriceCode() {
		return (PriceCode == null) ? "" : PriceCode;
	}

	public void setPriceCode(String value) {
		this.PriceCode = value;
	}



	@SerializedName("PriceDescription")
	private String PriceDescription;

	public String getPriceDescription() {
		return (PriceDescription == null) ? "" : PriceDescription;
	}

	public void setPriceDescription(String value) {
		this.PriceDescription = value;
	}

	@SerializedName("Price")
	private String Price;

	public String getPrice() {
		String result = (Price == null) ? "" : Price;
		// Formatting is skipped for an empty value so the empty result passes through, while any
		// non-numeric text makes Float.valueOf throw NumberFormatException to the caller.
		if(result.length()>0)
		{
			float pr = Float.valueOf(result);
			// With Locale.US the decimal separator is always a dot, so "7" becomes "7.00" and
			// "3.456" becomes "3.46", whatever the device locale.
			result = String.format(Locale.US, "%.2f",pr);
		}
		return result;
	}

	public void setPrice(String value) {
		this.Price = value;
	}

	@SerializedName("SeatsAvail")
	private String SeatsAvail;

	public String getSeatsAvail() {
		return (SeatsAvail == null) ? "" : SeatsAvail;
	}

	public void setSeatsAvail(String value) {
		this.SeatsAvail = value;
	}



	public String getSpecialCode() {
		return (SpecialCode == null) ? "" : SpecialCode;
	}

	public void setSpecialCode(String value) {
		this.SpecialCode = value;
	}



	public String getAreaCatCode() {
		return (AreaCatCode == null) ? "" : AreaCatCode;
	}

	public void setAreaCatCode(String value) {
		this.AreaCatCode = value;
	}



	public String getSessionTotalSeats() {
		return (SessionTotalSeats == null) ? "" : SessionTotalSeats;
	}

	public void setSessionTotalSeats(String value) {
		this.SessionTotalSeats = value;
	}


	public String getSessionAvailableSeats() {
		return (SessionAvailableSeats == null) ? "" : SessionAvailableSeats;
	}

	public void setSessionAvailableSeats(String value) {
		this.SessionAvailableSeats = value;
	}


	public String getSeatLayout() {
		return (SeatLayout == null) ? "" : SeatLayout;
	}

	public void setSeatLayout(String value) {
		this.SeatLayout = value;
	}


	public String getPriceSequence() {
		return (PriceSequence == null) ? "" : PriceSequence;
	}

	public void setPriceSequence(String value) {
		this.PriceSequence = value;
	}


	public String getCategoryMaxTickets() {
		return (CategoryMaxTickets == null) ? "" : CategoryMaxTickets;
	}

	public void setCategoryMaxTickets(String value) {
		this.CategoryMaxTickets = value;
	}

	public String getVenueMaxLimit() {
		return (VenueMaxLimit == null) ? "" : VenueMaxLimit;
	}

	public void setVenueMaxLimit(String value) {
		this.VenueMaxLimit = value;
	}

	public String getAltName() {
		return (AltName == null) ? "" : AltName;
	}

	public void setAltName(String value) {
		this.AltName = value;
	}

	public String getAltPrice() {
		return (AltPrice == null) ? "" : AltPrice;
	}

	public void setAltPrice(String value) {
		this.AltPrice = value;
	}

	/**
	 * Orders by numeric price, ascending. Both sides read the formatted getter. A null, empty or
	 * unparseable price sorts after all others, and such prices count as equal (0).
	 */
	@Override
	public int compareTo(Category other) {
		// Stays 0 when the try block fails; a null other raises NullPointerException inside
		// priceKey, so it compares equal to this.
		int ret = 0;
		try{
			float mPrice = priceKey(this);
			float oPrice = priceKey(other);

			if(mPrice<oPrice)
			{
				ret = -1;
			}else if(mPrice==oPrice)
			{
				ret = 0;
			}else{
				ret = 1;
			}
		}catch(Exception e)
		{e.printStackTrace();}
		return ret;
	}

	/**
	 * Parses the already formatted getPrice text, so it sees at most two decimals; an empty string
	 * also throws NumberFormatException and takes the infinity branch.
	 */
	private static float priceKey(Category c) {
		try {
			return Float.valueOf(c.getPrice());
		} catch (NumberFormatException e) {
			return Float.POSITIVE_INFINITY;
		}
	}

}
