/*
 * Describes one venue as Gson reads it, with its show times, show dates, region codes and an
 * optional message, and adds a numeric distance with a display label derived from it. The two
 * distance setters take or parse a value in kilometres and fill both distance and
 * DistanceWithUnit. compareTo sorts on that distance, so a list is ordered nearest first only
 * after one of those setters has run. Equality and hashing use the venue code alone, ignoring
 * case.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class Venue implements Comparable<Venue>,Serializable{
	
	private static final long serialVersionUID = -6466601285857161974L;
	
	@SerializedName("EventCode")
	private String EventCode;
	
	@SerializedName("VenueCode")
	private String VenueCode;
	
	@SerializedName("VenueName")
	private String VenueName;
	
	@SerializedName("VenueLatitude")
	private String VenueLatitude;
	
	@SerializedName("VenueLongitude")
	private String VenueLongitude;
	
	@SerializedName("VenueAddress")
	private String VenueAddress;
	
	@SerializedName("VenueType")
	private String VenueType;
	
	@SerializedName("VenueLegends")
	private String VenueLegends;
	
	@SerializedName("Legends")
	private String Legends;
	
	@SerializedName("arrShowTimes")
	private ArrayList<Session> arlShowTimes;
	
	/**
	 * Distance in kilometres; -1 marks an unknown distance, and any negative value sorts after all
	 * known ones in compareTo.
	 */
	private float distance;
	
	private String DistanceWithUnit;
	
	/**
	 * Fields without SerializedName are matched by Gson under their own names, so these are filled
	 * only if the JSON carries keys spelled exactly like them.
	 */
	public String VenueTypeCode;
	
	public int VenueTypeSequence;
	
	/**
	 * Gson writes this raw string straight into the field, bypassing setLocationDistance, so
	 * distance and DistanceWithUnit stay unset after parsing until that setter is called.
	 */
	@SerializedName("VenueDistance")
	private String locationDistance;
	
	@SerializedName("Message")
	private String Message;
	
	@SerializedName("MessageType")
	private String MessageType;
	
	@SerializedName("MessageTitle")
	private String MessageTitle;
	
	private boolean isFavorite;
	
	@SerializedName("arrShowDates")
	private ArrayList<EventDate> arlShowDates;
	
	@SerializedName("SubRegionCode")
	private String subRegionCode;
	
	@SerializedName("RegionCode")
	private String regionCode;
	
	@SerializedName("Region_strCode")
	private String Region_strCode;
	
	@SerializedName("SubRegion_strCode")
	private String SubRegion_strCode;
	
	@SerializedName("Region_strName")
	private String regionName;
	
	@SerializedName("SubRegion_strName")
	private String subRegionName;
	
	/**
	 * Stores every argument as given; DistanceWithUnit is not derived from distance here, so the
	 * caller must supply a matching pair.
	 */
	public Venue(String eventCode, String venueCode, String venueName,
			String venueLatitude, String venueLongitude, String venueAddress,
			String venueType, String venueLegends, String legends,
			ArrayList<Session> arlShowTimes, float distance,
			String distanceWithUnit, String venueTypeCode,
			int venueTypeSequence, String locationDistance,String Message, String MessageType, String MessageTitle) {
		super();
		EventCode = eventCode;
		VenueCode = venueCode;
		VenueName = venueName;
		VenueLatitude = venueLatitude;
		VenueLongitude = venueLongitude;
		VenueAddress = venueAddress;
		VenueType = venueType;
		VenueLegends = venueLegends;
		Legends = legends;
		this.arlShowTimes = arlShowTimes;
		this.distance = distance;
		DistanceWithUnit = distanceWithUnit;
		VenueTypeCode = venueTypeCode;
		VenueTypeSequence = venueTypeSequence;
		this.locationDistance = locationDistance;
		this.Message = Message;
		this.MessageType = MessageType;
		this.MessageTitle = MessageTitle;
	}

	/**
	 * Sets only name, address and coordinates; distance stays 0, which compareTo treats as a known
	 * distance, and DistanceWithUnit stays null.
	 */
	public Venue(String venueName, String venueAddress, String venueLat,
			String venueLong) {
		VenueName = venueName;
		VenueAddress = venueAddress;
		VenueLatitude = venueLat;
		VenueLongitude = venueLong;
	}

	public String getLocationDistance() {
		return locationDistance==null ? "" : locationDistance;
	}

	/**
	 * Parses the string as kilometres and picks the label by size: "0.35" gives "350 m", "12.5"
	 * gives "12.50 km", "150" gives "100+ km", and exactly "1" is not above 1, so it gives "1000
	 * m". Null, blank or unparsable input sets distance to -1 and the label to NA.
	 */
	public void setLocationDistance(String locationDistance) {
		if (locationDistance==null || locationDistance.trim().length()==0 ) {
			this.distance = -1;
			this.DistanceWithUnit = "NA";
		} else {
			try {
				this.distance = Float.valueOf(locationDistance);
				if (this.distance > 1 ) {
					if(this.distance > 100){
						this.DistanceWithUnit = "100+ km";
					}else{
						// Locale.US keeps a period as the decimal separator whatever the device
						// locale, so 12.5 always shows as 12.50 km.
						this.DistanceWithUnit = String.format(Locale.US, "%.2f", this.distance) + " km";
					}
				} else {
					// The cast truncates rather than rounds, so 0.9996 km becomes 999 m.
					int meters = (int) (this.distance * 1000);
					this.DistanceWithUnit = String.valueOf(meters) + " m";
				}
			} catch (Exception e) {
				this.distance = -1;
				this.DistanceWithUnit = "NA";
			}
		}
	}
	
	public String toString(){
		return VenueName+" "+VenueAddress;
	}
	
	/**
	 * Two venues are equal when their codes match ignoring case; a null code reads as an empty
	 * string, so two venues without codes count as equal.
	 */
	@Override
	public boolean equals(Object venue) {
		
		if(venue==null){
			return false;
		}
		
		Venue ven = (Venue)venue;
		return this.getVenueCode().equalsIgnoreCase(ven.getVenueCode());
	}

	@Override
	public int hashCode() {
		// Folds case through upper then lower with Locale.ROOT, so codes that equalsIgnoreCase
		// treats as equal, such as abc and ABC, hash alike, keeping equals and hashCode consistent
		// for sets and maps.
		return getVenueCode().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
	}

	@Override
	public int compareTo(Venue arg0) {
		// Orders known (non-negative) distances ascending and puts unknown ones after them: 2.0
		// against -1 gives -1, so the 2.0 venue comes first, and two unknown distances compare as
		// equal.
		if (distance >= 0) {
			
			if (arg0.getDistance() >= 0) {
				return Float.valueOf(distance).compareTo(arg0.getDistance());
			} else {
				return -1;
			}

		} else {
			return arg0.getDistance() >= 0 ? 1 : 0;
		}
	}

	/**
	 * Applies the same labels as setLocationDistance, but only a value of exactly -1 becomes NA;
	 * other values go through the km or metre branches, so 0.5 gives 500 m.
	 */
	public void setDistance(float distance) {
		try {
			this.distance = distance;
			if (this.distance == -1) {
				this.DistanceWithUnit = "NA";
			} else if (this.distance > 1) {
				if(this.distance > 100){
					this.DistanceWithUnit = "100+ km";
				}else{
					this.DistanceWithUnit = String.format(Locale.US, "%.2f", this.distance) + " km";
				}
			} else {
				int meters = (int) (this.distance * 1000);
				this.DistanceWithUnit = String.valueOf(meters) + " m";
			}
		} catch (Exception e) {
			this.distance= 0;
			this.DistanceWithUnit = null;
		}
	}

	public float getDistance() {
		return distance;
	}
	/**
	 * Unlike the string getters this one can return null, since the label is set only by the
	 * distance setters, the full constructor or setDistanceWithUnit.
	 */
	public String getDistanceWithUnit() {
		return DistanceWithUnit;
	}
	public void setDistanceWithUnit(String distanceWithUnit) {
		DistanceWithUnit = distanceWithUnit;
	}
	public String getEventCode() {
		return EventCode==null ? "" : EventCode;
	}
	public void setEventCode(String eventCode) {
		EventCode = eventCode;
	}
	public String getVenueCode() {
		return VenueCode==null ? "" : VenueCode;
	}
	public void setVenueCode(String venueCode) {
		VenueCode = venueCode;
	}
	public String getVenueName() {
		return VenueName==null ? "" : VenueName;
	}
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}
	public String getVenueLatitude() {
		return VenueLatitude==null ? "" : VenueLatitude;
	}
	public void setVenueLatitude(String venueLatitude) {
		VenueLatitude = venueLatitude;
	}
	public String getVenueLongitude() {
		return VenueLongitude==null ? "" : VenueLongitude;
	}
	public void setVenueLongitude(String venueLongitude) {
		VenueLongitude = venueLongitude;
	}
	public String getVenueAddress() {
		return VenueAddress==null ? "" : VenueAddress;
	}
	public void setVenueAddress(String venueAddress) {
		VenueAddress = venueAddress;
	}
	public String getVenueType() {
		return VenueType==null ? "" : VenueType;
	}
	public void setVenueType(String venueType) {
		VenueType = venueType;
	}
	public String getVenueLegends() {
		return VenueLegends==null ? "" : VenueLegends;
	}
	public void setVenueLegends(String venueLegends) {
		VenueLegends = venueLegends;
	}
	public String getLegends() {
		return Legends==null ? "" : Legends;
	}
	public void setLegends(String legends) {
		Legends = legends;
	}
	/**
	 * When the list is null a new empty list is returned without being stored, so items added to
	 * it are not kept on the venue; the same holds for getArlShowDates.
	 */
	public ArrayList<Session> getArlShowTimes() {
		return arlShowTimes == null ? new ArrayList<Session>() : arlShowTimes;
	}
	public void setArlShowTimes(ArrayList<Session> arlShowTimes) {
		this.arlShowTimes = arlShowTimes;
	}

	public ArrayList<EventDate> getArlShowDates() {
		return arlShowDates==null ? new ArrayList<EventDate>() : arlShowDates;
	}

	public void setArlShowDates(ArrayList<EventDate> arlShowDates) {
		this.arlShowDates = arlShowDates;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite= isFavorite;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public String getSubRegionCode() {
		return subRegionCode==null? "" : subRegionCode;
	}

	public void setSubRegionCode(String subRegionCode) {
		this.subRegionCode = subRegionCode;
	}

	public String getRegionCode() {
		return regionCode==null? "" : regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getSubRegion_strCode() {
		return SubRegion_strCode==null ? "" : SubRegion_strCode;
	}

	public void setSubRegion_strCode(String subRegion_strCode) {
		SubRegion_strCode = subRegion_strCode;
	}

	public String getRegion_strCode() {
		return Region_strCode==null ? "" : Region_strCode;
	}

	public void setRegion_strCode(String region_strCode) {
		Region_strCode = region_strCode;
	}

	public String getRegionName() {
		return regionName == null ? "" : regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getSubRegionName() {
		return subRegionName == null ? "" : subRegionName;
	}

	public void setSubRegionName(String subRegionName) {
		this.subRegionName = subRegionName;
	}

	public String getMessage() {
		return Message == null ? "" : Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getMessageType() {
		return MessageType==null ? "" : MessageType;
	}

	public void setMessageType(String messageType) {
		MessageType = messageType;
	}

	public String getMessageTitle() {
		// Falls back to the fixed title when the stored title is null or only whitespace, so "  "
		// also yields the default; the other getters here fall back to an empty string instead.
		return MessageTitle==null ? "Example Cinemas" : MessageTitle.trim().length()==0 ? "Example Cinemas" : MessageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		MessageTitle = messageTitle;
	}
	
}
