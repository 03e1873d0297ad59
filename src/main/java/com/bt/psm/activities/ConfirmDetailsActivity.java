/*
 * Collects and checks the customer's email and mobile number before a booking goes on to payment,
 * prefilling both fields from stored preferences. The proceed button and the keyboard's GO action
 * both lead to StartPaymentAction. On success it saves the values, sets
 * OrderSummaryActivity.updateValues and finishes. Back either runs the same path (first visit) or
 * asks whether to cancel the transaction, and confirming sends a cancel request through
 * LoadDoTrans and returns to MainTabActivity. Analytics hits go out on start and on clicks, and
 * every one is wrapped so that a failure is ignored. A worker thread animates the booking progress
 * bar from 60 to 70 while the screen opens.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ConfirmDetailsActivity extends  Activity implements
		View.OnClickListener {
	
	private RelativeLayout rootLayout;
	private EditText edtUserEmail,edtMobileNo;
	
	/**
	 * eventType styles the action bar and button and is forwarded to the terms browser; venueCode
	 * and transactionId identify the transaction that cancelTrans cancels.
	 */
	private String eventType,emailAddress,mobileNo, venueCode, transactionId;
	/**
	 * Read from the ISFIRSTTIME extra, defaulting to false. When true, back saves like proceed
	 * instead of offering cancellation, and the exit slides the other way.
	 */
	private boolean isFirstTime;
	private BMSActionBar actionBar;
	private BMSButton proceed;
	private BMSPreferences preferences;
	 private GoogleAnalytics mGaInstance;
	 private Tracker mGaTracker;
	
	 private TextView confirmNote,termsTv;
	 private ProgressBar bookingProgress;
	 /**
	  * Starting value of the progress bar; the worker thread in updateBookingProgress raises it by
	  * one per step until it reaches 70.
	  */
	 private int progressBarStatus = 60;
	
	@Override
		protected void onStart() {
				super.onStart();
		 	try{
		 		// Each hit reads a fresh BMSPreferences. If tracker creation failed in onCreate,
		 		// mGaTracker is null, and the resulting exception is swallowed here so the screen
		 		// still opens.
		 		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1,new BMSPreferences(ConfirmDetailsActivity.this).isLoggedIn()?"1":"0").build());
		 		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2,new BMSPreferences(ConfirmDetailsActivity.this).isGpsLocation()?"1":"0").build());
		 		
		 		// The sub-region dimension is only sent when the stored sub-region code is
		 		// non-empty.
		 		if(new BMSPreferences(ConfirmDetailsActivity.this).getSelectedRegion().getSubRegionCode().length()!=0)
		 		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,new BMSPreferences(ConfirmDetailsActivity.this).getSelectedRegion().getSubRegionCode()).build());
		 		mGaTracker.setScreenName("ConfirmDetails");
				mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		 	}
		 	catch(Exception e){}
			}
	/**
	 * Held in a field so the dialog's own button listener can dismiss it before cancelling.
	 */
	Dialog alert;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_details);
