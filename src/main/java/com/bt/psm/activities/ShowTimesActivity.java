/*
 * Loads show times from the server and shows them as one pager page per show date. In one mode it
 * lists the venues playing a chosen event. In the other (the venue flow) it lists the movies at a
 * chosen venue. The request URL is built from intent extras and the stored region. The JSON reply
 * is parsed with Gson, and in event mode each venue's distance is computed and favourites and the
 * selected venue are moved to the top. A shared isClicked flag debounces back presses, clicks and
 * reloads until the load callbacks or onResume clear it, and a search panel filters the current
 * page's list as the user types.
 */
package com.bt.psm.activities;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.datamodels.VenueShowTime;
import com.bt.psm.datamodels.VenueShowTimeResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.fragments.VenueShowTimeFragment;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.ShowTimeVenueFragmentAdapter;
import com.bt.psm.providers.VenueShowTimeFragmentAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.StaticValues.ErrorType;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.ShowDatesViewPager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.splunk.mint.Mint;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity shows the show times of an event by venue and date, or the movies of a venue when opened
 * from the venue flow. A search panel is available to filter the list of the current date.
 */
public class ShowTimesActivity extends BMSFragmentActivity implements TextWatcher,OnClickListener{

	/**
	 * One entry per show date, replaced wholesale by each successful load and handed to a fresh
	 * pager adapter, so the pages always reflect the latest response.
	 */
	private ArrayList<VenueShowTime> arlVenueShowTimes;
	private LoadDataRequest loadShowTimes;
	private View contentView ,errorView ;
	private ImageView errorImage;
	private TextView errorMessageView;
	private RelativeLayout defaultErrorView;
	private BMSPreferences preferences;
	/**
	 * Stepped from 0 up to 10 by the worker thread in updateBookingProgress; nothing in this class
	 * sets it back to 0, so once it reaches 10 later runs leave the bar where it is.
	 */
	protected int progressBarStatus = 0;
	private ProgressBar bookingProgress;
	private Event selectedEvent;
	private EventDate selectedDate;
	private Venue selectedVenue;
	private BMSActionBar actionBar;
	private ShowDatesViewPager pager;
	private FragmentStatePagerAdapter adapter;
	private TabPageIndicator indicator;
	private ImageView pointer;
	private RelativeLayout dateView;
	private RelativeLayout searchPanel;
	private EditText search_box;
	private Button CancelSearch;
	/**
	 * Toggled only by startSearch; true while the search panel is open, date tabs are hidden and
	 * pager swiping is disabled.
	 */
	public boolean isSearchEnabled =false;
	private Button reload;
	private TextView oopsTV;
	private Region currentRegion;
	/**
	 * Debounce guard set while a click or back press is handled. The reload branch leaves it set
	 * until the request's onSuccess, onFailure or onCancel clears it, so repeated taps cannot
	 * start overlapping loads.
	 */
	private boolean isClicked;
	public boolean isFromFavorite;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private boolean isFromSearch;
	/**
	 * Picks movies-at-a-venue mode over venues-for-an-event mode; it decides the URL, the adapter
	 * class, the titles and whether search is offered.
	 */
	private boolean isFromVenueFlow;
	private String strTitle;
	private String strActionBarSubtitle;

