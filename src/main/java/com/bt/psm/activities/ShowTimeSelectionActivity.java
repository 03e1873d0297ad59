/*
 * Lists the show times for one event, venue and date taken from the launching intent, and moves on
 * to quantity selection when a seat category is tapped. onCreate binds the views, formats the date
 * header and calls loadSessions. Its request callback parses the response into arlSessions, and
 * drawShowTimes splits them into screen-width rows for the expandable list. onChildClick looks up
 * the tapped session using the static currentGridItemPosition as its index within the row. The
 * isClicked flag, cleared in onResume, lets only one back or forward navigation happen per visit.
 */
package com.bt.psm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Category;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.SessionWithCategoryListResponse;
import com.bt.psm.datamodels.ShowCategories;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.CategoryExpAdapter;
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
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ShowTimeSelectionActivity extends BMSBaseActivity implements
		ExpandableListView.OnChildClickListener, View.OnClickListener {

	/**
	 * Rows of sessions built by drawShowTimes; onChildClick indexes this list by group position.
	 */
	private ArrayList<ShowCategories> arlCategories;

	private Event selectedEvent;
	private Venue selectedVenue;

	private ExpandableListView expView;
	private TextView venueName;
	private TextView eventName;
	private TextView weekName;
	private TextView day;
	private TextView monthName;

	private EventDate selectedDate;

	private View emptyView;

	/**
	 * Starts at 10 and is shown on the bar in onCreate; updateBookingProgress raises it to 20 and
	 * it stays there afterwards.
	 */
	protected int progressBarStatus = 10;

	private ProgressBar bookingProgress;
	private ArrayList<Session> arlSessions;

	private View contentView;
	private View.OnClickListener reloadListener;
	private View notManyShows;

	/**
	 * Shared by onBackPressed and onChildClick so that repeated taps leave or open a screen only
	 * once; onResume and a sold-out tap reset it.
	 */
	private boolean isClicked;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private BMSActionBar actionBar;
	private boolean isFromVenueFlow;

	@Override
	public void onStart() {
		super.onStart();
		try {
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									1,
									new BMSPreferences(this).isLoggedIn() ? "1"
											: "0").build());
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									2,
									new BMSPreferences(this).isGpsLocation() ? "1"
											: "0").build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0) {
				mGaTracker
						.send(new HitBuilders.AppViewBuilder()
								.setCustomDimension(
										3,
										new BMSPreferences(this)
												.getSelectedRegion()
												.getSubRegionCode()).build());
			}
			if (selectedEvent != null) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(4, selectedEvent.getEventCode())
						.build());
			}
			mGaTracker.setScreenName("ShowTimeSelection");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			isFromVenueFlow = getIntent().getBooleanExtra("ISFROMVENUEFLOW",
					false);
			// The slide-up entry used for the venue flow is matched by the slide-down exit in
			// onBackPressed.
			if (isFromVenueFlow) {
				overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
			}
			setContentView(R.layout.activity_show_time_selection);
			try {
				mGaInstance = GoogleAnalytics.getInstance(this);
				mGaTracker = mGaInstance.newTracker("UA-00000000-0");
			} catch (Exception e) {
			}
			populateViews();

			bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
			bookingProgress.setProgress(progressBarStatus);
			arlSessions = new ArrayList<>();

			contentView = findViewById(R.id.lytContentTimes);

			// Passed to showError so that the retry action re-runs loadSessions.
			reloadListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadSessions();

				}
			};

			notManyShows = findViewById(R.id.notManyShows);
			eventName = (TextView) findViewById(R.id.eventName);
			venueName = (TextView) findViewById(R.id.venueName);
			weekName = (TextView) findViewById(R.id.weekName);
			day = (TextView) findViewById(R.id.day);
			monthName = (TextView) findViewById(R.id.month);
			emptyView = findViewById(R.id.emptyView);
			expView = (ExpandableListView) findViewById(R.id.expList);
			expView.setGroupIndicator(null);
			expView.setOnChildClickListener(this);

			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
			actionBar.setDisplayHomeAsUpEnabled();
			actionBar.setActionBarTitle("SHOW TIMES");
			actionBar.setActionItemIconVisible(false);

			actionBar.setOnHomeClicklistener(new View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					onBackPressed();
				}
			});

			selectedEvent = (Event) getIntent().getSerializableExtra(
					"SELECTED_EVENT");
			selectedVenue = (Venue) getIntent().getSerializableExtra(
					"SELECTED_VENUE");
			selectedDate = (EventDate) getIntent().getSerializableExtra(
					"SELECTED_DATE");
			eventName.setText(selectedEvent.getEventTitle());
			venueName.setText(selectedVenue.getVenueName());

			if (selectedEvent != null) {
				actionBar.setActionBarColor(selectedEvent.getEventType());
			}
			// The show date code is parsed as yyyyMMdd and split into an upper-case weekday, day
			// of month and month abbreviation in the US locale. These are stored back on
			// selectedDate, which is forwarded to the next screen in onChildClick.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",
					Locale.US);

			try {
				Date date = formatter.parse(selectedDate.getShowDateCode()
						.toString());
				selectedDate.setWeekName(new SimpleDateFormat("EEE", Locale.US)
						.format(date).toUpperCase(Locale.US));
				selectedDate.setDay(new SimpleDateFormat("dd", Locale.US)
						.format(date).toUpperCase(Locale.US));
				selectedDate.setMonthName(new SimpleDateFormat("MMM", Locale.US)
						.format(date).toUpperCase(Locale.US));

				weekName.setText(selectedDate.getWeekName());

				day.setText(selectedDate.getDay());
				monthName.setText(selectedDate.getMonthName());
			} catch (Exception e) {
				// If parsing fails, the raw display string replaces the weekday, and the day and
				// month views are hidden.
				weekName.setText(selectedDate.getShowDateDisplay());
				day.setVisibility(View.INVISIBLE);
				monthName.setVisibility(View.INVISIBLE);
			}

			loadSessions();
		} catch (Exception e) {
			e.printStackTrace();
			// Any setup failure shows a generic error with no retry listener.
			showError(StaticValues.ErrorType.OTHER_ERROR, null, null, contentView);
		}

	}

	private LoadDataRequest loadShowTimes;

	/**
	 * Hides both the error and content views while the request is in flight; the success or
	 * failure callback makes one of them visible again.
	 */
	private void loadSessions() {
		errorView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		System.out.println("Show Times by Event "
				+ Urls.getVenueShowTimesByEventAndVenueUrl(selectedEvent,
						selectedVenue, selectedDate));
		loadShowTimes = new LoadDataRequest(this, false, Urls
				.getVenueShowTimesByEventAndVenueUrl(selectedEvent,
						selectedVenue, selectedDate), new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// The payload sits under the "BookMyShow" key and is mapped by Gson onto
					// SessionWithCategoryListResponse.
					JSONObject head_object = jsonObject
							.getJSONObject("BookMyShow");

					String str = head_object.toString();

					Gson gson = new Gson();
					SessionWithCategoryListResponse categoryResponse = gson
							.fromJson(str,
									SessionWithCategoryListResponse.class);

					if (categoryResponse != null) {
						arlSessions = new ArrayList<>();
						arlSessions = categoryResponse.getSessionCategories();
						// A non-empty list is drawn. An empty or null list shows the empty view
						// and logs exception code 445 with the request URL plus the token.
						if (arlSessions != null && arlSessions.size() > 0) {

							errorView.setVisibility(View.GONE);
							contentView.setVisibility(View.VISIBLE);
							drawShowTimes();
						} else {
							errorView.setVisibility(View.GONE);
							contentView.setVisibility(View.VISIBLE);
							noContentView();
							NetworkException e = new NetworkException("445");

							Mint.logExceptionMap(
									Utils.getHashMap(Urls
											.getVenueShowTimesByEventAndVenueUrl(
													selectedEvent,
													selectedVenue, selectedDate)
											+ "&t=" + StaticValues.token_id),
									e);

						}

					} else {
						// A null parse result shows a data error with retry and logs code 447.
						showError(StaticValues.ErrorType.DATA_ERROR,
								getResources()
										.getString(R.string.error_message),
								reloadListener, contentView);
						NetworkException e = new NetworkException("447");

						Mint.logExceptionMap(
								Utils.getHashMap(Urls
										.getVenueShowTimesByEventAndVenueUrl(
												selectedEvent, selectedVenue,
												selectedDate)
										+ "&t=" + StaticValues.token_id), e);
					}
				} catch (Exception e) {
					e.printStackTrace();

					showError(StaticValues.ErrorType.DATA_ERROR,
							getResources().getString(R.string.error_message),
							reloadListener, contentView);
				}
			}

			@Override
			public void onFailure(NetworkException ex) {
				// Network failures use the exception's own error type and message, with retry.
				showError(ex.getErrorTypeCode(), ex.getMessage(), reloadListener,
						contentView);
			}

			@Override
			public void onCancel() {

			}
		});
		loadShowTimes.execute();
	}

	/**
	 * The column count is the screen width divided by 62dp, rounded down. For example, a 1080px
	 * screen at density 3 gives 1080 / 186 = 5 columns.
	 */
	private void drawShowTimes() {
		arlCategories = new ArrayList<>();
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float deviceWidth = displayMetrics.widthPixels;
		float columnWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 62, getResources()
						.getDisplayMetrics());
		int number_of_columns = (int) (deviceWidth / columnWidth);
		float itemWidth = deviceWidth / number_of_columns;

		int factor = (arlSessions.size()) / number_of_columns;
		// Because && binds tighter than ||, the hint appears when there are fewer sessions than
		// one row, or exactly one full row. With 5 columns, 3 or 5 sessions show it and 7 sessions
		// do not.
		if (factor == 1 && arlSessions.size() % number_of_columns == 0 || factor == 0) {
			notManyShows.setVisibility(View.VISIBLE);
		}

		// Group the sessions into rows of number_of_columns each
		ShowCategories showCat = new ShowCategories();
		// A row is closed each time i reaches a multiple of the column count, and the last partial
		// row is added after the loop. With 5 columns, 12 sessions give rows of 5, 5 and 2.
		for (int i = 0; i < arlSessions.size(); i++) {

			if (i != 0 && i % number_of_columns == 0) {
				arlCategories.add(showCat);
				showCat = new ShowCategories();
			}
			showCat.getArlSessions().add(arlSessions.get(i));
		}
		arlCategories.add(showCat);
		CategoryExpAdapter adapter = new CategoryExpAdapter(arlCategories,this,expView);
		expView.setAdapter(adapter);
	}

	public class holderTag {
		ListView listView;
		int index;
	}



	/**
	 * Keeps the content view visible but swaps the list for the empty message.
	 */
	private void noContentView() {
		expView.setVisibility(View.INVISIBLE);
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * A background thread waits 700ms while the value is still 10, then steps it to 20 every 30ms.
	 * Each value is posted to the UI thread through a Handler created on the caller's thread.
	 * Since the field stays at 20, calls from later onResume runs end at once.
	 */
	private void updateBookingProgress() {
		final Handler progressBarHandler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				while (progressBarStatus < 20) {

					try {
						if (progressBarStatus == 10) {
							Thread.sleep(700);
						} else {
							Thread.sleep(30);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Update the progress bar

					progressBarHandler.post(new Runnable() {
						public void run() {
							bookingProgress.setProgress(progressBarStatus);

							Logger.i("prog",
									"progress:"
											+ bookingProgress.getProgress());

						}
					});

					progressBarStatus++;

				}

			}

		}).start();
	}

	@Override
	public void onBackPressed() {

		// Ignores the press while finishing or after a navigation has already started.
		if (!isFinishing() && !isClicked) {
			isClicked = true;
			super.onBackPressed();
			if (isFromVenueFlow) {
				overridePendingTransition(R.anim.hold,
						R.anim.slide_out_down);
			} else {
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		}
	}

	/**
	 * Returns the bar bound in onCreate.
	 */
	public BMSActionBar getBMSActionBar() {
		return actionBar;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables taps after returning from the quantity screen.
		isClicked = false;
		updateBookingProgress();
	}


	/**
	 * Static, so it is shared by every instance. onChildClick uses it as the index of the session
	 * within the tapped row.
	 */
	public static int currentGridItemPosition;

	/**
	 * The group is the row, currentGridItemPosition is the session within that row, and
	 * childPosition is the category within that session. For example, with 5 columns, group 1,
	 * grid position 2 and child 0 select session 7's first category.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		Logger.i("in", "onChildClick");
		if (!isClicked) {
			isClicked = true;

			Category currentCategory = arlCategories.get(groupPosition).getArlSessions().get(currentGridItemPosition).getSessionCategories().get(childPosition);
			Session currentSession = arlCategories.get(groupPosition).getArlSessions().get(currentGridItemPosition);

			try {
				mGaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ShowTimeSelection").setAction("ItemClick")
						.setLabel(currentSession.getSessionId()).build());
			} catch (Exception e) {
			}
			try {
				mGaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("ShowTimeSelection").setAction("ItemClick")
						.setLabel(currentCategory.getAreaCatCode()).build());
			} catch (Exception e) {
			}
			// A sold-out category only shows an alert and resets isClicked. Otherwise the
			// category, session, event, date and venue are forwarded, and isClicked stays set
			// until onResume.
			StaticValues.AvailabilityStatus status = Utils.getAvailabilityStatus(
					currentCategory.getSessionAvailableSeats(),
					currentCategory.getSessionTotalSeats());
			if (status == StaticValues.AvailabilityStatus.SOLD_OUT) {
				Utils.showAlert(ShowTimeSelectionActivity.this,
						"This category is sold out :(", "Sorry!");
				isClicked = false;
			} else {
				Intent catSelection = new Intent(
						ShowTimeSelectionActivity.this,
						QuantitySelectionActivity.class);
				catSelection.putExtra("SELECTED_CATEGORY", currentCategory);
				catSelection.putExtra("SELECTED_SESSION", currentSession);
				catSelection.putExtra("SELECTED_EVENT", selectedEvent);
				catSelection.putExtra("SELECTED_DATE", selectedDate);
				catSelection.putExtra("SELECTED_VENUE", selectedVenue);
				startActivity(catSelection);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}

		// Returns false whether or not the tap was handled.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only a view with the id reload triggers a new load.
		switch (v.getId()) {
		case R.id.reload:
			loadSessions();
			break;

		default:
			break;
		}

	}
}
