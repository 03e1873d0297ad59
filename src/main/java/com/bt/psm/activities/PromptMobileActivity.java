/*
 * Asks for a mobile number to finish sign-up, then sends it with the name, email and password
 * passed in the intent as a "MOBSIGNIN" request. The Done button, the keyboard's Go action and the
 * action bar tick all lead to StartSignUpProcess, which validates the number before sending. On
 * success the returned user is stored in preferences and marked as logged in, and the isFromYou
 * and ISCOMINGFORQP flags decide where control goes next.
 */
package com.bt.psm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.User;
import com.bt.psm.datamodels.UserResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Class for for sign up page
 * 
 */

public class PromptMobileActivity extends BMSActivity implements View.OnClickListener {

	private BMSActionBar actionBar;
	private Context context;
	private EditText edtMobileNo;
	/**
	 * The first four come from intent extras; strMobileNo is read again from the field on each
	 * attempt.
	 */
	private String strFirstName, strLastName, strUserEmail, strPassword,
			strMobileNo;
	private BMSPreferences preferences;
	private Button btnDone;

	LoadDoTrans transapi;
	/**
	 * Both default to false; they pick the exit path after a successful sign-in.
	 */
	private boolean isFromYou = false,isComingForQP;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	// analytic

	@Override
	public void onStart() {
		// Sends the same login, GPS and sub-region dimensions as the other screens, then a screen
		// view; exceptions are caught and ignored.
		super.onStart();
		try {
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(1,
							new BMSPreferences(this).isLoggedIn() ? "1" : "0")
					.build());
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(2,
							new BMSPreferences(this).isGpsLocation() ? "1" : "0")
					.build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(this).getSelectedRegion()
										.getSubRegionCode()).build());
			}
			mGaTracker.setScreenName("PromptMobileNo");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_prompt_mobile);
		try {

			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");

		} catch (Exception e) {

		}
		context = this;
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing keys give false, and with no extras at all both flags stay false, so success
			// opens the home screen.
			isFromYou = bundle.getBoolean(
					com.bt.psm.utils.StaticValues.isFromYou, false);
			isComingForQP = bundle.getBoolean(
					"ISCOMINGFORQP", false);
		}
		Intent intent = getIntent();
		strFirstName = intent.getStringExtra("FirstName");
		strLastName = intent.getStringExtra("LastName");
		strUserEmail = intent.getStringExtra("EmailId");
		strPassword = intent.getStringExtra("Password");
		preferences = new BMSPreferences(this);
		actionBar =(BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setActionItemIcon(R.drawable.right_tick);
		// The tick icon leads to onClick, which handles rightMenu.
		actionBar.setOnActionItemClicklistener(this);
		edtMobileNo = (EditText) findViewById(R.id.edtMobile);
		edtMobileNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Go acts as a tap on Done; btnDone is assigned just below, before any key can
				// arrive.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					btnDone.performClick();
					return true;
				}
				return false;
			}
		});
		btnDone = ((Button) findViewById(R.id.btnDone));
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartSignUpProcess();
				
			}
		});
	}

	/**
	 * Checks the trimmed text: empty gives alert_mobile_no; a "00000" prefix or fewer than 10
	 * characters gives alert_valid_mobile_no. There is no upper limit. Example: "  9876543210 "
	 * trims to 10 characters and passes, but the untrimmed text is what gets sent.
	 */
	public void StartSignUpProcess() {

		strMobileNo = edtMobileNo.getText().toString();
		if (strMobileNo.trim().length() == 0) {
			Utils.showAlert(context, R.string.alert_mobile_no, "Oops!!!");
		} else if (strMobileNo.trim().length() > 0
				&& strMobileNo.trim().startsWith("00000")) {
			Utils.showAlert(context, R.string.alert_valid_mobile_no, "Oops!!!");
		} else if (strMobileNo.trim().length() > 0
				&& strMobileNo.trim().length() < 10) {
			Utils.showAlert(context, R.string.alert_valid_mobile_no, "Oops!!!");
		} else {
			// Thirteen positional parameters: the action "MOBSIGNIN" is third, the password ninth,
			// and the last one is a pipe-separated profile with email, names, mobile number, both
			// subscriptions set to Y, and device details appended.
			String[] params = {
					"",
					"0",
					"MOBSIGNIN",
					"",
					"0",
					"",
					"",
					"",
					strPassword,
					"",
					"",
					"",
					"|EMAIL=" + strUserEmail + "|FIRSTNAME=" + strFirstName
							+ "|LASTNAME=" + strLastName + "|MOBILENO="
							+ strMobileNo + "|EMAILSUBSCRIPTION=Y"
							+ "|MOBILESUBSCRIPTION=Y|"
							+ Utils.getDeviceDetailsString(context) };
			transapi = new LoadDoTrans(context, new TransListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onSuccess(JSONObject response) {
					try {
						JSONObject head_object = (JSONObject) response
								.getJSONObject("BookMyShow");
						String jsonString = head_object.toString();
						if (head_object.get("blnSuccess").equals("true")) {

							Gson gson = new Gson();
							UserResponse userResponse = gson
									.fromJson(jsonString, UserResponse.class);
							// Only the first user in the reply is used; every profile field is
							// copied into preferences before the user is marked as logged in.
							User user = userResponse.getUsers().get(0);
							preferences
									.setMember_email(user.getMember_email());
							preferences.setMember_id(user.getMember_id());
							preferences.setMember_lsid(user.getLs_id());
							preferences.setMember_name(user.getName());
							preferences
									.setMember_last_name(user.getLast_name());
							preferences.setMember_mobile_no(user
									.getMobile_no());
							preferences.setMember_fav(user.getFavorites());
							preferences.setIs_profile_complete(user.getIs_profile_complete().equalsIgnoreCase("Y"));
							preferences.setMember_profile_value(user
									.getProfile_value());
							preferences.setMember_sequence(user.getSequence());
							preferences.setMember_login_expiry(user.getExpiry());
							// The "Y"/other subscription flags become booleans, without regard to
							// case.
							preferences.setMember_email_subscribed(user
									.getEmail_subscription().equalsIgnoreCase(
											"Y") ? true : false);
							preferences.setMember_mobile_subscribed(user
									.getMobile_subscription().equalsIgnoreCase(
											"Y") ? true : false);
							preferences.setLoggedIn(true);
							preferences.setFirstTime(false);
							// From the profile screen the activity just closes; for the quick-pay
							// path it returns RESULT_OK to the caller; otherwise it opens
							// MainTabActivity in a new task and closes with a fade.
							if (isFromYou) {
								finish();
							} else if(isComingForQP){
								setResult(RESULT_OK);
								finish();
							}else{
								Intent home_intent = new Intent(context,
										MainTabActivity.class);
								home_intent
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(home_intent);
								finish();
								overridePendingTransition(R.anim.fade,
										R.anim.hold);
							}
							
						} else if (head_object.get("blnSuccess")
								.equals("false")) {
							Utils.showAlert(context,
									head_object.getString("strException"),
									getResources().getString(
											R.string.bookmyshow));
						}

						else {
							Utils.showAlert(context, R.string.error_message,
									getResources().getString(
											R.string.bookmyshow));
						}
					} catch (Exception e) {
						Utils.showAlert(
								context,
								getResources().getString(
										R.string.error_message),
								getResources().getString(
										R.string.bookmyshow));
					}

				}

				@Override
				public void onFailure(NetworkException ex) {
					Utils.showAlert(context, ex.getMessage(), getResources()
							.getString(R.string.bookmyshow));
				}
			});
			transapi.execute(params);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the rightMenu tick is handled; other views are ignored.
		switch (id) {
		case R.id.rightMenu:
			StartSignUpProcess();
			break;
		default:
			break;
		}

	}
}
