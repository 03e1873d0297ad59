/*
 * Shows the splash layout and, after StaticValues.SPLASH_TIME, opens MainTabActivity from a Timer
 * thread. Both branches of the ad check go to the same destination. Pausing or pressing back
 * cancels the timer and finishes the splash.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bt.psm.R;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	File cacheDir;

	private Timer timer;
	private BMSPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new BMSPreferences(this);
		try {

			setContentView(R.layout.activity_splash);
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {

					if (pref.Ad_isActive()) {
						try {
							mainTab();
						} catch (Exception e) {
							e.printStackTrace();
							mainTab();
						}
					} else
						mainTab();
				}
			};
			timer = new Timer();
			timer.schedule(timerTask, StaticValues.SPLASH_TIME);
		} catch (Exception e) {
			mainTab();
			e.printStackTrace();
		}

	}

	private void mainTab() {
		Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
		// Clears activities above MainTabActivity and suppresses the transition animation.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onPause() {
		// Routing the pause through onBackPressed cancels a pending timer and finishes the splash
		// once the main screen covers it.
		onBackPressed();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// A second call finds timer already null, and the resulting NullPointerException is
		// ignored.
		try {
			timer.cancel();
			timer = null;

		} catch (NullPointerException e) {

		}
		super.onBackPressed();
	}
}
