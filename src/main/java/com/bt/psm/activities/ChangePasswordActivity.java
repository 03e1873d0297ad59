/*
 * Lets a member change their password using three password fields, each with a toggle that shows
 * or hides its text, plus an action bar tick that submits. chnagePassword reads the fields and
 * isValidValues checks them. On success, a LoadDoTrans request is sent carrying the member id and
 * lsid from BMSPreferences. The listener saves the new password locally and closes the screen when
 * the server reports success, and otherwise shows the server's error text or a generic one.
 * onStart sends the same analytics dimensions as BrowserActivity under its own screen name.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.bt.psm.R;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {

	private ToggleButton oldPasswordButton, newPasswordButton,
			confirmPasswordButton;
	private EditText oldPassword, newPassword, confirmPassword;
	private BMSPreferences preferences;
	private LoadDoTrans transapi;
	private String strOldPassword, strNewPassword, strConfirmPassword;
	private BMSActionBar actionBar;
	private Context context;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Any exception while reporting, including a null tracker, is caught and ignored.
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn()?"1":"0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation()?"1":"0").build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0){
				mGaTracker.send(new HitBuilders.AppViewBuilder()
				.setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode())
				.build() );
			}
			mGaTracker.setScreenName("ChangePassword"); 
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screen slides in from the right, and onBackPressed plays the mirrored slide on exit.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		//Get An Instance of Analytics
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("YOUR_ANALYTICS_TRACKING_ID");
		} catch (Exception e) {
		}

		context = this;
		preferences = new BMSPreferences(context);
		oldPasswordButton = (ToggleButton) findViewById(R.id.oldPassword_bt);
		newPasswordButton = (ToggleButton) findViewById(R.id.newPassword_bt);
		confirmPasswordButton = (ToggleButton) findViewById(R.id.confirmPassword_bt);

		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirmPassword = (EditText) findViewById(R.id.confirmPassword);

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		oldPassword.requestFocus();
		actionBar.setActionItemIcon(R.drawable.right_tick);
		actionBar.setOnActionItemClicklistener(this);
		actionBar.setActionBarTitle("Change Password");
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		oldPasswordButton.setOnClickListener(this);
		newPasswordButton.setOnClickListener(this);
		confirmPasswordButton.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		// The action bar's tick item arrives under the rightMenu id and submits. Each toggle id
		// flips visibility for its paired field.
		switch (v.getId()) {
		case R.id.rightMenu:
			chnagePassword();
			break;
		case R.id.oldPassword_bt:
			checkClick(oldPasswordButton, oldPassword);
			break;

		case R.id.newPassword_bt:
			checkClick(newPasswordButton, newPassword);
			break;

		case R.id.confirmPassword_bt:
			checkClick(confirmPasswordButton, confirmPassword);
			break;

		default:
			break;
		}
	}

	private void chnagePassword() {
		strOldPassword = oldPassword.getText().toString();
		strNewPassword = newPassword.getText().toString();
		strConfirmPassword = confirmPassword.getText().toString();
		if (isValidValues()) {
			// The request is a fixed 13-entry positional array: entries 2 and 3 name the
			// operation, 4 and 5 hold the member id and lsid, and 7 and 8 hold the old and new
			// password. Every other entry is "" except entry 1, which is "0".
			String[] strArray = { "", "0", "SETPROFILE", "SETPASSWORD",
					preferences.getMember_id(), preferences.getMember_lsid(),
					"", strOldPassword, strNewPassword, "", "", "", "" };
			transapi = new LoadDoTrans(context, new TransListener() {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						JSONObject head_object = jsonObject
								.getJSONObject("BookMyShow");
						// blnSuccess is compared with the strings "true" and "false", and any
						// other value falls to the generic error alert. A missing key or a
						// response without the top-level object throws into the catch, which shows
						// a toast instead.
						if (head_object.get("blnSuccess").equals("true")) {
							// The password is saved locally only after the server confirms, so on
							// any failure the stored one stays the old value.
							preferences.setMember_password(strNewPassword);
							Utils.showToast(context,
									R.string.alert_password_success, true);
							onBackPressed();
						} else if (head_object.get("blnSuccess")
								.equals("false")) {
							String exception = "";
							// An empty or whitespace-only strException is replaced by a generic
							// message; otherwise the server's text is shown as is.
							if (head_object.getString("strException").trim()
									.length() == 0) {
								exception = "Something's not right here.\nPlease try again after a while. We appreciate your patience.";
							} else {
								exception = head_object
										.getString("strException");
							}
							Utils.showAlert(context, exception, "TicketHub");
						} else {
							Utils.showAlert(context, R.string.error_message,
									"TicketHub");
						}
					} catch (Exception e) {
						Utils.showToast(context, R.string.error_message, true);
					}

				}

				@Override
				public void onFailure(NetworkException networkExc) {
					// Network failures show the exception's message in an alert and leave the
					// fields as typed.
					Utils.showAlert(context, networkExc.getMessage());
				}

				@Override
				public void onCancel() {
				}
			});
			transapi.execute(strArray);
		}

	}

	private boolean isValidValues() {
		boolean isValueValid = false;
		// Fields are checked in the order old, new, confirm, and only the first one that is blank
		// after trimming raises an alert. For example, old "x" with new and confirm both empty
		// alerts only for the new password.
		if ((strOldPassword == null || strOldPassword.trim().length() == 0)
				|| (strConfirmPassword == null || strConfirmPassword.trim()
						.length() == 0)
				|| (strNewPassword == null || strNewPassword.trim().length() == 0)) {
			if (strOldPassword == null || strOldPassword.trim().length() == 0) {
				Utils.showAlert(context, R.string.alert_password, "Oops!!!");
			} else if (strNewPassword == null
					|| strNewPassword.trim().length() == 0) {
				Utils.showAlert(context, R.string.alert_new_password,
						"Oops!!!");
			} else if (strConfirmPassword == null
					|| strConfirmPassword.trim().length() == 0) {
				Utils.showAlert(context, R.string.alert_confirm_password,
						"Oops!!!");
			}
			return isValueValid;
		} else if (!strNewPassword.equals(strConfirmPassword)) {
			Utils.showToast(this,
					"The new and the confirm password don't match.", false);
		} else {
			isValueValid = true;
		}
		return isValueValid;
	}

	private void checkClick(ToggleButton toggleButton, EditText passwordText) {
		// A checked toggle shows the text plainly and an unchecked one masks it. Either way the
		// cursor is then placed after the last character, so typing continues at the end.
		if (toggleButton.isChecked()) {
			passwordText
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			passwordText.setSelection(passwordText.length());
		} else {
			passwordText
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			passwordText.setSelection(passwordText.length());
		}
	}

}
