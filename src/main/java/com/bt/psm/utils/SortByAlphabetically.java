/*
 * Sorts regions by getRegionName regardless of case; names that differ only in case compare as
 * equal.
 */
package com.bt.psm.utils;

import com.bt.psm.datamodels.Region;

import java.util.Comparator;

/**
 * Orders regions by name, ignoring case.
 */
public class SortByAlphabetically implements Comparator<Region> {

	@Override
	public int compare(Region lhs, Region rhs) {
		return lhs.getRegionName().compareToIgnoreCase(rhs.getRegionName());
	}
}
