/*
 * Lists the events playing at one venue on one date and, on a tap, opens show-time selection for
 * that event, first showing the venue's message dialog when it has one. The newInstance factories
 * pack the show times, the venue and a date built from the show times into the arguments. onCreate
 * unpacks these into fields, and onActivityCreated binds either the list or the empty panel.
 * onItemClick ends in startShowTimesSelection, which forwards the date, venue, event and by-venue
 * flag.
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
import com.bt.psm.providers.ShowTimeVenueAdapter;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public final class ShowTimeVenueFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Argument key for the VenueShowTime; onSaveInstanceState reuses it.
	 */
	private static final String KEY_CONTENT = "Venue:ShowTimes";
	private ArrayList<Event> arlEvents;
	private View emptyView;
	private ListView listView;
	private TextView emptyTextView;
	public ShowTimeVenueAdapter adapter;
	private VenueShowTime venueShowTime;
	private EventDate selectedDate;
	private Venue selectedVenue;
	private Dialog alert;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * The date is built from the show times, with the display string passed both first and third
	 * and the date code second.
	 */
	public static ShowTimeVenueFragment newInstance(VenueShowTime venueShowTime, Venue venue) {
		ShowTimeVenueFragment fragment = new ShowTimeVenueFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_CONTENT, venueShowTime);
		args.putSerializable("VENUE", venue);
		args.putSerializable("DATE",
				new EventDate(venueShowTime.getShowDateDisplay(), venueShowTime
						.getShowDateCode(), venueShowTime.getShowDateDisplay()));
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Same as the two-argument factory plus the by-venue flag; without the flag, getBoolean later
	 * yields false.
	 */
	public static ShowTimeVenueFragment newInstance(VenueShowTime venueShowTime, Venue venue, boolean isFromByVenueFlow) {
		ShowTimeVenueFragment fragment = new ShowTimeVenueFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_CONTENT, venueShowTime);
		args.putSerializable("VENUE", venue);
		args.putSerializable("IS_FROM_BY_VENUE_FLOW", isFromByVenueFlow);
		args.putSerializable("DATE",
				new EventDate(venueShowTime.getShowDateDisplay(), venueShowTime
						.getShowDateCode(), venueShowTime.getShowDateDisplay()));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any failure while setting up analytics is silently ignored.
			mGaInstance = GoogleAnalytics.getInstance(getActivity());
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception ex) {

		}
		// Values come only from the arguments, so the fragment must be created through a
		// newInstance factory; a null bundle fails here.
		Bundle bundle = getArguments();
		venueShowTime = (VenueShowTime) bundle
				.getSerializable(KEY_CONTENT);
		selectedDate = (EventDate) bundle.getSerializable("DATE");
		selectedVenue = (Venue) bundle.getSerializable("VENUE");

		// arlEvents is never null after this, so onActivityCreated can call size() directly.
		if (venueShowTime != null) {
			if (venueShowTime.getArlEvents() == null) {
				arlEvents = new ArrayList<Event>();
			} else {
				arlEvents = venueShowTime.getArlEvents();
			}
		} else {
			arlEvents = new ArrayList<Event>();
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

		emptyTextView.setText("No Movies Found");

		listView = (ListView) mainView.findViewById(android.R.id.list);

		listView.setOnItemClickListener(this);

		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.w("onActivityCreated", "before");
		super.onActivityCreated(savedInstanceState);
		Logger.w("onActivityCreated", "after");
		adapter = new ShowTimeVenueAdapter(getActivity(),
				R.layout.row_venue_showtime, arlEvents, emptyView);

		// The adapter is attached only when there are events; otherwise just the empty panel
		// shows.
		if (arlEvents.size() > 0) {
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
		// Mirrors the argument keys, though onCreate reads only the arguments.
		outState.putSerializable(KEY_CONTENT, venueShowTime);
		outState.putSerializable("DATE", selectedDate);
		outState.putSerializable("VENUE", selectedVenue);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

		// This uses the AdapterView parameter, which shadows the adapter field.
		final Event selectedEvent = (Event) adapter
				.getItemAtPosition(position);

		// A non-empty venue message triggers a dialog before continuing; getMessage must be
		// non-null.
		if (selectedVenue.getMessage().length() > 0) {
			// Types AC, YN and OC (any case) get a two-button confirm labelled Accept/Cancel,
			// Yes/No or OK/Cancel; any other type gets a single OK alert. For example, "yn" gives
			// Yes/No.
			if (selectedVenue.getMessageType().equalsIgnoreCase("AC")
					|| selectedVenue.getMessageType().equalsIgnoreCase("YN")
					|| selectedVenue.getMessageType().equalsIgnoreCase("OC")) {
				String strOK = "OK";
				String strCancel = "CANCEL";

				if (selectedVenue.getMessageType().equalsIgnoreCase("AC")) {
					strOK = "Accept";
					strCancel = "Cancel";
				} else if (selectedVenue.getMessageType()
						.equalsIgnoreCase("YN")) {
					strOK = "Yes";
					strCancel = "No";
				} else if (selectedVenue.getMessageType()
						.equalsIgnoreCase("OC")) {
					strOK = "OK";
					strCancel = "Cancel";
				}
				String message = selectedVenue.getMessage();
				String title = selectedVenue.getMessageTitle();

				// alert is assigned before either button can fire, so dismiss acts on this dialog;
				// the negative button only closes it.
				alert = Utils.showConfirmAlertDialog(getActivity(), message,
						title, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startShowTimesSelection(selectedEvent);
								alert.dismiss();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						}, strOK, strCancel);

				alert.setCancelable(true);

			} else {

				String strOK = "OK";

				String message = selectedVenue.getMessage();
				String title = selectedVenue.getMessageTitle();
				// Selection opens only through OK; closing the cancelable alert another way does
				// not continue.
				alert = Utils.showAlertWithListener(getActivity(), message,
						title, strOK, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								startShowTimesSelection(selectedEvent);
								alert.dismiss();
							}
						});

				alert.setCancelable(true);
			}

		} else {
			startShowTimesSelection(selectedEvent);
		}
	}

	private void startShowTimesSelection(final Event selectedEvent) {
		Intent showSelection = new Intent(getActivity(),
				ShowTimeSelectionActivity.class);
		showSelection.putExtra("SELECTED_DATE", selectedDate);
		showSelection.putExtra("SELECTED_VENUE", selectedVenue);
		showSelection.putExtra("SELECTED_EVENT", selectedEvent);
		// If the flag was never set, this reads false.
		showSelection.putExtra("ISFROMVENUEFLOW", getArguments().getBoolean("IS_FROM_BY_VENUE_FLOW"));
		startActivity(showSelection);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
