/*
 * Drives the app from a city's home screen through a movie, a venue, a show time and its Silver
 * category to the ticket-count screen, then checks the seat map and the order summary against the
 * live booking server. The helpers chain together: quantity() reaches the count screen, seatMap()
 * taps through to the drawn map, seat() finds a seat view by its label, and book() taps Book and
 * returns the summary. Seat holds live on the server and are shared by every map of the same show.
 * A map opened before a booking can therefore still offer seats that another map has since taken.
 */
package com.bt.psm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.OrderSummaryActivity;
import com.bt.psm.activities.QuantitySelectionActivity;
import com.bt.psm.datamodels.Category;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Seat;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.SessionWithCategoryListResponse;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.WebServices;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The number of tickets and the seats on the seat map, against the booking server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SeatsTest {

	/**
	 * Names matched against the exact text of list rows, so they must agree character for
	 * character with the server's data.
	 */
	static final String ADULT_FILM = "Midnight Harbour", LOWER_PAREL = "Silver Screen: Lower Parel";

	@Test
	public void quantityLeadsToTheSeatMapOrStraightToTheSummary() throws Exception {
		Activity q = quantity(ADULT_FILM, LOWER_PAREL, "11:15");
		// The count starts at 2, so the total reads 300.00 for a 150.00 ticket, and the slider
		// lists the counts 1 to 10.
		assertTrue(AppDriver.screen(q), AppDriver.screen(q).contains("Silver | Rs. 150.00 | 1 | 2 | 3 | 4 | 5 | 6 | 7 | 8 | 9 | 10 | Rs. 300.00 | Pick your seats"));
		((SeekBar) q.findViewById(R.id.qtySeekBar)).setProgress(3);
		// Progress is an index into the allowed counts, so progress 3 picks the fourth count, 4
		// tickets: 4 × 150.00 = 600.00.
		assertTrue(AppDriver.screen(q).contains("Rs. 600.00"));
		// The chosen count is carried to the seat map, which then asks for exactly four seats.
		assertTrue(AppDriver.screen(seatMap(q)).contains("PICK 4 SEATS"));

		// A category without seat map and with allowed counts 1|2|4|6, as the event screens hand it on.
		Activity fanZone = AppDriver.start(QuantitySelectionActivity.class, categoryIntent(q, "CT00001", "CT", "HAWO", 3, "FZ"));
		// With only those four counts on offer, the slider starts at one ticket, hence the 2500.00
		// total.
		assertTrue(AppDriver.screen(fanZone), AppDriver.screen(fanZone).contains("Fan Zone | Rs. 2500.00 | 1 | 2 | 4 | 6 | Rs. 2500.00 | Buy your tickets"));
		((SeekBar) fanZone.findViewById(R.id.qtySeekBar)).setProgress(2);
		// Progress 2 is the third allowed count, 4 tickets; with no seat map the button buys
		// directly and leads to the summary.
		AppDriver.tap(fanZone, "Buy your tickets");
		Activity summary = AppDriver.follow(fanZone);
		assertEquals(OrderSummaryActivity.class, summary.getClass());
		// The summary fills in after a server call, so this waits for the grand total, which
		// exceeds the 10000.00 ticket price (4 × 2500.00) by the fees.
		AppDriver.waitFor(() -> AppDriver.screen(summary).contains("Rs. 10200.00"));
		assertTrue(AppDriver.screen(summary), AppDriver.screen(summary).contains("4 tickets | FAN ZONE-4 Tickets | Rs. 10000.00"));
	}

	@Test
	public void seatsPickedOnTheMapOpenTheOrderSummary() throws Exception {
		Activity map = seatMap(quantity(ADULT_FILM, LOWER_PAREL, "11:15"));
		// Rows are grouped under their category headers: Gold over A and B, Silver over C to E.
		assertTrue(AppDriver.screen(map).contains("PICK 2 SEATS | GOLD | A | B | SILVER | C | D | E"));
		// seat() only finds views tagged with a Seat, so a seat drawn without that tag, as A1 is,
		// yields null.
		assertNull("sold in the data", seat(map, "A1"));
		assertNotNull(seat(map, "A3"));
		// With two tickets, tapping E5 also picks E6, the seat to its right.
		Activity summary = book(map, "E5");
		assertTrue(AppDriver.screen(summary), AppDriver.screen(summary).contains("Midnight Harbour | Silver Screen: Lower Parel"));
		// The subtotal is 2 × 150.00 = 300.00, and adding 50.00 in handling fees gives 350.00.
		assertTrue(AppDriver.screen(summary).contains("2 tickets | SILVER-E5,E6 | Rs. 300.00 | Subtotal | Rs. 50.00 | Internet handling fees | Rs. 350.00"));
	}

	@Test
	public void aTapTakesTheSeatsToItsRightAndAFullAreaStartsAgain() throws Exception {
		Activity map = seatMap(quantity(ADULT_FILM, LOWER_PAREL, "11:15"));
		seat(map, "C3").performClick(); // a gap follows C3
		// Only C3 fits before the gap, so one of the two seats is still missing.
		assertTrue(AppDriver.screen(map).contains("PICK ONE MORE SEAT"));
		AppDriver.tap(map, "Book");
		// Book is refused with a toast while the count is short, and the map stays open.
		assertEquals("Please select exactly 2 seats of SILVER category", ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());
		// C8 brings the picked seats up to the full count of two.
		seat(map, "C8").performClick();
		assertTrue(AppDriver.screen(map).contains("PICK YOUR SEATS"));
		seat(map, "C5").performClick(); // the area is full: C5 and C6 replace C3 and C8
		// Passing null makes book() tap only Book, keeping the C5/C6 pick.
		assertTrue(AppDriver.screen(book(map, null)).contains("SILVER-C5,C6"));
	}

	@Test
	public void theSameSeatsTwiceAreRefusedUntilBackReleasesThem() throws Exception {
		Activity q = quantity(ADULT_FILM, LOWER_PAREL, "11:15");
		Activity first = seatMap(q);
		// The second map must be drawn before the first booking so it still shows D4 as free;
		// opened later, seat() would find no D4 to tap.
		Activity second = seatMap(AppDriver.start(QuantitySelectionActivity.class, q.getIntent())); // another buyer
		// The first buyer takes D4 and D5.
		Activity summary = book(first, "D4");
		assertTrue(AppDriver.screen(summary).contains("SILVER-D4,D5"));
		seat(second, "D4").performClick();
		AppDriver.tap(second, "Book");
		// The server refuses the second buyer only on Book, and the refusal shows in a dialog.
		AppDriver.waitFor(() -> AppDriver.dialog().contains("taken"));
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("Seat D4 has just been taken. Please choose another seat."));

		// Cancelling from the summary releases its seats and returns to the home tabs.
		summary.onBackPressed();
		assertTrue(AppDriver.dialog().contains("Do you really want to cancel the transaction?"));
		AppDriver.tapDialog("Yes");
		assertEquals(MainTabActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());
		// A fresh map reloads the layout from the server, where D4 is free again.
		Activity again = seatMap(AppDriver.start(QuantitySelectionActivity.class, q.getIntent()));
		assertNotNull("free again", seat(again, "D4"));
	}

	@Test
	public void aCategoryWhoseSeatsAreAllGoneIsRefused() throws Exception {
		Activity q = quantity("Chai and Chess", LOWER_PAREL, "05:15");
		// The session id comes from the intent the category screen built, so the held seats belong
		// to this exact show.
		Session show = (Session) q.getIntent().getSerializableExtra("SELECTED_SESSION");
		// Every free seat of the area keyed 'S' is held by separate transactions before the map is
		// opened.
		List<String> others = takeAllSeats(q, "SSLP", show.getSessionId(), "SLV", 'S');
		try {
			AppDriver.tap(q, "Pick your seats");
			Activity map = AppDriver.follow(q);
			// The map loads its layout after it opens, so this waits for the sold-out message to
			// appear.
			AppDriver.waitFor(() -> AppDriver.screen(map).contains("sold out"));
			assertTrue(AppDriver.screen(map), AppDriver.screen(map).contains("This category is sold out."));
		} finally {
			// Each holding transaction is cancelled even when an assertion fails, so its seats are
			// free for later tests.
			for (String id : others) {
				trans(q, "SSLP", id, "CANCELTRANS", "webuser");
			}
		}
	}

	// ------------------------------------------------------------------ the way there

	/** From the app's start: a movie's Book, a venue, a show time and its Silver category. */
	static Activity quantity(String movie, String venue, String time) throws Exception {
		StaticValues.token_id = null; // a new app process: the session token and the settings it brings are fetched again
		Activity home = AppDriver.home("Mumbai");
		// Starts from the movie's title and climbs its ancestors until one contains a Book button,
		// so the tap hits this movie's Book rather than the first one on screen.
		View row = find(home.getWindow().getDecorView(), movie);
		while (find(row, "Book") == null) {
			row = (View) row.getParent();
		}
		find(row, "Book").performClick();
		Activity venues = AppDriver.follow(home);
		// Each list fills from the server, so the wanted text must appear before it is tapped.
		AppDriver.waitFor(() -> AppDriver.screen(venues).contains(venue));
		AppDriver.tap(venues, venue);
		Activity times = AppDriver.follow(venues);
		AppDriver.waitFor(() -> AppDriver.screen(times).contains(time));
		// The time opens its price categories on the same screen, and tapping Silver then starts
		// the count screen.
		AppDriver.tap(times, time);
		AppDriver.tap(times, "Silver");
		return AppDriver.follow(times);
	}

	/** Done on the quantity screen; returns the seat map once it is drawn. */
	static Activity seatMap(Activity quantity) throws Exception {
		AppDriver.tap(quantity, "Pick your seats");
		Activity map = AppDriver.follow(quantity);
		// The bottom action bar turning visible is taken as the sign that the seat layout has been
		// loaded and drawn.
		AppDriver.waitFor(() -> map.findViewById(R.id.lytActionBottom).getVisibility() == View.VISIBLE);
		return map;
	}

	/** Taps the seat (when given) and Book, and returns the order summary once it shows the order. */
	static Activity book(Activity map, String seat) throws Exception {
		// A null seat skips the tap, for maps where the seats were already picked.
		if (seat != null) {
			seat(map, seat).performClick();
		}
		AppDriver.tap(map, "Book");
		// Book counts as accepted only once the map finishes; only then is the summary it started
		// followed.
		AppDriver.waitFor(map::isFinishing);
		Activity summary = AppDriver.follow(map);
		// The fee line is awaited as the sign that the summary has been filled in.
		AppDriver.waitFor(() -> AppDriver.screen(summary).contains("Internet handling fees"));
		return summary;
	}

	/** The seat a person can tap (an available one), e.g. "C5", or null. */
	static View seat(Activity map, String id) {
		// Seats are the children of each TableRow in the layout; other children, such as headers,
		// fail the loop test and are skipped.
		TableLayout layout = map.findViewById(R.id.layout);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View row = layout.getChildAt(i);
			for (int k = 0; row instanceof TableRow && k < ((TableRow) row).getChildCount(); k++) {
				Object tag = ((TableRow) row).getChildAt(k).getTag();
				// A seat's id is its row label followed by its number, so row C and seat 5 give
				// "C5".
				if (tag instanceof Seat && id.equals(((Seat) tag).strRowLabel + ((Seat) tag).strSeatNo)) {
					return ((TableRow) row).getChildAt(k);
				}
			}
		}
		return null;
	}

	static View find(View view, String text) {
		// Searches depth-first for a TextView whose whole text equals the given one; partial
		// matches do not count, and the first match in child order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The intent ShowTimeSelection/EventTimeSelection send for a category of the show in {@code days} days. */
	static Intent categoryIntent(Activity context, String eventCode, String type, String venueCode, int days, String priceCode) throws Exception {
		Gson gson = new Gson();
		// Gson reads this JSON leniently, so the codes can stand in it as bare, unquoted strings.
		Event event = gson.fromJson("{EventCode:" + eventCode + ",EventType:" + type + ",EventTitle:Show}", Event.class);
		Venue venue = gson.fromJson("{VenueCode:" + venueCode + ",VenueName:Venue}", Venue.class);
		// The show date is today plus the given number of days, in the basic ISO form yyyyMMdd.
		EventDate date = gson.fromJson("{ShowDateCode:" + LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE) + "}", EventDate.class);
		JSONObject shows = new WebServices(context)
				.loadJsonRequest(Urls.getVenueShowTimesByEventAndVenueUrl(event, venue, date)).jsonobject;
		// Only the first session of the server's show-time list is used.
		Session session = gson.fromJson(shows.getJSONObject("BookMyShow").toString(), SessionWithCategoryListResponse.class)
				.getSessionCategories().get(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuantitySelectionActivity.class);
		// Copies the category whose price code matches; with no match the intent carries no
		// category, and with several matches the last one wins.
		for (Category c : session.getSessionCategories()) {
			if (c.getPriceCode().equals(priceCode)) {
				intent.putExtra("SELECTED_CATEGORY", c);
			}
		}
		return intent.putExtra("SELECTED_SESSION", session).putExtra("SELECTED_EVENT", event)
				.putExtra("SELECTED_DATE", date).putExtra("SELECTED_VENUE", venue);
	}

	/** A doTrans command sent as the app sends it; answers the BookMyShow object. */
	static JSONObject trans(Activity context, String venue, String transId, String command, String... params) throws Exception {
		// The command always sends 13 fields: venue, transaction id, command, then up to ten
		// parameters, with unused ones left empty; more than ten parameters makes arraycopy throw.
		String[] all = new String[13];
		Arrays.fill(all, "");
		all[0] = venue;
		all[1] = transId;
		all[2] = command;
		// For example, CANCELTRANS with "webuser" fills field 3 and leaves fields 4 to 12 empty.
		System.arraycopy(params, 0, all, 3, params.length);
		return new WebServices(context).doTrans(all).jsonobject.getJSONObject("BookMyShow");
	}

	/** Other buyers hold every free seat of area {@code key} (10 a transaction); answers their transactions. */
	static List<String> takeAllSeats(Activity context, String venue, String session, String priceCode, char key) throws Exception {
		// A throwaway transaction with one seat is opened only to read the seat layout, then
		// cancelled before any seats are held.
		String look = trans(context, venue, "0", "INITTRANS").getJSONArray("strData").getJSONObject(0).getString("TRANSACTIONID");
		trans(context, venue, look, "ADDSEATS", session, priceCode, "1");
		// The layout answer splits on "||" into an area section and a row section.
		String[] layout = trans(context, venue, look, "GETSEATLAYOUT", session, "WEB").getString("strData").split("\\|\\|");
		trans(context, venue, look, "CANCELTRANS", "webuser");
		String area = "";
		// Each area entry is colon-separated; the one whose second field equals the key gives its
		// third and fourth fields as the area prefix of seat ids. With no match the prefix stays
		// empty, and a later match replaces an earlier one.
		for (String a : layout[0].split("\\|")) {
			area = a.split(":")[1].equals(String.valueOf(key)) ? a.split(":")[2] + "|" + a.split(":")[3] : area;
		}
		List<String> free = new ArrayList<String>();
		// Each row lists its id first and its seats from the third field on; an entry starting
		// with the key and '1' is collected as area|row|number, the number being the rest after
		// those two characters.
		for (String row : layout[1].split("\\|")) {
			String[] seats = row.split(":");
			for (int k = 2; k < seats.length; k++) {
				if (seats[k].startsWith(key + "1")) {
					free.add(area + "|" + seats[0] + "|" + seats[k].substring(2));
				}
			}
		}
		List<String> ids = new ArrayList<String>();
		// Free seats are held ten per transaction, so 23 seats take three transactions of 10, 10
		// and 3.
		for (int i = 0; i < free.size(); i += 10) {
			List<String> part = free.subList(i, Math.min(i + 10, free.size()));
			String id = trans(context, venue, "0", "INITTRANS").getJSONArray("strData").getJSONObject(0).getString("TRANSACTIONID");
			trans(context, venue, id, "ADDSEATS", session, priceCode, String.valueOf(part.size()));
			// The selection is sent as "|count|", then each seat followed by "|".
			trans(context, venue, id, "SETSELECTEDSEATS", session, "|" + part.size() + "|" + String.join("|", part) + "|");
			ids.add(id);
		}
		// The ids are returned so the caller can cancel every transaction.
		return ids;
	}
}
