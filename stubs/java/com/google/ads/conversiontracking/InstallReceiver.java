// Stand-in for Google's AdWords conversion tracking SDK (com.google.ads.conversiontracking),
// written for this project: the library is not served here. The app's InstallReceiver hands it
// the install-referrer intent; it is logged.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ConversionTracking", "install referrer: " + intent.getStringExtra("referrer"));
	}
}
