/*
 * Shows the selected region's venues in a list fetched over the network, and lets the user sort
 * them by distance or by name, filter them by typed text, and open one on a map screen.
 * onCreateView inflates the layout, reads the stored position and sort choice, wires the widgets
 * through createView and starts loadVenues. On success, the loader's callback replaces arlVenues,
 * sorts it and installs a new VenueAdapter; on failure, the list is swapped for an error panel
 * whose reload button reruns the load. The sort choice is kept in sortOption (0 for distance, 1
 * for name) and saved to preferences on each pick. Several lifecycle callbacks and each load also
 * hide the parent tab's shared action-bar items, and screen and click events go to an analytics
 * tracker whose exceptions are swallowed.
 */
package com.bt.psm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.activities.VenueDetailMapActivity;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.providers.VenueAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.DataServices;
import com.bt.psm.utils.ListViewGestureListener;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list-item and text-change listener, so onClick tells its sources apart
 * only by view id.
 */
public class VenuesFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,TextWatcher{
	/**
	 * Sort menu panel; whether it is open is tracked separately in toggleMenu, so both must be
	 * changed together.
	 */
	private RelativeLayout popUpMenu;
	private RelativeLayout sortOnLocation,sortOnAlphabetically;
    private BMSPreferences preferences;
	/**
	 * Replaced by a new list on each successful load, so a new adapter has to be installed
	 * afterwards rather than just notified.
	 */
	private ArrayList<Venue> arlVenues; 
    private ListView listView;
    private LinearLayout listViewContainer;
    private VenueAdapter venueAdapter;
    /**
     * Read once in onCreateView and used both to build the request URL and to parse the response.
     */
    private Region selectedRegion;
    private View errorLayout,errorView;
    private ImageView errorImage;
    private Button reload;
    private View.OnClickListener reloadListener;
    private View emptyView,emptyFilterView,cover;
    private EditText searchBox;
    private RelativeLayout searchPanel;
    private TextView txvErrorMessage;
    private RelativeLayout  defaultErrorLayout;
    private ImageView selected1,selected2;
    private Button CancelSearch;
    /**
     * Null when the no-argument constructor is used; onResume and onActivityResult then skip
     * hiding the action-bar items.
     */
    HomeTab_Fragment hopmtab_Fragment;
    private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	private GestureDetector mGestureDetector;
    /**
     * True only when the GPS provider is on and both stored coordinates are non-zero; distance
     * sorting is allowed only while this is set.
     */
    private boolean isGpsEnabled = false;
	
	
	 public VenuesFragment()
	  {
	  }

	 public VenuesFragment(HomeTab_Fragment hopmt)
	  {
		   hopmtab_Fragment = hopmt;
	  }
	 
