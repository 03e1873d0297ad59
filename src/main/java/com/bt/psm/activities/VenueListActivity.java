/*
 * Shows the venues of the region saved in preferences as a list that can be sorted by location or
 * by name and filtered from a search box. onCreate reads preferences and GPS state, binds the
 * views in createView, then calls loadVenues, whose success callback parses the JSON into the
 * shared venues list, builds the adapter and replays a click on the chosen sort row. The sort
 * rows, the action bar sort item and the Cancel button all go through onClick. Typing in the
 * search box filters the adapter, and tapping a row opens the map screen for that venue. Analytics
 * calls are wrapped so that their failures are ignored.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.bt.psm.widget.BMSActionBar;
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
 * Acts as its own click, list item click and search text listener, so every view that sets "this"
 * as a listener is handled by the switch in onClick.
 */
public class VenueListActivity extends BMSBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    private ListView listView;
    /**
     * Kept so that the success callback can check for cancellation and the home button can cancel
     * the request.
     */
    private LoadDataRequest venuelist_loader;

    private LinearLayout listViewContainer;


    private Region selectedRegion;

    private BMSActionBar actionBar;

    /**
     * True only when the GPS provider is on and both stored coordinates are non-zero, as worked
     * out once in onCreate; sorting by location is refused otherwise.
     */
    private boolean isGpsEnabled = false;
    private View errorView, emptyView,cover;
    private RelativeLayout sortOnLocation, sortOnAlphabetically, popUpMenu,searchPanel;
    private EditText seachBox;
    /**
     * The list currently shown; it is sorted in place and handed to the adapter, so a sort
     * followed by notifyDataSetChanged reorders the rows on screen.
     */
    private ArrayList<Venue> venues;
    private VenueAdapter venueAdapter;
    private BMSPreferences bmsPreferences;

    private View.OnClickListener reloadListener;
    /**
     * 0 means sort by location and 1 means sort alphabetically; the value is kept in preferences
     * and also picks which tick mark showSelectedImage shows.
     */
    int sortOption;
    private ImageView selected1,selected2;
    /**
     * toggleMenu records whether the sort popup is open, and clickRightMenu flips it.
     */
    boolean searchOn,toggleMenu;
    private Button CancelSearch;
    private GestureDetector mGestureDetector;
    PopupMenu sort_menu;
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;

    @Override
    public void onStart(){
        super.onStart();
        try{
            // Custom dimensions 1 and 2 record whether the user is logged in and whether GPS
            // location is used, as "1" or "0"; dimension 3 is only sent when the saved sub region
            // code is not empty.
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(VenueListActivity.this).isLoggedIn()?"1":"0").build());
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(VenueListActivity.this).isGpsLocation()?"1":"0").build());
            if(new BMSPreferences(VenueListActivity.this).getSelectedRegion().getSubRegionCode().length()!=0)
                mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,new BMSPreferences(VenueListActivity.this).getSelectedRegion().getSubRegionCode()).build());

            mGaTracker.setScreenName("VenueList");
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        }catch(Exception e){}

    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields below are set before super.onCreate and before setContentView because they
        // use only preferences and static values, not views.
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
        venues = new ArrayList<Venue>();



        System.out.println("venues lit size" + venues.size());
        // An empty adapter with no empty view is made here, so click and text handlers that run
        // before the first load still have an adapter to use.
        venueAdapter = new VenueAdapter(getActivity(), R.layout.row_venue, venues, null);

        bmsPreferences = new BMSPreferences(getActivity());
        selectedRegion = bmsPreferences.getSelectedRegion();




        // A zero latitude or longitude counts as having no fix, so with the provider on but no
        // coordinates the screen behaves as if GPS were off.
        if (Utils.isGpsProviderEnabled(getActivity()) && StaticValues.latitude != 0 && StaticValues.longitude != 0) {
            isGpsEnabled = true;
        }
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.fragment_venuelist);
            try
            {
                mGaInstance = GoogleAnalytics.getInstance(this);
                mGaTracker = mGaInstance.newTracker("UA-00000000-0");
            }catch(Exception e){}
            createView();

            // Without GPS, a saved location sort (0) is replaced by alphabetical (1) for this
            // screen, and the cover view is shown over the location option.
            sortOption=bmsPreferences.getSortOrderForVenueList();

            if(isGpsEnabled){
                cover.setVisibility(View.GONE);
            }else {
                cover.setVisibility(View.VISIBLE);
                if(sortOption==0)
                sortOption=1;
            }
            // The list was created empty earlier in this method, so this always starts a load.
            if (venues.size() == 0) {
                loadVenues();
            } else {

                venueAdapter = new VenueAdapter(getActivity(), R.layout.row_venue, venues, emptyView);
                listView.setAdapter(venueAdapter);
            }



            // Replaying the click on the alphabetical row sets the tick mark, the action bar icon
            // and the saved preference in the same way a user tap would.
            if(sortOption == 1){
                Logger.i("alphabeti", "oncreate******inside if");
                sortOnAlphabetically.performClick();
            }


            mGestureDetector = new GestureDetector(VenueListActivity.this, new ListViewGestureListener(getActivity(), searchPanel, seachBox, listView));

            // An open sort popup is closed on any touch of the list, and returning false lets the
            // ListView still handle scrolling and item clicks after the gesture detector has seen
            // the event.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                    if (toggleMenu) {
                        popUpMenu.setVisibility(View.GONE);
                        clickRightMenu();
                    }
                    mGestureDetector.onTouchEvent(paramMotionEvent);
                    return false;
                }
            });


            listView.setOnItemClickListener(this);
            seachBox.addTextChangedListener(this);
            seachBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                    boolean handled = false;
                    // Only the keyboard's search action is consumed, which just hides the
                    // keyboard; other actions return false and keep their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //hide virtual keypad
                        Utils.hideKeyboard(getActivity(), seachBox);

                        handled = true;

                    }
                    return handled;
                }
            });
                // The search panel starts hidden.
                searchPanel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the screen replaces the list with a generic error view.
            showError(StaticValues.ErrorType.OTHER_ERROR, null, null, listViewContainer);
        }
    }

    /**
     * Looks up every view that the rest of the activity uses, so it must run after setContentView
     * and before any handler or loadVenues touches those fields.
     */
    public void createView() {
        listViewContainer = (LinearLayout) findViewById(R.id.lytListView);
        popUpMenu = (RelativeLayout) findViewById(R.id.lytSortVenueMenu);
        searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);
        seachBox = (EditText) findViewById(R.id.edtSearchBox);
        seachBox.setHint(getString(R.string.search_venue_hint));
        emptyView = findViewById(R.id.emptyLayout);
        cover = findViewById(R.id.cover);
        selected1 = (ImageView) findViewById(R.id.selected1);
        selected2 = (ImageView) findViewById(R.id.selected2);
        CancelSearch = (Button) findViewById(R.id.btnCancel);
        CancelSearch.setOnClickListener(this);

        errorView = findViewById(R.id.errorLayout);
        // Passed to showError, so the reload button on an error view runs the same load again.
        reloadListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadVenues();
            }
        };


        listView = (ListView) findViewById(android.R.id.list);
        listView.setVisibility(View.VISIBLE);


        sortOnLocation = (RelativeLayout) findViewById(R.id.sort_location);
        sortOnAlphabetically = (RelativeLayout) findViewById(R.id.sort_alphabetically);

        sortOnLocation.setOnClickListener(this);
        sortOnAlphabetically.setOnClickListener(this);

        popUpMenu.setVisibility(View.GONE);

        actionBar = (BMSActionBar) findViewById(R.id.actionBar);
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setActionItemIcon(R.drawable.action_sort_on_location);
        actionBar.setActionBarTitle("Venues");
        actionBar.setOnActionItemClicklistener(this);
        actionBar.setDisplayHomeAsUpEnabled();
        // The running request is cancelled without interrupting it before going back, and
        // onSuccess then skips its work because isCancelled is true.
        actionBar.setOnHomeClicklistener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(venuelist_loader!=null)
                    venuelist_loader.cancel(false);

                Utils.hideKeyboard(getActivity(), seachBox);
                getActivity().onBackPressed();
            }
        });

    }

    /**
     * Hides any earlier error and asks for the venue list of the selected region; the request URL
     * depends on whether GPS location is enabled in preferences.
     */
    private void loadVenues() {
        errorView.setVisibility(View.GONE);

        listViewContainer.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        venuelist_loader = new LoadDataRequest(getActivity(), Urls.getVenueListUrl(selectedRegion, StaticValues.allMenuCodes, bmsPreferences.isGpsLocation()), new TransListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {

                    // A request cancelled by the home button delivers no data to the screen.
                    if (!venuelist_loader.isCancelled()) {
                        venues = new ArrayList<Venue>();
                        venues = DataServices.getVenues(jsonObject, selectedRegion, StaticValues.latitude,
                                StaticValues.longitude);
                        // Sorts by Venue's own compareTo first; the replayed sort click below then
                        // applies the order the user chose.
                        filterEvents(StaticValues.SortBy.NEARME);


                        if (venues == null)
                            venues = new ArrayList<Venue>();
                        System.out.println(venues.size()+"");
                        // A new adapter is made with the empty view because the list reference was
                        // replaced, so the old adapter no longer holds the rows shown.
                        venueAdapter = new VenueAdapter(getActivity(), R.layout.row_venue, venues, emptyView);
                        listView.setAdapter(venueAdapter);

                        // With GPS the saved order is applied; without it the location row gets a
                        // plain background and alphabetical order is forced whatever sortOption
                        // says.
                        if (isGpsEnabled) {
                            cover.setVisibility(View.GONE);
                            if (sortOption == 0) {
                                sortOnLocation.setBackgroundResource(R.drawable.popup_menu_cell_selector);
                                sortOnLocation.performClick();
                            } else {
                                sortOnAlphabetically.performClick();
                            }

                        }else {
                            cover.setVisibility(View.VISIBLE);
                            sortOnLocation.setBackgroundResource(R.color.list_background_color);
                            sortOnAlphabetically.performClick();
                        }



                        // An empty result shows the no-content error with a reload button and
                        // reports the request URL to Mint with error code "445".
                        if (venues.size() == 0) {
                            showError(StaticValues.ErrorType.NO_DATA_ERROR, getResources().getString(R.string.no_content_message),
                                    reloadListener, listViewContainer);


                            NetworkException netExp = new NetworkException("445");
                            Mint.logExceptionMap(Utils.getHashMap(Urls.getVenueListUrl(selectedRegion, StaticValues.allMenuCodes, bmsPreferences.isGpsLocation())), netExp);
                        }
                    }
                } catch (JSONException e) {
                    showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message),
                            reloadListener, listViewContainer);

                    NetworkException netExp = new NetworkException("447");
                    Mint.logExceptionMap(Utils.getHashMap(Urls.getVenueListUrl(selectedRegion, StaticValues.allMenuCodes, bmsPreferences.isGpsLocation())), netExp);
                    e.printStackTrace();
                } catch (Exception e) {
                    showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message),
                            reloadListener, listViewContainer);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(NetworkException ex) {
                // The error type and message come from the exception raised by the request.
                showError(ex.getErrorTypeCode(), ex.getMessage(), reloadListener, listViewContainer);

            }

            @Override
            public void onCancel() {

            }
        });
        venuelist_loader.execute();
    }

    /**
     * Sorts venues in place: NEARME uses Venue's compareTo and ALPHABETICALLY uses
     * SortByAlphabetically. A null list is replaced by an empty one and nothing is sorted, and any
     * other option leaves the order as it is.
     */
    private void filterEvents(StaticValues.SortBy option) {
        Logger.i("option", "option_value*******" + option);
        if (venues == null) {
            venues = new ArrayList<Venue>();
        } else {
            switch (option) {
                case NEARME:
                    Collections.sort(venues);
                    break;


                case ALPHABETICALLY:
                    Collections.sort(venues, new SortByAlphabetically());
                    break;


                default:
                    break;
            }

        }

    }




    @Override
    public void onClick(View v) {
        // Dispatches by view id, covering the action bar sort item, the reload button, both sort
        // rows and the search Cancel button.
        switch (v.getId()) {
            case R.id.rightMenu:
                try{
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("VenueList").setAction("ActionItemClick").setLabel("Sort").build());
                }catch(Exception e){}
                clickRightMenu();
                break;

            case R.id.reload:
                loadVenues();
                break;

            case R.id.sort_location: {
                // Tapping the location row does nothing at all without GPS, so the saved order
                // stays alphabetical.
                if(isGpsEnabled){
                    try{
                        mGaTracker.send(new HitBuilders.EventBuilder().setCategory("VenueList").setAction("ActionItemClick").setLabel("SortByLocation").build());
                    }catch(Exception e){}
                    sortOption=0;
                    bmsPreferences.setSortOrderForVenueList(sortOption);
                    showSelectedImage(sortOption);
                    popUpMenu.setVisibility(View.GONE);
                    actionBar.setActionItemIcon(R.drawable.action_sort_on_location);
                    filterEvents(StaticValues.SortBy.NEARME);
                    toggleMenu=false;
                    venueAdapter.notifyDataSetChanged();
                    // Scrolls back to the top, because the rows now appear in a different order.
                    listView.setSelection(0);
                }
            }
            break;
            case R.id.sort_alphabetically: {


                try{
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("VenueList").setAction("ActionItemClick").setLabel("SortByAlphabet").build());
                }catch(Exception e){}

                sortOption=1;
                bmsPreferences.setSortOrderForVenueList(sortOption);
                showSelectedImage(sortOption);
                popUpMenu.setVisibility(View.GONE);
                filterEvents(StaticValues.SortBy.ALPHABETICALLY);
                actionBar.setActionItemIcon(R.drawable.action_sort_on_alphabetical);
                toggleMenu=false;
                venueAdapter.notifyDataSetChanged();
                listView.setSelection(0);

            }
            break;
            // With an empty box Cancel closes the search panel and sorts again in the saved order;
            // with text it only clears the box, which fires onTextChanged and filters the adapter
            // with an empty string.
            case R.id.btnCancel:
                if(seachBox.getText().toString().length()==0){
                    seachBox.setText("");
                    Utils.hideKeyboard(getActivity(), seachBox);
                    seachBox.clearFocus();
                    searchPanel.setVisibility(View.GONE);
                    if(sortOption==0) {
                        filterEvents(StaticValues.SortBy.NEARME);
                        venueAdapter.notifyDataSetChanged();
                    }else{
                        filterEvents(StaticValues.SortBy.ALPHABETICALLY);
                        venueAdapter.notifyDataSetChanged();
                    }
                    actionBar.getRightMenuItem2().setBackgroundResource(R.drawable.action_item_drawable);

                }else
                seachBox.setText("");
                break;
        }
    }

    /**
     * Closes the search panel if it is open, then toggles the sort popup. The popup only opens
     * when at least one venue is loaded, so with an empty list a tap leaves toggleMenu false.
     */
    private void clickRightMenu(){

        if (searchOn || searchPanel.getVisibility() == View.VISIBLE) {
            seachBox.setText("");
            seachBox.clearFocus();
            Utils.hideKeyboard(getActivity(), seachBox);
            searchPanel.setVisibility(View.GONE);
        }
        actionBar.getRightMenuItem2().setBackgroundResource(R.drawable.action_item_drawable);
        if(toggleMenu) {
            actionBar.getRightMenuItem().setBackgroundResource(R.drawable.action_item_drawable);
            popUpMenu.setVisibility(View.GONE);
            toggleMenu = false;
        }else {
            if (venues.size() > 0) {
                popUpMenu.setVisibility(View.VISIBLE);
                actionBar.getRightMenuItem().setBackgroundResource(R.drawable.action_item_selected);
                toggleMenu = true;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        Utils.hideKeyboard(getActivity(), seachBox);
        // The item is taken from the adapter by position, so while a search filter is active the
        // venue comes from the filtered rows.
        Venue selected_venue = (Venue) adapter.getItemAtPosition(position);
        try{
            mGaTracker.send(new HitBuilders.EventBuilder().setCategory("VenueList").setAction("ItemClick").setLabel(selected_venue.getVenueCode()).build());
        }catch(Exception e){}


        Intent mapIntent = new Intent(getActivity(), VenueDetailMapActivity.class);
        // The whole Venue object is put in the intent under "VENUE", which requires Venue to be
        // Serializable or Parcelable.
        mapIntent.putExtra("VENUE", selected_venue);
        startActivity(mapIntent);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.w("called", "onTextChanged" + s);
        // Every change to the text, including clearing it, filters the adapter again with the full
        // current text.
        venueAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Orders venues by name, ignoring case, so "apollo" sorts before "Zenith" even though
     * lowercase letters come after uppercase ones in plain string order.
     */
    public class SortByAlphabetically implements Comparator<Venue> {
        @Override
        public int compare(Venue lhs, Venue rhs) {
            return lhs.getVenueName().compareToIgnoreCase(rhs.getVenueName());
        }
    }



    /**
     * Option 0 marks the location row and option 1 marks the alphabetical row; any other value
     * leaves both marks as they are.
     */
    private void showSelectedImage(int option) {

        switch (option) {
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
     * Orders venues by VenueTypeSequence in ascending order, for example 1 before 3. It returns
     * -1, 0 or 1 from direct comparisons rather than subtracting, so large values cannot overflow.
     */
    public class SortByVenueType implements Comparator<Venue> {
        @Override
        public int compare(Venue lhs, Venue rhs) {

            if (lhs.VenueTypeSequence < rhs.VenueTypeSequence) {
                return -1;
            } else if (lhs.VenueTypeSequence == rhs.VenueTypeSequence) {
                return 0;
            } else {
                return 1;
            }
        }
    }


}
