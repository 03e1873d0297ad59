/*
 * Describes an app release record from the server: code, current and supported versions, platform,
 * mandatory flag, update link and a message. All of these are strings read under the keys in
 * @SerializedName. Every getter returns "" in place of null, so a missing key gives callers an
 * empty string to compare rather than null. No version parsing or comparison happens in this
 * class.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppDetails implements Serializable {

	private static final long serialVersionUID = -4428212582538119256L;
	
	@SerializedName("AppCode")
	private String appCode;
	
	@SerializedName("AppVersion")
	private String appVersion;
	
	@SerializedName("SupportedVersion")
	private String supportedVersion;
	
	@SerializedName("AppPlatform")
	private String appPlatform;
	
	@SerializedName("IsMandatory")
	private String isMandatory;
	
	@SerializedName("UpdateURL")
	private String updateURL;
	
	@SerializedName("strMessage")
	private String strMessage;

	public String getAppCode() {
		return appCode == null ? "" : appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppVersion() {
		return appVersion == null ? "" : appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getSupportedVersion() {
		return supportedVersion == null ? "" : supportedVersion;
	}

	public void setSupportedVersion(String supportedVersion) {
		this.supportedVersion = supportedVersion;
	}

	public String getAppPlatform() {
		return appPlatform == null ? "" : appPlatform;
	}

	public void setAppPlatform(String appPlatform) {
		this.appPlatform = appPlatform;
	}

	public String getIsMandatory() {
		// The flag comes back as raw text. Unlike AdDetails.IsActive, no case folding or "Y" check
		// is applied here.
		return isMandatory == null ? "" : isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getUpdateURL() {
		return updateURL == null ? "" : updateURL;
	}

	public void setUpdateURL(String updateURL) {
		this.updateURL = updateURL;
	}

	public String getStrMessage() {
		return strMessage == null ? "" : strMessage;
	}

	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
	}
	
}
