/*
 * Shows one venue on a Google map and opens driving directions to it. onCreate reads the venue,
 * title and event type from the launching intent and styles the action bar. It then drops a marker
 * at the venue's parsed coordinates and frames the camera there. The action item's click handler
 * builds a Google Maps directions view intent from the start coordinates held in StaticValues and
 * the venueLatLng that onCreate stored. onStart sends Google Analytics screen hits using the
 * tracker that onCreate creates.
 */
package com.bt.psm.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bt.psm.R;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class VenueMapActivity extends FragmentActivity implements View.OnClickListener {
  /////////////////////////////////////////////////////////////////////////////////
  //                                     Variables
  /////////////////////////////////////////////////////////////////////////////////
 
    private GoogleMap	map;
    private Venue 		selectedVenue;
    private String 		title;
    private String 		eventType;
    /**
     * Venue position parsed in onCreate; onClick reads it again to choose between a coordinate
     * destination and a name destination. It stays null when no venue extra was passed.
     */
    private LatLng 		venueLatLng;
    private BMSActionBar 	actionBar;
    
    private GoogleAnalytics			mGaInstance;
    /**
     * Stays null if creating it threw; each use sits inside a try/catch, so analytics failures are
     * ignored.
     */
    private Tracker 				mGaTracker;
  /////////////////////////////////////////////////////////////////////////////////
  //                                     Overrides
  /////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onStart() {
    	
    	super.onStart();
    	
    	
    	// Sends up to four hits. Dimension 1 is "1" when logged in, else "0"; dimension 2 works
    	// the same way for GPS location. Dimension 3 carries the sub-region code, sent only when
    	// that code is non-empty. Last comes a plain screen view named VenueMap. Any exception,
    	// including one from a null tracker, is swallowed.
    	try{	
	    	// Set the screen name on the tracker
	    	mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0").build());
	    	mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());
	    	if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
	    		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
	    	mGaTracker.setScreenName("VenueMap");
	    	mGaTracker.send(new HitBuilders.AppViewBuilder().build());
    	}
    	catch (Exception e) {
		}
    	
    }
    
    
    protected void onCreate(Bundle savedInstanceState) {
    
        
        super.onCreate(savedInstanceState);
        
         // Slide-up entry; it is paired with the slide-down exit set in onBackPressed.
         overridePendingTransition(R.anim.slide_in_up, R.anim.hold);  
        
        setContentView(R.layout.activity_venue_map);
        
        try{
	        mGaInstance = GoogleAnalytics.getInstance(this);
		    mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
        }
		catch(Exception e){
			
		}
		

        // Getting selected venue object
        selectedVenue = (Venue) getIntent().getSerializableExtra("SELECTED_VENUE");
        // Title goes to the action bar; the event type string also picks the action bar colour
        // below.
        title		  = getIntent().getStringExtra("TITLE");
        eventType	  = getIntent().getStringExtra("EVENTTYPE");
 
        // Setting ActionBar
        actionBar 	  = (BMSActionBar) findViewById(R.id.actionBar);
        actionBar.setActionBarTitle(title);
        actionBar.setDisplayHomeAsUpEnabled();
        actionBar.setActionItemIcon(R.drawable.map_direction);
        actionBar.setOnActionItemClicklistener(this);
        actionBar.setActionBarColor(eventType);
        
        actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
        
        // Getting GoogleMap object from the fragment
        map 		  = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        
        if(selectedVenue != null){
        
        	// Coordinates arrive as strings, so "12.97" parses to 12.97; a non-numeric string
        	// makes Double.parseDouble throw NumberFormatException.
        	venueLatLng = new LatLng(Double.parseDouble(selectedVenue.getVenueLatitude()), Double.parseDouble(selectedVenue.getVenueLongitude()));
        	 // Adding the venue marker
            if (map != null) {
                map.addMarker(new MarkerOptions().position(venueLatLng)
                        .title(selectedVenue.getVenueName()).snippet(selectedVenue.getVenueAddress()));
            }
            
            
        }
            
        // Move the camera instantly to Venue location with a zoom of 17.
        if (map != null) {
        	
            // Jumps straight to zoom 17 on the venue, then animates out to zoom 14 over 2000 ms,
            // so the view starts close and pulls back.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(venueLatLng, 17));
            // Zoom in, animating the camera.
            map.animateCamera(CameraUpdateFactory.zoomTo(14), 2000, null);
        }
        
        
        
    }
    
    
    public void onBackPressed() {
    	
    	super.onBackPressed();
    	// Exit slides the screen down, mirroring the entry animation.
    	overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
    }
    
    
  /////////////////////////////////////////////////////////////////////////////////////////////////////
  //                        ActionBar Menu Implementation Overrides
  //////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.rightMenu:
			
			// Get directions using google maps with source as selected location from Location Preference
			// Destination as selected event venue location.
			try{
			
				mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("VenueMap")
							.setAction("ActionItemClick")
							.setLabel("Directions")
							.build()
				);
			
			}
			catch(Exception e){}
			 
			// A 0,0 pair in StaticValues means no start location is known, so the start address in
			// the directions URL is left empty.
			if(StaticValues.latitude == 0 && StaticValues.longitude == 0){
				
				// A venue coordinate of exactly 0 on either axis counts as missing, and the
				// destination falls back to the URL-encoded venue name. Otherwise 12.97,77.59
				// becomes the destination "12.97,77.59".
				if(venueLatLng.latitude != 0 && venueLatLng.longitude != 0){
					
					Intent intent = new Intent(Intent.ACTION_VIEW,
				            Uri.parse("http://maps.google.com/maps?saddr="+""+"&daddr="+ venueLatLng.latitude+","+venueLatLng.longitude));
				    startActivity(intent);
				}
				
				else{
					
					Intent intent = new Intent(Intent.ACTION_VIEW,
				            Uri.parse("http://maps.google.com/maps?saddr="+""+"&daddr="+ Uri.encode(selectedVenue.getVenueName())));
				    startActivity(intent);
					
				}
				
			}
			else{
				
				// Here the stored start point fills the source as "lat,lng"; the destination is
				// chosen by the same zero test as above.
				if(venueLatLng.latitude != 0 && venueLatLng.longitude != 0 ){
					
					Intent intent = new Intent(Intent.ACTION_VIEW,
				            Uri.parse("http://maps.google.com/maps?saddr="+StaticValues.latitude+","+StaticValues.longitude+"&daddr="+venueLatLng.latitude+","+venueLatLng.longitude));
				    startActivity(intent);
				}
				
				else{
					
					Intent intent = new Intent(Intent.ACTION_VIEW,
				            Uri.parse("http://maps.google.com/maps?saddr="+StaticValues.latitude+","+StaticValues.longitude+"&daddr="+ Uri.encode(selectedVenue.getVenueName())));
				    startActivity(intent);
					
				}

			}
			
			break;

		default:
			break;
		}
	}
}
