/*
 * Checks the member's tickets on the You tab and in the purchase history, using bookings made on
 * the server through MembersTest helpers and, in one test, tickets written straight into the
 * device's ticket table. The ticket pager is reached through YouFragment's static field. page()
 * and texts() read its pages as joined visible text.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static com.bt.psm.MembersTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.fragments.YouFragment;
import com.bt.psm.utils.BMSPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My tickets on the You tab and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

	@Test
	public void youTabPagesThroughTheMembersTicketsFromTheServer() throws Exception {
		Activity home = youTab();
		signInWithFacebook(home);
		String id = new BMSPreferences(home).getMember_id();
		// Each booking gives a booking id, which the pager and the history later show.
		String first = book(id), second = book(id);
		// The refresh control reloads the tickets from the server.
		refresh(home).performClick();
		assertTrue(waitFor(() -> screen(home).contains(first) && screen(home).contains(second)));
		assertEquals(2, YouFragment.ticketPager.getAdapter().getCount());

		// Moving to the second page and idling lets the pager lay it out before it is searched.
		YouFragment.ticketPager.setCurrentItem(1);
		idle();
		View page = page(first);
		// The info button reveals details that load after the tap, hence the wait.
		page.findViewById(R.id.info_bt).performClick();
		assertTrue(waitFor(() -> texts(page).contains("Free show")));
		assertTrue(texts(page).contains("Capital Auditorium: Mandi House"));
	}

	@Test
	public void purchaseHistoryLoadsMoreAndOpensATicket() throws Exception {
		Activity home = youTab();
		signInWithFacebook(home);
		String id = new BMSPreferences(home).getMember_id();
		String oldest = book(id);
		for (int i = 0; i < 6; i++)
			book(id);
		refresh(home).performClick();
		// Seven bookings are made, but the pager shows only five of them.
		assertTrue(waitFor(() -> YouFragment.ticketPager.getAdapter() != null && YouFragment.ticketPager.getAdapter().getCount() == 5));

		tap(home, "Purchase history");
		Activity history = follow(home);
		ListView list = history.findViewById(R.id.ticket_list);
		// The history shows six rows first; scrolling to the end and tapping Load more adds the
		// seventh.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6));
		list.setSelection(list.getCount() - 1);
		idle();
		tap(history, "Load more");
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 7));

		list.setSelection(6);
		idle();
		// Position 6 is the last row, and it holds the oldest booking.
		list.performItemClick(null, 6, 6);
		Activity detail = follow(history);
		assertTrue(waitFor(() -> screen(detail).contains(oldest)));
		assertTrue(screen(detail).contains("Hasya Sandhya"));
	}

	@Test
	public void youTabDropsTicketsMoreThanADayPast() throws Exception {
		boot();
		// One hour in milliseconds.
		long hour = 60 * 60 * 1000;
		TicketTableAdapter table = new TicketTableAdapter(RuntimeEnvironment.getApplication());
		// 25 hours past is more than a day and 1 hour past is not, so only the later ticket stays
		// on the You tab, while the history lists both.
		table.insertSingleTicket(ticket("Yesterday's Play", System.currentTimeMillis() - 25 * hour));
		table.insertSingleTicket(ticket("Tonight's Play", System.currentTimeMillis() - hour));
		Activity home = youTab();
		assertTrue(waitFor(() -> screen(home).contains("Tonight's Play")));
		assertFalse(screen(home).contains("Yesterday's Play"));
		assertFalse(screen(home).contains("No tickets yet"));

		tap(home, "Purchase history");
		Activity history = follow(home);
		assertTrue(waitFor(() -> screen(history).contains("Yesterday's Play") && screen(history).contains("Tonight's Play")));
	}

	/** A ticket kept on the device from an earlier booking, its show at the given time. */
	static Ticket ticket(String title, long show) {
		Date d = new Date(show);
		// Date and time are formatted in the US locale, e.g. a 7:30 pm show gives "07:30PM", and
		// then joined into the full show time.
		String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(d), time = new SimpleDateFormat("hh:mma", Locale.US).format(d);
		// The ids are built from the show time, so two tickets with different times never share an
		// id.
		return new Ticket("T" + show, "B" + show, title, "Capital Auditorium: Mandi House", "1", "GEN-1 Ticket", "400.00", "30.00", "0.00",
				"0.00", "0.00", "", "Confirmed", "Paid", "N", "430.00", "430.00", date, time, date + " " + time, "Y", "1234", "PL", "B" + show, "B" + show);
	}

	/** The pager's page showing the booking id. */
	static View page(String bookingId) {
		// Scans only the pager's current child views, and returns null if none shows the id.
		for (int i = 0; i < YouFragment.ticketPager.getChildCount(); i++)
			if (texts(YouFragment.ticketPager.getChildAt(i)).contains(bookingId))
				return YouFragment.ticketPager.getChildAt(i);
		return null;
	}

	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		// A view that is not VISIBLE contributes no text, and neither does anything inside it.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
