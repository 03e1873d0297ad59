// Stand-in for the Facebook Android SDK (com.facebook), written for this project: the SDK is not
// served here. App events are logged only.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

	public static void activateApp(Context context, String applicationId) {
		Log.d("AppEventsLogger", "activateApp " + applicationId);
	}
}
