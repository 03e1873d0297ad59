package com.bt.psm.utils;

import com.bt.psm.datamodels.AdImages;

import java.util.Comparator;

/**
 * Orders ad images from the smallest resolution (width x height) to the largest, so the first
 * image at least as large as the screen is the best fit.
 */
public class ResolutionComparator implements Comparator<AdImages> {

	@Override
	public int compare(AdImages lhs, AdImages rhs) {
		long lhsPixels = (long) Integer.parseInt(lhs.getWidth()) * Integer.parseInt(lhs.getHeight());
		long rhsPixels = (long) Integer.parseInt(rhs.getWidth()) * Integer.parseInt(rhs.getHeight());
		if (lhsPixels != rhsPixels) {
			return lhsPixels < rhsPixels ? -1 : 1;
		}
		int lhsHeight = Integer.parseInt(lhs.getHeight());
		int rhsHeight = Integer.parseInt(rhs.getHeight());
		return lhsHeight < rhsHeight ? -1 : (lhsHeight == rhsHeight ? 0 : 1);
	}
}
