/*
 * Shows one venue on a Google map with its address, distance and legend list, opens its shows, and
 * lets a signed-in user add or remove it as a favorite. onCreate takes the venue from a serialized
 * "VENUE" extra, or, when a URI or only a venue code arrives, fetches it through loadVenues, whose
 * success path fills the same fields and then calls createView. createView binds the views and
 * calls initMap, which flies the camera to mLatLng; the camera callback then runs scroll once.
 * Map, address and action-bar taps all pass through onClick and setAnimation, and the flags
 * isViewClicked, isScroll, isDetailsActive, isPaused and isFavoritePressed carry state between
 * these callbacks and the lifecycle methods.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.providers.VenueLegendAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.DataServices;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the action-bar item, the address container and the shows view
 * all land in the single onClick switch below.
 */
public class VenueDetailMapActivity extends BMSFragmentActivity implements
		OnClickListener {

	private GoogleMap map;
	private TextView txvVenueAddress, errorMessageView, venueDistanceTv;
	/**
	 * VenueLegends is the raw semicolon-separated legend string; venuecode comes from the intent
	 * or URI and is reused by the reload button.
	 */
	private String VenueLegends, venuecode, title;
	/**
	 * Backs venueLegendAdapter; each parse of VenueLegends appends to it and nothing here clears
	 * it.
	 */
	private ArrayList<String> arlLegends;
	private ListView listview;
	private VenueLegendAdapter venueLegendAdapter;
	private BMSPreferences preferences;
	private LoadDataRequest venuelist_loader;
	private RelativeLayout lower_part;
	private RelativeLayout mainView;
	/**
	 * True while the lower detail panel is shown; setAnimation flips it on each toggle and
	 * onResume reads it when choosing the favorite icon.
	 */
	private boolean isDetailsActive = true;
	/**
	 * isViewClicked blocks repeat clicks in onClick until a case or onResume clears it;
	 * isFromSearch is read from the intent only.
	 */
	private boolean isViewClicked,isFromSearch;
	/**
	 * When true, a successful favorite change calls onBackPressed, and the value is forwarded to
	 * EventListActivity.
	 */
	private boolean isFromFavoriteVenueListFragment = false;
	private Venue currentVenue;
	private BMSActionBar actionBar;
	/**
	 * Venue position; set to 0,0 when the latitude or longitude text does not parse, which the
	 * marker click and onResume both test for.
	 */
	private LatLng mLatLng;
	private View showsView;
	private View separator5;
	private View separator6;
	private Button reload;
	/** Hides the error view and loads the venue again; createView and showErrorView both wire it. */
	private final OnClickListener reloadListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			errorView.setVisibility(View.GONE);
			loadVenues(venuecode);
			Logger.i("Reload", "Reload");
		}
	};
	public FrameLayout frameLayout;
	/**
	 * Set by onPause so that onResume can run initMap again after the activity returns.
	 */
	private boolean isPaused = false;
	/**
	 * Makes the camera callback run scroll only once per flight to the venue; onPause and
	 * setAnimation clear it to allow another.
	 */
	private boolean isScroll = false;
	/**
	 * Records a favorite tap made while logged out, so onResume can complete it if the user comes
	 * back signed in.
	 */
	private boolean isFavoritePressed = false;
	private RelativeLayout mapGap, address_container;
	private LinearLayout errorView;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	/**
	 * Sends custom dimension 1 for login state and 2 for GPS location, optionally 3, then a screen
	 * view named VenueDetails. If the tracker was never created in onCreate, the resulting
	 * exception is swallowed and nothing is sent.
	 */
	@Override
	public void onStart() {
		super.onStart();
		try {
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									1,
									new BMSPreferences(VenueDetailMapActivity.this)
											.isLoggedIn() ? "1" : "0").build());
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									2,
									new BMSPreferences(VenueDetailMapActivity.this)
											.isGpsLocation() ? "1" : "0")
							.build());
			// Dimension 3 carries the selected sub-region code and is skipped when that code is
			// empty.
			if (new BMSPreferences(VenueDetailMapActivity.this)
					.getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker
						.send(new HitBuilders.AppViewBuilder()
								.setCustomDimension(
										3,
										new BMSPreferences(
												VenueDetailMapActivity.this)
												.getSelectedRegion()
												.getSubRegionCode()).build());
			mGaTracker.setScreenName("VenueDetails");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	/**
	 * Plays the slide transition opposite to the one onCreate sets on entry.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	/**
	 * Lets the anonymous listeners below reach the activity through the same call used by
	 * fragment-style code.
	 */
	public Activity getActivity() {
		return this;
	}

	/**
	 * Refreshes the favorite icon, restores the map after a pause and finishes a pending favorite
	 * tap; isViewClicked is reset here so the shows click can be used again after returning.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isViewClicked = false;
		if (actionBar == null)
			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		// While loadVenues is still pending currentVenue is null, so none of this runs.
		if (currentVenue != null) {
			// The icon is selected only when the panel is showing, the user is logged in and the
			// stored favorite string contains the venue code as a substring.
			if (isDetailsActive && preferences.getMember_fav() != null
					&& preferences.isLoggedIn()) {
				if (preferences.getMember_fav()
						.contains(currentVenue.getVenueCode())) {
					actionBar.setActionItemIcon(R.drawable.favorite_sel);
				} else {
					actionBar.setActionItemIcon(R.drawable.favorite_normal);
				}
			} else {
				if (isDetailsActive)
					actionBar.setActionItemIcon(R.drawable.favorite_normal);
				else
					actionBar.setActionItemIcon(R.drawable.favorite_normal);
			}
			// Re-runs initMap only when both coordinates are positive, so a venue left at 0,0
			// after a parse failure is not redrawn.
			if (isPaused && mapGap != null && mLatLng != null
					&& mLatLng.latitude > 0 && mLatLng.longitude > 0) {
				initMap();
				mapGap.getChildCount();
			}
			// Completes a favorite tap made while logged out once the user returns logged in;
			// otherwise the pending tap is dropped.
			if (isFavoritePressed && preferences.isLoggedIn()) {
				setFavorite(currentVenue.getVenueCode());
				isFavoritePressed = false;
			} else
				isFavoritePressed = false;
			// Fetches the map here if createView ran before the map fragment could supply one.
			if (map == null) {
				map = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map)).getMap();
				initMap();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The entry animation is set before super.onCreate so it applies to this launch.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_venue_details);
		mainView = (RelativeLayout) findViewById(R.id.parentView);
		// Kept hidden until createView fills it in or the catch at the end reveals it.
		mainView.setVisibility(View.GONE);
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception e) {
		}
		preferences = new BMSPreferences(getActivity());
		separator5 = findViewById(R.id.separator5);
		separator6 = findViewById(R.id.separator6);
		arlLegends = new ArrayList<String>();
		venuecode = getIntent().getStringExtra("SELECTED_VENUE_CODE");
		title = getIntent().getStringExtra("SELECTED_VENUE_TITLE");
		isFromSearch = getIntent().getBooleanExtra("ISFROMSEARCH",false);
		try {
			// A deep-link URI supplies the venue code and campaign or referrer data for analytics,
			// and stores the callback URL globally while flagging the launch as coming from a URL
			// scheme.
			Uri uri = getIntent().getData();
			if (uri != null) {
				venuecode = uri
						.getQueryParameter("venuecode");
				try {
					if (uri.getQueryParameter("utm_source") != null)
						mGaTracker
								.send(new HitBuilders.AppViewBuilder()
										.setCampaignParamsFromUrl(uri.toString())
										.build());
					else if (uri.getQueryParameter("referrer") != null)
						mGaTracker
								.setReferrer(uri
										.getQueryParameter("referrer"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				StaticValues.callBackUrl = uri
						.getQueryParameter("callbackurl");
				StaticValues.isFromURLScheme = true;
			} else {
				// Without a URI, the caller may pass the whole Venue, which lets the screen draw
				// at once without a network call.
				currentVenue = (Venue) getIntent().getSerializableExtra(
						"VENUE");
				if (currentVenue != null) {
					title = currentVenue.getVenueName();
					isFromFavoriteVenueListFragment = getIntent()
							.getBooleanExtra(
									"ISFROMFAVORITE",
									false);
				}
			}

			// With a venue object in hand the data is parsed and the view built immediately;
			// otherwise only the title from the extra is shown while loadVenues fetches the venue.
			if (currentVenue != null) {
				VenueLegends = currentVenue.getVenueLegends();
				try {
					mLatLng = new LatLng(Double.valueOf(currentVenue
							.getVenueLatitude()), Double.valueOf(currentVenue
							.getVenueLongitude()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					mLatLng = new LatLng(0.0, 0.0);
				}
				// Keeps only non-blank pieces: "A;B; ;" gives A and B, while a single legend "A"
				// with no ";" yields no legends at all.
				if (VenueLegends.trim().length() != 0
						&& VenueLegends.contains(";")) {
					String[] arrLegends = VenueLegends.split(";");
					if (arrLegends.length != 0) {
						for (String string : arrLegends)
							if (string.trim().length() > 0)
								arlLegends.add(string);
					}
				}
				createView();
			} else {
				initActionBar(title);
				loadVenues(venuecode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds the error views on first use, hides the main content and shows the message; the reload
	 * button is wired only once.
	 */
	private void showErrorView(String strMessage) {
		if (errorView == null) {
			errorView = (LinearLayout) findViewById(R.id.errorLayout);
			errorMessageView = (TextView) findViewById(R.id.txvErrorMessage);
		}
		if (reload == null) {
			reload = (Button) findViewById(R.id.reload);
			reload.setOnClickListener(reloadListener);
		}
		mainView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorMessageView.setText(strMessage);
	}

	/**
	 * Expects currentVenue, mLatLng, title and arlLegends to be set before it is called, from
	 * onCreate or from the loadVenues success path.
	 */
	public void createView() {
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		txvVenueAddress = (TextView) findViewById(R.id.venue_address);
		mapGap = (RelativeLayout) findViewById(R.id.map_gap);
		listview = (ListView) findViewById(R.id.venue_legends_list);
		showsView = findViewById(R.id.lyt_shows);
		lower_part = (RelativeLayout) findViewById(R.id.lower_part_container);
		// Consume touches so they don't pass through to the map behind.
		lower_part.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		errorView = (LinearLayout) findViewById(R.id.errorLayout);
		errorMessageView = (TextView) findViewById(R.id.txvErrorMessage);
		reload = (Button) findViewById(R.id.reload);
		reload.setOnClickListener(reloadListener);

		address_container = (RelativeLayout) findViewById(R.id.lyt_location_dtls);
		venueDistanceTv = (TextView) findViewById(R.id.venue_distance);
		address_container.setOnClickListener(this);
		showsView.setOnClickListener(this);
		// initActionBar must run before the icon code below, because it is what assigns actionBar
		// on the first pass.
		initMap();
		initActionBar(title);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 500);

		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		relativeLayout.setLayoutParams(params);

		if (preferences.getMember_fav() != null && preferences.isLoggedIn()) {
			if (preferences.getMember_fav()
					.contains(currentVenue.getVenueCode())) {
				actionBar.setActionItemIcon(R.drawable.favorite_sel);
			} else {
				actionBar.setActionItemIcon(R.drawable.favorite_normal);
			}
		} else {
			actionBar.setActionItemIcon(R.drawable.favorite_normal);
		}
		// The colour resource is chosen by venue type with "|" stripped, e.g. "A|B" becomes "AB";
		// a value that Color.parseColor rejects throws into the caller's catch.
		String eventColor = getResources().getString(
				Utils.getTicketBackgroundColor(currentVenue.getVenueType()
						.replace("|", "")));
		txvVenueAddress.setTextColor(Color.parseColor(eventColor));
		if (currentVenue.getVenueAddress().trim().length() == 0)
			txvVenueAddress.setText("Adddress not available.");
		else
			txvVenueAddress.setText(currentVenue.getVenueAddress());
		venueLegendAdapter = new VenueLegendAdapter(getActivity(),
				R.layout.row_venue_legend, arlLegends);
		listview.setAdapter(venueLegendAdapter);
		// Distance is hidden when it equals the StaticValues.fakeDistance sentinel or is exactly
		// zero.
		if (currentVenue.getDistance() == StaticValues.fakeDistance
				|| currentVenue.getDistance() == 0.0d)
			venueDistanceTv.setVisibility(View.GONE);
		else
			venueDistanceTv.setText(currentVenue.getDistanceWithUnit() + "");
		// The legend list and both separators are hidden together when no legends were parsed.
		if (arlLegends.size() == 0) {
			listview.setVisibility(View.GONE);
			separator5.setVisibility(View.GONE);
			separator6.setVisibility(View.GONE);
		} else {
			separator5.setVisibility(View.VISIBLE);
			separator6.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
		}
		mainView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing while map is null. Flies to the venue at zoom 13 over 1000 ms with callback, so
	 * scroll follows, and adds a marker anchored at its bottom-left corner; each call adds another
	 * marker.
	 */
	private void initMap() {
		if (map != null) {
			UiSettings settings = map.getUiSettings();
			settings.setMyLocationButtonEnabled(true);
			settings.setZoomControlsEnabled(false);
			try {
				Logger.i("mapContent", "latLon:" + mLatLng + "," + callback);
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng,
						13f), 1000, callback);
				map.addMarker(new MarkerOptions().position(mLatLng)
						.anchor(0.0f, 1.0f).title(title).visible(true));
				map.setOnMapClickListener(new OnMapClickListener() {

					@Override
					public void onMapClick(LatLng arg0) {
						setAnimation();
					}
				});
				// Logs the click and opens a directions view with the device position as the start
				// when known, and the venue coordinates or its encoded name as the destination.
				map.setOnMarkerClickListener(new OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker arg0) {
						try {
							mGaTracker.send(new HitBuilders.EventBuilder()
									.setCategory("VenueDetails")
									.setAction("Click").setLabel("VenueDirections").build());
						} catch (Exception e) {
						}
						// A device position of exactly 0,0 is treated as unknown, so the start is
						// left empty; a venue at 0,0 falls back to its name.
						if (StaticValues.latitude == 0
								&& StaticValues.longitude == 0) {
							if (mLatLng.latitude != 0 && mLatLng.longitude != 0)
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://maps.google.com/maps?saddr="
												+ "&daddr=" + mLatLng.latitude
												+ "," + mLatLng.longitude)));
							else
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("http://maps.google.com/maps?saddr="
												+ "&daddr="
												+ Uri.encode(currentVenue.getVenueName()))));
						} else if (mLatLng.latitude != 0
								&& mLatLng.longitude != 0)
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://maps.google.com/maps?saddr="
											+ StaticValues.latitude
											+ ","
											+ StaticValues.longitude
											+ "&daddr="
											+ mLatLng.latitude
											+ ","
											+ mLatLng.longitude)));
						else
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://maps.google.com/maps?saddr="
											+ StaticValues.latitude
											+ ","
											+ StaticValues.longitude
											+ "&daddr="
											+ Uri.encode(currentVenue.getVenueName()))));
						// Returning true consumes the click, so the map's default marker behaviour
						// does not run.
						return true;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the title, routes the action item to onClick and makes the home button go back after a
	 * 100 ms delay.
	 */
	void initActionBar(String title) {
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setVisibility(View.VISIBLE);
		actionBar.setActionBarTitle(title);
		actionBar.setOnActionItemClicklistener(this);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setOnHomeClicklistener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TimerTask runs on the timer's own thread, so the back call is posted to the UI
				// thread, and cancel ends that thread after its single run.
				final Timer backBtTimer = new Timer();
				backBtTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						backBtTimer.cancel();
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								getActivity().onBackPressed();
							}
						});
					}
				}, 100);
			}
		});
	}

	/**
	 * Runs scroll after the first camera flight ends. scroll passes this same callback, but
	 * isScroll is already true by the time that second animation finishes, so no further scroll
	 * follows.
	 */
	private CancelableCallback callback = new CancelableCallback() {

		@Override
		public void onFinish() {
			if (!isScroll) {
				scroll();
				isScroll = true;
			}
		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Moves the camera down by half the gap's height minus half of 120 dp minus 30 px. With an 800
	 * px gap and density 2, margin is 240, centery 400, lower_point 160 then 250, so the camera
	 * moves 250 px down and the marker sits higher on screen.
	 */
	private void scroll() {
		if (map != null) {
			Logger.i("map_gap", "height:" + mapGap.getHeight());
			int centery = mapGap.getHeight() / 2;

			Logger.i("map_gap", "height:" + centery);
			final float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getActivity().getResources().getDisplayMetrics());
			int lower_point = (int) (centery-margin);
			lower_point = (int) (lower_point+(margin/2)-30);
			Logger.i("lower_point", "pt:" + lower_point);
			map.animateCamera(CameraUpdateFactory.scrollBy(0, lower_point),
					callback);
		}
	}

	@Override
	public void onClick(View v) {
		// The first click sets the flag and later clicks are ignored until it is cleared. The
		// favorite, location, map and default cases clear it at once. Logged out, the favorite is
		// kept for onResume to set once signed in. The shows case leaves it set until onResume
		// clears it.
		if (!isViewClicked)
			isViewClicked = true;
		else
			return;
		switch (v.getId()) {
		// Logged in, it toggles based on the same substring test as the icon; logged out, it only
		// records the tap for onResume.
		case R.id.rightMenu:
			if (preferences.isLoggedIn()) {
				if (preferences.getMember_fav() != null
						&& preferences.getMember_fav().contains(
								currentVenue.getVenueCode())) {
					try {
						mGaTracker
								.send(new HitBuilders.EventBuilder()
										.setCategory("VenueDetails")
										.setAction("ActionItemClick")
										.setLabel("RemoveFavorite").build());
					} catch (Exception e) {
					}
					removeFavorite(currentVenue.getVenueCode());
				} else {
					try {
						mGaTracker
								.send(new HitBuilders.EventBuilder()
										.setCategory("VenueDetails")
										.setAction("ActionItemClick")
										.setLabel("SetFavorite").build());
					} catch (Exception e) {
					}
					setFavorite(currentVenue.getVenueCode());
				}
			} else
				isFavoritePressed = true;
			isViewClicked = false;
			break;
		case R.id.lyt_location_dtls:
			isViewClicked = false;
			setAnimation();
			break;
		case R.id.map_gap:
			isViewClicked = false;
			setAnimation();
			break;
		// Opens the venue's event list, passing the venue, the favorite origin, a venue-flow flag
		// and ISFROMSEARCH as true; isViewClicked stays set until onResume.
		case R.id.lyt_shows:
			try {
				mGaTracker
						.send(new HitBuilders.EventBuilder()
								.setCategory("VenueDetails")
								.setAction("Click")
								.setLabel("Shows").build());
			} catch (Exception e) {
			}
			Intent eventIntent = new Intent(getActivity(),
					EventListActivity.class);
			eventIntent.putExtra("ISFROMFAVORITE",
					isFromFavoriteVenueListFragment);
			eventIntent.putExtra("ISFROMVENUEFLOW", true);
			eventIntent.putExtra("ISFROMSEARCH", true);
			eventIntent.putExtra("SELECTED_VENUE", currentVenue);
			startActivity(eventIntent);
			break;
		default:
			isViewClicked = false;
		}
	}

	/**
	 * Toggles the lower panel. Hiding slides it down and then zooms to 16; showing refreshes the
	 * icon, clears isScroll so the zoom-13 flight scrolls again, and slides the panel up.
	 */
	private void setAnimation() {
		Animation slideDown = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_out_down_user_layout);
		Animation slideUp = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slide_in_up_user_layout);
		slideDown.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is hidden only after its slide finishes, and only when a map exists.
				if (map != null) {
					lower_part.setVisibility(View.GONE);
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(
							mLatLng, 16.0f), 1000, null);
				}
			}
		});
		slideUp.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		if (isDetailsActive) {
			lower_part.startAnimation(slideDown);
			isDetailsActive = false;
		} else {
			if (preferences.getMember_fav() != null && preferences.isLoggedIn()) {
				if (preferences.getMember_fav().contains(
						currentVenue.getVenueCode())) {
					actionBar.setActionItemIcon(R.drawable.favorite_sel);
				} else {
					actionBar.setActionItemIcon(R.drawable.favorite_normal);
				}
			} else {
				actionBar.setActionItemIcon(R.drawable.favorite_normal);
			}
			isScroll = false;
			if (map != null) {
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng,
						13f), 1000, callback);
			}
			isDetailsActive = true;
			lower_part.setVisibility(View.VISIBLE);
			lower_part.startAnimation(slideUp);
		}
	}

	/**
	 * Sends a SETFAVORITE transaction with the member id, session id and venue code in fixed
	 * positions of a 13-item array. On a "true" result it adds the venue to
	 * StaticValues.favoriteVenues, stores the returned FAV string, then drops every listed venue
	 * whose code is not in it.
	 */
	private void setFavorite(String venueCode) {
		String[] params = { "", "0", "SETPROFILE", "SETFAVORITE",
				preferences.getMember_id(), preferences.getMember_lsid(),
				venueCode, "", "", "", "", "", "" };
		LoadDoTrans addFavorite = new LoadDoTrans(getActivity(),
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							Logger.i("jsonObject", "jsonobj:" + jsonObject);
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							if (head_object.get("blnSuccess").equals(
									"true")) {
								StaticValues.favoriteVenues.add(currentVenue);
								JSONObject member_details = head_object
										.getJSONArray("strData")
										.getJSONObject(0);
								preferences
										.setMember_fav(getString(
												member_details,
												"FAV"));
								// If FAV is missing, getString returns "", which splits to one
								// empty item, so only a venue with an empty code would be kept.
								String[] fav_array = getString(member_details,
										"FAV").split(
										";");
								ArrayList<Venue> fav_venues = new ArrayList<Venue>();
								fav_venues.addAll(StaticValues.favoriteVenues);
								// The loop reads a copy while removing by index j from the
								// original, and j advances only for kept entries. For [A,B,C] and
								// FAV "A;C", A stays at 0, B is removed at 1, and C then sits at
								// index 1 and stays.
								int j = 0;
								for (Venue venue : fav_venues) {
									boolean isExists = false;
									for (int i = 0; i < fav_array.length; i++) {
										if (venue.getVenueCode().contentEquals(
												fav_array[i])) {
											isExists = true;
											break;
										}
									}
									if (!isExists)
										StaticValues.favoriteVenues.remove(j);
									else
										j++;
								}
								actionBar
										.setActionItemIcon(R.drawable.favorite_sel);
								Logger.i("isfromfav", "isFromFav:"
										+ isFromFavoriteVenueListFragment);
								// When opened from the favorites list, the user is sent back to it
								// as soon as the change succeeds.
								if (isFromFavoriteVenueListFragment) {
									getActivity().onBackPressed();
								}
							} else if (head_object.get("blnSuccess")
									.equals("false")) {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Network failures show an alert and leave the icon and stored favorites
					// unchanged.
					@Override
					public void onFailure(NetworkException ex) {
						Utils.showAlert(getActivity(), ex.getMessage(),
								"Oops!!!");
					}

					@Override
					public void onCancel() {

					}
				});
		addFavorite.execute(params);
	}

	/**
	 * Same transaction with REMOVEFAVORITE; it does not touch the list before the call, and the
	 * pruning against the new FAV string removes this venue.
	 */
	private void removeFavorite(String venueCode) {
		String[] params = { "", "0", "SETPROFILE", "REMOVEFAVORITE",
				preferences.getMember_id(), preferences.getMember_lsid(),
				venueCode, "", "", "", "", "", "" };
		LoadDoTrans addFavorite = new LoadDoTrans(getActivity(),
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							if (head_object.get("blnSuccess").equals(
									"true")) {
								JSONObject member_details = head_object
										.getJSONArray("strData")
										.getJSONObject(0);
								preferences
										.setMember_fav(getString(
												member_details,
												"FAV"));
								actionBar
										.setActionItemIcon(R.drawable.favorite_normal);
								String[] fav_array = getString(member_details,
										"FAV").split(
										";");
								ArrayList<Venue> fav_venues = new ArrayList<Venue>();
								fav_venues.addAll(StaticValues.favoriteVenues);
								int j = 0;
								for (Venue venue : fav_venues) {
									boolean isExists = false;
									for (int i = 0; i < fav_array.length; i++) {
										if (venue.getVenueCode().contentEquals(
												fav_array[i])) {
											isExists = true;
											break;
										}
									}
									if (!isExists)
										StaticValues.favoriteVenues.remove(j);
									else
										j++;
								}
								Logger.i("isfromfav", "isFromFav:"
										+ isFromFavoriteVenueListFragment);
								if (isFromFavoriteVenueListFragment) {
									getActivity().onBackPressed();
								}
							} else if (head_object.get("blnSuccess")
									.equals("false")) {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						Utils.showAlert(getActivity(), ex.getMessage(),
								"Oops!!!");
					}

					@Override
					public void onCancel() {

					}
				});
		addFavorite.execute(params);
	}

	/**
	 * Fetches the venue by code and takes the first entry parsed by DataServices; results that
	 * arrive after the loader is cancelled are ignored.
	 */
	private void loadVenues(String venuecode) {
		String url = Urls.getFavoriteVenueListUrl(venuecode);
		Logger.i("url", url);
		venuelist_loader = new LoadDataRequest(getActivity(), url,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (!venuelist_loader.isCancelled()) {
								currentVenue = DataServices.getFavoriteVenues(
										response,
										preferences.getSelectedRegion(),
										preferences.getLatitude(),
										preferences.getLongitude()).get(0);
								title = currentVenue.getVenueName();
								VenueLegends = currentVenue.getVenueLegends();
								
								try {
									mLatLng = new LatLng(Double.valueOf(currentVenue.getVenueLatitude()),
											Double.valueOf(currentVenue.getVenueLongitude()));
								} catch (NumberFormatException e) {
									e.printStackTrace();
									mLatLng = new LatLng(0.0, 0.0);
								}
								if (VenueLegends.trim().length() != 0
										&& VenueLegends.contains(";")) {
									String[] arrLegends = VenueLegends.split(";");
									if (arrLegends.length != 0) {
										for (String string : arrLegends)
											if (string.trim().length() > 0)
												arlLegends.add(string);
									}
								}
								if(currentVenue == null){
									Utils.showAlertWithListener(getActivity(), "Something went wrong :(", getResources().getString(R.string.bookmyshow), new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											getActivity().onBackPressed();
										}
									});
									return;
								}
								createView();
							}
						} catch (JSONException e) {
							showErrorView(getString(R.string.error_message));
							e.printStackTrace();
						} catch (Exception e) {
							showErrorView(getString(R.string.error_message));
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						// The same error view covers network failures, so the reload button
						// retries via loadVenues.
						showErrorView(getString(R.string.error_message));
					}

					@Override
					public void onCancel() {
					}
				});
		venuelist_loader.execute();
	}

	/**
	 * Returns "" instead of throwing when the key is absent or unreadable, so callers always get a
	 * string.
	 */
	private String getString(JSONObject object, String keyname) {
		String s = "";
		try {
			s = object.getString(keyname);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * isPaused makes onResume redo initMap, and clearing isScroll lets that flight's callback
	 * scroll again.
	 */
	@Override
	public void onPause() {
		isScroll = false;
		isPaused = true;
		super.onPause();
	}
}
