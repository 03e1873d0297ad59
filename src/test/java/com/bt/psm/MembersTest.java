/*
 * Drives the app under Robolectric through the member flows and checks the results both on screen
 * and against the booking server that AppDriver provides. Tests start from AppDriver.home, tap
 * visible text, follow the activities the app starts, and poll with waitFor until asynchronous
 * screen or server state settles. The step helpers chain together: signUp starts the mobile
 * prompt, follows it to the home screen and opens the You tab. The server helpers send commands
 * straight to the server through doTrans and call, which creates the bookings and saved payments
 * that the screens then show.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bt.psm.activities.PromptMobileActivity;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.utils.BMSPreferences;

import bookingserver.PaymentHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Members: sign-in, sign-up, settings and sign-out, profile and password, saved payments. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	@Test
	public void facebookSignInOnTheYouTab() throws Exception {
		Activity home = youTab();
		assertTrue(screen(home).contains("No tickets yet"));
		// The sign-in control does not connect at once; it first shows a confirmation dialog, and
		// only its yes button starts the sign-in.
		tap(home, "Sign in with Facebook");
		assertEquals("Login with your facebook account to continue rating.", dialogText(R.id.message));
		assertEquals("fConnect", dialogText(R.id.yes_bt));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
		// Sign-in finishes asynchronously, so the test polls for the member label. Only after that
		// label appears are the stored login flag and the visible refresh action item checked.
		assertTrue(waitFor(() -> screen(home).contains("FACEBOOK MEMBER")));
		assertTrue(new BMSPreferences(home).is_f_connect_login());
		assertEquals(View.VISIBLE, refresh(home).getVisibility());
	}

	@Test
	public void mobileSignUpAndItsRefusals() throws Exception {
		// home runs first so the app has its city and start-up state. Sign-up's mobile step is
		// then started directly, because no screen leads to it.
		home("Mumbai");
		Activity prompt = prompt("test.user@members.example", "wrongpass");
		// A five-digit number fails the ten-digit check inside the app, so the dialog is already
		// showing without any wait.
		done(prompt, "12345");
		assertEquals("Please enter a valid 10 digit mobile number.", dialogText(R.id.message));
		// A valid number passes the local check and goes to the server. The server's refusal
		// arrives later, which is why this step polls, and nothing is stored as logged in.
		done(prompt, "9812345678");
		assertTrue(waitFor(() -> "This email address is already registered and the password does not match.".equals(dialogText(R.id.message))));
		assertFalse(new BMSPreferences(prompt).isLoggedIn());

		// A fresh random address is accepted. The name shown is the upper-cased first and last
		// names that prompt put in the intent extras.
		Activity home = signUp(newEmail(), "secret123");
		assertTrue(screen(home).contains("ASHA RAO"));
	}

	@Test
	public void editProfile() throws Exception {
		home("Mumbai");
		Activity home = signUp(newEmail(), "secret123");
		tap(home, "ASHA RAO");
		Activity edit = follow(home);
		((EditText) edit.findViewById(R.id.edtFirstName)).setText("Meera");
		((EditText) edit.findViewById(R.id.edtMobileNo)).setText("98123");
		// The five-digit number is refused by the same ten-digit rule used at sign-up, before
		// anything is saved.
		save(edit);
		assertEquals("Please enter a valid 10 digit mobile number.", dialogText(R.id.message));
		((EditText) edit.findViewById(R.id.edtMobileNo)).setText("9812300000");
		save(edit);
		assertTrue(waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast())));
		// Going back finishes the editor. Its result only reaches the home screen once
		// returnResult delivers it, and that is what makes home show the new first name.
		edit.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		returnResult(home, edit);
		assertTrue(screen(home).contains("MEERA RAO"));
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		// The address is kept so the server can be asked directly later whether the new password
		// works.
		String email = newEmail();
		home("Mumbai");
		Activity home = signUp(email, "secret123");
		tap(home, "ASHA RAO");
		Activity edit = follow(home);
		tap(edit, "Change password");
		Activity change = follow(edit);
		// A wrong current password is refused by the server, not by the form, so the dialog is
		// polled for.
		passwords(change, "notmine1", "newpass456");
		assertTrue(waitFor(() -> "The current password is not correct.".equals(dialogText(R.id.message))));
		passwords(change, "secret123", "newpass456");
		assertTrue(waitFor(change::isFinishing));
		assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
		// The new password must not appear as a plain value anywhere in the app's preference file.
		assertFalse(change.getSharedPreferences("BMS_PREFS", Context.MODE_PRIVATE).getAll().containsValue("newpass456"));
		// A direct MOBSIGNIN with the new password succeeds, which proves the server holds the
		// change. The password travels as strParam6 and the email block as strParam10.
		assertTrue(doTrans("", "0", "MOBSIGNIN", "", "0", "", "", "", "newpass456", "", "", "", "|EMAIL=" + email + "|")
				.contains("\"blnSuccess\":\"true\""));
	}

	@Test
	public void settingsAndSignOut() throws Exception {
		Activity home = youTab();
		signInWithFacebook(home);
		BMSPreferences prefs = new BMSPreferences(home);
		// The id and session are read before sign-out clears them, because the server checks after
		// sign-out still need both.
		String id = prefs.getMember_id(), lsid = prefs.getMember_lsid();
		// The booking is made on the server for this member; the refresh action then pulls it into
		// the You tab.
		book(id);
		refresh(home).performClick();
		assertTrue(waitFor(() -> screen(home).contains("Hasya Sandhya")));

		home.getActionBar().getCustomView().findViewById(R.id.rightMenu).performClick();
		Activity settings = follow(home);
		tap(settings, "Terms of Service");
		// Each settings row starts an outside or web activity. getNextStartedActivity takes the
		// started intents in order, so each check reads the intent from the tap just before it.
		Intent terms = shadowOf(settings).getNextStartedActivity();
		assertEquals(settings.getString(R.string.terms_url), terms.getStringExtra("URL"));
		tap(settings, "Call us");
		assertEquals("tel:02200000000", shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, "Email us");
		// Email us wraps the mail intent in a chooser, so the address is read from the inner
		// intent under EXTRA_INTENT.
		Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@feedback.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		tap(settings, "Write a review");
		assertEquals("market://details?id=com.bt.psm", shadowOf(settings).getNextStartedActivity().getDataString());
		tap(settings, "Spread the word");
		assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());

		tap(settings, "LOGOUT");
		assertEquals("Are you sure you want to logout?", dialogText(R.id.message));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
		// Confirming logout finishes settings and clears the login and the local tickets right
		// away. The server's sign-out arrives later, so sessionEnded is polled.
		assertTrue(settings.isFinishing());
		assertFalse(prefs.isLoggedIn());
		assertTrue(new TicketTableAdapter(home).fetchAllTickets().isEmpty());
		assertTrue(waitFor(() -> sessionEnded(id, lsid)));
		returnResult(home, settings);
		assertTrue(waitFor(() -> screen(home).contains("Sign in with Facebook") && !screen(home).contains("Hasya Sandhya")));

		// Signing in again on the same device is the same Facebook account: the same member and their tickets.
		signInWithFacebook(home);
		// The member id matches the one from before sign-out, so the tickets booked for it come
		// back on refresh.
		assertEquals(id, prefs.getMember_id());
		refresh(home).performClick();
		assertTrue(waitFor(() -> screen(home).contains("Hasya Sandhya")));
	}

	@Test
	public void savedPaymentMethodsListAndRemove() throws Exception {
		Activity home = youTab();
		signInWithFacebook(home);
		BMSPreferences prefs = new BMSPreferences(home);
		String id = prefs.getMember_id(), lsid = prefs.getMember_lsid();
		// A card is saved for the member directly on the server, without going through the app.
		doTrans("", "0", "SAVEMYPAYMENTDETAILS", id, lsid, "0", "", "CD", "|CARDNO=4111111111111111|EXPIRY=202912|CARDTYPE=VISA|NAME=Asha Rao|");
		String trans = holdOneSeat();
		// The approval flag is static and shared with any later test, so finally turns it off even
		// if the post throws.
		PaymentHandler.setPaymentApproved(true);
		try {
			// Paying for the held seat with net banking and MPAY=Y makes the server save the bank
			// as a second payment method beside the card.
			call("/payserv/doPGPost.aspx", "strAppCode=ANDPSS&lngTransId=" + trans + "&strBookingAlert=|EMAIL=asha@members.example|MOBILE=9812345678|"
					+ "&strPaymentString=|TYPE=NB|BANKID=HARB|ITEMCODE=1001|MPAY=Y|MPID=0|MPAYTYPE=NB|MPTYPECODE=HARB|MPAYDESC=Harbour Bank|MEMBERID="
					+ id + "|LSID=" + lsid + "|");
		} finally {
			PaymentHandler.setPaymentApproved(false);
		}

		tap(home, "QuikPay");
		Activity quikpay = follow(home);
		assertTrue(waitFor(() -> screen(quikpay).contains("Harbour Bank")));
		assertTrue(screen(quikpay).contains("VISA card of Asha Rao | xxxx-xxxx-xxxx-1111"));
		// The Delete that tap finds is the bank's, as the next checks show: the bank disappears
		// and the card stays.
		tap(quikpay, "Delete");
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
		assertTrue(waitFor(() -> !screen(quikpay).contains("Harbour Bank")));
		assertEquals("Your net banking option has been deleted successfully!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen(quikpay).contains("VISA card of Asha Rao"));
	}

	// ------------------------------------------------------------------ steps

	/** The app from its start to the You tab. */
	static Activity youTab() throws Exception {
		Activity home = home("Mumbai");
		tap(home, "YOU");
		// The wait's result is not checked here; callers check the screen themselves afterwards.
		waitFor(() -> screen(home).contains("Purchase history"));
		return home;
	}

	/** Signs in on the You tab through its sign-in control and the Facebook dialog. */
	static void signInWithFacebook(Activity home) {
		tap(home, "Sign in with Facebook");
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
		waitFor(() -> screen(home).contains("FACEBOOK MEMBER"));
	}

	static View refresh(Activity home) {
		// The refresh control is the second right-hand item of the home action bar; the first
		// opens settings.
		return home.getActionBar().getCustomView().findViewById(R.id.rightMenu2);
	}

	/** The mobile-number step of sign-up, started from its Intent (no screen of the app starts it). */
	static Activity prompt(String email, String password) {
		// The extras carry the names, address and password that the earlier sign-up form would
		// have passed on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromptMobileActivity.class).putExtra("FirstName", "Asha")
				.putExtra("LastName", "Rao").putExtra("EmailId", email).putExtra("Password", password);
		return start(PromptMobileActivity.class, intent);
	}

	static void done(Activity prompt, String mobile) {
		((EditText) prompt.findViewById(R.id.edtMobile)).setText(mobile);
		tap(prompt, "Done");
	}

	/** Signs up a new member and returns the home screen the app opens, on its You tab. */
	static Activity signUp(String email, String password) throws Exception {
		Activity prompt = prompt(email, password);
		done(prompt, "9812345678");
		// Done sends the sign-up to the server. The prompt starts the home screen for a result
		// only after the server replies, so the test waits for that intent before following it.
		waitFor(() -> shadowOf(prompt).peekNextStartedActivityForResult() != null);
		Activity home = follow(prompt);
		// Waiting for the Tickets list's Book buttons makes sure the home screen has loaded before
		// the tab is switched.
		waitFor(() -> screen(home).contains("Book"));
		tap(home, "YOU");
		waitFor(() -> screen(home).contains("ASHA RAO"));
		return home;
	}

	/** Taps the screen's action item, then lets its delayed work run. */
	static void save(Activity edit) {
		tap(edit, "SAVE");
		// idleFor moves the main looper's clock forward one second, so work the screen posted with
		// a delay runs before any checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void passwords(Activity change, String old, String fresh) {
		((EditText) change.findViewById(R.id.oldPassword)).setText(old);
		((EditText) change.findViewById(R.id.newPassword)).setText(fresh);
		((EditText) change.findViewById(R.id.confirmPassword)).setText(fresh);
		// The change-password screen submits through its own rightMenu view, not through a
		// labelled button.
		change.findViewById(R.id.rightMenu).performClick();
	}

	static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog or no such view. Callers compare with
		// "text".equals(...), so a missing dialog gives false instead of throwing.
		View v = d == null ? null : d.findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static String newEmail() {
		// Eight hex characters of a random UUID give each run a new address, so sign-up never
		// meets an address that is already registered.
		return "m" + UUID.randomUUID().toString().substring(0, 8) + "@members.example";
	}

	// ------------------------------------------------------------------ server

	/** A request to the booking server: GET without form, else POST of the form. */
	static String call(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(boot().baseUrl() + path).openConnection();
		// With a null form, doOutput stays false and the request is a GET. Writing a body makes
		// HttpURLConnection send a POST.
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an HTTP error status, so server failures surface as exceptions;
		// sessionEnded turns those into false.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String doTrans(String venue, String trans, String command, String... p) throws Exception {
		// Venue, transaction and command go out as given. Each extra value is URL-encoded as
		// strParam1, strParam2 and so on, because they contain '|' and '='. For example, ADDSEATS
		// with "12" and "GEN" adds &strParam1=12&strParam2=GEN.
		StringBuilder form = new StringBuilder("strAppCode=ANDPSS&strFormat=json&strVenueCode=" + venue
				+ "&lngTransactionIdentifier=" + trans + "&strCommand=" + command);
		for (int i = 0; i < p.length; i++)
			form.append("&strParam").append(i + 1).append('=').append(URLEncoder.encode(p[i], "UTF-8"));
		return call("/doTrans.aspx", form.toString());
	}

	/** True once the server refuses the member's session (SIGNOUT has arrived). */
	static boolean sessionEnded(String id, String lsid) {
		try {
			// Listing saved payments is used only as a probe: once the server has ended the
			// session, the reply names the expired session.
			return doTrans("", "0", "LISTMYPAYMENTDETAILS", id, lsid).contains("Your session has expired");
		} catch (Exception e) {
			return false;
		}
	}

	static String first(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Returns the first capture group of the first match, or null when there is none. Callers
		// pass the result on without checking it.
		return m.find() ? m.group(1) : null;
	}

	/** A transaction holding one place of a show tomorrow, through the server's own commands. */
	static String holdOneSeat() throws Exception {
		// BASIC_ISO_DATE writes tomorrow as eight digits, year then month then day, with no
		// separators, as the dc parameter expects.
		String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
		String session = first("\"SessionId\":\"(\\d+)\"",
				call("/getData.aspx?cmd=GETSHOWTIMESBYEVENTANDVENUE&f=json&vc=CAMH&ec=PL00002&dc=" + day, null));
		// INITTRANS opens a transaction. ADDSEATS then adds one GEN place to the first session
		// listed for tomorrow.
		String trans = first("\"TRANSACTIONID\":\"(\\d+)\"", doTrans("CAMH", "0", "INITTRANS"));
		doTrans("CAMH", trans, "ADDSEATS", session, "GEN", "1", "");
		return trans;
	}

	/** A free booking for the member (promo FREESHOW, then COMMITTRANS naming the member); its booking id. */
	static String book(String memberId) throws Exception {
		String trans = holdOneSeat();
		// The promotion code is set before commit. COMMITTRANS's member field ties the booking to
		// the member, and the booking id is null if the reply has none.
		doTrans("CAMH", trans, "SETPROMOTIONCODE", "FREESHOW");
		return first("\"BOOKINGID\":\"(\\w+)\"", doTrans("CAMH", trans, "COMMITTRANS", "",
				"|EMAIL=member@members.example|MOBILE=9812345678|MEMBER=" + memberId + "|LSID=|AUTOREG=N|"));
	}
}
