/*
 * Drives whole payments from the home screen against the booking server, as a fresh process each
 * test since the session token is cleared first. Robolectric's WebView loads nothing, so the
 * PayPage shadow keeps what the app posts; paymentPage sends that post to the server itself, pulls
 * the redirect out of the returned page and hands it to the app's WebViewClient, which moves on to
 * a result screen. summary, pay, option and next walk the screens between, and next drops started
 * activities of other classes until the wanted one appears. summary clears the captured URL before
 * booking and paymentPage clears it after use, so each payment page wait sees only a new post. A
 * small contacts provider supplies the one contact for the invite flow.
 */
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.bt.psm.activities.BookingDetailActivity;
import com.bt.psm.activities.OffersActivity;
import com.bt.psm.activities.PromptMobileActivity;
import com.bt.psm.activities.SubPayOptionsActivity;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.AreaCategory;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.Seat;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.StaticValues;

import bookingserver.PaymentHandler;

/** Paying and the booking confirmation, from the app's start against the booking server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaymentTest.PayPage.class)
public class PaymentTest {

	/** Robolectric's WebView loads nothing: this keeps what the app posts to the payment page. */
	@Implements(WebView.class)
	public static class PayPage extends ShadowWebView {
		/**
		 * Static, so the test reads the last post whichever WebView instance made it; paymentPage
		 * clears the URL once it has replayed it.
		 */
		static String url;
		static byte[] body;

		/**
		 * Replaces WebView.postUrl so the page is not loaded: only its URL and body are recorded.
		 */
		@Implementation
		protected void postUrl(String u, byte[] data) {
			url = u;
			body = data;
		}
	}

	/** Each test is a fresh app process: its session token (and the settings that come with it) is fetched anew. */
	@Before
	public void freshProcess() {
		// With no token the app fetches its session anew, as a freshly started process would.
		StaticValues.token_id = null;
	}

	@Test
	public void giftVoucherBookingGivesTicketAndInvitesFriend() throws Exception {
		// Registers the stub contacts provider under the contacts authority, so the contact picker
		// lists its single contact.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity summary = summary(home("Mumbai"));
		Activity form = pay(summary, "Gift Voucher");
		// GVFULL covers the whole amount, so the summary that follows shows Rs. 0.00 and Pay Now.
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
		// The regex checks the confirmation: the event, a seat count of two, Silver C-row seats, a
		// booking id and a four-digit TPIN.
		assertTrue(screen(done), screen(done).matches(".*ALL DONE .*Chai and Chess \\| TWO .*SILVER-C.*PSMB\\d+ \\| TPIN/KIOSK \\d{4}.*"));
		assertTrue(waitFor(() -> {
			// Each check moves the main looper's clock on by 100 ms, so a delayed barcode
			// transition gets to run and swap in a TransitionDrawable.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ((ImageView) done.findViewById(R.id.barcode_image)).getDrawable() instanceof TransitionDrawable;
		}));
		// The first stored ticket is this booking's, since each test starts with an empty ticket
		// table.
		Ticket saved = new TicketTableAdapter(done).fetchAllTickets().get(0);
		assertEquals(bookingId, saved.getBooking_id());
		AlarmManager alarms = (AlarmManager) done.getSystemService(Context.ALARM_SERVICE);
		// The reminder is due 3600000 ms, an hour, before the show time the saved ticket gives.
		assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime == saved.getTimestampFromDate() - 3600000L));

		done.findViewById(R.id.info_bt).performClick();
		// After the flip, the ticket shows the count and the seats read earlier.
		assertTrue(screen(done).contains("2 tickets | " + seats));

		tap(done, "Next");
		Activity invite = next(done, "AddContactsActivity");
		tap(invite, "Add from contacts");
		Activity contacts = follow(invite);
		// The contacts screen loads its list from the stub provider, so the wait lasts until that
		// contact appears.
		assertTrue(waitFor(() -> screen(contacts).contains("Ravi Kumar")));
		tap(contacts, "Ravi Kumar");
		assertTrue(screen(contacts).contains("CONTACTS (1/1)"));
		tap(contacts, "Done");
		returnResult(invite, contacts);
		assertTrue(screen(invite).contains("Ravi Kumar"));
		tap(invite, "Skip");
		// The toast confirms the invitation went to the chosen contact before the home screen
		// opens.
		assertTrue(waitFor(() -> "Invitation sent successfully.".equals(ShadowToast.getTextOfLatestToast())));
		Activity home = next(invite, "MainTabActivity");
		assertTrue(waitFor(() -> screen(home).contains("Book")));

		// AllDone's info button flips the ticket instead, so its booking-detail intent is played here.
		Activity details = start(BookingDetailActivity.class, new Intent(done, BookingDetailActivity.class)
				.putExtra("TRANSACTION_ID", saved.getTrans_id()).putExtra("BOOKING_ID", bookingId).putExtra("EVENTTYPE", "MT"));
		assertTrue(waitFor(() -> screen(details).contains(seats)));
		details.findViewById(R.id.infoBt).performClick();
		Activity notes = next(details, "OrderInfoActivity");
		// The order notes record that the ticket was shared with the invited contact.
		assertTrue(shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("Shared with RaviKumar"));

		// Going back to the seat map of the same show, each booked seat, with its "SILVER-" prefix
		// removed and split on commas, must no longer be free.
		Activity map = seatMap(home);
		for (String seat : seats.replace("SILVER-", "").split(",")) {
			assertFalse(seat, free(map.getWindow().getDecorView()).contains(seat));
		}
	}

	@Test
	public void cardIsCheckedThenDeclinedRetriedByNetBankingAndCancelled() throws Exception {
		Activity summary = summary(home("Mumbai"));
		Activity card = pay(summary, "Credit / Debit Card");
		EditText number = card.findViewById(R.id.card_no_et);
		// Typed one key at a time so the field's watchers see each digit; this number fails the
		// card check, and Done puts an error on the field.
		keys(number, "4111111111111112");
		tap(card, "Done");
		assertEquals("Not a valid card.", String.valueOf(number.getError()));

		number.setText("");
		keys(number, "378282246310005");
		// This number makes the pincode field appear as soon as it is typed.
		assertEquals(View.VISIBLE, card.findViewById(R.id.pincodeEt).getVisibility());
		tap(card, "Done");
		assertTrue(dialogText().contains("Please select expiry date."));
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MONTH, -1);
		// An expiry one month back is refused with a dialog until a later month is picked.
		expiry(card, past);
		type(card, "CVV", "123");
		type(card, "Name on card", "Asha Rao");
		tap(card, "Done");
		assertTrue(dialogText().contains("Please select valid expiry date."));
		Calendar later = Calendar.getInstance();
		later.add(Calendar.YEAR, 2);
		expiry(card, later);
		tap(card, "Done");
		// Three digits are refused for this number; four are accepted, and then the empty pincode
		// is reported.
		assertEquals("Please enter a valid cvv.", String.valueOf(((EditText) card.findViewById(R.id.cvv_et)).getError()));
		type(card, "CVV", "1234");
		tap(card, "Done");
		assertEquals("Please enter pincode", String.valueOf(((EditText) card.findViewById(R.id.pincodeEt)).getError()));

		// A first digit changed to one of no known type asks for the type; AMEX picked there asks for the pincode.
		number.setText("");
		keys(number, "4111111111111110");
		// Swapping the first digit for 9 leaves a number of no known type, so Done opens the card
		// type dialog and the pincode stays hidden.
		number.getText().replace(0, 1, "9");
		tap(card, "Done");
		ViewGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.card_container);
		assertTrue(types.isShown());
		assertEquals(View.GONE, card.findViewById(R.id.pincodeEt).getVisibility());
		types.getChildAt(2).performClick(); // the offered cards: VISA, MASTERCARD, AMEX, ...
		assertEquals(View.VISIBLE, card.findViewById(R.id.pincodeEt).getVisibility());

		number.setText("");
		keys(number, "4111111111111111");
		// Going back to this number hides the pincode again, and the four-digit CVV left from
		// before is refused.
		assertEquals(View.GONE, card.findViewById(R.id.pincodeEt).getVisibility());
		tap(card, "Done");
		assertEquals("Please enter a valid cvv.", String.valueOf(((EditText) card.findViewById(R.id.cvv_et)).getError()));
		type(card, "CVV", "123");
		// Done tapped twice: the second submission carries the card details once.
		tap(card, "Done");
		// Drops the start made by the first Done, so next follows the one made by the second.
		shadowOf(card).getNextStartedActivityForResult();
		tap(card, "Done");
		Activity web = next(card, "WebPaymentActivity");
		String posted = paymentPage(web);
		assertTrue(posted, posted.contains("&strPaymentString=|TYPE=CARD|CARDTYPE=VISA|CARDNO=4111111111111111|EXPIRY="
				+ String.format(Locale.US, "%tY%<tm", later) + "|CVV=123|NAME=Asha Rao|&"));
		// Payments are declined unless PaymentHandler is set to approve them, so the page leads to
		// the retry dialog.
		assertTrue(dialogText().contains("Sorry! | Your payment of Rs. 350.00 was not completed. | Cancel | Retry"));

		tapDialog("Retry");
		// Retry goes back to an order summary for the same booking.
		Activity again = next(web, "OrderSummaryActivity");
		assertTrue(waitFor(() -> screen(again).contains("Select a payment method")));
		Activity voucher = pay(again, "Gift Voucher");
		type(voucher, "Voucher code", "GV100");
		tap(voucher, "Pay now");
		Activity reduced = next(voucher, "OrderSummaryActivity");
		// GV100 takes Rs. 100: 350 - 100 = 250, still to be paid another way.
		assertTrue(waitFor(() -> screen(reduced).contains("-Rs. 100.00 | Gift voucher | Rs. 250.00")));
		Activity konkan = pay(reduced, "Net Banking");
		type(konkan, "Search", "konk");
		// tap returns false until the filtered list shows the bank, so waitFor keeps trying.
		assertTrue(waitFor(() -> tap(konkan, "Konkan Bank")));
		Activity declined = next(konkan, "WebPaymentActivity");
		paymentPage(declined);
		tapDialog("Retry");
		// After a voucher the summary is fetched again for that transaction, discount and all.
		Activity kept = next(declined, "OrderSummaryActivity");
		// The Rs. 100 voucher still shows on the summary reached by Retry after a decline.
		assertTrue(waitFor(() -> screen(kept).contains("-Rs. 100.00 | Gift voucher | Rs. 250.00")));
		Activity banks = pay(kept, "Net Banking");
		assertTrue(screen(banks).contains("Popular Banks | Harbour Bank | Indus Commercial Bank"));
		type(banks, "Search", "yellow");
		assertTrue(waitFor(() -> screen(banks).contains("Yellowstone Bank")));
		tap(banks, "Yellowstone Bank");
		// This bank is refused with a dialog, and the search screen stays open.
		assertTrue(dialogText().contains("We are experiencing issues with Yellowstone Bank NetBanking."));
		type(banks, "Search", "konk");
		// The search splits its matches into popular and other banks.
		assertTrue(waitFor(() -> screen(banks).contains("Other Banks | Konkan Bank | PSM")));
		tap(banks, "Konkan Bank");
		Activity web2 = next(banks, "WebPaymentActivity");
		assertTrue(paymentPage(web2).contains("&strPaymentString=|TYPE=NB|BANKID=KONK|ITEMCODE=1005|&"));
		// Cancel on the decline dialog goes to the main tabs.
		tapDialog("Cancel");
		next(web2, "MainTabActivity");
	}

	@Test
	public void rewardsNumberAndCashCardFormReachThePaymentPage() throws Exception {
		Activity home = home("Mumbai");
		tap(home, "YOU");
		// tap returns whether the text was found, so the assert checks the Rewards entry is there.
		assertTrue(tap(home, "Rewards"));
		Activity rewards = follow(home);
		rewards.findViewById(R.id.paybackSwitch).performClick();
		type(rewards, "Payback card number", "1234567890");
		((EditText) rewards.findViewById(R.id.paybackNo)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(rewards.isFinishing());
		returnResult(home, rewards);
		tap(home, "TICKETS");
		// A null option leaves the test on the options screen, which is needed below to build the
		// cash card intent.
		Activity options = pay(summary(home), null);
		Activity points = option(options, "Reward Points");
		tap(points, "Star Points");
		Activity pointsForm = follow(points);
		EditText email = field(pointsForm.getWindow().getDecorView(), "Email");
		assertEquals("asha@example.com", email.getText().toString());
		// The email comes filled in from the contact details and cannot be changed.
		assertFalse(email.isEnabled());

		// After an offer the summary opens the cash cards with the one the offer allows (PAYFILTERCODE).
		ListView list = options.findViewById(R.id.listOtherOptions);
		// Copies the reward points screen's intent, adds the filter code and the pay option whose
		// code is "cd", the last match winning if there are several.
		Intent cashCards = new Intent(points.getIntent()).putExtra("PAYFILTERCODE", "PKT");
		for (int i = 0; i < list.getCount(); i++) {
			if (((PayOption) list.getItemAtPosition(i)).getPayCode().equals("cd")) {
				cashCards.putExtra("PAYOPTION", (PayOption) list.getItemAtPosition(i));
			}
		}
		Activity cards = start(SubPayOptionsActivity.class, cashCards);
		assertTrue(screen(cards).contains("CASH CARDS | Pocket Cash | PSM"));
		tap(cards, "Pocket Cash");
		Activity form = follow(cards);
		// The registered mobile number comes filled in on the cash card form.
		assertEquals("9876543210", field(form.getWindow().getDecorView(), "Registered mobile number").getText().toString());
		tap(form, "Pay now");
		assertTrue(dialogText().contains("Please enter your 4 digit PIN"));
		type(form, "Wallet PIN", "4321");
		tap(form, "Pay now");
		String posted = paymentPage(next(form, "WebPaymentActivity"));
		assertTrue(posted, posted.contains("&strPaymentString=|TYPE=CASHCARD|CARDCODE=PKT|MOBILE=9876543210|PIN=4321|&"));
		// The rewards number given earlier is sent in strTransData along with the cash card
		// payment.
		assertTrue(posted, posted.contains("&strTransData=|PUBLISHTOFB=N||MEMBERTYPE=IMINT|MEMBERNO=1234567890|&"));
	}

	@Test
	public void voucherMustBeValidAndTakesOnlyItsValue() throws Exception {
		Activity summary = summary(home("Mumbai"));
		Activity form = pay(summary, "Gift Voucher");
		// A two-character code is refused on the device; NOPE99 is refused by the server after a
		// wait.
		type(form, "Voucher code", "ab");
		tap(form, "Pay now");
		assertTrue(dialogText().contains("Please enter a valid voucher code"));
		type(form, "Voucher code", "NOPE99");
		tap(form, "Pay now");
		assertTrue(waitFor(() -> dialogText().contains("This gift voucher is not valid.")));
		type(form, "Voucher code", "GV100");
		tap(form, "Pay now");
		Activity rest = next(form, "OrderSummaryActivity");
		assertTrue(waitFor(() -> screen(rest).contains("-Rs. 100.00 | Gift voucher | Rs. 250.00")));
		assertTrue(screen(rest).contains("Select a payment method"));
		Activity second = pay(rest, "Gift Voucher");
		type(second, "Voucher code", "GV500");
		tap(second, "Pay now");
		// The server refuses a second voucher on a booking that already has one.
		assertTrue(waitFor(() -> dialogText().contains("A gift voucher is already applied to this booking.")));
	}

	@Test
	public void paidCardCallbackConfirmsBookingAndSavesCardForMember() throws Exception {
		Activity home = home("Mumbai");
		// Starts the mobile prompt with the extras of a sign-up, with a fresh nanoTime-based email
		// so every run creates a new member.
		Activity signUp = start(PromptMobileActivity.class, new Intent(home, PromptMobileActivity.class)
				.putExtra(StaticValues.isFromYou, true).putExtra("EmailId", "card" + System.nanoTime() + "@example.com")
				.putExtra("FirstName", "Asha").putExtra("LastName", "Rao").putExtra("Password", "secret123"));
		type(signUp, "Mobile number", "9876543210");
		tap(signUp, "Done");
		assertTrue(waitFor(signUp::isFinishing));
		// Approvals are switched off again in finally, so the other tests still see declined
		// payments even if this one fails.
		PaymentHandler.setPaymentApproved(true);
		try {
			Activity card = pay(summary(home), "Credit / Debit Card");
			keys(card.findViewById(R.id.card_no_et), "5555555555554444");
			Calendar later = Calendar.getInstance();
			later.add(Calendar.YEAR, 1);
			expiry(card, later);
			type(card, "CVV", "123");
			type(card, "Name on card", "Asha Rao");
			tap(card, "Done");
			Activity web = next(card, "WebPaymentActivity");
			paymentPage(web);
			Activity done = next(web, "AllDoneActivity");
			assertTrue(waitFor(() -> screen(done).contains("TPIN")));
			// After an approved card payment a dialog offers to save the masked card.
			assertTrue(dialogText(), dialogText().contains("5555-xxxx-xxxx-4444"));
			tapDialog("Save");
			assertTrue(waitFor(() -> "Your card has been saved successfully!".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			PaymentHandler.setPaymentApproved(false);
		}
	}

	// ------------------------------------------------------------------ driving

	/** From the home screen to the seat map of Silver seats for the first show still to come. */
	static Activity seatMap(Activity home) throws Exception {
		tap(home, "Book");
		Activity venues = follow(home);
		waitFor(() -> screen(venues).contains("Silver Screen: Lower Parel"));
		tap(venues, "Silver Screen: Lower Parel");
		Activity times = follow(venues);
		assertTrue(waitFor(() -> screen(times).contains("PM")));
		// Taps the first of these show times still offered and stops there.
		for (String time : new String[] {"09:45", "01:00", "05:15"}) {
			if (tap(times, time)) {
				break;
			}
		}
		tap(times, "Silver");
		Activity qty = follow(times);
		tap(qty, "Pick your seats");
		Activity seats = next(qty, "SeatLayoutActivity");
		assertTrue(waitFor(() -> !free(seats.getWindow().getDecorView()).isEmpty()));
		return seats;
	}

	/** From the home screen to the order summary of 2 Silver seats, contact details confirmed. */
	static Activity summary(Activity home) throws Exception {
		// Clears any URL left by an earlier payment page, so paymentPage waits for this booking's
		// post.
		PayPage.url = null;
		Activity seats = seatMap(home);
		assertTrue(pickSeats(seats.getWindow().getDecorView(), 2));
		tap(seats, "Book");
		Activity summary = next(seats, "OrderSummaryActivity");
		// A guest is sent to the contact-details screen, while a member with details goes straight
		// to the payment method.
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
		// A seat is free when its view carries a Seat tag and has a click listener; otherwise the
		// search goes on into its children.
		if (v.getTag() instanceof Seat && v.hasOnClickListeners()) {
			seats.add(((Seat) v.getTag()).strRowLabel + ((Seat) v.getTag()).strSeatNo);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				seats.addAll(free(((ViewGroup) v).getChildAt(i)));
			}
		}
		return seats;
	}

	/** Proceeds from the summary and taps the payment option (null: stays on the options). */
	static Activity pay(Activity summary, String option) throws Exception {
		tap(summary, "Select a payment method");
		Activity options = next(summary, "PaymentOptionsActivity");
		assertTrue(waitFor(() -> screen(options).contains("Gift Voucher")));
		return option == null ? options : option(options, option);
	}

	/** Taps a payment option; when the offers screen comes first, skips the offers. */
	static Activity option(Activity options, String option) throws Exception {
		tap(options, option);
		Activity next = follow(options);
		if (next instanceof OffersActivity) {
			assertTrue(waitFor(() -> tap(next, "Skip Offers")));
			return follow(next);
		}
		return next;
	}

	/** Waits until {@code from} starts an activity of that class (dropping others) and starts it. */
	static Activity next(Activity from, String type) throws Exception {
		assertTrue(type, waitFor(() -> {
			// Starts of other classes are dropped one by one until the wanted class is at the head
			// of the queue.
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
		// Only rows whose AreaCategory tag has a quantity selected are searched; a TableRow
		// without such a tag would fail the cast.
		if (v instanceof TableRow && ((AreaCategory) v.getTag()).intQuantitySel > 0) {
			TableRow row = (TableRow) v;
			// Slides a window of qty cells along the row: with 5 cells and qty 2, i runs from 0 to
			// 3.
			for (int i = 0; i + qty <= row.getChildCount(); i++) {
				boolean run = true;
				for (int k = i; k < i + qty; k++) {
					run &= row.getChildAt(k).getTag() instanceof Seat && row.getChildAt(k).hasOnClickListeners();
				}
				// Only the first seat of a free run is clicked; the method returns true once that
				// click is handled.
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

	/** Types as a person does, one key at a time. */
	static void keys(EditText field, String text) {
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
		}
	}

	/** Opens the expiry picker by touching the field and sets that month. */
	static void expiry(Activity card, Calendar month) {
		// A touch-down event on the expiry field opens the month picker dialog.
		card.findViewById(R.id.expiry_date_et).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.datePickerView)).updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
		picker.findViewById(R.id.set_bt).performClick();
	}

	/** The texts of the dialog on top. */
	static String dialogText() {
		idle();
		StringBuilder out = new StringBuilder();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		// Drops the leading " | " that texts puts before the first entry.
		return out.length() == 0 ? "" : out.substring(3);
	}

	static void texts(View v, StringBuilder out) {
		// Hidden views are skipped along with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			out.append(" | ").append(((TextView) v).getText().toString().trim());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Taps the button of the dialog on top. */
	static void tapDialog(String text) {
		ArrayList<View> found = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText also matches text that only contains the search text, so only exact
		// matches are kept.
		found.removeIf(v -> !text.equals(((TextView) v).getText().toString()));
		found.get(0).performClick();
		idle();
	}

	/**
	 * Plays the payment page: posts what the app posted to the booking server's page and hands the
	 * page's callback to the app's WebViewClient, as the WebView would. Returns the posted body.
	 */
	static String paymentPage(Activity web) throws Exception {
		assertTrue(waitFor(() -> PayPage.url != null));
		String body = new String(PayPage.body, StandardCharsets.UTF_8);
		HttpURLConnection c = (HttpURLConnection) new URL(PayPage.url).openConnection();
		// Cleared at once, so a later wait in this test sees only a new post.
		PayPage.url = null;
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The server's page redirects through a script, and the URL it goes to is what the app's
		// client expects next.
		Matcher m = Pattern.compile("window.location.href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, m.find());
		WebView view = web.findViewById(R.id.web_view);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// The client gets the redirect first and then the page start, in the order a WebView calls
		// them.
		client.shouldOverrideUrlLoading(view, m.group(1));
		client.onPageStarted(view, shadowOf(view).getLastLoadedUrl(), null);
		idle();
		return body;
	}

	/** Types into the visible field with that hint. */
	static void type(Activity a, String hint, String text) {
		EditText field = field(a.getWindow().getDecorView(), hint);
		assertNotNull(hint, field);
		field.setText(text);
	}

	static EditText field(View v, String hint) {
		// Only a visible EditText whose hint is exactly the given text matches.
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
			// A phone number is returned only for contact "7", the one contact the default query
			// lists.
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
