/*
 * Describes a favourite venue as Gson reads it, keeping every location and region value as a
 * String, latitude and longitude included. Each String getter turns null into an empty string, so
 * callers can concatenate or compare without null checks. Besides the parsed fields, the object
 * carries a distance and its display label, which setDistance keeps in step. The label exists only
 * after setDistance has run.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class FavoriteVenue implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("Venue_strID")
	private String venue_strid;
	@SerializedName("Venue_strName")
	private String venue_strName;
	@SerializedName("Venue_strAddress")
	private String venue_strAddress;
	@SerializedName("Venue_strLegends")
	private String venue_strLegends;
	@SerializedName("SubRegion_strCode")
	private String subRegion_strCode;
	@SerializedName("SubRegion_strName")
	private String subRegion_strName;
	@SerializedName("Region_strCode")
	private String region_strCode;
	@SerializedName("Region_strName")
	private String region_strName;
	@SerializedName("Venue_fltLatitude")
	private String venue_fltLatitude;
	@SerializedName("Venue_fltLongitude")
	private String venue_fltLongitude;
	@SerializedName("Venue_strType")
	private String venue_strType;

	/**
	 * The distance given to setDistance or the constructor. The label logic treats it as
	 * kilometres and shows values up to 1 in metres.
	 */
	private float distance;
	/**
	 * Public and not tied to a JSON key, and nothing in this class reads or writes it.
	 */
	public int VenueTypeSequence;
	/**
	 * Display text built by setDistance and read through getDistanceWithUnit.
	 */
	private String DistanceWithUnit;

	/**
	 * Sets distance directly rather than through setDistance, so DistanceWithUnit stays null and
	 * getDistanceWithUnit returns "" until setDistance is called. The address is not set here.
	 */
	public FavoriteVenue(String venue_strName, String venue_strLegends, String subRegion_strCode, String subRegion_strName, String region_strCode,
			String region_strName, String venue_fltLatitude, String venue_fltLongitude, String venue_strType, String venue_strid, float distance) {
		super();
		this.venue_strName = venue_strName;
		this.venue_strLegends = venue_strLegends;
		this.subRegion_strCode = subRegion_strCode;
		this.subRegion_strName = subRegion_strName;
		this.region_strCode = region_strCode;
		this.region_strName = region_strName;
		this.venue_fltLatitude = venue_fltLatitude;
		this.venue_fltLongitude = venue_fltLongitude;
		this.venue_strType = venue_strType;
		this.venue_strid = venue_strid;
		this.distance = distance;
	}

	public String getVenue_strid() {
		if (venue_strid == null)
			return "";
		return venue_strid;
	}

	public void setVenue_strid(String venue_strid) {
		this.venue_strid = venue_strid;
	}

	public String getVenue_strName() {
		if (venue_strName == null)
			return "";
		return venue_strName;
	}

	public void setVenue_strName(String venue_strName) {
		this.venue_strName = venue_strName;
	}

	public String getVenue_strLegends() {
		if (venue_strLegends == null)
			return "";
		return venue_strLegends;
	}

	public void setVenue_strLegends(String venue_strLegends) {
		this.venue_strLegends = venue_strLegends;
	}

	public String getSubRegion_strCode() {
		if (subRegion_strCode == null)
			return "";
		return subRegion_strCode;
	}

	public void setSubRegion_strCode(String subRegion_strCode) {
		this.subRegion_strCode = subRegion_strCode;
	}

	public String getSubRegion_strName() {
		if (subRegion_strName == null)
			return "";
		return subRegion_strName;
	}

	public void setSubRegion_strName(String subRegion_strName) {
		this.subRegion_strName = subRegion_strName;
	}

	public String getRegion_strCode() {
		if (region_strCode == null)
			return "";
		return region_strCode;
	}

	public void setRegion_strCode(String region_strCode) {
		this.region_strCode = region_strCode;
	}

	public String getRegion_strName() {
		if (region_strName == null)
			return "";
		return region_strName;
	}

	public void setRegion_strName(String region_strName) {
		this.region_strName = region_strName;
	}

	public String getVenue_fltLatitude() {
		if (venue_fltLatitude == null)
			return "";
		return venue_fltLatitude;
	}

	public void setVenue_fltLatitude(String venue_fltLatitude) {
		this.venue_fltLatitude = venue_fltLatitude;
	}

	public String getVenue_fltLongitude() {
		if (venue_fltLongitude == null)
			return "";
		return venue_fltLongitude;
	}

	public void setVenue_fltLongitude(String venue_fltLongitude) {
		this.venue_fltLongitude = venue_fltLongitude;
	}

	public String getVenue_strType() {
		if (venue_strType == null) {
			return "";
		}
		return venue_strType;
	}

	public void setVenue_strType(String venue_strType) {
		this.venue_strType = venue_strType;
	}

	/**
	 * Stores the distance and derives its label. -1 gives "NA", values above 100 give "100+ km",
	 * and values above 1 give two decimals in km (2.5 → "2.50 km"). Anything else is scaled to
	 * whole metres by truncation, so 0.7567 → 756.7 → "756 m", and exactly 1 gives "1000 m".
	 */
	public void setDistance(float distance) {
		try {
			this.distance = distance;
			// -1 is compared exactly, and it is the only value that yields "NA".
			if (distance == -1f) {
				setDistanceWithUnit("NA");
			} else if (distance > 1f) {
				if (distance > 100) {
					setDistanceWithUnit("100+ km");
				} else {
					setDistanceWithUnit(String.format(Locale.US, "%.2f", distance) + " km");
				}
			} else {
				// The int cast truncates rather than rounds, so 0.0009 becomes 0.9 and then "0 m".
				int meters = (int) (this.distance * 1000);
				setDistanceWithUnit(String.valueOf(meters + " m"));
			}
		} catch (Exception e) {
			// On failure the distance becomes 0 and the label null, which getDistanceWithUnit
			// reports as an empty string.
			this.distance = 0;
			setDistanceWithUnit(null);
		}
	}

	public float getDistance() {
		return distance;
	}

	public void setVenue_strAddress(String venue_strAddress) {
		this.venue_strAddress = venue_strAddress;
	}

	public String getVenue_strAddress() {
		if (venue_strAddress == null)
			return "";
		return venue_strAddress;
	}

	public void setDistanceWithUnit(String distanceWithUnit) {
		DistanceWithUnit = distanceWithUnit;
	}

	public String getDistanceWithUnit() {
		if (DistanceWithUnit == null)
			return "";
		return DistanceWithUnit;
	}

}