	 /**
	  * Sends custom dimension 2 as "1" or "0" from the stored location setting, dimension 3 only
	  * when the subregion code is non-empty, then a "VenueList" screen view. Any exception,
	  * including a tracker that was never created, is ignored.
	  */
	 @Override
	public void onStart() {
			super.onStart();
			try {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(2,	new BMSPreferences(getActivity()).isGpsLocation() ? "1": "0")
						.build());
				if (new BMSPreferences(getActivity()).getSelectedRegion()
						.getSubRegionCode().length() != 0)
					mGaTracker
							.send(new HitBuilders.AppViewBuilder()
									.setCustomDimension(
											3,
											new BMSPreferences(getActivity())
													.getSelectedRegion()
													.getSubRegionCode()).build());

				mGaTracker.setScreenName("VenueList");
				mGaTracker.send(new HitBuilders.AppViewBuilder().build());
			} catch (Exception e) {

			}
		}
	 /**
	  * Hides the action-bar items only when both this fragment and the parent tab are visible;
	  * bmsActionBar takes precedence, and appActionBar is used only when it is null.
	  */
	 @Override
	 public void onResume() {
				if (hopmtab_Fragment != null) {
					if (hopmtab_Fragment.isVisible() && isVisible()) {
						if (HomeTab_Fragment.bmsActionBar != null) {
							HomeTab_Fragment.bmsActionBar.setActionMenuVisible(false);
							HomeTab_Fragment.bmsActionBar.setRightMenuVisibility(false);
							HomeTab_Fragment.bmsActionBar.setActionItemIconVisible(false);
							HomeTab_Fragment.bmsActionBar.getRightMenuItem().setVisibility(
									View.INVISIBLE);
							HomeTab_Fragment.bmsActionBar.getActionItem().setVisibility(
									View.INVISIBLE);
						} else if (HomeTab_Fragment.appActionBar != null) {
							HomeTab_Fragment.appActionBar.setActionMenuVisible(false);
							HomeTab_Fragment.appActionBar.setRightMenuVisibility(false);
							HomeTab_Fragment.appActionBar.setActionItemIconVisible(false);
							HomeTab_Fragment.appActionBar.getRightMenuItem().setVisibility(
									View.INVISIBLE);
							HomeTab_Fragment.appActionBar.getActionItem().setVisibility(
									View.INVISIBLE);
						}
					}
				}
				super.onResume();
			}
	 
	 /**
	  * Same hiding as onResume when another activity returns a result, but only the parent's
	  * visibility is checked here.
	  */
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
				if (hopmtab_Fragment != null) {
					if (hopmtab_Fragment.isVisible()) {
						if (HomeTab_Fragment.bmsActionBar != null) {
							HomeTab_Fragment.bmsActionBar.setActionMenuVisible(false);
							HomeTab_Fragment.bmsActionBar.setRightMenuVisibility(false);
							HomeTab_Fragment.bmsActionBar.setActionItemIconVisible(false);
							HomeTab_Fragment.bmsActionBar.getRightMenuItem().setVisibility(
									View.INVISIBLE);
							HomeTab_Fragment.bmsActionBar.getActionItem().setVisibility(
									View.INVISIBLE);
						} else if (HomeTab_Fragment.appActionBar != null) {
							HomeTab_Fragment.appActionBar.setActionItemIconVisible(false);
							HomeTab_Fragment.appActionBar.setActionMenuVisible(false);
							HomeTab_Fragment.appActionBar.setRightMenuVisibility(false);
							HomeTab_Fragment.appActionBar.getRightMenuItem().setVisibility(
									View.INVISIBLE);
							HomeTab_Fragment.appActionBar.getActionItem().setVisibility(
									View.INVISIBLE);
						}
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
	 
	/**
	 * Inflated root; createView and the error helpers look up their children in it, so it must be
	 * assigned before createView runs.
	 */
	View mainView;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView =  inflater.inflate(R.layout.fragment_venuelist, container, false);
		   // Because the list is reset here, the size check further down takes the loading branch.
		   arlVenues = new ArrayList<Venue>(); 
		   System.out.println("venues lit size"+arlVenues.size());
	       // This first adapter has no empty view; it is replaced once data arrives.
	       venueAdapter = new VenueAdapter(getActivity(), R.layout.row_venue, arlVenues, null);
	       preferences = new BMSPreferences(getActivity());
	       selectedRegion = preferences.getSelectedRegion();
	       
	      
	       emptyView = mainView.findViewById(R.id.emptyLayout);
	       emptyFilterView = mainView.findViewById(R.id.emptyFilterLayout);
	       errorLayout = mainView.findViewById(R.id.errorLayout);
	  	  errorLayout.setVisibility(View.GONE);
	  	  
	  	  defaultErrorLayout =(RelativeLayout)mainView.findViewById(R.id.defaultErrorLayout);
		  txvErrorMessage =(TextView)mainView.findViewById(R.id.txvErrorMessage);
		  errorImage = (ImageView)mainView.findViewById(R.id.errorImage);
		  errorImage.setBackgroundResource(R.drawable.server_error);
		  reload = (Button)mainView.findViewById(R.id.reload);
		  // Copies the stored coordinates into the shared StaticValues; a NumberFormatException
		  // leaves the previous shared values in place.
		  try {
				StaticValues.latitude = preferences.getLatitude();
				StaticValues.longitude = preferences.getLongitude();
				
			} catch (NumberFormatException e) { }
			// For example, with GPS on and stored coordinates 12.9 and 77.6 the flag becomes true;
			// if either coordinate is exactly 0, it stays false.
			if (Utils.isGpsProviderEnabled(getActivity()))
				if (StaticValues.latitude != 0 && StaticValues.longitude != 0)
					isGpsEnabled = true;
			
		super.onCreate(savedInstanceState);
		
		try {
			mGaInstance = GoogleAnalytics.getInstance(getActivity());
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception e) {

		}
		// All widget wiring runs in one try block; an exception prints its trace and skips the
		// remaining wiring, but the view is still returned.
		try {
		createView();
		sortOption = preferences.getSortOrderForVenueList();
		if (isGpsEnabled) {
			// The cover is hidden only when a fix is available.
			cover.setVisibility(View.GONE);
		} else {
			// Sorting by location needs a position fix, fall back to alphabetical
			cover.setVisibility(View.VISIBLE);
			if (sortOption == 0)
				sortOption = 1;
		}
		if (arlVenues.size() == 0) {
			loadVenues();
		} else {
			venueAdapter = new VenueAdapter(getActivity(), R.layout.row_venue,
					arlVenues, emptyView);
			listView.setAdapter(venueAdapter);
		}

		
			// performClick runs onClick's alphabetical branch, which saves the choice, marks the
			// second option as selected and sorts. The load is asynchronous, so at this point the
			// list may still be empty.
			if (sortOption == 1) {
				Logger.i("alphabeti", "oncreate******inside if");
				sortOnAlphabetically.performClick();
			}
		
		// List touches are passed to ListViewGestureListener, which is given the search panel, the
		// search box and the list.
		mGestureDetector = new GestureDetector(getActivity(),new ListViewGestureListener(getActivity(), searchPanel, searchBox,listView));

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View paramView,MotionEvent paramMotionEvent) {
				// Touching the list while the sort menu is open closes it; clickRightMenu then
				// sees toggleMenu true and resets it to false. Returning false lets the list still
				// scroll and take item clicks.
				if (toggleMenu) {
					popUpMenu.setVisibility(View.GONE);
					clickRightMenu();
				}
				mGestureDetector.onTouchEvent(paramMotionEvent);
				return false;
			}
		});
		
		listView.setOnItemClickListener(this);
		searchBox.addTextChangedListener(this);		
		// Only the search action hides the keyboard and is consumed; other actions get the default
		// handling.
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.hideKeyboard(getActivity(),searchBox);
					handled = true;
				}
				return handled;
			}
		});
		
		searchPanel.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
						
		
		if(HomeTab_Fragment.bmsActionBar!=null)
		 {
			 HomeTab_Fragment.bmsActionBar.setActionItemIconVisible(false);
			 HomeTab_Fragment.bmsActionBar.setActionMenuVisible(false);
			 HomeTab_Fragment.bmsActionBar.setRightMenuVisibility(false);
		 }
		 else if(HomeTab_Fragment.appActionBar!=null) 
		 {
		    HomeTab_Fragment.appActionBar.setActionItemIconVisible(false);
		    HomeTab_Fragment.appActionBar.setActionMenuVisible(false);
		    HomeTab_Fragment.appActionBar.setRightMenuVisibility(false); 
		 }
		
		
		return mainView;
	}
	
	/**
	 * Looks up the widgets in mainView and registers this fragment for the cancel and the two
	 * sort-option clicks; the sort menu starts hidden.
	 */
	public void createView()
	{
		   listViewContainer = (LinearLayout)mainView.findViewById(R.id.lytListView);
		   popUpMenu   =(RelativeLayout)mainView.findViewById(R.id.lytSortVenueMenu);
		   searchPanel = (RelativeLayout)mainView.findViewById(R.id.lytSearchPanel);
		   searchBox   = (EditText)mainView.findViewById(R.id.edtSearchBox);
		   searchBox.setHint(getString(R.string.search_venue_hint));
		   
		   emptyView = mainView.findViewById(R.id.emptyLayout);
		   cover = mainView.findViewById(R.id.cover);
		   selected1=(ImageView)mainView.findViewById(R.id.selected1);
		   selected2=(ImageView)mainView.findViewById(R.id.selected2);
		   CancelSearch=(Button)mainView.findViewById(R.id.btnCancel);
		   CancelSearch.setOnClickListener(this);
		  errorView = mainView.findViewById(R.id.errorLayout);
		  reloadListener=new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							loadVenues();
				}
			};
		listView    = (ListView)mainView.findViewById(android.R.id.list);
		listView.setVisibility(View.VISIBLE);
		sortOnLocation      = (RelativeLayout) mainView.findViewById(R.id.sort_location);
		sortOnAlphabetically= (RelativeLayout) mainView.findViewById(R.id.sort_alphabetically);
		sortOnLocation.setOnClickListener(this);
		sortOnAlphabetically.setOnClickListener(this);
		
		popUpMenu.setVisibility(View.GONE);
	}
	
	private LoadDataRequest venuelist_loader;
	/**
	 * Clears any error state, then builds the request from the selected region, the "MT" code and
	 * the stored location setting and runs it asynchronously. The action-bar hiding below runs
	 * straight after execute, before any result arrives.
	 */
	private void loadVenues()
	{
		errorView.setVisibility(View.GONE);
		listViewContainer.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	    removeError();			
        venuelist_loader = new LoadDataRequest(getActivity(), Urls.getVenueListUrl(selectedRegion,"MT", preferences.isGpsLocation()), new TransListener() {
			
			@Override
			public void onSuccess(JSONObject object) {
					try {
						System.out.println("venues list url"+Urls.getVenueListUrl(selectedRegion, "MT", preferences.isGpsLocation()));
						// Results from a cancelled loader are dropped.
						if (!venuelist_loader.isCancelled()) {
							
							arlVenues = new ArrayList<Venue>();
					Log.d("**","**selectedRegion"+ selectedRegion.getRegionName());
					Log.d("**","**StaticValues.latitude"+ StaticValues.latitude+"");
					Log.d("**","**StaticValues.longitude"+ StaticValues.longitude+"");
									
					Log.d("**","**StaticValues.longitude"+ object.toString());
									
							// Parses the response using the region and the current shared
							// coordinates.
							arlVenues = DataServices.getVenues(object, selectedRegion,StaticValues.latitude,StaticValues.longitude);	
							
							// filterEvents turns a null result into an empty list; otherwise it
							// sorts by distance before the saved choice is applied below.
							filterEvents(StaticValues.SortBy.NEARME);	
							if(arlVenues==null)arlVenues = new ArrayList<Venue>();
							System.out.println(""+arlVenues.size());
							// A non-empty result gets a new adapter, since arlVenues is now a
							// different list; an empty result shows the no-venues error panel
							// instead.
							if(arlVenues.size()>0)
							{
								venueAdapter = new VenueAdapter(getActivity(),R.layout.row_venue,arlVenues,emptyView);
								listView.setAdapter(venueAdapter);
								
							} else
								showError(getResources().getString(R.string.no_venues_found));
							
							// Reapplies the saved sort. For example, with no fix and a saved
							// choice of 0, the location cell gets the plain background and the
							// list is sorted by name.
							if(isGpsEnabled){
								cover.setVisibility(View.GONE);
								if(sortOption == 0){
									sortOnLocation.setBackgroundResource(R.drawable.popup_menu_cell_selector);
									sortOnLocation.performClick();
								}else
									sortOnAlphabetically.performClick();
							} else  {
								cover.setVisibility(View.VISIBLE);
								sortOnLocation.setBackgroundResource(R.color.list_background_color);
								sortOnAlphabetically.performClick();
							}
								
							
							// An empty result is still reported to Mint, tagged with the code 445
							// and with the request URL plus the token appended.
							if(arlVenues.size()==0){
								NetworkException exception = new NetworkException("445");
        						Mint.logExceptionMap(Utils.getHashMap
        								(Urls.getVenueListUrl(selectedRegion, "MT", preferences.isGpsLocation())+"&t="+StaticValues.token_id), exception);
							}
						}
					} catch (JSONException e) {
						// Parse failures are reported with the code 447.
						NetworkException exception = new NetworkException("447");
						Mint.logExceptionMap(Utils.getHashMap
								(Urls.getVenueListUrl(selectedRegion, StaticValues.allMenuCodes, preferences.isGpsLocation())+"&t="+StaticValues.token_id), exception);
						e.printStackTrace();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(NetworkException ex) {
					// If the fragment has been detached, there is no activity to show an error in,
					// so the failure is ignored.
					if (getActivity() == null)
						return;
					showError(ex.getMessage());
				}

				@Override
				public void onCancel() {
					
				}
			});

        venuelist_loader.execute();
        
		if(HomeTab_Fragment.bmsActionBar!=null)
		 {
			 HomeTab_Fragment.bmsActionBar.setActionItemIconVisible(false);
			 HomeTab_Fragment.bmsActionBar.setActionMenuVisible(false);
			 HomeTab_Fragment.bmsActionBar.setRightMenuVisibility(false);
		 }
		 else if(HomeTab_Fragment.appActionBar!=null) 
		 {
		   HomeTab_Fragment.appActionBar.setActionItemIconVisible(false);
		   HomeTab_Fragment.appActionBar.setActionMenuVisible(false);
		   HomeTab_Fragment.appActionBar.setRightMenuVisibility(false);
		 }
	}
	
	int sortOption;
	/**
	 * Sorts arlVenues in place; callers must notify the adapter afterwards for the list to redraw.
	 * Options other than the two cases leave the order unchanged.
	 */
	private void filterEvents(StaticValues.SortBy option) {
		Logger.i("option", "option_value*******"+option);
		if (arlVenues == null) {
			arlVenues = new ArrayList<Venue>();
		} else {
			switch (option) {
			case NEARME:
				// Venue's natural ordering is by distance
				Collections.sort(arlVenues);
				break;
			case ALPHABETICALLY:
				Collections.sort(arlVenues, new SortByAlphabetically());
				break;
			
			default:
				break;
			}

		}

	}
	/**
	 * toggleMenu is true while the sort pop-up is open.
	 */
	boolean searchOn, toggleMenu;
	PopupMenu sort_menu;
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.rightMenu:
				   try {
						mGaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("VenueList")
						.setAction("ActionItemClick")
						.setLabel("Sort").build());
				} catch (Exception e) {

				}

				clickRightMenu();
				break;
			case R.id.reload:
				 loadVenues();
				 break;
			case R.id.sort_location:
				// Without a fix this click does nothing, and the saved sort choice stays as it
				// was.
				if(isGpsEnabled){
						try {
							mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("VenueList")
							.setAction("ActionItemClick")
							.setLabel("SortByLocation").build());
						} catch (Exception e) {

						}

						
					sortOption = 0;
					preferences.setSortOrderForVenueList(sortOption);
					showSelectedImage(sortOption);
					popUpMenu.setVisibility(View.GONE);
					filterEvents(StaticValues.SortBy.NEARME);
					toggleMenu = false;
					// Redraws the list in its new order and scrolls back to the top.
					venueAdapter.notifyDataSetChanged();
					listView.setSelection(0);

				}
				break;
			case R.id.sort_alphabetically:
				  try {
						mGaTracker.send(new HitBuilders.EventBuilder()
						.setCategory("VenueList")
						.setAction("ActionItemClick")
						.setLabel("SortByAlphabet").build());
				} catch (Exception e) {

				}

				sortOption = 1;
				preferences.setSortOrderForVenueList(sortOption);
				showSelectedImage(sortOption);
				popUpMenu.setVisibility(View.GONE);
				filterEvents(StaticValues.SortBy.ALPHABETICALLY);
				toggleMenu = false;
				venueAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				break;
			case R.id.btnCancel:
				// An empty box closes the search panel, otherwise only the text is cleared
				if (searchBox.getText().toString().length()==0)
				{   
					searchBox.setText("");
					Utils.hideKeyboard(getActivity(),searchBox);
					searchBox.clearFocus();
					searchPanel.setVisibility(View.GONE);
					// Closing the panel re-sorts by the current choice so the list order matches
					// the selected option again.
					if(sortOption==0){
						filterEvents(StaticValues.SortBy.NEARME);
						venueAdapter.notifyDataSetChanged();
						}
					else{
						filterEvents(StaticValues.SortBy.ALPHABETICALLY);
						venueAdapter.notifyDataSetChanged();
					}
				}
				else{
					searchBox.setText("");
				}
				break;	
		}
		
	}

	
	/**
	 * Clears and hides the search panel first when searchOn is set, then toggles the sort menu.
	 * The menu opens only when at least one venue is loaded, and closing it works either way.
	 */
	private void clickRightMenu()
	{
		if (searchOn) {
			searchBox.setText("");
			searchBox.clearFocus();
			Utils.hideKeyboard(getActivity(),searchBox);
			searchPanel.setVisibility(View.GONE);
		}
		if (toggleMenu) 
        {
          popUpMenu.setVisibility(View.GONE);
          toggleMenu= false;
        } 
		else if(arlVenues.size()>0)
		{
			popUpMenu.setVisibility(View.VISIBLE);								
            toggleMenu=true;
		}
	}

	/**
	 * The venue is taken from the adapter at the clicked position and passed as the "VENUE" extra,
	 * which compiles only because Venue is Parcelable or Serializable.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Utils.hideKeyboard(getActivity(),searchBox);
		Venue selected_venue = (Venue) adapter.getItemAtPosition(position);
		 try {
				mGaTracker.send(new HitBuilders.EventBuilder()
				.setCategory("VenueList")
				.setAction("ItemClick")
				.setLabel(selected_venue.getVenueCode()).build());
			} catch (Exception e) {

			}

		Intent mapIntent = new Intent(getActivity(),VenueDetailMapActivity.class);
		mapIntent.putExtra("VENUE", selected_venue);
		startActivity(mapIntent);
	}
	
	public class SortByVenueType implements Comparator<Venue>
	{
		@Override
		public int compare(Venue venue1, Venue venue2) {
			// Ascending by VenueTypeSequence; for example, sequences 1 and 3 compare as -1, and
			// equal sequences compare as 0.
			return venue1.VenueTypeSequence < venue2.VenueTypeSequence? -1:
						venue1.VenueTypeSequence == venue2.VenueTypeSequence ? 0 :1;
		}
	}
	
	public class SortByAlphabetically implements Comparator<Venue>
	{
		@Override
		public int compare(Venue venue1, Venue venue2) {
			// Case is ignored, so "apollo" sorts before "Bistro".
			return venue1.getVenueName().compareToIgnoreCase(venue2.getVenueName());
		}
	}
	
	

	@Override
	public void afterTextChanged(Editable s) { }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.w("called", "onTextChanged"+ s);
		venueAdapter.getFilter().filter(s);
	}
	
	/**
	 * Option 0 marks the first icon and option 1 the second; any other value leaves both icons
	 * unchanged.
	 */
	private void showSelectedImage(int option)
	{
		switch(option){
		case 0:
			selected1.setVisibility(View.VISIBLE);
			selected2.setVisibility(View.INVISIBLE);
			break;
		case 1:
			selected1.setVisibility(View.INVISIBLE);
			selected2.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Installs an empty adapter, hides the list container, shows the error panel with the message
	 * and points the reload button at this fragment, so onClick's reload case reruns loadVenues.
	 */
	public void showError(String message)
	{
		
		ArrayList<Venue> arlVenues = new ArrayList<Venue>();
		venueAdapter = new VenueAdapter(getActivity(), R.layout.row_venue, arlVenues, emptyView);
		listView.setAdapter(venueAdapter);
		listViewContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		errorLayout.setClickable(true);
		defaultErrorLayout.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.VISIBLE);
		txvErrorMessage.setText(message);
		reload.setOnClickListener(VenuesFragment.this);
	}
	
	/**
	 * Reverses the panel changes of showError, but does not restore an adapter; a later successful
	 * load installs one.
	 */
	public void removeError(){
		listViewContainer.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		defaultErrorLayout.setVisibility(View.GONE);
		errorImage.setVisibility(View.GONE);
		
	}
}
