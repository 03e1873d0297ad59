package com.bt.psm.utils;

import com.bt.psm.datamodels.Search;

import java.util.Comparator;

/**
 * Orders search hits by header number (1 movies, 2 concerts, 3 plays, 4 sports, 6 venues), so
 * hits under the same sticky header are consecutive, then by title.
 */
public class CompareResults implements Comparator<Search> {

	@Override
	public int compare(Search lhs, Search rhs) {
		if (lhs.headerNo != rhs.headerNo) {
			return lhs.headerNo < rhs.headerNo ? -1 : 1;
		}
		return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
	}
}
