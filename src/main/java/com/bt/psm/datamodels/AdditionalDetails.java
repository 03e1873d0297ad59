/*
 * Holds server-supplied flags and display settings as strings, such as a terms link, a barcode URL
 * and QR and barcode sizes, read through the keys in @SerializedName. Text getters return "" when
 * a value is absent. The size getters instead return fixed fallbacks, so a dimension is always
 * available. Flags are left as raw text, and callers decide which values count as set.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("IsFconnect")
	private String IsFconnect;
	
	@SerializedName("IsTermsWeb")
	private String IsTermsWeb;
	
	@SerializedName("TermsURL")
	private String TermsURL;
	
	@SerializedName("IsMyPayments")
	private String IsMyPayments;
	
	@SerializedName("Type")
	private String Type;
	
	@SerializedName("QrCodeWidth_AND")
	private String QrCodeWidth_AND;
	
	@SerializedName("QrCodeHeight_AND")
	private String QrCodeHeight_AND;
	
	@SerializedName("barcodeURL")
	private String barcodeURL;
	
	@SerializedName("hasOffers")
	private String hasOffers;
	
	/**
	 * The field name differs from its JSON key. Gson matches on the annotation, so renaming the
	 * field leaves the key that is read unchanged, but editing "BarCodeWidth_AND" changes it.
	 */
	@SerializedName("BarCodeWidth_AND")
	private String BarCodeWidth;
	
	@SerializedName("BarCodeHeight_AND")
	private String BarCodeHeight;
	
	public String getHasOffers() {
		return hasOffers == null ? "" : hasOffers;
	}

	public void setHasOffers(String hasOffers) {
		this.hasOffers = hasOffers;
	}

	public String getBarcodeURL() {
		return barcodeURL == null ? "" : barcodeURL;
	}

	public void setBarcodeURL(String barcodeURL) {
		this.barcodeURL = barcodeURL;
	}
	
	public String getQrCodeWidth_AND() {
		// Returns "100" when the key is absent. getQrCodeHeight_AND does the same, so a response
		// with neither key gives "100" for both sides.
		return QrCodeWidth_AND == null ? "100" : QrCodeWidth_AND;
	}

	public void setQrCodeWidth_AND(String qrCodeWidth_AND) {
		QrCodeWidth_AND = qrCodeWidth_AND;
	}

	public String getQrCodeHeight_AND() {
		return QrCodeHeight_AND == null ? "100" : QrCodeHeight_AND;
	}

	public void setQrCodeHeight_AND(String qrCodeHeight_AND) {
		QrCodeHeight_AND = qrCodeHeight_AND;
	}

	public String getType() {
		return Type == null ? "" : Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getIsFconnect() {
		return IsFconnect == null ? "" : IsFconnect;
	}

	public void setIsFconnect(String isFconnect) {
		IsFconnect = isFconnect;
	}

	public String getIsMyPayments() {
		return IsMyPayments == null ? "" : IsMyPayments;
	}

	public void setIsMyPayments(String isMyPayments) {
		IsMyPayments = isMyPayments;
	}

	public String getIsTermsWeb() {
		return IsTermsWeb == null ? "" : IsTermsWeb;
	}

	public void setIsTermsWeb(String isTermsWeb) {
		IsTermsWeb = isTermsWeb;
	}

	public String getTermsURL() {
		return TermsURL == null ? "" : TermsURL;
	}

	public void setTermsURL(String termsURL) {
		TermsURL = termsURL;
	}

	public String getBarCodeWidth() {
		// Returns "400" when the width is absent, and getBarCodeHeight returns "60". With both
		// keys missing, the fallback width is 400/60, about 6.7 times the height.
		return BarCodeWidth == null ? "400" : BarCodeWidth;
	}

	public void setBarCodeWidth(String barCodeWidth) {
		BarCodeWidth = barCodeWidth;
	}

	public String getBarCodeHeight() {
		return BarCodeHeight == null ? "60" : BarCodeHeight;
	}

	public void setBarCodeHeight(String barCodeHeight) {
		BarCodeHeight = barCodeHeight;
	}
	
}
