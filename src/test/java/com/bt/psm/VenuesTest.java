/*
 * Robolectric tests that walk the app from Mumbai's home screen through the venues tab, a venue's
 * detail map, the venue list screen and an event's venue map. Each test checks the screen's text,
 * the markers on the map fragment's GoogleMap, the directions intent a tap starts and the
 * favourite star's drawable. Loading runs in the background, so each check on a screen comes after
 * a waitFor on the text it needs. signIn sends SAVEUSERSOCIALMEDIADETAILS through LoadDoTrans and
 * copies the member it gets back into BMSPreferences. Signing in again with the same token reads
 * back the favourites the server has stored.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.VenueDetailMapActivity;
import com.bt.psm.activities.VenueListActivity;
import com.bt.psm.datamodels.User;
import com.bt.psm.datamodels.UserResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.providers.VenueAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Venues: the Venues tab, a venue's map, directions and favourite, the venue map and list screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class VenuesTest {

	/**
	 * Vashi's address is the row each list waits for and taps, and it ends the venue detail line
	 * too.
	 */
	private static final String VASHI = "Palm Beach Road, Sector 17, Vashi, Navi Mumbai 400703";

	@Test
	public void venuesTabListsNearestFirstAndAStarredVenueComesFirstInShowTimes() throws Exception {
		// The device is placed at 19.00, 72.83. The directions URL below shows this point as its
		// saddr, and the expected distances (522 m, 11.96 km, 19.69 km) put the rows in
		// nearest-first order.
		AppDriver.locate(19.00, 72.83);
		Activity home = home("Mumbai");
		tap(home, "VENUES");
		// Vashi is the farthest and so the last row expected, which means its address shows that
		// the whole list has loaded.
		waitFor(() -> screen(home).contains(VASHI));
		assertTrue(screen(home), screen(home).contains("Silver Screen: Lower Parel | 522 m | Senapati Bapat Marg, Lower Parel, Mumbai 400013"
				+ " | Starlight Cinemas: Juhu | 11.96 km | Juhu Tara Road, Juhu, Mumbai 400049 | Cineplex: Vashi | 19.69 km"));
		tap(home, VASHI);
		Activity venue = follow(home);
		assertTrue(screen(venue), screen(venue).contains("CINEPLEX: VASHI | 19.69 km | " + VASHI + " | Food Court | Wheel Chair | Shows"));
		GoogleMap map = map(venue);
		assertEquals(new LatLng(19.0771, 72.9986).toString(), map.getMarkers().get(0).getPosition().toString());
		// The marker tap should start a directions intent, which getNextStartedActivity reads
		// without launching it.
		map.clickMarker(map.getMarkers().get(0));
		Intent directions = shadowOf(venue).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// saddr is the located point, where 19.00 prints as 19.0, and daddr is the marker's
		// position.
		assertEquals("http://maps.google.com/maps?saddr=19.0,72.83&daddr=19.0771,72.9986", directions.getDataString());

		// The star is read only once signIn has stored the member. The rightMenu tap sends the
		// favourite, and the star changes only when the reply comes back, hence the waitFor.
		signIn(venue, "venues-j11");
		assertEquals(R.drawable.favorite_normal, star(venue));
		venue.findViewById(R.id.rightMenu).performClick();
		waitFor(() -> star(venue) == R.drawable.favorite_sel);
		assertEquals(R.drawable.favorite_sel, star(venue));

		venue.onBackPressed();
		// Called after onBackPressed, so home gets the venue screen's result as if the screen had
		// finished.
		returnResult(home, venue);
		tap(home, "MOVIES");
		tap(home, "Book");
		Activity times = follow(home);
		waitFor(() -> screen(times).contains("Cineplex: Vashi"));
		// In the show times the starred Vashi comes before Lower Parel, although Lower Parel is
		// 522 m away against Vashi's 19.69 km.
		assertTrue(screen(times), screen(times).contains(ShowTimesTest.VASHI + " | " + ShowTimesTest.LOWER_PAREL));
	}

	@Test
	public void aVenueByCodeHasItsShowsAndTheStarAddsAndRemovesItAsTheServerKeepsIt() throws Exception {
		// The returned activity is not used; the call only opens Mumbai's home screen first.
		home("Mumbai");
		// The venue as a search hit opens it: by code (GETFAV).
		Intent hit = new Intent().putExtra("SELECTED_VENUE_CODE", "CPVA").putExtra("SELECTED_VENUE_TITLE", "Cineplex: Vashi")
				.putExtra("ISFROMSEARCH", true);
		Activity venue = start(VenueDetailMapActivity.class, hit);
		waitFor(() -> screen(venue).contains(VASHI));
		assertTrue(screen(venue), screen(venue).contains("CINEPLEX: VASHI") && screen(venue).contains(VASHI + " | Food Court | Wheel Chair | Shows"));
		assertEquals(new LatLng(19.0771, 72.9986).toString(), map(venue).getMarkers().get(0).getPosition().toString());

		// Reads and writes the same stored member values that signIn sets.
		BMSPreferences preferences = new BMSPreferences(venue);
		// Signed out, the star waits while the other taps still work; back on the screen signed in, it is set.
		venue.findViewById(R.id.rightMenu).performClick();
		tap(venue, "Shows");
		Activity list = follow(venue);
		// The member signs in while the list screen is on top, so the venue screen sees the change
		// only after it comes back.
		signIn(venue, "venues-favourites");
		list.onBackPressed();
		returnResult(venue, list);
		waitFor(() -> star(venue) == R.drawable.favorite_sel);
		// The second sign-in only reads the server's copy: "CPVA" shows that the server kept the
		// favourite.
		assertEquals("CPVA", signIn(venue, "venues-favourites").getFavorites());

		venue.findViewById(R.id.rightMenu).performClick();
		waitFor(() -> star(venue) == R.drawable.favorite_normal);
		assertEquals("", preferences.getMember_fav());
		assertEquals("", signIn(venue, "venues-favourites").getFavorites());

		// The server refuses a stale session: the star and the stored favourites stay as they were.
		preferences.setMember_lsid("stale");
		venue.findViewById(R.id.rightMenu).performClick();
		// The star cannot be waited on because it should not change. The loading dialog closing is
		// what marks the refused request as done.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(R.drawable.favorite_normal, star(venue));
		assertEquals("", preferences.getMember_fav());
		assertEquals("", signIn(venue, "venues-favourites").getFavorites());

		tap(venue, "Shows");
		Activity shows = follow(venue);
		waitFor(() -> screen(shows).contains("Galaxy Runners"));
		assertTrue(screen(shows), screen(shows).contains("CINEPLEX: VASHI") && screen(shows).contains("Chai and Chess"));
	}

	@Test
	public void withoutALocationVenuesAreByNameAndPullingTheListDownSearchesIt() throws Exception {
		Activity home = home("Mumbai");
		// With the server down the tab shows the error and Retry; Retry loads the venues once it is back.
		String live = serverDown();
		try {
			tap(home, "VENUES");
			assertTrue(waitFor(() -> screen(home).contains("Retry")));
		} finally {
			System.setProperty("psm.server", live);
		}
		tap(home, "Retry");
		waitFor(() -> screen(home).contains(VASHI));
		// Without a location the list is by name.
		assertTrue(screen(home), screen(home).contains("Cineplex: Vashi | " + VASHI + " | Silver Screen: Lower Parel"));
		ListView list = venueList(home.getWindow().getDecorView());
		// Pulled down from the empty part below the rows (the rows take their own taps).
		int below = list.getChildAt(list.getChildCount() - 1).getBottom() + 10;
		// The three events make one drag: down at 0 ms, a move 300 px lower at 50 ms, and up at
		// 100 ms, all at x 100.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, below, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, below + 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, below + 300, 0));
		// The search box is looked up from the list's parent view.
		EditText search = (EditText) ((View) list.getParent()).findViewById(R.id.edtSearchBox);
		assertTrue(search.isShown());
		search.setText("juhu");
		waitFor(() -> !screen(home).contains(VASHI));
		// Thane West is another Starlight venue. It disappearing while Juhu stays shows that the
		// filter matches "juhu" and not the chain name.
		assertTrue(screen(home), screen(home).contains("Starlight Cinemas: Juhu") && !screen(home).contains("Thane West"));
	}

	@Test
	public void anEventsVenueHeaderOpensTheVenueMapWithDirections() throws Exception {
		home("Mumbai");
		// The screen a play's push notification opens.
		Intent push = new Intent().putExtra("SELECTED_EVENT_CODE", "PL00001").putExtra("ISFROMPUSH", true);
		Activity event = start(EventDetailsFragmentActivity.class, push);
		waitFor(() -> screen(event).contains("Seaside Theatre: Juhu"));
		tap(event, "Seaside Theatre: Juhu");
		Activity venueMap = follow(event);
		assertTrue(screen(venueMap), screen(venueMap).contains("SEASIDE THEATRE: JUHU"));
		GoogleMap map = map(venueMap);
		assertEquals("Seaside Theatre: Juhu", map.getMarkers().get(0).getTitle());
		// On this venue map screen, rightMenu starts directions instead of setting a favourite.
		venueMap.findViewById(R.id.rightMenu).performClick();
		Intent directions = shadowOf(venueMap).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// Only the destination, the theatre's position, is checked; the start is not checked.
		assertTrue(directions.getDataString(), directions.getDataString().endsWith("&daddr=19.1046,72.8268"));
	}

	@Test
	public void theVenueListStartedByItsIntentListsVenuesAndOpensTheirMap() throws Exception {
		Activity home = home("Mumbai");
		// The explicit intent carries no extras.
		Activity list = start(VenueListActivity.class, new Intent(home, VenueListActivity.class));
		waitFor(() -> screen(list).contains(VASHI));
		assertTrue(screen(list), screen(list).contains("VENUES | ") && screen(list).contains("Starlight Cinemas: Thane West"));
		tap(list, VASHI);
		Activity venue = follow(list);
		assertTrue(screen(venue), screen(venue).contains("CINEPLEX: VASHI"));
	}

	// ------------------------------------------------------------------ helpers

	private static ListView venueList(View view) {
		// Depth-first search that returns the first ListView whose adapter is a VenueAdapter, or
		// null when there is none.
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof VenueAdapter) {
			return (ListView) view;
		}
		// For a view that is not a ViewGroup the loop body never runs, so the method falls through
		// to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = venueList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static GoogleMap map(Activity activity) {
		// Expects a FragmentActivity with a SupportMapFragment under R.id.map; any other activity
		// fails on the casts.
		return ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The drawable the action bar's item (the favourite star) shows. */
	private static int star(Activity activity) {
		// Robolectric's shadow gives the resource id the drawable was made from, and the tests
		// compare that id with R.drawable values.
		return shadowOf(((ImageView) activity.findViewById(R.id.action_icon)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Signs a member in by Facebook as the app's sign-in does (SAVEUSERSOCIALMEDIADETAILS), then
	 * stores the member in the preferences as it does.
	 */
	private static User signIn(Activity activity, String facebookToken) {
		// A one-element array lets the anonymous listener hand the user back to this method, and
		// the wait below polls it.
		final User[] user = new User[1];
		new LoadDoTrans(activity, new TransListener() {
			@Override
			public void onSuccess(JSONObject json) {
				// Parses the reply's BookMyShow object as a UserResponse and takes its first user.
				user[0] = new Gson().fromJson(json.optJSONObject("BookMyShow").toString(), UserResponse.class).getUsers().get(0);
			}

			@Override
			public void onFailure(NetworkException ex) {
			}

			@Override
			public void onCancel() {
			}
		}).execute("", "0", "SAVEUSERSOCIALMEDIADETAILS", "FB", "|FBAT=" + facebookToken + "|", "|MEMBEREMAIL=|LSID=|",
				"", "", "", "", "", "", "");
		waitFor(() -> user[0] != null);
		BMSPreferences preferences = new BMSPreferences(activity);
		preferences.setMember_email(user[0].getMember_email());
		preferences.setMember_id(user[0].getMember_id());
		preferences.setMember_lsid(user[0].getLs_id());
		preferences.setMember_fav(user[0].getFavorites());
		// The member's email, id, session id and favourites are stored before the logged-in flag
		// is set.
		preferences.setLoggedIn(true);
		return user[0];
	}
}
