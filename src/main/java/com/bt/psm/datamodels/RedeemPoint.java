/*
 * Describes one reward-points entry of the kind PayOption keeps in arlRdPoints, mapped by Gson
 * from the keys in its annotations. It holds a code, name, text, image URL, pay string,
 * description, terms URL and its own list of input fields. Every string getter substitutes "" for
 * null, and getArlFields substitutes a fresh empty list. Callers therefore never see null, but
 * they cannot tell a missing value from an empty one.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RedeemPoint implements Serializable {

    private static final long serialVersionUID = 127886590048926465L;

    @SerializedName("strRewardCode")
    private String rewardCode;

    @SerializedName("strRewardName")
    private String rewardName;

    @SerializedName("strRewardText")
    private String rewardText;

    @SerializedName("textfield")
    private ArrayList<TextField> arlFields;

    /**
     * Activity arrives as a string, not a boolean, so callers must compare its text. A missing key
     * reads as "".
     */
    @SerializedName("strIsActive")
    private String isActive;

    @SerializedName("ImgUrl")
    private String imgUrl;

    @SerializedName("PayString")
    private String payString;

    /**
     * Description and terms URL come from strRewardsDesc and strRewardsTermsURL, which are
     * different keys from the ones PayOption uses for the same kind of data.
     */
    @SerializedName("strRewardsDesc")
    private String payDescription;

    @SerializedName("strRewardsTermsURL")
    private String payTermsURL;

    public String getRewardCode() {
        return rewardCode == null ? "" : rewardCode;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public String getRewardName() {
        return rewardName == null ? "" : rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardText() {
        return rewardText == null ? "" : rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getIsActive() {
        return isActive == null ? "" : isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getPayString() {
        return payString == null ? "" : payString;
    }

    public void setPayString(String payString) {
        this.payString = payString;
    }

    /**
     * When arlFields is null, the returned list is new and not kept, so adding to it changes
     * nothing here; use setArlFields to store a list.
     */
    public ArrayList<TextField> getArlFields() {
        return arlFields == null ? new ArrayList<TextField>() : arlFields;
    }

    public void setArlFields(ArrayList<TextField> arlFields) {
        this.arlFields = arlFields;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPayDescription() {
        return payDescription == null ? "" : payDescription;
    }

    public void setPayDescription(String payDescription) {
        this.payDescription = payDescription;
    }

    public String getPayTermsURL() {
        return payTermsURL == null ? "" : payTermsURL;
    }

    public void setPayTermsURL(String payTermsURL) {
        this.payTermsURL = payTermsURL;
    }

}
