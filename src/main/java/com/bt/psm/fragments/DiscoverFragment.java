/*
 * Builds a scrolling discovery screen from a JSON response fetched for the region stored in
 * preferences. Banners sit at the top in a wrapping pager that advances on a timer, followed by
 * one row per non-empty content section. getDiscoverItem starts the request; on success Gson fills
 * the banners and contents fields and populateDiscoverValues rebuilds the layout, while a failure
 * shows an error panel whose reload button repeats the request. The single bannerScrollTimer is
 * shared by the build step, the banner touch handler, onPause and PageChanger, and each restart
 * cancels the previous timer first. onResume refetches and clears the static isRegionChanged flag
 * when it is true.
 */
package com.bt.psm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.BMSFragmentActivity;
import com.bt.psm.activities.EventDetailsFragmentActivity;
import com.bt.psm.activities.EventListActivity;
import com.bt.psm.activities.ShowDetailsListActivity;
import com.bt.psm.datamodels.Banner;
import com.bt.psm.datamodels.DiscoverContent;
import com.bt.psm.datamodels.DiscoverItem;
import com.bt.psm.datamodels.DiscoverResponse;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.datamodels.Region;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.BannerPagerAdapter;
import com.bt.psm.providers.GridViewAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.InfinitePagerAdapter;
import com.bt.psm.widget.InfiniteViewPager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends Fragment {
	private LinearLayout discoverLayout;
	private ScrollView dicover_scroll_view;
	private LinearLayout errorLayout;
	private Button reload_bt;
	private TextView txvErrorMessage;

	private InfiniteViewPager bannerPager;
	private BannerPagerAdapter bannerPagerAdapter;
	private Timer bannerScrollTimer;

	private BMSPreferences preference;

	private ArrayList<Banner> banners;
	private ArrayList<DiscoverContent> contents;
	/**
	 * Banner pager height in pixels, 40% of the screen width; a 1080 px wide screen gives 432 px.
	 */
	private int rowHeight;
	int Measuredwidth;
	private BMSActionBar actionBar;
	/**
	 * Static, so one flag is shared by every instance; onResume reads it and resets it to false.
	 */
	public static boolean isRegionChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = new BMSPreferences(getActivity());
		try {
			Measuredwidth = getResources().getDisplayMetrics().widthPixels;
			rowHeight = (int) (Measuredwidth * 0.4);
		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View discoverTab = inflater.inflate(R.layout.fragment_discover, null);

		discoverLayout = (LinearLayout) discoverTab
				.findViewById(R.id.discover_layout);
		dicover_scroll_view = (ScrollView) discoverTab
				.findViewById(R.id.discover_scroll_view);
		errorLayout = (LinearLayout) discoverTab
				.findViewById(R.id.errorLayout);
		reload_bt = (Button) discoverTab.findViewById(R.id.reload);
		txvErrorMessage = (TextView) discoverTab
				.findViewById(R.id.txvErrorMessage);
		// The host activity must be a BMSFragmentActivity, otherwise this cast throws
		// ClassCastException.
		actionBar = ((BMSFragmentActivity) getActivity()).getBMSActionBar();
		return discoverTab;
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fetch starts as soon as the activity exists; the reload button below goes
		// through the same path.
		getDiscoverItem();
		reload_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getDiscoverItem();
			}
		});
	}

	private void getDiscoverItem() {
		// The region is read on every call, so a refetch after a region change uses the new region
		// codes.
		Region region = preference.getSelectedRegion();
		String discoverUrl = Urls.getDiscover(region.getRegionCode(),
				region.getSubRegionCode());
		LoadDataRequest dataRequest = new LoadDataRequest(getActivity(),
				discoverUrl, new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							// The payload must sit inside this top-level key; if it is missing,
							// the JSONException is caught below and a fixed message is shown
							// instead.
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							String discover_response = head_object.toString();
							Gson gson = new Gson();
							DiscoverResponse disc_response = gson.fromJson(
									discover_response, DiscoverResponse.class);
							// Both fields are replaced, not merged, and populateDiscoverValues
							// reads them directly.
							banners = disc_response.getBanners();
							contents = disc_response.getContent();
							populateDiscoverValues();

						} catch (JSONException e) {
							e.printStackTrace();
							populateOnFailure("Something went wrong please try again!");
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						populateOnFailure(ex.getMessage());
					}

					@Override
					public void onCancel() {
					}
				});
		dataRequest.execute();
	}

	/**
	 * Hides the content and shows the error panel with the given text; populateDiscoverValues
	 * switches the two panels back.
	 */
	private void populateOnFailure(String exception) {
		discoverLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		txvErrorMessage.setText(exception);
	}

	private void populateDiscoverValues() {
		// The response can arrive after the fragment is detached, and every step below needs a
		// live activity.
		if (getActivity() == null) {
			return;
		}
		discoverLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// Starting from an empty layout keeps a reload or region refetch from stacking duplicate
		// rows.
		discoverLayout.removeAllViews();
		if (banners != null && banners.size() > 0) {
			bannerPager = new InfiniteViewPager(getActivity());
			bannerPagerAdapter = new BannerPagerAdapter(getActivity(), banners,
					DiscoverFragment.this);
			InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(
					bannerPagerAdapter);
			bannerPager.setAdapter(infiniteAdapter);
			bannerPager.setOnPageChangeListener(new PageChanger());

			// Auto-advance the banners, wrapping back to the first page
			{
				// The first tick comes after 2.5 s, then one every 2 s. Each tick is posted to the
				// UI thread because the pager may only be changed there. From the last banner the
				// pager jumps back to item 0; otherwise it moves forward by one.
				if (bannerScrollTimer != null) {
					bannerScrollTimer.cancel();
				}
				bannerScrollTimer = new Timer();
				bannerScrollTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the timer's background thread; once the fragment is
						// detached, the task cancels itself so it stops ticking.
						FragmentActivity activity = getActivity();
						if (activity == null) {
							cancel();
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (bannerPager.getCurrentItem() == banners.size() - 1) {
									bannerPager.setCurrentItem(0, true);
								} else {
									bannerPager.setCurrentItem(bannerPager
											.getCurrentItem() + 1, true);
								}
							}
						});

					}
				}, 2500, 2000);
			}

			bannerPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On a drag the outer scroll view is told not to intercept, so horizontal
					// swipes reach the pager. Any touch stops auto-advance until PageChanger sees
					// a scroll state change. Returning false lets the pager still handle the
					// event.
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (dicover_scroll_view != null)
							dicover_scroll_view
									.requestDisallowInterceptTouchEvent(true);
					}
					bannerScrollTimer.cancel();
					return false;
				}
			});
			bannerPager.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
			discoverLayout.addView(bannerPager);
		}

		int height, width;

		if (contents != null && contents.size() > 0) {
			LayoutInflater li = getActivity().getLayoutInflater();
			ImageLoader posterLoader = Utils.getPlusStreamImageLoader(getActivity(), getResources());
			// Posters are 101 dp by 150 dp converted to pixels; at density 2.0 that gives 202 by
			// 300 px.
			width = 101;
			width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, width, getActivity()
							.getResources().getDisplayMetrics());
			height = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 150, getActivity()
							.getResources().getDisplayMetrics());
			for (final DiscoverContent content : contents) {
				// Only a title exactly equal to "Blogs" (case-sensitive) gets a paged grid instead
				// of a poster strip; the title must be non-null.
				if (content.getContentTitle().contentEquals("Blogs")) {
					// A section with no items is skipped entirely, title row included.
					if (content.getItem() != null && content.getItem().size() > 0) {
						ViewPager blog_pager = new ViewPager(getActivity());
						PagerAdapter gridAdapter = new GridViewAdapter(getActivity(), content.getItem());
						blog_pager.setAdapter(gridAdapter);
						blog_pager.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_MOVE) {
									if (dicover_scroll_view != null)
										dicover_scroll_view.requestDisallowInterceptTouchEvent(true);
								}
								return false;
							}
						});
						blog_pager.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height));
						discoverLayout.addView(blog_pager);
					}
				} else {
					if (content.getItem() != null
							&& content.getItem().size() > 0) {
						final ArrayList<DiscoverItem> contentItems = content
								.getItem();
						View titleView = li.inflate(
								R.layout.discover_title_layout, null);
						TextView titleText = (TextView) titleView
								.findViewById(R.id.title_tv);
						TextView seeText = (TextView) titleView
								.findViewById(R.id.see_more_tv);
						titleText.setText(content.getContentTitle());
						seeText.setText("See All");
						seeText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The "See All" link opens the event list with a menu filtered by
								// this section's content type code.
								Menu selectedMenu = new Menu(content.getContentTypeCode(), content.getContentTypeName(), "", "Y", "", "", "", StaticValues.allMenuCodes);
								selectedMenu.setFilterKey(content.getContentTypeCode());
								Intent eventIntent = new Intent(getActivity(), EventListActivity.class);
								eventIntent.putExtra("SELECTED_MENU", selectedMenu);
								startActivity(eventIntent);

							}
						});
						discoverLayout.addView(titleView,
								new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT));

						View container_view = li.inflate(
								R.layout.discover_horizontal_grid, null);
						HorizontalScrollView horizontalScrollView = (HorizontalScrollView) container_view
								.findViewById(R.id.horizontal_view);
						LinearLayout movies_container = (LinearLayout) container_view
								.findViewById(R.id.movies_container);

						for (final DiscoverItem item : contentItems) {
							LayoutInflater li_image = getActivity()
									.getLayoutInflater();
							ImageView eventPoster = (ImageView) li_image
									.inflate(R.layout.discover_grid_item, null);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
									height);

							// 7 dp of horizontal margin on each side of every poster.
							int margin = (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, 7,
									getActivity().getResources()
											.getDisplayMetrics());
							params.setMargins(margin, 0, margin, 0);

							eventPoster.setLayoutParams(params);
							posterLoader.get(Urls.getLargePosterUrl(item.getEvent_strCode()), eventPoster);
							eventPoster.setClickable(true);
							eventPoster.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Items of type "MT" (any case) open the show details list;
									// all other types open event details, and both receive the
									// same three extras.
									if (item.getEvent_strType().equalsIgnoreCase("MT")) {
										Intent showDetailsIntent = new Intent(
												getActivity(),
												ShowDetailsListActivity.class);
										showDetailsIntent.putExtra(
												"SELECTED_EVENT_CODE",
												item.getEvent_strCode());
										showDetailsIntent.putExtra(
												"SELECTED_EVENT_TITLE",
												item.getEvent_strTitle());
										showDetailsIntent.putExtra(
												"SELECTED_EVENT_TYPE",
												item.getEvent_strType());
										getActivity()
												.startActivity(showDetailsIntent);
									} else {
										Intent showTimeIntent = new Intent(
												getActivity(),
												EventDetailsFragmentActivity.class);
										showTimeIntent.putExtra(
												"SELECTED_EVENT_CODE",
												item.getEvent_strCode());
										showTimeIntent.putExtra(
												"SELECTED_EVENT_TITLE",
												item.getEvent_strTitle());
										showTimeIntent.putExtra(
												"SELECTED_EVENT_TYPE",
												item.getEvent_strType());
										getActivity()
												.startActivity(showTimeIntent);
									}

								}
							});

							movies_container.addView(eventPoster);
						}

						// The strip is 15 px taller than a poster.
						horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, height + 15));
						discoverLayout.addView(horizontalScrollView);
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// The try covers the case where no banner timer was ever created.
			bannerScrollTimer.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		actionBar.setActionBarTitle(getString(R.string.discover));
		actionBar.setDisplayHome();
		actionBar.setActionMenuVisible(false);

		// After a region change the whole screen is refetched. Otherwise auto-advance, which
		// onPause cancelled, is restarted by feeding PageChanger an idle state.
		if (isRegionChanged) {
			getDiscoverItem();
			isRegionChanged = false;
		} else if (bannerPager != null) {
			new PageChanger().onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		}
	}

	/**
	 * Only onPageScrollStateChanged acts. Every state change, whether dragging, settling or idle,
	 * replaces the timer, so auto-advance resumes 2.5 s after the last change.
	 */
	class PageChanger extends ViewPager.SimpleOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		int currentPage;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int selectedPage) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Cancelling a timer that was never created throws, and that exception is swallowed
			// here.
			try {
				bannerScrollTimer.cancel();
			} catch (Exception ex) {
			}

			bannerScrollTimer = new Timer();
			try {
				bannerScrollTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						FragmentActivity activity = getActivity();
						if (activity == null) {
							cancel();
							return;
						}
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (bannerPager.getCurrentItem() == banners.size() - 1) {
									bannerPager.setCurrentItem(0, true);
								} else {
									bannerPager.setCurrentItem(bannerPager
											.getCurrentItem() + 1, true);
								}
							}
						});

					}
				}, 2500, 2000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
