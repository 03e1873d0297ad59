/*
 * Shows HTML notes passed in the intent inside a WebView, under an action bar titled "Notes".
 * onCreate wraps the "INFONOTES" fragment in a styled HTML page and loads it relative to the app's
 * assets. onStart sends screen-view analytics, and back navigation uses a slide transition.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bt.psm.R;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class OrderInfoActivity extends Activity {

	private WebView webView;
	private String infoContent;
	private BMSActionBar actionBar;
	private String mimeType = "text/html";
	private String encoding = "UTF-8";

    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;


	@Override
	public void onStart() {
		super.onStart();
        // Analytics failures, including a tracker that was never created, are swallowed.
        try {
        mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(1,  new BMSPreferences(this).isLoggedIn() ? "1" : "0")
        .build());
        mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(2,  new BMSPreferences(this).isGpsLocation() ? "1" : "0")
        .build());
        if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0) mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(3,  new BMSPreferences(this).getSelectedRegion().getSubRegionCode())
        .build());
        mGaTracker.setScreenName("OrderInfo");
        mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {};
    }

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		
		setContentView(R.layout.activity_browser_layout);
		Logger.i("in", "OrderInfoActivity");

        try {
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception e) {};
		
        webView = (WebView) findViewById(R.id.web_view);
        // getExtras() must be non-null, so the launching intent has to carry extras.
        infoContent = getIntent().getExtras().getString("INFONOTES");

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle("Notes");

		String eventType = getIntent().getStringExtra("EVENTTYPE");
		if (eventType != null) actionBar.setActionBarColor(eventType);
		
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            onBackPressed();
			}
		});		
		
		// Wraps the fragment in a page with a 320px-wide viewport, light grey background and a
		// font loaded from the assets folder.
		infoContent = "<html><head><meta name='viewport' content='width=320px'/><style type='text/css'>" +
					  "@font-face { font-family: 'roboto'; src: url('file:///android_asset/roboto_light.otf')}" +
					  " body { font-family: 'roboto'; background-color:#f1f1f1;color:#555555;padding: 5pt 5pt;}" +
					  "</style></head><body>" + infoContent + "</body></html>";
		
		// The base URL lets the relative asset font path resolve. No history URL is given.
		webView.loadDataWithBaseURL("file:///android_asset/", infoContent, mimeType, encoding, null);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
}
