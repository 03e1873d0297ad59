/*
 * Robolectric tests that drive the app through the statically imported AppDriver the way a person
 * would. Each test reaches the Mumbai home screen, opens tabs and rows by their visible text,
 * starts whatever activity the app asked for with follow, and checks the text that screen()
 * collects. The private steps at the end build on one another: discover opens the Discover tab,
 * seeAll opens a row's category list, and open opens one event's details. The class's own find
 * matches text exactly and case-sensitively on shown views, which is stricter than AppDriver.tap's
 * trimmed, case-insensitive match.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.psm.activities.BrowserActivity;
import com.bt.psm.activities.DateTimeSelectionActivity;
import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.EventTimeSelectionActivity;
import com.bt.psm.activities.QuantitySelectionActivity;
import com.bt.psm.activities.VenueDetailMapActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.widget.InfiniteViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Discover, category and venue event lists, non-movie event booking and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	/** The Discover tab shows the region's banners, rows and blogs. */
	@Test
	public void discoverShowsBannersRowsAndBlogs() throws Exception {
		// The row titles are checked only after discover has waited for "See All", so the rows
		// have already loaded.
		Activity home = discover();
		String screen = screen(home);
		for (String row : new String[] {"Now Showing", "Plays This Week", "Concerts and Events", "Sports", "Five films to catch this week"}) {
			assertTrue(row, screen.contains(row));
		}
		InfiniteViewPager banners = banners(home);
		// loaded counts an image as done once it holds a TransitionDrawable or BitmapDrawable;
		// waitFor keeps trying for up to 30 seconds.
		assertTrue(waitFor(() -> loaded((ImageView) banners.getChildAt(0))));

		// A concert poster of its row opens the event's details.
		ViewGroup posters = (ViewGroup) ((ViewGroup) rowOf(home, "Concerts and Events")).getChildAt(0);
		// posters is the first child of the strip that follows the "Concerts and Events" title
		// row, so child 0 is the row's first poster.
		assertTrue(waitFor(() -> loaded((ImageView) posters.getChildAt(0))));
		posters.getChildAt(0).performClick();
		// The click's intent is read without starting the activity, so only its target class and
		// its event-type extra are checked.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(EventDetailsFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("CT", next.getStringExtra("SELECTED_EVENT_TYPE"));
	}

	/** A city chosen from the You tab sets isRegionChanged; Discover then shows that city's rows. */
	@Test
	public void discoverFollowsTheNewCity() throws Exception {
		Activity home = discover();
		assertTrue(tap(home, "YOU"));
		// location_layout on the You tab opens the city picker.
		home.findViewById(R.id.location_layout).performClick();
		Activity regions = follow(home);
		assertTrue(waitFor(() -> screen(regions).contains("Bengaluru")));
		assertTrue(tap(regions, "Bengaluru"));
		// Bengaluru starts no sub-region screen, so follow returns null and the pick goes straight
		// back to home.
		assertNull(follow(regions));
		returnResult(home, regions);
		// Discover is left and opened again before the check; the wait then expects the new city's
		// rows, with no plays row but a concerts row.
		assertTrue(tap(home, "TICKETS") && tap(home, "DISCOVER"));
		assertTrue(waitFor(() -> !screen(home).contains("Plays This Week") && screen(home).contains("Concerts and Events")));
	}

	/** The banner pager goes forward round the end, as the auto-advance asks (five banners in Mumbai). */
	@Test
	public void bannerPagerTurnsForwardRoundTheEnd() throws Exception {
		InfiniteViewPager banners = banners(discover());
		List<Integer> selected = new ArrayList<>();
		// selected records each position the pager reports, in order.
		banners.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		// With five banners, item 4 is the last, so asking for item 5 must land on 0.
		banners.setCurrentItem(4, false);
		banners.setCurrentItem(banners.getCurrentItem() + 1, true);
		assertEquals(0, banners.getCurrentItem());
		// The two reported positions must be consecutive, so the wrap from 4 to 0 is reported as
		// one step forward and not as a jump back of four.
		assertEquals(selected.get(0) + 1, (int) selected.get(1));
		// "From item 3 back to item 0" is a move of two pages; it must end on page 0.
		banners.setCurrentItem(3, false);
		banners.setCurrentItem(0, true);
		assertEquals(0, banners.getCurrentItem());
	}

	/** "See All" lists the category; the language filter keeps the ticked languages. */
	@Test
	public void seeAllListsCategoryAndFiltersByLanguage() throws Exception {
		Activity list = seeAll(discover(), "Plays This Week");
		assertTrue(screen(list).contains("PLAYS"));
		assertTrue(screen(list).contains("The Last Letter") && screen(list).contains("Hasya Sandhya"));

		sortMenu(list);
		// near climbs up from the "Language" label to the row that holds the switch with this id.
		near(list, "Language", R.id.switchLanguauge).performClick();
		idle();
		((ListView) list.findViewById(R.id.languageList)).setSelection(4);
		idle();
		assertTrue(tap(list, "English"));
		// The second press of the sort icon applies the filter, as sortMenu describes.
		sortMenu(list);
		assertFalse(screen(list).contains("The Last Letter"));
		assertTrue(screen(list).contains("Hasya Sandhya"));
	}

	/** Sorting a category: A-Z by default, by date under date headers, near me by venue distance. */
	@Test
	public void categorySortsByNameDateAndDistance() throws Exception {
		// The device has a GPS fix in Mumbai when the city picker runs.
		AppDriver.locate(19.0760, 72.8777);
		Activity list = seeAll(discover(), "Concerts and Events");
		String screen = screen(list);
		// The default sort is A-Z, so "Indie" comes before "Rhythm".
		assertTrue(screen.indexOf("Indie Nights") < screen.indexOf("Rhythm of the Coast Live"));

		sort(list, "Date");
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// The date sort must leave three events, with getFilterTypeSeq never falling from one row
		// to the next.
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 1; i < rows.getAdapter().getCount(); i++) {
			assertTrue(row(rows, i - 1).getFilterTypeSeq() <= row(rows, i).getFilterTypeSeq());
		}
		assertTrue(screen(list).contains(row(rows, 0).getEventShowDate()));

		sort(list, "Location");
		// Under the location sort, getEventShowDate holds "venue: area" text; with the GPS fix in
		// Mumbai, Juhu's event comes before Worli's.
		assertEquals("Seaside Theatre: Juhu", row(rows, 0).getEventShowDate());
		assertEquals("Indie Nights", row(rows, 0).getEventName());
		assertEquals("Harbour Arena: Worli", row(rows, 1).getEventShowDate());
		assertTrue(screen(list).contains("Seaside Theatre: Juhu"));
	}

	/** The genre filter drops events with no ticked genre; nothing left shows the filter-empty view. */
	@Test
	public void genreFilterAndFilterEmptyView() throws Exception {
		Activity list = seeAll(discover(), "Concerts and Events");
		sortMenu(list);
		// The Genre row uses the same switch id and fills the same languageList.
		near(list, "Genre", R.id.switchLanguauge).performClick();
		idle();
		((ListView) list.findViewById(R.id.languageList)).setSelection(4);
		idle();
		// After Music and Indie are ticked, Indie Nights must be gone, Rhythm of the Coast Live
		// must stay, and the empty-filter text must not show.
		assertTrue(tap(list, "Music") && tap(list, "Indie"));
		sortMenu(list);
		assertFalse(screen(list).contains("Indie Nights"));
		assertTrue(screen(list).contains("Rhythm of the Coast Live"));
		assertFalse(screen(list).contains("Nothing matches this filter"));

		sortMenu(list);
		((ListView) list.findViewById(R.id.languageList)).setSelection(4);
		idle();
		// Festival is tapped on top of the earlier ticks; then no event is left, and the
		// empty-filter view shows.
		assertTrue(tap(list, "Festival"));
		sortMenu(list);
		assertFalse(screen(list).contains("Rhythm of the Coast Live"));
		assertTrue(screen(list).contains("Nothing matches this filter"));
	}

	/** Venue flow: a venue's "Shows" lists its events (GETEVENTSHOWTIMESBYVENUE); search narrows them. */
	@Test
	public void venueEventsAndSearch() throws Exception {
		home("Mumbai");
		Activity venue = start(VenueDetailMapActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("psm://venue?venuecode=STJU")));
		assertTrue(waitFor(() -> screen(venue).contains("Shows")));
		assertTrue(tap(venue, "Shows"));
		Activity list = follow(venue);
		assertTrue(waitFor(() -> screen(list).contains("Book")));
		for (String event : new String[] {"SEASIDE THEATRE: JUHU", "The Last Letter", "Hasya Sandhya", "Indie Nights"}) {
			assertTrue(event, screen(list).contains(event));
		}

		View rows = list.findViewById(android.R.id.list);
		// A drag 200 px down the list, from y 20 to y 220 in two moves, must leave the search box
		// shown.
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 220, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 220, 0));
		EditText search = (EditText) list.findViewById(R.id.edtSearchBox);
		assertTrue(search.isShown());
		search.setText("hasya");
		// Filtering is waited for after each setText; "zzz" matches nothing and shows "Nothing
		// found".
		assertTrue(waitFor(() -> !screen(list).contains("The Last Letter")));
		assertTrue(screen(list).contains("Hasya Sandhya"));
		search.setText("zzz");
		assertTrue(waitFor(() -> screen(list).contains("Nothing found")));
	}

	/** A concert's details, then a date and a class, reach the ticket count. */
	@Test
	public void concertDateAndClassReachQuantity() throws Exception {
		Activity details = open(seeAll(discover(), "Concerts and Events"), "Rhythm of the Coast Live");
		assertTrue(screen(details).contains("Harbour Arena: Worli"));
		assertTrue(screen(details).contains("Rs. 1200.00 - Rs. 2500.00"));
		assertTrue(tap(details, "BOOK"));
		Activity dates = follow(details);
		assertTrue(dates instanceof DateTimeSelectionActivity);
		assertTrue(screen(dates).contains("06:00 PM"));
		// AppDriver.tap picks the first visible view whose trimmed text equals "available",
		// ignoring case, so the first open date is taken.
		assertTrue(tap(dates, "available"));
		Activity classes = follow(dates);
		assertTrue(classes instanceof EventTimeSelectionActivity);
		assertTrue(screen(classes).contains("Fan Zone"));
		assertTrue(tap(classes, "General Access"));
		Activity quantity = follow(classes);
		assertTrue(quantity instanceof QuantitySelectionActivity);
		assertTrue(screen(quantity).contains("HOW MANY TICKETS?"));
		assertTrue(screen(quantity).contains("General Access"));
		assertTrue(screen(quantity).contains("Rs. 1200.00"));
	}

	/** An event with a single show skips the date picker and goes straight to its classes. */
	@Test
	public void singleShowGoesStraightToClasses() throws Exception {
		Activity details = open(seeAll(discover(), "Sports"), "City Derby: Blues vs Reds");
		assertTrue(tap(details, "BOOK"));
		Activity classes = follow(details);
		assertTrue(classes instanceof EventTimeSelectionActivity);
		assertTrue(screen(classes).contains("North Stand"));
	}

	/** A blog tile opens the in-app browser on the blog's page with its title. */
	@Test
	public void blogOpensBrowser() throws Exception {
		Activity home = discover();
		assertTrue(tap(home, "Five films to catch this week"));
		Activity browser = follow(home);
		assertTrue(browser instanceof BrowserActivity);
		assertTrue(screen(browser).toLowerCase().contains("five films to catch this week"));
		// The loaded URL is read from Robolectric's WebView shadow, since the page itself is never
		// fetched.
		String url = shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/pages/blog-BLOG001"));
	}

	// ------------------------------------------------------------------ steps

	private static Activity discover() throws Exception {
		return discover(home("Mumbai"));
	}

	/**
	 * The same activity is returned so the steps can be chained.
	 */
	private static Activity discover(Activity home) throws Exception {
		assertTrue(tap(home, "DISCOVER"));
		assertTrue(waitFor(() -> screen(home).contains("See All")));
		return home;
	}

	private static Activity seeAll(Activity home, String title) throws Exception {
		View row = find(home.getWindow().getDecorView(), title);
		// The row title's parent also holds the see_more_tv link, which opens the category list.
		assertTrue(((View) row.getParent()).findViewById(R.id.see_more_tv).performClick());
		Activity list = follow(home);
		// The list counts as loaded once any "Book" text shows.
		assertTrue(waitFor(() -> screen(list).contains("Book")));
		return list;
	}

	private static Activity open(Activity list, String event) throws Exception {
		assertTrue(tap(list, event));
		Activity details = follow(list);
		assertTrue(waitFor(() -> screen(details).contains("BOOK")));
		return details;
	}

	/** The sort icon of the action bar: opens the sort and filter menu, or applies it. */
	private static void sortMenu(Activity list) {
		// The same icon both opens the menu and applies it, so it is pressed in pairs.
		list.findViewById(R.id.rightMenu).performClick();
		idle();
	}

	private static void sort(Activity list, String by) {
		sortMenu(list);
		assertTrue(tap(list, by));
		sortMenu(list);
	}

	private static InfiniteViewPager banners(Activity home) {
		// Returns the first InfiniteViewPager met in a depth-first walk of the window.
		return (InfiniteViewPager) first(home.getWindow().getDecorView(), InfiniteViewPager.class);
	}

	/** The strip of posters below a row title. */
	private static View rowOf(Activity home, String title) {
		// The title's parent is the title row; the poster strip is its next sibling in the same
		// parent.
		View titleRow = (View) find(home.getWindow().getDecorView(), title).getParent();
		ViewGroup rows = (ViewGroup) titleRow.getParent();
		return rows.getChildAt(rows.indexOfChild(titleRow) + 1);
	}

	private static Event row(ListView rows, int position) {
		// The adapter's items are Event objects, so each row's fields can be checked directly.
		return (Event) rows.getAdapter().getItem(position);
	}

	private static boolean loaded(ImageView image) {
		Drawable drawable = image.getDrawable();
		return drawable instanceof TransitionDrawable || drawable instanceof BitmapDrawable;
	}

	/** The view with the id in the row showing the text. */
	private static View near(Activity activity, String text, int id) {
		View view = find(activity.getWindow().getDecorView(), text);
		while (view.findViewById(id) == null) {
			view = (View) view.getParent();
		}
		return view.findViewById(id);
	}

	private static View find(View view, String text) {
		// This match needs the exact text, untrimmed and case-sensitive, on a view that is shown
		// with all its ancestors.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		return view instanceof ViewGroup ? child((ViewGroup) view, v -> find(v, text)) : null;
	}

	private static View first(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		return view instanceof ViewGroup ? child((ViewGroup) view, v -> first(v, type)) : null;
	}

	/**
	 * Children are searched in index order, and the first non-null result wins.
	 */
	private static View child(ViewGroup group, java.util.function.Function<View, View> search) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = search.apply(group.getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
