/*
 * Listens for the "SILENT_PUSH_HANDLER" broadcast while the activity is resumed, turns its extras
 * into a prompt dialog or a started activity, and replaces a screen's main content with a shared
 * error or empty-state panel. onResume registers a new receiver and records it in
 * broadcastReceivers, and onPause unregisters each recorded one, so pushes are handled only in the
 * foreground. onBroadcastReceive picks one of three paths by which extra is present, and the
 * dialog it shows is held in alert so its buttons can dismiss it. The error helpers resolve their
 * views by id on first need and cache them in fields, so calling populateViews first is optional.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.Manifest;
import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSButton;

import java.util.ArrayList;

public class BMSBaseActivity extends Activity {
	/**
	 * Receivers registered by onResume; onPause walks this list to unregister them.
	 */
	private ArrayList<BroadcastReceiver> broadcastReceivers;
	/**
	 * Last push dialog shown; the click listeners dismiss it through this field, so a newer push
	 * overwrites the reference to an older dialog.
	 */
	private Dialog alert;
	/**
	 * Each error helper dismisses this first; it may be unset, hence the guarded dismiss calls.
	 */
	public Dialog loadingDialog;
	public View errorView;
	private Button reloadBt;
	private Button reloadNoDataBt;
	private TextView errorText;
	private TextView emptyText;
	private TextView ohTv;
	private TextView oopsTv;
	private ImageView errorImage;
	private ImageView emptyImage;
	private RelativeLayout defaultErrorView;
	private RelativeLayout noDataErrorView;
	private BMSButton shareBt;

	@Override
	protected void onResume() {
		// Cleared so the list holds only the receiver registered in this resume; those from
		// earlier resumes were unregistered by onPause.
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
		// From API 33 the receiver is registered as not exported; earlier versions use the
		// permission path below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Below API 33 a registered receiver is exported: only senders holding this app's
			// signature permission may reach it.
			registerReceiver(broadcastReceiver, intentFilter,
					Manifest.permission.SILENT_PUSH, null);
		}
		// Recorded before super.onResume so onPause can find and unregister it.
		broadcastReceivers.add(broadcastReceiver);
		super.onResume();
	}

	/**
	 * Precedence: a non-blank SELECTED_EVENT_TYPE beats a ticket extra, which beats
	 * SELECTED_EVENT; an intent with type "web" and a ticket shows only the silent-push dialog,
	 * and one with none of the three shows nothing.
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
		// Runs on every path, including when no extra matched, so a sticky copy of this intent is
		// not delivered again.
		removeStickyBroadcast(intent);
	}

	/**
	 * Message is title, space, show time; String.valueOf turns a null title into the text "null".
	 */
	private void handleTicketPush(final Ticket ticket) {
		StringBuilder messageBuilder = new StringBuilder(
				String.valueOf(ticket.getEvent_title()));
		messageBuilder.append(" ").append(ticket.getShow_time());
		alert = Utils.showAlertDialogWithButtons(this,
				messageBuilder.toString(), getString(R.string.app_name),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent pushIntent = new Intent(BMSBaseActivity.this,
								TicketDetailActivity.class);
						// CLEAR_TOP finishes any activities above an existing TicketDetailActivity
						// in the task and brings it forward.
						pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						pushIntent.putExtra("ticket", ticket);
						startActivity(pushIntent);
						alert.dismiss();
					}
				});
	}

	/**
	 * Extras are copied into final locals because the listener below runs later and captures them.
	 */
	protected void handleSilentPush(Intent intent) {
		final String id = intent.getStringExtra("SELECTED_EVENT_CODE");
		String msg = intent.getStringExtra("SELECTED_EVENT_MESSAGE");
		final String type = intent.getStringExtra("SELECTED_EVENT_TYPE");
		final String ref = intent.getStringExtra("REFERRER");
		final String url = intent.getStringExtra("URL");
		final String title = intent.getStringExtra("TITLE");
		final String key = intent.getStringExtra("KEY");
		final String notif_id = intent.getStringExtra("ID");

		android.view.View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failure while dismissing is only logged, so the navigation below still runs.
				try {
					alert.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Matching ignores case; any other type just closes the dialog without navigating.
				if (type != null && type.length() > 0) {
					if (type.equalsIgnoreCase("native")) {
						Intent pushIntent = new Intent(BMSBaseActivity.this,
								EventDetailsFragmentActivity.class);
						pushIntent.putExtra("SELECTED_EVENT_CODE", id);
						pushIntent.putExtra("REFERRER", ref);
						pushIntent.putExtra("ISFROMPUSH", true);
						startActivity(pushIntent);
					} else if (type.equalsIgnoreCase("web")) {
						Intent pushIntent = new Intent(BMSBaseActivity.this,
								WebEventActivity.class);
						pushIntent.putExtra("TITLE", title);
						// The fixed parameters are joined with "&", so the incoming url is
						// expected to carry a query already; a url ending in "?e=5" ends in
						// "?e=5&ac=ANDPSS&av=1", and a null url becomes "null&ac=ANDPSS&av=1".
						pushIntent.putExtra("URL", new StringBuilder(String.valueOf(url))
								.append("&ac=").append("ANDPSS")
								.append("&av=").append("1")
								.toString());
						pushIntent.putExtra("REFERRER", ref);
						pushIntent.putExtra("ISFROMPUSH", true);
						startActivity(pushIntent);
					} else if (type.equalsIgnoreCase("webview")) {
						Intent pushIntent = new Intent(BMSBaseActivity.this,
								WebEventActivity.class);
						pushIntent.putExtra("TITLE", title);
						// The key is appended unencoded; a null key becomes the text "null".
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

		// The returned dialog is stored in alert, which both listeners dismiss when clicked.
		alert = Utils
				.showConfirmAlertDialog(this, msg, getResources().getString(
						R.string.bookmyshow), clickListener, closeListener,
						"View", "Cancel");
	}

	@Override
	protected void onPause() {
		// Relies on onResume having created the list; an IllegalArgumentException for a receiver
		// that is no longer registered is ignored.
		for (BroadcastReceiver broadcastReceiver : broadcastReceivers) {
			try {
				unregisterReceiver(broadcastReceiver);
			} catch (IllegalArgumentException e) {
			}
		}
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Looks views up in the current content view, so call it after setContentView; reloadNoDataBt,
	 * emptyText and oopsTv are left for the helpers to resolve.
	 */
	public void populateViews() {
		reloadBt = (Button) findViewById(R.id.reload);
		errorText = (TextView) findViewById(R.id.txvErrorMessage);
		errorView = findViewById(R.id.errorLayout);
		defaultErrorView = (RelativeLayout) findViewById(R.id.defaultErrorLayout);
		noDataErrorView = (RelativeLayout) findViewById(R.id.noDataErrorLayout);
		errorImage = (ImageView) findViewById(R.id.errorImage);
		emptyImage = (ImageView) findViewById(R.id.emptyImage);
		ohTv = (TextView) findViewById(R.id.ohTv);
		shareBt = (BMSButton) findViewById(R.id.sharebt);
	}

	/**
	 * Set only for NO_DATA_ERROR, holding the animation started on errorImage.
	 */
	private AnimationDrawable frameAnimation;

	/**
	 * Hides mainView, shows errorLayout with the default panel visible and the no-data panel
	 * hidden, then sets image and buttons by errorType; a null errorType gets the server error
	 * image. Any exception, such as a view missing from the layout, is caught and logged, leaving
	 * the screen partly updated.
	 */
	public void showError(StaticValues.ErrorType errorType, String errorMessage,
			View.OnClickListener reloadListener, View mainView) {
		try {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				// loadingDialog may be unset
				e.printStackTrace();
			}

			// Each field is looked up only while null; findViewById returns null when the layout
			// lacks the id, which the checks below tolerate outside the switch.
			if (reloadBt == null) {
				reloadBt = (Button) findViewById(R.id.reload);
			}

			if (reloadNoDataBt == null) {
				reloadNoDataBt = (Button) findViewById(R.id.reloadNoData);
			}

			if (errorText == null) {
				errorText = (TextView) findViewById(R.id.txvErrorMessage);
			}

			if (errorView == null) {
				errorView = findViewById(R.id.errorLayout);
			}
			if (errorText != null && errorMessage != null
					&& errorMessage.length() > 0) {
				errorText.setText(errorMessage);
			}

			// With no listener the reload button is hidden, not left with an older handler.
			if (reloadListener != null) {
				if (reloadBt != null) {
					reloadBt.setOnClickListener(reloadListener);
				}
			} else {
				if (reloadBt != null) {
					reloadBt.setVisibility(View.GONE);
				}
			}

			if (errorImage == null) {
				errorImage = (ImageView) findViewById(R.id.errorImage);
			}

			if (oopsTv == null) {
				oopsTv = (TextView) findViewById(R.id.oopsTv);
			}

			if (mainView != null) {
				mainView.setVisibility(View.GONE);
			}

			if (defaultErrorView == null) {
				defaultErrorView = (RelativeLayout) findViewById(R.id.defaultErrorLayout);
			}

			if (noDataErrorView == null) {
				noDataErrorView = (RelativeLayout) findViewById(R.id.noDataErrorLayout);
			}

			// Hidden by default; only EVENT_NOT_MOBILE shows it.
			if (oopsTv != null) {
				oopsTv.setVisibility(View.GONE);
			}

			if (errorView != null) {
				errorView.setVisibility(View.VISIBLE);
			}

			if (defaultErrorView != null) {
				defaultErrorView.setVisibility(View.VISIBLE);
			}

			if (noDataErrorView != null) {
				noDataErrorView.setVisibility(View.GONE);
			}

			if (errorType != null) {
				switch (errorType) {
				case NETWORK_ERROR:
					errorImage.setImageResource(R.drawable.server_error);
					break;

				case NETWORK_TIMEOUT_ERROR:
					errorImage.setImageResource(R.drawable.server_error);
					break;

				case DATA_ERROR:
					errorImage.setImageResource(R.drawable.server_error);
					// Wires the no-data reload button even though the no-data panel stays hidden
					// in this method.
					if (reloadListener != null) {
						reloadNoDataBt.setOnClickListener(reloadListener);
					} else {
						reloadNoDataBt.setVisibility(View.GONE);
					}
					break;

				case OTHER_ERROR:
					errorImage.setImageResource(R.drawable.server_error);
					reloadBt.setVisibility(View.GONE);
					break;

				case NO_DATA_ERROR:
					// Set as background, not source, so getBackground returns the
					// AnimationDrawable; a cast failure here is caught by the outer catch.
					errorImage.setBackgroundResource(R.drawable.tverror_animation);
					frameAnimation = (AnimationDrawable) errorImage
							.getBackground();
					frameAnimation.start();
					break;
				case EVENT_NOT_MOBILE:
					oopsTv.setVisibility(View.VISIBLE);
					oopsTv.setText(R.string.oops);
					reloadBt.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} else {
				errorImage.setImageResource(R.drawable.server_error);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the no-data panel with the favorite image, the "oh" text visible and both reload and
	 * share hidden. Unlike showError nothing here is caught, so a view missing from the layout
	 * throws.
	 */
	public void showNoDataFavoriteVenue(String errorMessage, View mainView) {
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
			// loadingDialog may be unset
			e.printStackTrace();
		}

		if (reloadNoDataBt == null) {
			reloadNoDataBt = (Button) findViewById(R.id.reloadNoData);
		}

		if (emptyText == null) {
			emptyText = (TextView) findViewById(R.id.txvEmptyMessage);
		}

		if (errorView == null) {
			errorView = findViewById(R.id.errorLayout);
		}
		if (emptyText != null && errorMessage != null
				&& errorMessage.length() > 0) {
			emptyText.setText(errorMessage);
		}

		if (emptyImage == null) {
			emptyImage = (ImageView) findViewById(R.id.emptyImage);
		}

		if (ohTv == null) {
			ohTv = (TextView) findViewById(R.id.ohTv);
		}

		if (shareBt == null) {
			shareBt = (BMSButton) findViewById(R.id.sharebt);
		}

		ohTv.setVisibility(View.VISIBLE);
		emptyImage.setImageResource(R.drawable.favorite_nodata);
		reloadNoDataBt.setVisibility(View.GONE);
		shareBt.setVisibility(View.GONE);

		if (mainView != null) {
			mainView.setVisibility(View.GONE);
		}

		if (defaultErrorView == null) {
			defaultErrorView = (RelativeLayout) findViewById(R.id.defaultErrorLayout);
		}

		if (noDataErrorView == null) {
			noDataErrorView = (RelativeLayout) findViewById(R.id.noDataErrorLayout);
		}
		errorView.setVisibility(View.VISIBLE);
		defaultErrorView.setVisibility(View.GONE);
		noDataErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * Like showNoDataFavoriteVenue but with the friends image and a visible share button styled
	 * "SHARE" that calls shareListener.
	 */
	public void showNoDataFriends(String errorMessage, View mainView,
			View.OnClickListener shareListener) {
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
			// loadingDialog may be unset
			e.printStackTrace();
		}

		if (reloadNoDataBt == null) {
			reloadNoDataBt = (Button) findViewById(R.id.reloadNoData);
		}

		if (emptyText == null) {
			emptyText = (TextView) findViewById(R.id.txvEmptyMessage);
		}
		if (errorView == null) {
			errorView = findViewById(R.id.errorLayout);
		}
		if (emptyText != null && errorMessage != null
				&& errorMessage.length() > 0) {
			emptyText.setText(errorMessage);
		}

		if (emptyImage == null) {
			emptyImage = (ImageView) findViewById(R.id.emptyImage);
		}

		if (ohTv == null) {
			ohTv = (TextView) findViewById(R.id.ohTv);
		}

		if (shareBt == null) {
			shareBt = (BMSButton) findViewById(R.id.sharebt);
		}

		ohTv.setVisibility(View.VISIBLE);
		emptyImage.setImageResource(R.drawable.friends_nodata);
		reloadNoDataBt.setVisibility(View.GONE);
		shareBt.setVisibility(View.VISIBLE);
		shareBt.setStyle("SHARE");
		shareBt.setOnClickListener(shareListener);

		if (mainView != null) {
			mainView.setVisibility(View.GONE);
		}

		if (defaultErrorView == null) {
			defaultErrorView = (RelativeLayout) findViewById(R.id.defaultErrorLayout);
		}

		if (noDataErrorView == null) {
			noDataErrorView = (RelativeLayout) findViewById(R.id.noDataErrorLayout);
		}

		errorView.setVisibility(View.VISIBLE);
		defaultErrorView.setVisibility(View.GONE);
		noDataErrorView.setVisibility(View.VISIBLE);
	}
}
