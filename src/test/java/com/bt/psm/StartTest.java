/*
 * Checks the app's launch: the first run's city prompt leading to the home tabs, the region list
 * reached from the You tab, its search, and its location shortcut. Region choices are checked both
 * on screen and in the stored preferences.
 */
package com.bt.psm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.RegionListActivity;
import com.bt.psm.datamodels.Region;
import com.bt.psm.utils.BMSPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launch, its first-run city prompt, and picking a city. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunAsksForACityThenShowsItsMovies() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		String screen = AppDriver.screen(home);
		assertTrue(screen, screen.contains("TICKETS") && screen.contains("YOU") && screen.contains("The Monsoon Express"));
		// The chosen city is stored in preferences, where the next launch reads it.
		assertEquals("MUMBAI", new BMSPreferences(home).getSelectedRegion().getSubRegionCode());

		// the next start goes straight to the home tabs
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		// The loop above drained every intent the first run queued, so the null check below sees
		// only what the new launch starts; nothing started means no city prompt.
		Activity again = AppDriver.start(MainTabActivity.class, new Intent());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(AppDriver.waitFor(() -> AppDriver.screen(again).contains("The Monsoon Express")));
	}

	@Test
	public void aSubRegionChosenOnTheYouTabIsShownThere() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		AppDriver.tap(home, "YOU");
		home.findViewById(R.id.location_layout).performClick();
		Activity regions = AppDriver.follow(home);
		assertTrue(AppDriver.waitFor(() -> AppDriver.screen(regions).contains("Mumbai")));
		AppDriver.tap(regions, "Mumbai");
		Activity subRegions = AppDriver.follow(regions);
		AppDriver.tap(subRegions, "Thane");
		// Results go back innermost first: the sub-region to the region list, then the region list
		// to home.
		AppDriver.returnResult(regions, subRegions);
		AppDriver.returnResult(home, regions);
		assertTrue(AppDriver.screen(home), AppDriver.waitFor(() -> AppDriver.screen(home).contains("Thane")));
		// The sub-region's code replaces the city's in preferences.
		assertEquals("THANE", new BMSPreferences(home).getSelectedRegion().getSubRegionCode());
	}

	@Test
	public void citySearchThatMatchesNothingShowsTheEmptyView() throws Exception {
		AppDriver.boot();
		Activity regions = AppDriver.start(RegionListActivity.class, new Intent());
		assertTrue(AppDriver.waitFor(() -> AppDriver.screen(regions).contains("Bengaluru")));
		EditText search = (EditText) regions.findViewById(R.id.edtSearchBox);
		search.setText("zzz");
		// A search with no match shows the empty view and hides the list rows.
		assertTrue(AppDriver.waitFor(() -> regions.findViewById(R.id.emptyLayout).isShown()));
		assertFalse(AppDriver.screen(regions).contains("Bengaluru"));
		search.setText("pun");
		assertTrue(AppDriver.waitFor(() -> AppDriver.screen(regions).contains("Pune")));
		assertFalse(AppDriver.screen(regions).contains("Bengaluru"));
	}

	@Test
	public void nearMeChoosesTheClosestCityFromTheDevicesFix() throws Exception {
		AppDriver.locate(18.56, 73.91);
		Activity regions = AppDriver.start(RegionListActivity.class, new Intent());
		// Advances the main looper three seconds so its delayed work runs before the location row
		// is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(AppDriver.waitFor(() -> AppDriver.screen(regions).contains("Near Me")));
		AppDriver.tap(regions, "Use my location");
		// The location shortcut closes the list with RESULT_OK and hands back the region nearest
		// the fix set above.
		assertEquals(Activity.RESULT_OK, shadowOf(regions).getResultCode());
		Region region = (Region) shadowOf(regions).getResultIntent().getSerializableExtra("region");
		assertEquals("PUNE", region.getRegionCode());
	}
}
