/*
 * Shows the class (seat category) picker for one show session, reached either from an in-app flow
 * carrying serialized Event, Venue, EventDate and Session extras or from a link URI whose query
 * parameters name the event, venue, date and session. In the link path, onCreate reads the
 * parameters and getEventDetail fetches the event details; onSuccess parses them with Gson, and
 * populateValues picks the matching venue, date and session into the fields that loadSessions
 * renders. In the extras path loadSessions runs straight away. Tapping a category that is not sold
 * out starts QuantitySelectionActivity with every selection, and each onResume animates the
 * booking progress bar.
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
import com.bt.psm.providers.CategoryAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for the category list and as a click listener whose onClick
 * handles only the reload id.
 */
public class EventTimeSelectionActivity extends BMSBaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * These are set only in the link path, from query parameters that are null when absent.
	 * venueCode, dateCode and sessionId are matched case-insensitively in populateValues,
	 * eventType overrides the fetched event's type, and referrer is copied onto the selected
	 * event.
	 */
	private String eventCode,venueCode,eventType,dateCode,sessionId,referrer;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	/**
	 * Sends custom dimensions 1 to 4 and then a screen view for "EventTimeSelection". Dimension 1
	 * is the login flag as "1" or "0" and dimension 2 the GPS-location flag. Dimension 3 is the
	 * sub-region code, sent only when it is non-empty. Dimension 4 is the event code, sent only
	 * when selectedEvent is set, which in the link path happens after the detail response is
	 * parsed. Any exception, including a null tracker, is swallowed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {

			mGaTracker.send(
					new HitBuilders.AppViewBuilder()
						.setCustomDimension(1,(new BMSPreferences(this).isLoggedIn()?"1":"0"))
						.build());
			mGaTracker.send(
					new HitBuilders.AppViewBuilder()
						.setCustomDimension(2,new BMSPreferences(this).isGpsLocation()?"1":"0")
						.build());
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(
						new HitBuilders.AppViewBuilder()
							.setCustomDimension(3,new BMSPreferences(this).getSelectedRegion().getSubRegionCode())
							.build());
			if(selectedEvent != null)
				mGaTracker.send(
						new HitBuilders.AppViewBuilder()
							.setCustomDimension(4,selectedEvent.getEventCode())
							.build());
			mGaTracker.setScreenName("EventTimeSelection");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Runs the progress animation on each resume. progressBarStatus is kept between runs, so once
	 * it reaches 60 later calls start a thread that exits at once.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		updateBookingProgress();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private TextView eventName,venueName,weekName,day,monthName;
	private ArrayList<Category> arlCategories;
	private CategoryAdapter adapter;
	private ListView listCategories;
	private Session currentSession;
	private Event selectedEvent;
	private Venue selectedVenue;
	private EventDate selectedDate;
	private EventDetail selectedEventDetail;
	private BMSActionBar actionBar;
	private ArrayList<Venue> arlVenues;
	private ArrayList<EventDetail> arlEventSessions;
	private BMSPreferences preferences;
	private Region currentRegion;
	private boolean isFromDateSelection;
	private View eventTimeContainer;
	private ProgressBar bookingProgress;
	private TextView errorTextView;
	/**
	 * Starting percentage for the booking progress bar; updateBookingProgress counts it up to 60.
	 */
	protected int progressBarStatus = 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new BMSPreferences(this);
		currentRegion = preferences.getSelectedRegion();
		// The same flag picks both the entry animation here and the exit animation in
		// onBackPressed, so the two stay paired.
		isFromDateSelection = getIntent().getBooleanExtra("IS_FROM_DATEPICK", false);
		if(!isFromDateSelection)
			overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
		setContentView(R.layout.activity_event_time_selection);
		
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			// If creating the tracker throws, mGaTracker stays null and the sends in onStart fall
			// into their empty catch.
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {
		}
		
		bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
		errorTextView = (TextView) findViewById(R.id.errorText);
		eventName = (TextView) findViewById(R.id.eventName);
		venueName = (TextView) findViewById(R.id.venueName);
		weekName = (TextView) findViewById(R.id.weekName);
		eventTimeContainer = (View) findViewById(R.id.eventTimeContainer);
		day = (TextView) findViewById(R.id.day);
		monthName = (TextView) findViewById(R.id.month);
		listCategories = (ListView) findViewById(R.id.listCategories);
		listCategories.setOnItemClickListener(this);
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle("PICK A CLASS");		
		
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// errorView is not declared in this class; getEventDetail hides it before each request.
		errorView=findViewById(R.id.errorLayout);
		// Intent data means the screen was opened by a link. Any exception while reading it is
		// only printed, so nothing is fetched and the list stays empty.
		if(getIntent().getData() != null )
		{
			try {
				Uri sessionUri = getIntent().getData();
				eventCode = sessionUri.getQueryParameter("event_code");
				venueCode = sessionUri.getQueryParameter("venue_code");
				eventType = sessionUri.getQueryParameter("event_type");
				dateCode = sessionUri.getQueryParameter("date_code");
				sessionId = sessionUri.getQueryParameter("session_id");
				referrer =sessionUri.getQueryParameter("ref");
				getEventDetail();
				Logger.i("data", "data:"+eventCode+",vc"+venueCode+",type:"+eventType+",dc:"+dateCode+",sessionId:"+sessionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// loadSessions dereferences selectedEvent, selectedDate and currentSession without
			// checks, so this path needs all three extras.
			currentSession = (Session)getIntent().getSerializableExtra("SELECTED_SESSION");
			selectedEvent = (Event)getIntent().getSerializableExtra("SELECTED_EVENT");
			selectedVenue = (Venue)getIntent().getSerializableExtra("SELECTED_VENUE");
			selectedDate = (EventDate)getIntent().getSerializableExtra("SELECTED_DATE");
			loadSessions();
		}

	}

	/**
	 * Renders the header and the category list from selectedEvent, selectedVenue, selectedDate and
	 * currentSession. Both entry paths end here: directly for extras, through populateValues for
	 * links.
	 */
	private void loadSessions()
	{		
		if(selectedEvent != null)
		{
			actionBar.setActionBarColor(selectedEvent.getEventType());
		}
		eventName.setText(selectedEvent.getEventTitle());
		if(selectedVenue != null)
			venueName.setText(selectedVenue.getVenueName());
		// The show date code is parsed as yyyyMMdd and re-formatted in US locale into an
		// upper-cased three-letter weekday, two-digit day and three-letter month, which are stored
		// on selectedDate and shown. If parsing fails, day and month are hidden and the weekday
		// text is left as it was.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
		try{
			Date date = formatter.parse(selectedDate.getShowDateCode().toString());   
			selectedDate.setWeekName(new SimpleDateFormat("EEE",Locale.US).format(date).toUpperCase(Locale.US));
			selectedDate.setDay(new SimpleDateFormat("dd",Locale.US).format(date).toUpperCase(Locale.US));
			selectedDate.setMonthName(new SimpleDateFormat("MMM",Locale.US).format(date).toUpperCase(Locale.US));
			
			weekName.setText(selectedDate.getWeekName());
			day.setText(selectedDate.getDay());
			monthName.setText(selectedDate.getMonthName());

		}catch(Exception e){
			day.setVisibility(View.INVISIBLE);
			monthName.setVisibility(View.INVISIBLE);
		}
	
		// The categories come only from the session. With no session, arlCategories keeps its
		// previous value, null on first load, and the no-category message is skipped.
		if(currentSession != null)
			this.arlCategories = currentSession.getSessionCategories();
	
		//set no category message
		if(arlCategories != null && arlCategories.size() == 0)
			setNoCategoryMessage("Sorry, No shows avaialable!!!");
		
		try {
			Logger.i("loadSession", "categories:"+arlCategories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listCategories.setVisibility(View.VISIBLE);
		// The adapter gets the session's upper-cased show time, so currentSession must be non-null
		// by this point.
		adapter = new CategoryAdapter(this, R.layout.row_category, arlCategories,
				this.currentSession.getShowTimeDisplay().toUpperCase(Locale.US));
		listCategories.setAdapter(adapter);

	}

	/**
	 * Hides the list and shows the given text in the error text view.
	 */
	private void setNoCategoryMessage(String errorText)
	{
		listCategories.setVisibility(View.INVISIBLE);
		errorTextView.setText(errorText);
		errorTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A background thread adds one to progressBarStatus every 20 ms until it reaches 60, so going
	 * from 40 takes 20 steps or about 400 ms. Each step is posted through a Handler created on the
	 * calling thread, which is the UI thread when called from onResume. Each posted runnable reads
	 * the field when it runs, so the bar may skip to a later value.
	 */
	private void updateBookingProgress()
	{
		final Handler progressBarHandler=new Handler();
        new Thread(new Runnable() {
           public void run() {
                 while (progressBarStatus < 60)
                 {
                	 try{
                		 Thread.sleep(20);
                	 }catch(InterruptedException ee){
                		 ee.printStackTrace();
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
	
	/**
	 * Plays the reverse of the entry animation chosen in onCreate: slide down for the modal entry,
	 * slide right when coming from date selection.
	 */
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			if(!isFromDateSelection)
				overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
			else
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public BMSActionBar getBMSActionBar()
	{
		return actionBar;
	}

	/**
	 * position indexes arlCategories, the same list the adapter shows. Utils decides sold-out from
	 * available against total seats; a sold-out category only raises an alert. Otherwise all five
	 * selections go to the quantity screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Category currentCategory = arlCategories.get(position);
		StaticValues.AvailabilityStatus status = Utils.getAvailabilityStatus(currentCategory.getSessionAvailableSeats(),currentCategory.getSessionTotalSeats());
		if(status == StaticValues.AvailabilityStatus.SOLD_OUT)
			Utils.showAlert(this, "This category is sold out.", "Sorry!!!");
		else{
			Intent catSelection = new Intent(this, QuantitySelectionActivity.class);
			catSelection.putExtra("SELECTED_CATEGORY", currentCategory);
			catSelection.putExtra("SELECTED_SESSION", currentSession);
			catSelection.putExtra("SELECTED_EVENT", selectedEvent);
			catSelection.putExtra("SELECTED_DATE", selectedDate);
			catSelection.putExtra("SELECTED_VENUE", selectedVenue);
			startActivity(catSelection);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	/**
	 * Shows the content container, hides the error view and requests details for eventCode with an
	 * empty second URL argument. The reload click calls this again after an error.
	 */
	private void getEventDetail()
	{
		eventTimeContainer.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		final String eventDetailUrl = Urls.getAllEventDetail(eventCode,"");
		LoadDataRequest dataRequest=new LoadDataRequest(this,eventDetailUrl,new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// A missing "BookMyShow" object throws JSONException, which is handled by the
					// first catch below.
					JSONObject head_object=jsonObject.getJSONObject("BookMyShow");
					
					String event_detail_response=head_object.toString();
					
					Logger.i("event_response", "resp:"+event_detail_response);
					
					Gson gson = new Gson();
					EventDetailsResponse event_response=gson.fromJson(event_detail_response,EventDetailsResponse.class);
					
					// When the event, card or venue list is empty, this only logs code "445" to
					// Mint with the URL and token and carries on. An empty event list then makes
					// get(0) throw, and the generic catch shows the data error.
					if(event_response.getArlEvents().size()==0 || event_response.getEventCards().size()==0 || event_response.getVenues().size()==0)
					{
						NetworkException exception = new NetworkException("445");
						Mint.logExceptionMessage("NETWORKEXCEPTION", eventDetailUrl+"&t="+StaticValues.token_id, exception);
					}
					
					arlVenues=event_response.getVenues();
					// Only the first event in the response is used.
					selectedEvent = event_response.getArlEvents().get(0);
					selectedEvent.setReferrer(referrer);
					// A link-supplied event type replaces the fetched one; loadSessions uses it
					// for the action bar colour.
					if(eventType != null)
					{
						selectedEvent.setEventType(eventType);
					}
					populateValues();
					
				} catch (JSONException e) {
					// Parsing failures show the data error over the container and also log code
					// "447" to Mint.
					e.printStackTrace();
					showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message),EventTimeSelectionActivity.this,eventTimeContainer);
					NetworkException exception = new NetworkException("447");
					Mint.logExceptionMessage("NETWORKEXCEPTION", eventDetailUrl+"&t="+StaticValues.token_id, exception);
				}
				catch (Exception e) {
					e.printStackTrace();
					showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message),EventTimeSelectionActivity.this,eventTimeContainer);
				}
			}

			@Override
			public void onFailure(NetworkException ex) {
				// Network failures show the error type carried by the exception.
				showError(ex.getErrorTypeCode(), getResources().getString(R.string.error_message),EventTimeSelectionActivity.this,eventTimeContainer);
			}

			@Override
			public void onCancel() {
				
			}
			
		});
		dataRequest.execute();
	}
	
	/**
	 * Builds one EventDetail for each venue whose code matches venueCode and that has at least one
	 * date, then copies its session, venue and date into the fields loadSessions reads. If several
	 * venues match, the last one wins. loadSessions runs even when nothing matched or the loop
	 * failed.
	 */
	private void populateValues() {
		arlEventSessions = new ArrayList<EventDetail>();
		
		int sequence = 0;
		Logger.i("venue_size", "size:"+arlVenues.size());
		if (arlVenues.size() > 0) {
			try
			{
				for (Venue venue : arlVenues) {
	
					Logger.i("venue_size", "venueCode:"+venue.getVenueCode()+",vc:"+venueCode);
					// Venues other than the linked one are skipped before any distance work.
					if(!venue.getVenueCode().equalsIgnoreCase(venueCode))
						continue;
					
					try {
						// Distance is measured from StaticValues' device position, or from the
						// current region's coordinates when either device coordinate is 0. It
						// stays -1 when either venue coordinate is 0, and is set to -1 when
						// parsing throws.
						float lat2 = Float.valueOf(venue.getVenueLatitude());
						float long2 = Float.valueOf(venue.getVenueLongitude());
						
						float lat1 = StaticValues.latitude;
						float long1 = StaticValues.longitude;
						Logger.i("venue_size","lat:"+lat2+",lng:"+long2);
						if (lat1 == 0 || long1 == 0) {
	
							float distance = -1;
							if (lat2 != 0 && long2 != 0) {
								distance = Utils.calculateDistance(Float.valueOf(currentRegion.getLatitude()),
										Float.valueOf(currentRegion.getLongitude()), lat2, long2);
							}
							Logger.i("venue_size", "distance else:"+distance);
							venue.setDistance(distance);
							// add distance in venue object
						} else {
							float distance = -1;
							if (lat2 != 0 && long2 != 0) {
								distance = Utils.calculateDistance(lat1, long1, lat2, long2);
							}
							Logger.i("venue_size", "distance:"+distance);
							venue.setDistance(distance);
							// add distance in venue object
						}
	
					} catch (Exception e) {
						venue.setDistance(-1);
						e.printStackTrace();
					}
	
					// Add event to result
					selectedEventDetail = new EventDetail();
					// sequence counts the matched venues added before this one, so the first gets
					// 0.
					selectedEventDetail.venueSequence=sequence;
					selectedEventDetail.setVenue(venue);
					
					ArrayList<EventDate> arlDates = venue.getArlShowDates();
					
					// A venue with no dates gets no detail, does not raise sequence and does not
					// change the selected fields.
					if(arlDates.size() != 0)
					{
						Logger.i("date_size", "size:"+arlDates.size());
						// With a single date and a single session, that session is taken as is and
						// labelled as the date plus the upper-cased time in brackets. With one
						// category both ends of the price range use its price; otherwise, after
						// sorting by Category's own ordering, index 0 and the last index give the
						// ends, e.g. 0 and 2 for three categories.
						if(arlDates.size() == 1)
						{
							selectedEventDetail.setEventDate(arlDates.get(0));
							
							//get sessions
							ArrayList<Session> arlSessions = arlDates.get(0).getArlShowTimes();
							if(arlSessions.size() == 1)
							{
								// 0-session , 1-subevents
								selectedEventDetail.type=1;
								selectedEventDetail.setEventSession(arlSessions.get(0));
								
								//get price range
								selectedEventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay()+" ("+arlSessions.get(0).getShowTimeDisplay().toUpperCase(Locale.US)+")");
								ArrayList<Category> arlCategories = arlSessions.get(0).getSessionCategories();
								if(arlCategories.size() == 1)
									selectedEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs),arlCategories.get(0).getPrice()),String.format(Locale.US, getString(R.string.rs),arlCategories.get(0).getPrice()));
								else
								{
									Collections.sort(arlCategories);
									selectedEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs),arlCategories.get(0).getPrice()),String.format(Locale.US, getString(R.string.rs),arlCategories.get(arlCategories.size()-1).getPrice()));
								}
								
								//get Availaibility
								StaticValues.AvailabilityStatus status = Utils.getAvailabilityStatus(arlSessions.get(0).getSeatsAvail(),arlSessions.get(0).getTotalSeats());
								// The sold-out flag is set only here, in the single-session case.
								if(status == StaticValues.AvailabilityStatus.SOLD_OUT)
									selectedEventDetail.isSoldOut = true;
							}
							else
							{
								// With several sessions on one date, the label is just the date,
								// and the session comes from the link's sessionId.
								selectedEventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay());
								
								for(Session session : arlSessions)
								{
									// Only the session matching the link's session_id gets a
									// sub-detail. The detail itself and the sub-detail both hold
									// the matched session.
									if(session.getSessionId().equalsIgnoreCase(this.sessionId)){
										// 0-session , 1-subevents
										selectedEventDetail.type=1;
										selectedEventDetail.setEventSession(session);
										EventDetail subEventDetail = new EventDetail();
										subEventDetail.setEventDate(arlDates.get(0));
										subEventDetail.setEventSession(session);
										subEventDetail.setVenue(venue);
										Collections.sort(session.getSessionCategories());
										
										subEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs),session.getSessionCategories().get(0).getPrice()),String.format(Locale.US, getString(R.string.rs),session.getSessionCategories().get(session.getSessionCategories().size()-1).getPrice()));
										selectedEventDetail.subEventDetails.add(subEventDetail);
									}
								}
							}
						}
						else if(arlDates.size()>0){
						//	more than one date
							Collections.sort(arlDates);
							selectedEventDetail.setShowDateTimeDisplay(arlDates.get(0).getShowDateDisplay()+" - "+arlDates.get(arlDates.size()-1).getShowDateDisplay());
							for(EventDate date:arlDates){
								if(date.getShowDateCode().equalsIgnoreCase(dateCode)){
									for(Session session : date.getArlShowTimes())
									{
										if(session.getSessionId().equalsIgnoreCase(this.sessionId)){
											EventDetail subEventDetail = new EventDetail();
											subEventDetail.setEventDate(date);
											subEventDetail.setEventSession(session);
											Collections.sort(session.getSessionCategories());
											subEventDetail.setVenue(venue);
											subEventDetail.setPriceRange(String.format(Locale.US, getString(R.string.rs),session.getSessionCategories().get(0).getPrice()),String.format(Locale.US, getString(R.string.rs),session.getSessionCategories().get(session.getSessionCategories().size()-1).getPrice()));
											selectedEventDetail.subEventDetails.add(subEventDetail);
											selectedEventDetail.setEventDate(date);
											selectedEventDetail.setEventSession(session);
										}
									}
								}
							}
						}
						// These assignments hand the chosen session, venue and date to
						// loadSessions, which reads the fields directly.
						currentSession=selectedEventDetail.getEventSession();
						selectedVenue=selectedEventDetail.getVenue();
						selectedDate=selectedEventDetail.getEventDate();
						arlEventSessions.add(selectedEventDetail);
						sequence++;

					}
					
					
				
				}
			}
			catch(Exception e)
			{
				// Any failure inside the venue loop shows the data error, but loadSessions still
				// runs below with whatever was set.
				showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message),EventTimeSelectionActivity.this,eventTimeContainer);
				e.printStackTrace();
			}
			
		}
		loadSessions();
	}

	@Override
	public void onClick(View v) {
		// Only the reload button is handled; it repeats the detail request.
		switch (v.getId()) {
		case R.id.reload:
			getEventDetail();
			break;

		}
	
	}
	
}
