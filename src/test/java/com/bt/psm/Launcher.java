package com.bt.psm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bt.psm.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=Launcher`. It prints each screen the app
 * shows, from the splash to the home tabs; on first run it picks the city given by
 * -Dpsm.city (default Mumbai), as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		AppDriver.boot();
		Activity splash = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		show(splash);
		AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity home = AppDriver.follow(splash);
		show(home);
		Activity regions = AppDriver.follow(home);
		if (regions != null) {
			String city = System.getProperty("psm.city", "Mumbai");
			AppDriver.waitFor(() -> AppDriver.screen(regions).contains(city));
			show(regions);
			AppDriver.tap(regions, city);
			Activity subRegions = AppDriver.follow(regions);
			if (subRegions != null) {
				show(subRegions);
				AppDriver.tap(subRegions, city);
				AppDriver.returnResult(regions, subRegions);
			}
			AppDriver.returnResult(home, regions);
			AppDriver.waitFor(() -> AppDriver.screen(home).contains(city));
		}
		show(home);
	}

	private static void show(Activity activity) {
		AppDriver.idle();
		System.out.println(AppDriver.screen(activity));
	}
}
