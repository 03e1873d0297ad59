package com.bt.psm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.GlobalSearchActivity;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.datamodels.Language;
import com.bt.psm.datamodels.Region;
import com.bt.psm.interfaces.MoviesFilterListener;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.AppActionBar;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.MoviesFilterPopup;

import java.util.ArrayList;

/**
 * The "Tickets" tab of MainTabActivity. It holds its own Movies (0), Venues (1) and Discover (2)
 * tabs, hosts MoviesFragement, VenuesFragment and DiscoverFragment as child fragments, and owns the
 * movies filter popup.
 */
public class HomeTab_Fragment extends Fragment implements MoviesFilterListener,
		View.OnClickListener, TabHost.OnTabChangeListener {

	public static MoviesFilterPopup filterPopup;
	/**
	 * 1 popular (default), 2 A-Z, 3 location; the same codes as MoviesFilterPopup.
	 */
	public static int sortOption = 1;
	public static ArrayList<Language> SELECTED_LANGUAGE = new ArrayList<Language>();
	public static boolean isLanguageFilterOn;
	/**
	 * Region the tabs were last built for. MainTabActivity compares it with the stored region on
	 * every tab change, so it is never null.
	 */
	public static Region current_sel_region = new Region("", "", "", "");
	public static TabHost mTabHost;
	/**
	 * Only one of the two bars is set, chosen by Utils.hasLowerSdk() as in YouFragment.
	 */
	public static BMSActionBar bmsActionBar;
	public static AppActionBar appActionBar;
	public boolean sortApply;

	private View rootView;
	private MoviesFragement moviesFragment;
	private VenuesFragment venuesFragment;
	private DiscoverFragment discoverFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current_sel_region = new BMSPreferences(getActivity()).getSelectedRegion();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);
		// The popup is static; one built on an earlier view must not be reused.
		filterPopup = null;

		mTabHost = (TabHost) rootView.findViewById(R.id.homeTabHost);
		mTabHost.setup();
		mTabHost.addTab(mTabHost.newTabSpec("Movies")
				.setIndicator(createTabIndicator(inflater, "MOVIES"))
				.setContent(new DummyTabFactory()));
		mTabHost.addTab(mTabHost.newTabSpec("Venues")
				.setIndicator(createTabIndicator(inflater, "VENUES"))
				.setContent(new DummyTabFactory()));
		mTabHost.addTab(mTabHost.newTabSpec("Discover")
				.setIndicator(createTabIndicator(inflater, "DISCOVER"))
				.setContent(new DummyTabFactory()));
		// Set after the tabs are added, so adding the first tab does not call onTabChanged.
		mTabHost.setOnTabChangedListener(this);

		initTab();
		return rootView;
	}

	private View createTabIndicator(LayoutInflater inflater, String title) {
		View tabIndicator = inflater.inflate(R.layout.tab_indicator, null);
		TextView tabText = (TextView) tabIndicator.findViewById(R.id.tabText);
		tabText.setText(title);
		return tabIndicator;
	}

	/**
	 * Tab content is an empty view; the child fragments live in R.id.homeTabContent.
	 */
	class DummyTabFactory implements TabHost.TabContentFactory {
		@Override
		public View createTabContent(String tag) {
			View v = new View(getActivity());
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * Stores the selected region and, once the view exists and a region is chosen, replaces the
	 * child fragments with new ones, which load the lists for that region. The venues fragment is
	 * created when its tab is first shown.
	 */
	public void initTab() {
		if (getActivity() == null)
			return;
		BMSPreferences preferences = new BMSPreferences(getActivity());
		current_sel_region = preferences.getSelectedRegion();
		if (rootView == null || !preferences.isRegionSelected())
			return;

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (moviesFragment != null)
			ft.remove(moviesFragment);
		if (venuesFragment != null)
			ft.remove(venuesFragment);
		moviesFragment = new MoviesFragement(this);
		venuesFragment = null;
		ft.add(R.id.homeTabContent, moviesFragment);
		ft.commit();
		showTabContent();
	}

	public void showMovieFragment() {
		if (mTabHost != null)
			mTabHost.setCurrentTab(0);
	}

	public void showVenueFragment() {
		if (mTabHost != null)
			mTabHost.setCurrentTab(1);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (filterPopup != null && filterPopup.isShowing())
			filterPopup.dismiss();
		showTabContent();
		initActionBar();
	}

	/**
	 * Shows the child fragment of the current inner tab and hides the others.
	 */
	private void showTabContent() {
		if (moviesFragment == null)
			return;
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (discoverFragment != null && mTabHost.getCurrentTab() != 2)
			ft.hide(discoverFragment);
		if (mTabHost.getCurrentTab() == 0) {
			if (venuesFragment != null)
				ft.hide(venuesFragment);
			ft.show(moviesFragment);
		} else if (mTabHost.getCurrentTab() == 2) {
			if (discoverFragment == null) {
				discoverFragment = new DiscoverFragment();
				ft.add(R.id.homeTabContent, discoverFragment);
			}
			if (venuesFragment != null)
				ft.hide(venuesFragment);
			ft.hide(moviesFragment);
			ft.show(discoverFragment);
		} else {
			if (venuesFragment == null) {
				venuesFragment = new VenuesFragment(this);
				ft.add(R.id.homeTabContent, venuesFragment);
			}
			ft.hide(moviesFragment);
			ft.show(venuesFragment);
		}
		ft.commit();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// MainTabActivity hides and shows this fragment when switching to You and back; the shared
		// action bar is set up again once the switch has been applied.
		if (hidden) {
			if (filterPopup != null && filterPopup.isShowing())
				filterPopup.dismiss();
		} else {
			initActionBar();
		}
	}

	/**
	 * Sets up the activity's action bar for this tab: the filter and search items on Movies, no items on
	 * Venues. Does nothing before attach or while You is shown.
	 */
	public void initActionBar() {
		if (getActivity() == null || isHidden())
			return;
		if (Utils.hasLowerSdk()) {
			bmsActionBar = ((MainTabActivity) getActivity()).bmsActionBar;
			appActionBar = null;
		} else {
			appActionBar = ((MainTabActivity) getActivity()).appActionbar;
			bmsActionBar = null;
		}

		if (mTabHost != null && mTabHost.getCurrentTab() != 0) {
			if (bmsActionBar != null) {
				bmsActionBar.setActionItemIconVisible(false);
				bmsActionBar.setActionMenuVisible(false);
				bmsActionBar.setRightMenuVisibility(false);
			} else if (appActionBar != null) {
				appActionBar.setActionItemIconVisible(false);
				appActionBar.setActionMenuVisible(false);
				appActionBar.setRightMenuVisibility(false);
			}
			return;
		}

		if (bmsActionBar != null) {
			bmsActionBar.init(getActivity());
			bmsActionBar.setActionBarTitle("");
			bmsActionBar.setOnActionItemClicklistener(this);
			bmsActionBar.setSearchActionItemIconVisible(false);
			bmsActionBar.setDisplayHome();
			bmsActionBar.setRightMenu2Visibility(false);
			// The search icon beside the filter item opens the global search.
			bmsActionBar.findViewById(R.id.search_action_icon).setVisibility(View.VISIBLE);
			bmsActionBar.findViewById(R.id.search_action_icon).setOnClickListener(this);
		} else if (appActionBar != null) {
			appActionBar.init(getActivity());
			appActionBar.setActionBarTitle("");
			appActionBar.setOnActionItemClicklistener(this);
			appActionBar.setSearchActionItemIconVisible(false);
			appActionBar.setDisplayHome();
			appActionBar.setRightMenu2Visibility(false);
			appActionBar.getSearchItem().setVisibility(View.VISIBLE);
			appActionBar.getSearchItem().setOnClickListener(this);
		}
		if (filterPopup != null && filterPopup.isShowing())
			setActionItemIcon(R.drawable.right_tick);
		else
			setFilterIcon();
	}

	/**
	 * filter_on while a sort other than popular or the language filter is applied.
	 */
	private void setFilterIcon() {
		if (getActivity() == null || isHidden()
				|| (mTabHost != null && mTabHost.getCurrentTab() != 0))
			return;
		if (sortOption != 1 || isLanguageFilterOn)
			setActionItemIcon(R.drawable.filter_on);
		else
			setActionItemIcon(R.drawable.filter_normal);
	}

	private void setActionItemIcon(int icon) {
		if (bmsActionBar != null)
			bmsActionBar.setActionItemIcon(icon);
		else if (appActionBar != null)
			appActionBar.setActionItemIcon(icon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightMenu:
			filterLogic();
			break;
		case R.id.search_action_icon:
			startActivity(new Intent(getActivity(), GlobalSearchActivity.class));
			break;
		}
	}

	/**
	 * Opens the filter popup over the movie list, or closes it when it is open.
	 */
	public void filterLogic() {
		if (getActivity() == null || rootView == null || moviesFragment == null)
			return;
		// The popup's own panel: the movie list's layout holds a languageList of its own too.
		if (filterPopup == null)
			filterPopup = new MoviesFilterPopup(getActivity(), rootView.findViewById(R.id.filterPopup), this);

		if (filterPopup.isShowing()) {
			filterPopup.dismiss();
			setFilterIcon();
		} else {
			filterPopup.show(sortOption, SELECTED_LANGUAGE,
					moviesFragment.generateLanguageFilter());
			setActionItemIcon(R.drawable.right_tick);
		}
	}

	@Override
	public void updateFilter(int filterId, ArrayList<Language> selectedFilters,
			boolean isNotify) {
		if (moviesFragment == null)
			return;
		// The popup's switch reports -1 until a sort row has been tapped; the sort stays as it is.
		if (filterId != -1)
			sortOption = filterId;
		if (selectedFilters != null)
			SELECTED_LANGUAGE = selectedFilters;
		isLanguageFilterOn = isNotify;
		sortApply = true;

		switch (sortOption) {
		case 2:
			moviesFragment.sortAlphabetically(SELECTED_LANGUAGE, isLanguageFilterOn);
			break;
		case 3:
			moviesFragment.sortByLocation(SELECTED_LANGUAGE, isLanguageFilterOn);
			break;
		default:
			moviesFragment.SortByPopular(SELECTED_LANGUAGE, isLanguageFilterOn);
			break;
		}
		if (filterPopup == null || !filterPopup.isShowing())
			setFilterIcon();
	}

	/**
	 * Back to the unfiltered state: popular order, no language filter, popup closed.
	 */
	public void removeFilter() {
		if (filterPopup != null && filterPopup.isShowing())
			filterPopup.dismiss();
		filterPopup = null;
		sortOption = 1;
		SELECTED_LANGUAGE.clear();
		isLanguageFilterOn = false;
		sortApply = false;
		setFilterIcon();
	}
}
