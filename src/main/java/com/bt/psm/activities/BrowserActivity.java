/*
 * Shows a web page in a full-screen WebView, taking the URL, title and optional event type from
 * the launching intent's extras. onCreate sets up analytics and the action bar, then setupWebView
 * starts the load and installs two clients. The chrome client turns JavaScript alert and confirm
 * calls into app dialogs. MyWebViewClient shows a loading dialog from page start to finish, sends
 * mailto links to an email chooser and cancels the load on SSL errors. onStart reports the screen
 * view through the tracker created in onCreate.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bt.psm.R;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BrowserActivity extends Activity{

	private WebView webView;
	private BMSActionBar actionBar;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Custom dimensions 1 and 2 carry "1" or "0" for the logged-in and GPS-location flags.
			// Dimension 3 is sent only when the selected region has a non-empty sub-region code.
			// Any exception is caught and ignored, including a null tracker when creation failed
			// in onCreate.
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn()?"1":"0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation()?"1":"0").build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0){
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build() );
			}
			mGaTracker.setScreenName("BrowserScreen");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
		setContentView(R.layout.activity_browser_layout);

		//Get An Instance of Analytics
		try {
			// If tracker creation throws, mGaTracker stays null, and every later send in onStart
			// lands in that method's catch.
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("YOUR_ANALYTICS_TRACKING_ID");
		} catch (Exception e) {
		}

		// The extras bundle must be present. A missing key gives null from getString, and a null
		// eventType leaves the action bar colour unchanged.
		Bundle bundel = getIntent().getExtras();
		String url    = bundel.getString("URL");
		String title  = bundel.getString("TITLE");
		String eventType  = bundel.getString("EVENTTYPE");

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setActionBarTitle(title);
		actionBar.setBackButtonVisibility(true);
		actionBar.setActionMenuVisible(false);
		
		if(eventType!=null)
		{
			actionBar.setActionBarColor(eventType);
		}
		
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		webView = (WebView)findViewById(R.id.web_view);
		setupWebView(url);		
	}
	
	/**
	 * Holds the last dialog opened for a JavaScript alert or confirm so that its button listeners
	 * can dismiss it.
	 */
	private Dialog jsAlert;

	private void setupWebView(String url){

		Logger.i("url", "url:"+url);
		webView.loadUrl(url);
		webView.getSettings().setBuiltInZoomControls(true);

		WebSettings settings = webView.getSettings();
		// JavaScript is enabled so page scripts run, which is what makes the onJsAlert and
		// onJsConfirm handlers below reachable.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// setEnableSmoothTransition exists only from API level 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setEnableSmoothTransition(true);
		}

        webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// While the activity is finishing, no dialog is shown and the script call is
				// cancelled. Returning true tells WebView the app handles the dialog, so WebView
				// shows none of its own and the script waits until confirm or cancel is called on
				// result.
				if (!isFinishing())
					jsAlert = Utils.showAlertWithListener(BrowserActivity.this,
							message, getResources().getString(R.string.app_name),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (jsAlert != null && jsAlert.isShowing()) {
										jsAlert.dismiss();
									}
									result.confirm();
								}
							});
				else
					result.cancel();

				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				if (!isFinishing()) {
					// The first listener confirms, so the script's confirm() returns true, and the
					// second cancels, so it returns false. Each listener first dismisses the
					// dialog if it is still showing.
					jsAlert = Utils.showConfirmAlertDialog(BrowserActivity.this,
							message, getResources().getString(R.string.app_name),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (jsAlert != null && jsAlert.isShowing()) {
										jsAlert.dismiss();
									}
									result.confirm();

								}

							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (jsAlert != null && jsAlert.isShowing()) {
										jsAlert.dismiss();
									}
									result.cancel();

								}
							}, "Ok", "Cancel");
				} else {
					result.cancel();
				}
				return true;
			}
		});

        webView.setWebViewClient(new MyWebViewClient(this));
	}
	
	public void onBack(View v){
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse of the slide-in-up used in onCreate, so the page slides down as it
		// closes.
		overridePendingTransition(R.anim.hold,R.anim.slide_out_down);
	}

	/**
	 * Holds one loading dialog at a time. Each page start replaces it with a fresh one, and it is
	 * dismissed on page finish, on a load error or on a mailto link.
	 */
	class MyWebViewClient extends WebViewClient implements DialogInterface.OnCancelListener{

		private Dialog dialog;
		private Activity activity;

		MyWebViewClient(Activity activity){
			this.activity = activity;
			dialog = new Dialog(activity, R.style.Theme_CustomPanel);
			dialog.setContentView(R.layout.loading_dialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("mailto:")){
				if(dialog.isShowing()){
					try{
						dialog.dismiss();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				view.stopLoading();
				String mailLink = url.replace("mailto:", "").replace("%40", "@");
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:"+mailLink));
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}else{
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try{
				// A new dialog replaces the old one whether or not the old one was showing. Unlike
				// the constructor's dialog, this one ignores touches outside it but can still be
				// cancelled with back.
				if(dialog.isShowing()){
					try{
						dialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
					dialog = new Dialog(activity, android.R.style.Theme_Panel);
					dialog = new Dialog(activity, R.style.Theme_CustomPanel);
					dialog.setContentView(R.layout.loading_dialog);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
				}else{
					dialog = new Dialog(activity, R.style.Theme_CustomPanel);
					dialog.setContentView(R.layout.loading_dialog);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
				}
				// The dialog is shown only while the activity is not finishing, and a failure to
				// show it is ignored.
				if (!isFinishing() && !dialog.isShowing()) {
					
					try{
						dialog.show();
					}catch(Exception e){

					}

				}
				super.onPageStarted(view, url, favicon);
			}catch(Exception e){

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			try{
				// Closes the loading dialog when the page finishes, ignoring any exception from
				// dismiss.
				if(dialog.isShowing())
				{	
					dialog.dismiss();

				}

			}
			catch(Exception e)
			{

			}	
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {			

			try{
				// On a load error the loading dialog is closed and nothing else is shown to the
				// user.
				if(dialog.isShowing())
				{	
					dialog.dismiss();
				}
			}
			catch(Exception e)
			{

			}
			
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL certificate error cancels the load, so the page is not displayed.
			handler.cancel();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	}
}
