/*
 * Walks the show-time screens from a city's home tabs: a movie's venues and times down to the
 * category and count screens, a venue's movies and times, the order of venues by favourites and
 * distance, a sold-out category, and a venue's notice dialog. Screens are read as joined text and
 * matched with contains, so row order is checked by joining the expected rows with " | ". The
 * sold-out test first holds seats on the server itself. firstShow() finds a session, hold() sends
 * transaction commands through doTrans(), and http() sends them.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bt.psm.utils.BMSPreferences;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Show times: a movie's venues and times, a venue's movies and times, and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ShowTimesTest {

	/** Chai and Chess's rows on a whole day. */
	static final String LOWER_PAREL = "Silver Screen: Lower Parel | 09:45 AM    01:00 PM    05:15 PM";
	/**
	 * Joined with the other row as "A | B" to check which venue is listed first; its spacing must
	 * match the screen text exactly.
	 */
	static final String VASHI = "Cineplex: Vashi | 10:15 AM    04:45 PM";

	@Test
	public void movieBookLeadsThroughVenueAndTimeToPriceCategoriesAndQuantity() throws Exception {
		Activity home = home("Mumbai");
		tap(home, "Book");
		Activity times = follow(home);
		waitFor(() -> screen(times).contains("Cineplex: Vashi"));
		assertTrue(screen(times), screen(times).contains("PICK A VENUE | CHAI AND CHESS | 20"));
		// Searching filters the venues of the date shown.
		int lowerParel = screen(times).split("Silver Screen: Lower Parel").length;
		times.findViewById(R.id.rightMenu).performClick();
		((EditText) times.findViewById(R.id.edtSearchBox)).setText("vashi");
		// Splitting on the venue name gives one more piece than its occurrences, so the piece
		// count tracks how often it is shown; searching "vashi" removes one occurrence, and
		// clearing the search restores the count.
		waitFor(() -> screen(times).split("Silver Screen: Lower Parel").length == lowerParel - 1);
		assertEquals(lowerParel - 1, screen(times).split("Silver Screen: Lower Parel").length);
		((EditText) times.findViewById(R.id.edtSearchBox)).setText("");
		waitFor(() -> screen(times).split("Silver Screen: Lower Parel").length == lowerParel);
		tap(times, "Silver Screen: Lower Parel");
		Activity selection = follow(times);
		waitFor(() -> screen(selection).contains("05:15"));
		tap(selection, "05:15");
		assertTrue(screen(selection), screen(selection).contains("Chai and Chess | Silver Screen: Lower Parel"));
		// The chosen time's categories appear on the same screen with price and availability,
		// Silver before Gold.
		assertTrue(screen(selection), screen(selection).contains("Rs. 150.00 | Silver | available | Rs. 220.00 | Gold | available"));
		tap(selection, "Gold");
		Activity quantity = follow(selection);
		assertTrue(screen(quantity), screen(quantity).contains("HOW MANY TICKETS?"));
		// The count screen repeats the show time, category and price that were chosen.
		assertTrue(screen(quantity), screen(quantity).contains("05:15 | PM | Gold | Rs. 220.00"));
	}

	@Test
	public void venueShowsItsMoviesByDateAndAMovieOpensItsTimes() throws Exception {
		Activity home = home("Mumbai");
		tap(home, "VENUES");
		waitFor(() -> screen(home).contains("Starlight Cinemas: Juhu"));
		tap(home, "Starlight Cinemas: Juhu");
		Activity times = follow(home);
		waitFor(() -> screen(times).contains("Galaxy Runners (UA)"));
		assertTrue(screen(times), screen(times).contains("PICK A MOVIE | STARLIGHT CINEMAS: JUHU | 20"));
		assertTrue(screen(times), screen(times).contains("The Monsoon Express (UA)"));
		tap(times, "Galaxy Runners (UA)");
		Activity selection = follow(times);
		waitFor(() -> screen(selection).contains("09:15"));
		assertTrue(screen(selection), screen(selection).contains("Galaxy Runners | Starlight Cinemas: Juhu"));
		// The venue flow's screen slides up.
		assertEquals(R.anim.slide_in_up, shadowOf(selection).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void favouriteVenuesComeFirstThenTheNearest() throws Exception {
		// Sets the device's location fix before the app starts, so venues can be ordered by
		// distance.
		AppDriver.locate(19.00, 72.83);
		Activity home = home("Mumbai");
		tap(home, "Book");
		Activity times = follow(home);
		waitFor(() -> screen(times).contains("Cineplex: Vashi"));
		// On a whole day's page: the nearer venue first.
		assertTrue(screen(times), screen(times).contains(LOWER_PAREL + " | " + VASHI));

		// A signed-in member's favourites, as sign-in stores them.
		BMSPreferences preferences = new BMSPreferences(home);
		// Stored as semicolon-separated venue codes, with the logged-in flag set too, as sign-in
		// would.
		preferences.setMember_fav("CNJU;CPVA");
		preferences.setLoggedIn(true);
		// Returning home and tapping Book again opens a new venue list that reads the changed
		// preferences; the favourite now comes before the nearer venue.
		returnResult(home, times);
		tap(home, "Book");
		Activity again = follow(home);
		waitFor(() -> screen(again).contains("Cineplex: Vashi"));
		assertTrue(screen(again), screen(again).contains(VASHI + " | " + LOWER_PAREL));
	}

	@Test
	public void aSoldOutCategorySaysSoAndAnOpenOneGoesOn() throws Exception {
		// Another buyer holds every recliner of the first Galaxy Runners 3D show at Lower Parel.
		String[] show = firstShow("SSLP", "ET00003");
		// Seats 1 to 12 cover both recliner rows and are held as 10 and 2 in two transactions.
		hold("SSLP", show[0], 1, 10);
		hold("SSLP", show[0], 11, 12);
		Activity home = home("Mumbai");
		tap(home, "VENUES");
		waitFor(() -> screen(home).contains("Silver Screen: Lower Parel"));
		tap(home, "Silver Screen: Lower Parel");
		Activity times = follow(home);
		waitFor(() -> screen(times).contains("Galaxy Runners 3D (UA)"));
		tap(times, "Galaxy Runners 3D (UA)");
		Activity selection = follow(times);
		// Only the clock part of the display time is on the button, e.g. "09:15" from "09:15 AM".
		String time = show[1].split(" ")[0];
		waitFor(() -> screen(selection).contains(time));
		tap(selection, time);
		// Gold stays open while the fully held Recliner category reads sold out.
		assertTrue(screen(selection), screen(selection).contains("Gold | available | Rs. 450.00 | Recliner | sold out"));
		tap(selection, "Recliner");
		// Tapping a sold-out category starts no activity and shows a dialog instead.
		assertNull(shadowOf(selection).peekNextStartedActivityForResult());
		assertEquals("This category is sold out :(", text(ShadowDialog.getLatestDialog(), R.id.message));
		tap(selection, "Gold");
		assertTrue(follow(selection).getClass().getSimpleName().equals("QuantitySelectionActivity"));
	}

	@Test
	public void aVenueWithAMessageAsksFirst() throws Exception {
		Activity home = home("Kochi");
		tap(home, "Book");
		Activity times = follow(home);
		waitFor(() -> screen(times).contains("Backwater Cinemas: Marine Drive"));
		tap(times, "Backwater Cinemas: Marine Drive");
		Dialog message = ShadowDialog.getLatestDialog();
		assertEquals("Outside food and drinks are not allowed in this cinema.", text(message, R.id.message));
		assertEquals("Please note", text(message, R.id.title));
		// Declining the notice keeps the user on the venue list with nothing started.
		message.findViewById(R.id.no_bt).performClick();
		assertNull(shadowOf(times).peekNextStartedActivityForResult());
		// The notice is shown again on the next tap rather than remembered after a refusal.
		tap(times, "Backwater Cinemas: Marine Drive");
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("Accept", text(again, R.id.yes_bt));
		again.findViewById(R.id.yes_bt).performClick();
		Activity selection = follow(times);
		waitFor(() -> screen(selection).contains("Backwater Cinemas: Marine Drive"));
		assertTrue(screen(selection), screen(selection).contains("SHOW TIMES"));
	}

	// ------------------------------------------------------------------ helpers

	/** The device's location, as its GPS would give it. */
	private static String text(Dialog dialog, int id) {
		// Reads the text of the dialog's view with the given id, which must be a TextView.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Session id and time of the event's first show at the venue, on the first date the venue lists it. */
	private static String[] firstShow(String venue, String event) throws Exception {
		// Asks the server directly for the venue's show times by date, scans dates in order and
		// then events, and takes the matching event's first show.
		JSONArray dates = new JSONObject(http("/getData.aspx?cmd=GETSHOWTIMESBYVENUEMOB&f=json&vc=" + venue, null))
				.getJSONObject("BookMyShow").getJSONArray("arrShowTimes");
		for (int d = 0; d < dates.length(); d++) {
			JSONArray events = dates.getJSONObject(d).getJSONArray("arrEvents");
			for (int e = 0; e < events.length(); e++) {
				if (events.getJSONObject(e).getString("EventCode").equals(event)) {
					JSONObject session = events.getJSONObject(e).getJSONArray("arrShowTimes").getJSONObject(0);
					return new String[] { session.getString("SessionId"), session.getString("ShowTimeDisplay") };
				}
			}
		}
		// Fails the test when no date lists the event at the venue.
		throw new AssertionError(event + " does not play at " + venue);
	}

	/** Holds recliners (area RC, rows A and B, six seats each) from..to in one transaction. */
	private static void hold(String venue, String session, int from, int to) throws Exception {
		// A new transaction is opened with id "0", and the server's answer carries the id used by
		// the following commands.
		String trans = new JSONObject(doTrans(venue, "0", "INITTRANS")).getJSONObject("BookMyShow")
				.getJSONArray("strData").getJSONObject(0).getString("TRANSACTIONID");
		// Reserves the seat count for the price code before naming the seats.
		doTrans(venue, trans, "ADDSEATS", session, "REC", String.valueOf(to - from + 1));
		StringBuilder seats = new StringBuilder("|" + (to - from + 1) + "|");
		for (int n = from; n <= to; n++) {
			// Seat n goes to row (n - 1) / 6 + 1 and seat (n - 1) % 6 + 1, so 7 is row 2 seat 1
			// and 12 is row 2 seat 6.
			seats.append("RC|1|").append((n - 1) / 6 + 1).append('|').append((n - 1) % 6 + 1).append('|');
		}
		String answer = doTrans(venue, trans, "SETSELECTEDSEATS", session, seats.toString());
		// Success is checked on the raw answer text, so the field must appear with exactly this
		// quoting.
		assertTrue(answer, answer.contains("\"blnSuccess\":\"true\""));
	}

	private static String doTrans(String venue, String trans, String command, String... params) throws Exception {
		// The fixed fields go in unencoded, while each parameter becomes strParam1, strParam2 and
		// so on, URL-encoded in UTF-8, since values such as the seat list contain "|".
		StringBuilder form = new StringBuilder("strAppCode=ANDPSS&strFormat=json&strVenueCode=" + venue
				+ "&lngTransactionIdentifier=" + trans + "&strCommand=" + command);
		for (int i = 0; i < params.length; i++) {
			form.append("&strParam").append(i + 1).append('=').append(URLEncoder.encode(params[i], "UTF-8"));
		}
		return http("/doTrans.aspx", form.toString());
	}

	private static String http(String path, String form) throws Exception {
		// The server's base URL comes from AppDriver's booted setup; with a form the request
		// becomes a POST, and without one a GET.
		HttpURLConnection c = (HttpURLConnection) new URL(boot().baseUrl() + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// An error status makes getInputStream throw, failing the caller; otherwise the body is
		// read whole as UTF-8.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