try {
			
			// Get the shared instance of the GoogleAnalytics object.
		    mGaInstance = GoogleAnalytics.getInstance(this);
			    
		    // Create a tracker using application's tracking ID.
		    mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
} catch (Exception e) {
		}
		preferences = new BMSPreferences(this);
		
		rootLayout = (RelativeLayout)findViewById(R.id.login_form);
		confirmNote = (TextView)findViewById(R.id.confirm_note);
		bookingProgress = (ProgressBar)findViewById(R.id.bookingProgress);
		
		// Started before the intent extras are read; it only needs bookingProgress to be found.
		updateBookingProgress();
		
		isFirstTime = getIntent().getBooleanExtra("ISFIRSTTIME", false);
		eventType = getIntent().getStringExtra("EVENTTYPE");
		venueCode = getIntent().getStringExtra("VENUECODE");
		transactionId = getIntent().getStringExtra("TRANSACTIONID");
		
		 proceed = (BMSButton)findViewById(R.id.btnProceed);
		edtUserEmail = (EditText) findViewById(R.id.edtEmail);
		// The mobile number is entered in the view whose id is edtPassword in this layout.
		edtMobileNo = (EditText) findViewById(R.id.edtPassword);
		
		proceed.setOnClickListener(this);
		proceed.setStyle(eventType);
		// Null stored values are shown as empty fields rather than the text "null".
		edtUserEmail.setText((preferences.getUserEmailAddress()==null)?"":preferences.getUserEmailAddress());
		edtMobileNo.setText((preferences.getUserMobileNo()==null)?"":preferences.getUserMobileNo());
		
		edtUserEmail.requestFocus();
		
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setDisplayHomeAsUpEnabled();
		
		actionBar.setActionBarTitle("Confirm your details");
		if(eventType!=null)
			actionBar.setActionBarColor(eventType);
		actionBar.setOnActionItemClicklistener(this);
		
		actionBar.setOnActionItemClicklistener(this);
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		edtMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				// Only the GO action submits; returning false for anything else leaves the default
				// editor handling in place.
				if(actionId==EditorInfo.IME_ACTION_GO){
					StartPaymentAction();
					return true;
				}
				return false;
			}
		});
		
		// Hide the note on small screens while the soft keyboard is shown
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    
		    @Override
		    public void onGlobalLayout() {
		        // The root view's height minus this layout's height approximates the space taken
		        // by the soft keyboard. For example, on a display under 800 px tall, root 780 and
		        // layout 500 give 280, which is over 100, so the note is hidden; displays 800 px
		        // or taller never change the note here.
		        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
		        if(getResources().getDisplayMetrics().heightPixels<800){
			        if (heightDiff > 100) { 
			        	confirmNote.setVisibility(View.GONE);
			        	 
			        }
			        else{
			        	confirmNote.setVisibility(View.VISIBLE);
			        }   
		        }
		    }
		});
		termsTv = (TextView)findViewById(R.id.txTerms);
		termsTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("LoginOptions").setAction("OptionsClick").setLabel("Terms").build());
				}catch(Exception e){}
				// Same terms screen as the rightMenu action item, titled and styled for the
				// current event type.
				Intent browserIntent = new Intent(ConfirmDetailsActivity.this,BrowserActivity.class);
				browserIntent.putExtra("TITLE", getString(R.string.terms_of_service));
				browserIntent.putExtra("URL", getString(R.string.terms_url));
				browserIntent.putExtra("EVENTTYPE", eventType);
				startActivity(browserIntent);
				
				}
		});
	}
	/**
	 * The Handler is created on the calling thread (the UI thread from onCreate), so setProgress
	 * runs there. Ten steps of 20 ms move the bar from 60 to 70 in about 200 ms. A posted update
	 * reads progressBarStatus when it runs, so it can show a later value than when it was posted.
	 */
	private void updateBookingProgress() {
		final Handler progressBarHandler = new Handler();
		 new Thread(new Runnable() {
			 
			    @Override
			    public void run() {
			       
			        while (progressBarStatus < 70) {
			 
			            try {
			                Thread.sleep(20);
			            } catch (InterruptedException e) {
			                e.printStackTrace();
			            }
			 
			            // Update the progress bar
			            progressBarHandler.post(new Runnable() {
			                @Override
			                public void run() {
			                	bookingProgress.setProgress(progressBarStatus);
			                }
			            });
			            progressBarStatus +=1;
			        }
			 
			    }
			 }).start();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Action bar item: logs the same terms event as termsTv and opens the same page.
		case R.id.rightMenu:{
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("LoginOptions").setAction("OptionsClick").setLabel("Terms").build());
			}catch(Exception e){}
			Intent browserIntent = new Intent(ConfirmDetailsActivity.this,BrowserActivity.class);
			browserIntent.putExtra("TITLE", getString(R.string.terms_of_service));
			browserIntent.putExtra("URL", getString(R.string.terms_url));
			browserIntent.putExtra("EVENTTYPE", eventType);
			startActivity(browserIntent);
		
			
			break;
		}
		case R.id.btnProceed:{
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("ConfirmDetails").setAction("Click").setLabel("Done").build());
			}catch(Exception e){}
			StartPaymentAction();
			break;
		}
		}
		
	}
	@Override
	public void onBackPressed() {
		
		// Not first time: offer cancellation, but only while the activity is not finishing, so no
		// dialog is attached to a closing window. Dismissing the dialog leaves the screen as it
		// is.
		if(!isFirstTime) {
			if (!ConfirmDetailsActivity.this.isFinishing()) { 
				alert = Utils.showAlertDialogWithButtons(ConfirmDetailsActivity.this, "Do you really want to cancel the transaction?", getResources().getString(R.string.app_name), new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						try{
							mGaTracker.send(new HitBuilders.EventBuilder().setCategory("ConfirmDetails").setAction("DialogClick").setLabel("CancelTrans").build());
						}catch(Exception e){}
					
						alert.dismiss();
						cancelTrans();
						
					}
				});}
		}
		else{
			// First time: back validates and saves exactly like proceed; if validation fails, the
			// screen stays open with the field error shown.
			StartPaymentAction();
		}
	}
	private void cancelTrans(){
		// Positional arguments for LoadDoTrans: venue, transaction, the CANCELTRANS action and a
		// user name, padded with empty strings to the fixed length the loader reads.
		String[] params={venueCode,transactionId,"CANCELTRANS","webuser","","","","","","","","",""};
		LoadDoTrans cancelTrans=new LoadDoTrans(ConfirmDetailsActivity.this, null, false);
        // The cancel request runs asynchronously; navigation below does not wait for its result.
        cancelTrans.execute(params);
     	
         Intent home_intent = new Intent(ConfirmDetailsActivity.this,
 				MainTabActivity.class);
 		// CLEAR_TOP brings an existing MainTabActivity forward and removes the activities stacked
 		// above it.
 		home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 		startActivity(home_intent);
 		finish();
 		// Called after finish so this exit uses the slide-down animation.
 		overridePendingTransition(R.anim.hold,R.anim.slide_out_down);
          	
    }
	
	private void StartPaymentAction(){
		// Checks run in order: empty email, empty mobile, mobile length, email format. The first
		// failure puts an error on its field and returns without saving anything.
		emailAddress = edtUserEmail.getText().toString();
		mobileNo = edtMobileNo.getText().toString();
		if(emailAddress.trim().length()==0){
			try{
				edtUserEmail.setError(getString(R.string.alert_email_address));
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		if(mobileNo.trim().length()==0){
			try{
				edtMobileNo.setError(getString(R.string.alert_mobile_no));
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		
		// The trimmed text must be exactly 10 characters; there is no digit check here, and the
		// untrimmed text is what gets stored.
		if(mobileNo.trim().length()!=10){
			try{
				edtMobileNo.setError(getString(R.string.alert_valid_mobile_no));
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		
		if(!Utils.checkEmailValidity(emailAddress)){
			try{
				edtUserEmail.setError(getString(R.string.alert_valid_email));
				
			}catch(Exception e){
				e.printStackTrace();
			}
			return;
		}
		
		preferences.setUserEmailAddress(emailAddress);
		preferences.setUserMobileNo(mobileNo);
		// A logged-in member whose stored member number is missing or not 10 characters gets the
		// just-entered number copied in.
		if(preferences.isLoggedIn() && (preferences.getMember_mobile_no()==null || preferences.getMember_mobile_no().trim().length()!=10))
			preferences.setMember_mobile_no(preferences.getUserMobileNo());
		
		// Set before finishing so it is in place when the previous screen resumes.
		OrderSummaryActivity.updateValues = true;
		finish();
		
		// The first visit exits sliding left-to-right; later visits slide right-to-left.
		if(isFirstTime==false){
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		 }else{
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		 }
		
	}

}
