/*
 * Fetches the movie list for the saved region, shows it in a sticky-header list, and re-sorts or
 * filters it when the home tab asks. On the first start, onStart runs init to wire the views and
 * then loadData, whose success handler takes the main list and the venue-wise list from
 * DataServices.getEvents. It then shows the list sorted by popularity through updateView and posts
 * the event codes to LoadRatings, which writes average ratings back into the lists. SortByPopular,
 * sortAlphabetically and sortByLocation each build a new MoviesAdapter over the shared lists,
 * optionally narrowed by filterByLanguage. showError and removeError switch between the list and
 * the error panel, whose reload button calls loadData again.
 */
package com.bt.psm.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bt.psm.R;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.ShowDetailsListActivity;
import com.bt.psm.activities.WebEventActivity;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Language;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.datamodels.Region;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadPostData;
import com.bt.psm.providers.MoviesAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.DataServices;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.StickyListViewGestureListener;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list item taps, the reload and cancel buttons, and the search box
 * text.
 */
public class MoviesFragement extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
 
	public View contentView;
    public MoviesAdapter eventAdapter;
	private BMSActionBar actionBar;
	private BMSPreferences preferences;
	/**
	 * Static, so it is shared by every instance; it is refilled from the response of each
	 * successful load.
	 */
	public static ArrayList<Menu> arlMenus;
	private String token;
	private ImageView errorImage;
	private LoadDataRequest comingSoonRquest;
	private View errorLayout;
	private Button reload;
	private LinearLayout lytListView;
	public RelativeLayout searchPanel;
	private RelativeLayout defaultErrorLayout;
	public View emptyFilterView;
	private EditText searchBox;
	private Button cancelSearch;
	private ImageLoader imageLoader;
	/**
	 * Static flag that the sort methods reset to false when no language filter is requested;
	 * nothing here sets it to true.
	 */
	public static Boolean isLanguageFilterON;
	private TextView txvErrorMessage;
	private GestureDetector mGestureDetector;
	private Region currentRegion;
	/**
	 * Holds the lists from DataServices.getEvents; only index 0 (main list) and index 2
	 * (venue-wise list) are read.
	 */
	ArrayList<ArrayList<Event>> arlEventsLists;
	 /**
	  * Points at the main list from the first successful load only; later loads leave it alone
	  * because reqcount is already 1.
	  */
	 ArrayList<Event> oldlist ;
	/**
	 * Stays null until init runs, and onStart treats null as "not loaded yet"; init sets it to an
	 * empty list so later starts do not load again.
	 */
	private ArrayList<Event> comingSoonList;
	private View emptyView;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private JSONArray eventCodeJsonArray;
	/**
	 * Returns 0 before init has run.
	 */
	public int getEventSize() {
		return comingSoonList != null ? comingSoonList.size() : 0;

	}
	// Default ListView with StickyHeaders
	private StickyListHeadersListView stickyListView;
	/**
	 * Unsorted venue-wise list from the last load; sortByLocation copies it into
	 * arlEventsVenuewise before every distance sort, so repeated sorts always start from the same
	 * order.
	 */
	ArrayList<Event> arlEventsVenuewiseOrg =new ArrayList<Event>();
	 /**
	  * Working venue-wise list; nearMe reorders it in place and may replace it with a
	  * language-filtered list.
	  */
	 ArrayList<Event> arlEventsVenuewise =new ArrayList<Event>();
	HomeTab_Fragment hopmtab_Fragment;
/**
 * 0 until the first successful load, then 1.
 */
