/*
 * Hosts an in-app browser for event pages and turns links in the app's custom scheme into native
 * screens. onCreate and onNewIntent follow one path. They read the URL, title and referrer either
 * from a URI's query parameters or from intent extras, record the launch source in StaticValues
 * and Analytics, and pass the URL to setupWebView. setupWebView enables JavaScript and zoom, shows
 * JavaScript alerts and confirms as app dialogs, and installs MyWebViewClient, which shows a
 * loading dialog per page and routes custom-scheme links by their type parameter. onBackPressed
 * reads the shared StaticValues flags to return to a calling app's callback, reopen the main tab
 * screen, or go back normally.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class WebEventActivity extends Activity {
	/////////////////////////////////////////////////////////////////////////////////
	//                                Variables
	/////////////////////////////////////////////////////////////////////////////////

	private BMSActionBar 	actionBar;
	private String 			url;
	private Event 			selectedEvent;
	private WebView 		webView;
	private String 			activityTitle;
	/**
	 * Dialog now shown for a JavaScript alert or confirm; each button listener dismisses it before
	 * completing the JsResult.
	 */
	private Dialog 			jsAlert;
	/**
	 * Passed on to every screen launched from a custom-scheme link and used in analytics labels.
	 */
	private String 			referrer;
	private String			notificationId;
	/**
	 * Together with isFrom_App, decides in onBackPressed whether going back reopens
	 * MainTabActivity.
	 */
	private boolean			isFromInternalPush;
	private boolean 		isFrom_App;

	private GoogleAnalytics			mGaInstance;
	private Tracker 				mGaTracker;

	/////////////////////////////////////////////////////////////////////////////////
	//                                Overrides
	/////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onStart() {
		
		super.onStart();
		
		// Same hits as other screens, plus dimension 4 with the event code when an event is known.
		// onCreate has already set selectedEvent by the time onStart runs.
		try{
			// Set the screen name on the tracker
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			if(selectedEvent != null)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4, selectedEvent.getEventCode()).build());
			mGaTracker.setScreenName("WebEvent");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Logger.i("in", "WebEventActivity");
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  

		setContentView(R.layout.activity_browser_layout);
		
		try{
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}
		catch(Exception e){}
		
		// A data URI means a URL-scheme launch: every value comes from query parameters. The
		// callback URL is stored globally for onBackPressed to use.
		Uri data = getIntent().getData();
		
		if(data != null){
			
			url 				= 	data.getQueryParameter("eventurl");
			activityTitle		= 	data.getQueryParameter("title");
			referrer 			= 	data.getQueryParameter("ref");
			StaticValues.isFromURLScheme = true;
			StaticValues.callBackUrl = data.getQueryParameter("callbackurl");
			
			try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("URLSCHEME")
							.setAction("Open")
							.setLabel("REF-"+ referrer)
							.build());
			}
			catch (Exception e) {
			}
			
			
		}
		else{
		
			selectedEvent 		= 	(Event) getIntent().getSerializableExtra("SELECTED_EVENT");
			url 				= 	getIntent().getStringExtra("URL");
			activityTitle		= 	getIntent().getStringExtra("TITLE");
			referrer 			= 	getIntent().getStringExtra("REFERRER");
			notificationId		=	getIntent().getStringExtra("ID");
			isFrom_App			=	getIntent().getBooleanExtra("FROM_APP", false);
			
			// Only used here to choose the analytics category; unlike isFromInternalPush, it is
			// not kept in a field.
			boolean isFromPush 	= 	getIntent().getBooleanExtra("ISFROMPUSH", false);
			isFromInternalPush 	= 	getIntent().getBooleanExtra("ISFROMINTERNALPUSH", false);
			
			// Global flag; onBackPressed's default branch clears it.
			StaticValues.isFromInternalNotification = isFromInternalPush;
			
			if(isFromPush){
				
				try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("PushNotification")
							.setAction("Click")
							.setLabel("REF-"+ referrer)
							.build());
				}
				catch (Exception e) {
				}
				
			}
			else if(isFromInternalPush){
				
				try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("Notifications")
							.setAction("View")
							.setLabel("Notification-ID-" +notificationId)
							.build());
				}
				catch (Exception e) {
				}
			}
		}
		
		
		// Re-read after both branches, so a URL-scheme launch also picks up an event extra if the
		// intent carries one.
		selectedEvent 		= 	(Event) getIntent().getSerializableExtra("SELECTED_EVENT");
		
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setActionBarTitle(activityTitle);
		actionBar.setBackButtonVisibility(true);
		actionBar.setActionMenuVisible(false);

		actionBar.setOnHomeClicklistener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Colour is set only when an event is known; otherwise the action bar keeps its default.
		if(selectedEvent != null){
			actionBar.setActionBarColor(selectedEvent.getEventType());
		}
		// Webview
		webView = (WebView) findViewById(R.id.web_view);

		// Must run after findViewById, because setupWebView works on the webView field.
		setupWebView(url);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent below returns the new one; without it, the old
		// URI and extras would be read again.
		setIntent(intent);
		
		Uri data = getIntent().getData();
		
		if(data != null){
			
			url 				= 	data.getQueryParameter("eventurl");
			activityTitle		= 	data.getQueryParameter("title");
			referrer 			= 	data.getQueryParameter("ref");
			StaticValues.isFromURLScheme = true;
			StaticValues.callBackUrl = data.getQueryParameter("callbackurl");
			
			try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("URLSCHEME")
							.setAction("Open")
							.setLabel("REF-"+ referrer)
							.build());
			}
			catch (Exception e) {
			}
			
			
		}
		else{
		
			selectedEvent 		= 	(Event) getIntent().getSerializableExtra("SELECTED_EVENT");
			url 				= 	getIntent().getStringExtra("URL");
			activityTitle		= 	getIntent().getStringExtra("TITLE");
			referrer 			= 	getIntent().getStringExtra("REFERRER");
			notificationId		=	getIntent().getStringExtra("ID");
			Log.w("onNewIntent- Id - ", String.valueOf(notificationId));
			isFromInternalPush 	= 	getIntent().getBooleanExtra("ISFROMINTERNALPUSH", false);
			isFrom_App			=	getIntent().getBooleanExtra("FROM_APP", false);
			
			StaticValues.isFromInternalNotification = isFromInternalPush;
			
			boolean isFromPush 	= 	getIntent().getBooleanExtra("ISFROMPUSH", false);
			
			if(isFromPush){
				
				try{
						mGaTracker.send(new HitBuilders.EventBuilder().setCategory("PushNotification")
								.setAction("Click")
								.setLabel("REF-"+ referrer)
								.build());
				}
				catch (Exception e) {
				}
				
				
			}
			else if(isFromInternalPush){
				
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("Notifications")
						.setAction("View")
						.setLabel("Notification-ID-" +notificationId)
						.build());
			}
		}
		
		// Re-read as in onCreate, so a URI-launched intent can still carry an event extra.
		selectedEvent 		= 	(Event) getIntent().getSerializableExtra("SELECTED_EVENT");
		actionBar.setActionBarTitle(activityTitle);
		
		// Loads the new URL into the existing WebView and installs fresh listeners and clients on
		// it.
		setupWebView(url);
	}

	/////////////////////////////////////////////////////////////////////////////////
	//                                Utilities
	/////////////////////////////////////////////////////////////////////////////////
	private void setupWebView(String url){

		Logger.i("url", "url:" + url);

		webView.loadUrl(url);
		webView.requestFocus(View.FOCUS_DOWN);

		webView.getSettings().setBuiltInZoomControls(true);

		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					// If touched, focus the WebView element.
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false lets the WebView go on handling the touch; the listener only
				// adds focus on press and release.
				return false;
			}
		});

		webView.getSettings().setBuiltInZoomControls(true);

		WebSettings webSettings = webView.getSettings(); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		// setEnableSmoothTransition exists only from API 11, hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webSettings.setEnableSmoothTransition(true);
		
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url,
					final String message, final JsResult result) {

				// A finishing activity cannot show a dialog, so the alert is cancelled at once.
				// Returning true tells the WebView the client handles the alert, and page script
				// waits until confirm or cancel is called.
				if(!isFinishing()){

					jsAlert = Utils.showAlertWithListener(WebEventActivity.this,
							message,
							getResources().getString(R.string.app_name),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if(jsAlert != null && jsAlert.isShowing())
										jsAlert.dismiss();

									result.confirm();
								}
							});

				}
				else
					result.cancel();

				return true;
			}



			@Override
			public boolean onJsConfirm(WebView view, String url,
					final String message, final JsResult result) {

				if(!isFinishing()){

					// Ok confirms and Cancel cancels, so the page's confirm() returns true or
					// false; both buttons dismiss the dialog first.
					jsAlert = Utils.showConfirmAlertDialog(WebEventActivity.this,
							message,
							getResources().getString(R.string.app_name),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if(jsAlert != null && jsAlert.isShowing())
										jsAlert.dismiss();

									result.confirm();
								}
							},
							new View.OnClickListener() {

								@Override
								public void onClick(View lf) {

									if(jsAlert != null && jsAlert.isShowing())
										jsAlert.dismiss();

									result.cancel();
								}
							},
							"Ok",
							"Cancel");

				}
				else
					result.cancel();

				return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
			    super.onReceivedTitle(view, title);
			    
			    try{
				    // The page title is used only when no title was supplied; Html.fromHtml turns
				    // entities into text, so "A &amp; B" shows as "A & B".
				    if(activityTitle == null || activityTitle.trim().length() == 0){
				    	if(!TextUtils.isEmpty(title))
				    		actionBar.setActionBarTitle(Html.fromHtml(title).toString(), true);
				    }
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			}
			
		});
		
		webView.setWebViewClient(new MyWebViewClient(this));
	}
	
	
	public void onBack(View v){
		onBackPressed();
	}
	
	
	@Override
	public void onBackPressed() {
		
		// Taken only when a non-blank callback URL exists and the screen was opened by URL scheme.
		// It sends the caller a view intent made of the callback followed by a query with
		// bookingsuccess=n, then clears both flags so later back presses go the normal way.
		if( (!(StaticValues.callBackUrl == null || StaticValues.callBackUrl.trim().length() == 0) && StaticValues.isFromURLScheme) ){
			
			try{
			
				Uri url = Uri.parse(StaticValues.callBackUrl + "://?type=BMS_APP_REDIRECTION&bookingsuccess=n");
				
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, url);
				startActivity(intent);
				
				StaticValues.callBackUrl = null;
				StaticValues.isFromURLScheme = false;
				
			}
			catch (Exception e) {
				// If the callback cannot be opened, the flags are still cleared and back falls
				// through to normal behaviour.
				StaticValues.callBackUrl = null;
				StaticValues.isFromURLScheme = false;
				super.onBackPressed();
			}
		}
		else if( isFromInternalPush && !isFrom_App){
			// Opened from an internal notification but not from inside the app, so back goes to
			// MainTabActivity. CLEAR_TOP clears activities above an existing instance, and this
			// screen finishes.
			Intent intent = new Intent(this, MainTabActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		else{
			super.onBackPressed();
			// Clears the flag set in onCreate or onNewIntent once the user leaves normally.
			StaticValues.isFromInternalNotification = false;
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		
	}

	/////////////////////////////////////////////////////////////////////////////////////
	//                                Webview Client
	/////////////////////////////////////////////////////////////////////////////////////

	class MyWebViewClient extends WebViewClient implements DialogInterface.OnCancelListener{

		private Activity activity;
		/**
		 * Loading dialog; onPageStarted replaces it with a fresh one for each page.
		 */
		private Dialog dialog;

		MyWebViewClient(Activity activity){
			
			this.activity = activity;

			// This first dialog can be cancelled by an outside touch; the dialogs built in
			// onPageStarted cannot.
			dialog = new Dialog(activity, R.style.Theme_CustomPanel);
			dialog.setContentView(R.layout.loading_dialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {	

			// Returning true stops the WebView from loading the URL itself; false lets it proceed.
			boolean isAnyAction = true;

			// Lower-casing with Locale.US makes the custom-scheme check case-insensitive whatever
			// the device locale.
			if(url.startsWith("http://") || url.startsWith("https://") || (url.toLowerCase(Locale.US)).startsWith("bmsindiaapp://")){
				if ((url.toLowerCase(Locale.US)).startsWith("bmsindiaapp://")){
					
					// Halts the current load so the WebView does not try to open the custom-scheme
					// link.
					webView.stopLoading();
					
					Uri uri = Uri.parse(url);
					String type = uri.getQueryParameter("type");
					
					// Checking for different url scheme use cases
					if(type != null){
						// Event code and type come from the link, but a known selectedEvent
						// overrides both. For example, event_code=X in the link gives way to the
						// selected event's own code.
						if(type.equalsIgnoreCase("LAUNCH_PAYMENT_OPTIONS")){
							
							String transactionId = uri.getQueryParameter("transaction_id");
							String eventCode = uri.getQueryParameter("event_code");
							String eventType = uri.getQueryParameter("event_type");
							
							if(selectedEvent != null)
								eventCode = selectedEvent.getEventCode();
							
							if(selectedEvent != null)
								eventType = selectedEvent.getEventType();
							
							
							Intent intent = new Intent(WebEventActivity.this, OrderSummaryActivity.class);
							intent.putExtra("TRANSACTIONID", transactionId);
							intent.putExtra("EVENTCODE", eventCode);
							intent.putExtra("EVENTTYPE", eventType);
							intent.putExtra("REFERRER", referrer);
							startActivity(intent);
							return isAnyAction;
							
						}
						else if(type.equalsIgnoreCase("LAUNCH_EVENT_DETAILS")){
							
							String eventCode = uri.getQueryParameter("event_code");
							String eventType = uri.getQueryParameter("event_type");
							
							Intent intent = new Intent(WebEventActivity.this, EventDetailsFragmentActivity.class);
							intent.putExtra("SELECTED_EVENT_CODE", eventCode);
							intent.putExtra("SELECTED_EVENT_TYPE", eventType);
							intent.putExtra("REFERRER", referrer);
							startActivity(intent);
							return isAnyAction;
							
						}
						else if(type.equalsIgnoreCase("LAUNCH_SESSION_DETAILS")){
							
							// The whole URI is passed as data, so the target screen reads its own
							// query parameters.
							Intent intent = new Intent(WebEventActivity.this, DateTimeSelectionActivity.class);
							intent.setData(uri);
							intent.putExtra("REFERRER", referrer);
							startActivity(intent);
							return isAnyAction;
							
						}
						else if(type.equalsIgnoreCase("LAUNCH_CATEGORY_DETAILS")){
							
							Intent intent = new Intent(WebEventActivity.this, EventTimeSelectionActivity.class);
							intent.setData(uri);
							intent.putExtra("REFERRER", referrer);
							startActivity(intent);
							return isAnyAction;
							
						}
					}
				}
				else{
					// http and https links load inside this WebView, and the method then returns
					// false.
					view.loadUrl(url);
				}
				// Reached for http(s) links, and for custom-scheme links whose type is missing or
				// unknown; these return false with no screen opened.
				isAnyAction = false;

			}
			else{
				
				// Any other scheme is handed to the system as a view intent. If no app handles it,
				// ActivityNotFoundException is ignored, and the method still returns true.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try{
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
				}
			}

			return isAnyAction;
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try{
				// Any showing dialog is dismissed and a new one built, which is shown only while
				// the activity is not finishing. Exceptions are swallowed so a page start never
				// fails on the dialog.
				if(dialog.isShowing()){										
					try{
						dialog.dismiss();
					}catch(Exception ex){ex.printStackTrace();}
					dialog = new Dialog(activity, android.R.style.Theme_Panel);
					dialog = new Dialog(activity, R.style.Theme_CustomPanel);						
					dialog.setContentView(R.layout.loading_dialog);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);				
				}
				else{
					dialog = new Dialog(activity, R.style.Theme_CustomPanel);						
					dialog.setContentView(R.layout.loading_dialog);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
				}

				if(!WebEventActivity.this.isFinishing()){
					try {
						if(!dialog.isShowing()){
							try{dialog.show();}catch(Exception ex){}
						}

					} catch (Exception e) {						
						e.printStackTrace();
					}		
				}
				super.onPageStarted(view, url, favicon);
			}catch(Exception ex){}			
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				// Hides the spinner shown in onPageStarted once the page has loaded.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			try {
				// Also hides the spinner on a load error, so it does not stay on screen.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			
			// Every SSL error cancels the load; the page is not shown.
			handler.cancel();
			
		}

		@Override
		public void onCancel(DialogInterface dialog) {}

	}

}
