/*
 * Turns an alarm broadcast into either a system notification or an in-app broadcast. The intent
 * carries either a Ticket extra or, failing that, a "SELECTED_EVENT" Event extra. When the app is
 * in the background, a notification is posted that opens the ticket detail screen or the
 * write-review dialog. When the app is in the foreground, a sticky broadcast with the same object
 * goes to this package instead. The number in the data URI becomes the PendingIntent request code.
 * The notification id comes from a counter in BMSPreferences that is advanced after every post.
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
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bt.psm.activities.TicketDetailActivity;
import com.bt.psm.activities.WriteReviewNotificationDialogActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;

public class TicketNotificationAlarmReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The scheme-specific part of the data URI must be a decimal integer; for a URI whose part
		// after the scheme is "42" the id is 42. A missing URI or a non-numeric part throws out of
		// onReceive before anything is shown.
		int notificationId = Integer.parseInt(intent.getData().getSchemeSpecificPart());
		Logger.i("schemeNotificationPart","id:"+notificationId);
		BMSPreferences preferences = new BMSPreferences(context);
		Ticket ticket = (Ticket) intent.getSerializableExtra(StaticValues.ticket);

		// A ticket takes precedence; the event extra is only read when there is no ticket, and if
		// neither is present nothing happens.
		if(ticket != null){
			// The foreground check chooses between a visible notification and the sticky in-app
			// broadcast in the else branch.
			if(!Utils.isAppInForeground(context)){
				
				String titleMessage = "Ticket Notification";
				String contentText = ticket.getEvent_title() + " " + ticket.getShow_time();
				
				int currentapiVersion = Build.VERSION.SDK_INT;
				int smallIcon = R.drawable.notification_icon;
				// decodeResource can return null, which is why the builder path below has a
				// variant without setLargeIcon.
				Bitmap largeIcon = BitmapFactory.decodeResource( 
						context.getResources(),  
						R.drawable.notification_icon); 
				String title = context.getResources().getString(R.string.app_name);  

				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent in = new Intent(context, TicketDetailActivity.class); 
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.putExtra("ticket", ticket);
				// Using the URI id as the request code keeps PendingIntents for different alarms
				// apart; with flags 0 an existing matching PendingIntent is reused and its extras
				// are not replaced.
				PendingIntent pintent = PendingIntent.getActivity(context, notificationId, in, 0);

				// Below API 11 the old Notification constructor and setLatestEventInfo are used,
				// and titleMessage appears only as ticker text; the builder path uses the app name
				// as ticker instead.
				if(currentapiVersion < 11){	
					Notification notification = new Notification(smallIcon,
							titleMessage, 0L);  
					notification.setLatestEventInfo(context, title, contentText, pintent);
					// Assigned rather than OR'ed, so this replaces any flags set by the
					// constructor.
					notification.flags = Notification.FLAG_AUTO_CANCEL;  
					notification.defaults |= Notification.DEFAULT_VIBRATE;  
					notification.defaults |= Notification.DEFAULT_SOUND;  
					// Each post uses the stored count as its id and then saves count+1; with a
					// count of 5 this notification gets id 5 and 6 is stored, so successive
					// notifications do not replace each other.
					int nid = preferences.getNotificationCount();
					manager.notify(nid, notification); 
					nid++;
					preferences.setNotificationCount(nid);
				}else{

					Notification notification = null;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					if(largeIcon == null){
						notification  = builder.setContentIntent(pintent)  
								.setSmallIcon(smallIcon).setTicker(title)  
								.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))  
								.setAutoCancel(true)  
								.setContentTitle(title)  
								.setContentText(contentText)
								.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();  
					}
					else{  
						notification  = builder.setContentIntent(pintent)  
								.setSmallIcon(smallIcon).setLargeIcon(largeIcon).setTicker(title)  
								.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))  
								.setAutoCancel(true)  
								.setContentTitle(title)  
								.setContentText(contentText)
								.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();  
					}  
					int nid = preferences.getNotificationCount();
					manager.notify(nid, notification); 
					nid++;
					preferences.setNotificationCount(nid);
				}
			}else{
				//broadCast event for sticky notification.
				sendStickyBroadcast(context, ticket);
				
			}
		}else{
			Event selectedEvent = (Event) intent.getSerializableExtra("SELECTED_EVENT");
			if(selectedEvent!=null){
				if(!Utils.isAppInForeground(context)){
					
					String titleMessage = "Write Review Notification";
					String contentText = selectedEvent.getEventName();
					
					int currentapiVersion = Build.VERSION.SDK_INT;
					int smallIcon = R.drawable.notification_icon;
					Bitmap largeIcon = BitmapFactory.decodeResource( 
							context.getResources(),  
							R.drawable.notification_icon); 
					String title = context.getResources().getString(R.string.app_name);  

					NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

					Intent in1 = new Intent(context, WriteReviewNotificationDialogActivity.class); 
					// Unlike the ticket path's CLEAR_TOP, NEW_TASK|CLEAR_TASK starts the dialog in
					// a fresh task and clears the existing one.
					in1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					in1.putExtra("SELECTED_EVENT", selectedEvent);
					// Shares its request-code space with ticket PendingIntents; only the target
					// class differs.
					PendingIntent pintent = PendingIntent.getActivity(context, notificationId, in1, 0);

					if(currentapiVersion < 11){	
						Notification notification = new Notification(smallIcon,
								titleMessage, 0L);  
						notification.setLatestEventInfo(context, title, contentText, pintent);
						notification.flags = Notification.FLAG_AUTO_CANCEL;  
						notification.defaults |= Notification.DEFAULT_VIBRATE;  
						notification.defaults |= Notification.DEFAULT_SOUND;  
						int nid = preferences.getNotificationCount();
						manager.notify(nid, notification); 
						nid++;
						preferences.setNotificationCount(nid);
					}else{

						Notification notification = null;
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						if(largeIcon == null){
							notification  = builder.setContentIntent(pintent)  
									.setSmallIcon(smallIcon).setTicker(title)  
									.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))  
									.setAutoCancel(true)  
									.setContentTitle(title)  
									.setContentText(contentText) 
									.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();  
						}
						else{  
							notification  = builder.setContentIntent(pintent)  
									.setSmallIcon(smallIcon).setLargeIcon(largeIcon).setTicker(title)  
									.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))  
									.setAutoCancel(true)  
									.setContentTitle(title)  
									.setContentText(contentText)
									.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE).build();  
						}  
						int nid = preferences.getNotificationCount();
						manager.notify(nid, notification); 
						nid++;
						preferences.setNotificationCount(nid);
					}
				}else{
					//broadCast event for sticky notification.
					sendStickyBroadcast(context, selectedEvent);
					
				}
			}
		}
	}

	/**
	 * Sends the ticket under the StaticValues.ticket key, the same key onReceive reads, with the
	 * action "SILENT_PUSH_HANDLER".
	 */
	private void sendStickyBroadcast(Context context, Ticket ticket){
		if(ticket!=null){
			Intent intent = new Intent("SILENT_PUSH_HANDLER");
			// Restricting to this package means only this app's receivers get the broadcast.
			intent.setPackage(context.getPackageName());
			intent.putExtra(StaticValues.ticket, ticket);
			// Being sticky, the last such intent is kept by the system, so a receiver registered
			// after this call still receives it.
			context.sendStickyBroadcast(intent);
		}
	}
	
	/**
	 * Event variant of the broadcast above, keyed "SELECTED_EVENT" like the alarm intent, so the
	 * same receiver can tell the two apart by extra.
	 */
	private void sendStickyBroadcast(Context context, Event selectedEvent){
		if(selectedEvent!=null){
			Intent intent = new Intent("SILENT_PUSH_HANDLER");
			intent.setPackage(context.getPackageName());
			intent.putExtra("SELECTED_EVENT", selectedEvent);
			context.sendStickyBroadcast(intent);
		}
	}

}
