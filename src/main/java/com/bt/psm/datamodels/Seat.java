package com.bt.psm.datamodels;

/**
 * Plain mutable holder for one seat's labels, status and data as strings, plus an int id and an
 * optional friend link, all public and null by default.
 */
public class Seat {

    public String strSeatNo = null, strCategoryKey = null, strCategoryLabel = null,
            strCategorySequence = null, strRowLabel, strRowNo = null, strSeatStatus = null,
            strSeatData = null;

    public int intSeatID;

    public FriendTransDetails objFriend = null;

    public boolean isFriendSeat = false;

}
