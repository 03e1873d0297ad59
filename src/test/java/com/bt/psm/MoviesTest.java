/*
 * Checks the Tickets tab's movie list under Robolectric: loading, the filter panel's sort and
 * language rows, pull-down search, rotation, opening rows, the details screen, and recovery from
 * an unreachable server. Each test starts from AppDriver.home for a city. The list is read through
 * its adapter items with events and titles, so counts include rows that are off screen. The filter
 * and search helpers act on views the way a finger would, then move the main looper forward,
 * because the screen applies changes through posted work. The expected titles and counts depend on
 * the data the server serves for each city.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.bt.psm.activities.ShowDetailsListActivity;
import com.bt.psm.activities.ShowTimesActivity;
import com.bt.psm.activities.SplashActivity;
import com.bt.psm.activities.WebEventActivity;
import com.bt.psm.datamodels.Event;

/** Movies on the Tickets tab, opening one, its details and share. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

	/** The city's movies; the filter keeps English and sorts A-Z; the search box narrows the list. */
	@Test
	public void browseFilterSortAndSearch() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		assertTrue(screen(home), screen(home).contains("Chai and Chess | Hindi | U | Book"));
		// titles reads every adapter item, so five means five movies in the list, not five visible
		// rows.
		assertEquals(5, titles(home).size());

		openFilter(home);
		assertTrue(screen(home).contains("SORT BY | Popular | A-Z | Location | Filter by language | Language"));
		// Turning the switch on selects every language, so tapping Hindi deselects it and leaves
		// only English. A-Z then orders those three titles.
		languageSwitch(home).performClick();
		later();
		assertTrue(screen(home).contains("Language | Hindi | English"));
		tapFilter(home, "Hindi"); // the switch selected every language
		tapFilter(home, "A-Z");
		assertEquals("[Galaxy Runners, Galaxy Runners 3D, Midnight Harbour]", titles(home).toString());

		// Tapping the filter icon again closes the panel.
		filterIcon(home).performClick();
		assertFalse(screen(home).contains("SORT BY"));
		// Search filters after the text changes, so the count is polled. The lower-case query
		// still matches the title.
		search(home, "harbour");
		assertTrue(AppDriver.waitFor(() -> titles(home).size() == 1));
		assertEquals("[Midnight Harbour]", titles(home).toString());
		assertTrue(screen(home).contains("Midnight Harbour | English | A | Book"));
	}

	/** After a rotation, the home screen is built again from its saved state and lists the movies. */
	@Test
	public void moviesComeBackAfterARotation() throws Exception {
		// recreate rebuilds the activity as a rotation would. The list is filled again from saved
		// state, which takes posted work, hence the wait.
		Activity home = AppDriver.recreate(AppDriver.home("Mumbai"));
		assertTrue(AppDriver.waitFor(() -> screen(home).contains("Chai and Chess | Hindi | U | Book")));
	}

	/** A movie row opens its details, the row's Book button its show times. */
	@Test
	public void movieRowOpensDetailsAndBookOpensShowTimes() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		AppDriver.tap(home, "Chai and Chess");
		// getNextStartedActivity reads the intent the tap started without running that activity,
		// so only its target and extras are checked.
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowDetailsListActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("ET00004", ((Event) details.getSerializableExtra("SELECTED_EVENT")).getEventCode());

		// The Book button skips the details screen. It passes the same Event plus a selected date
		// to show times.
		bookButton(home, "Chai and Chess").performClick();
		Intent showTimes = shadowOf(home).getNextStartedActivity();
		assertEquals(ShowTimesActivity.class.getName(), showTimes.getComponent().getClassName());
		assertEquals("ET00004", ((Event) showTimes.getSerializableExtra("SELECTED_EVENT")).getEventCode());
		assertNotNull(showTimes.getSerializableExtra("SELECTED_DATE"));
	}

	/** A web-only movie opens its web page, from the row and from its Book button. */
	@Test
	public void webOnlyMovieOpensItsPage() throws Exception {
		Activity home = AppDriver.home("Hyderabad");
		// The expected page is built from the same psm.server base the app uses, with the event
		// code and app query parameters added.
		String page = System.getProperty("psm.server") + "/pages/event-ET00007?pass=weekend&ac=ANDPSS&av=1";
		bookButton(home, "Deccan Film Weekender").performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(WebEventActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(page, next.getStringExtra("URL"));

		AppDriver.tap(home, "Deccan Film Weekender");
		// follow actually starts the web activity, so its loaded page text can be read as well as
		// its URL.
		Activity web = AppDriver.follow(home);
		assertTrue(web instanceof WebEventActivity);
		assertEquals(page, web.getIntent().getStringExtra("URL"));
		assertTrue(screen(web).toLowerCase().contains("deccan film weekender"));
	}

	/** Details with banner, rating and rows; share opens the chooser; BOOK TICKETS the show times; by code it loads the event. */
	@Test
	public void movieDetailsShareAndByCode() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		AppDriver.tap(home, "Chai and Chess");
		Activity details = AppDriver.follow(home);
		// The regex fixes the order of the details rows: title, a rating number, percent, the
		// critic and user review counts, then BOOK TICKETS and the synopsis.
		assertTrue(screen(details), screen(details).matches(".*CHAI AND CHESS \\| \\d+ \\| % \\| Critic reviews \\| \\d+ \\| User reviews \\| \\d+"
				+ " \\| BOOK TICKETS \\| Synopsis \\| A retired postman.*"));
		ImageView banner = details.findViewById(R.id.show_poster);
		// The banner image arrives asynchronously, so the test polls until the ImageView has a
		// drawable.
		assertTrue(AppDriver.waitFor(() -> banner.getDrawable() != null));

		// On the details screen rightMenu is share. It starts a chooser that wraps an ACTION_SEND
		// intent whose text holds the event page path.
		details.findViewById(R.id.rightMenu).performClick();
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/pages/event-ET00004"));

		AppDriver.tap(details, "BOOK TICKETS");
		Intent showTimes = shadowOf(details).getNextStartedActivity();
		assertEquals(ShowTimesActivity.class.getName(), showTimes.getComponent().getClassName());

		// As the discover poster and banner send it.
		Intent byCode = new Intent(home, ShowDetailsListActivity.class);
		byCode.putExtra("SELECTED_EVENT_CODE", "ET00002");
		byCode.putExtra("SELECTED_EVENT_TITLE", "Galaxy Runners");
		byCode.putExtra("SELECTED_EVENT_TYPE", "MT");
		Activity loaded = AppDriver.start(ShowDetailsListActivity.class, byCode);
		assertTrue(AppDriver.waitFor(() -> screen(loaded).contains("Synopsis | A courier crew")));
		assertTrue(screen(loaded).contains("GALAXY RUNNERS"));
		ImageView loadedBanner = loaded.findViewById(R.id.show_poster);
		assertTrue(AppDriver.waitFor(() -> loadedBanner.getDrawable() != null));
	}

	/** Popular is by rating, highest first; Location needs GPS and then groups by venue, nearest first. */
	@Test
	public void sortRules() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		// The default order is Popular. Ratings must not rise down the list; for example 90, 85,
		// 85 passes and 85, 90 fails.
		List<Integer> ratings = new ArrayList<Integer>();
		for (Event e : events(home))
			ratings.add(Integer.valueOf(e.getRatings()));
		for (int i = 1; i < ratings.size(); i++)
			assertTrue(ratings.toString(), ratings.get(i - 1) >= ratings.get(i));
		List<String> popular = titles(home);

		LocationManager location = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, choosing Location cannot sort by distance, and the order stays the Popular
		// one.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		openFilter(home);
		tapFilter(home, "Location");
		assertEquals(popular, titles(home));

		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		tapFilter(home, "Location");
		// With GPS on, rows are grouped under venue headers with their distance. Distances must
		// not fall from the first row on, starting from zero.
		assertTrue(screen(home), screen(home).contains("6.44 km | Starlight Cinemas: Juhu | The Monsoon Express | Hindi"));
		float last = 0;
		for (Event e : events(home)) {
			assertTrue(e.getDistance() >= last);
			last = e.getDistance();
		}
		// Choosing Popular again restores exactly the first order.
		tapFilter(home, "Popular");
		assertEquals(popular, titles(home));
	}

	/** Unselecting every language empties the list; the switch off brings all movies back. */
	@Test
	public void languageFilterRules() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		openFilter(home);
		languageSwitch(home).performClick();
		// Turning the switch on alone selects every language, so all five movies stay.
		later();
		assertEquals(5, titles(home).size());
		tapFilter(home, "Hindi");
		tapFilter(home, "English");
		// Deselecting both languages leaves no movie, not all of them.
		assertEquals(0, titles(home).size());
		tapFilter(home, "Hindi");
		assertEquals("[Chai and Chess, The Monsoon Express]", titles(home).toString());
		// Turning the switch off shows every movie again and removes the language rows from the
		// panel.
		languageSwitch(home).performClick();
		later();
		assertEquals(5, titles(home).size());
		assertFalse(screen(home).contains("Language | Hindi"));
	}

	/** The search matches a word start of title, genre, language or cast; no match shows "Nothing found"; Cancel clears it. */
	@Test
	public void searchRules() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		// "sci" matches the start of a word in the genre, which only two movies have.
		search(home, "sci");
		assertTrue(AppDriver.waitFor(() -> titles(home).size() == 2));
		assertEquals("[Galaxy Runners, Galaxy Runners 3D]", titles(home).toString());
		search(home, "zzz");
		assertTrue(AppDriver.waitFor(() -> screen(home).contains("Nothing found")));
		// Cancel clears the search, and the full list of five returns.
		AppDriver.tap(home, "Cancel");
		assertTrue(AppDriver.waitFor(() -> titles(home).size() == 5));
	}

	/** With the server down the tab shows the error and Retry; Retry loads the movies once it is back. */
	@Test
	public void serverDownShowsRetry() throws Exception {
		AppDriver.home("Mumbai");
		// The URL returned is put back into psm.server both before Retry and in finally, so later
		// tests reach the server again.
		String live = AppDriver.serverDown();
		try {
			// Starting over from the splash makes a new home screen load while the server is
			// unreachable.
			Activity splash = AppDriver.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
			AppDriver.waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
			Activity home = AppDriver.follow(splash);
			assertTrue(AppDriver.waitFor(() -> screen(home).contains("Retry")));
			assertTrue(screen(home).contains("The server is taking too long to respond."));
			System.setProperty("psm.server", live);
			AppDriver.tap(home, "Retry");
			assertTrue(AppDriver.waitFor(() -> screen(home).contains("Chai and Chess | Hindi")));
		} finally {
			System.setProperty("psm.server", live);
		}
	}

	private static View filterIcon(Activity home) {
		return home.getActionBar().getCustomView().findViewById(R.id.rightMenu);
	}

	private static void openFilter(Activity home) {
		filterIcon(home).performClick();
		assertTrue(AppDriver.waitFor(() -> screen(home).contains("SORT BY")));
	}

	private static ListView filterList(Activity home) {
		// One ListView in the filter panel holds the sort rows, the switch row and the language
		// rows together.
		return home.findViewById(R.id.filterPopup).findViewById(R.id.languageList);
	}

	private static View languageSwitch(Activity home) {
		ListView list = filterList(home);
		// Only the shown switch counts, because the same layout is used for every row of the list.
		// No shown switch fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			View toggle = list.getChildAt(i).findViewById(R.id.switchLanguaugee);
			if (toggle.isShown())
				return toggle;
		}
		throw new AssertionError("no language switch");
	}

	/** Taps a row of the filter panel and waits as long as the panel takes to apply it. */
	private static void tapFilter(Activity home, String text) {
		ListView list = filterList(home);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView label = row.findViewById(R.id.languageTv);
			// Labels are compared ignoring case. performItemClick with the row's position and id
			// works like a real tap on the list.
			if (label.getText().toString().equalsIgnoreCase(text)) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				later();
				return;
			}
		}
		throw new AssertionError("no filter row " + text);
	}

	private static void later() {
		// Moves the main looper forward 300 ms so the filter's posted updates run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Pulls the list down to show the search box, then types into it. */
	private static void search(Activity home, String text) {
		ListView list = home.findViewById(android.R.id.list);
		long t = SystemClock.uptimeMillis();
		// A drag of 100 px downward, from y 50 to 150 over 100 ms, pulls the list down and reveals
		// the search box.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150, 0));
		// Idling lets the reveal run, so the box can be checked as shown before typing into it.
		AppDriver.idle();
		EditText box = home.findViewById(R.id.edtSearchBox);
		assertTrue(box.isShown());
		box.setText(text);
	}

	private static List<Event> events(Activity home) {
		ListView list = home.findViewById(android.R.id.list);
		List<Event> events = new ArrayList<Event>();
		// getCount covers every adapter item, not just the attached rows. Each item is cast to
		// Event.
		for (int i = 0; i < list.getCount(); i++)
			events.add((Event) list.getItemAtPosition(i));
		return events;
	}

	private static List<String> titles(Activity home) {
		List<String> titles = new ArrayList<String>();
		for (Event e : events(home))
			titles.add(e.getEventTitle());
		return titles;
	}

	private static View bookButton(Activity home, String title) {
		ListView list = home.findViewById(android.R.id.list);
		// Only attached child rows are scanned, so the movie must be on screen. A missing row
		// fails the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (title.equals(((TextView) row.findViewById(R.id.EventTitle)).getText().toString()))
				return row.findViewById(R.id.book_bt);
		}
		throw new AssertionError("no row " + title);
	}
}
