/*
 * Lists the venues for one event on one show date and lets the user choose one before opening
 * ShowTimeSelectionActivity. newInstance packs a VenueShowTime, an Event and an EventDate built
 * from both into the arguments. onCreate unpacks them, onCreateView finds the views, and
 * onActivityCreated builds the adapter and chooses between the list and the empty view. Tapping a
 * venue either goes straight on or first shows a dialog with the venue's message. The alert field
 * holds the current dialog so its button listeners can dismiss it.
 */
package com.bt.psm.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.ShowTimeSelectionActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.datamodels.VenueShowTime;
import com.bt.psm.providers.VenueShowTimeAdapter;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public final class VenueShowTimeFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Key for the VenueShowTime in both the arguments and the saved state; "DATE" and "EVENT" are
	 * the other two keys.
	 */
	private static final String KEY_CONTENT = "Venue:ShowTimes";
	private VenueShowTime venueShowTime;

	private Event selectedEvent;
	private EventDate selectedDate;

	public static VenueShowTimeFragment newInstance(VenueShowTime venueShowTime,
			Event event) {
		VenueShowTimeFragment fragment = new VenueShowTimeFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_CONTENT, venueShowTime);

		args.putSerializable("EVENT", event);

		// The date is built here rather than passed in: its event code comes from the Event, and
		// its date code and display text come from the VenueShowTime.
		args.putSerializable(
				"DATE",
				new EventDate(event.getEventCode(), venueShowTime
						.getShowDateCode(), venueShowTime.getShowDateDisplay()));
		fragment.setArguments(args);

		return fragment;
	}

	private ListView listView;
	private View emptyView;
	private TextView emptyTextView;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	public VenueShowTimeAdapter adapter;

	private ArrayList<Venue> arlVenues;
	private Dialog alert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure creating the tracker is swallowed and leaves mGaTracker null, so onItemClick
		// wraps its send in its own try/catch.
		try {
			// Create Google Analytics instance
			mGaInstance = GoogleAnalytics.getInstance(getActivity());
			mGaTracker = mGaInstance.newTracker("UA-00000000-0"); // Tracking
																	// ID
		} catch (Exception e) {

		}

		Bundle bundle = getArguments();
		venueShowTime = (VenueShowTime) bundle.getSerializable(KEY_CONTENT);
		selectedDate = (EventDate) bundle.getSerializable("DATE");
		selectedEvent = (Event) bundle.getSerializable("EVENT");

		// After this block arlVenues is never null, so onActivityCreated can call size() directly.
		// A missing VenueShowTime and a missing venue list both become an empty list.
		if (venueShowTime != null) {
			if (venueShowTime.getArlVenues() == null) {
				arlVenues = new ArrayList<Venue>();
			} else {
				arlVenues = venueShowTime.getArlVenues();
			}
		} else {
			arlVenues = new ArrayList<Venue>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.w("onCreateView", "called");

		View mainView = inflater.inflate(R.layout.fragment_venue_times_list,
				container, false);

		emptyView = mainView.findViewById(R.id.emptyLayout);
		emptyTextView = (TextView) mainView.findViewById(R.id.noResultTv);
		// Only the empty view's text is set here; onActivityCreated decides whether the list or
		// the empty view is visible.
		emptyTextView.setText(getString(R.string.no_venues_found));

		listView = (ListView) mainView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);

		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.w("onActivityCreated", "before");
		super.onActivityCreated(savedInstanceState);
		Logger.w("onActivityCreated", "after");

		// This runs here because it needs both arlVenues from onCreate and emptyView from
		// onCreateView.
		adapter = new VenueShowTimeAdapter(getActivity(),
				R.layout.row_venue_showtime, arlVenues, emptyView);

		// The adapter is attached only when there are venues; with zero venues the list stays
		// hidden and has no adapter.
		if (arlVenues.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the same three keys that newInstance writes into the arguments.
		outState.putSerializable(KEY_CONTENT, venueShowTime);
		outState.putSerializable("DATE", selectedDate);
		outState.putSerializable("EVENT", selectedEvent);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, final View view, int position,
			long id) {

		final Venue selectedVenue = (Venue) adapter.getItemAtPosition(position);

		try {
			mGaTracker.send(new HitBuilders.EventBuilder()
					.setCategory("VenueShowTimes")
					.setAction("ItemClick")
					.setLabel(selectedVenue.getVenueCode()).build());
		} catch (Exception e) {

		}

		// A venue with a non-empty message must be confirmed through a dialog before continuing;
		// an empty message goes straight to show time selection.
		if (selectedVenue.getMessage().length() > 0) {
			String strOK = "";
			String strCancel = "";

			// The message type is compared case-insensitively and only picks the button labels.
			// For example, "yn" gives Yes/No, "AC" gives Accept/Cancel and "OC" gives OK/Cancel;
			// any other type gets the single-button dialog below.
			if (selectedVenue.getMessageType().equalsIgnoreCase("AC")) {

				strOK = "Accept";
				strCancel = "Cancel";

				showMessageDialog(selectedVenue, strOK, strCancel);

			} else if (selectedVenue.getMessageType().equalsIgnoreCase("YN")) {

				strOK = "Yes";
				strCancel = "No";

				showMessageDialog(selectedVenue, strOK, strCancel);

			} else if (selectedVenue.getMessageType().equalsIgnoreCase("OC")) {

				strOK = "OK";
				strCancel = "Cancel";

				showMessageDialog(selectedVenue, strOK, strCancel);

			} else {

				strOK = "OK";
				// The single OK button starts show time selection and then dismisses the dialog.
				// alert is assigned before any click can happen, so the listener always sees it.
				alert = Utils.showAlertWithListener(getActivity(),
						selectedVenue.getMessage(), selectedVenue.getMessageTitle(),
						strOK, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startShowTimesSelection(selectedVenue);
								alert.dismiss();
							}
						});
				// Because the dialog can be cancelled, the user can leave it without starting show
				// time selection.
				alert.setCancelable(true);
			}

		} else {

			startShowTimesSelection(selectedVenue);
		}

	}

	/**
	 * Opens show time selection with the event, the date and the tapped venue as extras.
	 */
	private void startShowTimesSelection(Venue selectedVenue) {
		Intent showSelection = new Intent(getActivity(),
				ShowTimeSelectionActivity.class);

		showSelection.putExtra("SELECTED_EVENT", selectedEvent);
		showSelection.putExtra("SELECTED_DATE", selectedDate);
		showSelection.putExtra("SELECTED_VENUE", selectedVenue);

		startActivity(showSelection);
		// This call follows startActivity so that the slide animation applies to that transition.
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);

	}

	private void showMessageDialog(final Venue selectedVenue, String strOK,
			String strCancel) {
		// The confirm listener continues to show time selection and then dismisses; the cancel
		// listener only dismisses. The button labels are the last two arguments.
		alert = Utils.showConfirmAlertDialog(getActivity(), selectedVenue
				.getMessage(), selectedVenue.getMessageTitle(),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startShowTimesSelection(selectedVenue);
						alert.dismiss();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.dismiss();
					}
				}, strOK, strCancel);
		alert.setCancelable(true);
	}
}
