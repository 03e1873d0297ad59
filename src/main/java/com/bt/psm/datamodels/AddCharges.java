/*
 * Carries one additional charge, an amount and a description, read from the "AddChgs" array that
 * both BookingInfo and BookingInfoTrans declare. Both getters return "" when the key was absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddCharges implements Serializable {

	private static final long serialVersionUID = -3178284965476596571L;
	
	@SerializedName("AdditionalCharge_mnyAmount")
	private String AdditionalCharge_mnyAmount;
	
	@SerializedName("AdditionalCharge_strDescription")
	private String AdditionalCharge_strDescription;

	public String getAdditionalCharge_mnyAmount() {
		// The amount is kept as text and never converted here. Code that parses it must handle the
		// "" returned for a missing key.
		return AdditionalCharge_mnyAmount == null ? "" : AdditionalCharge_mnyAmount;
	}

	public void setAdditionalCharge_mnyAmount(String additionalCharge_mnyAmount) {
		AdditionalCharge_mnyAmount = additionalCharge_mnyAmount;
	}

	public String getAdditionalCharge_strDescription() {
		return AdditionalCharge_strDescription == null ? "" : AdditionalCharge_strDescription;
	}

	public void setAdditionalCharge_strDescription(
			String additionalCharge_strDescription) {
		AdditionalCharge_strDescription = additionalCharge_strDescription;
	}

}
