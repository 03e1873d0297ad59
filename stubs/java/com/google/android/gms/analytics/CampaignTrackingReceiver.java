// Stand-in for Google Play services Analytics (com.google.android.gms.analytics), written for this
// project: the install-referrer intent the app's InstallReceiver hands on is kept in
// lastReferrer and logged.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	/** The "referrer" extra of the last install-referrer intent received. */
	public static volatile String lastReferrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		lastReferrer = intent.getStringExtra("referrer");
		Log.i("Analytics", "install referrer: " + lastReferrer);
	}
}
