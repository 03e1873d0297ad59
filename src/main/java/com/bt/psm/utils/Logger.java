/*
 * Every method first calls isEnabled, which reads StaticValues.isDeveloperModeOn afresh each time,
 * so switching developer mode on starts logging at once, even in a release build.
 */
package com.bt.psm.utils;

import android.util.Log;

import com.bt.psm.BuildConfig;

/**
 * Wrapper over android.util.Log that writes only in developer mode or in a debug build.
 */
public class Logger {

	private static boolean isEnabled() {
		return StaticValues.isDeveloperModeOn || BuildConfig.DEBUG;
	}

	public static void i(String tag, String msg) {
		// String.valueOf passes a null msg on as the text "null".
		if (isEnabled())
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (isEnabled())
			Log.w(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (isEnabled())
			Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (isEnabled())
			Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (isEnabled())
			Log.e(tag, String.valueOf(msg), tr);
	}
}
