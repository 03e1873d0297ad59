package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bank of the net-banking PayOption, element of its "arrBankList" list. Getters map null to
 * "". Natural order keeps the popular banks (isTopInList "0") first, then goes by name, so the
 * sticky groups stay contiguous. toString is the name, the text the bank search matches.
 */
public class NetBank implements Serializable, Comparable<NetBank> {

    private static final long serialVersionUID = -3182694021159327418L;

    /**
     * "BANKID-ITEMCODE".
     */
    @SerializedName("strBankCode")
    private String code;

    @SerializedName("strBankName")
    private String name;

    @SerializedName("ImgUrl")
    private String imgUrl;

    @SerializedName("strIsTopInList")
    private String isTopInList;

    @SerializedName("NetBanking_strIsUp")
    private String netBanking_strIsUp;

    @SerializedName("strPayType")
    private String payType;

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public String getIsTopInList() {
        return isTopInList == null ? "" : isTopInList;
    }

    public String getNetBanking_strIsUp() {
        return netBanking_strIsUp == null ? "" : netBanking_strIsUp;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    @Override
    public int compareTo(NetBank another) {
        boolean top = getIsTopInList().equals("0");
        if (top != another.getIsTopInList().equals("0")) {
            return top ? -1 : 1;
        }
        return getName().compareToIgnoreCase(another.getName());
    }

    @Override
    public String toString() {
        return getName();
    }

}
