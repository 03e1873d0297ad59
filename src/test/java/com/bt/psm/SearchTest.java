package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Global search from the home screen; web events, their page callbacks and the deep links. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchFromHomeOpensAMovieAndAVenue() throws Exception {
		Activity home = home("Mumbai");
		home.getActionBar().getCustomView().findViewById(R.id.search_action_icon).performClick();
		Activity search = follow(home);
		SearchView box = search.findViewById(R.id.action_search);
		View progress = search.findViewById(R.id.progress);
		box.setQuery("the", false);
		// Grouped as movies, concerts, plays, sports, venues, and by title within a group.
		assertTrue(waitFor(() -> screen(search).contains("Movies | The Monsoon Express | Concerts | Rhythm of the Coast Live"
				+ " | Plays | Hasya Sandhya | The Last Letter | Venues | Seaside Theatre: Juhu")));
		// Paper Kites is coming soon: the server finds it, the list leaves it out.
		box.setQuery("paper", false);
		assertTrue(waitFor(() -> progress.getVisibility() != View.VISIBLE));
		assertEquals("[GlobalSearchActivity] PSM Tickets | paper", screen(search));
		box.setQuery("", false);
		assertTrue(search.findViewById(R.id.ivHint).isShown());

		box.setQuery("harbour", false);
		assertTrue(waitFor(() -> screen(search).contains("Movies | Midnight Harbour | Venues | Harbour Arena: Worli")));
		tap(search, "Harbour Arena: Worli");
		Activity venue = follow(search);
		assertTrue(waitFor(() -> screen(venue).contains("HARBOUR ARENA: WORLI")
				&& screen(venue).contains("Annie Besant Road, Worli, Mumbai 400018")));
		venue.onBackPressed();
		returnResult(search, venue);
		tap(search, "Midnight Harbour");
		Activity event = follow(search);
		assertTrue(waitFor(() -> screen(event).contains("MIDNIGHT HARBOUR") && screen(event).contains("Silver Screen: Lower Parel")));
	}

	@Test
	public void webEventCallbacksAndDeepLinksOpenBooking() throws Exception {
		// Another app opens a web event, giving its own scheme to come back to.
		Activity web = open("bmsindiaapp://webevent?eventurl=" + Uri.encode(boot().baseUrl() + "/pages/event-CT00001")
				+ "&title=Coast%20Live&ref=partner&callbackurl=partnerapp");
		assertTrue(screen(web).contains("COAST LIVE"));
		WebView page = web.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(page).getWebViewClient();

		client.shouldOverrideUrlLoading(page, "bmsindiaapp://?type=LAUNCH_SESSION_DETAILS&event_code=CT00001&venue_code=HAWO&event_type=CT&ref=partner");
		Activity dates = follow(web);
		assertTrue(waitFor(() -> screen(dates).contains("PICK DATE & TIME | Rhythm of the Coast Live | Harbour Arena: Worli")));
		tap(dates, "06:00 PM");
		assertTrue(screen(follow(dates)).contains("PICK A CLASS"));

		// The page links straight to the classes of the arena's second date.
		JSONObject date = new JSONObject(serve("/getData.aspx?cmd=GETALLDETAILSBYEVT&ec=CT00001&f=json")).getJSONObject("BookMyShow")
				.getJSONArray("arrVenues").getJSONObject(0).getJSONArray("arrShowDates").getJSONObject(1);
		String day = date.getString("ShowDateCode");
		client.shouldOverrideUrlLoading(page, "bmsindiaapp://?type=LAUNCH_CATEGORY_DETAILS&event_code=CT00001&venue_code=HAWO&event_type=CT&date_code="
				+ day + "&session_id=" + date.getJSONArray("arrShowTimes").getJSONObject(0).getString("SessionId"));
		Activity classes = follow(web);
		assertTrue(waitFor(() -> screen(classes).contains("| " + day.substring(6) + " |")
				&& screen(classes).contains("General Access | 06:00 PM | available | Rs. 2500.00 | Fan Zone")));

		client.shouldOverrideUrlLoading(page, "bmsindiaapp://?type=LAUNCH_EVENT_DETAILS&event_code=CT00001&event_type=CT");
		Activity details = follow(web);
		assertTrue(waitFor(() -> screen(details).contains("RHYTHM OF THE COAST LIVE")));

		// The page has booked a ticket and hands the transaction over for payment.
		client.shouldOverrideUrlLoading(page, "bmsindiaapp://?type=LAUNCH_PAYMENT_OPTIONS&transaction_id="
				+ ReviewsTest.book("CT00001", false) + "&event_code=CT00001&event_type=CT");
		Activity summary = follow(web);
		assertTrue(waitFor(() -> screen(summary).contains("REVIEW | Rhythm of the Coast Live | Harbour Arena: Worli")
				&& screen(summary).contains("Rs. 1250.00")));

		web.onBackPressed();
		assertEquals("partnerapp://?type=BMS_APP_REDIRECTION&bookingsuccess=n",
				shadowOf(web).getNextStartedActivityForResult().intent.getDataString());

		Activity linked = open("bmsindiaapp://sessions?event_code=PL00001&venue_code=STJU");
		assertTrue(waitFor(() -> screen(linked).contains("PICK DATE & TIME | The Last Letter | Seaside Theatre: Juhu")
				&& screen(linked).contains("07:30 PM | available")));
		// A venue with one date and one show lists that show too.
		Activity single = open("bmsindiaapp://sessions?event_code=CT00002&venue_code=STJU");
		assertTrue(waitFor(() -> screen(single).contains("09:30 PM | available")));
	}

	/** Starts the screen the system picks for a link, as it would for a tap on it in another app. */
	private static Activity open(String link) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name;
		return start(Class.forName(name).asSubclass(Activity.class), view);
	}
}
