/*
 * Represents a region or sub-region entry, read by Gson or built by either constructor. Public
 * fields hold state that app code sets for distance sorting, GPS origin, selection, nested
 * sub-regions and header grouping. Equality looks only at regionCode, ignoring case, while natural
 * ordering looks only at distance_from_nearest_location. The two are unrelated: equal regions can
 * sort apart, and unequal ones can compare as 0.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Region implements Comparable<Region>, Serializable {

    private static final long serialVersionUID = -3027622232949922557L;

    @SerializedName("RegionCode")
    private String regionCode;

    @SerializedName("RegionName")
    private String regionName;

    @SerializedName("SubRegionCode")
    private String subRegionCode;

    @SerializedName("SubRegionName")
    private String subRegionName;

    /**
     * Coordinates are kept as strings, and the getters return "" when they are missing, so callers
     * must parse them and handle an empty value.
     */
    @SerializedName("LAT")
    private String latitude;

    @SerializedName("LONG")
    private String longitude;

    private String searchString;

    /**
     * Set by callers before sorting; compareTo orders on it, and it is 0 until set.
     */
    public float distance_from_nearest_location;

    public boolean isGpsLocation;

    public boolean isSelected;

    public ArrayList<Region> arlSubRegions;

    public String headerName;

    public int headerNo;

    public Region(String regionCode, String regionName, String subRegionCode, String subRegionName,
                  String latitude, String longitude, boolean isGpsLocation) {
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.subRegionCode = subRegionCode;
        this.subRegionName = subRegionName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isGpsLocation = isGpsLocation;

        this.arlSubRegions = new ArrayList<>();
    }

    /**
     * Leaves latitude, longitude and searchString null, which the getters report as "", and leaves
     * isGpsLocation false.
     */
    public Region(String regionCode, String regionName, String subRegionCode, String subRegionName) {
        this.regionCode = regionCode;
        this.regionName = regionName;
        this.subRegionCode = subRegionCode;
        this.subRegionName = subRegionName;

        this.arlSubRegions = new ArrayList<>();
    }

    /**
     * Only regionCode matters, so two entries with the same code but different sub-regions are
     * equal; contains or indexOf on a list finds the first of them. A null argument gives false.
     */
    @Override
    public boolean equals(Object predicate) {
        boolean result = false;
        if (predicate != null) {
            Region region = (Region) predicate;
            if (this.regionCode.equalsIgnoreCase(region.getRegionCode()))
                result = true;
        }

        return result;
    }

    /**
     * Ascending by distance, so sorting a list puts the nearest region first, for example 2.5
     * before 7.0; equal distances compare as 0.
     */
    @Override
    public int compareTo(Region another) {
        return Float.compare(distance_from_nearest_location, another.distance_from_nearest_location);
    }

    /*********************
     * Getters and Setters
     ******************************/
    public String getRegionCode() {
        return regionCode == null ? "" : regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName == null ? "" : regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getSubRegionCode() {
        return subRegionCode == null ? "" : subRegionCode;
    }

    public void setSubRegionCode(String subRegionCode) {
        this.subRegionCode = subRegionCode;
    }

    public String getSubRegionName() {
        return subRegionName == null ? "" : subRegionName;
    }

    public void setSubRegionName(String subRegionName) {
        this.subRegionName = subRegionName;
    }

    public String getLatitude() {
        return latitude == null ? "" : latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude == null ? "" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns only what setSearchString stored. The text is not built from the name or code, so it
     * stays "" until set.
     */
    public String toSearchString() {
        return searchString == null ? "" : searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

}
