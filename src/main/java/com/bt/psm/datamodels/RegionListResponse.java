/*
 * Maps the Region array of a region-list reply to Region objects. getRegions gives a new, unstored
 * empty list when the key is absent, and setUsers is the setter that replaces the stored list.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionListResponse implements Serializable {

    private static final long serialVersionUID = -1749680776676131471L;

    @SerializedName("Region")
    private ArrayList<Region> regions;

    public ArrayList<Region> getRegions() {
        return regions == null ? new ArrayList<Region>() : regions;
    }

    public void setUsers(ArrayList<Region> regions) {
        this.regions = regions;
    }

}
