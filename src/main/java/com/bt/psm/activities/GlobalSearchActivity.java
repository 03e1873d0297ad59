/*
 * Runs a live search as the user types in the action bar search field. Each query change cancels
 * the previous LoadDataRequest and starts a new one. The JSON "hits" are turned into Search items
 * with a header, sorted, and shown in a sticky-header list. Tapping a row opens venue or event
 * details. The hint image, progress bar and list are switched between empty-query, loading and
 * result states, and a request counter keeps a cancelled older request from touching the UI.
 */
package com.bt.psm.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bt.psm.R;
import com.bt.psm.datamodels.Search;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.SearchListAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.CompareResults;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.widget.AppActionBar;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchActivity extends ActionBarActivity
{
	/**
	 * Replaced with a fresh list on each successful response. Row clicks index into it by
	 * position, so it must stay the same list the current adapter shows. It is null until the
	 * first response arrives.
	 */
	private ArrayList<Search> search_item;
	private AppActionBar appActionbar;
	/**
	 * Null until the first successful response. After that, each response installs a new adapter.
	 */
	private SearchListAdapter adapter;
	private LoadDataRequest searchlist_loader;
	private MenuItem searchItem;
	/**
	 * Incremented once per search. onCancel compares its captured id against this to tell whether
	 * the cancelled request is still the newest one.
	 */
	private int searchRequestCount;

	private StickyListHeadersListView listviewSearch;
	private ProgressBar progress;
	private ImageView ivHint;

	private GoogleAnalytics mGaInstance;

	private Tracker mGaTracker;

	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			// Dimensions 1 and 2 are sent as "1" or "0" flags from the stored preferences.
			// Dimension 3 is sent only when the selected sub-region code is non-empty. Any
			// exception here, including a null tracker left by onCreate, is swallowed so that
			// screen start carries on.
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			mGaTracker.setScreenName("Search");
	        mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {
		        
		}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			mGaInstance = GoogleAnalytics.getInstance(this);
			// If tracker creation throws, mGaTracker stays null and onStart's catch absorbs the
			// resulting failure.
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}
		catch (Exception e) {
		    
		}
		setContentView(R.layout.activity_global_search);
		// The views must exist before the options menu is built, because the query listener shows
		// and hides them.
		initUi();
		initActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		initOptionMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Finishing uses the search fade animations. Collapsing the search view also routes
		// through here.
		overridePendingTransition(R.anim.abc_fade_in_search, R.anim.abc_fade_out_search);
	}

	private void initUi()
	{
		ivHint = (ImageView) findViewById(R.id.ivHint);
		ivHint.setVisibility(View.VISIBLE);

		progress = (ProgressBar) findViewById(R.id.progress);
                progress.setVisibility(View.GONE);
                
                listviewSearch = (StickyListHeadersListView) findViewById(R.id.list);
		listviewSearch.setVisibility(View.GONE);
		// The adapter is still null here; the list gets its real adapter in onSuccess.
		listviewSearch.setAdapter(adapter);

		listviewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Keeps the keyboard hidden when the user returns to this screen from the opened
				// detail screen.
				GlobalSearchActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				Search item = search_item.get(position);

				// Only the groups "Venue" and "Event" open a screen. A row of any other group does
				// nothing.
				if (item.getGroup().equalsIgnoreCase("Venue"))
				{
					Intent intent = new Intent(GlobalSearchActivity.this, VenueDetailMapActivity.class);
					intent.putExtra("SELECTED_VENUE_CODE", item.getCode());
					intent.putExtra("SELECTED_VENUE_TITLE", item.getTitle());
					intent.putExtra("ISFROMSEARCH", true);
					startActivity(intent);
				}
				else if (item.getGroup().equalsIgnoreCase("Event"))
				{
					Intent intent = new Intent(GlobalSearchActivity.this, EventDetailsFragmentActivity.class);
					intent.putExtra("SELECTED_EVENT_TITLE", item.getTitle());
					intent.putExtra("SELECTED_EVENT_CODE", item.getCode());
					intent.putExtra("SELECTED_EVENT_TYPE", item.getType());
					intent.putExtra("ISFROMSEARCH", true);
					startActivity(intent);
				}
			}
		});
	}

	private void initOptionMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.action_menu, menu);
		searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		if (searchView != null)
		{
			searchView.setBackgroundResource(android.R.color.transparent);
			// This also expands the search item, so the screen opens with the field already
			// active.
			updateActionBarUi(searchView);
			searchView.setIconifiedByDefault(true);
			SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
			{
				@Override
				public boolean onQueryTextChange(String newText)
				{
					// A non-empty query hides the hint and starts a request. An empty query shows
					// the hint again and empties the current adapter, if one exists.
					if (newText.length() != 0)
					{
						listviewSearch.setVisibility(View.VISIBLE);
						ivHint.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						searchResult(newText.toString());

					}
					else
					{
						listviewSearch.setVisibility(View.GONE);
						ivHint.setVisibility(View.VISIBLE);
						progress.setVisibility(View.GONE);
						if (adapter != null)
						{
							adapter.clearData();
							adapter.notifyDataSetChanged();
						}
					}
					return true;
				}

				@Override
				public boolean onQueryTextSubmit(String query)
				{
					// Submitting behaves like a text change, so it re-sends the same query.
					onQueryTextChange(query);
					return true;
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Collapsing the search view leaves the screen
				MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener()
				{
					@Override
					public boolean onMenuItemActionExpand(MenuItem item) {
						// Returning false here would block expansion. The initial expandActionView
						// call happens in updateActionBarUi, before this listener is registered,
						// so it is not affected.
						return false;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem item) {
						onBackPressed();
						return false;
					}
				});
	        }
			searchView.setOnQueryTextListener(textChangeListener);
		}
	}

	private void initActionBar() {
		// This AppCompat screen has the support action bar; the platform one AppActionBar binds to
		// is absent.
		getSupportActionBar().setTitle("");
	}

	/**
	 * Method to change the action bar ui according to our requirement
	 */

	private void updateActionBarUi(SearchView searchView) {
		searchItem.expandActionView();

		EditText searchTextField = (EditText) searchView.findViewById(R.id.search_src_text);
		searchTextField.setPadding(0, 10, 0, 0);

		// Of the three spaces, the image span replaces the one at index 1, leaving a space on each
		// side of the icon before the hint text.
		SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
		ssb.append(getString(R.string.hint_search));

		Drawable searchIcon = getResources().getDrawable(R.drawable.search_icon_2);
		// The icon is sized from the text size before setTextSize(18) below applies. For example,
		// a 40px text size gives a 44px square icon.
		int textSize = (int) (searchTextField.getTextSize() * 1.1);
		searchIcon.setBounds(0, 0, textSize, textSize);
		ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		searchTextField.setHint(ssb);
		searchTextField.setHintTextColor(Color.WHITE);
		searchTextField.setTextSize(18);
	}
	
	/**
	 * The list is shown only while the hint is hidden, that is, while the query is non-empty. A
	 * response that arrives after the field was cleared therefore leaves the list hidden.
	 */
	private void showResultList() {
            progress.setVisibility(View.GONE);
            if (ivHint.getVisibility() == View.GONE) {
                listviewSearch.setVisibility(View.VISIBLE);
            } else {
                listviewSearch.setVisibility(View.GONE);
            }
            
	}

	public void searchResult(String search)
	{
		// Cancelling the older request fires its onCancel. By then the counter has already moved
		// on, so that callback does nothing.
		if (searchlist_loader != null)
			searchlist_loader.cancel(true);
		// Captured by the listener so that onCancel can recognise whether it belongs to the newest
		// search.
		final int requestId = ++searchRequestCount;
			searchlist_loader = new LoadDataRequest(GlobalSearchActivity.this, Urls.search(search), new TransListener() {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					showResultList();
					int i;
					JSONArray arr_hits = null;
					search_item = new ArrayList<Search>();
					try {
						// If "hits" is missing, arr_hits stays null, the loop is skipped, and an
						// empty list is shown.
						arr_hits = jsonObject.getJSONArray("hits");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// A JSONException partway through keeps the items parsed so far, and they
						// are still sorted and shown.
						for (i = 0; arr_hits != null && i < arr_hits.length(); i++) {
							String object = arr_hits.getJSONObject(i).toString();
							Gson gson = new Gson();
							Search search = gson.fromJson(object, Search.class);
							// Hits with status "CS" are dropped. Event types MT, CT, PL and SP get
							// header numbers 1, 2, 3 and 4, and venues get 6. An event of any
							// other type is still added, but with no header set.
							if (!search.getStatus().equalsIgnoreCase("CS")) {
								if (search.getGroup().equalsIgnoreCase("Event")) {
									if (search.getType().equalsIgnoreCase("MT")) {
										search.setStrHeader(StaticValues.STR_MOVIES);
										search.headerNo = 1;
									} else if (search.getType().equalsIgnoreCase("PL")) {
										search.setStrHeader(StaticValues.STR_PLAYS);
										search.headerNo = 3;
									} else if (search.getType().equalsIgnoreCase("CT")) {
										search.setStrHeader(StaticValues.STR_CONCERTS);
										search.headerNo = 2;
									} else if (search.getType().equalsIgnoreCase("SP")) {
										search.setStrHeader(StaticValues.STR_SPORTS);
										search.headerNo = 4;
									}
								} else if (search.getGroup().equalsIgnoreCase("Venue")) {
									search.setStrHeader(StaticValues.STR_VENUE);
									search.headerNo = 6;
								}

								search_item.add(search);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Collections.sort(search_item, new CompareResults());
					// A new adapter is built from the new list each time, which keeps click
					// positions aligned with search_item.
					adapter = new SearchListAdapter(GlobalSearchActivity.this, R.layout.row_search, search_item);
					listviewSearch.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(NetworkException ex) {
					// On failure the list visibility is restored, and it keeps whatever adapter it
					// already had.
					Logger.i("Exception", ex.getMessage());
					showResultList();
				}

				@Override
				public void onCancel() {
					// Only the newest request may restore the list. A cancel caused by a newer
					// search finds the counter already advanced and leaves the UI alone.
					if (requestId == searchRequestCount)
						showResultList();
				}
			}, false);
			// The progress bar appears only for a non-empty query. The list stays hidden until a
			// callback calls showResultList.
			if (ivHint.getVisibility() == View.GONE)
				progress.setVisibility(View.VISIBLE);
			else
				progress.setVisibility(View.GONE);
			listviewSearch.setVisibility(View.GONE);

			searchlist_loader.execute();
	}
}
