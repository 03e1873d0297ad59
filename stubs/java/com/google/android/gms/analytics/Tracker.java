// Stand-in for Google Play services Analytics (com.google.android.gms.analytics), written for this
// project: hits are written to the log instead of being sent. Only the members the app calls.
package com.google.android.gms.analytics;

import java.util.Map;

import android.util.Log;

public class Tracker {

	private static final String TAG = "Analytics";
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.d(TAG, trackingId + " screen=" + screenName + " " + hit);
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setReferrer(String referrer) {
		Log.d(TAG, trackingId + " referrer=" + referrer);
	}
}
