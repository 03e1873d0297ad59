package com.bt.psm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import com.bt.psm.activities.AllDoneActivity;
import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.TicketDetailActivity;
import com.bt.psm.activities.WebEventActivity;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** The OS jobs: ticket reminder, re-arm on boot, GCM push, scheduled in-app notifications, install referrer. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static final String LAUNCHER = "com.android.launcher";
	private static final long HOUR = 3600000;

	/** The alarm AllDone sets an hour before the show posts a notification that opens the ticket. */
	@Test
	public void ticketReminder() throws Exception {
		AppDriver.boot();
		JsonObject session = firstSession("ET00001", "MUMBAI");
		ScheduledAlarm alarm = bookAndGetReminder(session);
		long show = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(s(session, "date") + s(session, "ShowTimeNumeric")).getTime();
		assertEquals(show - HOUR, alarm.triggerAtTime);

		AppDriver.topTask(LAUNCHER);
		fire(alarm);
		assertEquals("The Monsoon Express " + s(session, "ShowTimeDisplay").replace(" ", ""), onlyNotificationText());
		String ticket = AppDriver.screen(tapNotification());
		assertTrue(ticket, ticket.startsWith("[TicketDetailActivity]") && ticket.contains("The Monsoon Express"));
	}

	/** The reminder with the app on screen: no notification; the home screen's dialog leads to the ticket. */
	@Test
	public void ticketReminderInApp() throws Exception {
		AppDriver.boot();
		ScheduledAlarm alarm = bookAndGetReminder(firstSession("ET00001", "MUMBAI"));
		Activity home = AppDriver.home("Mumbai");
		AppDriver.topTask(app.getPackageName());
		fire(alarm);
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(dialogText().contains("The Monsoon Express"));
		Intent next = tapYes(home);
		assertEquals(TicketDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("The Monsoon Express", ((Ticket) next.getSerializableExtra("ticket")).getEvent_title());
	}

	/** After a reboot the tickets still to come get their reminder again; past shows do not. */
	@Test
	public void rearmAfterBoot() throws Exception {
		long now = System.currentTimeMillis() / 60000 * 60000;
		TicketTableAdapter tickets = new TicketTableAdapter(app);
		tickets.insertSingleTicket(ticket("Chai and Chess", now - 2 * HOUR));
		tickets.insertSingleTicket(ticket("Paper Kites", now + 26 * HOUR));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(AppDriver.waitFor(() -> !alarms().isEmpty()));
		assertEquals(1, alarms().size());
		assertEquals(now + 25 * HOUR, alarms().get(0).triggerAtTime);

		AppDriver.topTask(LAUNCHER);
		fire(alarms().get(0));
		assertTrue(onlyNotificationText().startsWith("Paper Kites "));
	}

	/** The registration id from GCM reaches the server with the token request. */
	@Test
	public void pushRegistration() throws Exception {
		StaticValues.token_id = null;
		AppDriver.home("Mumbai");
		String regId = new BMSPreferences(app).getRegistrationId();
		assertTrue(regId, regId.startsWith("YOUR_GCM_SENDER_ID:"));
		assertEquals("356938035643809|" + regId + "|Y", AppDriver.boot().device(StaticValues.token_id));
	}

	/** A web push in the background gives a notification that opens its page; a newer push replaces it. */
	@Test
	public void pushNotification() throws Exception {
		AppDriver.boot();
		AppDriver.topTask(LAUNCHER);
		push("{\"data\":{\"type\":\"web\",\"message\":\"Comedy night this Friday\",\"url\":\"http://in.tickethub.example/comedy?id=9\"}}");
		assertEquals("Comedy night this Friday", onlyNotificationText());
		push("{\"data\":{\"type\":\"web\",\"message\":\"Jazz on Sunday\",\"url\":\"http://in.tickethub.example/jazz?id=4\"}}");
		assertEquals("Jazz on Sunday", onlyNotificationText());
		assertEquals("http://in.tickethub.example/jazz?id=4&ac=ANDPSS&av=1", loadedUrl(tapNotification()));
	}

	/** In the app a native push is a dialog that opens the event; an opted-out member gets nothing. */
	@Test
	public void pushInAppAndOptOut() throws Exception {
		Activity home = AppDriver.home("Mumbai");
		String native_ = "{\"data\":{\"type\":\"native\",\"message\":\"Chai and Chess is back\",\"id\":\"ET00004\"}}";
		AppDriver.topTask(app.getPackageName());
		push(native_);
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> sent.getAction().equals("SILENT_PUSH_HANDLER")
				&& app.getPackageName().equals(sent.getPackage())));
		assertTrue(dialogText().contains("Chai and Chess is back"));
		Intent next = tapYes(home);
		assertEquals(EventDetailsFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ET00004", next.getStringExtra("SELECTED_EVENT_CODE"));

		new BMSPreferences(app).setoptedNotifications(false);
		AppDriver.topTask(LAUNCHER);
		push(native_);
		assertEquals(0, shadowOf(notifications()).size());
	}

	/** Each of the token's notifications gets its own alarm; the first fires as a notification that opens its go-push page. */
	@Test
	public void scheduledNotifications() throws Exception {
		StaticValues.token_id = null;
		// an earlier notification, 1701, was handled: it holds 701's digits but is not 701
		new BMSPreferences(app).setNotification_ID("1701");
		long start = System.currentTimeMillis();
		AppDriver.home("Mumbai");
		assertEquals(2, alarms().size());
		ScheduledAlarm first = Collections.min(alarms());
		assertTrue(first.triggerAtTime >= start + HOUR / 2 && first.triggerAtTime <= System.currentTimeMillis() + HOUR / 2);

		AppDriver.topTask(LAUNCHER);
		fire(first);
		assertEquals("Chai and Chess is now showing near you. Book your seats.", onlyNotificationText());
		String url = loadedUrl(tapNotification());
		assertEquals("http://push.example/go-push/?key=ET00004", url);
		assertTrue(page(Urls.toServer(url)).contains("<h1>Chai and Chess</h1>"));
	}

	/** A scheduled notification with the app on screen: the home screen's dialog opens the go-push page. */
	@Test
	public void scheduledNotificationInApp() throws Exception {
		StaticValues.token_id = null;
		Activity home = AppDriver.home("Mumbai");
		AppDriver.topTask(app.getPackageName());
		fire(Collections.min(alarms()));
		assertEquals(0, shadowOf(notifications()).size());
		assertTrue(dialogText().contains("Chai and Chess is now showing near you."));
		Intent next = tapYes(home);
		assertEquals(WebEventActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://in.tickethub.example/go-push/?key=ET00004", next.getStringExtra("URL"));
	}

	/** The install referrer reaches analytics. */
	@Test
	public void installReferrer() {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=partner&utm_campaign=monsoon"));
		AppDriver.idle();
		assertEquals("utm_source=partner&utm_campaign=monsoon", CampaignTrackingReceiver.lastReferrer);
	}

	// ------------------------------------------------------------------ the system's part

	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The alarm goes off: the system sends the broadcast its PendingIntent holds. */
	private void fire(ScheduledAlarm alarm) {
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		AppDriver.idle();
	}

	/** AllDone gets the booking info the payment screens hand it and sets the ticket's reminder. */
	private ScheduledAlarm bookAndGetReminder(JsonObject session) throws Exception {
		AppDriver.start(AllDoneActivity.class, new Intent(app, AllDoneActivity.class)
				.putExtra("BOOKINGINFO", book(session)).putExtra("EVENTTYPE", "MT"));
		for (ScheduledAlarm a : alarms()) {
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(TicketNotificationAlarmReceiver.class.getName())) {
				return a;
			}
		}
		throw new AssertionError("no ticket reminder");
	}

	/** GCM delivers a message: the manifest's receiver hands it to the service, which the system runs. */
	private void push(String data) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("from", "YOUR_GCM_SENDER_ID").putExtra("data", data));
		AppDriver.idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
		AppDriver.idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private String onlyNotificationText() {
		List<Notification> all = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, all.size());
		return String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Taps the notification: starts the screen its PendingIntent opens. */
	private Activity tapNotification() throws Exception {
		shadowOf(notifications()).getAllNotifications().get(0).contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		return AppDriver.start(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap);
	}

	private static String dialogText() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " | ";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	/** Taps the dialog's positive button; the screen it asks the activity to start. */
	private static Intent tapYes(Activity activity) {
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String loadedUrl(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	/** A ticket as AllDone stores it, for a show at the given time. */
	private static Ticket ticket(String title, long show) {
		String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(show);
		String time = new SimpleDateFormat("hh:mma", Locale.US).format(show);
		return new Ticket("5000009", "PSMB9", title, "Starlight Cinemas: Juhu", "1", "GOLD-G1", "220.00", "25.00", "0.00", "0.00", "0",
				"", "Y", "Y", "N", "245.00", "245.00", date, time, date + " @ " + time, "Y", "", "MT", "PSMB9", "PSMB9");
	}

	// ------------------------------------------------------------------ a booking on the server

	/** The first show of the event in the sub-region, with its "date" code and "venue". */
	private static JsonObject firstSession(String event, String subRegion) throws Exception {
		JsonObject day = server("getData.aspx?cmd=GETVENUESHOWTIMESBYEVENT&f=json&cc=PSSM&ec=" + event + "&sr=" + subRegion, null)
				.getAsJsonArray("arrShowTimes").get(0).getAsJsonObject();
		JsonObject venue = day.getAsJsonArray("arrVenues").get(0).getAsJsonObject();
		JsonObject session = venue.getAsJsonArray("arrShowTimes").get(0).getAsJsonObject();
		session.addProperty("date", s(day, "ShowDateCode"));
		session.addProperty("venue", s(venue, "VenueCode"));
		return session;
	}

	/** One ticket of the session held on the server (INITTRANS, ADDSEATS): its GETBOOKINGINFOEX booking info. */
	private static BookingInfo book(JsonObject session) throws Exception {
		String venue = s(session, "venue");
		String trans = s(server("doTrans.aspx", "strCommand=INITTRANS&strVenueCode=" + venue + "&lngTransactionIdentifier=0")
				.getAsJsonArray("strData").get(0).getAsJsonObject(), "TRANSACTIONID");
		server("doTrans.aspx", "strCommand=ADDSEATS&strVenueCode=" + venue + "&lngTransactionIdentifier=" + trans + "&strParam1="
				+ s(session, "SessionId") + "&strParam2=" + s(session.getAsJsonArray("arrCategory").get(0).getAsJsonObject(), "PriceCode")
				+ "&strParam3=1");
		return new Gson().fromJson(server("getJsonData.aspx?strCommand=GETBOOKINGINFOEX&strData=%7CTRANSID%3D" + trans + "%7C", null),
				BookingInfo.class);
	}

	private static String s(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private static String page(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** GET (form null) or POST to the booking server; the "BookMyShow" object of the answer. */
	private static JsonObject server(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("psm.server") + "/" + path).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("strAppCode=ANDPSS&strFormat=json&" + form).getBytes("UTF-8"));
			}
		}
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
			return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("BookMyShow");
		}
	}
}