	/**
	 * Sends custom dimensions (1 logged-in flag, 2 GPS flag, 3 subregion code only when non-empty,
	 * 4 event code when an event is known), then a screen view. Any exception, including a null
	 * tracker if its creation failed in onCreate, is swallowed so analytics cannot break the
	 * screen.
	 */
	@Override
	public void onStart()    
	{
	    super.onStart();       
	   
	    try{
 	    		  mGaTracker.send(new HitBuilders.AppViewBuilder()
 					  .setCustomDimension(1,
 							 new BMSPreferences(this).isLoggedIn()?"1":"0").build());

		    	mGaTracker.send(new HitBuilders.AppViewBuilder()
 					  .setCustomDimension(2, new BMSPreferences(ShowTimesActivity.this).isGpsLocation()?"1":"0").build());
		    	
		    	if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length()!=0){
		    		 mGaTracker.send(new HitBuilders.AppViewBuilder()
		 				  .setCustomDimension(3, new BMSPreferences(ShowTimesActivity.this).getSelectedRegion().getSubRegionCode()).build());
		    	}
		    	
		    	if(selectedEvent!=null){
		    		 mGaTracker.send(new HitBuilders.AppViewBuilder()
		 				  .setCustomDimension(4, selectedEvent.getEventCode()).build());
		    	}
	        mGaTracker.setScreenName("ShowTimesByEvent");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
	    	}catch(Exception ex){
	    	
	    	}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the selection under the same keys the launching intent carries.
		outState.putSerializable("SELECTED_EVENT",selectedEvent);
		outState.putSerializable("SELECTED_DATE",selectedDate);
		outState.putSerializable("SELECTED_VENUE", selectedVenue);
		outState.putBoolean("ISFROMFAVORITE", isFromFavorite);
		outState.putBoolean("ISFROMVENUEFLOW", isFromVenueFlow);
		
