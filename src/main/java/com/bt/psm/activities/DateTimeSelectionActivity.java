/*
 * Lists the bookable date and session rows for one event and opens EventTimeSelectionActivity for
 * the row the user taps. The screen can start in two ways. A link URI's query parameters can name
 * the event, venue, type, date and referrer; the event detail is then fetched, parsed with Gson,
 * and populateValues turns the matching venue's dates and sessions into rows. Otherwise intent
 * extras carry an Event and an EventDetail, and that detail's sub-details become the rows. Both
 * ways end in loadSessions, which fills the header texts and binds arlEventSessions to a
 * DateTimeAdapter; onItemClick indexes that same list by position.
 */
package com.bt.psm.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.bt.psm.providers.DateTimeAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener: item clicks on the session list open the next screen, and view clicks
 * handle the reload button.
 */
public class DateTimeSelectionActivity extends BMSBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**********************
     * Variable Decelerations
     **************************/
    protected int progressBarStatus = 40;

    /**
     * Comes from the SELECTED_EVENT extra, or from the first event in the fetched response.
     */
    private Event selectedEvent;
    /**
     * On the link path, populateValues overwrites this once for each matching venue, so it ends as
     * the last one built.
     */
    private EventDetail selectedEventDetail;

    private DateTimeAdapter adapter;
    private BMSActionBar actionBar;

    private TextView eventName, venueName;
    private ListView listSessions;
    private ProgressBar bookingProgress;

    /**
     * Rows that back the adapter; onItemClick indexes them by list position. This stays null until
     * populateValues or loadSessions assigns it.
     */
    private ArrayList<EventDetail> arlEventSessions;

    private TextView errorTextView;

    private BMSPreferences preferences;
    private Region currentRegion;

    /**
     * Read from the link URI's query and null when the screen is opened with extras. dateCode
     * filters the listed dates, and a non-blank eventType overrides the fetched event's type.
     */
    private String eventCode, venueCode, eventType, dateCode, referrer;

    private View dateLayout, eventTimeContainer;

    /**
     * Venues from the last parsed response, read by populateValues.
     */
    private ArrayList<Venue> arlVenues;

    @Override
    protected void onStart() {
        super.onStart();

        try {

            //register to google analytics
            BMSPreferences preferences = new BMSPreferences(DateTimeSelectionActivity.this);
            // Custom dimensions 1 and 2 are sent as "1" or "0" from the login and GPS preference
            // flags.
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, preferences.isLoggedIn() ? "1" : "0").build());
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, preferences.isGpsLocation() ? "1" : "0").build());

            // Dimension 3 is sent only when the selected region has a non-empty sub-region code.
            if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0) {
                mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(DateTimeSelectionActivity.this).getSelectedRegion().getSubRegionCode()).build());
            }

            // selectedEvent is set only from extras or after a response is parsed, so dimension 4
            // is skipped while it is null.
            if (selectedEvent != null) {
                mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4, selectedEvent.getEventCode()).build());
            }
            // The screen name is set before the final hit so that hit is attributed to this
            // screen.
            mGaTracker.setScreenName("EventDateTimeSelection");
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {

        }
    }

    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slide-up entry, paired with the slide-down exit in onBackPressed.
        overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
        setContentView(R.layout.activity_event_time_selection);

        // If tracker creation throws, mGaTracker stays null, and the catch in onStart absorbs the
        // resulting exceptions.
        try {
            mGaInstance = GoogleAnalytics.getInstance(this);
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception e) {

        }

        preferences = new BMSPreferences(this);
        // currentRegion supplies fallback coordinates when populateValues computes venue
        // distances.
        currentRegion = preferences.getSelectedRegion();

        //maps ids
        bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
        errorTextView = (TextView) findViewById(R.id.errorText);

        dateLayout = findViewById(R.id.linearLayout1);
        // The date layout is hidden here, and nothing else in this class shows it.
        dateLayout.setVisibility(View.GONE);

        eventName = (TextView) findViewById(R.id.eventName);
        venueName = (TextView) findViewById(R.id.venueName);
        listSessions = (ListView) findViewById(R.id.listCategories);
        eventTimeContainer = findViewById(R.id.eventTimeContainer);


        listSessions.setOnItemClickListener(this);

        actionBar = (BMSActionBar) findViewById(R.id.actionBar);
        actionBar.setDisplayHomeAsUpEnabled();
        actionBar.setActionBarTitle("PICK DATE & TIME");

        // errorView is not declared in this class, so it is inherited from BMSBaseActivity;
        // getEventDetail hides it before each fetch.
        errorView = findViewById(R.id.errorLayout);

        //action bar home click
        actionBar.setOnHomeClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // A data URI selects the fetch path. A missing query parameter comes back as null, so a
        // link without venue_code yields no rows later.
        if (getIntent().getData() != null) {
            try {
                Uri sessionUri = getIntent().getData();
                eventCode = sessionUri.getQueryParameter("event_code");
                venueCode = sessionUri.getQueryParameter("venue_code");
                eventType = sessionUri.getQueryParameter("event_type");
                dateCode = sessionUri.getQueryParameter("date_code");
                referrer = sessionUri.getQueryParameter("ref");

                getEventDetail();
            } catch (Exception e) {

            }

        } else {
            //get intent data
            selectedEvent = (Event) getIntent().getSerializableExtra("SELECTED_EVENT");
            selectedEventDetail = (EventDetail) getIntent().getSerializableExtra("SELECTED_EVENT_DETAIL");
            loadSessions();
        }

    }

    /**
     * Starts the event-detail request built from eventCode and an empty second argument. It shows
     * the content container and hides any earlier error so a reload starts from a clean screen;
     * results arrive in the listener below.
     */
    private void getEventDetail() {
        eventTimeContainer.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        final String eventDetailUrl = Urls.getAllEventDetail(eventCode, "");
        LoadDataRequest dataRequest = new LoadDataRequest(DateTimeSelectionActivity.this, eventDetailUrl, new TransListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {

                    // The payload sits under the "BookMyShow" key, which is serialised back to a
                    // string so Gson can map it onto EventDetailsResponse.
                    JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
                    String event_detail_response = head_object.toString();
                    Logger.i("event_response", "resp:" + event_detail_response);
                    Gson gson = new Gson();
                    EventDetailsResponse event_response = gson.fromJson(event_detail_response, EventDetailsResponse.class);

                    // Stored before the checks so populateValues can read the venues.
                    arlVenues = event_response.getVenues();

                    // When the events, event cards or venues list is empty, a NetworkException
                    // "445" is reported to Mint with the URL and token. Processing still
                    // continues: with no events, get(0) throws and the general catch below shows
                    // the error view.
                    if (event_response.getArlEvents().size() == 0 || event_response.getEventCards().size() == 0 || event_response.getVenues().size() == 0) {
                        NetworkException exception = new NetworkException("445");
                        Mint.logExceptionMap(Utils.getHashMap(eventDetailUrl + "&t=" + StaticValues.token_id), exception);
                    }
                    selectedEvent = event_response.getArlEvents().get(0);
                    selectedEvent.setReferrer(referrer);
                    // A non-blank type from the link wins; otherwise eventType takes the event's
                    // own type so later code has a value.
                    if (eventType != null && eventType.trim().length() > 0) {
                        selectedEvent.setEventType(eventType);
                    } else {
                        eventType = selectedEvent.getEventType();
                    }
                    populateValues();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), DateTimeSelectionActivity.this, eventTimeContainer);
                    NetworkException exception = new NetworkException("447");
                    Mint.logExceptionMap(Utils.getHashMap(eventDetailUrl + "&t=" + StaticValues.token_id), exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), DateTimeSelectionActivity.this, eventTimeContainer);
                }
            }

            @Override
            public void onFailure(NetworkException ex) {
                // Network failures show the error layout using the exception's own error type
                // code.
                showError(ex.getErrorTypeCode(), getResources().getString(R.string.error_message), DateTimeSelectionActivity.this, eventTimeContainer);
            }

            @Override
            public void onCancel() {

            }
        });

        dataRequest.execute();

    }

    /**
     * Rebuilds arlEventSessions as a flat list of rows for each venue whose code matches
     * venueCode, ignoring case, then always calls loadSessions. An exception inside the loop stops
     * the remaining venues but keeps the rows already added.
     */
    private void populateValues() {

        arlEventSessions = new ArrayList<>();
        int sequence = 0;
        // An empty venue list goes straight to loadSessions with an empty list, which shows the
        // no-shows message.
        if (arlVenues.size() > 0) {

            try {
                for (Venue venue : arlVenues) {

                    // equalsIgnoreCase returns false for a null venueCode, so a link without a
                    // venue produces no rows.
                    if (venue.getVenueCode().equalsIgnoreCase(venueCode)) {
                        try {
                            float lat2 = Float.valueOf(venue.getVenueLatitude());
                            float long2 = Float.valueOf(venue.getVenueLongitude());

                            float lat1 = StaticValues.latitude;
                            float long1 = StaticValues.longitude;
                            // Device coordinates come from StaticValues. If either is zero, the
                            // region's centre is used instead; for example, device (0, 77.5)
                            // measures from the region. A venue with a zero latitude or longitude
                            // gets -1.
                            if (lat1 == 0 || long1 == 0) {
                                if (lat2 != 0 && long2 != 0) {
                                    venue.setDistance(Utils.calculateDistance(Float.valueOf(currentRegion.getLatitude()), Float.valueOf(currentRegion.getLongitude()), lat2, long2));
                                } else {
                                    venue.setDistance(-1);
                                }
                            } else {
                                if (lat2 != 0 && long2 != 0) {
                                    venue.setDistance(Utils.calculateDistance(lat1, long1, lat2, long2));
                                } else {
                                    venue.setDistance(-1);
                                }

                            }
                        } catch (Exception e) {
                            // Unparseable venue coordinates also give -1 instead of stopping the
                            // loop.
                            venue.setDistance(-1);
                            e.printStackTrace();
                        }

                        // Each matching venue builds one entry whose sessions become rows. sequence
                        // counts only venues that have at least one date, because it is incremented
                        // inside that branch.
                        selectedEventDetail = new EventDetail();
                        selectedEventDetail.venueSequence = sequence;
                        selectedEventDetail.setVenue(venue);
                        ArrayList<EventDate> arlDates = venue.getArlShowDates();
                        if (arlDates.size() != 0) {
                            // With one date, the row shape depends on how many sessions that date
                            // has.
                            if (arlDates.size() == 1) {

                                selectedEventDetail.setEventDate(arlDates.get(0));

                                ArrayList<Session> arlSessions = arlDates.get(0).getArlShowTimes();
                                // With exactly one session, the detail itself becomes the row
                                // (type 1), and its label is the date followed by the upper-cased
                                // time in parentheses.
                                if (arlSessions.size() == 1) {
                                    selectedEventDetail.type = 1;
                                    selectedEventDetail.setEventSession(arlSessions.get(0));
                                    selectedEventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay() + " (" + arlSessions.get(0).getShowTimeDisplay().toUpperCase(Locale.US) + ")");

                                    ArrayList<Category> arlCategories = arlSessions.get(0).getSessionCategories();
                                    // With one category, both ends of the price range are that
                                    // price. Otherwise the categories are sorted and the first and
                                    // last are used; for prices 200, 500 and 1000 in ascending
                                    // order, the range is 200 to 1000, each formatted with
                                    // R.string.rs.
                                    if (arlCategories.size() == 1) {
                                        selectedEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs), arlCategories.get(0).getPrice()), String.format(Locale.US, getString(R.string.rs), arlCategories.get(0).getPrice()));
                                    } else {
                                        Collections.sort(arlCategories);

                                        selectedEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs), arlCategories.get(0).getPrice()), String.format(Locale.US, getString(R.string.rs), arlCategories.get(arlCategories.size() - 1).getPrice()));

                                    }
                                    // The sold-out flag is set only in this single-session case.
                                    if (Utils.getAvailabilityStatus(arlSessions.get(0).getSeatsAvail(), arlSessions.get(0).getTotalSeats()) == StaticValues.AvailabilityStatus.SOLD_OUT) {
                                        selectedEventDetail.isSoldOut = true;
                                    }
                                } else {
                                    // With several sessions on one date, the header shows only the
                                    // date, and each session becomes its own sub-detail with its
                                    // own price range.
                                    selectedEventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay());
                                    for (Session session : arlSessions) {
                                        EventDetail subEventDetail = new EventDetail();
                                        subEventDetail.setEventDate(arlDates.get(0));
                                        subEventDetail.setEventSession(session);
                                        subEventDetail.setVenue(venue);
                                        // Sorting changes the session's category list in place. An
                                        // empty category list makes get(0) throw, and that
                                        // exception ends the venue loop through the outer catch.
                                        Collections.sort(session.getSessionCategories());

                                        subEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs), session.getSessionCategories().get(0).getPrice()), String.format(Locale.US, getString(R.string.rs), session.getSessionCategories().get(session.getSessionCategories().size() - 1).getPrice()));

                                        selectedEventDetail.subEventDetails.add(subEventDetail);
                                    }
                                }
                            } else if (arlDates.size() > 0) {
                                // With several dates, they are sorted and the header spans the
                                // first to the last date.
                                Collections.sort(arlDates);
                                selectedEventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay() + " - " + arlDates.get(arlDates.size() - 1).getShowDateDisplay());
                                // only the requested date is listed when a date code was given
                                for (EventDate eventDate : arlDates) {
                                    // A date is kept when its code matches dateCode or when no
                                    // dateCode was given. For example, with dateCode absent, every
                                    // date's sessions are added.
                                    if (eventDate.getShowDateCode().equalsIgnoreCase(dateCode) || (dateCode == null || dateCode.trim().length() == 0)) {
                                        for (Session session : eventDate.getArlShowTimes()) {
                                            EventDetail subEventDetail = new EventDetail();
                                            subEventDetail.setEventDate(eventDate);
                                            subEventDetail.setEventSession(session);
                                            Collections.sort(session.getSessionCategories());
                                            subEventDetail.setVenue(venue);
                                            subEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs), session.getSessionCategories().get(0).getPrice()), String.format(Locale.US, getString(R.string.rs), session.getSessionCategories().get(session.getSessionCategories().size() - 1).getPrice()));

                                            selectedEventDetail.subEventDetails.add(subEventDetail);
                                        }
                                    }
                                }


                            }
                            // Type 1 adds the detail itself; otherwise its sub-details are added.
                            // A venue with one date and three sessions therefore contributes three
                            // rows.
                            if (selectedEventDetail.type == 1) {
                                arlEventSessions.add(selectedEventDetail);
                            } else {
                                arlEventSessions.addAll(selectedEventDetail.subEventDetails);
                            }
                            // Incremented only for venues that had dates, so venueSequence numbers
                            // just those venues.
                            sequence++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadSessions();

    }

    /**
     * Finalises the list and header for either entry path, then binds a new adapter on each call,
     * which covers reloads.
     */
    private void loadSessions() {

        // When an EventDetail was passed in, the list is its sub-details. The link path builds
        // the session rows in populateValues instead.
        if (selectedEventDetail != null && arlEventSessions == null) {
            arlEventSessions = selectedEventDetail.getSubEventDetails();
        }

        if (arlEventSessions != null && arlEventSessions.size() == 0) {
            setNoCategoryMessage("Sorry, No shows avaialable!!!");
        }

        if (selectedEvent != null) {
            // The action bar colour follows the event's type.
            actionBar.setActionBarColor(selectedEvent.getEventType());
        }

        if (selectedEvent != null) {
            eventName.setText(selectedEvent.getEventTitle());
        }
        if (selectedEventDetail != null) {
            // On the link path this is the last matching venue's detail.
            venueName.setText(selectedEventDetail.getVenue().getVenueName());
        }

        listSessions.setVisibility(View.VISIBLE);

        adapter = new DateTimeAdapter(this, R.layout.row_category, arlEventSessions);
        listSessions.setAdapter(adapter);

    }

    private void setNoCategoryMessage(String errorText) {
        // INVISIBLE keeps the list's space in the layout while the error text shows.
        listSessions.setVisibility(View.INVISIBLE);

        errorTextView.setText(errorText);
        errorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * A background thread sleeps 20 ms per step and posts each update to a Handler tied to the
     * calling thread's looper. Going from 40 to 60 takes 20 steps, about 400 ms. The counter is
     * never reset, so a second call does nothing once it reaches 60.
     */
    private void updateBookingProgress() {
        final Handler progressBarHandler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                while (progressBarStatus < 60) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Update the progress bar
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            bookingProgress.setProgress(progressBarStatus);
                        }
                    });
                    progressBarStatus++;
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverses the entry animation from onCreate.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
    }

    public BMSActionBar getBMSActionBar() {
        return actionBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position maps straight into arlEventSessions, which is the same list the adapter was
        // built from.
        EventDetail currentCategory = arlEventSessions.get(position);

        // Availability comes from the session's available and total seats; a sold-out session
        // shows an alert instead of moving on.
        StaticValues.AvailabilityStatus status = Utils.getAvailabilityStatus(currentCategory.getEventSession().getSeatsAvail(), currentCategory.getEventSession().getTotalSeats());

        if (status == StaticValues.AvailabilityStatus.SOLD_OUT) {
            Utils.showAlert(DateTimeSelectionActivity.this, "This category is sold out.", "Sorry!!!");
        } else {
            Intent showTimeIntent = new Intent(this, EventTimeSelectionActivity.class);
            showTimeIntent.putExtra("SELECTED_EVENT", selectedEvent);
            showTimeIntent.putExtra("SELECTED_DATE", currentCategory.getEventDate());
            showTimeIntent.putExtra("SELECTED_VENUE", currentCategory.getVenue());
            showTimeIntent.putExtra("SELECTED_SESSION", currentCategory.getEventSession());
            // Passes the event, date, venue and session of the tapped row, plus a flag marking
            // that the next screen was opened from date picking.
            showTimeIntent.putExtra("IS_FROM_DATEPICK", true);

            startActivity(showTimeIntent);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload repeats the fetch with the stored eventCode, and the new response rebuilds
            // the rows through populateValues.
            case R.id.reload:
                getEventDetail();
                break;
        }
    }

}
