package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bt.psm.activities.BookingDetailActivity;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.AreaCategory;
import com.bt.psm.datamodels.Seat;
import com.bt.psm.datamodels.Ticket;

/** Paying and the booking confirmation (jobs J17-J24), from the app's start against the booking server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PayPage.class)
public class PaymentTest {

	/** Robolectric's WebView loads nothing: this keeps what the app posts to the payment page. */
	@Implements(WebView.class)
	public static class PayPage extends ShadowWebView {
		static String url;
		static byte[] body;

		@Implementation
		protected void postUrl(String u, byte[] data) {
			url = u;
			body = data;
		}
	}

	@Test
	public void giftVoucherBookingGivesTicketAndInvitesFriend() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity summary = summary(home("Mumbai"));
		Activity form = pay(summary, "Gift Voucher");
		type(form, "Voucher code", "GVFULL");
		tap(form, "Pay now");
		Activity free = next(form, "OrderSummaryActivity");
		assertTrue(waitFor(() -> screen(free).contains("Pay Now")));
		assertTrue(screen(free).contains("Gift voucher | Rs. 0.00"));
		tap(free, "Pay Now");
		Activity done = next(free, "AllDoneActivity");
		assertTrue(waitFor(() -> screen(done).contains("TPIN")));
		String seats = ((TextView) done.findViewById(R.id.seats_no_tv)).getText().toString();
		String bookingId = ((TextView) done.findViewById(R.id.barcode_tv)).getText().toString();
		assertTrue(screen(done), screen(done).matches(".*ALL DONE .*Chai and Chess \\| TWO .*SILVER-C.*PSMB\\d+ \\| TPIN/KIOSK \\d{4}.*"));
		assertTrue(waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ((ImageView) done.findViewById(R.id.barcode_image)).getDrawable() instanceof TransitionDrawable;
		}));
		Ticket saved = new TicketTableAdapter(done).fetchAllTickets().get(0);
		assertEquals(bookingId, saved.getBooking_id());
		AlarmManager alarms = (AlarmManager) done.getSystemService(Context.ALARM_SERVICE);
		assertEquals(saved.getTimestampFromDate() - 3600000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

		done.findViewById(R.id.info_bt).performClick();
		assertTrue(screen(done).contains("Chai and Chess | Silver Screen: Lower Parel | Thu, 17 Dec, 2026 09:45AM | 2 tickets | " + seats));

		tap(done, "Next");
		Activity invite = next(done, "AddContactsActivity");
		tap(invite, "Add from contacts");
		Activity contacts = follow(invite);
		assertTrue(waitFor(() -> screen(contacts).contains("Ravi Kumar")));
		tap(contacts, "Ravi Kumar");
		assertTrue(screen(contacts).contains("CONTACTS (1/1)"));
		tap(contacts, "Done");
		returnResult(invite, contacts);
		assertTrue(screen(invite).contains("Ravi Kumar"));
		tap(invite, "Skip");
		assertTrue(waitFor(() -> "Invitation sent successfully.".equals(ShadowToast.getTextOfLatestToast())));

		// AllDone's info button flips the ticket instead, so its booking-detail intent is played here.
		Activity details = start(BookingDetailActivity.class, new Intent(done, BookingDetailActivity.class)
				.putExtra("TRANSACTION_ID", saved.getTrans_id()).putExtra("BOOKING_ID", bookingId).putExtra("EVENTTYPE", "MT"));
		assertTrue(waitFor(() -> screen(details).contains(seats)));
		details.findViewById(R.id.infoBt).performClick();
		Activity notes = next(details, "OrderInfoActivity");
		assertTrue(shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("Shared with Ravi Kumar"));

		Activity map = seatMap(home("Mumbai"));
		for (String seat : seats.replace("SILVER-", "").split(",")) {
			assertFalse(seat, free(map.getWindow().getDecorView()).contains(seat));
		}
	}

	// ------------------------------------------------------------------ driving

	/** From the home screen to the seat map of the first Silver show. */
	static Activity seatMap(Activity home) throws Exception {
		tap(home, "Book");
		Activity venues = follow(home);
		waitFor(() -> screen(venues).contains("Silver Screen: Lower Parel"));
		tap(venues, "Silver Screen: Lower Parel");
		Activity times = follow(venues);
		waitFor(() -> screen(times).contains("09:45"));
		tap(times, "09:45");
		tap(times, "Silver");
		Activity qty = follow(times);
		tap(qty, "Pick your seats");
		Activity seats = next(qty, "SeatLayoutActivity");
		assertTrue(waitFor(() -> !free(seats.getWindow().getDecorView()).isEmpty()));
		return seats;
	}

	/** From the home screen to the order summary of 2 Silver seats, contact details confirmed. */
	static Activity summary(Activity home) throws Exception {
		PayPage.url = null;
		Activity seats = seatMap(home);
		assertTrue(pickSeats(seats.getWindow().getDecorView(), 2));
		tap(seats, "Book");
		Activity summary = next(seats, "OrderSummaryActivity");
		waitFor(() -> shadowOf(summary).peekNextStartedActivityForResult() != null || screen(summary).contains("Select a payment method"));
		if (shadowOf(summary).peekNextStartedActivityForResult() != null) {
			Activity details = next(summary, "ConfirmDetailsActivity");
			((EditText) details.findViewById(R.id.edtEmail)).setText("asha@example.com");
			((EditText) details.findViewById(R.id.edtPassword)).setText("9876543210");
			tap(details, "Proceed");
			returnResult(summary, details);
		}
		assertTrue(waitFor(() -> screen(summary).contains("Select a payment method")));
		return summary;
	}

	/** The free seats (row label + number) of a seat map. */
	static List<String> free(View v) {
		List<String> seats = new ArrayList<>();
		if (v.getTag() instanceof Seat && v.hasOnClickListeners()) {
			seats.add(((Seat) v.getTag()).strRowLabel + ((Seat) v.getTag()).strSeatNo);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				seats.addAll(free(((ViewGroup) v).getChildAt(i)));
			}
		}
		return seats;
	}

	/** Proceed from the summary and tap the payment option. */
	static Activity pay(Activity summary, String option) throws Exception {
		tap(summary, "Select a payment method");
		Activity options = next(summary, "PaymentOptionsActivity");
		waitFor(() -> screen(options).contains(option));
		tap(options, option);
		return follow(options);
	}

	/** Waits until {@code from} starts an activity of that class (dropping others) and starts it. */
	static Activity next(Activity from, String type) throws Exception {
		assertTrue(type, waitFor(() -> {
			while (shadowOf(from).peekNextStartedActivityForResult() != null
					&& !shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("." + type)) {
				shadowOf(from).getNextStartedActivityForResult();
			}
			return shadowOf(from).peekNextStartedActivityForResult() != null;
		}));
		return follow(from);
	}

	/** Taps the first free seat that starts a run of {@code qty} free seats of the chosen category. */
	static boolean pickSeats(View v, int qty) {
		if (v instanceof TableRow && ((AreaCategory) v.getTag()).intQuantitySel > 0) {
			TableRow row = (TableRow) v;
			for (int i = 0; i + qty <= row.getChildCount(); i++) {
				boolean run = true;
				for (int k = i; k < i + qty; k++) {
					run &= row.getChildAt(k).getTag() instanceof Seat && row.getChildAt(k).hasOnClickListeners();
				}
				if (run && row.getChildAt(i).performClick()) {
					return true;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (pickSeats(((ViewGroup) v).getChildAt(i), qty)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Types into the visible field with that hint. */
	static void type(Activity a, String hint, String text) {
		EditText field = field(a.getWindow().getDecorView(), hint);
		assertNotNull(hint, field);
		field.setText(text);
	}

	static EditText field(View v, String hint) {
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE && hint.equals(String.valueOf(((EditText) v).getHint()))) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText f = field(((ViewGroup) v).getChildAt(i), hint);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The phone's contacts: one friend with a mobile number. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getPath().endsWith("/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
				if ("7".equals(args[0])) {
					c.addRow(new Object[] {"7", "+919812345678"});
				}
				return c;
			}
			if (uri.getPath().endsWith("/emails")) {
				return new MatrixCursor(new String[] {Email.CONTACT_ID, Email.DATA});
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
					ContactsContract.Contacts.HAS_PHONE_NUMBER});
			c.addRow(new Object[] {"7", "Ravi Kumar", "1"});
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
