/*
 * Builds a payment form from the pay option passed in the intent, checks what the user types, then
 * either redeems a gift voucher or hands the booking on to web payment. onCreate reads the
 * BOOKINGINFO, PAYOPTION and EVENTTYPE extras, and populateView turns each field of the pay option
 * into an EditText tagged with its field definition. A tap on pay runs validateTextFields, which
 * adds "param=value|" pairs to the pay option's pay type. It then sends pay code "gv" to
 * applyGiftVoucher with the first field's text, and any other code to WebPaymentActivity. A
 * background thread moves the booking progress bar from 65 to 80, and onStart sends screen
 * analytics.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.ApplyOfferResponse;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.Discount;
import com.bt.psm.datamodels.OrderSummary;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.datamodels.TextField;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class for for payment form activity page
 * 
 */

public class PaymentFormActivity extends Activity implements View.OnClickListener {

	/**
	 * Set to this in onCreate so the anonymous listeners below, where this means the listener, can
	 * still reach the activity.
	 */
	private Context context;
	private BMSButton action_pay_now;
	private BMSActionBar actionBar;
	private LinearLayout container;
	private LinearLayout.LayoutParams lytParams;
	/**
	 * Holds one EditText per pay option field, in the option's order, hidden ones included; each
	 * carries its TextField as a tag, which validateTextFields reads back.
	 */
	private ArrayList<EditText> arlFields;
	private PayOption payOption;
	private BookingInfo bookingInfo;
	private Dialog alert;
	private LoadDoTrans applyGVRequest;
	private ProgressBar bookingProgress;
	/**
	 * Starts at 65 and is raised to 80 by the thread in updateBookingProgress, while main-thread
	 * posts read it to draw the bar.
	 */
	private int progressBarStatus = 65;
	private String currEventType;
	private TextView payDescription, offerTerms, payDescriptionHeader;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	// analytic

	@Override
	public void onStart() {
		// Sends custom dimensions 1 (logged in, "1"/"0"), 2 (GPS location), 3 (sub-region code,
		// only when not empty) and 4 (event code of the first session order), then a screen view;
		// any exception, such as a tracker that failed to build or an empty session list, is
		// caught and ignored.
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
			if (bookingInfo.getArlSessionOrder().get(0) != null) {
				mGaTracker
						.send(new HitBuilders.AppViewBuilder()
								.setCustomDimension(
										4,
										bookingInfo.getArlSessionOrder()
												.get(0).getEvent_strCode())
								.build());
			}
			mGaTracker.setScreenName("PaymentForm");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_form);

		try {

			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception e) {

		}

		context = this;
		// The extras must be read before populateView, which reads payOption straight away.
		bookingInfo = (BookingInfo) getIntent().getSerializableExtra(
				"BOOKINGINFO");
		payOption = (PayOption) getIntent().getSerializableExtra("PAYOPTION");
		currEventType = getIntent().getStringExtra("EVENTTYPE");

		payDescription = ((TextView) findViewById(R.id.payDescription));
		payDescriptionHeader = ((TextView) findViewById(R.id.descriptionHead));
		action_pay_now = (BMSButton) findViewById(R.id.payNow);
		action_pay_now.setStyle(currEventType);
		action_pay_now.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		offerTerms = (TextView) findViewById(R.id.txvOfferterms);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle(payOption.getPayName());
		if (currEventType != null) {
			actionBar.setActionBarColor(currEventType);
		}
		// Shared by every field row added in populateView: full width, height fitted to content.
		lytParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		arlFields = new ArrayList<EditText>();
		// Needs container, the description views and arlFields to be set up first, because it
		// fills all of them.
		populateView();

		bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
		// Shows the starting value at once; updateBookingProgress then animates from it.
		bookingProgress.setProgress(progressBarStatus);
		updateBookingProgress();
		if (payOption != null) {
			// A blank terms URL hides the link; INVISIBLE keeps its space in the layout.
			if (payOption.getTermsUrl().trim().length() == 0) {
				offerTerms.setVisibility(View.INVISIBLE);
			}

		}
		offerTerms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browser = new Intent(context, BrowserActivity.class);
				if (currEventType != null) {
					browser.putExtra("EVENTTYPE", currEventType);
				}
				browser.putExtra("URL", payOption.getTermsUrl());
				browser.putExtra("TITLE", "Terms and conditions");
				startActivity(browser);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Trace: at 65 the thread sleeps 700 ms and then 30 ms for each of 66 to 79, so 80 is reached
	 * after about 700 + 14 × 30 = 1120 ms. The Handler is built on the calling main thread, so the
	 * posts update the bar on the UI thread, and each one reads the field when it runs, which may
	 * already be one higher than when it was posted.
	 */
	private void updateBookingProgress() {
		// Advance the progress bar from a background thread
		final Handler progressBarHandler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (progressBarStatus < 80) {
					try {

						if (progressBarStatus == 65) {
							Thread.sleep(700);
						} else {
							Thread.sleep(30);
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Update the progress bar
					progressBarHandler.post(new Runnable() {
						public void run() {
							bookingProgress.setProgress(progressBarStatus);

						}
					});
					progressBarStatus++;

				}

			}
		}).start();

	}

	/**
	 * This method is used to populate the payment form
	 */
	private void populateView() {
		BMSPreferences preferences = new BMSPreferences(this);
		EditText edtFieldView;
		View view;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A blank description hides both the text and its header with GONE, so they take no space.
		if (payOption.getPayDescription().trim().length() > 0) {
			payDescription.setVisibility(View.VISIBLE);
			payDescriptionHeader.setVisibility(View.VISIBLE);
			payDescription.setText(payOption.getPayDescription());
		} else {
			payDescription.setVisibility(View.GONE);
			payDescriptionHeader.setVisibility(View.GONE);
		}

		if (payOption.getArlFields().size() > 0) {
			for (TextField textbox : payOption.getArlFields()) {
				// Inflated with no parent; the layout params are given when the row is added to
				// container.
				view = inflater.inflate(R.layout.row_pay_option, null);
				edtFieldView = (EditText) view.findViewById(R.id.et_textbox);
				// The type "text", "password" or "numeric", matched without regard to case, sets
				// the keyboard; any other type keeps the layout's default input type.
				if (textbox.getType().equalsIgnoreCase("text")) {
					edtFieldView.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				} else if (textbox.getType().equalsIgnoreCase("password")) {
					edtFieldView.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else if (textbox.getType().equalsIgnoreCase("numeric")) {
					edtFieldView.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				// The field's length string is parsed as an int, so a value that is not numeric
				// throws NumberFormatException here.
				edtFieldView
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								Integer.parseInt(textbox.getLength())) });
				edtFieldView.setTag(textbox);
				edtFieldView.setHint(textbox.getTitle());
				edtFieldView.setTypeface(Typeface.createFromAsset(
						context.getAssets(), "roboto.otf"));

				// Read-only fields are shown but disabled, so their filled-in value is still
				// validated and sent.
				if (textbox.getIsReadOnly().equalsIgnoreCase("Y")) {
					edtFieldView.setEnabled(false);
				}

				// The field's value is a token, not a default: USERMOBILE and USEREMAIL come from
				// stored preferences, UDID is the ANDROID_ID setting, IMEI is the telephony device
				// id, which is also kept in StaticValues.device_imei_no; anything else leaves the
				// field empty.
				if (textbox.getValue().equalsIgnoreCase("USERMOBILE")) {
					edtFieldView.setText(preferences.getUserMobileNo());

				} else if (textbox.getValue().equalsIgnoreCase("USEREMAIL")) {
					edtFieldView.setText(preferences.getUserEmailAddress());

				} else if (textbox.getValue().equalsIgnoreCase("UDID")) {
					String android_id = Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
					edtFieldView.setText(android_id);
				} else if (textbox.getValue().equalsIgnoreCase("IMEI")) {
					TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					StaticValues.device_imei_no = teleManager.getDeviceId();
					edtFieldView.setText(teleManager.getDeviceId());
				} else {
					edtFieldView.setText("");
				}

				// Hidden fields are left out of the layout but still go into arlFields, so they
				// are checked and sent with the rest.
				if (!textbox.getIsHidden().equalsIgnoreCase("Y")) {
					container.addView(view, lytParams);
				}

				arlFields.add(edtFieldView);
			}
		}

		// Focus and the keyboard go to the first field, even when that field is hidden.
		if (arlFields.size() > 0) {
			Utils.showKeyboard(context, arlFields.get(0));
			arlFields.get(0).requestFocus();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		if (validateTextFields()) {
			// For a gift voucher the first field, in pay option order, is taken as the voucher
			// code.
			if (payOption.getPayCode().equalsIgnoreCase("gv")) {
				applyGiftVoucher(arlFields.get(0).getText().toString());
			}else{
				Intent paymentFormIntent = new Intent(this,
						WebPaymentActivity.class);
				// The pay option carries the pay type that validateTextFields has just extended.
				paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
				paymentFormIntent.putExtra("PAYOPTION", payOption);
				paymentFormIntent.putExtra("EVENTTYPE", currEventType);
				startActivity(paymentFormIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
			
		}
	}

	/**
	 * Checks fields in order and stops at the first one that fails, showing that field's alert. A
	 * blank regex only requires some text; otherwise String.matches needs the whole text to match.
	 * Example: fields CARD=1234 and CVV=123 both pass, so "CARD=1234|CVV=123|" is added to the pay
	 * type.
	 */
	private boolean validateTextFields() {
		TextField obj;
		String paramNames = "";
		for (final EditText field : arlFields) {
			obj = (TextField) field.getTag();
			if (obj.getRegex().trim().length() == 0) {
				if (field.getText().toString().length() == 0) {
					// The dialog is kept in alert so its own button listener can dismiss it and
					// then move focus back to the failing field.
					alert = Utils.showAlert(this, obj.getAlertMessage(),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alert.dismiss();
									field.requestFocus();
								}
							});
					return false;
				}
			} else {
				if (!field.getText().toString().matches(obj.getRegex())) {
					alert = Utils.showAlert(this, obj.getAlertMessage(),
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alert.dismiss();
									field.requestFocus();
								}
							});
					return false;
				}
			}
			paramNames = paramNames + obj.getParamName() + "="
					+ field.getText().toString() + "|";
		}
		// Runs only when every field passed, so the pay type changes only after a full, valid
		// form.
		payOption.setPayType(payOption.getPayType() + paramNames);
		return true;
	}

	/**
	 * this method is apply gift voucher request
	 */

	private void applyGiftVoucher(String strGvCode) {
		// Wraps the redeem request in LoadDoTrans, which shows a loading dialog while it runs; the
		// listener below handles the reply.
		try {
			applyGVRequest = new LoadDoTrans(this, new TransListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onSuccess(JSONObject response) {
					try {
						JSONObject head_object = (JSONObject) response
								.getJSONObject("BookMyShow");
						String jsonString = head_object.toString();
						// blnSuccess is compared as the string "true"; on success the reply is
						// parsed into ApplyOfferResponse and its first discount names the toast,
						// falling back to "Gift voucher" when the discount text is blank.
						if (head_object.get("blnSuccess").equals("true")) {
							Gson gson = new Gson();
							ApplyOfferResponse myPaymentsResponse = gson
									.fromJson(jsonString,
											ApplyOfferResponse.class);
							Discount item = myPaymentsResponse.getDiscounts()
									.get(0);
							Utils.showToast(
									context,
									"Your "
											+ (item.getDiscountText().trim()
													.length() > 0 ? item
													.getDiscountText()
													: "Gift voucher")
											+ " is successfully redeemed.",
									true);
							// Marks the booking as having an offer applied before it is passed to
							// the order summary; the transaction id is the order id of the first
							// summary row, and the venue, session, event and price extras are
							// blank with quantity 0.
							bookingInfo.setOfferApplied(true);
							Intent orderSummary = new Intent(context,
									OrderSummaryActivity.class);
							orderSummary.putExtra("ISNATIVEFLOW", false);
							orderSummary.putExtra("ISFROMOFFERS", true);
							orderSummary.putExtra("BOOKINGINFO",
									bookingInfo);
							orderSummary.putExtra("VENUECODE", "");
							orderSummary.putExtra("SESSIONID", "");
							orderSummary
									.putExtra("TRANSACTIONID",
											bookingInfo.getArlSummary()
													.get(0).getOrder_lngId());
							orderSummary.putExtra("EVENTCODE", "");
							orderSummary.putExtra("PRICECODE", "");
							orderSummary.putExtra("QUANTITY", 0);
							orderSummary.putExtra("BOOKINGINFO",
									bookingInfo);
							orderSummary.putExtra("EVENTTYPE",
									currEventType);
							startActivity(orderSummary);
							overridePendingTransition(
									R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else if (head_object.get("blnSuccess")
								.equals("false")) {
							Utils.showAlert(context,
									head_object.getString("strException"),
									getResources().getString(
											R.string.app_name));
						}
					} catch (Exception e) {
						// Any parse or lookup failure, such as an empty discount list, ends in the
						// generic error alert.
						Utils.showAlert(
								context,
								getResources().getString(
										R.string.error_message),
								getResources().getString(R.string.app_name));
					}
				}

				@Override
				public void onFailure(NetworkException ex) {
					Utils.showAlert(context, ex.getMessage(), getResources()
							.getString(R.string.app_name));
				}
			}, true, "Applying gift voucher...", R.layout.trans_loading_dialog_view);
		} catch (Exception e) {
			Utils.showAlert(context,
					getResources().getString(R.string.error_message),
					getResources().getString(R.string.app_name));
		}
		// Thirteen positional parameters: venue code of the first session order, order id and
		// booking id of the first summary row, the "REDEEMVOUCHER" action, the voucher code, then
		// eight empty strings.
		String[] params = new String[] {
				bookingInfo.getArlSessionOrder().get(0).getVenue_strCode(),
				bookingInfo.getArlSummary().get(0).getOrder_lngId(),
				"REDEEMVOUCHER",
				bookingInfo.getArlSummary().get(0).getBooking_strId(),
				strGvCode, "", "", "", "", "", "", "", "" };
		applyGVRequest.execute(params);
	}
}
