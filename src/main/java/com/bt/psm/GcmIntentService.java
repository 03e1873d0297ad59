/*
 * Turns incoming push messages into either a status-bar notification or an in-app broadcast.
 * onHandleIntent parses the JSON in the "data" extra into a PushNotificationData, checks the GCM
 * message type and the user's notification opt-in, then picks a path. When messages were deleted,
 * or the app is in the background, it posts a notification through one of the two sendNotification
 * overloads. When the app is in the foreground it hands the payload to sendStickyBroadcast, which
 * may itself fall back to a notification. sendStickyBroadcast and
 * sendNotification(PushNotificationData) apply the same source filter before doing anything.
 */
package com.bt.psm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.WebEventActivity;
import com.bt.psm.datamodels.PushNotificationData;
import com.bt.psm.datamodels.PushNotificationResponse;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

public class GcmIntentService extends IntentService {

	/**
	 * Notification id for the builder path of both overloads, so a new push replaces the one
	 * already shown instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	private NotificationManager mNotificationManager;

	/**
	 * The name is given to the IntentService worker thread, on which onHandleIntent runs for one
	 * intent at a time.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			// The try/finally ensures the wakeful intent is completed even when parsing or posting
			// throws.
			try {

			Bundle extras = intent.getExtras();

			Logger.w("----PushData----Coming----", extras.toString());

			String message = extras.getString("Message");
			// A missing "Message" extra falls back to the fixed text, which is shown only when the
			// payload yields no PushNotificationData.
			if (message == null) {
				message = "Sample Cinema";
			}
			String d = extras.getString("data");
			
			// Without a "data" extra nothing is shown or broadcast, though the finally block still
			// runs.
			if (d != null) {
					PushNotificationData obj = null;
					if (d != null && d.length() > 0) {
						Gson gson = new Gson();
						// Gson maps the JSON string onto PushNotificationResponse; obj is whatever
						// getData returns, and a null obj makes the plain-text message overload
						// run instead.
						PushNotificationResponse mPushNotificationResponse = gson
								.fromJson(d, PushNotificationResponse.class);
						obj = mPushNotificationResponse.getData();
					}
					GoogleCloudMessaging gcm = GoogleCloudMessaging
							.getInstance(this);
					String messageType = gcm.getMessageType(intent);
					// An empty bundle or a send error is dropped; otherwise the message type
					// chooses between the deleted-messages path and the normal gcm path.
					if (!extras.isEmpty() && !"send_error".equals(messageType)) {
						// For deleted-message notices a notification is posted whether or not the
						// app is in the foreground.
						if ("deleted_messages".equals(messageType)) {
							if (obj != null) {
								BMSPreferences bmsPreferences = new BMSPreferences(
										getApplicationContext());
								if (bmsPreferences.optedNotifications()) {
									sendNotification(obj);
								}
							} else {
								BMSPreferences bmsPreferences = new BMSPreferences(
										getApplicationContext());
								if (bmsPreferences.optedNotifications()) {
									sendNotification(message);
								}
							}
						} else if ("gcm".equals(messageType)) {

							// In the background the user gets a notification; in the foreground
							// the payload goes to open screens as a broadcast instead.
							if(!Utils.isAppInForeground(getApplicationContext())){
								if (obj != null) {
									BMSPreferences bmsPreferences = new BMSPreferences(
											getApplicationContext());
									if (bmsPreferences.optedNotifications()) {
										sendNotification(obj);
									}
								} else {
									BMSPreferences bmsPreferences = new BMSPreferences(
											getApplicationContext());
									if (bmsPreferences.optedNotifications()) {
										sendNotification(message);
									}
								}
							}else {
								BMSPreferences mPreferences = new BMSPreferences(
										getApplicationContext());
								if (mPreferences.optedNotifications()) {
									// If obj is null here, sendStickyBroadcast does nothing and
									// the push is not surfaced at all.
									this.sendStickyBroadcast(
											this.getApplicationContext(), obj);
								}
							}

						}
					}
			}
			} finally {
				// Called in finally so GcmBroadcastReceiver is told the work for this intent is
				// finished on every path, including exceptions.
				GcmBroadcastReceiver.completeWakefulIntent(intent);
			}
		}
	}

	private void sendStickyBroadcast(Context context, PushNotificationData data) {

		// Passes when the payload is marked "Y" or its ad2cSrc is anything but "1": isBMSNotif "N"
		// with ad2cSrc "1" is dropped, while "N" with "2" proceeds.
		if ((data != null && data.getIsBMSNotif().equalsIgnoreCase("Y"))
				|| (data != null && !data.getAd2cSrc().equalsIgnoreCase("1"))) {

			String message = data.getMessage();

			String type = data.getType();
			// A blank type falls back to the notiftype field, so either field can carry the
			// routing value.
			if (type.trim().length() == 0) {
				type = data.getNotiftype();
			}
			String ticket_id = data.getId();
			String referrer = data.getReferrer();
			String url = data.getUrl();
			String title = data.getTitle();

			// A type still null or blank after the fallback cannot be routed to a screen, so a
			// notification is posted instead.
			if (type == null || type.trim().length() <= 0) {

				sendNotification(data);
				return;

			}

			if (type.equalsIgnoreCase("native")) {

				// setPackage limits delivery to this app's receivers, and a sticky broadcast stays
				// available to a receiver registered after it was sent.
				Intent intent = new Intent("SILENT_PUSH_HANDLER");
				intent.setPackage(context.getPackageName());

				intent.putExtra("SELECTED_EVENT_CODE", ticket_id);
				intent.putExtra("SELECTED_EVENT_TYPE", type);
				intent.putExtra("SELECTED_EVENT_MESSAGE", message);
				intent.putExtra("REFERRER", referrer);

				context.sendStickyBroadcast(intent);

			} else if (type.equalsIgnoreCase("web")) {

				Intent intent = new Intent("SILENT_PUSH_HANDLER");
				intent.setPackage(context.getPackageName());

				intent.putExtra("TITLE", title);
				intent.putExtra("SELECTED_EVENT_CODE", ticket_id);
				intent.putExtra("SELECTED_EVENT_TYPE", type);
				intent.putExtra("SELECTED_EVENT_MESSAGE", message);

				// The two fixed query parameters ac and av are joined to the stored url with "&";
				// a null url produces the text "null" followed by them.
				intent.putExtra("URL", url + "&" + "ac" + "=" + "ANDPSS" + "&" + "av"
						+ "=" + "1");
				intent.putExtra("REFERRER", referrer);

				context.sendStickyBroadcast(intent);

			} else {

				// Types other than native and web cannot be shown in place, so they become a
				// notification.
				sendNotification(data);
			}

		}

	}

	/**
	 * Posts a generic notification that opens MainTabActivity, used when no structured payload is
	 * available.
	 */
	private void sendNotification(String message) {

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		int icon = R.drawable.notification_icon;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.notification_icon);
		String appname = getResources().getString(R.string.app_name);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent pushIntent = new Intent(this, MainTabActivity.class);
		pushIntent.putExtra("ISFROMPUSH", true);
		// The shared static flag is set when the notification is built, not when the user taps it.
		StaticValues.isFromPushNotification = true;

