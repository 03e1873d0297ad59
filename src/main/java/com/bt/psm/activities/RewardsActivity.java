/*
 * Lets the user switch a payback card on or off and, when on, enter its number, which is kept in
 * BMSPreferences. onCreate restores the switch and field from the saved number. The switch
 * listener shows or hides the entry area along with the keyboard. Both the keyboard Done action
 * and Back go through performClickDone, which checks the length before saving and closing. onStart
 * reports the screen and three custom dimensions to Google Analytics.
 */
package com.bt.psm.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.ankri.views.Switch;

public class RewardsActivity extends BMSBaseActivity {

	private BMSActionBar actionBar;
	private Switch paybackSwitch;
	private BMSPreferences preferences;
	private RelativeLayout paybackCardLayout;
	private EditText paybackNo;
	private String paybackNumber;

	@Override
	public void onBackPressed() {

		// Leaving with the switch on goes through the same check as Done, so an invalid number
		// keeps the user on this screen with an alert instead of closing it.
		if (paybackSwitch.isChecked()) {
			performClickDone();
		} else {
			// Switch off means no card: the stored number is cleared to an empty string, so the
			// next onCreate restores the switch as unchecked.
			preferences.setPaybackNumber("");
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	protected void onStart() {
		super.onStart();
		// Custom dimension 1 is the logged-in flag and 2 the GPS flag, each sent as "1" or "0".
		// Dimension 3 carries the selected sub-region code and is skipped when that code is empty.
		// Any exception is swallowed, including one from a tracker left null in onCreate, so an
		// analytics failure does not stop onStart.
		try {
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									1,
									((new BMSPreferences(this).isLoggedIn()) ? "1"
											: "0")).build());
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									2,
									((new BMSPreferences(this).isGpsLocation()) ? "1"
											: "0")).build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0)
				mGaTracker
						.send(new HitBuilders.AppViewBuilder()
								.setCustomDimension(
										3,
										new BMSPreferences(this)
												.getSelectedRegion()
												.getSubRegionCode()).build());
			mGaTracker.setScreenName("Rewards");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewards);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// If tracker creation fails, mGaTracker stays null; the try blocks around each send then
		// catch the resulting exception.
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {

		}
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		paybackCardLayout = (RelativeLayout) findViewById(R.id.paybackCardLayout);
		paybackNo = (EditText) findViewById(R.id.paybackNo);

		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle(getString(R.string.rewards));
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		paybackNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// Only the IME Done action is consumed; returning false for other actions
						// leaves them to the default handling.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							performClickDone();
							handled = true;
						}
						return handled;
					}
				});

		preferences = new BMSPreferences(RewardsActivity.this);
		paybackSwitch = (Switch) findViewById(R.id.paybackSwitch);
		paybackSwitch.setTextColor(Color.WHITE);
		paybackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				Logger.i("payback", "payback_status:" + isChecked);

				showHidePaybackEditText(isChecked);

			}
		});

		// The stored number sets the initial state. A non-blank value checks the switch and
		// prefills the field; a blank one unchecks it and hides the entry area.
		paybackNumber = preferences.getPaybackNumber().trim();

		if (paybackNumber.length() > 0) {
			paybackSwitch.setChecked(true);
			paybackNo.setText(paybackNumber);
			paybackCardLayout.setVisibility(View.VISIBLE);
		} else {
			paybackSwitch.setChecked(false);
			paybackCardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the trimmed field. Empty gives "Please enter number.", and a length outside 10 to 16
	 * characters gives "Please enter valid number.". Otherwise the number is saved and the
	 * activity finishes. For example, "12345" (5 characters) is rejected, while a 13-character
	 * entry is saved.
	 */
	protected void performClickDone() {
		String paybackNumber = paybackNo.getText().toString().trim();

		if (paybackNumber.length() <= 0) {
			Utils.showAlert(RewardsActivity.this, "Please enter number.");
		} else if (paybackNumber.length() > 16
				|| paybackNumber.length() < 10) {
			Utils.showAlert(RewardsActivity.this, "Please enter valid number.");
		} else {
			preferences.setPaybackNumber(paybackNumber);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
		}
	}

	/**
	 * Unchecking hides the area but leaves the field text and the stored number alone; the stored
	 * number is only cleared in onBackPressed.
	 */
	protected void showHidePaybackEditText(boolean isChecked) {

		if (isChecked) {
			paybackCardLayout.setVisibility(View.VISIBLE);
			Utils.showKeyboard(RewardsActivity.this, paybackNo);
		} else {
			paybackCardLayout.setVisibility(View.GONE);
			Utils.hideKeyboard(RewardsActivity.this, paybackNo);

		}
	}

}
