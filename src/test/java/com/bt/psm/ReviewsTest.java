/*
 * Drives the app end to end through the static AppDriver helpers, checking what each screen shows,
 * to cover reading and writing movie reviews, paging through user reviews, and the write-review
 * prompt that fires after a booked show. Each test starts from the home screen or from a screen
 * launched with a built intent, then taps and follows into the screens that open. The booking
 * server is reached through serve, via book, doTrans and json, which build its request forms and
 * parse its JSON answers. SearchTest also calls book. texts reads dialogs the way screen reads
 * activities.
 */
package com.bt.psm;

import static com.bt.psm.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.psm.activities.AllDoneActivity;
import com.bt.psm.activities.ReviewListActivity;
import com.bt.psm.activities.WriteReviewNotificationDialogActivity;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.BookingInfoTrans;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reviews of a movie, writing one; the write-review prompt after the show. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

	/**
	 * At 74 characters this passes the 50-character minimum that the shorter text fails, and the
	 * user list must later show it word for word.
	 */
	private static final String REVIEW = "Too slow for me: the train never leaves the station and the songs drag on.";

	/** A fresh app process starts the reviews screen's shared paging at the first page. */
	@Before
	public void freshProcess() {
		// These fields are static, so they outlive each activity and each test in the same
		// process; without this reset, one test's paging would carry into the next.
		ReviewListActivity.pageNum = 1;
		ReviewListActivity.totalPages = 0;
	}

	@Test
	public void readCriticAndUserReviewsThenWriteOne() throws Exception {
		Activity home = home("Mumbai");
		tap(home, "The Monsoon Express");
		Activity details = follow(home);
		// These figures are the baseline: after one more review, the restart at the end of this
		// test expects 82 and 13.
		assertTrue(waitFor(() -> screen(details).contains("THE MONSOON EXPRESS | 87 | % | Critic reviews | 2 | User reviews | 12")));
		tap(details, "Critic reviews");
		Activity reviews = follow(details);
		assertTrue(waitFor(() -> screen(reviews).contains("CRITICS REVIEWS | THE MONSOON EXPRESS")
				&& screen(reviews).contains("Meera Kulkarni | A gentle, rain-soaked romance")));
		// A row recycled for the next review shows that review's hearts (80: four full) and opens its article.
		ListView critics = reviews.findViewById(R.id.crt_reviews_list);
		// Passing row 0's view as the convertView for row 1 makes the adapter reuse it. That
		// proves row binding overwrites the earlier hearts and click target instead of keeping
		// them.
		View recycled = critics.getAdapter().getView(1, critics.getAdapter().getView(0, null, critics), critics);
		ViewGroup hearts = recycled.findViewById(R.id.ratings_heart);
		assertEquals(5, hearts.getChildCount());
		// Index 3 is the fourth of the five hearts.
		assertEquals(R.drawable.heart_full, shadowOf(((ImageView) hearts.getChildAt(3)).getDrawable()).getCreatedFromResId());
		recycled.performClick();
		// The click only records a started-for-result intent on the shadow; nothing is followed
		// here, so the tap below opens the article that is checked.
		assertTrue(shadowOf(reviews).getNextStartedActivityForResult().intent.getStringExtra("URL").endsWith("/pages/critic-ET00001-1"));
		tap(reviews, "Meera Kulkarni");
		Activity article = follow(reviews);
		assertTrue(screen(article).contains("MEERA KULKARNI"));
		assertTrue(article.getIntent().getStringExtra("URL").endsWith("/pages/critic-ET00001-1"));
		// returnResult hands the article's result back to the reviews screen so that screen
		// resumes for the next tap.
		article.onBackPressed();
		returnResult(reviews, article);

		// The user list is a tab of the same activity, so no follow is needed.
		tap(reviews, "User reviews");
		assertTrue(waitFor(() -> screen(reviews).contains("USER REVIEWS | THE MONSOON EXPRESS")
				&& screen(reviews).contains("Farah K | 3 days ago | ROCKING | Watch it in the rain season!")));
		// The write action first asks for a login; confirming it leads to the rating dialog.
		reviews.findViewById(R.id.rightMenu).performClick();
		Dialog fConnect = ShadowDialog.getLatestDialog();
		assertTrue(texts(fConnect).contains("Need fConnect"));
		fConnect.findViewById(R.id.yes_bt).performClick();
		assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains("The Monsoon Express | how was it?")));
		Dialog rate = ShadowDialog.getLatestDialog();
		// The lowest heart, which the user list later labels FALTU.
		rate.findViewById(R.id.ratingHeart1).performClick();
		rate.findViewById(R.id.btnWriteReview).performClick();
		((EditText) rate.findViewById(R.id.editTextWriteReviewDialog)).setText("Too slow.");
		// "Too slow." is under 50 characters, so the submit is refused with an error dialog and
		// the rating dialog stays open.
		rate.findViewById(R.id.btnSubmitReview).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Please enter atleast 50 characters for the review."));
		// Closing the error returns to the still-open rating dialog for the second submit.
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) rate.findViewById(R.id.editTextWriteReviewDialog)).setText(REVIEW);
		rate.findViewById(R.id.btnSubmitReview).performClick();
		assertTrue(waitFor(() -> !rate.isShowing()));
		assertEquals("Thank you for rating The Monsoon Express.", ShadowToast.getTextOfLatestToast());

		// The server takes one review per member and event: a second try is refused.
		reviews.findViewById(R.id.rightMenu).performClick();
		// Asking again after the successful submit brings a refusal instead of the rating dialog.
		assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains("Already rated this movie")));

		reviews.onBackPressed();
		tap(details, "User reviews");
		Activity again = follow(details);
		// The new review appears first, under the Facebook name and "just now".
		assertTrue(waitFor(() -> screen(again).contains("Facebook | just now | FALTU | " + REVIEW)));
		again.onBackPressed();
		// The app started again shows the movie's new rating (the driver follows only what this start asks for).
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		Activity restart = home("Mumbai");
		tap(restart, "The Monsoon Express");
		Activity rated = follow(restart);
		// One lowest-heart review moves the score from 87 to 82 and the user count from 12 to 13.
		assertTrue(waitFor(() -> screen(rated).contains("THE MONSOON EXPRESS | 82 | % | Critic reviews | 2 | User reviews | 13")));
	}

	@Test
	public void userReviewsLoadTheNextPageAtTheEndOfTheList() throws Exception {
		Activity home = home("Mumbai");
		tap(home, "The Monsoon Express");
		Activity details = follow(home);
		waitFor(() -> screen(details).contains("User reviews"));
		tap(details, "User reviews");
		Activity reviews = follow(details);
		ListView list = reviews.findViewById(R.id.reviews_list);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// The first page holds 10 reviews; footer views are excluded because the adapter counts
		// them too.
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Selecting the last row scrolls to the end of the list, which asks for the next page.
		list.setSelection(list.getCount() - 1);
		// 12 is the movie's user-review count shown on the details screen, so both pages have
		// arrived.
		assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= 12));
		list.setSelection(list.getCount() - 1);
		// A second scroll to the end with no pages left must load nothing; idle runs whatever that
		// scroll queued before the checks.
		idle();
		assertTrue(screen(reviews).endsWith("Tom F | 15 days ago | ROCKING | Slow start, warm ending. | PSM Tickets"));
		// With no more pages, the loading footer is removed.
		assertEquals(0, list.getFooterViewsCount());
		reviews.onBackPressed();
	}

	@Test
	public void promptAfterTheShowLeadsToWritingAReview() throws Exception {
		String trans = book("CT00001", true);
		// %7C and %3D are the URL encodings of | and =, so the query carries |TRANSID=<id>|.
		JSONObject info = json("/getJsonData.aspx?strCommand=GETBOOKINGINFOEX&strData=%7CTRANSID%3D" + trans + "%7C");
		BookingInfo bookingInfo = new Gson().fromJson(info.getJSONObject("BookMyShow").toString(), BookingInfo.class);
		// The details request also needs the booking id, taken from the first summary entry of the
		// booking info.
		JSONObject details = json("/getJsonData.aspx?strCommand=GETBOOKINGDETAILSEX&strData=%7CTRANSID%3D" + trans
				+ "%7CBOOKINGID%3D" + bookingInfo.getArlSummary().get(0).getBooking_strId() + "%7C");
		// The payment page's callback hands the paid booking to the done screen.
		Activity done = start(AllDoneActivity.class, new Intent().putExtra("BOOKINGINFO", bookingInfo)
				.putExtra("BOOKINGTRANSINFO", new Gson().fromJson(details.getJSONObject("BookMyShow").toString(), BookingInfoTrans.class)));
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) done.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		// The done screen schedules two alarms 14,400,000 ms (4 × 60 × 60 × 1000) apart; the later
		// one, at index 1, is the review prompt.
		assertEquals(2, alarms.size());
		assertEquals(4 * 60 * 60 * 1000, alarms.get(1).triggerAtTime - alarms.get(0).triggerAtTime);

		// Hours later the app is in the background and the alarm goes off.
		topTask("com.android.launcher");
		alarms.get(1).operation.send();
		idle();
		Notification prompt = shadowOf((NotificationManager) done.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("Rhythm of the Coast Live", shadowOf(prompt).getContentText());

		assertEquals(WriteReviewNotificationDialogActivity.class.getName(), shadowOf(prompt.contentIntent).getSavedIntent().getComponent().getClassName());

		// With a screen of the app on top the alarm opens the same prompt at once, without a notification.
		Activity home = home("Mumbai");
		topTask(home.getPackageName());
		alarms.get(1).operation.send();
		idle();
		// Still 1: the earlier notification, with no new one posted.
		assertEquals(1, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(WriteReviewNotificationDialogActivity.class.getName(), open.getComponent().getClassName());
		// The captured intent is started by hand, because the driver does not follow it on its
		// own.
		Activity dialog = start(WriteReviewNotificationDialogActivity.class, open);
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Login with your facebook account to continue rating."));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
		Activity reviews = follow(dialog);
		assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains("Rhythm of the Coast Live | how was it?")));
		assertTrue(screen(reviews).contains("USER REVIEWS | RHYTHM OF THE COAST LIVE"));
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.ratingHeart5).performClick();
		rate.findViewById(R.id.btnWriteReview).performClick();
		((EditText) rate.findViewById(R.id.editTextWriteReviewDialog)).setText("The whole arena sang along to every song; the best evening out in a long time.");
		rate.findViewById(R.id.btnSubmitReview).performClick();
		assertTrue(waitFor(() -> !rate.isShowing()));
		assertEquals("Thank you for rating Rhythm of the Coast Live.", ShadowToast.getTextOfLatestToast());
		reviews.onBackPressed();
	}

	/**
	 * Books one ticket of the event's first show in its first category as the web booking page
	 * does (INITTRANS, ADDSEATS) and, when {@code paid}, pays it through the payment page; gives
	 * the transaction id.
	 */
	static String book(String event, boolean paid) throws Exception {
		JSONObject venue = json("/getData.aspx?cmd=GETALLDETAILSBYEVT&cc=PSSM&ec=" + event + "&f=json")
				.getJSONObject("BookMyShow").getJSONArray("arrVenues").getJSONObject(0);
		JSONObject show = venue.getJSONArray("arrShowDates").getJSONObject(0).getJSONArray("arrShowTimes").getJSONObject(0);
		String code = venue.getString("VenueCode");
		// Transaction id "0" asks INITTRANS for a new transaction, whose id the later commands
		// reuse.
		String trans = doTrans(code, "0", "INITTRANS").getJSONArray("strData").getJSONObject(0).getString("TRANSACTIONID");
		// ADDSEATS takes the session, the first category's price code and the seat count, here
		// one.
		doTrans(code, trans, "ADDSEATS", show.getString("SessionId"), show.getJSONArray("arrCategory").getJSONObject(0).getString("PriceCode"), "1");
		if (paid) {
			// The try/finally turns approval off again even if the payment request throws, so no
			// later payment is approved by leftover state.
			bookingserver.PaymentHandler.setPaymentApproved(true);
			try {
				serve("/payserv/doPGPost.aspx", "strAppCode=ANDPSS&lngTransId=" + trans
						+ "&strPaymentString=|TYPE=CARD|CARDNO=4111111111111111|EXPIRY=209912|CVV=123|&strBookingAlert=|EMAIL=ana@mail.example|MOBILE=9800000000|");
			} finally {
				bookingserver.PaymentHandler.setPaymentApproved(false);
			}
		}
		return trans;
	}

	private static JSONObject doTrans(String venue, String trans, String command, String... params) throws Exception {
		// Extra params become strParam1, strParam2 and so on in order; ADDSEATS sends session as
		// 1, price code as 2 and count as 3.
		String form = "strAppCode=ANDPSS&strVenueCode=" + venue + "&lngTransactionIdentifier=" + trans + "&strCommand=" + command;
		for (int i = 0; i < params.length; i++) {
			form += "&strParam" + (i + 1) + "=" + params[i];
		}
		return json("/doTrans.aspx", form + "&strFormat=json").getJSONObject("BookMyShow");
	}

	private static JSONObject json(String pathAndQuery, String... body) throws Exception {
		// The optional body is passed on unchanged; with none, the request goes out without a
		// form.
		return new JSONObject(serve(pathAndQuery, body));
	}

	/** The texts a person sees in a dialog. */
	static String texts(Dialog dialog) {
		StringBuilder out = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	/**
	 * A view that is not visible is skipped along with all its children, even visible ones. Text
	 * views are read depth-first in child order, each prefixed by " | ", so the result starts with
	 * a separator and contains checks can match neighbouring texts as "A | B".
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
