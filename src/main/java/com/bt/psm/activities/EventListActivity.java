/*
 * Shows the events of one menu category, or of one venue, in a sticky-header list, with a pop-up
 * panel that both picks a sort order and lets languages or genres be unticked. onCreate reads the
 * intent extras, builds the views in createView, picks the content URL and calls loadEvents. On
 * success, loadEvents fills the working lists and their untouched Org copies, builds the language
 * or genre rows, and replays the saved sort through actionLanguageItemClick followed by
 * actionSortDone. Row taps in the panel only change row selection; closing the panel through the
 * action item runs actionSortDone, which stores the sort option and a comma-separated filter in
 * BMSPreferences, while Back with the panel open reloads the stored state into the rows instead.
 * Typed search text goes to the event adapter's filter, and tapping an event opens a web page, a
 * details screen or a show list.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Genre;
import com.bt.psm.datamodels.Language;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.EventAdapter;
import com.bt.psm.providers.GenreAdapter;
import com.bt.psm.providers.LanguageAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.DataServices;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.StaticValues.ErrorType;
import com.bt.psm.utils.StaticValues.SortBy;
import com.bt.psm.utils.StickyListViewGestureListener;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the action item, reload and cancel buttons, its own
 * TextWatcher for the search box and its own item-click listener for the event list.
 */