		super.onSaveInstanceState(outState);
	}

	/**
	 * Implements on Create
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super so the screen slides up over a held previous screen; onBackPressed
		// plays the matching slide-down.
		overridePendingTransition(R.anim.slide_in_up, R.anim.hold);

		setContentView(R.layout.activity_show_times);
		Logger.i("in","ShowTimesByEvent");
		try{
			 //GA...Initializing the Google analytics
			mGaInstance = GoogleAnalytics.getInstance(this);
		   mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}catch(Exception ex){
		}


		bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
		selectedEvent  = (Event)getIntent().getSerializableExtra("SELECTED_EVENT");
		selectedDate = (EventDate)getIntent().getSerializableExtra("SELECTED_DATE");
		selectedVenue  = (Venue)getIntent().getSerializableExtra("SELECTED_VENUE");
		// Boolean extras read this way default to false when the key is absent, like ISFROMSEARCH
		// below.
		isFromFavorite = getIntent().getExtras().getBoolean("ISFROMFAVORITE");
		isFromSearch = getIntent().getBooleanExtra("ISFROMSEARCH",false);
		isFromVenueFlow = getIntent().getExtras().getBoolean("ISFROMVENUEFLOW");
		arlVenueShowTimes = new ArrayList<VenueShowTime>();
		contentView = (View) findViewById(R.id.lytVenueTimesContent);
		errorView = (View) findViewById(R.id.errorLayout);
		reload = (Button)findViewById(R.id.reload);
		reload.setOnClickListener(this);
		errorMessageView = (TextView) findViewById(R.id.txvErrorMessage);
		errorImage = (ImageView) findViewById(R.id.errorImage);
		defaultErrorView = (RelativeLayout)findViewById(R.id.defaultErrorLayout);
		oopsTV = (TextView) findViewById(R.id.oopsTv);
		actionBar  = (BMSActionBar) findViewById(R.id.actionBar);
		pager = (ShowDatesViewPager) findViewById(R.id.venuesPager);
		dateView = (RelativeLayout) findViewById(R.id.lytDatesView);
		pager.setPageMargin(2);
		indicator =  (TabPageIndicator) findViewById(R.id.tabDates);
		pointer = (ImageView) findViewById(R.id.pointer);
		// Pager, tabs and pointer stay hidden until onSuccess receives a non-empty list.
		pager.setVisibility(View.GONE);
		indicator.setVisibility(View.GONE);
		pointer.setVisibility(View.GONE);
		// Wires an adapter over the still-empty list so the pager and indicator are connected
		// before any data; the mode branch below and each load replace it.
		adapter  = new VenueShowTimeFragmentAdapter(getSupportFragmentManager(),arlVenueShowTimes, selectedEvent);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);
		// Consumes every touch so taps on the panel do not fall through to the pager beneath it.
		searchPanel.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	return true;
	        }
	 });
		
		// Venue flow shows movies for one venue, so the search panel is hidden and the venue name
		// becomes the subtitle.
		if(isFromVenueFlow){
			strTitle = "PICK A MOVIE";
			strActionBarSubtitle = selectedVenue.getVenueName();
			adapter  = new ShowTimeVenueFragmentAdapter(getSupportFragmentManager(),arlVenueShowTimes, selectedVenue, isFromVenueFlow);
			pager.setAdapter(adapter);
			pager.setOffscreenPageLimit(arlVenueShowTimes.size() - 1);
			indicator.setViewPager(pager);
			searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);
			searchPanel.setVisibility(View.GONE);
			actionBar.setActionBarTitle(strTitle);
			actionBar.setActionBarSubTitle(strActionBarSubtitle);
			actionBar.setDisplayHomeAsUpEnabled();
		}
		else{
			strTitle = "PICK A VENUE";
			strActionBarSubtitle = selectedEvent.getEventName();
			adapter  = new VenueShowTimeFragmentAdapter(getSupportFragmentManager(),arlVenueShowTimes, selectedEvent);
			pager.setAdapter(adapter);
			indicator.setViewPager(pager);
			searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);
			searchPanel.setOnTouchListener(new OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {
		        	return true;
		        }
		 });
		}
		
		search_box = (EditText) findViewById(R.id.edtSearchBox);
		CancelSearch = (Button) findViewById(R.id.btnCancel);
		CancelSearch.setOnClickListener(this);
		// The watcher is added only in event mode because onTextChanged casts the current page to
		// VenueShowTimeFragment.
		if(!isFromVenueFlow){
			search_box.addTextChangedListener(this);
		}
		// The search key only hides the keyboard; filtering has already happened as each character
		// was typed.
		search_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

		        	Utils.hideKeyboard(ShowTimesActivity.this,search_box);
		        	return true;
		        }
		        return false;
		    }
		});
		
		actionBar.setActionBarTitle(strTitle);
		actionBar.setActionBarSubTitle(strActionBarSubtitle);
		actionBar.setDisplayHomeAsUpEnabled();
		if(!isFromVenueFlow){
			actionBar.setActionItemIcon(R.drawable.search_icon_2);
		}
		actionBar.setOnActionItemClicklistener(this);
		if(selectedEvent!=null)
			actionBar.setActionBarColor(selectedEvent.getEventType());
		// Routing home through onBackPressed keeps the debounce and the slide-down exit animation.
		actionBar.setOnHomeClicklistener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		
		preferences = new BMSPreferences(this);
		currentRegion = preferences.getSelectedRegion();
		// Runs after preferences and currentRegion are set, since the URL builder reads both.
		loadShowTimes();
	}

	/**
	 * Show Error view depending on the error type
	 * 
	 * @param eventType
	 * @param message
	 */

	private void showErrorView(ErrorType eventType,String message){
		// Content is hidden and the error layout shown before the type decides the image and text,
		// so every branch ends on the error screen.
		contentView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		defaultErrorView.setVisibility(View.VISIBLE);

		if(eventType!=null){
			switch (eventType) {
			case NETWORK_ERROR:
				errorImage.setImageResource(R.drawable.server_error);
				errorMessageView.setText(message);
				break;
			case NETWORK_TIMEOUT_ERROR:
				errorImage.setImageResource(R.drawable.server_error);
				errorMessageView.setText(message);
				break;
			case DATA_ERROR:
				errorImage.setImageResource(R.drawable.server_error);
				errorMessageView.setText(message);
				break;
			case NO_DATA_ERROR:
				// Set as a background rather than an image so it can be read back and started; the
				// cast needs the resource to be an animation drawable.
				errorImage.setBackgroundResource(R.drawable.tverror_animation);
				errorMessageView.setText(message);
				AnimationDrawable frameAnimation = (AnimationDrawable) errorImage
				.getBackground();
				frameAnimation.start();
				break;
			case SHOWS_NOT_AVAILABLE:
				// For no shows the reload button is hidden and an "oops" heading shown, and the
				// current error image is kept.
				reload.setVisibility(View.GONE);
				oopsTV.setVisibility(View.VISIBLE);
				oopsTV.setText(R.string.oops);
				errorMessageView.setText(message);
				break;
			default:
				break;	
			}
		}else{
			if(message!=null)
			{
				errorImage.setImageResource(R.drawable.server_error);
				errorMessageView.setText(message);
			}
			else
			{
				errorImage.setImageResource(R.drawable.server_error);
				errorMessageView.setText("Oops!");	
			}
		}
	}

	/**
	 * Kept as a field so the success callback can attach it to the crash reports it logs.
	 */
	String url="";
	public void loadShowTimes(){
		// Both error and content views stay hidden, and the action menu is off, for the whole
		// request.
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		actionBar.setActionMenuVisible(false);
		if(isFromVenueFlow){
			// URL choice: venue flow by venue code. A favourite or an already chosen venue uses
			// that venue's region and subregion with the GPS flag off. Otherwise the stored region
			// is used with the stored GPS flag.
			url = Urls.getShowtimesByVenue(selectedVenue.getVenueCode());
		}
		else{
			if(isFromFavorite || (selectedVenue!=null)){
				url = Urls.getVenueShowTimesByEventUrl(selectedEvent, selectedVenue.getRegionCode(), selectedVenue.getSubRegionCode(),false);
			}
			else{
				url = Urls.getVenueShowTimesByEventUrl(selectedEvent, currentRegion.getRegionCode(), currentRegion.getSubRegionCode(), preferences.isGpsLocation());
			}
		}
		Logger.i("url","url:"+url);
		loadShowTimes = new LoadDataRequest(this, true, url, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					arlVenueShowTimes = new ArrayList<VenueShowTime>();
					// The payload sits under a "BookMyShow" object; it is turned back into a
					// string so Gson can map it onto VenueShowTimeResponse.
					JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
					String headJson = head_object.toString();
					Gson gson = new Gson();
					VenueShowTimeResponse showTimeResponse = gson.fromJson(headJson,VenueShowTimeResponse.class);
					arlVenueShowTimes =  showTimeResponse.getVenueShowTimes();
					// A search-origin request with no results gets the region-specific "no shows"
					// screen instead of the generic empty animation.
					if(isFromSearch && arlVenueShowTimes.size()==0){
						showErrorView(ErrorType.SHOWS_NOT_AVAILABLE, getResources().getString(R.string.no_shows_region_message));
						return;
					}
					else{
						if(arlVenueShowTimes!=null && arlVenueShowTimes.size()>0){
								actionBar.setActionMenuVisible(true);
							pager.setVisibility(View.VISIBLE);
							indicator.setVisibility(View.VISIBLE);
							pointer.setVisibility(View.VISIBLE);
							errorView.setVisibility(View.GONE);
							contentView.setVisibility(View.VISIBLE);
							if(!isFromVenueFlow){
								// Favourites are one stored string, and a venue counts as
								// favourite when its code appears anywhere in it.
								String fav_places = preferences.getMember_fav();
								float lat1 = preferences.getLatitude();
								float long1 = preferences.getLongitude();				
								for(VenueShowTime showTime : arlVenueShowTimes){
									ArrayList<Venue> favVenues = new  ArrayList<Venue>();
									for (Venue venue : showTime.getArlVenues()) {

										// Measures from the user's position when both stored
										// coordinates are non-zero, else from the region's
										// coordinates. A venue with a zero coordinate or an
										// unparsable one gets -1. For example, a user at (0, 77.5)
										// counts as having no location, so the region is used.
										try{
											float lat2 = Float.valueOf(venue.getVenueLatitude());
											float long2 = Float.valueOf(venue.getVenueLongitude());
											float distance;
											if(lat1!=0 && long1!=0){
												if(lat2!=0 && long2!=0)
													distance = Utils.calculateDistance(lat1, long1, lat2, long2);
												else
													distance = -1;
												venue.setDistance(distance);

											}else{
												// No user location: measure from the selected region instead
												if(lat2!=0 && long2!=0)
													distance= Utils.calculateDistance(Float.valueOf(currentRegion.getLatitude()), Float.valueOf(currentRegion.getLongitude()), lat2, long2);
												else
													distance = -1;
												venue.setDistance(distance);

											}
										}
										catch(Exception ex)
										{
											venue.setDistance(-1);
										}

										// Favourites get an empty distance label so no distance is
										// shown for them; they are gathered for the reordering
										// below.
										if(fav_places.contains(venue.getVenueCode())){
											venue.setDistanceWithUnit("");
											venue.setIsFavorite(true);
											favVenues.add(venue);
										}
									}

									// Favourite venues first, then the selected venue on top
									Collections.sort(showTime.getArlVenues());
									showTime.getArlVenues().removeAll(favVenues);
									showTime.getArlVenues().addAll(0,favVenues);
									// Found by equals; the selected venue then goes above even the
									// favourites, also with its distance label blanked.
									if(selectedVenue!=null){
										if(showTime.getArlVenues().indexOf(selectedVenue) != -1){
											Venue currentVenue = (Venue)(showTime.getArlVenues().get(showTime.getArlVenues().indexOf(selectedVenue)));
											if(currentVenue!=null){
												showTime.getArlVenues().remove(currentVenue);
												currentVenue.setDistanceWithUnit("");
												showTime.getArlVenues().add(0,currentVenue);
											}
										}
									}
								}
								// A new adapter is needed because the list object itself was
								// replaced; an offscreen limit of size minus one keeps every date
								// page alive, so 3 dates keep 2 off screen.
								adapter  = new VenueShowTimeFragmentAdapter(getSupportFragmentManager(),arlVenueShowTimes, selectedEvent);
								pager.setAdapter(adapter);
								pager.setOffscreenPageLimit(arlVenueShowTimes.size() - 1);
								adapter.notifyDataSetChanged();
								indicator.notifyDataSetChanged();

							}else{
								adapter  = new ShowTimeVenueFragmentAdapter(getSupportFragmentManager(),arlVenueShowTimes, selectedVenue, isFromVenueFlow);
								pager.setAdapter(adapter);
								pager.setOffscreenPageLimit(arlVenueShowTimes.size() - 1);
								adapter.notifyDataSetChanged();
								indicator.notifyDataSetChanged();
							}
							
							// Jumps the tabs to the first date whose code matches the selected
							// date ignoring case; with no match or no selected date the pager
							// stays on the first page.
							for(VenueShowTime showTime:arlVenueShowTimes){
								if(selectedDate!=null && showTime.getShowDateCode().equalsIgnoreCase(selectedDate.getShowDateCode())){
									(indicator).setCurrentItem(arlVenueShowTimes.indexOf(showTime));
									break;
								}
							}
						}
						else{
							// A null or empty list hides the search icon and shows the empty-data
							// animation; an empty list is also reported to the crash service with
							// the URL and token.
							actionBar.setActionItemIconVisible(false);
							showErrorView(ErrorType.NO_DATA_ERROR, getResources().getString(R.string.no_content_message));
							if(arlVenueShowTimes.size() == 0){
								NetworkException ne = new NetworkException("445");
								Mint.logExceptionMap(Utils.getHashMap(url+"&t="+StaticValues.token_id), ne);
							}
						}
					}
				} 
				catch (JSONException ex) {
					// A reply without the "BookMyShow" object or with malformed JSON lands here
					// and is reported; other parse errors fall to the next handler and are only
					// printed.
					actionBar.setActionItemIconVisible(false);
					showErrorView(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message));
					NetworkException ne = new NetworkException("447");
					Mint.logExceptionMap(Utils.getHashMap(url+"&t="+StaticValues.token_id), ne);
					
				}
				catch (Exception e)
				{
					actionBar.setActionItemIconVisible(false);
					showErrorView(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message));
					e.printStackTrace();
				}
				// Cleared after every success-path outcome so back, reload and search respond
				// again.
				isClicked =false;
			}

			@Override
			public void onFailure(NetworkException ex) {
				actionBar.setActionItemIconVisible(false);
				// The error type and the text shown both come from the exception, so a null type
				// falls to the generic server-error branch.
				showErrorView(ex.getErrorTypeCode(), ex.getMessage());
				isClicked =false;
			}

			@Override
			public void onCancel() {
				isClicked =false;
			}
		});
		loadShowTimes.execute();
	}

	private void updateBookingProgress() {
		// Created on the calling (main) thread, so posted runnables update the bar there. The
		// worker sleeps 700 ms before the first step and 30 ms before each of the other nine,
		// about 970 ms in all. Each posted runnable reads the field when it runs, so it may show a
		// later value than the one current at posting.
		final Handler progressBarHandler = new Handler();
		Runnable barRunnable = new Runnable() {
			public void run() {
				while (progressBarStatus < 10) {
					try {
						if(progressBarStatus == 0)
							Thread.sleep(700);
						else
							Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progressBarHandler.post(new Runnable() {
						public void run() {
							bookingProgress.setProgress(progressBarStatus);
						}
					});
					progressBarStatus++;
				}
			}
		};
		Thread thread = new Thread(barRunnable);
		thread.start();
	}

	@Override
	public void onBackPressed() 
	{
		// Ignores repeat presses while a back or click is already in progress, then plays the
		// slide-down exit.
		if(!isClicked)
		{
			isClicked = true;
			super.onBackPressed();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
		}
	}

	@Override
	public BMSActionBar getBMSActionBar() {
		return actionBar;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables input on return, since a back press or click may have left the flag set.
		isClicked =false;
		updateBookingProgress();
	}

	@Override
	public void onClick(View v) 
	{
		if(!isClicked) {
			isClicked =true;
			switch (v.getId()) {

			// The action-bar search item: logs a GA event, empties the box and toggles the panel.
			case R.id.rightMenu:           
				try{
					mGaTracker.send(new HitBuilders.EventBuilder()
									 .setCategory("ShowTimes")
										 .setAction("ActionItemClick")
										 .setLabel("Search")
										 .build());	
					}
					catch(Exception ex){
					}
				search_box.setText("");
				startSearch();
				isClicked =false;
				break;
				

			case R.id.reload:
				// isClicked stays true here; the request callbacks release it when the load ends.
				loadShowTimes();
				break;

			case R.id.btnCancel:
				startSearch();
				isClicked =false;
				break;

			default:
				isClicked =false;
				break;
			}
		}
	}
	/**
	 * Toggles the search panel. While open, a press with text only clears the text, which through
	 * the watcher also clears the filter; a press on an empty box closes it. Opening disables
	 * paging so the filter keeps the same page, hides the date tabs and shows the keyboard.
	 */
	private void startSearch(){
		if(isSearchEnabled)
		{
			if(search_box.getText().toString().length()==0){
				searchPanel.setVisibility(View.GONE);
				search_box.setText("");
				Utils.hideKeyboard(this,search_box);
				pager.setPagingEnabled(true);
				isSearchEnabled = false;
				dateView.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.VISIBLE);
			}
			else{
				search_box.setText("");
			}
		}
		else
		{
			searchPanel.setVisibility(View.VISIBLE);
			pager.setPagingEnabled(false);
			search_box.setText("");
			search_box.requestFocus();
			dateView.setVisibility(View.GONE);
			indicator.setVisibility(View.GONE);
			Utils.showKeyboard(this,search_box);
			isSearchEnabled = true;
		}
	}
	

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		try{
			// instantiateItem on a state pager adapter returns the fragment already made for that
			// position, so the filter reaches the list on screen; an empty pager raises
			// IndexOutOfBoundsException, which is caught.
			VenueShowTimeFragment currentFragment = (VenueShowTimeFragment)(adapter.instantiateItem(pager,pager.getCurrentItem()));
			currentFragment.adapter.getFilter().filter(s);
		}catch(IndexOutOfBoundsException ex){
			ex.printStackTrace();
		}
	}	

}
