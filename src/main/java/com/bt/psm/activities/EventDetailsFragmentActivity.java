/*
 * Shows one non-movie event and where it plays. onCreate reads the intent extras, taking the
 * region from the caller or else the stored selection, and sets up the action bar and views.
 * getEventDetail then fetches the event-detail response for that event code and region. On
 * success, populateHeader fills the header from the first event, and populateValues turns the
 * venues into one row per venue, nearest first, shown through EventDetailsAdapter. A tapped row
 * shows a sold-out alert, goes straight to a single show's time selection, or goes to date
 * selection; a failure at any step shows the error view, whose reload runs the request again.
 */
package com.bt.psm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Category;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.EventDetail;
import com.bt.psm.datamodels.EventDetailsResponse;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.EventDetailsAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.StaticValues.ErrorType;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of a non-movie event (play, concert, sport): a header with the event and, below it, the
 * event's showings grouped by venue. BOOK on a showing leads to date and time selection.
 */
public class EventDetailsFragmentActivity extends BMSFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Filled from intent extras. When the caller sent none, event_type and event_title are taken
	 * from the response, and regionCode falls back to the stored region.
	 */
	private String event_code, event_title, event_type, regionCode, referrer;
	private boolean isFromVenueFlow, isFromSearch, isFromPush;
	private Event selected_event;
	/**
	 * Built from scratch by each populateValues call, so a reload never adds to the rows of an
	 * earlier load.
	 */
	private ArrayList<EventDetail> arlEventDetails;
	private EventDetailsAdapter eventDetailsAdapter;
	private BMSPreferences preferences;
	/**
	 * Read once in onCreate; it supplies the fallback region code and the centre used for
	 * distances when no device position is known.
	 */
	private Region currentRegion;

	private BMSActionBar actionBar;
	private View contentView, errorView;
	private ImageView eventBanner;
	private TextView eventName, eventSynopsis;
	private StickyListHeadersListView listView;
	private ImageLoader imageLoader;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	protected void onStart() {
		super.onStart();
		// Any exception from analytics is swallowed, so a tracker left null by a failed creation
		// in onCreate only loses the hits. The event code goes out as custom dimension 4 on its
		// own hit, before the screen name is set.
		try {
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4, event_code).build());
			mGaTracker.setScreenName("EventDetails");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_event_details);
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {

		}

		// Must come before the region fallback below, which reads currentRegion.
		preferences = new BMSPreferences(this);
		currentRegion = preferences.getSelectedRegion();

		event_code = getIntent().getStringExtra("SELECTED_EVENT_CODE");
		event_title = getIntent().getStringExtra("SELECTED_EVENT_TITLE");
		event_type = getIntent().getStringExtra("SELECTED_EVENT_TYPE");
		// Callers send the region of the venue they came from, or null.
		regionCode = getIntent().getStringExtra("REGIONCODE");
		// A blank or whitespace-only code counts as missing.
		if (regionCode == null || regionCode.trim().length() == 0)
			regionCode = currentRegion.getRegionCode();
		referrer = getIntent().getStringExtra("REFERRER");
		isFromVenueFlow = getIntent().getBooleanExtra("ISFROMVENUEFLOW", false);
		isFromSearch = getIntent().getBooleanExtra("ISFROMSEARCH", false);
		isFromPush = getIntent().getBooleanExtra("ISFROMPUSH", false);
		Logger.w("EVENT-ISFROMVENUEFLOW", isFromVenueFlow + "");

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setActionBarTitle(event_title != null ? event_title : "");
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionMenuVisible(false);
		if (event_type != null)
			actionBar.setActionBarColor(event_type);
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		contentView = findViewById(R.id.eventTimeContainer);
		errorView = findViewById(R.id.errorLayout);
		eventBanner = (ImageView) findViewById(R.id.show_poster);
		// The banner is 40% of the screen width high, as on the movie details screen.
		eventBanner.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
		eventName = (TextView) findViewById(R.id.eventName);
		eventSynopsis = (TextView) findViewById(R.id.description);
		listView = (StickyListHeadersListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		imageLoader = Utils.getPlusStreamImageLoader(this, getResources());

		getEventDetail();
	}

	private void getEventDetail() {
		// Resetting both views first lets a reload from the error view show the content again.
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		// Without an event code no request is made and the error view is shown at once.
		if (event_code == null || event_code.length() == 0) {
			showErrorView(ErrorType.OTHER_ERROR, getResources().getString(R.string.error_message));
			return;
		}

		final String eventDetailUrl = Urls.getAllEventDetail(event_code, regionCode);
		LoadDataRequest dataRequest = new LoadDataRequest(this, eventDetailUrl, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// The payload sits under the "BookMyShow" object; a missing key throws
					// JSONException and ends in the data error view.
					JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
					Logger.i("event_response", "resp:" + head_object.toString());
					EventDetailsResponse event_response = new Gson().fromJson(
							head_object.toString(), EventDetailsResponse.class);

					// Only the first event is used; an empty list is a data error.
					selected_event = event_response.getArlEvents().get(0);
					// A referrer from the intent replaces the one in the response. The event type
					// from the intent wins too; otherwise the response's type is stored back into
					// event_type.
					if (referrer != null)
						selected_event.setReferrer(referrer);
					if (event_type != null && event_type.trim().length() > 0)
						selected_event.setEventType(event_type);
					else
						event_type = selected_event.getEventType();

					// Must run after event_type is settled above, because it colours the action
					// bar with that value.
					populateHeader();
					populateValues(event_response.getVenues());

					if (arlEventDetails.size() == 0) {
						// Coming from search the event may not play in this region.
						if (isFromSearch)
							showErrorView(ErrorType.SHOWS_NOT_AVAILABLE,
									getResources().getString(R.string.no_shows_region_message));
						else
							showErrorView(ErrorType.NO_DATA_ERROR,
									getResources().getString(R.string.no_shows));
						return;
					}
					// Reached only when at least one venue row exists.
					eventDetailsAdapter = new EventDetailsAdapter(EventDetailsFragmentActivity.this,
							R.layout.row_event_details, arlEventDetails);
					listView.setAdapter(eventDetailsAdapter);
				} catch (JSONException e) {
					e.printStackTrace();
					showErrorView(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message));
				} catch (Exception e) {
					e.printStackTrace();
					showErrorView(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message));
				}
			}

			@Override
			public void onFailure(NetworkException ex) {
				// The exception's own error type picks the view when set; otherwise a network
				// error is assumed.
				showErrorView(ex.getErrorTypeCode() != null ? ex.getErrorTypeCode() : ErrorType.NETWORK_ERROR,
						getResources().getString(R.string.error_message));
			}

			@Override
			public void onCancel() {

			}
		});
		dataRequest.execute();
	}

	private void showErrorView(ErrorType errorType, String message) {
		showError(errorType, message, this, contentView);
		errorView.setVisibility(View.VISIBLE);
	}

	private void populateHeader() {
		// A title from the intent is kept; the response's title is used only when none came.
		if (event_title == null || event_title.trim().length() == 0) {
			event_title = selected_event.getEventTitle();
			actionBar.setActionBarTitle(event_title);
		}
		actionBar.setActionBarColor(event_type);
		eventName.setText(selected_event.getEventName());
		eventSynopsis.setText(selected_event.getEventSynopsis());
		imageLoader.get(selected_event.getBannerURL(), eventBanner);
	}

	/**
	 * One row per venue, nearest first: the date span, the price span and whether every show is
	 * sold out. Its sub-details are the venue's shows, which DateTimeSelectionActivity lists. A
	 * venue with a single show is type 1 and carries that show itself.
	 */
	private void populateValues(ArrayList<Venue> arlVenues) {
		arlEventDetails = new ArrayList<EventDetail>();
		// First pass: give every venue a distance from Utils.calculateDistance, or -1 when it
		// cannot be worked out.
		for (Venue venue : arlVenues) {
			try {
				// A null or non-numeric coordinate throws here and lands in the catch, which marks
				// the distance unknown.
				float lat2 = Float.valueOf(venue.getVenueLatitude());
				float long2 = Float.valueOf(venue.getVenueLongitude());
				float lat1 = StaticValues.latitude;
				float long1 = StaticValues.longitude;
				// Without a device position the distance is taken from the region's centre.
				if (lat1 == 0 || long1 == 0) {
					lat1 = Float.valueOf(currentRegion.getLatitude());
					long1 = Float.valueOf(currentRegion.getLongitude());
				}
				if (lat2 != 0 && long2 != 0)
					venue.setDistance(Utils.calculateDistance(lat1, long1, lat2, long2));
				else
					venue.setDistance(-1);
			} catch (Exception e) {
				venue.setDistance(-1);
			}
		}
		// Venue's natural ordering is by distance, unknown distances last.
		Collections.sort(arlVenues);

		// Counts only the rows actually added, so venueSequence runs 0, 1, 2 without gaps even
		// when venues are skipped.
		int sequence = 0;
		for (Venue venue : arlVenues) {
			ArrayList<EventDate> arlDates = venue.getArlShowDates();
			// Venues with no dates are skipped here; venues whose dates hold no sessions are
			// skipped below.
			if (arlDates.size() == 0)
				continue;
			// Sorted by EventDate's natural order, so the first and last dates give the span
			// shown.
			Collections.sort(arlDates);

			EventDetail eventDetail = new EventDetail();
			eventDetail.venueSequence = sequence;
			eventDetail.setVenue(venue);
			ArrayList<Category> arlCategories = new ArrayList<Category>();
			int soldOut = 0;
			for (EventDate eventDate : arlDates) {
				for (Session session : eventDate.getArlShowTimes()) {
					// Each session becomes a sub-detail, and its categories are pooled for the
					// venue's price range.
					EventDetail subEventDetail = new EventDetail();
					subEventDetail.setEventDate(eventDate);
					subEventDetail.setEventSession(session);
					subEventDetail.setVenue(venue);
					if (Utils.getAvailabilityStatus(session.getSeatsAvail(), session.getTotalSeats()) == StaticValues.AvailabilityStatus.SOLD_OUT) {
						soldOut++;
					}
					arlCategories.addAll(session.getSessionCategories());
					eventDetail.subEventDetails.add(subEventDetail);
				}
			}
			int shows = eventDetail.subEventDetails.size();
			if (shows == 0)
				continue;
			// The row is sold out only when every show is: with 3 shows of which 2 are sold out,
			// the row stays bookable.
			eventDetail.isSoldOut = soldOut == shows;

			// Example: one date with one session gives type 1 and the text "<date> (<TIME>)" with
			// the time upper-cased. One date with two sessions shows just that date. Dates D1 and
			// D2 show "D1 - D2".
			if (shows == 1) {
				EventDetail single = eventDetail.subEventDetails.get(0);
				eventDetail.type = 1;
				eventDetail.setEventDate(single.getEventDate());
				eventDetail.setEventSession(single.getEventSession());
				eventDetail.setShowDateTimeDisplay(single.getEventDate().getShowDateDisplay() + " ("
						+ single.getEventSession().getShowTimeDisplay().toUpperCase(Locale.US) + ")");
				// Cleared because the row itself now carries the single show.
				eventDetail.subEventDetails.clear();
			} else if (arlDates.size() == 1) {
				eventDetail.setEventDate(arlDates.get(0));
				eventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay());
			} else {
				eventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay() + " - "
						+ arlDates.get(arlDates.size() - 1).getShowDateDisplay());
			}

			// The ends of the range are the first and last categories after sorting, each
			// formatted with the rs string in Locale.US. With no categories, no range is set.
			if (arlCategories.size() > 0) {
				Collections.sort(arlCategories);
				eventDetail.setPriceRange(
						String.format(Locale.US, getString(R.string.rs), arlCategories.get(0).getPrice()),
						String.format(Locale.US, getString(R.string.rs), arlCategories.get(arlCategories.size() - 1).getPrice()));
			}
			arlEventDetails.add(eventDetail);
			sequence++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EventDetail eventDetail = (EventDetail) parent.getItemAtPosition(position);
		try {
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("EventDetails")
					.setAction("ItemClick").setLabel(eventDetail.getVenue().getVenueCode()).build());
		} catch (Exception e) {

		}

		// Sold out is checked first, so a sold-out single show never opens time selection.
		if (eventDetail.isSoldOut) {
			Utils.showAlert(this, "This show is sold out.", "Sorry!!!");
		} else if (eventDetail.type == 1) {
			// A single show: straight to its categories.
			Intent timeIntent = new Intent(this, EventTimeSelectionActivity.class);
			timeIntent.putExtra("SELECTED_EVENT", selected_event);
			timeIntent.putExtra("SELECTED_DATE", eventDetail.getEventDate());
			timeIntent.putExtra("SELECTED_VENUE", eventDetail.getVenue());
			timeIntent.putExtra("SELECTED_SESSION", eventDetail.getEventSession());
			startActivity(timeIntent);
		} else {
			// With several shows the whole row is passed on, and its sub-details are the shows to
			// choose from.
			Intent dateIntent = new Intent(this, DateTimeSelectionActivity.class);
			dateIntent.putExtra("SELECTED_EVENT", selected_event);
			dateIntent.putExtra("SELECTED_EVENT_DETAIL", eventDetail);
			startActivity(dateIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// Runs the full request again, which also hides the error view.
			getEventDetail();
			break;
		}
	}

	/**
	 * Opened from a notification there may be nothing behind this screen, so back goes home.
	 */
	@Override
	public void onBackPressed() {
		if (isFromPush) {
			// CLEAR_TOP brings a MainTabActivity already in the task forward and drops the screens
			// above it; finish then closes this one.
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
		// The reverse slide runs in both branches, mirroring the slide-in set in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
