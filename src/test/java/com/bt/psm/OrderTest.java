/*
 * Drives the order steps from booked seats to payment, using the SeatsTest helpers to reach the
 * order summary and AppDriver to tap, follow started activities and hand back results. The tests
 * cover the guest contact-details round trip, listing and routing the payment options, offers and
 * promo codes, bank-limited offers and an order that drops to zero. The offers and apply helpers
 * chain together: offers books seats and opens an option's offers screen, and apply submits an
 * offer and waits for the summary it returns to. signInWithSavedVisa writes a signed-up member
 * into the preferences before seats are booked.
 */
package com.bt.psm;

import static com.bt.psm.SeatsTest.ADULT_FILM;
import static com.bt.psm.SeatsTest.LOWER_PAREL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bt.psm.activities.AllDoneActivity;
import com.bt.psm.activities.ConfirmDetailsActivity;
import com.bt.psm.activities.CreditCardActivity;
import com.bt.psm.activities.NetBankingActivity;
import com.bt.psm.activities.OffersActivity;
import com.bt.psm.activities.PaymentFormActivity;
import com.bt.psm.activities.SubPayOptionsActivity;
import com.bt.psm.utils.BMSPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The order summary and contact details, the payment options, offers and promo codes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OrderTest {

	@Test
	public void summaryShowsTheOrderAndAsksForContactDetails() throws Exception {
		// Books E10 and the seat beside it, so the summary lists E10,E11: two Silver seats for Rs.
		// 300.00, plus Rs. 50.00 handling, comes to Rs. 350.00.
		Activity summary = SeatsTest.book(SeatsTest.seatMap(SeatsTest.quantity(ADULT_FILM, LOWER_PAREL, "11:15")), "E10");
		// Reaching the summary for this adult-rated show first raises a dialog about the rating.
		assertTrue(AppDriver.dialog().contains("Adults Only"));
		assertTrue(AppDriver.screen(summary).contains("SILVER-E10,E11 | Rs. 300.00 | Subtotal | Rs. 50.00 | Internet handling fees | Rs. 350.00"));

		// The summary has started the contact-details screen, and follow starts it so the test can
		// fill it in.
		Activity details = AppDriver.follow(summary); // a guest has given no email or mobile yet
		assertEquals(ConfirmDetailsActivity.class, details.getClass());
		EditText email = details.findViewById(R.id.edtEmail);
		// This address has no dot after the @, so Proceed leaves an error on the field instead of
		// leaving the screen.
		email.setText("asha@example");
		((EditText) details.findViewById(R.id.edtPassword)).setText("9820098200");
		AppDriver.tap(details, "Proceed");
		assertEquals("Please enter a valid email address.", String.valueOf(email.getError()));
		email.setText("asha@example.com");
		AppDriver.tap(details, "Proceed");
		// Proceed finished the details screen, and returnResult hands its result back to the
		// summary, which then shows the email and mobile number.
		AppDriver.returnResult(summary, details);
		assertTrue(AppDriver.screen(summary).contains("asha@example.com | 9820098200"));

		summary.findViewById(R.id.infoBt).performClick();
		Activity notes = AppDriver.follow(summary);
		// The notes page is loaded as data with a base URL rather than fetched from a URL, so its
		// HTML is read from the shadow's last loaded data.
		String page = shadowOf((WebView) notes.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("This show is rated A (adults only). Please carry a photo id."));
	}

	@Test
	public void paymentOptionsListSavedCardsAndRouteByPayCode() throws Exception {
		Activity q = SeatsTest.quantity(ADULT_FILM, LOWER_PAREL, "11:15");
		// The member and the saved card exist before the seats are booked, so the summary already
		// shows the saved card.
		signInWithSavedVisa(q);
		Activity summary = SeatsTest.book(SeatsTest.seatMap(q), "E1");
		assertTrue(AppDriver.screen(summary), AppDriver.screen(summary).contains("VISA card of Asha Rao | xxxx-xxxx-xxxx-1111"));
		AppDriver.tap(summary, "Choose a different payment method");
		Activity options = AppDriver.follow(summary);
		// Mobile Wallet is the last option on the list, so the wait lasts until the options from
		// the server are on screen.
		AppDriver.waitFor(() -> AppDriver.screen(options).contains("Mobile Wallet"));
		assertTrue(AppDriver.screen(options), AppDriver.screen(options).contains("QuikPay | VISA card of Asha Rao | xxxx-xxxx-xxxx-1111 | Use | Credit / Debit Card"));

		// Each row pairs an option's label with the screen that opens once the offers are skipped;
		// Cash Cards and Reward Points share the sub-options screen.
		Object[][] routes = { { "Credit / Debit Card", CreditCardActivity.class }, { "Net Banking", NetBankingActivity.class },
				{ "Cash Cards", SubPayOptionsActivity.class }, { "Reward Points", SubPayOptionsActivity.class },
				{ "Mobile Wallet", PaymentFormActivity.class } };
		for (Object[] route : routes) {
			// Every pass taps the same options screen; follow takes the activity that was started,
			// so the next pass only sees its own start.
			AppDriver.tap(options, (String) route[0]);
			Activity offers = AppDriver.follow(options);
			assertEquals(OffersActivity.class, offers.getClass());
			AppDriver.waitFor(() -> AppDriver.screen(offers).contains("Have a promo code?"));
			AppDriver.tap(offers, "Skip Offers");
			assertEquals(route[1], AppDriver.follow(offers).getClass());
		}
		// Tapping a saved card asks for its CVV in a dialog and does not leave the options screen.
		AppDriver.tap(options, "VISA card of Asha Rao");
		assertTrue(AppDriver.dialog(), AppDriver.dialog().contains("VISA card of Asha Rao | xxxx-xxxx-xxxx-1111 | Enter CVV"));
	}

	@Test
	public void aPromoCodeDropsTheTotalAndAWrongOneIsRefused() throws Exception {
		Activity offers = offers("Net Banking", "D10");
		assertTrue(AppDriver.screen(offers).contains("Rs. 75 off with Harbour Bank net banking"));
		// Offers tied to a card are left out of the list when net banking is the chosen option.
		assertFalse("card offers only for cards", AppDriver.screen(offers).contains("10% off with Visa cards"));
		AppDriver.tap(offers, "Have a promo code?");
		EditText code = offers.findViewById(R.id.edtOfferText);
		// A one-character code is refused on the device with a dialog; NOPE99 goes to the server,
		// and its refusal takes longer to arrive, hence the wait.
		code.setText("x");
		AppDriver.tap(offers, "APPLY");
		assertTrue(AppDriver.dialog().contains("Please enter a valid promo code"));
		code.setText("NOPE99");
		AppDriver.tap(offers, "APPLY");
		AppDriver.waitFor(() -> AppDriver.dialog().contains("not valid"));
		assertTrue(AppDriver.dialog().contains("This promo code is not valid."));

		// FLAT50 takes Rs. 50 off: 300 + 50 - 50 gives the Rs. 300.00 total checked below.
		Activity summary = apply(offers, "FLAT50");
		assertEquals("Your Flat Rs. 50 offer is successfully applied.", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.screen(summary), AppDriver.screen(summary).contains(
				"Rs. 300.00 | Subtotal | Rs. 50.00 | Internet handling fees | -Rs. 50.00 | Flat Rs. 50 | Rs. 300.00"));
		assertEquals(90, ((ProgressBar) summary.findViewById(R.id.bookingProgress)).getProgress());
		AppDriver.tap(summary, "Proceed to payment");
		Activity banks = AppDriver.follow(summary);
		// A flat promo code does not limit the banks, so both banks stay listed.
		assertTrue(AppDriver.screen(banks).contains("Harbour Bank | Indus Commercial Bank"));
	}

	@Test
	public void aBankOfferKeepsToItsBank() throws Exception {
		Activity offers = offers("Net Banking", "C10");
		// Tapping the listed bank offer selects it, so applying with an empty code applies that
		// offer.
		AppDriver.tap(offers, "Rs. 75 off with Harbour Bank net banking");
		Activity summary = apply(offers, "");
		// 350 - 75 = 275.
		assertTrue(AppDriver.screen(summary).contains("-Rs. 75.00 | Rs. 75 off with Harbour Bank net banking | Rs. 275.00"));
		AppDriver.tap(summary, "Proceed to payment");
		Activity banks = AppDriver.follow(summary);
		assertTrue(AppDriver.screen(banks).contains("Harbour Bank"));
		// Once a bank's offer is applied, other banks are dropped from the net banking list.
		assertFalse(AppDriver.screen(banks).contains("Indus Commercial Bank"));
	}

	@Test
	public void aFreeOrderIsConfirmedWithoutPayment() throws Exception {
		Activity free = offers("Cash Cards", "D1");
		AppDriver.tap(free, "Have a promo code?");
		Activity paid = apply(free, "FREESHOW");
		// FREESHOW takes the whole Rs. 350.00, and the summary then shows Pay Now in place of the
		// payment method choice.
		assertTrue(AppDriver.screen(paid), AppDriver.screen(paid).contains("-Rs. 350.00 | Free show | Rs. 0.00 | Pay Now"));
		AppDriver.tap(paid, "Pay Now");
		// peek leaves the start in the queue while waiting; getNext then takes it for the assert.
		AppDriver.waitFor(() -> shadowOf(paid).peekNextStartedActivity().getComponent().getClassName().endsWith("AllDoneActivity"));
		assertEquals(AllDoneActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
	}

	/** From the app's start to the offers for a payment option, booking {@code seat} and the seat next to it. */
	static Activity offers(String option, String seat) throws Exception {
		Activity summary = SeatsTest.book(SeatsTest.seatMap(SeatsTest.quantity(ADULT_FILM, LOWER_PAREL, "11:15")), seat);
		AppDriver.tap(summary, "Select a payment method");
		Activity options = AppDriver.follow(summary);
		AppDriver.waitFor(() -> AppDriver.screen(options).contains(option));
		AppDriver.tap(options, option);
		Activity offers = AppDriver.follow(options);
		AppDriver.waitFor(() -> AppDriver.screen(offers).contains("Have a promo code?"));
		return offers;
	}

	/** Applies the open offer with {@code text} and returns the order summary it leads back to. */
	static Activity apply(Activity offers, String text) throws Exception {
		((EditText) offers.findViewById(R.id.edtOfferText)).setText(text);
		AppDriver.tap(offers, "APPLY");
		// The peek is repeated because the first call only shows a start is queued; the second
		// checks that it is the order summary.
		AppDriver.waitFor(() -> shadowOf(offers).peekNextStartedActivityForResult() != null
				&& shadowOf(offers).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("OrderSummaryActivity"));
		Activity summary = AppDriver.follow(offers);
		// The handling-fees line shows the summary's breakdown has loaded.
		AppDriver.waitFor(() -> AppDriver.screen(summary).contains("Internet handling fees"));
		return summary;
	}

	/** Signs a new member up as the app's sign-up does, stores the member as it does, and saves a Visa card. */
	static void signInWithSavedVisa(Activity context) throws Exception {
		// A fresh nanoTime-based email signs up a new member on every run; the first strData entry
		// holds the member's fields.
		JSONObject user = SeatsTest.trans(context, "", "0", "MOBSIGNIN", "", "0", "", "", "", "secret123", "", "", "",
				"|EMAIL=asha" + System.nanoTime() + "@members.example|FIRSTNAME=Asha|LASTNAME=Rao|MOBILENO=9820098200|")
				.getJSONArray("strData").getJSONObject(0);
		BMSPreferences preferences = new BMSPreferences(context);
		// These are the preference fields the code reads when it treats the member as signed in;
		// the logged-in flag is set once they are all stored.
		preferences.setMember_id(user.getString("MEMBERID"));
		preferences.setMember_lsid(user.getString("LSID"));
		preferences.setMember_email(user.getString("MEMBEREMAIL"));
		preferences.setMember_mobile_no(user.getString("MOBILE"));
		preferences.setMember_sequence(user.getString("SEQUENCE"));
		preferences.setLoggedIn(true);
		// Saves a card for the member just created, using the member id and LSID that sign-up
		// returned.
		SeatsTest.trans(context, "", "0", "SAVEMYPAYMENTDETAILS", user.getString("MEMBERID"), user.getString("LSID"), "0", "", "CD",
				"|CARDNO=4111111111111111|EXPIRY=203012|CARDTYPE=VISA|NAME=Asha Rao|");
	}
}
