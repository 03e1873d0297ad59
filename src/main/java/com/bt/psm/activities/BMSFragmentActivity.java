/*
 * FragmentActivity version of the push handling: a receiver for "SILENT_PUSH_HANDLER" is
 * registered in onResume and unregistered in onPause, and onBroadcastReceive routes to a
 * silent-push dialog, a ticket dialog or a review prompt. Its showError only sets message text,
 * wires the reload button, hides mainView and hides reload for OTHER_ERROR, looking views up on
 * each call. It also keeps a BMSActionBar found by id for getBMSActionBar.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bt.psm.Manifest;
import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;

import java.util.ArrayList;

public class BMSFragmentActivity extends FragmentActivity {
	/**
	 * Receivers registered by onResume, unregistered by onPause.
	 */
	private ArrayList<BroadcastReceiver> broadcastReceivers;
	/**
	 * Current push dialog, dismissed by its own buttons.
	 */
	private Dialog alert;
	private BMSActionBar actionBar;

	@Override
	protected void onResume() {
		// Cleared so only this resume's receiver is tracked; older ones were unregistered in
		// onPause.
		if (broadcastReceivers == null) {
			broadcastReceivers = new ArrayList<BroadcastReceiver>();
		} else {
			broadcastReceivers.clear();
		}
		IntentFilter intentFilter = new IntentFilter("SILENT_PUSH_HANDLER");
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onBroadcastReceive(context, intent);
			}
		};
		// API 33 and above registers the receiver as not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below API 33 a registered receiver is exported: only senders holding this app's
			// signature permission may reach it.
			registerReceiver(broadcastReceiver, intentFilter,
					Manifest.permission.SILENT_PUSH, null);
		}
		broadcastReceivers.add(broadcastReceiver);
		super.onResume();
	}

	/**
	 * A non-blank type wins over a ticket, which wins over SELECTED_EVENT; with none present
	 * nothing is shown.
	 */
	private void onBroadcastReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("SELECTED_EVENT_TYPE");
		Ticket ticket = (Ticket) intent.getSerializableExtra(StaticValues.ticket);
		Event selectedEvent = (Event) intent.getSerializableExtra("SELECTED_EVENT");
		if (type != null && type.trim().length() != 0) {
			handleSilentPush(intent);
		} else if (ticket != null) {
			handleTicketPush(ticket);
		} else if (selectedEvent != null) {
			Intent reviewPrompt = new Intent(this, WriteReviewNotificationDialogActivity.class);
			reviewPrompt.putExtra("SELECTED_EVENT", selectedEvent);
			startActivity(reviewPrompt);
		}
		// Removes the sticky copy on every path so it is not redelivered.
		removeStickyBroadcast(intent);
	}

	private void handleTicketPush(final Ticket ticket) {
		StringBuilder messageBuilder = new StringBuilder(
				String.valueOf(ticket.getEvent_title()));
		messageBuilder.append(" ").append(ticket.getShow_time());
		alert = Utils.showAlertDialogWithButtons(this,
				messageBuilder.toString(), getString(R.string.app_name),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent pushIntent = new Intent(
								BMSFragmentActivity.this,
								TicketDetailActivity.class);
						pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						pushIntent.putExtra("ticket", ticket);
						startActivity(pushIntent);
						alert.dismiss();
					}
				});
	}

	/**
	 * Extras are captured as finals for the listener; the dialog title here is a fixed literal
	 * rather than a string resource.
	 */
	protected void handleSilentPush(Intent intent) {
		final String id = intent.getStringExtra("SELECTED_EVENT_CODE");
		final String msg = intent.getStringExtra("SELECTED_EVENT_MESSAGE");
		final String type = intent.getStringExtra("SELECTED_EVENT_TYPE");
		final String ref = intent.getStringExtra("REFERRER");
		final String url = intent.getStringExtra("URL");
		final String title = intent.getStringExtra("TITLE");
		final String key = intent.getStringExtra("KEY");
		final String notif_id = intent.getStringExtra("ID");

		android.view.View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					alert.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (type != null && type.length() > 0) {
					if (type.equalsIgnoreCase("native")) {
						Intent pushIntent = new Intent(
								BMSFragmentActivity.this,
								EventDetailsFragmentActivity.class);
						pushIntent.putExtra("SELECTED_EVENT_CODE", id);
						pushIntent.putExtra("REFERRER", ref);
						pushIntent.putExtra("ISFROMPUSH", true);
						startActivity(pushIntent);
					} else if (type.equalsIgnoreCase("web")) {
						Intent pushIntent = new Intent(
								BMSFragmentActivity.this, WebEventActivity.class);
						pushIntent.putExtra("TITLE", title);
						// Fixed parameters are joined with "&"; a null url yields
						// "null&ac=ANDPSS&av=1".
						pushIntent.putExtra("URL", new StringBuilder(String.valueOf(url))
								.append("&ac=").append("ANDPSS")
								.append("&av=").append("1")
								.toString());
						pushIntent.putExtra("REFERRER", ref);
						pushIntent.putExtra("ISFROMPUSH", true);
						startActivity(pushIntent);
					} else if (type.equalsIgnoreCase("webview")) {
						Intent pushIntent = new Intent(
								BMSFragmentActivity.this, WebEventActivity.class);
						pushIntent.putExtra("TITLE", title);
						pushIntent.putExtra("URL",
								"http://in.tickethub.example/go-push/?key=" + key);
						pushIntent.putExtra("ISFROMINTERNALPUSH", true);
						pushIntent.putExtra("FROM_APP", true);
						pushIntent.putExtra("ID", notif_id);
						startActivity(pushIntent);
					}
				}
			}
		};

		android.view.View.OnClickListener closeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					alert.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Stored in alert so both listeners can dismiss it.
		alert = Utils.showConfirmAlertDialog(this, msg, "tickethub",
				clickListener, closeListener, "View", "Cancel");
	}

	@Override
	protected void onPause() {
		// Each recorded receiver must still be registered: unregisterReceiver throws
		// IllegalArgumentException otherwise, and nothing here catches it.
		for (BroadcastReceiver broadcastReceiver : broadcastReceivers) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// populateViews repeats this lookup for use after the subclass sets its layout.
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
	}

	public void populateViews() {
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
	}

	/**
	 * Null until a lookup has found R.id.actionBar.
	 */
	public BMSActionBar getBMSActionBar() {
		return actionBar;
	}

	/**
	 * errorType must be non-null, since switching on a null enum throws NullPointerException; a
	 * null reloadListener leaves the reload button's handler and visibility unchanged.
	 */
	public void showError(StaticValues.ErrorType errorType, String errorMessage,
			View.OnClickListener reloadListener, View mainView) {
		if (errorMessage != null && errorMessage.length() > 0) {
			TextView errorText = (TextView) findViewById(R.id.errorText);
			errorText.setText(errorMessage);
		}
		Button reloadBt = (Button) findViewById(R.id.reload);

		if (reloadListener != null) {
			reloadBt.setOnClickListener(reloadListener);
		}

		if (mainView != null) {
			mainView.setVisibility(View.GONE);
		}
		switch (errorType) {

		case OTHER_ERROR:
			reloadBt.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
