/*
 * Re-arms one-hour-before reminders for every stored ticket whose time is still ahead. onReceive
 * starts an AsyncTask that reads all tickets through TicketTableAdapter off the main thread.
 * onPostExecute, back on the main thread, calls setupTicketAlarm for each future ticket. Each
 * alarm targets TicketNotificationAlarmReceiver and takes a unique number from the notification
 * count in BMSPreferences, then advances that count.
 */
package com.bt.psm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;

import java.util.ArrayList;
import java.util.Calendar;

public class TicketAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        fetchTicketsFromDatabase(context);
    }

    private void fetchTicketsFromDatabase(final Context context) {

        AsyncTask<Void, Void, ArrayList<Ticket>> asyncLoadDbTask = new AsyncTask<Void, Void, ArrayList<Ticket>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<Ticket> doInBackground(Void... params) {
                TicketTableAdapter ticketDatabaseAdapter = new TicketTableAdapter(context);

                ArrayList<Ticket> lTickets;
                try {
                    // A failed query yields an empty list, so onPostExecute schedules nothing
                    // instead of failing.
                    lTickets = ticketDatabaseAdapter.fetchAllTickets();
                } catch (Exception e) {

                    lTickets = new ArrayList<Ticket>();
                }

                return lTickets;
            }

            @Override
            protected void onPostExecute(ArrayList<Ticket> result) {
                try {
                    BMSPreferences mPreference = new BMSPreferences(
                            context);

                    Calendar instance = Calendar.getInstance();

                    Logger.i("ticket_size", "ticket_size*********************"
                            + result.size());
                    for (Ticket ticket : result) {

                        Logger.i("ticket", "ticket_time:"
                                + ticket.getTimestampFromDate());
                        // Only tickets later than now are scheduled. A ticket within the next hour
                        // still passes, though its reminder time is already past.
                        if (ticket.getTimestampFromDate() > instance
                                .getTimeInMillis()) {

                            Logger.i("ticket",
                                    "ticket_detail:" + ticket.getEvent_title());
                            setupTicketAlarm(context, ticket, mPreference);
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        };
        asyncLoadDbTask.execute();

    }

    private void setupTicketAlarm(Context context, Ticket ticket,
                                  BMSPreferences mPreferences) {

        int notifCount = mPreferences.getNotificationCount();

        Intent intentAlarm = new Intent(context,
                TicketNotificationAlarmReceiver.class);
        // The "timer:" URI with the count makes each Intent distinct, and the request code differs
        // too, so alarms for different tickets do not overwrite one another.
        intentAlarm.setData(Uri.parse("timer:"
                + notifCount));
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        intentAlarm.putExtra(StaticValues.ticket, ticket);

        // Remind one hour before the ticket time
        long notificationTime = ticket.getTimestampFromDate()
                - (60 * 60 * 1000);
        Logger.i("Time", "notificationTime" + notificationTime);

        // For a 20:00 ticket the alarm is at 19:00; RTC_WAKEUP wakes the device. A time already
        // past, such as 18:30 for a 19:30 ticket checked at 19:00, fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime,
                PendingIntent.getBroadcast(context, notifCount, intentAlarm,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        // A stored count of 7 gives URI "timer:7" and request code 7, then 8 is saved for the next
        // alarm.
        notifCount++;
        Logger.i("count", "count" + notifCount);
        mPreferences.setNotificationCount(notifCount);

    }

}
