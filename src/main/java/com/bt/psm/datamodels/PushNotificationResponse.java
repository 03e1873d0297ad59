/*
 * Holds the object under the data key of a push notification payload; getData returns null when
 * that key was absent.
 */
package com.bt.psm.datamodels;

import com.google.gson.annotations.SerializedName;

public class PushNotificationResponse {

    @SerializedName("data")
    private PushNotificationData data;

    public PushNotificationData getData() {
        return data;
    }

    public void setData(PushNotificationData data) {
        this.data = data;
    }

}