public class EventListActivity extends BMSBaseActivity implements
		OnClickListener, TextWatcher, OnItemClickListener {
	/**
	 * Event last tapped in the list; onItemClick may overwrite its event type with the menu code
	 * before passing it on.
	 */
	Event selected_event;
	public Menu selectedMenu;
	private Venue selected_venue;
	private Region selectedRegion;
	/**
	 * Working list shown for the popular and alphabetical orders; each successful load replaces it
	 * with a new list.
	 */
	private ArrayList<Event> arlEvents;
	/**
	 * Copy of the loaded main list in load order; actionSortDone resets arlEvents from it before
	 * each re-sort so earlier sorts do not stack.
	 */
	private ArrayList<Event> arlEventsOrg;
	private ArrayList<Event> arlEventsDatewise;
	/**
	 * Date-ordered working list; it is filled only for menus other than MT, so for movies it stays
	 * empty.
	 */
	private ArrayList<Event> arlEventsDatewiseOrg;
	private ArrayList<Event> arlEventsVenuewise;
	/**
	 * Unsorted copy of the venue-wise list; like the other Org lists it is a separate list over
	 * the same Event objects.
	 */
	private ArrayList<Event> arlEventsVenuewiseOrg;

	/**
	 * Request for the current load, kept so the home button can cancel it and onSuccess can drop a
	 * cancelled result.
	 */
	private LoadDataRequest eventlist_loader;
	private EventAdapter eventAdapter;

	private BMSActionBar actionBar;
	private StickyListHeadersListView stickyListView;
	private StickyListHeadersListView languageList;
	private EditText searchBox;

	/**
	 * True when opened from a venue; then no panel adapter is built, the right action item is
	 * hidden and the sort order is not stored.
	 */
	public boolean isFromVenueFlow;
	private boolean isFromFavorite;
	private boolean isFromSearch;

	/**
	 * Stops a second item tap from starting a second screen; onResume clears it when the user
	 * comes back.
	 */
	public boolean isClicked = false;

	Animation animation;
	boolean toggleMenu;
	private RelativeLayout popUpMenu;

	private String contentUrl;
	private ImageLoader imageLoader;
	private View errorView;
	private View.OnClickListener reloadListener;
	private BMSPreferences preference;

	/**
	 * Lists returned by DataServices.getEvents: index 0 is the main list, 1 the date-wise list and
	 * 2 the venue-wise list.
	 */
	ArrayList<ArrayList<Event>> arlEventsLists;

	// google analytics

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private LanguageAdapter languageAdapter;
	private GenreAdapter genreAdapter;
	/**
	 * Panel rows for language-based menus: rows with header id 0 are the sort choices, which the
	 * code expects at indices 0 to 2, and rows with header id 1 are languages that can be
	 * unticked.
	 */
	private ArrayList<Language> languages;
	/**
	 * Same row layout as languages, used instead for the CT, SP and FT menus.
	 */
	private ArrayList<Genre> genres;

	private View emptyView;
	private View emptyFilterView;
	/**
	 * Result of the last isNoDataFromFilter call.
	 */
	private boolean isNoFilterData;
	private Button cancelSearch;
	private RelativeLayout searchPanel;
	/**
	 * Filter switch state for the menu, read from preferences and written back by actionSortDone.
	 */
	public boolean switchStatus;
	/**
	 * Built in onCreate; every touch on the event list is forwarded to it.
	 */
	private GestureDetector mGestureDetector;

	/**
	 * Sends the screen view to Google Analytics with custom dimensions 1 (logged in, "1" or "0"),
	 * 2 (GPS location, "1" or "0") and, when non-empty, 3 (the sub-region code). Any exception,
	 * such as a tracker that failed to build, is swallowed so analytics cannot stop the screen
	 * from starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			if (isFromVenueFlow) {

				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								1, 
								new BMSPreferences(EventListActivity.this)
										.isLoggedIn() ? "1" : "0").build());			
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								2, 
								new BMSPreferences(EventListActivity.this)
										.isGpsLocation() ? "1" : "0").build());
				if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
					mGaTracker.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									3, 
									new BMSPreferences(EventListActivity.this)
											.getSelectedRegion().getSubRegionCode())
							.build());
				// The venue flow reports one fixed screen name; the menu flow below uses the menu
				// name plus "List", so a menu named Plays gives "PlaysList".
				mGaTracker.setScreenName("EventListByVenue");
				mGaTracker.send(new HitBuilders.AppViewBuilder().build());
			} else {
				
				mGaTracker.send(new HitBuilders.AppViewBuilder()
				.setCustomDimension(
						1, 
						new BMSPreferences(EventListActivity.this)
								.isLoggedIn() ? "1" : "0").build());			
		mGaTracker.send(new HitBuilders.AppViewBuilder()
				.setCustomDimension(
						2, 
						new BMSPreferences(EventListActivity.this)
								.isGpsLocation() ? "1" : "0").build());
		if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(
							3, 
							new BMSPreferences(EventListActivity.this)
									.getSelectedRegion().getSubRegionCode())
					.build());
				mGaTracker.setScreenName(selectedMenu.getName() + "List");
				mGaTracker.send(new HitBuilders.AppViewBuilder().build());

			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Set once in onCreate; location sorting and the location row are allowed only when it is
	 * true.
	 */
	private boolean isGpsEnabled = false;
	/**
	 * Current order: 0 popular, 1 location, 2 date or alphabetical. After a load the same value is
	 * used as the panel row index when the saved order is replayed.
	 */
	public int sortOption = 0;
	/**
	 * When true, opening the sort panel clears the search text first.
	 */
	boolean searchOn = true;

	@Override
	protected void onResume() {
		super.onResume();
		isClicked = false;
	}
	
	/**
	 * Returns this activity so anonymous listeners can pass it where an Activity or Context is
	 * needed.
	 */
	public Activity getActivity()
	{
		return this;
	}
	
	/**
	 * True only when a filter produced nothing while the load had events: size 0 with 12 loaded
	 * events gives true, size 0 with no loaded events gives false, and any non-zero size gives
	 * false.
	 */
	public boolean isNoDataFromFilter(int filterEventSize)
	{
		if(filterEventSize == 0)
		{
			if(arlEventsOrg != null && arlEventsOrg.size() >0)
				isNoFilterData = true;
			else
				isNoFilterData = false;
		}
		else
		{
			isNoFilterData = false;
		}
		return isNoFilterData;
	}

	/**
	 * While the sort panel is up, Back drops unsaved row taps: it rereads the filter switch, saved
	 * filter and sort order from preferences, reticks the rows to match, restores the action icon
	 * and collapses the panel. Otherwise it leaves the screen with a slide-out to the right.
	 */
	@Override
	public void onBackPressed() {

		// A set isClicked also takes this branch, so while that flag is up Back only collapses the
		// panel instead of leaving.
		if (isClicked || popUpMenu.getVisibility() != View.GONE) {

			switchStatus = preference.isFilterOn(selectedMenu);

			// getting all selected languages present in filter
			if (!isFromVenueFlow) {
				String languageFilter = preference
						.getLanguageFileter(selectedMenu);
				Logger.i("backpress", "lang:" + languageFilter);
				// The stored order decides which of the three sort rows ends up ticked.
				sortOption = preference.getSortOrderForEventList(selectedMenu);

				// popular,location and date handling in header for actionbar
				if (selectedMenu.getCode().equalsIgnoreCase("CT") || selectedMenu.getCode().equalsIgnoreCase("SP") || selectedMenu.getCode().equalsIgnoreCase("FT")) {
					for (final Genre genre : genres) {

						// Each sort row ticks itself and then unticks the rows at the two other
						// indices, so over rows 0, 1 and 2 only the row at index sortOption stays
						// ticked. For sortOption 1: row 0 ticks then unticks itself, row 1 ticks
						// and unticks rows 0 and 2, and row 2 ticks then unticks itself, leaving
						// row 1.
						if (genre.getHeaderId() == 0) {
							if (sortOption == 0) {
								genre.setSelected(true);
								genres.get(1).setSelected(false);
								genres.get(2).setSelected(false);
							} else if (sortOption == 1) {
								genre.setSelected(true);
								genres.get(0).setSelected(false);
								genres.get(2).setSelected(false);
							} else if (sortOption == 2) {
								genre.setSelected(true);
								genres.get(0).setSelected(false);
								genres.get(1).setSelected(false);
							}
						} else if (genre.getHeaderId() == 1) {
							Logger.i("backpress", "lang:" + genre.getGenre());
							final String currentGenre = genre.getGenre()
									.toLowerCase(Locale.US).trim();
							// Each stored name is trimmed and lower-cased before the
							// case-insensitive match, so " Hindi" in the filter still matches the
							// row hindi.
							final String[] genreArray = languageFilter
									.split(",");
							boolean isPresent = false;
							for (final String genreName : genreArray) {
								if (currentGenre
										.equalsIgnoreCase(genreName.trim()
												.toLowerCase(Locale.US))) {
									isPresent = true;
									break;
								}
							}
							// The saved filter lists the names of unticked rows, lower-cased. A
							// row is ticked when the filter does not name it, so an empty
							// filter ticks every row.
							if (!isPresent) {
								genre.setSelected(true);
							}

							else {
								genre.setSelected(false);
							}
						}
					}
					// Redraws the panel so the restored ticks show.
					genreAdapter.notifyDataSetChanged();
				} else  {
					for (final Language language : languages) {

						if (language.getHeaderId() == 0) {
							if (sortOption == 0) {
								language.setSelected(true);
								languages.get(1).setSelected(false);
								languages.get(2).setSelected(false);
							} else if (sortOption == 1) {
								language.setSelected(true);
								languages.get(0).setSelected(false);
								languages.get(2).setSelected(false);
							} else if (sortOption == 2) {
								language.setSelected(true);
								languages.get(0).setSelected(false);
								languages.get(1).setSelected(false);
							}
						} else if (language.getHeaderId() == 1) {
							Logger.i("backpress", "lang:" + language.getLanguage());
							final String currentLang = language.getLanguage()
									.toLowerCase(Locale.US).trim();
							final String[] langArray = languageFilter
									.split(",");
							boolean isPresent = false;
							for (final String langName : langArray) {
								if (currentLang
										.equalsIgnoreCase(langName.trim()
												.toLowerCase(Locale.US))) {
									isPresent = true;
									break;
								}
							}
							// Same rule as for genres: names in the saved filter are unticked, and
							// an empty filter ticks every row.
							if (!isPresent) {
								language.setSelected(true);
							}

							else {
								language.setSelected(false);
							}
						}
					}
					languageAdapter.notifyDataSetChanged();
					}
			}

			// The end listener hides the panel, so it stays visible while it collapses.
			final Animation collapse = AnimationUtils.loadAnimation(
					EventListActivity.this.getActivity(), R.anim.collapse_menu);

			collapse.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(final Animation animation) {

				}

				@Override
				public void onAnimationRepeat(final Animation animation) {

				}

				@Override
				public void onAnimationEnd(final Animation animation) {
					popUpMenu.setVisibility(View.GONE);
				}
			});
			// Puts back the filter-on or normal icon in place of the tick shown while the panel
			// was open.
			setSortIcon();
			popUpMenu.setAnimation(collapse);

		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	/**
	 * Stores the screen's inputs under the same keys that onCreate reads from the intent extras.
	 */
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		Logger.w("EventList", "onSaveInstanceState" + selectedMenu);
		savedInstanceState.putSerializable("SELECTED_MENU",
				selectedMenu);
		savedInstanceState.putSerializable("SELECTED_VENUE",
				selected_venue);
		savedInstanceState.putBoolean("ISFROMVENUEFLOW",
				isFromVenueFlow);
		savedInstanceState.putBoolean("ISFROMSEARCH", isFromSearch);
		savedInstanceState
				.putBoolean("ISFROMFAVORITE", isFromFavorite);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Slide-in from the right, matching the slide-out to the right used when Back leaves the
		// screen.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_eventlist);
		preference = new BMSPreferences(EventListActivity.this);
		// A failure to build the tracker is swallowed; every later send has its own try, so a null
		// tracker only loses analytics.
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance
					.newTracker("UA-00000000-0");
		} catch (final Exception e) {
		}

		try {
			// A missing extras bundle throws here and ends in the catch at the bottom, which shows
			// the network error view.
			selected_venue = (Venue) this.getIntent().getExtras()
					.getSerializable("SELECTED_VENUE");
			isFromVenueFlow = this.getIntent().getExtras()
					.getBoolean("ISFROMVENUEFLOW");
			isFromFavorite = this.getIntent().getExtras()
					.getBoolean("ISFROMFAVORITE");
			isFromSearch = this.getIntent().getBooleanExtra(
					"ISFROMSEARCH", false);
			selectedMenu = (Menu) this.getIntent().getExtras()
					.getSerializable("SELECTED_MENU");

			switchStatus = preference.isFilterOn(selectedMenu);

			// GPS counts as usable only when the provider is on and both static coordinates are
			// non-zero, so a provider with no fix yet turns location sorting off.
			if (Utils.isGpsProviderEnabled(getActivity())
					&& StaticValues.latitude != 0
					&& StaticValues.longitude != 0)
				isGpsEnabled = true;

			// Venue flows keep the default order 0, since their order is never stored.
			if (!isFromVenueFlow)
				sortOption = preference.getSortOrderForEventList(selectedMenu);

			// An empty list and adapter exist before the load so text-change callbacks already
			// have an adapter to filter.
			arlEvents = new ArrayList<Event>();
			eventAdapter = new EventAdapter(EventListActivity.this.getActivity(),
					R.layout.row_event, arlEvents, null, null, null,
					selectedMenu == null ? null : selectedMenu.getCode(),
					isFromVenueFlow, isFromFavorite, imageLoader);

			selectedRegion = preference.getSelectedRegion();
			Utils.logd(StaticValues.current_latitude,
					String.valueOf(StaticValues.current_latitude));
			Utils.logd(StaticValues.current_longitude,
					String.valueOf(StaticValues.current_longitude));
			// createView needs selectedMenu, selected_venue and isFromVenueFlow, read just above,
			// for the search hint and the title.
			createView();

			// sorting by location needs a GPS fix, fall back to popular
			if (!isGpsEnabled
					&& sortOption == 1) {
				sortOption = 0;
			}

			// The venue flow loads show times for that venue; otherwise the list for the region
			// and menu is loaded, with the GPS-location preference passed to the URL builder.
			if (isFromVenueFlow) {
				contentUrl = Urls.getEventShowTimesByVenueUrl(selected_venue);
			} else {
				contentUrl = Urls.getEventListUrl(selectedRegion,
						selectedMenu, preference.isGpsLocation());
			}

			// arlEvents was just created empty, so the first load starts here.
			if (arlEvents.size() == 0)
				loadEvents();

			mGestureDetector = new GestureDetector(this,
					new StickyListViewGestureListener(getActivity(), searchPanel, searchBox, stickyListView));
			
			// Any touch on the list closes the sort panel without calling actionSortDone and
			// resets the action item background; returning false leaves scrolling and item clicks
			// to the list.
			stickyListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View paramView,
						MotionEvent paramMotionEvent) {
					mGestureDetector.onTouchEvent(paramMotionEvent);
					
					popUpMenu.setVisibility(View.GONE);
					actionBar
					.getRightMenuItem()
					.setBackgroundResource(
							R.drawable.action_item_drawable);					
					return false;
				}
			});

			stickyListView.setOnItemClickListener(this);
			// Adapters built later in loadEvents and filterEvents receive this loader.
			imageLoader = Utils.getPlusStreamImageLoader(
					EventListActivity.this.getActivity(), getResources());
			searchBox.addTextChangedListener(this);
			// The keyboard's search key only hides the keyboard, because filtering already happens
			// on every text change.
			searchBox.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(final TextView v,
						final int actionId, final KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						Utils.hideKeyboard(EventListActivity.this.getActivity(),
								searchBox);
						handled = true;
					}
					return handled;
				}

			});

			// The search panel starts hidden.
			searchPanel.setVisibility(View.GONE);
		} catch (final Exception e) {
			// Any setup failure, such as a missing extra, ends in the network error view.
			e.printStackTrace();
			showError(ErrorType.NETWORK_ERROR, null, null, stickyListView);
		}
	}

	/**
	 * Looks up the views, sets the search hint, title and colour from the menu or venue, and wires
	 * the home, reload, panel-row and scroll listeners. It must run after selectedMenu,
	 * selected_venue and isFromVenueFlow are set.
	 */
	public void createView() {

		emptyView = findViewById(R.id.emptyLayout);
		emptyFilterView = findViewById(R.id.emptyFilterLayout);
		popUpMenu = (RelativeLayout) findViewById(R.id.lytSortMenu);
		this.errorView = findViewById(R.id.errorLayout);
		// Retry handler passed to showError; it hides the error view and loads again.
		this.reloadListener = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				EventListActivity.this.errorView.setVisibility(View.GONE);
				loadEvents();
			}
		};

		searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);

		searchBox = (EditText) findViewById(R.id.edtSearchBox);

		String type;
		// Venue types can carry '|' separators, which are stripped before matching, so "|PL|"
		// becomes "PL".
		if (isFromVenueFlow)
			type = selected_venue.getVenueType().replaceAll("\\|", "");
		else
			type = selectedMenu.getCode();

		// Codes not listed leave the hint unchanged; FT shares the sports hint.
		if (type != null) {
			if (type.equalsIgnoreCase("MT")) {
				searchBox.setHint(getString(R.string.search_movies_hint));
			} else if (type.equalsIgnoreCase("PL")) {
				searchBox.setHint(getString(R.string.search_plays_hint));
			} else if (type.equalsIgnoreCase("CT")) {
				searchBox.setHint(getString(R.string.search_event_hint));
			} else if (type.equalsIgnoreCase("SP")) {
				searchBox.setHint(getString(R.string.search_sports_hint));
			} else if (type.equalsIgnoreCase("FT")) {
				searchBox.setHint(getString(R.string.search_sports_hint));
			}
		}

		cancelSearch = (Button) findViewById(R.id.btnCancel);

		cancelSearch.setOnClickListener(this);

		stickyListView = (StickyListHeadersListView) findViewById(android.R.id.list);
		stickyListView.setVisibility(View.VISIBLE);

		languageList = (StickyListHeadersListView) findViewById(R.id.languageList);
		// A row tap only changes selection; the choice takes effect when the action item is
		// pressed again.
		languageList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int position, final long arg3) {
				actionLanguageItemClick(position);
			}
		});

		popUpMenu.setVisibility(View.GONE);

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setVisibility(View.VISIBLE);
		actionBar.setDisplayHomeAsUpEnabled();
		if (selectedMenu != null) {
			Logger.i("Event list", selectedMenu.toString());
			actionBar.setActionBarColor(selectedMenu.getCode());
		}

		// Only the menu flow gets a sort panel; for MT the action icon starts as the popularity
		// icon.
		if (!isFromVenueFlow) {
			if (selectedMenu != null
					&& selectedMenu.getCode().equalsIgnoreCase(
							"MT"))
				actionBar
						.setActionItemIcon(R.drawable.action_sort_on_popularity);
			actionBar.setActionBarTitle(selectedMenu.getName());
			actionBar.setOnActionItemClicklistener(this);
		} else {
			actionBar.setActionBarTitle(selected_venue.getVenueName());
			actionBar.setOnActionItemClicklistener(this);
			actionBar.getRightMenuItem().setVisibility(View.GONE);
		}

		// Cancels any pending load before going back; onSuccess checks isCancelled before it uses
		// a result.
		actionBar.setOnHomeClicklistener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (eventlist_loader != null)
					eventlist_loader.cancel(false);
				Utils.hideKeyboard(EventListActivity.this.getActivity(), searchBox);
				EventListActivity.this.getActivity().onBackPressed();
			}
		});

		stickyListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView listView,
					final int scrollState) {
				// Image loading pauses during a fling and resumes on any other scroll state,
				// including idle.
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.stopProcessingQueue();
				} else {
					imageLoader.startProcessingQueue();
				}
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {

			}
		});
	}

	/**
	 * Applies the panel: it stores the filter switch, rebuilds the stored filter string from the
	 * row ticks, re-sorts from the Org copies by the ticked sort row, and saves the new filter. It
	 * runs when the panel closes through the action item and after each load to replay the saved
	 * order; in the venue flow it only stores the switch.
	 */
	private void actionSortDone() {

		Logger.i("at_done", "switch_status:" + switchStatus + "," + selectedMenu.getName());
		if (switchStatus)
			preference.setIsFilterOn(selectedMenu, true);
		else
			preference.setIsFilterOn(selectedMenu, false);

		// Comma-separated lower-case names of unticked rows, updated in place below.
		String languageFilter = preference.getLanguageFileter(selectedMenu);

		if (!isFromVenueFlow) {

			// CT, SP and FT menus use genre rows; all other menus use language rows.
			if(selectedMenu.getCode().equalsIgnoreCase("CT") || selectedMenu.getCode().equalsIgnoreCase("SP") || selectedMenu.getCode().equalsIgnoreCase("FT")) {
				if (genres != null && genres.size() > 0) {
					for (final Genre genre : genres) {
						final String currentGenre = genre.getGenre().toLowerCase(
								Locale.US).trim();

						if (genre.getHeaderId() == 1) {

							// An unticked row is added unless already listed: filter "drama" with
							// comedy unticked gives "drama,comedy", and an empty filter becomes
							// just the name.
							if (!genre.isSelected()) {

								final String[] genreArray = languageFilter
										.split(",");

								boolean isPresent = false;

								for (final String genreName : genreArray) {
									if (currentGenre.equalsIgnoreCase(genreName
											.trim().toLowerCase(Locale.US))) {
										isPresent = true;
										break;
									}
								}

								if (!isPresent)
									if (languageFilter.length() == 0)
										languageFilter = currentGenre;
									else
										languageFilter += "," + currentGenre;

							} else {

								// A reticked row is removed. contains is only a quick substring
								// test and the split below needs an exact match: "drama,comedy"
								// with comedy reticked splits to drama and comedy, index 1 is set
								// to null, and the join gives "drama".
								if (languageFilter.length() > 0
										&& languageFilter.contains(currentGenre)) {
									Logger.i("language_filter",
											"if lang selected :->"
													+ languageFilter
													+ "," + genre.getGenre());
									final String[] genreArray = languageFilter
											.split(",");
									languageFilter = "";
									boolean isPresent = false;
									int pos = 0;
									for (int i = 0; i < genreArray.length; i++) {
										if (currentGenre
												.equalsIgnoreCase(genreArray[i])) {
											isPresent = true;
											pos = i;
											Logger.i("currentGenre", "genre:"
													+ currentGenre + ","
													+ "isPresent:" + isPresent + ","
													+ "pos:" + pos);
											break;
										}

									}

									if (isPresent) {
										genreArray[pos] = null;
									}

									if (genreArray != null
											&& genreArray.length > 0) {

										try {
											Logger.i("langFilter", "filter:"
													+ languageFilter);
											languageFilter = "";
										} catch (final Exception e) {
											e.printStackTrace();
										}

										// Joins the remaining names back with commas, skipping the
										// nulled slot.
										for (final String genreName : genreArray)
											if (genreName != null)
												if (languageFilter.length() == 0)
													languageFilter = genreName;
												else
													languageFilter += "," + genreName;

									}
								}

							}
						}
						// The ticked sort row resets its working list from the Org copy, sorts,
						// and unticks the other two sort rows. The genre filter is set after the
						// sort because filterEvents replaces eventAdapter with a new one.
						if (genre.getHeaderId() == 0 && genre.isSelected()) {
							if (genre.getGenre().equalsIgnoreCase(
									getActivity().getString(R.string.popular))) {

								arlEvents.clear();
								arlEvents.addAll(arlEventsOrg);

								sortByPopular();
								eventAdapter.setGenreFilter(genres);
								genres.get(1).setSelected(false);
								genres.get(2).setSelected(false);
							} else if (genre.getGenre().equalsIgnoreCase(
									getActivity().getString(R.string.location))) {

								// The venue list, which a location tap emptied, is refilled here;
								// the sort itself only happens when GPS is usable.
								arlEventsVenuewise.clear();
								arlEventsVenuewise.addAll(arlEventsVenuewiseOrg);
								sortByLocation();
								eventAdapter.setGenreFilter(genres);
								genres.get(0).setSelected(false);
								genres.get(2).setSelected(false);
							} else if (genre.getGenre().equalsIgnoreCase(
									getActivity().getString(R.string.date))) {

								arlEventsDatewise.clear();
								arlEventsDatewise.addAll(arlEventsDatewiseOrg);
								Logger.i("genre_date", "dateWise:"
										+ arlEventsDatewise.size() + ","
										+ arlEventsDatewiseOrg.size());
								sortByDate();
								Logger.i("genre_date", "afterSort dateWise:"
										+ arlEventsDatewise.size());
								eventAdapter.setGenreFilter(genres);
								genres.get(0).setSelected(false);
								genres.get(1).setSelected(false);

							} else if (genre.getGenre().equalsIgnoreCase(
									getActivity().getString(R.string.alphabetical))) {

								arlEvents.clear();
								arlEvents.addAll(arlEventsOrg);
								sortByAlphabetical();
								eventAdapter.setGenreFilter(genres);
								genres.get(0).setSelected(false);
								genres.get(1).setSelected(false);
							}
						}
					}

				}
				else
					sortByPopular();
			}
			else {
				// Same rebuild and sort steps as the genre branch, using language rows and
				// setLanguageFilter.
				if (languages != null && languages.size() > 0) {
					for (final Language language : languages) {
						final String currentLang = language.getLanguage().toLowerCase(
								Locale.US).trim();

						if (language.getHeaderId() == 1) {

							if (!language.isSelected()) {

								final String[] langArray = languageFilter
										.split(",");

								boolean isPresent = false;

								for (final String langName : langArray) {
									if (currentLang.equalsIgnoreCase(langName
											.trim().toLowerCase(Locale.US))) {
										isPresent = true;
										break;
									}
								}

								if (!isPresent)
									if (languageFilter.length() == 0)
										languageFilter = currentLang;
									else
										languageFilter += "," + currentLang;

							} else {

								if (languageFilter.length() > 0
										&& languageFilter.contains(currentLang)) {
									final String[] langArray = languageFilter
											.split(",");
									languageFilter = "";
									boolean isPresent = false;
									int pos = 0;
									for (int i = 0; i < langArray.length; i++) {
										if (currentLang
												.equalsIgnoreCase(langArray[i])) {
											isPresent = true;
											pos = i;
											Logger.i("currentGenre", "genre:"
													+ currentLang + ","
													+ "isPresent:" + isPresent + ","
													+ "pos:" + pos);
											break;
										}

									}

									if (isPresent) {
										langArray[pos] = null;
									}

									if (langArray != null
											&& langArray.length > 0) {

										try {
											Logger.i("langFilter", "filter:"
													+ languageFilter);
											languageFilter = "";
										} catch (final Exception e) {
											e.printStackTrace();
										}

										for (final String langName : langArray)
											if (langName != null)
												if (languageFilter.length() == 0)
													languageFilter = langName;
												else
													languageFilter += "," + langName;

									}
								}

							}
						}
						if (language.getHeaderId() == 0 && language.isSelected()) {
							if (language.getLanguage().equalsIgnoreCase(
									getActivity().getString(R.string.popular))) {

								arlEvents.clear();
								arlEvents.addAll(arlEventsOrg);

								sortByPopular();
								eventAdapter.setLanguageFilter(languages);
								languages.get(1).setSelected(false);
								languages.get(2).setSelected(false);
							} else if (language.getLanguage().equalsIgnoreCase(
									getActivity().getString(R.string.location))) {

								arlEventsVenuewise.clear();
								arlEventsVenuewise.addAll(arlEventsVenuewiseOrg);
								sortByLocation();
								eventAdapter.setLanguageFilter(languages);
								languages.get(0).setSelected(false);
								languages.get(2).setSelected(false);
							} else if (language.getLanguage().equalsIgnoreCase(
									getActivity().getString(R.string.date))) {

								arlEventsDatewise.clear();
								arlEventsDatewise.addAll(arlEventsDatewiseOrg);
								sortByDate();
								eventAdapter.setLanguageFilter(languages);
								languages.get(0).setSelected(false);
								languages.get(1).setSelected(false);

							} else if (language.getLanguage().equalsIgnoreCase(
									getActivity().getString(R.string.alphabetical))) {

								arlEvents.clear();
								arlEvents.addAll(arlEventsOrg);
								sortByAlphabetical();
								eventAdapter.setLanguageFilter(languages);
								languages.get(0).setSelected(false);
								languages.get(1).setSelected(false);
							}
						}
					}

				}
				else
					sortByPopular();

			}

			Logger.i("language_filter", "data_done_filter:" + languageFilter);

			preference.getLanguageFileter(selectedMenu);

			// Stores the rebuilt filter for this menu; onBackPressed reads it back to retick the
			// rows.
			preference.setLanguageFilter(selectedMenu, languageFilter);
		}
	}

	/**
	 * Applies one tap on a panel row by index: a sort row becomes the only ticked sort row, and a
	 * filter row toggles. Nothing is stored here; actionSortDone saves and applies it. loadEvents
	 * also calls this with sortOption as the index, which relies on the sort rows sitting at
	 * indices 0 to 2.
	 */
	private void actionLanguageItemClick(final int position) {

		if (!isFromVenueFlow) {

			if (selectedMenu.getCode().equalsIgnoreCase("CT") || selectedMenu.getCode().equalsIgnoreCase("SP") || selectedMenu.getCode().equalsIgnoreCase("FT")) {
				if (genres != null && genres.size() > 0) {
					final Genre genre = genres.get(position);
					Logger.i("inside_onitemclick", "itemclick"
							+ genre.getGenre());
					if (genre.getHeaderId() == 0) {
						if (genre.getGenre().equalsIgnoreCase(
								getActivity().getString(R.string.popular))) {
							genre.setSelected(true);
							genres.get(1).setSelected(false);
							genres.get(2).setSelected(false);
						} else if (genre.getGenre().equalsIgnoreCase(
								getActivity().getString(R.string.location))) {
							// Without GPS the location tap is ignored and the earlier sort row
							// stays ticked. When accepted, the venue list is emptied here and
							// refilled from its Org copy by actionSortDone.
							if (isGpsEnabled) {
								genre.setSelected(true);
								arlEventsVenuewise.clear();
								genres.get(0).setSelected(false);
								genres.get(2).setSelected(false);
							}
						} else if (genre.getGenre().equalsIgnoreCase(
								getActivity().getString(R.string.date))) {
							genre.setSelected(true);
							genres.get(0).setSelected(false);
							genres.get(1).setSelected(false);
						} else if (genre.getGenre().equalsIgnoreCase(
								getActivity().getString(R.string.alphabetical))) {
							Logger.i("inside_onitemclick", "itemclick"
									+ genre.getGenre());
							genre.setSelected(true);
							genres.get(0).setSelected(false);
							genres.get(1).setSelected(false);
						}
					} else {
						// The row carrying the genre label itself is never toggled.
						if (!genre.getGenre().equalsIgnoreCase(
								getString(R.string.genre))) {
							if (genre.isSelected())
								genre.setSelected(false);

							else
								genre.setSelected(true);
						}
					}
					genreAdapter.notifyDataSetChanged();
				}
			}
			else {
				if (languages != null && languages.size() > 0) {
					final Language language = languages.get(position);
					Logger.i("inside_onitemclick", "itemclick"
							+ language.getLanguage());
					if (language.getHeaderId() == 0) {
						if (language.getLanguage().equalsIgnoreCase(
								getActivity().getString(R.string.popular))) {
							language.setSelected(true);
							languages.get(1).setSelected(false);
							languages.get(2).setSelected(false);
						} else if (language.getLanguage().equalsIgnoreCase(
								getActivity().getString(R.string.location))) {
							if (isGpsEnabled) {
								language.setSelected(true);
								arlEventsVenuewise.clear();
								languages.get(0).setSelected(false);
								languages.get(2).setSelected(false);
							}
						} else if (language.getLanguage().equalsIgnoreCase(
								getActivity().getString(R.string.date))) {
							language.setSelected(true);
							languages.get(0).setSelected(false);
							languages.get(1).setSelected(false);
						} else if (language.getLanguage().equalsIgnoreCase(
								getActivity().getString(R.string.alphabetical))) {
							Logger.i("inside_onitemclick", "itemclick"
									+ language.getLanguage());
							language.setSelected(true);
							languages.get(0).setSelected(false);
							languages.get(1).setSelected(false);
						}
					} else {
						if (!language.getLanguage().equalsIgnoreCase(
								getString(R.string.language))) {
							if (language.isSelected())
								language.setSelected(false);

							else
								language.setSelected(true);
						}
					}
					languageAdapter.notifyDataSetChanged();
				}
				}
		}
	}

	/**
	 * Starts the request for contentUrl and keeps the action menu hidden until a result with
	 * events arrives. A request failure, a parsing error or an empty list each ends in showError
	 * with reloadListener, so the user can retry.
	 */
	private void loadEvents() {
		this.errorView.setVisibility(View.GONE);
		actionBar.setActionMenuVisible(false);
		stickyListView.setVisibility(View.VISIBLE);

		Logger.i("contentUrl", "contentUrl:" + contentUrl);

		eventlist_loader = new LoadDataRequest(this.getActivity(), contentUrl, new TransListener() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				try {
					// A result that arrives after the request was cancelled is dropped.
					if (!eventlist_loader.isCancelled()) {

						// New lists on every load, so a reload does not mix with the previous
						// result.
						arlEvents = new ArrayList<Event>();
						arlEventsDatewise = new ArrayList<Event>();
						arlEventsVenuewise = new ArrayList<Event>();
						arlEventsOrg = new ArrayList<Event>();
						arlEventsDatewiseOrg = new ArrayList<Event>();
						arlEventsVenuewiseOrg = new ArrayList<Event>();

						arlEventsLists = DataServices.getEvents( jsonObject,
								selectedMenu, selectedRegion,
								preference.getLatitude(),
								preference.getLongitude(), sortOption,
								EventListActivity.this.getActivity(),
								isFromVenueFlow, preference);

						arlEvents = arlEventsLists.get(0);
						// Date-wise lists are only taken for non-MT menus; for MT both stay empty.
						if (selectedMenu != null
								&& !selectedMenu.getCode()
										.equalsIgnoreCase("MT")) {
							arlEventsDatewise = arlEventsLists.get(1);
							arlEventsDatewiseOrg.addAll(arlEventsLists.get(1));
						}
						// The Org lists receive copies of the working lists' elements, so sorting
						// a working list leaves its Org copy in load order.
						arlEventsVenuewise = arlEventsLists.get(2);
						arlEventsOrg.addAll(arlEventsLists.get(0));
						arlEventsVenuewiseOrg.addAll(arlEventsLists.get(2));
						
						// The filter rows come from the first event; an empty result gives empty
						// rows and the no-content message below.
						languages = arlEvents.size() > 0 ? arlEvents.get(0).getUniqueLanguaes() : new ArrayList<Language>();
						genres = arlEvents.size() > 0 ? arlEvents.get(0).getGenreList() : new ArrayList<Genre>();
						try
						{
							Logger.i("ge_size", "genre_size:" + genres.size());
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
						// The venue flow builds no panel adapter.
						if (!isFromVenueFlow) {
							if (!selectedMenu.getCode().equalsIgnoreCase("CT") && !selectedMenu.getCode().equalsIgnoreCase("SP") && !selectedMenu.getCode().equalsIgnoreCase("FT")) {
								languageAdapter = new LanguageAdapter(
										getActivity(), R.layout.language_row,
										languages, isGpsEnabled, selectedMenu,
										languageList, null);
								languageList.setAdapter(languageAdapter);
								
							}
							else {
								genreAdapter = new GenreAdapter(getActivity(), R.layout.language_row, genres, isGpsEnabled, selectedMenu, languageList);
								languageList.setAdapter(genreAdapter);
							}
							
						}
						Logger.i("eventList",
								"uniqueLan:" + languages.size());

						// Sets the display fields on each event before any adapter shows it.
						setViewTypesInEventArrayList(arlEvents, selectedMenu);

						if (!isFromVenueFlow) {
							if (arlEvents.size() > 0) {
								// The first order is by sequence; the replay below may re-sort.
								Collections.sort(arlEvents,
										new SortBySequence());

								eventAdapter = new EventAdapter(
										getActivity(), R.layout.row_event,
										arlEvents, emptyView,
										emptyFilterView, selected_venue,
										selectedMenu == null ? null
												: selectedMenu.getCode(),
										isFromVenueFlow, isFromFavorite,
										imageLoader);
								stickyListView.setAdapter(eventAdapter);
								actionBar.setActionMenuVisible(true);
								Logger.i("sortOption", "option:" + sortOption);

								// For sortOption 1 or 2, and for 0 in the else branch, the same
								// two calls replay the saved order: tick row sortOption, then
								// apply it. A saved 2 ticks row 2 and sorts by the label on that
								// row; a saved 1 without GPS was already turned into 0 in
								// onCreate.
								if (sortOption != 0 && !isFromVenueFlow) {
									if(sortOption == 1)
									{
										Logger.i("sortOption", "option:location");
										actionLanguageItemClick(sortOption);
										actionSortDone();
									}
									else if(sortOption == 2)
									{
										Logger.i("sortOption", "option:date");
										actionLanguageItemClick(sortOption);
										actionSortDone();
									}
									
								} else {
									actionLanguageItemClick(sortOption);
									actionSortDone();
									Logger.i("sortOption", "option:popular");
								}
							} else {
								// An empty result shows the no-content message and reports code
								// "445" with the URL and token to Mint.
								showError(ErrorType.NO_DATA_ERROR,
										getResources()
												.getString(
														R.string.no_content_message),
										reloadListener, stickyListView);
								final NetworkException exception = new NetworkException(
										"445");
								Mint.logExceptionMap(
										Utils.getHashMap(contentUrl + "&t="
												+ StaticValues.token_id),
										exception);
							}
						} else {
							// The venue flow uses popular order only.
							filterEvents(SortBy.POPULAR);
						}
					}
				} catch (final JSONException e) {
					// Parsing failures report code "447" to Mint; other exceptions only show the
					// error view.
					e.printStackTrace();
					showError(ErrorType.DATA_ERROR,
							getResources().getString(R.string.error_message),
							reloadListener, stickyListView);
					final NetworkException exception = new NetworkException(
							"447");
					Mint.logExceptionMap(
							Utils.getHashMap(contentUrl + "&t="
									+ StaticValues.token_id), exception);
				} catch (final Exception e) {
					e.printStackTrace();
					showError(ErrorType.DATA_ERROR,
							getResources().getString(R.string.error_message),
							reloadListener, stickyListView);
				}
			}

			@Override
			public void onFailure(final NetworkException ex) {
				// The exception supplies both the error type and the message.
				showError(ex.getErrorTypeCode(), ex.getMessage(), reloadListener,
						stickyListView);
			}

			@Override
			public void onCancel() {
			}
		});
		eventlist_loader.execute();
	}

	/**
	 * Fills each event's display fields: the secondary text, the censor badge, the 3D badge, the
	 * title colour and the book button style.
	 */
	private void setViewTypesInEventArrayList(final ArrayList<Event> eventList, final Menu selectedMenu) {
		String eventType = null;
		if (selectedMenu != null)
			eventType = selectedMenu.getCode();
		for (final Event current_event : eventList) {

			// Non-movie events show their global region name, or the genre when that is blank;
			// movies show their language.
			if (!current_event.getEventType().equalsIgnoreCase("MT")) {
				if (current_event.getGlobalRegionName().trim().length() != 0) {
					current_event.setEventLanguageText(current_event
							.getGlobalRegionName());
				} else {
					current_event.setEventLanguageText(current_event
							.getGenre());
				}

			} else {
				current_event.setEventLanguageText(current_event
						.getLanguage());

			}

			// The censor badge shows for any value except null, empty or "-".
			if (current_event.getEventCensor() != null
					&& !current_event.getEventCensor().contentEquals(
							"")
					&& !current_event.getEventCensor().contentEquals(
							"-")) {
				current_event.setEventCensorVisibility(View.VISIBLE);
				current_event.setEventCensorText(current_event
						.getEventCensor());
			} else {
				current_event.setEventCensorVisibility(View.GONE);
			}
			// A title containing "3D" anywhere shows the 3D badge.
			if (current_event.getEventTitle().contains("3D"))
				current_event
						.setThreeDimentionVisibility(View.VISIBLE);
			else
				current_event.setThreeDimentionVisibility(View.GONE);
			// A specific menu code colours every event the same way; for "ALL", a blank code or no
			// menu, each event uses its own type, so under ALL a PL event gets the PL colour and
			// button style.
			if (eventType != null
					&& !eventType.equalsIgnoreCase("ALL")
					&& eventType.trim().length() != 0) {
				current_event.setEventTitleTextColor(getResources()
						.getColor(
								Utils.getEventTextColor(current_event
										.getGenre(), eventType)));
				current_event.setBookButtonStyle(eventType);
			} else {
				current_event.setEventTitleTextColor(getResources()
						.getColor(
								Utils.getEventTextColor(current_event
										.getGenre(), current_event
										.getEventType())));
				current_event.setBookButtonStyle(current_event
						.getEventType());
			}
		}
	}

	/**
	 * Orders one working list for the given option and replaces the list adapter with a new
	 * EventAdapter over it, setting SORT_TYPE and whether section headers stick. A null or empty
	 * main list is only replaced by an empty list, and the adapter is left as it is.
	 */
	private void filterEvents(final SortBy option) {
		if (arlEvents == null || arlEvents.size() == 0) {
			arlEvents = new ArrayList<Event>();
		} else {
			switch (option) {
			case POPULAR:
				// Non-movie menus show popular order alphabetically; movies, or no menu, use the
				// server sequence.
				if (selectedMenu != null && !selectedMenu.getCode().equalsIgnoreCase("MT"))
					Collections.sort(arlEvents, new SortByAlphabet());
				else
					Collections.sort(arlEvents, new SortBySequence());
				Logger.i("events_size", "size:" + arlEvents.size());
				stickyListView.setAreHeadersSticky(false);
				setViewTypesInEventArrayList(arlEvents, selectedMenu);
				eventAdapter = new EventAdapter(getActivity(),
						R.layout.row_event, arlEvents, emptyView,
						emptyFilterView, selected_venue, selectedMenu == null ? null
								: selectedMenu.getCode(), isFromVenueFlow,
						isFromFavorite, imageLoader);
				eventAdapter.SORT_TYPE = 0;
				stickyListView.setAdapter(eventAdapter);
				break;
			case NEARME:
				// Natural Event order comes first; then events with a negative distance are moved
				// to a side list.
				Collections.sort(arlEventsVenuewise);
				final ArrayList<Event> eventNoDistance = new ArrayList<Event>();
				final ArrayList<Event> eventDuplicate = new ArrayList<Event>();
				eventDuplicate.addAll(arlEventsVenuewise);
				arlEventsVenuewise.clear();
				// events without a known distance go to the end of the list
				for (final Event event : eventDuplicate) {
					if (event.getDistance() < 0f)
						eventNoDistance.add(event);
					else
						arlEventsVenuewise.add(event);
				}
				// Only known distances reach SortByVenue, which returns 0 whenever either side is
				// negative; the stable sort keeps natural order among equal distances. Distances
				// 3.2, -1 and 0.8 end up as 0.8, 3.2, -1.
				Collections.sort(arlEventsVenuewise, new SortByVenue());
				arlEventsVenuewise.addAll(arlEventsVenuewise.size(),
						eventNoDistance);
				stickyListView.setAreHeadersSticky(true);
				setViewTypesInEventArrayList(arlEventsVenuewise, selectedMenu);
				eventAdapter = new EventAdapter(getActivity(),
						R.layout.row_event, arlEventsVenuewise, emptyView,
						emptyFilterView, selected_venue, selectedMenu == null ? null
								: selectedMenu.getCode(), isFromVenueFlow,
						isFromFavorite, imageLoader);
				eventAdapter.SORT_TYPE = 1;
				stickyListView.setAdapter(eventAdapter);
				break;
			case ALPHABETICALLY:
				// Alphabetical order only takes effect for MT; for other menus this case changes
				// nothing.
				if (selectedMenu != null && selectedMenu.getCode().equalsIgnoreCase("MT")) {
					Collections.sort(arlEvents, new SortByAlphabet());
					stickyListView.setAreHeadersSticky(false);
					setViewTypesInEventArrayList(arlEvents, selectedMenu);
					eventAdapter = new EventAdapter(getActivity(),
							R.layout.row_event, arlEvents, emptyView,
							emptyFilterView, selected_venue, selectedMenu == null ? null
									: selectedMenu.getCode(), isFromVenueFlow,
							isFromFavorite, imageLoader);
					eventAdapter.SORT_TYPE = 2;
					stickyListView.setAdapter(eventAdapter);
				}

				break;
			case DATE:
				// Date order applies only to non-MT menus. The sequence sort followed by the
				// natural sort works because Collections.sort is stable, so events that are equal
				// in natural order stay in sequence order.
				if (!selectedMenu.getCode().equalsIgnoreCase("MT")) {
					Collections.sort(arlEventsDatewise, new SortBySequence());
					Collections.sort(arlEventsDatewise);
					setViewTypesInEventArrayList(arlEventsDatewise, selectedMenu);
					stickyListView.setAreHeadersSticky(true);
					eventAdapter = new EventAdapter(getActivity(),
							R.layout.row_event, arlEventsDatewise, emptyView,
							emptyFilterView, selected_venue, selectedMenu == null ? null
									: selectedMenu.getCode(), isFromVenueFlow,
							isFromFavorite, imageLoader);
					eventAdapter.SORT_TYPE = 2;
					stickyListView.setAdapter(eventAdapter);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the action item, the reload button and the search cancel button.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// The action item opens the panel and, when pressed again, applies it.
		case R.id.rightMenu:	
			
			try {
				mGaTracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("EventList")
								.setAction("ActionItemClick").setLabel("Sort")
								.build());
				
			} catch (Exception e) {
			}
			
			clickSortMenu();
			
			break;
		case R.id.reload:
			this.errorView.setVisibility(View.GONE);
			loadEvents();
			break;

		case R.id.btnCancel:

			try {
				mGaTracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("EventList")
								.setAction("ActionItemClick")
								.setLabel("SearchCancel").build());
			} catch (Exception e) {
			}

			// The cancel button first clears typed text; a second press on the empty box hides the
			// keyboard and closes the search panel.
			if (searchBox.getText().toString().length() == 0) {
				Utils.hideKeyboard(this.getActivity(), searchBox);
				searchBox.setText("");
				searchBox.clearFocus();
				searchPanel.setVisibility(View.GONE);
			} else {
				searchBox.setText("");
			}
			break;
		default:
			break;
		}
	}

	private void showSelectedImage(final int option) {

		switch (option) {
		default:
			break;
		}
	}

	/**
	 * Toggles the sort panel. Closing it applies the choices through actionSortDone before the
	 * collapse; opening it clears the search, hides the keyboard and the search panel, and shows a
	 * tick as the action icon.
	 */
	@SuppressWarnings("deprecation")
	private void clickSortMenu() {
		if (popUpMenu.getVisibility() == View.VISIBLE) {
			actionBar.setActionItemIconVisible(true);
			actionSortDone();
			final Animation collapse = AnimationUtils.loadAnimation(
					EventListActivity.this.getActivity(), R.anim.collapse_menu);

			collapse.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(final Animation animation) {

				}

				@Override
				public void onAnimationRepeat(final Animation animation) {

				}

				@Override
				public void onAnimationEnd(final Animation animation) {
					popUpMenu.setVisibility(View.GONE);
				}
			});
			popUpMenu.setAnimation(collapse);
		} else {

			// Clearing the text also re-enables the action item through afterTextChanged and
			// resets the adapter filter through onTextChanged.
			if (searchOn)
				searchBox.setText("");

			final Animation expand = AnimationUtils.loadAnimation(
					EventListActivity.this.getActivity(), R.anim.expand_menu);

			popUpMenu.setAnimation(expand);
			popUpMenu.setVisibility(View.VISIBLE);
			searchBox.clearFocus();
			Utils.hideKeyboard(this.getActivity(), searchBox);
			searchPanel.setVisibility(View.GONE);
			
			actionBar
					.setActionItemIcon(R.drawable.right_tick);

		}
	}

	/**
	 * The sort action is disabled while the search box holds text, so sorting and searching are
	 * never active together.
	 */
	@Override
	public void afterTextChanged(final Editable s) {
		if (s.length() == 0) {
			actionBar.getRightMenuItem().setEnabled(true);
		} else {
			actionBar.getRightMenuItem().setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Each change filters whichever eventAdapter is current; after a sort replaces the
		// adapter, later typing filters the new one.
		eventAdapter.getFilter().filter(s);
	}

	/**
	 * Opens the screen for the tapped event: a web page when its web view flag is "Y", a details
	 * screen for non-movie events, and a show list for movies. isClicked drops repeated taps until
	 * onResume clears it, or until a movie with no dates resets it.
	 */
	@Override
	public void onItemClick(final AdapterView<?> adapter, final View arg1,
			final int position, final long arg3) {

		Utils.hideKeyboard(EventListActivity.this.getActivity(), searchBox);
		Logger.i("EventListActivity", "on Item click");

		if (!isClicked) {
			isClicked = true;
			selected_event = (Event) adapter.getItemAtPosition(position);
			Logger.i("EventListActivity", "in");
			// A specific menu code overrides the event's type, so under menu PL every tapped event
			// is routed as PL; "ALL" or a blank code keeps the event's own type.
			if (selectedMenu != null
					&& !selectedMenu.getCode().equalsIgnoreCase("ALL")
					&& selectedMenu.getCode().trim().length() != 0) {
				selected_event.setEventType(selectedMenu.getCode());
				Logger.i("EventListActivity", "in selected menu");
			}
			
			try {
				mGaTracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("EventList")
								.setAction("ItemClick")
								.setLabel(selected_event.getEventCode()).build());
				
			} catch (Exception e) {
			}			
			
			if (selected_event.getEventIsWebView().equalsIgnoreCase("Y")) {
				final Intent i = new Intent(this.getActivity(),
						WebEventActivity.class);
				i.putExtra("SELECTED_EVENT", selected_event);
				i.putExtra("TITLE", selected_event.getEventName());
				// The two fixed parameters are appended with '&', so the stored URL is expected to
				// carry a query already.
				i.putExtra(
						"URL",
						selected_event.getEventWebViewURL() + "&ac="
								+ "ANDPSS" + "&av="
								+ "1");
				this.getActivity().startActivity(i);
				Logger.i("EventListActivity", "in equal Y");
			} else if (!selected_event.getEventType().equalsIgnoreCase(
					"MT")) {
				final Intent intent = new Intent(this.getActivity(),
						EventDetailsFragmentActivity.class);
				intent.putExtra("SELECTED_EVENT_CODE",
						selected_event.getEventCode());
				intent.putExtra("SELECTED_EVENT_TITLE",
						selected_event.getEventName());
				intent.putExtra("SELECTED_EVENT_TYPE",
						selected_event.getEventType());
				 intent.putExtra("REGIONCODE",
				 selected_venue != null ? selected_venue
				 .getRegionCode() : null);
				intent.putExtra("ISFROMVENUEFLOW", isFromVenueFlow);
				this.getActivity().startActivity(intent);
				Logger.i("EventListActivity", "in equal MT");
			} else {
				Logger.i("EventListActivity", "in equal else");
				final Intent intent = new Intent(this.getActivity(),
						ShowDetailsListActivity.class);
				// Picks the date whose display text equals the event's show date, or the first
				// date when none matches.
				EventDate selectedDate = null;
				if (selected_event.getDates() != null
						&& selected_event.getDates().size() > 0) {
					Logger.i("EventListActivity", "in equal else getDates");
					for (final EventDate eventDate : selected_event.getDates())
						if (eventDate.getShowDateDisplay().contentEquals(
								selected_event.getEventShowDate())) {
							selectedDate = eventDate;
							break;
						}

					if (selectedDate == null)
						selectedDate = selected_event.getDates().get(0);

					Logger.i("selectedDate_eventlist",
							"date:" + selectedDate.getShowDate());
					intent.putExtra("SELECTED_EVENT", selected_event);
					// After a location sort the venue comes from the event itself; otherwise the
					// screen's own venue is passed.
					if(sortOption == 1)
						intent.putExtra("SELECTED_VENUE", selected_event.getSelectedVenue());
					else
						intent.putExtra("SELECTED_VENUE",
								selected_venue);
					intent.putExtra("SELECTED_DATE", selectedDate);
					intent.putExtra("ISFROMFAVORITE",
							isFromFavorite);
					intent.putExtra("ISFROMVENUEFLOW",
							isFromVenueFlow);
					Logger.w("ISFROMVENUEFLOW",
							String.valueOf(isFromVenueFlow));
					this.getActivity().startActivity(intent);
				}
				else {
					Logger.i("EventListActivity", "in equal else get date");
					// With no dates nothing opens, and the flag is reset so the row can be tapped
					// again.
					isClicked = false;
				}
			}
		}
	}

	/**
	 * Draws text onto a copy of a drawable resource and returns it as a new BitmapDrawable. The
	 * text size is given in dp and converted to pixels; x is the left padding, or half the width
	 * minus 2; y is a baseline that centres the text vertically, plus PaddingTop when vertical
	 * centring is off.
	 */
	public BitmapDrawable writeTextOnDrawable(int drawableId, String text,
			boolean isCenterHorizontal, boolean isCenterVertical,
			int PaddingLeft, int PaddingTop, int textSize, int textColor) {

		// A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
				.copy(Bitmap.Config.ARGB_8888, true);

		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(textColor);
		paint.setTypeface(tf);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, textSize, getActivity().getResources()
						.getDisplayMetrics()));

		// Text at least as wide as the bitmap minus 4 px drops to a fixed size of 7 px, whatever
		// dp size was asked for.
		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);

		Canvas canvas = new Canvas(bm);

		// if the text is bigger than the canvas , reduce the font size
		if (textRect.width() >= (canvas.getWidth() - 4)) // the padding on
															// either sides
															// is considered as
															// 4, so as to
															// appropriately
															// fit in the text
			paint.setTextSize((int) 7.0f);

		// Calculate the positions

		int xPos;
		if (isCenterHorizontal) {
			xPos = (canvas.getWidth() / 2) - 2; // -2 is for regulating the
												// x position offset
		} else {
			xPos = PaddingLeft;
		}
		int yPos;
		if (isCenterVertical) {

			// ascent is negative, so subtracting half of descent plus ascent moves the baseline
			// down: height 40, ascent -12 and descent 4 give 20 + 4 = 24.
			yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint
					.ascent()) / 2));
		} else {
			yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint
					.ascent()) / 2))
					+ PaddingTop;
		}
		canvas.drawText(text, xPos, yPos, paint);
		return new BitmapDrawable(getResources(), bm);
	}

	/**
	 * Shows the filter-on icon when the menu's filter switch is stored as on.
	 */
	private void setSortIcon() {
		if (preference.isFilterOn(selectedMenu))
			actionBar.setActionItemIcon(R.drawable.filter_on);
		else
			actionBar.setActionItemIcon(R.drawable.filter_normal);
	}

	// Sort by most popular
	public void sortByPopular() {
		
		try {
			mGaTracker
					.send(new HitBuilders.EventBuilder()
							.setCategory("EventList")
							.setAction("ActionItemClick")
							.setLabel("SortByPopular").build());
			
		} catch (Exception e) {
		}
		
		// Each sortBy method stores its option for the menu unless in the venue flow, hides the
		// panel and rebuilds the list through filterEvents.
		sortOption = 0;
		if (!isFromVenueFlow)
			preference.setSortOrderForEventList(selectedMenu, sortOption);

		popUpMenu.setVisibility(View.GONE);
		filterEvents(SortBy.POPULAR);
		if (!isFromVenueFlow)
			setSortIcon();
		toggleMenu = false;
		showSelectedImage(sortOption);
	}

	// Sort By Alphebatically
	public void sortByAlphabetical() {
		
		try {
			mGaTracker
					.send(new HitBuilders.EventBuilder()
							.setCategory("EventList")
							.setAction("ActionItemClick")
							.setLabel("SortByAlphabetical").build());
			
		} catch (Exception e) {
		}
		
		// Alphabetical stores the same value 2 as date, so a saved 2 is replayed as whatever sort
		// row sits at index 2.
		sortOption = 2;
		if (!isFromVenueFlow)
			preference.setSortOrderForEventList(selectedMenu, sortOption);

		popUpMenu.setVisibility(View.GONE);
		filterEvents(SortBy.ALPHABETICALLY);
		if (!isFromVenueFlow)
			setSortIcon();
		toggleMenu = false;
		showSelectedImage(sortOption);
	}

	// Sort By Near me
	public void sortByLocation() {
		// Without a usable GPS fix the call is ignored, leaving the order, the preference and the
		// panel as they are.
		if (isGpsEnabled) {
			
			try {
				mGaTracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("EventList")
								.setAction("ActionItemClick")
								.setLabel("SortByLocation").build());
				
			} catch (Exception e) {
			}
			
			sortOption = 1;
			if (!isFromVenueFlow)
				preference.setSortOrderForEventList(selectedMenu, sortOption);

			filterEvents(SortBy.NEARME);
			popUpMenu.setVisibility(View.GONE);
			if (!isFromVenueFlow)
				setSortIcon();
			toggleMenu = false;
			showSelectedImage(sortOption);
		}
	}

	// Sort By Date
	public void sortByDate() {
		// Sets the type on the current adapter; for non-MT menus filterEvents then builds a new
		// adapter with the same value, and for MT this is the only change made to the adapter.
		eventAdapter.SORT_TYPE = 2;
		
		try {
			mGaTracker
					.send(new HitBuilders.EventBuilder()
							.setCategory("EventList")
							.setAction("ActionItemClick")
							.setLabel("SortByDate").build());			
			
		} catch (Exception e) {
		}
		
		sortOption = 2;
		if (!isFromVenueFlow)
			preference.setSortOrderForEventList(selectedMenu, sortOption);

		popUpMenu.setVisibility(View.GONE);
		filterEvents(SortBy.DATE);
		if (!isFromVenueFlow)
			setSortIcon();
		toggleMenu = false;
		showSelectedImage(sortOption);
	}

	/**
	 * Ascending by distance; any pair with a negative distance compares equal, which is why
	 * filterEvents keeps those events out of this sort.
	 */
	public class SortByVenue implements Comparator<Event> {

		@Override
		public int compare(final Event firstEvent, final Event secondEvent) {
			if (firstEvent.getDistance() < 0f
					|| secondEvent.getDistance() < 0f) {
				return 0;
			} else {
				if (firstEvent.getDistance() < secondEvent.getDistance())
					return -1;
				if (firstEvent.getDistance() == secondEvent.getDistance())
					return 0;
				return 1;
			}
		}
	}

	/**
	 * Ascending by the server sequence number.
	 */
	public class SortBySequence implements Comparator<Event> {

		@Override
		public int compare(final Event firstEvent, final Event secondEvent) {
			return Integer.valueOf(firstEvent.getSequence()).compareTo(
					Integer.valueOf(secondEvent.getSequence()));
		}
	}

	/**
	 * Case-insensitive by name in Locale.US, so "apple" sorts before "Banana", though plain
	 * compareTo would put "Banana" first.
	 */
	public class SortByAlphabet implements Comparator<Event> {

		@Override
		public int compare(final Event firstEvent, final Event secondEvent) {
			return firstEvent.getEventName().toLowerCase(Locale.US)
					.compareTo(secondEvent.getEventName().toLowerCase(Locale.US));
		}
	}
}
