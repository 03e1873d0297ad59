/*
 * An Android screen that lets the user pick a region from a sticky-header list, by tapping a row,
 * by drilling into a sub-region screen, or by taking the region nearest a GPS fix. onCreate builds
 * the list with a header holding the location controls, starts location updates when the provider
 * is enabled, and calls loadRegions, which fetches region JSON on an AsyncTask and rebuilds the
 * adapter. A fix arriving in gotLocation only records it; each end of the rotating GPS icon
 * animation checks the flag, and once set, updateNearestLocation resolves gps_region, while a
 * 20-second timer gives up if no fix comes. Each selection path stores the region in preferences,
 * returns it with RESULT_OK and finishes, and the search box filters the adapter through the
 * TextWatcher.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Region;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.fragments.DiscoverFragment;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.RegionAdapter;
import com.bt.psm.utils.BMSLocationFinder;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.DataServices;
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
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionListActivity extends BMSBaseActivity implements
		View.OnClickListener, BMSLocationFinder.BMSLocationListener,
		Animation.AnimationListener, TextWatcher {

	private StickyListHeadersListView listView;
	private RegionAdapter regionAdapter;
	/**
	 * Replaced as a whole on each successful load; the action item checks its size before opening
	 * search.
	 */
	private ArrayList<Region> arlRegions;
	private View emptyView;

	private BMSPreferences preferences;
	private Context context;

	private BMSActionBar actionBar;

	private ImageView gps_icon;
	private TextView txvLocatingYou;
	private BMSLocationFinder locationFinder;

	private int imagedwidth;
	private int imageHeight;
	private String mapImageString;

	/**
	 * Seeded from preferences when a region was already saved, used to mark and check the matching
	 * row after a load, and overwritten by list or sub-region picks.
	 */
	private Region current_region;
	/**
	 * Nearest region to the last fix, set by updateNearestLocation; the location row returns a
	 * result only when this is non-null.
	 */
	private Region gps_region;

	private boolean gpsRegionSelected;

	private Animation gps_icon_animation;
	/**
	 * Set when a fix arrives or a "location" extra was passed in; the animation loop, the timer,
	 * onStart and onResume all branch on it.
	 */
	private boolean gotLocation = false;

	private Location curr_location;
	private View header;
	private RelativeLayout headerContainer;
	/**
	 * True only when no region was saved yet; forwarded to the sub-region screen.
	 */
	private boolean firstTime;

	private Button cancelSearch;
	private RelativeLayout searchPanel;
	private EditText searchBox;
	private View.OnClickListener reloadListener;
	private View vwGPSLocation;
	private View gps_icon_view;
	private StickyListViewGestureListener stickyListViewGestureListener;
	private GestureDetector mGestureDetector;
	private Dialog alert;
	/**
	 * True once locating was given up, by timer expiry or by a resume with no fix; keeps the
	 * header hidden when search closes and stops onResume from retrying.
	 */
	private boolean hideMapContainerFlag;
	/**
	 * Cleared at the start of each GPS icon click, so updateNearestLocation reports failure unless
	 * a new fix arrives.
	 */
	private Location location;
	/**
	 * At most one pending give-up timer, because startLocationTimer cancels the earlier one first.
	 */
	private Timer locationTimer;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * Kept so the success callback can check isCancelled before touching the list.
	 */
	private LoadDataRequest token_task;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Retries locating on return, for example from the location settings screen, by simulating
		// a GPS icon click. onResume also follows onCreate, so a first launch with the provider on
		// runs the click path twice; the second startLocationTimer cancels the first timer.
		if (locationFinder != null && locationFinder.isProviderEnabled()
				&& !gotLocation && !hideMapContainerFlag) {
			gps_icon_view.performClick();

		} else {
			if (!gotLocation) {
				// Marks locating as abandoned so later resumes do not retry and the header stays
				// hidden after search.
				hideMapContainerFlag = true;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
		setContentView(R.layout.activity_region_list);
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			// If tracker setup throws, mGaTracker stays null; every later send in this class sits
			// in its own try/catch, so analytics failures never reach the UI.
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception e) {
		}
		populateViews();

		try {
			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
			listView = (StickyListHeadersListView) findViewById(R.id.listView);
			actionBar.setDisplayHome();
			actionBar
					.setActionBarTitle(getResources().getString(
							R.string.title_activity_region_list));

			// Inflated with no parent and added as a list header, so the location row and GPS icon
			// scroll with the regions.
			header = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_region_header, null);
			headerContainer = (RelativeLayout) header
					.findViewById(R.id.headerContainer);
			vwGPSLocation = header.findViewById(R.id.lytLocation);
			gps_icon_view = header.findViewById(R.id.gps_icon_view);
			gps_icon = (ImageView) header.findViewById(R.id.gps_icon);

			preferences = new BMSPreferences(this);
			listView = (StickyListHeadersListView) findViewById(R.id.listView);

			locationFinder = new BMSLocationFinder(this, context);

			Logger.i("gps_st", ("" + locationFinder.isProviderEnabled()));
			
			// The header is shown only when a location provider was enabled at creation.
			if (!locationFinder.isProviderEnabled()) {
				headerContainer.setVisibility(View.GONE);
			} else {
				headerContainer.setVisibility(View.VISIBLE);
			}

			listView.addHeaderView(header);

			arlRegions = new ArrayList<Region>();
			emptyView = findViewById(R.id.emptyLayout);
			emptyView.setVisibility(View.GONE);
			// This adapter is never attached to the list; it only keeps regionAdapter non-null for
			// the text watcher until loadRegions builds the real one.
			regionAdapter = new RegionAdapter(context, R.layout.row_region,
					arlRegions, emptyView, listView, null);
			searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);
			searchBox = (EditText) findViewById(R.id.edtSearchBox);

			stickyListViewGestureListener = new StickyListViewGestureListener(
					this, searchPanel, searchBox, listView);

			mGestureDetector = new GestureDetector(this,
					stickyListViewGestureListener);

			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {

					// The gesture detector is fed only while there is search text, so swipes act
					// on a filtered list.
					if (searchBox.getText().toString().length() > 0) {
						mGestureDetector.onTouchEvent(event);
					}

					// With an empty box, any touch on the list closes the search panel and
					// keyboard; returning false lets the list still scroll and receive clicks.
					if (searchBox.length() == 0) {
						searchBox.setText("");
						searchBox.clearFocus();
						searchPanel.setVisibility(View.GONE);
						actionBar.getRightMenuItem().setBackgroundResource(
								R.drawable.action_item_drawable);
						Utils.hideKeyboard(context, searchBox);
					}
					return false;
				}
			});

			searchBox.setHint(getString(R.string.search_city_hint));
			searchBox.addTextChangedListener(this);
			cancelSearch = (Button) findViewById(R.id.btnCancel);
			cancelSearch.setOnClickListener(this);
			vwGPSLocation.setOnClickListener(this);
			gps_icon_view.setOnClickListener(this);
			txvLocatingYou = (TextView) findViewById(R.id.txv_locating_you);

			// Passed to showError so the error view's retry reruns loadRegions.
			reloadListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					loadRegions();
				}
			};
			
			 searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	                @Override
	                public boolean onEditorAction(TextView v, int actionId,
	                        KeyEvent event) {

	                    Utils.hideKeyboard(RegionListActivity.this, searchBox);
	                    // Returning false leaves the default editor action handling in place after
	                    // the keyboard is hidden.
	                    return false;
	                }
			 });
			// Single choice mode lets setItemChecked highlight exactly one row.
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			gps_icon_animation = AnimationUtils.loadAnimation(context,
					R.anim.rotate_gps_icon);
			gps_icon_animation.setAnimationListener(this);

			// Both branches start the icon rotation and updates and then simulate the GPS click,
			// which restarts them and starts the timer; only a saved region also enables up
			// navigation and the action menu.
			if (!preferences.isRegionSelected()) {
				firstTime = true;
				if (locationFinder.isProviderEnabled()) {
					gotLocation = false;
					gps_icon.startAnimation(gps_icon_animation);
					locationFinder.startUpdates();
					gps_icon_view.performClick();
					
				} else {
					txvLocatingYou.setText("Couldn't find location.");
				}
			} else {
				gotLocation = false;
				current_region = preferences.getSelectedRegion();
				actionBar.setActionMenuVisible(true);
				actionBar.setDisplayHomeAsUpEnabled();
				actionBar.setOnHomeClicklistener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				if (locationFinder.isProviderEnabled()) {
					gps_icon.startAnimation(gps_icon_animation);
					locationFinder.startUpdates();
					gps_icon_view.performClick();
				} else {
					txvLocatingYou.setText("Couldn't find location.");
				}
			}
			// A fix passed in by the caller counts as located, so the timer does nothing on expiry
			// and the nearest region is resolved as soon as the list loads.
			curr_location = (Location) getIntent().getParcelableExtra(
					"location");
			if (curr_location != null) {
				gotLocation = true;
			}
			loadRegions();

		} catch (Exception e) {
			e.printStackTrace();
			showError(StaticValues.ErrorType.OTHER_ERROR, null, null, listView);
		}
	}

	private void loadRegions() {
		// Clears a previous error so a retry shows the list again.
		errorView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);

		token_task = new LoadDataRequest(this, Urls.getRegionsUrl(),
				new TransListener() {
					@Override
					public void onSuccess(JSONObject data) {
						try {
							if (token_task.isCancelled()) {
								return;
							}
							arlRegions = DataServices.getRegions(data,
									true, context);
							if (arlRegions.size() > 0) {
								emptyView.setVisibility(View.GONE);

								// indexOf relies on Region.equals; when the region is absent it
								// returns -1, get throws, the exception is printed, and no row is
								// marked.
								if (current_region != null) {
									try {
										arlRegions.get(
												arlRegions
														.indexOf(current_region)).isSelected = true;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								errorView.setVisibility(View.GONE);
								// A new adapter is built on every success, carrying
								// current_region.
								regionAdapter = new RegionAdapter(context,
										R.layout.row_region, arlRegions,
										emptyView, listView, current_region);
								if (arlRegions.size() > 0) {
									actionBar.setActionItemIcon(R.drawable.search_icon_2);
									actionBar
											.setOnActionItemClicklistener(RegionListActivity.this);
								}
								listView.setAdapter(regionAdapter);
								// With a caller-supplied fix, gotLocation records it and
								// updateNearestLocation resolves gps_region at once instead of
								// waiting for the animation loop.
								if (curr_location != null) {
									gotLocation(curr_location);
									updateNearestLocation();
								}
								listView.setItemChecked(arlRegions
										.indexOf(current_region), true);
							} else {
								// An empty region list shows a no-data error with retry and logs
								// the request URL plus token id to Mint.
								showError(
										StaticValues.ErrorType.NO_DATA_ERROR,
										getResources().getString(
												R.string.no_content_message),
										reloadListener, listView);
								NetworkException exception = new NetworkException(
										"445");
								Mint.logExceptionMap(Utils.getHashMap(Urls.getRegionsUrl()
										+ "&t=" + StaticValues.token_id), exception);
							}
						} catch (JSONException e) {
							// A JSON parse failure shows a data error and is logged the same way;
							// other exceptions show the error without logging.
							e.printStackTrace();
							showError(StaticValues.ErrorType.DATA_ERROR,
									getResources().getString(
											R.string.error_message),
									reloadListener, listView);
							NetworkException exception = new NetworkException(
									"447");
							Mint.logExceptionMap(Utils.getHashMap(Urls.getRegionsUrl()
									+ "&t=" + StaticValues.token_id), exception);
						} catch (Exception e) {
							e.printStackTrace();
							showError(StaticValues.ErrorType.DATA_ERROR,
									getResources().getString(
											R.string.error_message),
									reloadListener, listView);
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						// Error type and message come from the exception, and retry goes through
						// reloadListener.
						showError(ex.getErrorTypeCode(), ex.getMessage(),
								reloadListener, listView);
					}

					@Override
					public void onCancel() {

					}
				});

		try {
			// From ICE_CREAM_SANDWICH on, the load runs on the thread pool instead of queuing
			// behind other AsyncTasks on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				token_task.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				token_task.execute(new Void[0]);
			}
		} catch (Exception e) {
			// If executeOnExecutor throws, a plain execute is attempted.
			token_task.execute(new Void[0]);
		}
	}

	/**
	 * Negative positions are ignored. A region with sub-regions opens SubRegionListActivity under
	 * request code 1 and the result comes back in onActivityResult; a leaf region is selected here
	 * and returned straight to the caller.
	 */
	public void ListItemClick(View v, int position) {

		if (position >= 0) {
			Logger.i("position", "position:" + position);
			Region region = regionAdapter.getItem(position);
			
			try {
				mGaTracker.send(new HitBuilders.EventBuilder()
		        .setCategory("RegionList")
		        .setAction("ItemClick")
		        .setLabel(region.getRegionName())
		        .build());
			} catch (Exception e) {
			}
			if (region.arlSubRegions.size() > 0) {

				Intent sub_region_intent = new Intent(context,
						SubRegionListActivity.class);
				sub_region_intent
						.putExtra("region", regionAdapter.getItem(position));
				sub_region_intent.putExtra("firstTime", firstTime);
				sub_region_intent.putExtra("sel_sub_region", current_region);
				// The list stays open here; this activity finishes only when the sub-region screen
				// reports back.
				startActivityForResult(sub_region_intent, 1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				regionAdapter.notifyDataSetChanged();

			} else {
				DiscoverFragment.isRegionChanged = true;
				// Detaching the listener stops onAnimationEnd from restarting the icon or
				// resolving a GPS region after the pick.
				gps_icon_animation.setAnimationListener(null);
				gpsRegionSelected = false;
				listView.setItemChecked(position, true);
				current_region = regionAdapter.getItem(position);
				// The picked region is enriched by DataServices before being saved and returned,
				// with the GPS flag stored as false.
				current_region = DataServices.updateRegionWithLocation(
						current_region, context);
				current_region.isSelected = true;
				preferences.isGPSLocation(gpsRegionSelected);
				preferences.setSelectedRegion(current_region);
				Intent region_intent = new Intent(this, MainTabActivity.class);
				region_intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				region_intent.putExtra("region", current_region);
				setResult(RESULT_OK, region_intent);
				finish();
				overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
			}

		}
	}

	@Override
	public void onBackPressed() {
		Logger.i("regionlist", ("onback pressed" + preferences
				.isRegionSelected()));
		// updateNearestLocation saves gps_region to preferences as soon as it is found, so writing
		// current_region back here restores the region chosen before this screen when the user
		// leaves without choosing.
		if (preferences.isRegionSelected()) {
			if (current_region != null) {
				preferences.setSelectedRegion(current_region);
			}
			super.onBackPressed();
			overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Request code 1 is the sub-region screen. RESULT_OK carries a "sub_region" extra, which
		// is enriched, saved with the GPS flag false, returned as "region", and ends this screen;
		// a result code of 1 just finishes.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// Updates stop before finishing so no late fix overwrites the saved region.
				locationFinder.stopUpdates();
				gps_icon_animation.setAnimationListener(null);
				gpsRegionSelected = false;
				current_region = (Region) data
						.getSerializableExtra("sub_region");
				current_region = DataServices.updateRegionWithLocation(
						current_region, context);
				preferences.setSelectedRegion(current_region);
				preferences.isGPSLocation(gpsRegionSelected);

				Intent sub_region_intent = new Intent();

				sub_region_intent.putExtra("region", current_region);
				preferences.setSelectedRegion(current_region);
				setResult(RESULT_OK, sub_region_intent);
				overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
				finish();
			}
			if (resultCode == 1) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	protected void onStart() {
		// Sends login state, GPS flag and, when non-empty, the saved sub-region code as custom
		// dimensions, then a screen view; a throw in any send skips the rest.
		try {
			mGaTracker.send(
					  new HitBuilders.AppViewBuilder()
					
					    .setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0")
					    .build()
					 );	
			
			mGaTracker.send(
					  new HitBuilders.AppViewBuilder()
					
					    .setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0")
					    .build()
					 );
			
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0){
			mGaTracker.send(
					  new HitBuilders.AppViewBuilder()
					
					    .setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode())
					    .build()
					 );
			}

				mGaTracker.setScreenName("RegionList");
				mGaTracker.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception e) {
		}

		// Resumes updates unless a fix is already held; with the provider off, the animation loop
		// is stopped and failure is shown.
		if (locationFinder != null && !gotLocation) {
			if (locationFinder.isProviderEnabled()) {
				locationFinder.onStartLocationUpdates();
			} else {
				gps_icon_animation.setAnimationListener(null);
				txvLocatingYou.setText("Couldn't find location.");
			}
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		// Stopping updates and the timer here keeps the timer from firing while the screen is not
		// visible.
		if (locationFinder != null) {
			locationFinder.onStoptLocationUpdates();
		}
		stopLocationTimer();
		super.onStop();

	}

	// Gives up on locating after 20 seconds and hides the location header.
	protected void startLocationTimer() {

		// Clearing the flag lets a fresh attempt show the header again when search closes.
		hideMapContainerFlag = false;
		stopLocationTimer();

		locationTimer = new Timer();
		locationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// Checked at expiry: a fix that arrived within 20000 ms leaves everything as
					// it is.
					if (!gotLocation) {
						hideMapContainerFlag = true;

						Utils.showAlert(
								RegionListActivity.this,
								"We are not able to identify your location.Please choose your city from the list.",
								"Oops!");

						gps_icon_animation.setAnimationListener(null);
						if (locationFinder != null) {
							locationFinder.onStoptLocationUpdates();
						}
						// TimerTask runs on the Timer's own thread, so the header change is posted
						// to the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								headerContainer.setVisibility(View.GONE);
								regionAdapter.notifyDataSetChanged();
								
							}
						});
				
					}
				} catch (Exception ex) {
					Logger.e("RegionListActivity",
							"Location timer schedule " + ex.getMessage());
				}
			}
		}, 20000);
	}

	protected void stopLocationTimer() {
		// The field is not nulled; calling Timer.cancel again has no further effect.
		if (locationTimer != null) {
			locationTimer.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		// Shared handler for the cancel button, the location row, the GPS icon and the action
		// item, which is wired up only after a successful load.
		switch (view.getId()) {
		case R.id.rightMenu:
			if (arlRegions.size() > 0) {
				if (searchPanel.getVisibility() == View.VISIBLE) {
					// Clearing the text first makes hideSearchPanel close the panel fully instead
					// of only clearing.
					searchBox.setText("");
					hideSearchPanel();
					Utils.hideKeyboard(this, searchBox);
				} else {
					stickyListViewGestureListener
							.setGestureDetectionApplied(true);
					headerContainer.setVisibility(View.GONE);
					searchPanel.setVisibility(View.VISIBLE);
					searchBox.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchBox,
							InputMethodManager.SHOW_IMPLICIT);

					// The location row is disabled while searching and re-enabled by
					// hideSearchPanel.
					vwGPSLocation.setClickable(false);
				}
			}
			break;
		case R.id.btnCancel:
			hideSearchPanel();
			Utils.hideKeyboard(this, searchBox);
			break;

		case R.id.reload:
			loadRegions();
			break;

		case R.id.lytLocation:
			
			try {
				mGaTracker.send(new HitBuilders.EventBuilder()
		        .setCategory("RegionList")
		        .setAction("Click")
		        .setLabel("Near me")
		        .build());
			} catch (Exception e) {
			}
			// Returns the GPS-resolved region like a list pick. With the provider on but no region
			// resolved yet, the click does nothing.
			if (gps_region != null) {
				preferences.isGPSLocation(gpsRegionSelected);
				preferences.setSelectedRegion(gps_region);
				Intent region_intent = new Intent();
				region_intent.putExtra("region", gps_region);
				setResult(RESULT_OK, region_intent);
				finish();
				overridePendingTransition(R.anim.hold, R.anim.slide_out_down);

			} else {
				// With the provider off, the dialog offers the settings screen; onResume retries
				// locating on return.
				if (!locationFinder.isProviderEnabled()) {

					alert = Utils.showConfirmAlertDialog(context,
							"Please enable location settings on your device.",
							getResources().getString(R.string.app_name),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent locationIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(locationIntent);
									alert.dismiss();

								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alert.dismiss();
								}
							}, "Enable", "Cancel");

				}
			}
			break;

		case R.id.gps_icon_view:
			
			try {
				mGaTracker.send(new HitBuilders.EventBuilder()
		        .setCategory("RegionList")
		        .setAction("Click")
		        .setLabel("GPS Icon")
		        .build());
			} catch (Exception e) {
			}

			// Restarts locating from scratch: the listener is reattached because a pick or a
			// resolved fix may have detached it, then the animation, updates and 20-second timer
			// restart.
			location = null;
			if (locationFinder.isProviderEnabled()) {
				gotLocation = false;
				gps_icon_animation.setAnimationListener(this);
				gps_icon.setAnimation(gps_icon_animation);
				gps_icon.startAnimation(gps_icon_animation);
				txvLocatingYou.setText("Locating you...");
				locationFinder.startUpdates();
				locationFinder.onStartLocationUpdates();
				startLocationTimer();
			} else {
				alert = Utils.showConfirmAlertDialog(context,
						"Please enable location settings on your device.",
						getResources().getString(R.string.app_name),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent locationIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(locationIntent);
								alert.dismiss();

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alert.dismiss();
							}
						}, "Enable", "Cancel");
			}
			break;

		default:
			break;
		}
	}

	private void hideSearchPanel() {
		// Two-step close: with text present, the first call only clears the text, which also
		// unfilters the list; the next call closes the panel.
		if (searchBox.getText().toString().length() == 0) {
			actionBar.getRightMenuItem().setBackgroundResource(
					R.drawable.action_item_drawable);
			searchBox.setText("");
			searchBox.clearFocus();
			vwGPSLocation.setClickable(true);
			// The header comes back only when locating was not abandoned.
			if (!hideMapContainerFlag) {
				headerContainer.setVisibility(View.VISIBLE);
			} else {
				headerContainer.setVisibility(View.GONE);
			}
			searchPanel.setVisibility(View.GONE);
			stickyListViewGestureListener.setGestureDetectionApplied(false);
		} else {
			searchBox.setText("");
		}
	}

	@Override
	public void gotLocation(Location location) {
		// Only records the fix and raises the flag; the next animation end turns it into
		// gps_region. The map URL uses the latitude and longitude for both the center and the
		// marker, and is only logged here.
		this.location = location;
		gotLocation = true;
		mapImageString = "http://maps.googleapis.com/maps/api/staticmap?center="
				+ location.getLatitude()
				+ ","
				+ location.getLongitude()
				+ "&size="
				+ imagedwidth
				+ "x"
				+ imageHeight
				+ "&maptype=roadmap&markers=color:red|label:|"
				+ location.getLatitude()
				+ ","
				+ location.getLongitude()
				+ "&sensor=false&zoom=14";

		Logger.i("imageString", "image_string:" + mapImageString);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Each rotation end either restarts the rotation, polling the flag, or resolves the
		// region; the loop stops once the listener is detached.
		if (!gotLocation) {
			gps_icon.startAnimation(gps_icon_animation);
		} else {
			updateNearestLocation();
		}
	}

	/**
	 * Stops the icon, resolves the nearest region, stores the coordinates, and saves gps_region as
	 * the selected region at once; a null fix or no nearby region shows the failure text.
	 */
	private void updateNearestLocation() {
		gps_icon.clearAnimation();
		gps_icon_animation.setAnimationListener(null);

		if (location != null) {
			gps_region = DataServices.getNearestRegion(location, context);
			preferences.setLatAndLong(location);
			if (gps_region != null) {
				preferences.setSelectedRegion(gps_region);
				gpsRegionSelected = true;
				txvLocatingYou.setText("Near Me");
			} else {
				txvLocatingYou.setText("Couldn't find location.");
			}
		} else {
			txvLocatingYou.setText("Couldn't find location.");
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit filters with the full current text; matching is decided by the adapter's
		// filter.
		regionAdapter.getFilter().filter(s);
	}

	public class SortByAlphabetically implements Comparator<Region> {

		@Override
		public int compare(Region lhs, Region rhs) {

			// Only pairs that share the same header, other than "Top Cities", are ordered by
			// region name, ignoring case. Every other pair compares as equal.
			if (lhs.headerName != null
					&& !lhs.headerName.equalsIgnoreCase("Top Cities")
					&& rhs.headerName != null
					&& lhs.headerName.contentEquals(rhs.headerName)) {
				// For example, "Delhi" and "agra" under the same header: compareToIgnoreCase is
				// positive, so "agra" sorts first.
				return lhs.getRegionName().compareToIgnoreCase(
						rhs.getRegionName());
			}
			return 0;
		}
	}

}
