/*
 * Shows an event rating and review form as a dialog-styled activity and posts the user's hearts
 * and text to the server. onCreate reads the event from the intent and branches on the stored
 * fConnect login flag. Logged-in users trigger a CHKUSERREVIEW request, and only a non-zero server
 * code leads to showView, which inflates the layout and assigns every view field. Users who are
 * not logged in get a confirm dialog that can forward them to ReviewListActivity. Because the view
 * fields are null until showView runs, onClick and onWriteReviewClicked depend on it having run
 * first.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadPostData;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WriteReviewNotificationDialogActivity extends Activity implements OnClickListener{

	/**
	 * Score sent to the server, set in steps of 20 per heart: heart n fills hearts 1 to n and
	 * stores n times 20, so the third heart gives 60. It stays 0 until a heart is tapped.
	 */
	int rating = 0;	
	TextView rateMessageDialog;
	RelativeLayout relativeWriteReview;
	Button btnWriteReview,btnBackReview;
	EditText edtReview;
	Button btnCloseReview;
	ImageButton dialogRatingHeart1,dialogRatingHeart2,dialogRatingHeart3,dialogRatingHeart4,dialogRatingHeart5;
	Button btnSubmitReview;
	ViewFlipper viewFlipperRateReview;
	/**
	 * Set to true only when the CHKUSERREVIEW reply reports an existing review for this email and
	 * event.
	 */
	protected boolean isUserRated;
	BMSPreferences preferences;
	Dialog customDialogFConnect;
	
	Event selected_event;
	Button btnDoneRating, btnCloseRating;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fade style and the no-dismiss-on-outside-touch flag are applied to the window before
		// the content is built, so a stray tap outside the dialog cannot close the form.
		getWindow().getAttributes().windowAnimations = R.style.DialogFadeIn;
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		
		try
		{
			// If the extra is absent, selected_event is null and the request builders throw inside
			// their own try blocks, which only log the exception.
			selected_event = (Event) getIntent().getSerializableExtra("SELECTED_EVENT");
			preferences = new BMSPreferences(WriteReviewNotificationDialogActivity.this);
			/** 
			 * If the user is logged in with fConnect, check whether the user has already rated this event,
			 * otherwise ask the user to log in
			 * */
			if(preferences.is_f_connect_login()){
				checkUserReview();
			}
			else
			{
				/** 
				 * User didn't login to fConnect
				 * */
				showDialogFConnect();

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the views wired in showView report here, so each case assumes that layout is inflated.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackReviewDialog:
			// The left-in and right-out slide reverses the forward animation set in
			// onWriteReviewClicked, taking the flipper back to the hearts page.
			viewFlipperRateReview.setInAnimation(this, R.anim.slide_in_left);
			viewFlipperRateReview.setOutAnimation(this, R.anim.slide_out_right);
			btnBackReview.setVisibility(View.GONE);
			viewFlipperRateReview.showPrevious();
			break;
		case R.id.btnCloseDialogReview:
			finish();
			break;
		case R.id.ratingHeart1:
			// Each heart case redraws all five hearts rather than only the changed one, so tapping
			// a lower heart after a higher one clears the hearts above it.
			dialogRatingHeart1.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart2.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			dialogRatingHeart3.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			dialogRatingHeart4.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			dialogRatingHeart5.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			rateMessageDialog.setText("faltu");
			rating = 20;
			break;
		case R.id.ratingHeart2:
			dialogRatingHeart1.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart2.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart3.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			dialogRatingHeart4.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			dialogRatingHeart5.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			rateMessageDialog.setText("timepass!");
			rating = 40;		
			break;
		case R.id.ratingHeart3:
			dialogRatingHeart1.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart2.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart3.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart4.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			dialogRatingHeart5.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			rateMessageDialog.setText("cool!");
			rating = 60;	
			break;
		case R.id.ratingHeart4:
			dialogRatingHeart1.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart2.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart3.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart4.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart5.setImageDrawable(getResources().getDrawable(R.drawable.blank_heart));
			rateMessageDialog.setText("loved it!");
			rating = 80;	
			break;
		case R.id.ratingHeart5:
			dialogRatingHeart1.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart2.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart3.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart4.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			dialogRatingHeart5.setImageDrawable(getResources().getDrawable(R.drawable.heart_full));
			rateMessageDialog.setText("omg omg omg! epic!");
			rating = 100;
			
			break;
		// The row and the button both call onWriteReviewClicked, so either can open the text page.
		case R.id.rlWriteReview:
			onWriteReviewClicked();
			break;
		case R.id.btnWriteReview:
			onWriteReviewClicked();
			break;
		case R.id.btnSubmitReview:
			// Only 50 to 2500 characters are posted. Longer text is not sent and an alert is
			// shown.
			if(edtReview.getText().length()==0) {
				Utils.showAlert(this,"Please enter a short response as a review.");
			} else if(edtReview.getText().length()<50) {
				Utils.showAlert(this,"Please enter atleast 50 characters for the review.");
			} else if(edtReview.getText().length()>=50 && edtReview.getText().length()<=2500) {
				INSREVIEWPost(String.valueOf(rating));
			} else {
				Utils.showAlert(this,"Please enter at most 2500 characters for the review.");
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sends the review as an INSREVIEW command. The fields go into a map, which is serialized to
	 * one JSON string and paired with the "data" key, while "cmd" carries the command name.
	 * reviewId is sent empty, and the member fields come from stored preferences.
	 */
	private void INSREVIEWPost(String strRating)
	{
		LoadPostData socialActionData;
		try {
			Map<String, String> data = new HashMap<String, String>();
			data.put("eventCode", selected_event.getEventCode());
			data.put("reviewTitle", selected_event.getEventName());
			data.put("reviewText", edtReview.getText().toString());
			data.put("userName", new BMSPreferences(this).getMember_name());
			data.put("userId", new BMSPreferences(this).getMember_id());
			data.put("email", new BMSPreferences(this).getMember_email());
			data.put("fbId", new BMSPreferences(this).getMember_fb_id());
			data.put("reviewId", "");
			data.put("eventRating", strRating);
			String[] keys = {"cmd","data"};
			String[] values = {
					"INSREVIEW",Utils.getJSONString(data)};
			socialActionData = new LoadPostData(this, keys, new TransListener() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						JSONObject head_object = response.getJSONObject("error");
						// get returns an Object, so this matches only when the parsed code is an
						// Integer zero. Any other code leaves the form open and shows nothing.
						if(head_object.get("code").equals(0))
						{
							// The server's own text is toasted before the dialog closes.
							Utils.showToast(WriteReviewNotificationDialogActivity.this,head_object.get("text").toString(),true);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(NetworkException ex) {
					ex.printStackTrace();
					// A network failure keeps the activity and the typed text, so the user can
					// press submit again.
					Utils.showAlert(WriteReviewNotificationDialogActivity.this,"Unable to submit your review. Please try again.");
				}

				@Override
				public void onCancel() {
					
				}
			},true);
			
			socialActionData.execute(values);
		} catch (Exception e) {
			Logger.i("Ratings&Reviews","Error"+e.getMessage());
		}
	}
	
	/**
	 * Builds a two-button confirm dialog. The "fConnect" button hands off to ReviewListActivity
	 * and closes this activity. The "cancel" button only dismisses the dialog, which leaves this
	 * activity open without any layout of its own.
	 */
	public void showDialogFConnect()
	{
		customDialogFConnect = Utils.showConfirmAlertDialog(this, "Login with your facebook account to continue rating.", "Need fConnect", new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialogFConnect.dismiss();
				Intent reviewIntent=new Intent(WriteReviewNotificationDialogActivity.this,ReviewListActivity.class);
				// The extras tell the review list that it was opened from a notification, which
				// event it concerns and the "UR" type.
				reviewIntent.putExtra("ISFROMNOTIFICATION", true);
				reviewIntent.putExtra("SELECTED_EVENT", selected_event);
				reviewIntent.putExtra("TYPE", "UR");
				startActivity(reviewIntent);
				finish();
			}
		},new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				customDialogFConnect.dismiss();
			}
		},"fConnect","cancel");
	}
	
	/**
	 * Show Review UI
	 * */

	public void showView() {
		
		// Every view field used by onClick is assigned below this line, so nothing may touch those
		// fields before this method runs.
		setContentView(R.layout.dialog_rate_review);
		
		// The event is read from the intent again. The title is set only when it is non-null, so a
		// missing event leaves the title as the layout defines it.
		selected_event = (Event) getIntent().getSerializableExtra("SELECTED_EVENT");
		Typeface typeface = Typeface.createFromAsset(getAssets(), "maven_pro_regular.ttf");
		TextView movieNameReview = (TextView) findViewById(R.id.movieNameReview);
		if(selected_event != null){
			movieNameReview.setText(selected_event.getEventName());
			movieNameReview.setTypeface(typeface);
		}
		Typeface face = Typeface.createFromAsset(getAssets(), "pacifico.ttf");
		rateMessageDialog = (TextView) findViewById(R.id.rateMessage);
		rateMessageDialog.setTypeface(face);
		dialogRatingHeart1 = (ImageButton) findViewById(R.id.ratingHeart1);
		dialogRatingHeart1.setOnClickListener(this);
		dialogRatingHeart2 = (ImageButton) findViewById(R.id.ratingHeart2);
		dialogRatingHeart2.setOnClickListener(this);
		dialogRatingHeart3 = (ImageButton) findViewById(R.id.ratingHeart3);
		dialogRatingHeart3.setOnClickListener(this);
		dialogRatingHeart4 = (ImageButton) findViewById(R.id.ratingHeart4);
		dialogRatingHeart4.setOnClickListener(this);
		dialogRatingHeart5 = (ImageButton) findViewById(R.id.ratingHeart5);
		dialogRatingHeart5.setOnClickListener(this);
		relativeWriteReview = (RelativeLayout)findViewById(R.id.rlWriteReview);
		relativeWriteReview.setOnClickListener(this);
		btnWriteReview = (Button)findViewById(R.id.btnWriteReview);
		btnWriteReview.setOnClickListener(this);
		btnBackReview = (Button)findViewById(R.id.btnBackReviewDialog);
		btnBackReview.setOnClickListener(this);
		// The back button stays hidden on the hearts page and is shown only after the flipper
		// moves forward.
		btnBackReview.setVisibility(View.GONE);
		// No listener is attached to the text box, because its text is read only when submit is
		// pressed.
		edtReview = (EditText)findViewById(R.id.editTextWriteReviewDialog);
		btnCloseReview = (Button)findViewById(R.id.btnCloseDialogReview);
		btnCloseReview.setOnClickListener(this);
		btnSubmitReview = (Button)findViewById(R.id.btnSubmitReview);
		btnSubmitReview.setOnClickListener(this);
		viewFlipperRateReview = (ViewFlipper) findViewById(R.id.viewFlipperRateReview);
		
		
	}
	/**
	 * Checks whether the logged in user has already rated the event.
	 * If already rated, an "already rated" message is shown, otherwise the rating UI is shown.
	 * <br/>
	 * <p>CHKUSERREVIEW is used to check the user's existing review on the server.</p>
	 * */
	public void checkUserReview() {

		// Sends the user's email and the event code. Here code 0 means a review already exists, so
		// an alert is shown and the form is never inflated. Any other code calls showView.
		try {
			LoadPostData socialActionData;			
			Map<String, String> data = new HashMap<String, String>();
			data.put("email", preferences.getMember_email());
			data.put("eventCode", selected_event.getEventCode());
			/** CHKUSERREVIEW
			 * 
			 * email 		User's email
			 * eventCode	EventCode
			 * */
			String[] keys = { "cmd", "data" };
			String[] values = { "CHKUSERREVIEW", Utils.getJSONString(data) };

			// The final false argument differs from the true passed for INSREVIEW.
			socialActionData = new LoadPostData(this, keys,
					new TransListener() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								JSONObject head_object = response.getJSONObject("error");
								if(head_object.get("code").equals(0))
								{
									isUserRated = true;
									// The activity is not finished on this path, so the alert is
									// shown over an activity that has no content view set.
									Utils.showAlert(WriteReviewNotificationDialogActivity.this,
											"Already rated this movie");
									Log.i("isUserRated??????????????????????", ""+ isUserRated);
								} else {
									showView();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}	
						}

						@Override
						public void onFailure(NetworkException ex) {
							ex.printStackTrace();
							Utils.showToast(WriteReviewNotificationDialogActivity.this,"Unable to check your review. Please try again.",true);
							// Failure to check closes the activity, unlike a failed submit, which
							// leaves the form open.
							finish();
						}

						@Override
						public void onCancel() {

						}
					}, false);

			socialActionData.execute(values);
		} catch (Exception e) {
			Logger.i("Ratings&Reviews", "Error" + e.getMessage());
		}
	}	
	/** If User has rated the show and clicks on the review button
	 */
	public void onWriteReviewClicked() 
	{
		// Every heart tap replaces the message text, so while it still reads "how was it?" the
		// text page is withheld and only a toast is shown.
		if(rateMessageDialog.getText().equals("how was it?"))
		{
			Toast.makeText(getApplicationContext(), "Please rate the movie...",Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The forward slide uses right-in and left-out, mirrored by the back button case in
			// onClick.
			viewFlipperRateReview.setInAnimation(this, R.anim.slide_in_right);
			viewFlipperRateReview.setOutAnimation(this, R.anim.slide_out_left);
			btnBackReview.setVisibility(View.VISIBLE);
			viewFlipperRateReview.showNext();	
		}
	}
}
