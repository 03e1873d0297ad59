/*
 * Application subclass whose onCreate only calls the superclass, adding no setup.
 */
package com.bt.psm;

import android.app.Application;

public class BMSApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
