/*
 * Shows a locally generated BMSNotification, carried as a serializable extra, either as a
 * status-bar notification or as an in-app broadcast. When the app is in the background it builds a
 * notification that opens WebEventActivity on the push page for the notification's url key. When
 * the app is in the foreground it resends the notification as a sticky "SILENT_PUSH_HANDLER"
 * broadcast for open screens. An intent without the extra is ignored.
 */
package com.bt.psm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.bt.psm.activities.WebEventActivity;
import com.bt.psm.datamodels.BMSNotification;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

public class InternalNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		BMSPreferences mPreferences = new BMSPreferences(context);
		BMSNotification notif = (BMSNotification) intent
				.getSerializableExtra(StaticValues.internal_notif);
		if (notif != null) {
			if (!Utils.isAppInForeground(context)) {
				// The fixed text is the web screen title and the legacy ticker, while the visible
				// body is the notification's message, held in url.
				String message = "Sample Cinema";
				String url = notif.getMessage();
				// getId must be a decimal integer string, otherwise parseInt throws and nothing is
				// posted. For "42", the value 42 becomes the PendingIntent request code and, from
				// API 11 on, the notification id, so different ids give separate notifications.
				int notif_id = Integer.parseInt(notif.getId());
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;

				int icon = R.drawable.notification_icon;
				Bitmap bmp = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.notification_icon);
				String appname = context.getResources().getString(
						R.string.app_name);
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent pushIntent = new Intent(context, WebEventActivity.class);
				pushIntent.putExtra("TITLE", message);
				pushIntent.putExtra("URL", "http://push.example/go-push/?key=" + notif.getUrl_key());
				// The id goes back as a string, matching the type getId returned.
				pushIntent.putExtra("ID", notif_id + "");
				pushIntent.putExtra("ISFROMINTERNALPUSH", true);

				PendingIntent contentIntent = PendingIntent.getActivity(
						context, notif_id, pushIntent, 0);

				if (currentapiVersion < 11) {

					Notification notification = new Notification(icon,
							message, 0);

					notification.setLatestEventInfo(context, appname, url,
							contentIntent);

					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
					notification.defaults |= Notification.DEFAULT_SOUND;
					
					// This receiver reads the shared notification count that TicketAlarmReceiver
					// advances, but never changes it.
					int notifCount = mPreferences.getNotificationCount();
					mNotificationManager.notify(notifCount, notification);
				} else {

					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

					Notification notification;

					if (bmp == null) {
						notification = builder
								.setContentIntent(contentIntent)
								.setSmallIcon(icon)
								.setTicker(appname)
								.setStyle(
										new NotificationCompat.BigTextStyle().bigText(url))
								.setAutoCancel(true).setContentTitle(appname)
								.setContentText(url)
								.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
					} else {
						notification = builder.setContentIntent(contentIntent)
								.setSmallIcon(icon).setLargeIcon(bmp)
								.setTicker(appname)
								.setStyle(new NotificationCompat.BigTextStyle().bigText(url))
								.setAutoCancel(true).setContentTitle(appname)
								.setContentText(url)
								.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();
					}

					mNotificationManager.notify(notif_id, notification);
				}
			} else {
				sendStickyBroadcast(context, notif);
			}
		}

	}

	private void sendStickyBroadcast(Context context, BMSNotification notif) {
		if (notif != null) {
			// The broadcast carries both the individual fields and the whole object under the key
			// it was read from; FROM_APP true sets it apart from the GCM webview path, which sends
			// false.
			Intent intent = new Intent("SILENT_PUSH_HANDLER");

			intent.putExtra("SELECTED_EVENT_TYPE", notif.getType());
			intent.putExtra("KEY", notif.getUrl_key());
			intent.putExtra("ID", notif.getId());
			intent.putExtra("SELECTED_EVENT_MESSAGE", notif.getMessage());
			intent.putExtra("FROM_APP", true);
			intent.putExtra("TITLE", "Sample Cinema");
			intent.putExtra(StaticValues.internal_notif, notif);
			context.sendStickyBroadcast(intent);
		}
	}

}
