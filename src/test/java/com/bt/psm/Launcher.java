package com.bt.psm;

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
		AppDriver.verbose = true;
		AppDriver.home(System.getProperty("psm.city", "Mumbai"));
	}
}
