/*
 * Shows one event's details as a parallax list: a header with the event banner and rating sits
 * above rows built by EventDetailsListAdapter. onCreate either takes a serialized Event from the
 * intent, or takes only an event code and leaves the event null for getEventDetail to fetch, parse
 * with Gson and hand to a fresh adapter. selected_event is shared by onStart's analytics hits, the
 * share handler in onClick and the adapter, and may stay null until that fetch succeeds.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.EventListResponse;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.EventDetailsListAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.ParallaxScollListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailsListActivity extends BMSBaseActivity implements
		View.OnClickListener
{
	private Context context;
	private Event selected_event;
	private Venue selected_venue;
	private EventDate selectedDate;
	View header;
	private boolean isFromDiscover = false;
	private BMSPreferences preferences;
	private String event_code;
	private BMSActionBar action_bar;
	private LayoutInflater inflater;
	private String event_title, event_type;
	private String subRegionCode, regionCode;
	private int measuredwidth;
	private EventDetailsListAdapter eventListAdapter;
	int rowHeight;
	private ParallaxScollListView listView;
	private ImageView eventBanner;
	protected ImageLoader imageLoader;
	public boolean isDetailsClicked, isDateClicked;
	public boolean isFromFavorite = false;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	private boolean isFromVenueFlow;

	public Activity getActivity()
	{
		return this;
	}

	/**
	 * Bounds are set only once the window has focus, and only if onCreate got far enough to assign
	 * listView.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && listView != null)
		{
			listView.setViewsBounds(2);
		}

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// If tracker creation failed in onCreate, mGaTracker is null and every send throws; the
		// empty catch swallows that so the screen still starts.
		try
		{
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(
					1, new BMSPreferences(this).isLoggedIn() ? "1" : "0")
					.build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(
					2, new BMSPreferences(this).isGpsLocation() ? "1" : "0")
					.build());
			// Dimension 3 is sent only when the selected sub-region code is non-empty.
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(this).getSelectedRegion()
										.getSubRegionCode()).build());

			// In the code-only flow the event may not be fetched yet when onStart runs, so
			// dimension 4 is skipped until then.
			if (null != selected_event)
			{
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(4, selected_event.getEventCode())
						.build());
			}

			// The screen name is set before the final send so that screen-view hit carries it.
			mGaTracker.setScreenName("ShowDetails");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e)
		{

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// Slide-in from the right; onBackPressed plays the reverse pair.
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			setContentView(R.layout.activity_show_details_list);
			populateViews();
			try
			{
				mGaInstance = GoogleAnalytics.getInstance(this);
				mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
			}
			catch (Exception e)
			{

			}

			context = getActivity();
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			preferences = new BMSPreferences(getActivity());
			subRegionCode = preferences.getSelectedRegion().getSubRegionCode();
			regionCode = preferences.getSelectedRegion().getRegionCode();
			measuredwidth = getResources().getDisplayMetrics().widthPixels;
			// Banner height is 40% of screen width, e.g. a 1080 px wide screen gives 432 px.
			rowHeight = (int) (measuredwidth * 0.4);
			// An event-code extra selects the discover flow; selected_event, venue and date then
			// stay null until fetched.
			if (getIntent().getStringExtra("SELECTED_EVENT_CODE") != null)
			{
				isFromDiscover = true;
				event_code = getIntent().getStringExtra("SELECTED_EVENT_CODE");
				event_title = getIntent().getStringExtra("SELECTED_EVENT_TITLE");
				event_type = getIntent().getStringExtra("SELECTED_EVENT_TYPE");

			}
			else
			{
				selected_event = (Event) getIntent().getSerializableExtra(
						"SELECTED_EVENT");
				selected_venue = (Venue) getIntent().getSerializableExtra(
						"SELECTED_VENUE");
				selectedDate = (EventDate) getIntent().getSerializableExtra(
						"SELECTED_DATE");
				isFromVenueFlow = getIntent().getBooleanExtra(
						"ISFROMVENUEFLOW", false);
				// getBoolean returns false when the flag is absent.
				isFromFavorite = getIntent().getExtras().getBoolean(
						"ISFROMFAVORITE");
				Logger.w("SHOW-ISFROMVENUEFLOW", isFromVenueFlow + "");
				// A missing SELECTED_EVENT makes this throw; the outer catch turns it into the
				// generic error view.
				event_title = selected_event.getEventTitle();
			}
			action_bar = (BMSActionBar) findViewById(R.id.actionBar);
			action_bar.setActionBarTitle(event_title);
			action_bar.setActionItemIcon(R.drawable.share_icon);
			action_bar.setOnActionItemClicklistener(this);
			action_bar.setDisplayHomeAsUpEnabled();

			listView = (ParallaxScollListView) findViewById(R.id.showDetailsList);
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View header = inflater.inflate(R.layout.row_showdetails_header,
					null);

			eventBanner = (ImageView) header.findViewById(R.id.show_poster);
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(measuredwidth, rowHeight);
			eventBanner.setLayoutParams(imageParams);
			TextView txtRating = (TextView) header
					.findViewById(R.id.ratingPercentage);
			TextView txtPercent = (TextView) header.findViewById(R.id.percent);
			imageLoader = Utils.getPlusStreamImageLoader(this,
					context.getResources());
			// In the discover flow the event is only known after it is loaded
			if (selected_event != null)
				imageLoader.get(selected_event.getBannerURL(), eventBanner);
			// In the non-discover flow a null event also calls getEventDetail, but event_code is
			// null there, so it only hides the error view.
			if (isFromDiscover || selected_event == null)
				getEventDetail();

			listView.setParallaxImageView(eventBanner);
			listView.addHeaderView(header);
			// The adapter may receive a null event here; getEventDetail replaces it with a new
			// adapter once data arrives.
			eventListAdapter = new EventDetailsListAdapter(context, listView,
					selected_event, selectedDate, selected_venue,
					isFromFavorite);
			listView.setAdapter(eventListAdapter);

			// Prefers user ratings when StaticValues says they are loaded; otherwise uses the
			// event rating, and null, "" or "0" show "NR" with the percent sign hidden. The header
			// is not refreshed after a fetch, so the discover flow keeps showing "NR".
			if (StaticValues.isRatingsLoaded && selected_event != null)
				txtRating.setText(selected_event.getuserRatings());
			else
			{
				if (selected_event != null
						&& selected_event.getRatings() != null
						&& !selected_event.getRatings().equals("")
						&& !selected_event.getRatings().equals("0"))
				{
					txtRating.setText(selected_event.getRatings());
				}
				else
				{
					txtRating.setText("NR");
					txtPercent.setVisibility(View.GONE);
				}
			}

			if (selected_event != null)
				action_bar.setActionBarColor(selected_event.getEventType());

			action_bar.setOnHomeClicklistener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					getActivity().onBackPressed();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			showError(StaticValues.ErrorType.OTHER_ERROR,
					getResources().getString(R.string.error_message), this,
					listView);
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getEventDetail()
	{
		// Hides an earlier error view before loading, so a repeat load does not leave a stale
		// error on screen.
		errorView.setVisibility(View.GONE);

		// Does nothing without an event code.
		if (event_code != null && event_code.length() > 0)
		{
			String eventDetailUrl = null;
			// Types other than "MT" use the region code; "MT" or a null type use the sub-region
			// code. For example, type "CT" builds the URL with regionCode.
			if (event_type != null && !event_type.equalsIgnoreCase("MT"))
			{
				eventDetailUrl = Urls.getEventDetail(event_code, regionCode);
			}
			else
			{
				eventDetailUrl = Urls.getEventDetail(event_code, subRegionCode);
			}
			LoadDataRequest dataRequest = new LoadDataRequest(getActivity(),
					eventDetailUrl, new TransListener()
					{

						// Expects the payload under one top-level key, which is re-serialized and
						// parsed by Gson into EventListResponse.
						public void onSuccess(JSONObject jsonObject)
						{
							try
							{
								JSONObject head_object = jsonObject
										.getJSONObject("BookMyShow");
								String event_detail_response = head_object
										.toString();
								Logger.i("event_response", "resp:"
										+ event_detail_response);
								Gson gson = new Gson();
								EventListResponse event_response = gson
										.fromJson(event_detail_response,
												EventListResponse.class);
								// Takes only the first event; an empty list throws, and the
								// generic catch shows DATA_ERROR.
								selected_event = event_response
										.getDiscover_events().get(0);
								imageLoader.get(selected_event.getBannerURL(), eventBanner);
								// A new adapter is built because the adapter takes the event in
								// its constructor; the other arguments are those from onCreate.
								eventListAdapter = new EventDetailsListAdapter(
										context, listView, selected_event,
										selectedDate, selected_venue,
										isFromFavorite);
								listView.setAdapter(eventListAdapter);

							}
							catch (JSONException e)
							{
								e.printStackTrace();
								showError(StaticValues.ErrorType.DATA_ERROR,
										getResources().getString(
												R.string.error_message),
										ShowDetailsListActivity.this, listView);
							}
							catch (Exception e)
							{
								showError(StaticValues.ErrorType.DATA_ERROR,
										getResources().getString(
												R.string.error_message),
										ShowDetailsListActivity.this, listView);
							}

						}

						// Network failures show an error of the type carried by the exception.
						public void onFailure(NetworkException ex)
						{

							showError(ex.getErrorTypeCode(), getResources()
									.getString(R.string.error_message),
									ShowDetailsListActivity.this, listView);

						}

						// Cancellation is ignored, leaving whatever the list already shows.
						@Override
						public void onCancel()
						{

						}

					});
			dataRequest.execute();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the action-bar share item is handled; this activity registered itself as that
		// item's click listener.
		switch (v.getId())
		{

			case R.id.rightMenu:
				// Analytics and sharing sit in separate try blocks, so a failed hit never blocks
				// the share chooser.
				try
				{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory(
							"ShowDetails").setAction("ActionItemClick")
							.setLabel("Share").build());
				}
				catch (Exception e)
				{

				}
				try
				{
					Logger.i("selected_event", "selected:" + selected_event);
					// Shares whatever selected_event holds at the moment of the click, which in
					// the discover flow is null until the fetch succeeds.
					startActivity(Intent.createChooser(Utils
							.getShareEventIntent(selected_event, preferences),
							"Share using"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				break;

		}
	}
}