int reqcount=0;
	public MoviesFragement() {
	}

	/**
	 * The parent tab is used to refresh its action bar in onResume and after a load in updateView.
	 */
	public MoviesFragement(HomeTab_Fragment hopmHomeTab_Fragment) {
		hopmtab_Fragment = hopmHomeTab_Fragment;
	}

	/**
	 * Collects each distinct language once, compared case-insensitively, keeping the first
	 * spelling and the order of first appearance. For example, English, english and Hindi give
	 * English and Hindi. Each entry gets header id 1 and starts unselected. Returns an empty list
	 * if no data has been loaded.
	 */
	public ArrayList<Language> generateLanguageFilter() {
		ArrayList<Language> languageList = new ArrayList<Language>();

		if (comingSoonList != null) {
			for (int i = 0; i < comingSoonList.size(); i++) {
				boolean isLanguageAlreadyPresent = false;
				for (int j = 0; j < languageList.size(); j++) {
					if (comingSoonList.get(i).getLanguage()
							.equalsIgnoreCase(languageList.get(j).getLanguage())) {
						isLanguageAlreadyPresent = true;
						break;
					}
				}
				if (!isLanguageAlreadyPresent) {
					Language language = new Language();
					language.setLanguage(comingSoonList.get(i).getLanguage());
					language.setHeaderId(1);
					language.setSelected(false);
					languageList.add(language);
				}
			}
		} else {
			return languageList;
		}
		return languageList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Passing null as the parent means the root's layout params are not taken from container;
		// child views are looked up later in init.
		contentView = inflater.inflate(R.layout.fragment_eventlist, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The home action bar is refreshed only when both the parent tab and this fragment are on
		// screen.
		if (hopmtab_Fragment != null && hopmtab_Fragment.isVisible()
				&& MoviesFragement.this.isVisible()) {
			MainTabActivity.homeFragemnt.initActionBar();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Preferences are reread on every start so token and region stay current, but the list
		// itself is fetched only on the first start.
		getPreferences();
		if (comingSoonList == null) {
			init();
			MainTabActivity.homeFragemnt.removeFilter();
			loadData();
			MainTabActivity.homeFragemnt.removeFilter();
		}
	}

	/**
	 * Keeps each event whose language exactly matches, with case mattering, the language of any
	 * entry in language. An event that matches two entries is added twice. The order of
	 * languageFilterList is kept. With a null list, null languages or no languages, the result is
	 * empty, so the caller ends up with an empty list. It also makes the list visible again and
	 * hides the empty-filter view.
	 */
	public ArrayList<Event> filterByLanguage(ArrayList<Event> languageFilterList,
			ArrayList<Language> language) {
		stickyListView.setVisibility(View.VISIBLE);
		emptyFilterView.setVisibility(View.GONE);
		ArrayList<Event> comingSoonLanguageFilterList = new ArrayList<Event>();

		if (languageFilterList != null && language != null
				&& language.size() > 0) {
			for (int i = 0; i < languageFilterList.size(); i++) {
				for (int j = 0; j < language.size(); j++) {
					if (languageFilterList.get(i).getLanguage()
							.equals(language.get(j).getLanguage())) {
						comingSoonLanguageFilterList.add(languageFilterList
								.get(i));
					}
				}
			}
		} else {
			return comingSoonLanguageFilterList;
		}

		return comingSoonLanguageFilterList;
	}

	/**
	 * Reads views from contentView, so it must run after onCreateView; every sort, showError and
	 * removeError use the views found here.
	 */
	private void init() {
		comingSoonList = new ArrayList<Event>();

		try {
			// If analytics setup throws, mGaTracker stays null; each later send is wrapped in its
			// own try for that reason.
			mGaInstance = GoogleAnalytics.getInstance(getActivity());
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {
		}

		actionBar = (BMSActionBar) contentView.findViewById(R.id.actionBar);
		actionBar.setVisibility(View.GONE);
		emptyView = contentView.findViewById(R.id.emptyLayout);
		emptyFilterView = contentView.findViewById(R.id.emptyFilterLayout);
		errorLayout = contentView.findViewById(R.id.errorLayout);
		errorLayout.setVisibility(View.GONE);
		defaultErrorLayout = (RelativeLayout) contentView
				.findViewById(R.id.defaultErrorLayout);
		txvErrorMessage = (TextView) contentView
				.findViewById(R.id.txvErrorMessage);
		errorImage = (ImageView) contentView.findViewById(R.id.errorImage);
		errorImage.setBackgroundResource(R.drawable.server_error);
		reload = (Button) contentView.findViewById(R.id.reload);

		lytListView = (LinearLayout) contentView
				.findViewById(R.id.lytListView);
		searchPanel = (RelativeLayout) contentView
				.findViewById(R.id.lytSearchPanel);
		searchBox = (EditText) contentView.findViewById(R.id.edtSearchBox);
		searchBox.setHint(getString(R.string.search_event_hint));
		cancelSearch = (Button) contentView.findViewById(R.id.btnCancel);
		cancelSearch.setOnClickListener(this);

		stickyListView = (StickyListHeadersListView) contentView.findViewById(android.R.id.list);
		stickyListView.setVisibility(View.VISIBLE);
		
		imageLoader = Utils.getPlusStreamImageLoader(getActivity(),
				getResources());
		mGestureDetector = new GestureDetector(getActivity(),
				new StickyListViewGestureListener(getActivity(),searchPanel, searchBox,stickyListView));
		// The gesture listener gets the search panel, the box and the list. Returning false lets
		// the list still scroll and take clicks.
		stickyListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
				// Feed the gesture detector but let the list handle the touch too
				mGestureDetector.onTouchEvent(paramMotionEvent);
				return false;
			}
		});
		stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView listView,
					int scrollState) {
				// Image loading pauses during a fling so rows that only flash past are not
				// fetched, and resumes on idle or touch scrolling.
				if (scrollState == SCROLL_STATE_FLING) {
					imageLoader.stopProcessingQueue();
				} else {
					imageLoader.startProcessingQueue();
				}
			}

		});
		stickyListView.setOnItemClickListener(this);
		searchBox.addTextChangedListener(this);

		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// The search key only hides the keyboard; filtering already happens on each
				// keystroke in onTextChanged.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideKeyboard(getActivity(), searchBox);
					handled = true;
				}
				return handled;

			}
		});

		searchBox.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});

		searchBox.setFocusable(true);
		searchBox.setClickable(true);

		// The search panel starts hidden.
		searchPanel.setVisibility(View.GONE);
		removeError();
		MainTabActivity.homeFragemnt.removeFilter();
	}

	/**
	 * Prints each sequence value, then either shows the list sorted by popularity or, when the
	 * load gave no events, the error panel.
	 */
	private void updateView() {

		for (int i = 0; i < comingSoonList.size(); i++) {
			System.out.println("before "+comingSoonList.get(i).getSequence());
		}
		if (comingSoonList.size() > 0) {

			// Passing false means no language filter is applied, so isLanguageFilterON is reset to
			// false.
			SortByPopular(HomeTab_Fragment.SELECTED_LANGUAGE,false);
			if (hopmtab_Fragment != null)
				hopmtab_Fragment.initActionBar();
			removeError();
		} else {

			showError(getResources().getString(R.string.error_message));
			MainTabActivity.homeFragemnt.removeFilter();
		}
	}

	/**
	 * Builds the event list URL from the region saved in preferences, with the movie code "MT".
	 */
	private String getUrl() {

		final BMSPreferences preferences = new BMSPreferences(getActivity());

		Region regionID = preferences.getSelectedRegion();

		return Urls.getEventListUrl(regionID, "MT", false);

	}

	private void getPreferences() {
		preferences = new BMSPreferences(getActivity());
		token = preferences.getToken_id();
		currentRegion = preferences.getSelectedRegion();
	}

	private void loadData() {

		// Built but never queued
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, getUrl() + "&t=" + preferences.getToken_id(), (JSONObject) null, new Response.Listener<JSONObject>() {
		    public void onResponse(JSONObject response) {
		        try {
					comingSoonList = DataServices.getComingSoon(response,getActivity());
	
					updateView();
					if (comingSoonList.size() < 0) {
						MoviesFragement.this.showError(MoviesFragement.this
								.getResources()
								.getString(R.string.error_message));
						MainTabActivity.homeFragemnt.removeFilter();
					}
		        } catch (JSONException e) {
					e.printStackTrace();
					MoviesFragement.this.showError(MoviesFragement.this.getResources().getString(R.string.error_message));
					new NetworkException("447");
				} catch (Exception e) {
					e.printStackTrace();
					MoviesFragement.this.showError(MoviesFragement.this.getResources().getString(R.string.error_message));
				}
		    }
		}, new Response.ErrorListener() {
		    public void onErrorResponse(VolleyError error) {
		    }
		});

		// The request that actually fetches the list; its listener below handles the response.
		comingSoonRquest = new LoadDataRequest(getActivity(), getUrl(),
				new TransListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						// The fragment may be detached by the time the response arrives; returning
						// avoids calling getResources without an activity.
						if (getActivity() == null)
							return;
						try {

							// A movie menu built in place with filter key "MT" tells getEvents
							// which category to parse.
							Menu menu = new Menu(
									"MT",
									"MOVIES",
									"movie",
									"Y",
									"MF",
									"ET,VC",
									"movies",
									"|MT|CT|PL|SP|");
							menu.setFilterKey("MT");

							arlEventsLists = DataServices.getEvents(
									jsonObject, menu,
									preferences.getSelectedRegion(),
									preferences.getLatitude(),
									preferences.getLongitude(), 0,
									getActivity(), false, preferences);

							if (arlEventsLists != null
									&& arlEventsLists.size() > 0) {
								// Needs at least three lists from getEvents; with fewer, the get
								// throws and the generic catch below shows the error message.
								comingSoonList = arlEventsLists.get(0);
								arlEventsVenuewise=arlEventsLists.get(2);
								// This copy is what sortByLocation restores from before each
								// distance sort. Every successful load replaces its contents.
								arlEventsVenuewiseOrg.clear();
								arlEventsVenuewiseOrg.addAll(arlEventsLists.get(2));
								
								if(reqcount==0)
								{
									reqcount=1;
									oldlist=comingSoonList;
								}
								arlMenus = DataServices.getMenus(jsonObject);
								System.out.println("All Menus"
										+ arlMenus.size());
								// Shows the list before ratings arrive; LoadRatings fills them in
								// afterwards.
								updateView();
								
								if (comingSoonList.size() >= 0) {
									// updateView has just sorted comingSoonList in place by
									// popularity, so the codes are collected in that order.
									eventCodeJsonArray=new JSONArray();
									for (int i = 0; i < comingSoonList.size(); i++) {
										eventCodeJsonArray.put(comingSoonList.get(i).getEventCode());
									}
									LoadRatings();
								} else {
									MoviesFragement.this
											.showError(getResources()
													.getString(R.string.no_shows));
									MainTabActivity.homeFragemnt
											.removeFilter();
								}
							} else {
								MoviesFragement.this.showError(MoviesFragement.this
										.getResources().getString(
												R.string.no_shows));
								MainTabActivity.homeFragemnt.removeFilter();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							new NetworkException("447");
							MoviesFragement.this.showError(MoviesFragement.this
									.getResources().getString(
											R.string.error_message));
						} catch (Exception e) {
							e.printStackTrace();
							MoviesFragement.this.showError(MoviesFragement.this
									.getResources().getString(
											R.string.error_message));

						}

					}

					@Override
					public void onFailure(NetworkException ex) {
						if (getActivity() == null)
							return;
						// The network exception's message is shown in the error panel.
						showError(ex.getMessage());
					}

					@Override
					public void onCancel() {

					}
				});
		comingSoonRquest.execute();
	}

	/**
	 * Removes every "st", "nd", "rd" and "th" anywhere in the string, not only at the end; for
	 * example "21st" becomes "21".
	 */
	private String removeSuffix(String date) {
		try {
			date = date.replace("st", "");
			date = date.replace("nd", "");
			date = date.replace("rd", "");
			date = date.replace("th", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	public void hideSearchView() {
		searchPanel.setVisibility(View.GONE);
		Utils.hideKeyboard(getActivity(), searchBox);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the list's current adapter, which may hold the main, venue-wise or
		// filtered list.
		Event selected_event = (Event) parent.getItemAtPosition(position);
		// Once ratings are loaded, the rating is copied from comingSoonList by matching event
		// code, not by object identity, so the clicked item carries it whichever list it came
		// from.
		if(StaticValues.isRatingsLoaded){
			for (int i = 0; i < comingSoonList.size(); i++) {
				if(comingSoonList.get(i).getEventCode().equalsIgnoreCase(selected_event.getEventCode())){
					selected_event.setuserRatings(comingSoonList.get(i).getuserRatings());
				}
			}
		}
		// The type is forced to "MT" before the event is passed to the next screen.
		selected_event.setEventType("MT");
		// Google Analytics
		try {
			mGaTracker.send(new HitBuilders.EventBuilder()
					.setCategory("EventList").setAction("ItemClick")
					.setLabel(selected_event.getEventCode()).build());
		} catch (Exception e) {
		}

		// Web-view events open WebEventActivity with the event URL plus fixed "ac" and "av"
		// parameters; all other events open the show details screen.
		if (selected_event.getEventIsWebView().equalsIgnoreCase("Y")) {
			Intent showTimeIntent = new Intent(this.getActivity(),
					WebEventActivity.class);
			showTimeIntent.putExtra("SELECTED_EVENT", selected_event);
			showTimeIntent.putExtra("TITLE",
					selected_event.getEventName());
			showTimeIntent.putExtra(
					"URL",
					selected_event.getEventWebViewURL() + "&ac="
							+ "ANDPSS" + "&av="
							+ "1");
			this.getActivity().startActivity(showTimeIntent);
			Logger.i("EventListActivity", "in equal Y");
		} else {
			Intent showDetailsIntent = new Intent(this.getActivity(),
					ShowDetailsListActivity.class);
			EventDate selectedDate = null;
			showDetailsIntent
					.putExtra("SELECTED_EVENT", selected_event);
			showDetailsIntent.putExtra("SELECTED_VENUE",
					selected_event.getSelectedVenue());
			// No date is preselected, so the details screen receives null here.
			showDetailsIntent.putExtra("SELECTED_DATE", selectedDate);
			showDetailsIntent.putExtra("ISFROMFAVORITE", false);
			showDetailsIntent.putExtra("ISFROMVENUEFLOW", false);
			this.getActivity().startActivity(showDetailsIntent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// loadData only starts a new request; removeError shows the list again, and a failed
			// response brings the error panel back.
			loadData();
			removeError();
			break;

		case R.id.btnCancel:
			// Google Analytics
			try {
				mGaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("EventList").setAction("ActionItemClick")
						.setLabel("SearchCancel").build());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With an empty box the tap closes the search panel; otherwise it only clears the
			// text, so the first tap clears and a second one closes. Setting the text runs
			// onTextChanged, which resets the adapter filter.
			if (searchBox.getText().toString().length() == 0) {
				Utils.hideKeyboard(getActivity(), searchBox);
				searchBox.setText("");
				searchBox.clearFocus();
				searchPanel.setVisibility(View.GONE);
			} else {
				searchBox.setText("");
			}
			
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Filters on each keystroke; eventAdapter is already set because updateView or showError
		// always creates one after a load.
		eventAdapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	/**
	 * Restores the order from the last load before sorting, so each call sorts the same base list.
	 */
	public void sortByLocation(ArrayList<Language> languageList,
			boolean isLanaguageFilterON2) {
		arlEventsVenuewise.clear();
		arlEventsVenuewise.addAll(arlEventsVenuewiseOrg);
		nearMe(languageList,isLanaguageFilterON2);
	}
	private void nearMe(ArrayList<Language> languageList,boolean isLanaguageFilterON2) {
		// Sorting by Event's own order first matters because Collections.sort is stable: events at
		// equal distance keep this order after the SortByVenue sort below.
		Collections.sort(arlEventsVenuewise);
		ArrayList<Event> list_eventnodistance=new ArrayList<Event>();
	 	ArrayList<Event> list_eventduplicate=new ArrayList<Event>();
	 	list_eventduplicate.addAll(arlEventsVenuewise);
		 arlEventsVenuewise.clear();
		// Events without a known distance go to the end of the list
		for (Event event : list_eventduplicate) {
		if(event.getDistance()<0)
		{
			list_eventnodistance.add(event);
		}
		else
		{
			arlEventsVenuewise.add(event);
		}
		}
		// Only events with a distance are left at this point, because SortByVenue treats any pair
		// with a negative distance as equal.
		Collections.sort(arlEventsVenuewise, new SortByVenue());
		arlEventsVenuewise.addAll(arlEventsVenuewise.size(), list_eventnodistance);
		stickyListView.setAreHeadersSticky(true);
		// Display fields are set on all events before the language filter, which keeps the sorted
		// order.
		setViewTypesInEventArrayList(arlEventsVenuewise);
		if (isLanaguageFilterON2 && arlEventsVenuewise != null)
		arlEventsVenuewise = filterByLanguage(arlEventsVenuewise, languageList);
		stickyListView.setAreHeadersSticky(true);
		eventAdapter = new MoviesAdapter(getActivity(), R.layout.row_event,
				arlEventsVenuewise, emptyView, emptyFilterView, null, "MT", false, false, imageLoader);
		// Marks the adapter as showing distance order; the other sort methods leave this field
		// unset on their new adapters.
		eventAdapter.SORT_TYPE=1;
		stickyListView.setAdapter(eventAdapter);
		
	}
	
	/**
	 * Fills the per-row display fields. Movie events show their language, and other events show
	 * their region name or genre. The censor badge is hidden for null, empty or "-", and the 3D
	 * badge appears when the title contains "3D". Because eventType is fixed to "MT", title color
	 * and book button style come from the genre with the movie type.
	 */
	private void setViewTypesInEventArrayList(ArrayList<Event> arlEvents)
	{
		String eventType="MT";
		for (Event current_event : arlEvents){

			if (!current_event.getEventType().equalsIgnoreCase(
					"MT")) {
				if (current_event.getGlobalRegionName().trim().length() != 0) {
					current_event.setEventLanguageText(current_event
							.getGlobalRegionName());
				} else {
					current_event.setEventLanguageText(current_event.getGenre());
				}
			} else {
				current_event.setEventLanguageText(current_event.getLanguage());
			}
			if (current_event.getEventCensor() == null
							|| current_event.getEventCensor().contentEquals("")
							|| current_event.getEventCensor().contentEquals("-")) {
				current_event.setEventCensorVisibility(View.GONE);
			} else {
				current_event.setEventCensorVisibility(View.VISIBLE);
				current_event.setEventCensorText(current_event.getEventCensor());
			}

			if (current_event.getEventTitle().contains("3D")) {
				current_event.setThreeDimentionVisibility(View.VISIBLE);
			} else {
				current_event.setThreeDimentionVisibility(View.GONE);
			}
			if (eventType != null
					&& !eventType.equalsIgnoreCase("ALL")
					&& eventType.trim().length() != 0) {
				current_event.setEventTitleTextColor(getResources().getColor(
						Utils.getEventTextColor(
								current_event.getGenre(), eventType)));

				current_event.setBookButtonStyle(eventType);
			} else {
				current_event.setEventTitleTextColor(getResources().getColor(
						Utils.getEventTextColor(
								current_event.getGenre(),
								current_event.getEventType())));

				current_event.setBookButtonStyle(current_event
						.getEventType());

			}
		}	
		}
	/**
	 * Orders by numeric rating, highest first; for example ratings 5, 8 and 7 become 8, 7, 5.
	 */
	class SortByPopularity implements Comparator<Event> {
		@Override
		public int compare(Event p1, Event p2) {
			return Integer.valueOf(p2.getRatings()).compareTo(Integer.valueOf(p1.getRatings()));
			
		}
	} 
	   /**
	    * Ascending distance. Any pair in which either distance is negative compares as 0, which is
	    * why nearMe moves those events out before using it.
	    */
	   public class SortByVenue implements Comparator<Event> {
			@Override
			public int compare(Event arg0, Event arg1) {
				int sort_var=0;
				if(arg0.getDistance()>=0 && arg1.getDistance()>=0)
				{
					if (arg0.getDistance() < arg1.getDistance()) {
					sort_var= -1;
					} else if (arg0.getDistance() == arg1.getDistance()) {
					sort_var= 0;
					} else {
						sort_var=1;
					}
				}
				return sort_var;
			}

			}

	/**
	 * Sorts comingSoonList itself, not a copy, so every other reader of comingSoonList, including
	 * LoadRatings' index pairing, sees popularity order afterwards. With no list loaded, an empty
	 * adapter is shown.
	 */
	public void SortByPopular(ArrayList<Language> languageList,boolean isLanaguageFilterON2) {
		ArrayList<Event> sortList = comingSoonList;
		if (sortList != null) 
		{
			Collections.sort(sortList, new SortByPopularity());
		}
		else
		{
			sortList= new ArrayList<Event>();
			Collections.sort(sortList, new SortByPopularity()); 
		}
		if (isLanaguageFilterON2) {
			sortList = filterByLanguage(sortList, languageList);
		} else {
			isLanguageFilterON = false;
		}
		eventAdapter = new MoviesAdapter(getActivity(), R.layout.row_event,
				sortList, emptyView, emptyFilterView, null, "MT", false, false, imageLoader);
		stickyListView.setAreHeadersSticky(false);
		stickyListView.setAdapter(eventAdapter);

	}

	/**
	 * An empty adapter replaces the old one, so onTextChanged still has an adapter to filter while
	 * the error is on screen. The reload button gets its listener here.
	 */
	public void showError(String message) {
		ArrayList<Event> emptyList=new ArrayList<Event>();
		eventAdapter = new MoviesAdapter(getActivity(), R.layout.row_event,
				emptyList, emptyView, emptyFilterView, null, "MT", false, false, imageLoader);
		stickyListView.setAreHeadersSticky(false);
		stickyListView.setAdapter(eventAdapter);
		stickyListView.setVisibility(View.GONE);
		lytListView.setVisibility(View.GONE);
		errorLayout.setClickable(true);
		errorLayout.setVisibility(View.VISIBLE);
		defaultErrorLayout.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.VISIBLE);
		txvErrorMessage.setText(message);
		reload.setOnClickListener(this);

	}

	/**
	 * Only changes visibility; the list content comes from the next sort or load.
	 */
	public void removeError() {
		stickyListView.setVisibility(View.VISIBLE);
		lytListView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		defaultErrorLayout.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);

	}

	/**
	 * Case-insensitive name order; when the left name is null, the left event is placed after the
	 * right one.
	 */
	public class SortByAlphabetics implements Comparator<Event> {
		@Override
		public int compare(Event o1, Event o2) {
			if (o1.getEventName() != null)
				return o1.getEventName().compareToIgnoreCase(o2.getEventName());
			return 1;
		}
	}

	/**
	 * Same flow as SortByPopular, but alphabetical; it also sorts comingSoonList in place.
	 */
	public void sortAlphabetically(ArrayList<Language> languageList,boolean isLanaguageFilterON2) {
		ArrayList<Event> sortList = comingSoonList;
		if (sortList != null) 
		{
			Collections.sort(sortList, new SortByAlphabetics());
		}
		else
		{
			sortList= new ArrayList<Event>();
			Collections.sort(sortList, new SortByAlphabetics()); 
		}
		if (isLanaguageFilterON2)
			sortList = filterByLanguage(sortList, languageList);
		else
			isLanguageFilterON = false;
		eventAdapter = new MoviesAdapter(getActivity(), R.layout.row_event,
				sortList, emptyView, emptyFilterView, null, "MT", false, false, imageLoader);
		stickyListView.setAreHeadersSticky(false);
		stickyListView.setAdapter(eventAdapter);
	}

	public void noDataFoundError() {
		// The search panel is made invisible rather than gone, so it keeps its space in the
		// layout.
		emptyFilterView.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.INVISIBLE);

	}
	/**
	 * Posts the collected event codes as JSON under the form field "data" and reads ListingData,
	 * then each code, then avgRating from the reply.
	 */
	public void LoadRatings()
	{
		try {
		JSONObject preFillObj = new JSONObject();
		try {
			preFillObj.put("EventCodes",eventCodeJsonArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Parallel arrays: each key is paired with the value at the same index.
		String[] keyValues = { "data" };
		String[] data = { preFillObj.toString() };
		{
			LoadPostData socialActionData=	new LoadPostData(getActivity(), keyValues, new TransListener(){

				@Override
				public void onSuccess(
						JSONObject jsonObject) {
					try{
						JSONObject jsonObjectListingData = jsonObject.getJSONObject("ListingData");
						for (int i = 0; i < eventCodeJsonArray.length(); i++) {
							try{
							 // The i-th code's rating is written to the i-th entry of both
							 // comingSoonList and arlEventsVenuewise. A failed lookup for one code
							 // is skipped and the loop continues.
							 String userratings = jsonObjectListingData.getJSONObject(eventCodeJsonArray.getString(i)).getString("avgRating");
							 // Set as soon as any rating is found; onItemClick reads it to decide
							 // whether to copy ratings onto the clicked event.
							 StaticValues.isRatingsLoaded=true;
							 comingSoonList.get(i).setuserRatings(userratings);
							 arlEventsVenuewise.get(i).setuserRatings(userratings);
							}
							catch(Exception e)
							{
								
							}
						}
					}
					catch(JSONException js)
					{
						
					}
					}
				@Override
				public void onFailure(NetworkException ex) {
					ex.printStackTrace();
				}

				@Override
				public void onCancel() {
					
				}
			},"https://ratings.example/v3/multiGet.bms",true);
			socialActionData.execute(data);
		}
		}catch(Exception exception)
		{
			Logger.i("Ratings&Reviews","Error"+exception.getMessage());
		}
	}
}
