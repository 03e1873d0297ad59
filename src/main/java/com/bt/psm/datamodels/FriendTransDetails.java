/*
 * Carries one friend's transaction for a show, linking a transaction id and a friend's FBID to
 * event, venue, session, seat and show date-time details, all held as plain Strings. Fields start
 * null and are filled through either the full constructor or the setters, and no getter
 * substitutes a default. Identity rests on two fields only: equals and hashCode both use the
 * transaction id and the FBID, compared without regard to case. Records that differ only in the
 * other twelve fields therefore count as the same.
 */
package com.bt.psm.datamodels;

public class FriendTransDetails {

    /**
     * The transaction id, one half of the equality key. It must be non-null on the object whose
     * equals is called.
     */
    private String strTrans_lngId = null;

    /**
     * The friend FBID, the other half of the equality key, with the same non-null requirement.
     */
    private String strFriend_strFBID = null;

    private String strEventCode = null;

    private String strFriend_FirstName = null;

    private String strFriend_LastName = null;

    private String strVenue_strCode = null;

    private String strSession_lngSessionId = null;

    private String strTrans_strSeatData = null;

    private String strTType_strDescription = null;

    private String strEvent_strName = null;

    private String strVenue_strName = null;

    /**
     * Show date and time are kept as unparsed strings in three forms, and this class neither
     * parses them nor checks that they agree.
     */
    private String strTrans_dtmShowDateTime = null;

    private String strTrans_dtmShowTime = null;

    private String strTrans_dtmShowDateCode = null;