		// With request code 0 and no flags, an existing matching PendingIntent is returned
		// unchanged rather than updated.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				pushIntent, 0);

		// Devices below API 11 use the legacy Notification constructor and id 0; newer ones use
		// the compat builder and NOTIFICATION_ID.
		if (currentapiVersion < 11) {

			Notification notification = new Notification(icon, message, 0);

			notification.setLatestEventInfo(this, appname, message,
					contentIntent);

			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			mNotificationManager.notify(0, notification);
		} else {

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);

			Notification notification;

			// decodeResource returns null when the drawable cannot be decoded as a bitmap, in
			// which case the large icon is left out.
			if (bmp == null) {
				notification = builder
						.setContentIntent(contentIntent)
						.setSmallIcon(icon)
						.setTicker(appname)
						.setStyle(
								new NotificationCompat.BigTextStyle()
										.bigText(message)).setAutoCancel(true)
						.setContentTitle(appname).setContentText(message)
						.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
			} else {
				notification = builder
						.setContentIntent(contentIntent)
						.setSmallIcon(icon)
						.setLargeIcon(bmp)
						.setTicker(appname)
						.setStyle(
								new NotificationCompat.BigTextStyle()
										.bigText(message)).setAutoCancel(true)
						.setContentTitle(appname).setContentText(message)
						.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
			}

			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * Posts a notification whose tap target depends on the payload type, after the same source
	 * filter used by sendStickyBroadcast.
	 */
	private void sendNotification(PushNotificationData data) {
		
		if ((data != null && data.getIsBMSNotif().equalsIgnoreCase("Y"))
				|| (data != null && !data.getAd2cSrc().equalsIgnoreCase("1"))) {
			String message = data.getMessage();

			String type = data.getType();
			if (type.trim().length() == 0) {
				type = data.getNotiftype();
			}
			String ticket_id = data.getId();
			String referrer = data.getReferrer();
			String url = data.getUrl();
			String key = data.getUrlkey();
			String title = data.getTitle();

			Intent pushIntent = null;

			// native opens EventDetailsFragmentActivity for the event code; web opens
			// WebEventActivity on the augmented url; webview opens WebEventActivity on the push
			// page for the url key; anything else, or no type, opens MainTabActivity.
			if (type != null && type.length() > 0) {

				if (type.equalsIgnoreCase("native")) {

					pushIntent = new Intent(this,
							EventDetailsFragmentActivity.class);
					pushIntent.putExtra("SELECTED_EVENT_CODE", ticket_id);
					pushIntent.putExtra("REFERRER", referrer);
					pushIntent.putExtra("ISFROMPUSH", true);
				} else if (type.equalsIgnoreCase("web")) {
					pushIntent = new Intent(this, WebEventActivity.class);
					pushIntent.putExtra("TITLE", title);
					pushIntent.putExtra("URL", url + "&" + "ac" + "=" + "ANDPSS"
							+ "&" + "av" + "=" + "1");
					pushIntent.putExtra("REFERRER", referrer);
					pushIntent.putExtra("ISFROMPUSH", true);
				} else if (type.equalsIgnoreCase("webview")) {

					pushIntent = new Intent(this, WebEventActivity.class);
					pushIntent.putExtra("TITLE", title);
					// The page is chosen by the url key alone, and the referrer travels as the ID
					// extra.
					pushIntent.putExtra("URL", "http://push.example/go-push/?key=" + key);
					pushIntent.putExtra("ISFROMINTERNALPUSH", true);
					pushIntent.putExtra("FROM_APP", false);
					pushIntent.putExtra("ID", referrer);
				} else {

					pushIntent = new Intent(this, MainTabActivity.class);
				}
			} else {

				pushIntent = new Intent(this, MainTabActivity.class);
			}

			// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an earlier pending
			// intent for the same activity, so an older visible notification opens the newest
			// target.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;

			int icon = R.drawable.notification_icon;
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.notification_icon);
			String appname = getResources().getString(R.string.app_name);
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			if (currentapiVersion < 11) {

				Notification notification = new Notification(icon, message, 0);

				notification.setLatestEventInfo(this, appname, message,
						contentIntent);

				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_SOUND;
				mNotificationManager.notify(0, notification);
			} else {

				NotificationCompat.Builder builder = new NotificationCompat.Builder(
						this);

				Notification notification;

				if (bmp == null) {
					notification = builder
							.setContentIntent(contentIntent)
							.setSmallIcon(icon)
							.setTicker(appname)
							.setStyle(
									new NotificationCompat.BigTextStyle()
											.bigText(message))
							.setAutoCancel(true).setContentTitle(appname)
							.setContentText(message)
							.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
				} else {
					notification = builder
							.setContentIntent(contentIntent)
							.setSmallIcon(icon)
							.setLargeIcon(bmp)
							.setTicker(appname)
							.setStyle(
									new NotificationCompat.BigTextStyle()
											.bigText(message))
							.setAutoCancel(true).setContentTitle(appname)
							.setContentText(message)
							.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
				}

				mNotificationManager.notify(NOTIFICATION_ID, notification);
			}
		}
	}
}
