// Stand-in for Splunk Mint crash reporting (com.splunk.mint), written for this project: the SDK is
// not served here. Reports go to android.util.Log.
package com.splunk.mint;

import java.util.HashMap;

import android.content.Context;
import android.util.Log;

public class Mint {

	private static final String TAG = "Mint";

	public static void initAndStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started");
	}

	public static void logExceptionMap(HashMap<String, String> map, Exception exception) {
		Log.e(TAG, String.valueOf(map), exception);
	}

	public static void logExceptionMessage(String key, String value, Exception exception) {
		Log.e(TAG, key + "=" + value, exception);
	}
}