    /**
     * Two records are equal when both the transaction id and the FBID match ignoring case, such as
     * "T1"/"t1" with "ab"/"AB", and the other fields are not compared. A null obj gives false. Any
     * other obj must be a FriendTransDetails, and this object's two key fields must be non-null.
     */
    @Override
    public boolean equals(Object obj) {

        boolean flag = false;
        if (obj != null) {

            FriendTransDetails objFriend = (FriendTransDetails) obj;
            // equalsIgnoreCase returns false for a null argument, so a record whose id or FBID is
            // null never equals this one.
            if (strTrans_lngId.equalsIgnoreCase(objFriend.strTrans_lngId) && strFriend_strFBID.equalsIgnoreCase(objFriend.strFriend_strFBID)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Combines the two key hashes as 31 * hash(id) + hash(FBID), matching the fields and case rule
     * that equals uses, so equal records hash alike. A null field contributes 0.
     */
    @Override
    public int hashCode() {
        return 31 * caseInsensitiveHash(strTrans_lngId) + caseInsensitiveHash(strFriend_strFBID);
    }

    /**
     * Mirrors String.hashCode over case-folded characters. For "AB", 'a' (97) then 'b' (98) give
     * 31 * 97 + 98 = 3105, the same as for "ab" or "aB".
     */
    private static int caseInsensitiveHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Folding through upper case and then lower case gives one value for every pair of
            // characters that equalsIgnoreCase treats as equal, which lowercasing alone would not.
            // Int overflow wraps, as it does in String.hashCode.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    /**
     * Leaves all fields null, so set the transaction id and FBID before calling equals on the
     * object.
     */
    public FriendTransDetails() {
    }

    public FriendTransDetails(String strTrans_lngId,
                              String strFriend_strFBID,
                              String strEventCode,
                              String strFriend_FirstName,
                              String strFriend_LastName,
                              String strVenue_strCode,
                              String strSession_lngSessionId,
                              String strTrans_strSeatData,
                              String strTType_strDescription,
                              String strEvent_strName,
                              String strVenue_strName,
                              String strTrans_dtmShowDateTime,
                              String strTrans_dtmShowTime,
                              String strTrans_dtmShowDateCode) {
        super();
        this.strTrans_lngId = strTrans_lngId;
        this.strFriend_strFBID = strFriend_strFBID;
        this.strEventCode = strEventCode;
        this.strFriend_FirstName = strFriend_FirstName;
        this.strFriend_LastName = strFriend_LastName;
        this.strVenue_strCode = strVenue_strCode;
        this.strSession_lngSessionId = strSession_lngSessionId;
        this.strTrans_strSeatData = strTrans_strSeatData;
        this.strTType_strDescription = strTType_strDescription;
        this.strEvent_strName = strEvent_strName;
        this.strVenue_strName = strVenue_strName;
        this.strTrans_dtmShowDateTime = strTrans_dtmShowDateTime;
        this.strTrans_dtmShowTime = strTrans_dtmShowTime;
        this.strTrans_dtmShowDateCode = strTrans_dtmShowDateCode;
    }

    public String getStrEventCode() {
        return strEventCode;
    }

    public void setStrEventCode(String strEventCode) {
        this.strEventCode = strEventCode;
    }

    public String getStrTrans_lngId() {
        return strTrans_lngId;
    }

    public void setStrTrans_lngId(String strTrans_lngId) {
        this.strTrans_lngId = strTrans_lngId;
    }

    public String getStrFriend_strFBID() {
        return strFriend_strFBID;
    }

    public void setStrFriend_strFBID(String strFriend_strFBID) {
        this.strFriend_strFBID = strFriend_strFBID;
    }

    public String getStrFriend_FirstName() {
        return strFriend_FirstName;
    }

    public void setStrFriend_FirstName(String strFriend_FirstName) {
        this.strFriend_FirstName = strFriend_FirstName;
    }

    public String getStrFriend_LastName() {
        return strFriend_LastName;
    }

    public void setStrFriend_LastName(String strFriend_LastName) {
        this.strFriend_LastName = strFriend_LastName;
    }

    public String getStrVenue_strCode() {
        return strVenue_strCode;
    }

    public void setStrVenue_strCode(String strVenue_strCode) {
        this.strVenue_strCode = strVenue_strCode;
    }

    public String getStrSession_lngSessionId() {
        return strSession_lngSessionId;
    }

    public void setStrSession_lngSessionId(String strSession_lngSessionId) {
        this.strSession_lngSessionId = strSession_lngSessionId;
    }

    public String getStrTrans_strSeatData() {
        return strTrans_strSeatData;
    }

    public void setStrTrans_strSeatData(String strTrans_strSeatData) {
        this.strTrans_strSeatData = strTrans_strSeatData;
    }

    public String getStrTType_strDescription() {
        return strTType_strDescription;
    }

    public void setStrTType_strDescription(String strTType_strDescription) {
        this.strTType_strDescription = strTType_strDescription;
    }

    public String getStrEvent_strName() {
        return strEvent_strName;
    }

    public void setStrEvent_strName(String strEvent_strName) {
        this.strEvent_strName = strEvent_strName;
    }

    public String getStrVenue_strName() {
        return strVenue_strName;
    }

    public void setStrVenue_strName(String strVenue_strName) {
        this.strVenue_strName = strVenue_strName;
    }

    public String getStrTrans_dtmShowDateTime() {
        return strTrans_dtmShowDateTime;
    }

    public void setStrTrans_dtmShowDateTime(String strTrans_dtmShowDateTime) {
        this.strTrans_dtmShowDateTime = strTrans_dtmShowDateTime;
    }

    public String getStrTrans_dtmShowTime() {
        return strTrans_dtmShowTime;
    }

    public void setStrTrans_dtmShowTime(String strTrans_dtmShowTime) {
        this.strTrans_dtmShowTime = strTrans_dtmShowTime;
    }

    public String getStrTrans_dtmShowDateCode() {
        return strTrans_dtmShowDateCode;
    }

    public void setStrTrans_dtmShowDateCode(String strTrans_dtmShowDateCode) {
        this.strTrans_dtmShowDateCode = strTrans_dtmShowDateCode;
    }

    /**
     * Lists all fourteen fields in declaration order and prints "null" for unset ones, so two
     * equal records can still print differently.
     */
    @Override
    public String toString() {
        return "FriendTransDetails [strTrans_lngId=" + strTrans_lngId + ", strFriend_strFBID=" + strFriend_strFBID + ", strEventCode=" + strEventCode
                + ", strFriend_FirstName=" + strFriend_FirstName + ", strFriend_LastName=" + strFriend_LastName + ", strVenue_strCode=" + strVenue_strCode
                + ", strSession_lngSessionId=" + strSession_lngSessionId + ", strTrans_strSeatData=" + strTrans_strSeatData + ", strTType_strDescription="
                + strTType_strDescription + ", strEvent_strName=" + strEvent_strName + ", strVenue_strName=" + strVenue_strName
                + ", strTrans_dtmShowDateTime=" + strTrans_dtmShowDateTime + ", strTrans_dtmShowTime=" + strTrans_dtmShowTime + ", strTrans_dtmShowDateCode="
                + strTrans_dtmShowDateCode + "]";
    }

}
