/*
 * Single-method callback that receives a filter id, a list of selected Language entries and a
 * notify flag.
 */
package com.bt.psm.interfaces;

import com.bt.psm.datamodels.Language;

import java.util.ArrayList;

public interface MoviesFilterListener {
	public void updateFilter(int filterId,ArrayList<Language> selectedFilters,boolean isNotify);
}
