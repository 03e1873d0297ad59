/*
 * Drives the order review step of a ticket booking. It first gets booking data, either from the
 * BOOKINGINFO extra or from the transaction service. In the native flow it runs INITTRANS, then
 * ADDSEATS, then the booking-info fetch; otherwise it runs the booking-info fetch alone. For
 * logged-in users it then loads payment options and saved payments before displaySummary draws the
 * price breakdown and configures the proceed button. That button commits a zero-total order
 * directly (COMMITTRANS, then booking details, then AllDoneActivity) or routes to a payment
 * screen. A saved card can be paid from the pin-code and CVV dialogs, which append fields to the
 * option's pipe-delimited pay string.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bt.psm.R;
import com.bt.psm.datamodels.AddCharges;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.BookingInfoTrans;
import com.bt.psm.datamodels.CardDetails;
import com.bt.psm.datamodels.Inventory;
import com.bt.psm.datamodels.MyPayment;
import com.bt.psm.datamodels.MyPaymentItem;
import com.bt.psm.datamodels.MyPaymentsResponse;
import com.bt.psm.datamodels.OrderSummary;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.PaymentOptionResponse;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues.ErrorType;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryActivity extends BMSBaseActivity implements OnClickListener {
	/**
	 * Request objects kept as fields; commitTrans assigns the first and loadMyPaymentOptions the
	 * second, each time those methods run.
	 */
	LoadDoTrans commitTransRequest, myPaymentsRequest;
	private ScrollView mainScrollView;
	private BMSActionBar actionBar;
	private RelativeLayout action;
	/**
	 * Current value of the booking progress bar. It starts at 50 and updateBookingProgress
	 * animates it up to 65. The offers flow sets it to 90 first, so that loop never runs and the
	 * bar stays at 90.
	 */
	private int progressBarStatus = 50;

	/**
	 * Identifiers read from the launching intent. The INITTRANS response overwrites
	 * currTransactionId. displaySummary and getBookingInfo replace currEventType from the order
	 * summary when it is an empty string, but not when it is null.
	 */
	private String currTransactionId, currEventCode, currVenueCode, currSessionId, currPriceCode, currEventType, currEventCensor, currPayFilterCode, referrer;
	private Dialog alert;
	private int quantitySelected;
	/**
	 * Static flag shared by every instance. onResume reloads email and mobile from preferences
	 * only when it is true, then resets it to false.
	 */
	static boolean updateValues;
	private BookingInfo bookingInfo;
	/**
	 * payOption comes from the PAYOPTION extra and may be null. quickPayOption is the first saved
	 * payment built by loadMyPaymentOptions, or null when there is none.
	 */
	private PayOption payOption, quickPayOption;
	/**
	 * The quick-pay option's pay string as first built. The btnQuickPay case restores it before
	 * the dialogs append POSTCODE and CVV fields, so each attempt starts from the same base.
	 */
	private String quickPayBaseType;

	private ArrayList<Inventory> arlInventory;
	private ArrayList<AddCharges> arlAddCharges;
	private LayoutInflater inflater;
	private LinearLayout subContainer;
	private TextView userEmail, userMobileNo, eventName, venueName, ticketQuantity, showDate, txvSeatInfo, txvTotalAmount;
	private Button  btnQuickPay;
	private TextView quick_pay_name,quick_pay_no;
	private ImageView quick_pay_image;
	private BMSButton proceed;
	private ImageButton infoButton;
	private ArrayList<SessionOrder> arlSessionOrder;
	private OrderSummary orderSummary;
	private View quick_pay_view;
	/**
	 * Card type mapped to its pay string. loadOtherPaymentOptions fills it, and
	 * loadMyPaymentOptions reads it to prefix saved-card pay strings.
	 */
	private HashMap<String, String> map;
	/**
	 * Rebuilt as a new list on every loadMyPaymentOptions call; only its first element becomes
	 * quickPayOption.
	 */
	ArrayList<PayOption> arlPaymentOptions;
	private BMSPreferences preferences;
	private BookingInfoTrans bookingTransInfo;
	private ProgressBar bookingProgress;
	private View personalDetailsView;
	/**
	 * isFromOffers forces a fresh booking-info fetch and changes the proceed-button routing.
	 * isNativeFlow chooses INITTRANS/ADDSEATS over a direct booking-info fetch.
	 */
	private boolean isFromOffers, isNativeFlow;
	/**
	 * Retry action handed to showError; it repeats whichever load path the current flow uses.
	 */
	private OnClickListener reloadListener;

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	/**
	 * Sends analytics screen hits with custom dimensions: 2 is "1" or "0" for the GPS-location
	 * preference, 3 is the sub-region code (only when non-empty), and 4 is the event code once
	 * onCreate has read it. Any exception, including one from a tracker left null because creation
	 * failed, is caught and ignored so the screen still starts.
	 */
	public void onStart() {
	    super.onStart();
	    try{
	    mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2,new BMSPreferences(this).isGpsLocation()?"1":"0").build());
	    if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length()!=0){
	    	mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
	    }
	    if(currEventCode != null){
	    	mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4,currEventCode).build());
		  }
		mGaTracker.setScreenName("OrderSummary");
		mGaTracker.send(new HitBuilders.AppViewBuilder().build());
	    }catch(Exception e){
	    	
	    }
	  }
	/**
	 * Sets up the screen, reads every intent extra, wires the views and listeners, and then starts
	 * loading. Content stays hidden until displaySummary makes it visible. Any exception during
	 * setup replaces the content with a generic error view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_order_summary);
		try{
		// Tracker creation is guarded, and every later send is wrapped in its own try, so an
		// analytics failure leaves mGaTracker null without breaking the flow.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}catch(Exception e){
			
		}
		// Created before any loading starts because loadOtherPaymentOptions and
		// loadMyPaymentOptions both use it.
		map = new HashMap<String, String>();
		populateViews();
		try {
			bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
			bookingProgress.setProgress(progressBarStatus);
			// In the offers flow the bar jumps to 90 before updateBookingProgress starts. That
			// animation loop runs only while the value is below 65, so it does nothing in this
			// case.
			isFromOffers = getIntent().getBooleanExtra("ISFROMOFFERS", false);
			if(isFromOffers){
				progressBarStatus=90;
				bookingProgress.setProgress(progressBarStatus);
			}
			updateBookingProgress();
			currVenueCode = getIntent().getStringExtra("VENUECODE");
			currSessionId = getIntent().getStringExtra("SESSIONID");
			currTransactionId = getIntent().getStringExtra("TRANSACTIONID");
			currPayFilterCode = getIntent().getStringExtra("PAYFILTERCODE");
			currEventCode = getIntent().getStringExtra("EVENTCODE");
			currPriceCode = getIntent().getStringExtra("PRICECODE");
			currEventType = getIntent().getStringExtra("EVENTTYPE");
			currEventCensor = getIntent().getStringExtra("EVENTCENSOR");
			referrer = getIntent().getStringExtra("REFERRER");
			if(referrer == null) {
				referrer = "";
			}
			// Seat quantity sent by addSeats; defaults to 1 when the extra is missing.
			quantitySelected = getIntent().getIntExtra("QUANTITY", 1);
			isNativeFlow = getIntent().getBooleanExtra("ISNATIVEFLOW", false);
			preferences = new BMSPreferences(this);
			// Both serializable extras may be absent; a null bookingInfo sends setup down the
			// loadBookingInfo path.
			bookingInfo = (BookingInfo) getIntent().getSerializableExtra("BOOKINGINFO");
			payOption = (PayOption) getIntent().getSerializableExtra("PAYOPTION");
			mainScrollView = (ScrollView) findViewById(R.id.mainContainerView);
			action = (RelativeLayout) findViewById(R.id.lytAction);
			infoButton = (ImageButton) findViewById(R.id.infoBt);
			eventName = (TextView) findViewById(R.id.showName);
			venueName = (TextView) findViewById(R.id.venueName);
			ticketQuantity = (TextView) findViewById(R.id.txtNumberOfTickets);
			showDate = (TextView) findViewById(R.id.showDateTime);
			txvTotalAmount = (TextView) findViewById(R.id.txvTotalAmount);
			btnQuickPay = (Button) findViewById(R.id.btnQuickPay);
			btnQuickPay.setOnClickListener(this);
			quick_pay_name  = (TextView) findViewById(R.id.qp_card_name);
			quick_pay_no = (TextView) findViewById(R.id.qp_card_no);
			quick_pay_image = (ImageView) findViewById(R.id.qpImageType);
			quick_pay_view  = (View) findViewById(R.id.quickPayView);
			// Stays hidden until showQuickPayOption finds a saved payment to show.
			quick_pay_view.setVisibility(View.GONE);
			userEmail = (TextView) findViewById(R.id.txvEmail);
			userMobileNo = (TextView) findViewById(R.id.txvMobileNo);
			personalDetailsView = findViewById(R.id.personalDetailsView);
			personalDetailsView.setOnClickListener(this);

			// Retry repeats the full native sequence (INITTRANS, ADDSEATS, booking info) or only
			// the booking-info fetch, matching how the data was first loaded.
			reloadListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isNativeFlow) initTrans();
					else getBookingInfo();
				}
			};

			txvSeatInfo = (TextView) findViewById(R.id.txvSeatInfo);
			proceed = (BMSButton) findViewById(R.id.btnProceed);
			subContainer = (LinearLayout) findViewById(R.id.subContainer);
			inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Content is hidden while loading; displaySummary shows the scroll view and action
			// area once data is ready.
			action.setVisibility(View.GONE);
			mainScrollView.setVisibility(View.GONE);
			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
			actionBar.setDisplayHomeAsUpEnabled();
			actionBar.setActionBarTitle("Review");
			actionBar.setOnHomeClicklistener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			if (currEventType != null)
				actionBar.setActionBarColor(currEventType);

			// Passed-in booking data is shown at once unless it is missing or the screen was
			// opened from offers. In the offers case a fresh copy is fetched, and getBookingInfo
			// carries the alert, trans data and offer fields over from the intent copy.
			if (bookingInfo != null && !isFromOffers) {
				showBookingInfo();
			} else {
				loadBookingInfo();
			}

			// An "A" censor code (case-insensitive) adds an adult icon to the action bar, with its
			// clicks sent to this activity's onClick, and shows the adult-content alert once on
			// entry.
			if (currEventCensor != null && currEventCensor.length() > 0 && currEventCensor.equalsIgnoreCase("A")) {
				actionBar.setActionItemIcon(R.drawable.adult_nav_barbutton);
				actionBar.setOnActionItemClicklistener(this);

				Utils.showAlert(this, getString(R.string.adult_censor_msg), getString(R.string.adult_censor_title));
			}
			infoButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while wiring views or reading extras ends here and shows a generic error
			// over the main content.
			showError(ErrorType.OTHER_ERROR, null, null, mainScrollView);
		}
	}

	/**
	 * Runs after onCreate and again when returning from other screens such as
	 * ConfirmDetailsActivity. It refreshes the contact fields when updateValues is set and
	 * rewrites the booking alert with AUTOREG=N.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if(updateValues){
			userEmail.setText(preferences.getUserEmailAddress());
			userMobileNo.setText(preferences.getUserMobileNo());
			updateValues = false;
		}
		String bookingAlert ="|EMAIL="+userEmail.getText()+"|MOBILE="+userMobileNo.getText()+"|MEMBER="+(preferences.isLoggedIn() ? preferences.getMember_id() : "")
				+"|LSID="+(preferences.getMember_lsid() == null ? "" : preferences.getMember_lsid())+"|AUTOREG="+ "N" +"|";
		String transData = "|PUBLISHTOFB=N|";
		Logger.w("bookingAler", bookingAlert+"--"+transData);
		// bookingInfo is still null while an asynchronous load is in progress, so the alert is
		// only stored once data exists.
		if(bookingInfo != null) {
			bookingInfo.setBookingAlert(bookingAlert);
			bookingInfo.setTransData(transData);
		}
	}

	/**
	 * Sends UPDATETRANSDETAILS for the current transaction with an XML block of device details.
	 * The listener ignores every outcome, so the summary never waits on this call. showBookingInfo
	 * wraps the call, so an exception here, including one from reading the device id, does not
	 * stop the summary.
	 */
	private void updateTrans() {
		TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String strIMEI = teleManager.getDeviceId();

		String strParams = "<PhoneDetails>" +
				"<UDID>"+ Utils.getAndroidId(this) +"</UDID>" +
				"<IMEI>"+ strIMEI +"</IMEI>" +
				"<DeviceType>"+ Build.BRAND + "-" + Build.MODEL +"</DeviceType>" +
				"<OSName>ANDROID</OSName>" +
				"<OSVersion>"+ Build.VERSION.RELEASE +"</OSVersion>" +
				"<AppVersion>"+ Utils.getVersionCode(this) +"</AppVersion>" +
				"<PhoneName>"+ Build.BRAND + "-" + Build.MODEL +"</PhoneName>" +
				"<PushToken>"+ new BMSPreferences(this).getRegistrationId() +"</PushToken>" +
				"</PhoneDetails>";
		String  converteStrParams = "";
		try {
			// The one-argument URLEncoder.encode uses the platform default charset. If encoding
			// throws, the empty string is sent as the payload.
			converteStrParams = URLEncoder.encode(strParams);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Logger.w("strparams", strParams);
		// Thirteen positional slots, the same layout as the other LoadDoTrans calls here: venue
		// code, transaction id, command name, then command arguments, with the unused slots left
		// empty.
		String[] params = { "", currTransactionId, "UPDATETRANSDETAILS", converteStrParams, "", "", "", "", "", "", "", "", "" };
		LoadDoTrans initTrans = new LoadDoTrans(this, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
			}

			@Override
			public void onFailure(NetworkException ex) {
			}

			@Override
			public void onCancel() {}

		}, false, "Please wait...", R.layout.trans_loading_dialog_view);
		initTrans.execute(params);
	}

	/**
	 * Called once booking data exists. It keeps any loading dialog already created by initTrans or
	 * getBookingInfo and creates one only if none exists. It then fires updateTrans and either
	 * loads payment options or displays the summary directly. Each of these paths ends in
	 * displaySummary, which dismisses the dialog.
	 */
	private void showBookingInfo() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.Theme_CustomPanel);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		
		try{
		updateTrans();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Payment options are only fetched when the order is unpaid and no option came in the
		// intent. If the order is already paid, or a pay option was supplied, the saved-payment
		// lookup is skipped.
		if (!bookingInfo.isPaymentDone() && payOption == null) {
			loadOtherPaymentOptions();
		} else
			displaySummary();
	}

	/**
	 * For logged-in users it fetches saved payments (LISTMYPAYMENTDETAILS) and turns each one into
	 * a quick-pay PayOption. Success and failure each call displaySummary once; cancel calls
	 * nothing. Logged-out users go straight to displaySummary.
	 */
	private void loadMyPaymentOptions() {
		if (preferences.isLoggedIn()) {
			try {
				arlPaymentOptions = new ArrayList<PayOption>();
				myPaymentsRequest = new LoadDoTrans(this, new TransListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {

						try {

							JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
							String str = head_object.toString();

							// blnSuccess is compared with the String "true", so the response must
							// carry it as a string; a JSON boolean would not match and the list
							// would stay empty.
							if (head_object.get("blnSuccess").equals("true")) {

								Gson gson = new Gson();
								MyPaymentsResponse myPaymentsResponse = gson.fromJson(str, MyPaymentsResponse.class);
								// Only the first MyPaymentItem is read, and its status must be
								// "True" (case-insensitive) before any saved payment is used.
								MyPaymentItem item = myPaymentsResponse.getMyPayments().get(0);

								if (item.getStatus().equalsIgnoreCase("True")) {

									ArrayList<MyPayment> arlMyPayments = item.getArrMyPayments();

									if (arlMyPayments.size() != 0) {

										for (MyPayment payment : arlMyPayments) {
											PayOption subPayOption = null;

											// Only types CD (card) and NB (net banking) produce an
											// option; any other type leaves subPayOption null and
											// is skipped at the null check below.
											if (payment.getType().equalsIgnoreCase("CD")) {
												String strPayType; 
												// The five listed card codes take their base pay
												// string from map, which is keyed by card type. Any
												// other code uses a fixed credit/debit base string.
												if (payment.getPayTypeCode().equalsIgnoreCase("AMEX"))
													strPayType = map.get(payment.getPayTypeCode());
												else if (payment.getPayTypeCode().equalsIgnoreCase("VISA"))
													strPayType = map.get(payment.getPayTypeCode());
												else if (payment.getPayTypeCode().equalsIgnoreCase("MAESTRO"))
													strPayType = map.get(payment.getPayTypeCode());
												else if (payment.getPayTypeCode().equalsIgnoreCase("MASTERCARD"))
													strPayType = map.get(payment.getPayTypeCode());
												else if (payment.getPayTypeCode().equalsIgnoreCase("RUPAY"))
													strPayType = map.get(payment.getPayTypeCode());
												else strPayType = "|TYPE=CREDIT|CARDTYPE=ICICIDEBIT|";

												// The pay string is the base type followed by
												// saved-payment fields, for example base +
												// "MPAY=Y|MPID=42|MEMBERID=7|LSID=L|MEMBERSEQ=3|"
												// for card id 42, member 7, LSID L and sequence 3.
												subPayOption = new PayOption(payment.getType(), payment.getDescription(), "", null, "Enter your Card's CVV No. ", strPayType
														+ "MPAY=Y|" + "MPID=" + payment.getCardId() + "|" + "MEMBERID="	+ preferences.getMember_id() + "|" + "LSID=" + preferences.getMember_lsid()
														+ "|" + "MEMBERSEQ=" + preferences.getMember_sequence() + "|","QuikPay");
												// Offer parameter holds the same saved-payment
												// fields without the base type and without a
												// trailing pipe.
												subPayOption.setQpOfferParam("MPAY=Y|" + "MPID=" + payment.getCardId() + "|" + "MEMBERID="	+ preferences.getMember_id() + "|" + "LSID=" + preferences.getMember_lsid()
														+ "|" + "MEMBERSEQ=" + preferences.getMember_sequence());
												// Type code 1 marks a card and 2 marks net banking.
												// showQuickPayOption and the btnQuickPay click both
												// branch on this value.
												subPayOption.setQpTypeCode(1);
												try{
												// The card number is the text after "cardno=" up to
												// the next pipe, taken from the lowercased details.
												// For example, "CardNo=XXXX1234|Exp=1" yields
												// "xxxx1234". A failed split stores an empty number,
												// which hides the number row.
												if(payment.getAdditionalDetails().trim().length()>0 &&
														payment.getAdditionalDetails().toLowerCase(Locale.US).contains("cardno")){
													String card_no = payment.getAdditionalDetails().toLowerCase(Locale.US).split("cardno=")[1].split("\\|")[0];
													Logger.w("***********card No************", card_no);
													subPayOption.setQpCreditCardNo(card_no);
												}
												}catch(Exception e){
													
													subPayOption.setQpCreditCardNo("");
												}
											} else if (payment.getType().equalsIgnoreCase("NB")) {
												// Net-banking pay string, for example
												// "|TYPE=NETBANKING|MPAY=Y|MPID=42|MEMBERID=7|LSID=L|MEMBERSEQ=3|"
												// for card id 42, member 7, LSID L and sequence 3.
												subPayOption = new PayOption(payment.getType(), payment.getDescription(), "", null, "", "|TYPE=NETBANKING|"
														+ "MPAY=Y|" + "MPID=" + payment.getCardId() + "|" + "MEMBERID=" + preferences.getMember_id()
														+ "|" + "LSID=" + preferences.getMember_lsid() + "|" + "MEMBERSEQ="	+ preferences.getMember_sequence() + "|","QuikPay");
												subPayOption.setQpTypeCode(2);
											}
											if (subPayOption != null) {
												subPayOption.setQpTypeCodeName(payment.getPayTypeCode());
												subPayOption.setQPOption(true);
												arlPaymentOptions.add(subPayOption);
											}
										}
										// The first saved payment in response order becomes the
										// quick-pay option, and its untouched pay string is kept
										// as the base for later resets.
										quickPayOption = (arlPaymentOptions.size() > 0) ? arlPaymentOptions.get(0) : null;
										quickPayBaseType = (quickPayOption != null) ? quickPayOption.getPayType() : null;
									}
								}
							}
						} catch (Exception e) {
							// A parse failure still shows the summary, just without a quick-pay
							// option; the return stops the summary being shown a second time.
							displaySummary();
							return;
						}
						displaySummary();

					}

					@Override
					public void onFailure(NetworkException ex) {
						displaySummary();
					}

					@Override
					public void onCancel() {
					}
				}, false, "Loading your payments...", R.layout.trans_loading_dialog_view);
			} catch (Exception e) {
				showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
			}

			// Arguments: member id, member LSID, then the fixed flags "Y", "xml" and "1".
			// Transaction slot is "0" because the request is not tied to this order.
			String[] params = { "", "0", "LISTMYPAYMENTDETAILS", preferences.getMember_id(), preferences.getMember_lsid(), "Y", "xml", "1", "", "", "", "", "" };
			myPaymentsRequest.execute(params);
		} else {
			displaySummary();
		}
	}

	/**
	 * Renders the order from bookingInfo. It dismisses the loading dialog, settles the contact
	 * details, rewrites the booking alert, and rebuilds the price rows. It marks a zero-total
	 * order as paid and then configures the proceed button. It requires bookingInfo to be
	 * non-null.
	 */
	private void displaySummary() {
		// The dialog may be null or already dismissed; either way the exception is ignored.
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {}

		// Contact details count as complete only with a non-blank email and a mobile number of
		// exactly 10 characters after trimming. Otherwise ConfirmDetailsActivity opens with
		// ISFIRSTTIME false. Logged-in member values are copied into preferences in both branches.
		if(preferences.isLoggedIn()){
			if(preferences.getMember_email() != null && preferences.getMember_email().trim().length() != 0 && preferences.getMember_mobile_no() != null && preferences.getMember_mobile_no().trim().length() == 10 ){	
				preferences.setUserEmailAddress(preferences.getMember_email());
				preferences.setUserMobileNo(preferences.getMember_mobile_no());

				userEmail.setText(preferences.getMember_email());
				userMobileNo.setText(preferences.getMember_mobile_no());
			}else{
				preferences.setUserEmailAddress(preferences.getMember_email());
				preferences.setUserMobileNo(preferences.getMember_mobile_no());

				launchPersonalDetails(false);
			}
		}else{
			if (preferences.getUserEmailAddress() == null || preferences.getUserEmailAddress().trim().length() == 0||preferences.getUserMobileNo() == null || preferences.getUserMobileNo().trim().length() != 10) {
				launchPersonalDetails(false);
			} else {
				userEmail.setText(preferences.getUserEmailAddress());
				userMobileNo.setText(preferences.getUserMobileNo());
			}
		}
		// Same format as in onResume but with AUTOREG=Y.
		String bookingAlert ="|EMAIL="+userEmail.getText()+"|MOBILE="+userMobileNo.getText()+"|MEMBER="+(preferences.isLoggedIn() ? preferences.getMember_id() : "")
				+"|LSID="+(preferences.getMember_lsid() == null ? "" : preferences.getMember_lsid())+"|AUTOREG="+ "Y" +"|";
		String transData = "|PUBLISHTOFB=N|";
		Logger.w("bookingAler", bookingAlert+"--"+transData);
		if(bookingInfo != null) {
			bookingInfo.setBookingAlert(bookingAlert);
			bookingInfo.setTransData(transData);	
		}

		// Only an empty event type is filled in from the first summary entry and the button
		// restyled; a null event type stays null.
		if (currEventType != null && currEventType.trim().length() == 0) {
			currEventType = bookingInfo.getArlSummary().get(0).getEvent_strType();
			proceed.setStyle(currEventType);
		}
		mainScrollView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		proceed.setOnClickListener(this);
		// Cleared first so repeated calls, for example after a retry, do not stack duplicate price
		// rows.
		subContainer.removeAllViews();
		// Both the summary and session-order lists must be non-empty. Otherwise the method stops
		// here with the scroll view shown but no rows, and the action area stays hidden.
		if (!(bookingInfo.getArlSummary().size() > 0 && bookingInfo.getArlSessionOrder().size() > 0)) return;
		orderSummary = bookingInfo.getArlSummary().get(0);
		arlSessionOrder = bookingInfo.getArlSessionOrder();
		eventName.setText(arlSessionOrder.get(0).getEvent_strName());
		venueName.setText(arlSessionOrder.get(0).getVenue_strName());

		showDate.setText(arlSessionOrder.get(0).getOrder_dtmShowDate() + " " + arlSessionOrder.get(0).getOrder_dtmShowTime());
		// Quantity is a numeric string: "2" shows "2 tickets" and "1" shows "1 ticket". A
		// non-numeric value throws NumberFormatException.
		if (Integer.valueOf(orderSummary.getOrder_intTicketsQuantity()) > 1)
			ticketQuantity.setText(orderSummary.getOrder_intTicketsQuantity() + " tickets");
		else
			ticketQuantity.setText(orderSummary.getOrder_intTicketsQuantity() + " ticket");

		SessionOrder currentSession = arlSessionOrder.get(0);
		String strSeatInfo = currentSession.getOrder_strSeatInfo();

		// Append seat info of orders belonging to other sessions
		for (SessionOrder sessionOrder : arlSessionOrder){
			// Orders sharing the first order's session id are skipped. For example, sessions
			// A("A1,A2"), A("A3") and B("B1") produce "A1,A2B1", with no separator added.
			if (!sessionOrder.getSession_lngSessionId().equalsIgnoreCase(currentSession.getSession_lngSessionId())) {
				strSeatInfo += sessionOrder.getOrder_strSeatInfo();
			}
		}
		txvSeatInfo.setText(strSeatInfo);

		// Amounts are decimal strings parsed with Float.valueOf and formatted through the rs_int
		// resource in the US locale.
		txvTotalAmount.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(orderSummary.getOrder_mnyTotal())));
		addSubHeader("Subtotal", orderSummary.getOrder_mnyTicketsTotal());
		addSubHeader("Internet handling fees", orderSummary.getOrder_mnyTicketsBookingFee());
		// Subtotal and handling fees are always listed; delivery fees only when non-zero.
		if (Float.valueOf(orderSummary.getOrder_mnyTicketsDeliveryFee()) != 0) {
			addSubHeader("Delivery fees", orderSummary.getOrder_mnyTicketsDeliveryFee());
		}
		if (bookingInfo.getArlInventory().size() > 0) {
			arlInventory = bookingInfo.getArlInventory();
			for (Inventory inventory : arlInventory) {
				// Only the inventory row whose indexOf equals the last index shows the bottom bar.
				if (arlInventory.indexOf(inventory) == arlInventory.size() - 1) {
					addInventoryHeader(inventory.getItem_strDescription(), "x" + inventory.getOrderI_intQuantity(), inventory.getOrderI_mnyTotal(), true);
				} else {
					addInventoryHeader(inventory.getItem_strDescription(), "x" + inventory.getOrderI_intQuantity(), inventory.getOrderI_mnyTotal(), false);
				}
			}
		}
		if (bookingInfo.getArlAddCharges().size() > 0) {
			arlAddCharges = bookingInfo.getArlAddCharges();
			for (AddCharges addCharges : arlAddCharges) {
				// replaceAll treats "Rs." as a regex where the dot matches any character, so "Rs.
				// 25.00" becomes "25.00" before addSubHeader parses it.
				addSubHeader(addCharges.getAdditionalCharge_strDescription(), addCharges.getAdditionalCharge_mnyAmount().replaceAll("Rs.", "").trim());
			}
		}

		// A discount row appears only for a non-zero discount. It uses "Discount " when the text
		// is blank, and the amount is passed already formatted with a leading minus.
		if(Float.valueOf(orderSummary.getOrder_mnyDiscount()) != 0)
			addDiscountHeader(orderSummary.getOrder_strDiscountText().trim().length()==0 ? "Discount " : orderSummary.getOrder_strDiscountText().trim(), 
					"-" + String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(orderSummary.getOrder_mnyDiscount())));

		if (orderSummary.isNotesAvailable())
			infoButton.setVisibility(View.VISIBLE);
		else infoButton.setVisibility(View.GONE);

		// A zero total marks the order paid, so the proceed button shows "Pay Now" and a click
		// commits straight away without a payment screen.
		if (Float.valueOf(orderSummary.getOrder_mnyTotal()) == 0) {
			bookingInfo.setPaymentDone(true);
		}

		displayProceedAction();
		proceed.setVisibility(View.VISIBLE);
		action.setVisibility(View.VISIBLE);
	}

	/**
	 * Picks one of four button states in priority order: paid order, pay option supplied, saved
	 * quick-pay option, or none. setBackgroundDrawable is used below API 16 because setBackground
	 * does not exist there.
	 */
	private void displayProceedAction() {
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			proceed.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button));
		else
			proceed.setBackground(getResources().getDrawable(R.drawable.shape_button));
		proceed.setTextColor(getResources().getColor(R.color.details_text_color));
		// The paid and supplied-option states share the event-styled white-text look and differ
		// only in label.
		if(bookingInfo.isPaymentDone()){
			proceed.notEventTypeButton = false;
			proceed.setTextColor(getResources().getColor(R.color.white));
			proceed.setStyle(currEventType);
			proceed.setText("         Pay Now         ");
		} else if(payOption != null){
			proceed.notEventTypeButton = false;
			proceed.setTextColor(getResources().getColor(R.color.white));
			proceed.setStyle(currEventType);
			proceed.setText("Proceed to payment");
		} else if(quickPayOption !=null){
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				proceed.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button));
			else
				proceed.setBackground(getResources().getDrawable(R.drawable.shape_button));
			proceed.setTextColor(getResources().getColor(R.color.details_text_color));
			// Only the quick-pay state sets this flag true and keeps the plain button background.
			// The main button then offers a different method while the quick-pay panel is shown.
			proceed.notEventTypeButton = true;
			proceed.setText("  Choose a different payment method  ");
			showQuickPayOption();
		} else{
			proceed.notEventTypeButton = false;
			proceed.setTextColor(getResources().getColor(R.color.white));
			proceed.setStyle(currEventType);
			proceed.setText("Select a payment method");
		}
	}
	
	/**
	 * Shows the quick-pay panel for quickPayOption and logs an analytics event. Cards get a brand
	 * image chosen by type name, falling back to a generic card, plus the number when it is
	 * non-blank. Net banking gets a bank image and no number.
	 */
	private void showQuickPayOption() {
		if(quickPayOption!=null){
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Info").setLabel("QuickPayShown").build());
				}catch(Exception e){
					
				}
			quick_pay_view.setVisibility(View.VISIBLE);
			quick_pay_name.setText(quickPayOption.getPayName());
			if(quickPayOption.isQPOption()){
				if(quickPayOption.getQpTypeCode()==1){
					if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("MASTERCARD")){
						quick_pay_image.setImageResource(R.drawable.mastercard);
					}else if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("VISA")){
						quick_pay_image.setImageResource(R.drawable.visa);
					}else if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")){
						quick_pay_image.setImageResource(R.drawable.maestro);
						}else if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")){
							quick_pay_image.setImageResource(R.drawable.americanexpress);
					}else if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("DISCOVER")){
						quick_pay_image.setImageResource(R.drawable.discover);
					}else if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("RUPAY")){
						quick_pay_image.setImageResource(R.drawable.rupay);
					}else{
						quick_pay_image.setImageResource(R.drawable.ccard);
					}
					if(quickPayOption.getQpCreditCardNo().trim().length()>0){
						quick_pay_no.setVisibility(View.VISIBLE);
						quick_pay_no.setText(quickPayOption.getQpCreditCardNo());
					}else{
						quick_pay_no.setVisibility(View.GONE);
					}
				}else if(quickPayOption.getQpTypeCode()==2){
					// Net banking has no card number, so the number row is always hidden here.
					quick_pay_image.setImageResource(R.drawable.netbank);
					quick_pay_no.setVisibility(View.GONE);
					quick_pay_image.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Animates the booking bar from 50 to 65 on a background thread while posting updates to the
	 * main thread.
	 */
	private void updateBookingProgress() {
		// The Handler binds to the calling thread's looper, so, called from onCreate, the posted
		// updates run on the main thread where views may be changed.
		final Handler progressBarHandler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The first step waits 700 ms at 50; the next 14 steps wait 30 ms each, so the bar
				// reaches 65 after about 1.1 seconds.
				while (progressBarStatus < 65) {
					try {
						if (progressBarStatus == 50)
							Thread.sleep(700);
						else
							Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The posted runnable reads progressBarStatus when it runs, not when it is
					// posted, so it may show the already incremented value; the last update shows
					// 65.
					progressBarHandler.post(new Runnable() {
						@Override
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
	 * Hides all content and the error view, then starts the load path for the current flow.
	 */
	private void loadBookingInfo() {
		action.setVisibility(View.GONE);
		mainScrollView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		if(isNativeFlow) initTrans(); else getBookingInfo();
	}
	
	/**
	 * Opens the contact-details screen for this transaction. displaySummary passes false when
	 * details are missing, and the personal-details row passes true.
	 */
	private void launchPersonalDetails(boolean isDetailsAvlbl){
		Intent confirmDetails = new Intent(this, ConfirmDetailsActivity.class);
		confirmDetails.putExtra("VENUECODE", currVenueCode);
		confirmDetails.putExtra("TRANSACTIONID", currTransactionId);
		confirmDetails.putExtra("EVENTTYPE", currEventType);
		confirmDetails.putExtra("ISFIRSTTIME", isDetailsAvlbl);
		startActivity(confirmDetails);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * First step of the native flow. It opens a new loading dialog, requests a transaction for the
	 * venue, stores the returned id and continues with addSeats. Every failure shows a retryable
	 * error.
	 */
	private void initTrans() {
		errorView.setVisibility(View.GONE);
		// A new dialog is always created here; getBookingInfo and showBookingInfo then reuse it
		// because loadingDialog is no longer null.
		loadingDialog = new Dialog(this, R.style.Theme_CustomPanel);
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		if(!loadingDialog.isShowing())loadingDialog.show();

		// Transaction id "0" because none exists yet; the response supplies it.
		String[] params = { currVenueCode, "0", "INITTRANS", "", "", "", "", "", "", "", "", "", "" };
		LoadDoTrans initTrans = new LoadDoTrans(this, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
					if (head_object.get("blnSuccess").equals("true")) {
						// The new id is the TRANSACTIONID of the first strData element; addSeats
						// and every later call use it.
						JSONObject trans_details = head_object.getJSONArray("strData").getJSONObject(0);
						try {
							currTransactionId = trans_details.getString("TRANSACTIONID");
		              addSeats();
		            } catch (Exception e) {
		              showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
		            }
		        } else if (head_object.get("blnSuccess").equals("false")) {
		            // When the service reports failure, its strException text is shown with a
		            // retry.
		            showError(ErrorType.DATA_ERROR, head_object.getString("strException"), reloadListener, mainScrollView);
		        } else {
		            showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
		        }
        } catch (Exception e) {
            showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
        }
    }

			@Override
			public void onFailure(final NetworkException ex) {
				showError(ex.getErrorTypeCode(), ex.getMessage(), reloadListener, mainScrollView);
				}

			@Override
			public void onCancel() {}
		}, false, "Initialising transaction...", R.layout.trans_loading_dialog_view);

		initTrans.execute(params);
	}

	/**
	 * Adds the selected quantity of seats for the session and price code to the transaction,
	 * passing the referrer or an empty string. On success it fetches booking info.
	 */
	private void addSeats() {
		String[] params = { currVenueCode, currTransactionId, "ADDSEATS",  currSessionId, currPriceCode, String.valueOf(quantitySelected), referrer == null ? "" : referrer, "", "", "", "", "", "" };

		LoadDoTrans addSeats = new LoadDoTrans(this, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
					if (head_object.get("blnSuccess").equals("true")) {
						getBookingInfo();
					} else if (head_object.get("blnSuccess").equals("false")) {
						showError(ErrorType.DATA_ERROR, head_object.getString("strException"), reloadListener, mainScrollView);
					} else {
						showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
					}
				} catch (Exception e) {
					showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
				}
			}

			@Override
			public void onFailure(final NetworkException ex) {
				showError(ex.getErrorTypeCode(), ex.getMessage(), reloadListener, mainScrollView);
			}

			@Override
			public void onCancel() {
			}
		}, false, "Adding your seats...", R.layout.trans_loading_dialog_view);

		addSeats.execute(params);
	}

	/**
	 * Does not call the superclass, so back never closes the screen directly. It only asks for
	 * confirmation, and a confirmed cancel runs cancelTrans.
	 */
	@Override
	public void onBackPressed() {
		if (!isFinishing()) {
			alert=Utils.showAlertDialogWithButtons(this, "Do you really want to cancel the transaction?",
					"Damn!", new OnClickListener() {
				@Override
				public void onClick(View v) {
				alert.dismiss();
				cancelTrans();
				}
				});
			}
		}
	

	/**
	 * Fetches booking info for the transaction, with null event, venue and session codes sent as
	 * empty strings. It reuses any existing loading dialog and, on a usable response, continues
	 * through showBookingInfo.
	 */
	private void getBookingInfo() {
		String params = Urls.getBookingInfoUrl(currTransactionId, currEventCode != null ? currEventCode : "", currVenueCode != null ? currVenueCode : "",
				currSessionId != null ? currSessionId : "", "");
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.Theme_CustomPanel);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}

		LoadDataRequest getBookingInfo = new LoadDataRequest(this, params, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
					String str = head_object.toString();

					Gson gson = new Gson();
					// In the offers flow the fresh data takes the booking alert, trans data,
					// offer-applied flag and offer card number from the intent copy, which
					// therefore must exist here.
					if (isFromOffers) {
						BookingInfo bkgInfo = gson.fromJson(str, BookingInfo.class);
						bkgInfo.setBookingAlert(bookingInfo.getBookingAlert());
						bkgInfo.setTransData(bookingInfo.getTransData());
						bkgInfo.setOfferApplied(bookingInfo.isOfferApplied());
						bkgInfo.setOfferCardNo(bookingInfo.getOfferCardNo());
						bookingInfo = bkgInfo;
						Logger.w("bkgInfo", bkgInfo.getTransData()+"  -  "+bkgInfo.isOfferApplied()+"  -  "+bkgInfo.getBookingAlert());
					} else
						bookingInfo = gson.fromJson(str, BookingInfo.class);
					// Data is only usable with at least one summary entry; otherwise a retryable
					// error is shown.
					if(bookingInfo != null && bookingInfo.getArlSummary().size() > 0){

						if (currEventType != null && currEventType.trim().length() == 0) {
							currEventType = bookingInfo.getArlSummary().get(0).getEvent_strType();
							proceed.setStyle(currEventType);
						}
						showBookingInfo();
					}
					else {
						showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
					}
				} catch (Exception ex) {
					showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, mainScrollView);
				}
			}

			@Override
			public void onFailure(final NetworkException ex) {
				showError(ex.getErrorTypeCode(), ex.getMessage(), reloadListener, mainScrollView);
			}

			@Override
			public void onCancel() {
			}
		}, false, "Loading booking info...", R.layout.trans_loading_dialog_view, false);

		getBookingInfo.execute();
	}

	/**
	 * Runs only after a successful commit, using the booking id that commitTrans stored on the
	 * first summary. Whether the details fetch succeeds, fails or cannot be parsed, the user gets
	 * the success toast and AllDoneActivity.
	 */
	private void getBookingTransInfo() {
		String params = Urls.getBookingDetailsUrl(currTransactionId, bookingInfo.getArlSummary().get(0).getBooking_strId());
		Logger.i("bookinginfo_url", "url:" + params);

		LoadDataRequest getBookingInfo = new LoadDataRequest(this, params, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
					String str = head_object.toString();

					Logger.i("response", "jsonobject:"+str);
					Gson gson = new Gson();
					bookingTransInfo = gson.fromJson(str, BookingInfoTrans.class);

				} catch (Exception ex) {} 
				finally{
					// bookingTransInfo stays at its previous value, normally null, when parsing
					// failed, and is passed on that way.
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {}
					Utils.showToast(OrderSummaryActivity.this,"Congratulations!!! Your payment is successful.", true);

					Intent intent = new Intent(OrderSummaryActivity.this, AllDoneActivity.class);
					intent.putExtra("BOOKINGINFO", bookingInfo);
					intent.putExtra("BOOKINGTRANSINFO", bookingTransInfo);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

			@Override
			public void onFailure(final NetworkException ex) {
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {}
				Utils.showToast(OrderSummaryActivity.this,"Congratulations!!! Your payment is successful.", true);

				Intent intent = new Intent(OrderSummaryActivity.this, AllDoneActivity.class);
				intent.putExtra("BOOKINGINFO", bookingInfo);
				intent.putExtra("BOOKINGTRANSINFO", bookingTransInfo);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

			@Override
			public void onCancel() {}
		}, false);

		getBookingInfo.execute();
	}
	

	/**
	 * Sends CANCELTRANS for the current transaction with no listener, so the result is never
	 * observed. It then calls Utils.urlSchemeintentForPayOptions without waiting for the response.
	 */
	private void cancelTrans() {
	    String[] params = {currVenueCode !=null ? currVenueCode:"", currTransactionId,"CANCELTRANS","webuser", "", "", "", "", "", "", "", "", "" };
	    LoadDoTrans cancelTrans = new LoadDoTrans(this, null, false);
		cancelTrans.execute(params);
		Utils.urlSchemeintentForPayOptions(this);
	  }

	/**
	 * Adds one price row; the amount string is parsed as a float and formatted with rs_int, so a
	 * non-numeric amount throws.
	 */
	public void addSubHeader(String headerName, String amount) {
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(R.layout.row_payment_headers, null);
		TextView txvHeaderName = (TextView) subHeader.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		txvHeaderName.setText(headerName);
		txvAmount.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(amount)));
		subContainer.addView(subHeader);
	}

	/**
	 * Inventory row with a quantity label such as "x2"; the bottom bar is shown only for the row
	 * displaySummary marks as last.
	 */
	public void addInventoryHeader(String headerName, String strQty, String amount, boolean enableBottomBar) {
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(R.layout.row_inventory_headers, null);
		TextView txvHeaderName = (TextView) subHeader.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		TextView txvQty = (TextView) subHeader.findViewById(R.id.subHeaderQty);
		ImageView imgBottomBar = (ImageView) subHeader.findViewById(R.id.imgBottomBar);
		txvHeaderName.setText(headerName);
		txvAmount.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(amount)));
		txvQty.setText(strQty);
		imgBottomBar.setVisibility(enableBottomBar ? View.VISIBLE : View.GONE);
		subContainer.addView(subHeader);
	}

	/**
	 * Unlike addSubHeader, the amount is used as given, because displaySummary passes it already
	 * formatted and signed.
	 */
	public void addDiscountHeader(String headerName, String amount) {
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(R.layout.row_payment_headers, null);
		TextView txvHeaderName = (TextView) subHeader.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		txvHeaderName.setText(headerName);
		txvAmount.setText(amount);
		subContainer.addView(subHeader);
	}

	/**
	 * Handles clicks for the adult icon, proceed, info, personal details, quick pay and reload,
	 * dispatching on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightMenu:
			Utils.showAlert(this, getString(R.string.adult_censor_msg), getString(R.string.adult_censor_title));
			break;

		// Routing: a paid order commits. In the offers flow, with no pay option it goes to payment
		// options, and with a pay option it goes to that option's screen. Every other case,
		// including a pay option supplied outside the offers flow, goes to payment options.
		case R.id.btnProceed: {
			if (bookingInfo.isPaymentDone()) {
				try {
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("CommitPayment").build());
					} catch (Exception e) {
					
					}
				commitTrans();
			} else if (!bookingInfo.isPaymentDone() && isFromOffers && payOption == null) {
				try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("SelectPayment").build());
					
					}catch(Exception e){
						
					}
				Intent paymentOptions = new Intent(this, PaymentOptionsActivity.class);
				paymentOptions.putExtra("BOOKINGINFO", bookingInfo);
				paymentOptions.putExtra("EVENTTYPE", currEventType);
				startActivity(paymentOptions);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else if (!bookingInfo.isPaymentDone() && isFromOffers && payOption != null) {
				try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("ProceedToPayment").build());
					
					}catch(Exception e){
						
					}
				// Pay codes compare case-insensitively. Saved quick-pay options go to the web
				// payment screen, "dc" to card entry, "nb" to net banking, "cd" and "rp" to a
				// sub-option list, and anything else to the generic form.
				if(payOption.isQPOption()){
					Intent paymentFormIntent = new Intent(this, WebPaymentActivity.class);
					paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
					paymentFormIntent.putExtra("PAYOPTION", payOption);
					paymentFormIntent.putExtra("EVENTTYPE", currEventType);
					startActivity(paymentFormIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (payOption.getPayCode().equalsIgnoreCase("dc")) {
					Intent cdCardIntent = new Intent(this, CreditCardActivity.class);
					cdCardIntent.putExtra("BOOKINGINFO", bookingInfo);
					cdCardIntent.putExtra("PAYOPTION", payOption);
					cdCardIntent.putExtra("EVENTTYPE", currEventType);
					startActivity(cdCardIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (payOption.getPayCode().equalsIgnoreCase("nb")) {
					Intent netBankIntent = new Intent(this, NetBankingActivity.class);
					netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
					netBankIntent.putExtra("PAYOPTION", payOption);
					netBankIntent.putExtra("EVENTTYPE", currEventType);
					netBankIntent.putExtra("PAYFILTERCODE", currPayFilterCode);
					startActivity(netBankIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (payOption.getPayCode().equalsIgnoreCase("cd") || payOption.getPayCode().equalsIgnoreCase("rp")) {
					Intent netBankIntent = new Intent(this, SubPayOptionsActivity.class);
					netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
					netBankIntent.putExtra("PAYOPTION", payOption);
					netBankIntent.putExtra("EVENTTYPE", currEventType);	
					netBankIntent.putExtra("PAYFILTERCODE", currPayFilterCode);
					startActivity(netBankIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Intent paymentFormIntent = new Intent(this, PaymentFormActivity.class);
					paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
					paymentFormIntent.putExtra("PAYOPTION", payOption);
					paymentFormIntent.putExtra("ISFROMPAYOPTION", true);
					paymentFormIntent.putExtra("EVENTTYPE", currEventType);
					startActivity(paymentFormIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			} else {
				Intent paymentOptions = new Intent(this, PaymentOptionsActivity.class);
				paymentOptions.putExtra("BOOKINGINFO", bookingInfo);
				paymentOptions.putExtra("EVENTTYPE", currEventType);
				startActivity(paymentOptions);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		} break;
		case R.id.infoBt: 
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("InfoButton").build());
				}catch(Exception e){
					
				}
			Intent orderInfoIntent = new Intent(this, OrderInfoActivity.class);
			orderInfoIntent.putExtra("EVENTTYPE", currEventType);
			// The three order messages are joined with HTML line breaks for the info screen.
			orderInfoIntent.putExtra("INFONOTES", orderSummary.getOrder_strMessage1()+"<br/>"+orderSummary.getOrder_strMessage2()+"<br/>"+orderSummary.getOrder_strMessage3());
			startActivity(orderInfoIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.personalDetailsView:
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("ChangePersonalDetails").build());
				}catch(Exception e){
					
				}
			launchPersonalDetails(true);
			break;
		case R.id.btnQuickPay:
			// Restores the base pay string first, so POSTCODE and CVV fields from an earlier
			// attempt are dropped.
			quickPayOption.setPayType(quickPayBaseType);
			if(quickPayOption.getQpTypeCode()==1){
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("QuikPayCard").build());
				}catch(Exception e){
					
				}
			// Cards of type AMEX go through the pin-code dialog before CVV; other cards go
			// straight to CVV. Net banking skips both and opens offers.
			if(quickPayOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")){
				showPincodeAlert(quickPayOption);
			}else{
				showCVVAlert(quickPayOption);
			}
			}else{
				try{
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("QuikPayBank").build());
					}catch(Exception e){
						
					}
				Intent offers = new Intent(this, OffersActivity.class);
				offers.putExtra("BOOKINGINFO", bookingInfo);
				offers.putExtra("PAYOPTION", quickPayOption);
				offers.putExtra("EVENTTYPE", currEventType);
				startActivity(offers);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		case R.id.reload:
			loadBookingInfo();
			break;
		}
	}

	/**
	 * Dialog that asks for the card holder's postal code. A valid code is appended as
	 * "POSTCODE=<value>|", the dialog closes and showCVVAlert continues. Dismissing it leaves the
	 * pay string unchanged.
	 */
	private void showPincodeAlert(final PayOption payOption) {

		final Dialog customDialog = new Dialog(this, R.style.ThemeDialogLight);
		customDialog.setContentView(R.layout.qp_enter_pincode);
		customDialog.setCanceledOnTouchOutside(false);

		final TextView card_name  = (TextView) customDialog.findViewById(R.id.qp_card_name);
		final ImageView card_image = (ImageView) customDialog.findViewById(R.id.qpImageType);
		final TextView card_no = (TextView) customDialog.findViewById(R.id.qp_card_no);
		final TextView pincode_error = (TextView) customDialog.findViewById(R.id.pincode_error);
		View nextButton = customDialog.findViewById(R.id.action_pincode_next);
		Button dismissButton = (Button) customDialog.findViewById(R.id.qpDismiss);
		final EditText pincodeEdittext = (EditText) customDialog.findViewById(R.id.edt_pincode);

		if(payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")){
			card_image.setImageResource(R.drawable.americanexpress);
		}
		
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any code longer than two characters passes: "560" is accepted and "56" shows the
				// error.
				boolean validPincode = pincodeEdittext.getText().length()<=2?false:true;
				if (validPincode) {
					String paystring = payOption.getPayType();
					// Appends "POSTCODE=<value>|" to the option's pay string before the CVV step
					// adds its own field. btnQuickPay resets the pay string first, so a second
					// attempt does not stack fields.
					payOption.setPayType(paystring+"POSTCODE="+pincodeEdittext.getText().toString()+"|");
					Utils.hideKeyboard(OrderSummaryActivity.this, pincodeEdittext);
					customDialog.dismiss();
					showCVVAlert(payOption);
				} else {
					pincode_error.setText("Please enter valid pincode.");
				}
			}
		});

		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.hideKeyboard(OrderSummaryActivity.this, pincodeEdittext);
				customDialog.dismiss();
			}
		});
		
		card_name.setText(payOption.getPayName());
		if(payOption.getQpCreditCardNo().trim().length()>0)
			card_no.setText(payOption.getQpCreditCardNo());
		else
			card_no.setVisibility(View.GONE);
		
		customDialog.show();
		pincodeEdittext.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the soft keyboard as soon as the dialog appears.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * CVV dialog for a saved card. It limits the input length by card type, fills one indicator
	 * circle per typed digit, and validates on Done. It appends "CVV=<value>|" to the pay string
	 * and opens web payment when an offer is already applied, or offers otherwise.
	 */
	public void showCVVAlert(final PayOption payOption) {

		final Dialog customDialog = new Dialog(this, R.style.ThemeDialogLight);
		customDialog.setContentView(R.layout.qp_enter_cvv);
		customDialog.setCanceledOnTouchOutside(false);

		final TextView card_name  = (TextView) customDialog.findViewById(R.id.qp_card_name);
		final ImageView card_image = (ImageView) customDialog.findViewById(R.id.qpImageType);
		final TextView card_no = (TextView) customDialog.findViewById(R.id.qp_card_no);
		final TextView cvv_error = (TextView) customDialog.findViewById(R.id.cvv_error);
		final View doneButton = customDialog.findViewById(R.id.action_quick_pay);
		final View cvv1 = customDialog.findViewById(R.id.cvv_1);
		final View cvv2 = customDialog.findViewById(R.id.cvv_2);
		final View cvv3 = customDialog.findViewById(R.id.cvv_3);
		final View cvv4 = customDialog.findViewById(R.id.cvv_4);
		Button dismissButton = (Button) customDialog.findViewById(R.id.qpDismiss);
		final EditText cvv_edittext = (EditText) customDialog.findViewById(R.id.edt_cvv);
		
		// The fields are cleared before the watcher is attached; otherwise setText would report
		// start 0 and before 0, and the first circle would be marked as filled.
		cvv_error.setText("");
		cvv_edittext.setText("");

		// The keyboard's Done action runs the same validation as the done button.
		cvv_edittext.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		        	doneButton.performClick();
		            handled = true;
		        }
		        return handled;
			}
		});
		
		if(payOption.getQpTypeCodeName().equalsIgnoreCase("MASTERCARD")){
			card_image.setImageResource(R.drawable.mastercard);
		}else if(payOption.getQpTypeCodeName().equalsIgnoreCase("VISA")){
			card_image.setImageResource(R.drawable.visa);
		}else if(payOption.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")){
			card_image.setImageResource(R.drawable.maestro);
			}else if(payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")){
				card_image.setImageResource(R.drawable.americanexpress);
		}else if(payOption.getQpTypeCodeName().equalsIgnoreCase("DISCOVER")){
			card_image.setImageResource(R.drawable.discover);
		}else if(payOption.getQpTypeCodeName().equalsIgnoreCase("RUPAY")){
			card_image.setImageResource(R.drawable.rupay);
		}else{
			card_image.setImageResource(R.drawable.ccard);
		}

		
		// AMEX allows four digits and shows the fourth circle; every other card allows three.
		if(payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")){
			cvv4.setVisibility(View.VISIBLE);
			cvv_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		}else{
			cvv4.setVisibility(View.GONE);
			cvv_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		}

		
		cvv_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Logger.w("----*****onTextChanged", "Called with length "+s.length()+" **** start - "+start+"**** before--"+before+"**** count"+count);
				// start is the edit position and before the number of replaced characters. Typing
				// at position 1 (before 0) fills circle 2, and deleting that character (before 1)
				// clears it. A multi-character paste fills only the circle at start.
				if(before==0 && start==0){
					cvv1.setBackgroundResource(R.drawable.cvv_circle_selected);
				}else if(before==0 && start==1){
					cvv2.setBackgroundResource(R.drawable.cvv_circle_selected);
				}else if(before==0 && start==2){
					cvv3.setBackgroundResource(R.drawable.cvv_circle_selected);
				}else if(before==0 && start==3){
					cvv4.setBackgroundResource(R.drawable.cvv_circle_selected);
				}else if(before==1 && start==0){
					cvv1.setBackgroundResource(R.drawable.cvv_circle_normal);
				}else if(before==1 && start==1){
					cvv2.setBackgroundResource(R.drawable.cvv_circle_normal);
				}else if(before==1 && start==2){
					cvv3.setBackgroundResource(R.drawable.cvv_circle_normal);
				}else if(before==1 && start==3){
					cvv4.setBackgroundResource(R.drawable.cvv_circle_normal);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Logger.w("----*****beforeTextChanged", "Called with length "+s.length()+" **** start - "+start+"**** after--"+after+"**** count"+count);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Logger.w("----*****afterTextChanged", "Calles with length "+s.length());
			}
		});
		
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean validCvv = false;
				// MAESTRO accepts an empty CVV or exactly three digits, AMEX exactly four, and any
				// other card exactly three.
				if (payOption.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")) {
					if (cvv_edittext.getText().length() == 0 || cvv_edittext.getText().length() == 3){
						validCvv = true;
					}
				} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")) {
					if (cvv_edittext.getText().length() == 4){
						validCvv = true;
					}
				} else {
					if (cvv_edittext.getText().length() == 3){
						validCvv = true;
					}
				}
				if (validCvv) {
					// Appended after any POSTCODE field, for example base +
					// "POSTCODE=560001|CVV=1234|" for an AMEX card.
					String paystring = payOption.getPayType();
					payOption.setPayType(paystring+"CVV="+cvv_edittext.getText().toString()+"|");
					Utils.hideKeyboard(OrderSummaryActivity.this, cvv_edittext);
					customDialog.dismiss();
					try{
						mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("QuickPayCardDone").build());
						}catch(Exception e){
							
						}
					if(bookingInfo.isOfferApplied()){
						Intent paymentFormIntent = new Intent(OrderSummaryActivity.this, WebPaymentActivity.class);
						paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
						paymentFormIntent.putExtra("PAYOPTION", payOption);
						paymentFormIntent.putExtra("EVENTTYPE", currEventType);
						startActivity(paymentFormIntent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);	
					} else {
						Intent offers = new Intent(OrderSummaryActivity.this, OffersActivity.class);
						offers.putExtra("BOOKINGINFO", bookingInfo);
						offers.putExtra("PAYOPTION", payOption);
						offers.putExtra("EVENTTYPE", currEventType);
						startActivity(offers);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else {
					cvv_error.setText("Please enter valid cvv");
				}
			}
		});

		dismissButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Click").setLabel("QuickPayCardDismiss").build());
				}catch(Exception e){
					
				}
				Utils.hideKeyboard(OrderSummaryActivity.this, cvv_edittext);
				customDialog.dismiss();
			}
		});
		
		card_name.setText(payOption.getPayName());
		if(payOption.getQpCreditCardNo().trim().length()>0)
			card_no.setText(payOption.getQpCreditCardNo());
		else
			card_no.setVisibility(View.GONE);
		
		customDialog.show();
		cvv_edittext.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * Commits a fully paid order. It opens a new loading dialog and sends COMMITTRANS with the
	 * first session's venue code, the first summary's order id and the booking alert. On success
	 * it stores the booking id and barcode, then fetches booking details. Every failure closes the
	 * dialog and shows an alert.
	 */
	private void commitTrans() {
		try {
			loadingDialog = new Dialog(this, R.style.Theme_CustomPanel);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			if(!loadingDialog.isShowing())loadingDialog.show();
			commitTransRequest = new LoadDoTrans(this, new TransListener() {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						JSONObject head_object = jsonObject.getJSONObject("BookMyShow");

						if (head_object.get("blnSuccess").equals("true")) {
							try{
								// Recreates the tracker from the stored analytics instance if it
								// is missing; any exception while sending, such as one from
								// building the label, is ignored.
								if (mGaTracker == null) {
									mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
								}
								mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Info")
										.setLabel("PaymentSuccess - "+bookingInfo.getArlSummary().get(0).getOrder_lngId()+" - "+payOption.getPayCode()).build());
								}catch(Exception e){
									
								}
							// The booking id and barcode from the first strData element go onto
							// the first summary, where getBookingTransInfo and AllDoneActivity
							// read them.
							JSONObject trans_details = head_object.getJSONArray("strData").getJSONObject(0);
							bookingInfo.getArlSummary().get(0).setBooking_strId(trans_details.getString("BOOKINGID"));
							bookingInfo.getArlSummary().get(0).setOrder_strBarCode(trans_details.getString("BARCODETEXT"));
							getBookingTransInfo();
						} else if (head_object.get("blnSuccess").equals("false")) {
							try{
								if (mGaTracker == null) {
									mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
								}
								mGaTracker.send(new HitBuilders.EventBuilder().setCategory("OrderSummary").setAction("Info")
										.setLabel("PaymentFailed - "+head_object.get("intExceptionEx")+" - "+bookingInfo.getArlSummary().get(0).getOrder_lngId()+
												" - "+payOption.getPayCode()).build());
								}catch(Exception e){
										
								}
							try {
								loadingDialog.dismiss();
							} catch (Exception e) {}
							// Shows the service's failure text; the order stays on this screen so
							// the user can try again.
							Utils.showAlert(OrderSummaryActivity.this, head_object.getString("strException"), getResources().getString(R.string.app_name));
						}
					} catch (Exception e) {
						try {
							loadingDialog.dismiss();
						} catch (Exception e1) {}
						Utils.showAlert(OrderSummaryActivity.this, getResources().getString(R.string.error_message), 
								getResources().getString(R.string.app_name));
					}
				}

				@Override
				public void onFailure(final NetworkException ex) {
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {}
					Utils.showAlert(OrderSummaryActivity.this, ex.getMessage(), getResources().getString(R.string.app_name));
				}

				@Override
				public void onCancel() {
				}

			}, false, "Processing payment...", R.layout.trans_loading_dialog_view);

			// Slot 1 carries the order id from the summary, not currTransactionId, and slot 4
			// carries the booking alert built by displaySummary or onResume.
			String[] params = { bookingInfo.getArlSessionOrder().get(0).getVenue_strCode(), bookingInfo.getArlSummary().get(0).getOrder_lngId(),
					"COMMITTRANS", "", bookingInfo.getBookingAlert(), "", "", "", "", "", "", "", "" };

			commitTransRequest.execute(params);
		} catch (Exception e) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e1) {}
			Utils.showAlert(OrderSummaryActivity.this, getResources().getString(R.string.error_message), getResources().getString(R.string.app_name));
		}
	}

  /**
   * For logged-in users it fetches all payment options and fills map with each card type's pay
   * string. It continues to loadMyPaymentOptions when map has any entry, and to displaySummary
   * otherwise. Logged-out users, request failures and JSON errors go straight to displaySummary.
   */
  private void loadOtherPaymentOptions() {
  	if(preferences.isLoggedIn()){
  		try {
  			errorView.setVisibility(View.GONE);
  			LoadDataRequest paymentOptionsRequest = new LoadDataRequest(this, Urls.getPaymentOptionsUrl(), new TransListener() {
  				
  				@Override
  				public void onSuccess(JSONObject jsonObject) {
  					try {
  						JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
  						String str = head_object.toString();
  						Gson gson = new Gson();
  						PaymentOptionResponse response = gson.fromJson(str, PaymentOptionResponse.class);
  						ArrayList<PayOption> arlOtherPaymentOptions = response.getPaymentOptions();
  						if (arlOtherPaymentOptions.size() > 0) {
  							for (PayOption payoption : arlOtherPaymentOptions) {
  								if (payoption.getArlCreditCards().size() > 0) {
  									ArrayList<CardDetails> arrCards = payoption.getArlCreditCards();
  									for (CardDetails cardDetails : arrCards) {
  										// A card type appearing under several options keeps the
  										// pay string from the last one seen.
  										map.put(cardDetails.getType(), cardDetails.getPayString());
  									}
  								}
  							}
  						}
  						// Without card pay strings saved cards cannot be built, so the
  						// saved-payment lookup is skipped when map is empty.
  						if (!map.isEmpty())
  							loadMyPaymentOptions();
  						else
  							displaySummary();
  					} catch (JSONException ex) {
  						displaySummary();
  					}catch (Exception ex) {
  					}
  				}
  				
  				@Override
  				public void onFailure(final NetworkException ex) {
  					displaySummary();
  				}
  				
  				@Override
  				public void onCancel() {}
  			}, false, "Loading payment options...", R.layout.trans_loading_dialog_view, false);
  			
  			paymentOptionsRequest.execute();
  		} catch (Exception e) {
  			displaySummary();
  		}
  	}else displaySummary();
  }
}
