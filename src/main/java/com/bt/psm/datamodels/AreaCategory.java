/*
 * Plain public-field record that has no Gson annotations and is not Serializable. Its
 * selected-seat list holds View objects.
 */
package com.bt.psm.datamodels;

import android.view.View;

import java.util.ArrayList;

/**
 * This data model is used to contain the area data.
 */
public class AreaCategory{

	public String strAreaDescr;
	public String strAreaId;
	public String strAreaCode;
	public String strAreaNo;
	public String strIsSelected;
	public int intQuantitySel;
	public int intSelectedSeat;
	
	/**
	 * Created with each instance, so callers can add seat views without a null check.
	 */
	public ArrayList<View> selectedSeatNos = new ArrayList<View>();

	@Override
	public String toString() {
		// Leaves out selectedSeatNos, so the seat views never appear in this text.
		return "AreaCategory [strAreaDescr=" + strAreaDescr + ", strAreaId="
				+ strAreaId + ", strAreaCode=" + strAreaCode + ", strAreaNo="
				+ strAreaNo + ", strIsSelected=" + strIsSelected
				+ ", intQuantitySel=" + intQuantitySel + ", intSelectedSeat="
				+ intSelectedSeat + "]";
	}
}
