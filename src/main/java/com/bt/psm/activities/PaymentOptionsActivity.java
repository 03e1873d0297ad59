/*
 * Shows the payment choices for one booking and sends the chosen one on to the next payment
 * screen. onCreate reads the booking and event type from the launching intent. A logged-in user
 * first gets saved cards and net-banking entries from a LoadDoTrans request; whether that request
 * succeeds, fails or throws, loadOtherPaymentOptions then fetches the general options with a
 * LoadDataRequest. Both loads write into the shared arlPaymentOptions list and the card-type map,
 * so list positions line up with onItemClick. A tap on a saved card rebuilds its pay string, asks
 * for a pincode (AMEX only) and then a CVV in dialogs, and then opens the offers screen or lets
 * skipOffers pick the activity.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.CardDetails;
import com.bt.psm.datamodels.MyPayment;
import com.bt.psm.datamodels.MyPaymentItem;
import com.bt.psm.datamodels.MyPaymentsResponse;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.PaymentOptionResponse;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.providers.PaymentOptionAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionsActivity extends BMSBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private BMSActionBar actionBar;
    private BookingInfo bookingInfo;
    private ProgressBar bookingProgress;
    /**
     * Written by progressThread and read in runnables posted to the main thread, hence volatile;
     * it starts at 65 and the animation stops once it reaches 80.
     */
    private volatile int progressBarStatus = 65;
    private Thread progressThread;
    private View.OnClickListener reloadListener;
    /**
     * Request for the logged-in user's saved payment methods; its results are added to
     * arlPaymentOptions before the general options are fetched.
     */
    private LoadDoTrans myPaymentsRequest;
    private ListView lstOtherPayOptions;
    private PaymentOptionAdapter otherOptionsAdapter;
    private BMSPreferences preferences;
    private LoadDataRequest paymentOptionsRequest;
    /**
     * Backing list of the adapter, so an index clicked in the ListView is an index into this list:
     * saved entries come first, then the general options appended after them.
     */
    private ArrayList<PayOption> arlPaymentOptions;
    private boolean isQPOptionsAvlbl = false;
    /**
     * Maps a card type to its pay-string prefix, filled from the general options response;
     * updateQPPaymentString uses it to build saved-card pay strings, with a fixed prefix when a
     * type is missing.
     */
    private HashMap<String, String> map;
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;
    /**
     * Event type from the launching intent; it colours the action bar when present and is passed
     * on as the EVENTTYPE extra to every screen opened from here.
     */
    private String currEventType;
    /**
     * Sends custom dimensions 1 to 4 (logged-in flag, GPS flag, sub-region code when non-empty,
     * event code of the first session order), then a screen view; the try swallows any failure, so
     * a null tracker or an empty session list just skips the remaining hits.
     */
    @Override
    public void onStart() {
    	super.onStart();
    	try{
    	    mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1,new BMSPreferences(this).isLoggedIn()?"1":"0").build());
    	    mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2,new BMSPreferences(this).isGpsLocation()?"1":"0").build());
    	    if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length()!=0){
    		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
    	    }
    	    // get(0) throws on an empty session list; the catch below then drops this hit and the
    	    // screen view after it.
    	    if(bookingInfo.getArlSessionOrder().get(0)!=null){
    		mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4,((SessionOrder) bookingInfo.getArlSessionOrder().get(0)).getEvent_strCode()).build());    
    	    }
    	    mGaTracker.setScreenName("PaymentOptions");
    	    mGaTracker.send(new HitBuilders.AppViewBuilder().build());	
    	    }catch(Exception ex){

    	    }
	
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_payment_options);
	// If tracker creation fails, mGaTracker stays null; every later send is wrapped in its own
	// try, so analytics failures never stop the payment flow.
	try{
	    mGaInstance = GoogleAnalytics.getInstance(this);
	    mGaTracker = mGaInstance.newTracker("UA-00000000-0");	
	}catch(Exception e){

	}
	populateViews();
	map = new HashMap<String, String>();
	try {
	    bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
	    // Shows the starting value at once; the animation thread then counts up from here.
	    bookingProgress.setProgress(progressBarStatus);
	    bookingInfo = (BookingInfo) getIntent().getSerializableExtra("BOOKINGINFO");
	    currEventType = getIntent().getStringExtra("EVENTTYPE");
	    // Must come after bookingProgress is looked up, because the animation thread posts updates
	    // to that view.
	    updateBookingProgress();
	    preferences = new BMSPreferences(this);
	    // Retry action given to showError; it reruns the same branch as the first load, so a
	    // logged-in user fetches the saved methods again.
	    reloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    if (preferences.isLoggedIn()) {
			loadMyPaymentOptions();
		    } else {
			loadOtherPaymentOptions();
		    }
		}
	    };
	    lstOtherPayOptions = (ListView) findViewById(R.id.listOtherOptions);
	    arlPaymentOptions = new ArrayList<PayOption>();
	    actionBar = (BMSActionBar) findViewById(R.id.actionBar);
	    actionBar.setLogo(R.drawable.qp_header_icon);
	    actionBar.setDisplayHomeAsUpEnabled();
	    if (preferences.isLoggedIn()) {
		actionBar.setActionBarTitle("QuikPay", false);
	    } else {
		actionBar.setActionBarTitle("Payment options", true);
	    }
	    if(currEventType!=null){
		actionBar.setActionBarColor(currEventType);	
	    }
	    actionBar.setOnHomeClicklistener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    onBackPressed();
		}
	    });
	    // Logged-in users get saved methods first, and loadMyPaymentOptions chains into
	    // loadOtherPaymentOptions; guests fetch the general options directly.
	    if (preferences.isLoggedIn()) {
		loadMyPaymentOptions();
	    } else {
		loadOtherPaymentOptions();
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	    showError(StaticValues.ErrorType.OTHER_ERROR, null, null, lstOtherPayOptions);
	}

    }

    /**
     * Starts the animation again after returning to the screen; once progressBarStatus has reached
     * 80 the new thread's loop exits at once, so the bar stays at 80.
     */
    @Override
    protected void onResume() {
	super.onResume();
	try {
	    updateBookingProgress();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Plays the reverse slide animation to match the slide-in used when this screen's follow-up
     * screens are opened.
     */
    @Override
    public void onBackPressed() {
	super.onBackPressed();
	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // Animates the booking progress bar step by step up to 80.
    private void updateBookingProgress() {
	// Keeps a second thread from animating the same counter; onResume can run while the thread
	// started by onCreate is still working.
	if (progressThread != null && progressThread.isAlive()) {
	    return;
	}
	// Created on the calling thread, which is the main thread here, so the posted setProgress
	// calls run on the UI thread.
	final Handler progressBarHandler = new Handler();
	progressThread = new Thread(new Runnable() {
	    public void run() {
		// From 65 to 79 the loop runs 15 times: 700 ms on the first pass and 30 ms on each of the
		// other 14, about 1120 ms in all.
		while (progressBarStatus < 80) {
		    try {
			if (progressBarStatus == 65) {
			    Thread.sleep(700);
			} else {
			    Thread.sleep(30);
			}
		    } catch (InterruptedException ex) {
			ex.printStackTrace();
		    }
		    // The runnable reads the field when it runs, not when it is posted, so it may already
		    // show the value incremented on the next line.
		    progressBarHandler.post(new Runnable() {
			public void run() {
			    bookingProgress.setProgress(progressBarStatus);
			}
		    });
		    progressBarStatus++;
		}
	    }
	});
	progressThread.start();
    }

    /**
     * Handles the reload button the same way as reloadListener.
     */
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.reload:
	    if (preferences.isLoggedIn()) {
		loadMyPaymentOptions();
	    } else {
		loadOtherPaymentOptions();
	    }
	    break;
	}
    }

    private void loadOtherPaymentOptions() {
	try {
	    // Logged-in users already have the dialog from loadMyPaymentOptions, which stays up until
	    // the success path dismisses it, so a second one is made only for guests with no dialog
	    // yet.
	    if (loadingDialog == null && !preferences.isLoggedIn()) {
		loadingDialog = new Dialog(PaymentOptionsActivity.this, R.style.Theme_CustomPanel);
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	    }
	    errorView.setVisibility(View.GONE);
	    lstOtherPayOptions.setVisibility(View.VISIBLE);
	    paymentOptionsRequest = new LoadDataRequest(PaymentOptionsActivity.this, Urls.getPaymentOptionsUrl(), new TransListener() {
		@Override
		public void onSuccess(JSONObject responseObj) {
		    try {
			JSONObject head_object = responseObj.getJSONObject("BookMyShow");
			String jsonString = head_object.toString();
			Gson gson = new Gson();
			PaymentOptionResponse response = gson.fromJson(jsonString, PaymentOptionResponse.class);
			ArrayList<PayOption> arlOtherPaymentOptions = response.getPaymentOptions();
			// An empty option list is shown as a no-data error with a retry action instead of an
			// empty list.
			if (arlOtherPaymentOptions.size() > 0) {
			    lstOtherPayOptions.setOnItemClickListener(PaymentOptionsActivity.this);
			    // Appended rather than replaced, so saved entries loaded earlier keep their
			    // leading positions.
			    arlPaymentOptions.addAll(arlOtherPaymentOptions);
			    otherOptionsAdapter = new PaymentOptionAdapter(PaymentOptionsActivity.this, R.layout.row_payment_option, arlPaymentOptions, preferences.isLoggedIn());
			    lstOtherPayOptions.setAdapter(otherOptionsAdapter);
			    // Later cards with the same type overwrite earlier ones in the map.
			    for (PayOption payoption : arlOtherPaymentOptions) {
				if (payoption.getArlCreditCards().size() > 0) {
				    ArrayList<CardDetails> arrCards = payoption.getArlCreditCards();
				    for (CardDetails cardDetails : arrCards) {
					map.put(cardDetails.getType(), cardDetails.getPayString());
				    }
				}
			    }
			    // Must run after the map is filled, because the saved-card entries built before
			    // this response used prefixes that were not available yet.
			    updateQPPaymentString();
			    // Dismissal is wrapped because the dialog may be missing or already gone.
			    try {
				loadingDialog.dismiss();
			    } catch (Exception ex) {

			    }
			} else {
			    showError(StaticValues.ErrorType.NO_DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, lstOtherPayOptions);
			}
		    } catch (JSONException ex) {

			showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, lstOtherPayOptions);
		    } catch (Exception ex) {
			showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, lstOtherPayOptions);
		    }
		}

		@Override
		public void onFailure(NetworkException ex) {
		    // Network failures show the loader's message together with the retry action.
		    showError(StaticValues.ErrorType.NETWORK_ERROR, ex.getMessage(), reloadListener, lstOtherPayOptions);
		}

		@Override
		public void onCancel() {
		}
	    }, false, "Loading payment options...", R.layout.trans_loading_dialog_view, false);
	    paymentOptionsRequest.execute();
	} catch (Exception ex) {
	    showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, lstOtherPayOptions);
	}
    }

    /**
     * Rebuilds the pay string of every saved card (QP option with type code 1) from its map
     * prefix, or the fixed fallback prefix, plus the member fields. For card id 12 the tail is
     * "MPAY=Y|MPID=12|MEMBERID=" + member id + "|LSID=" + lsid + "|MEMBERSEQ=" + sequence + "|".
     * It replaces the value instead of appending, and net-banking entries (code 2) are left alone.
     */
    private void updateQPPaymentString() {
	String strPayType;
	for (PayOption payment : arlPaymentOptions) {
	    if (payment.isQPOption() == true && payment.getQpTypeCode() == 1){
		if (map.containsKey(payment.getQpTypeCodeName())) {
		    strPayType = map.get(payment.getQpTypeCodeName());
		} else {
		    strPayType = "|TYPE=CREDIT|CARDTYPE=ICICIDEBIT|";
		}
		    payment.setPayType(strPayType + "MPAY=Y|MPID=" + payment.getQpCardId() + "|MEMBERID=" + preferences.getMember_id() + "|LSID=" + preferences.getMember_lsid() + "|MEMBERSEQ="
				+ preferences.getMember_sequence() + "|");
		
	    }
	}
    }

    /**
     * Loads the user's saved payment methods into arlPaymentOptions, then always hands over to
     * loadOtherPaymentOptions, which binds the adapter. A failed or unsuccessful response only
     * means no saved entries are shown.
     */
    private void loadMyPaymentOptions() {
	try {
	    loadingDialog = new Dialog(PaymentOptionsActivity.this, R.style.Theme_CustomPanel);
	    loadingDialog.setContentView(R.layout.loading_dialog);
	    loadingDialog.setCancelable(false);
	    loadingDialog.setCanceledOnTouchOutside(false);
	    loadingDialog.show();
	    errorView.setVisibility(View.GONE);
	    lstOtherPayOptions.setVisibility(View.VISIBLE);
	    // A fresh list on each call, so a retry does not stack saved entries on top of the earlier
	    // ones.
	    arlPaymentOptions = new ArrayList<PayOption>();
	    myPaymentsRequest = new LoadDoTrans(PaymentOptionsActivity.this, new TransListener() {
		@Override
		public void onSuccess(JSONObject responseObj) {
		    try {
			JSONObject head_object = responseObj.getJSONObject("BookMyShow");
			String jsonString = head_object.toString();
			boolean isSuccess = false;
			// get returns the raw JSON value, and only a string equal to "true" counts as success;
			// any other value leaves isSuccess false and skips straight to the general options.
			if (head_object.get("blnSuccess").equals("true")) {
			    isSuccess = true;
			} else if (head_object.get("blnSuccess").equals("false")) {
			    isSuccess = false;
			}
			if (isSuccess == true) {
			    Gson gson = new Gson();
			    MyPaymentsResponse myPaymentsResponse = gson.fromJson(jsonString, MyPaymentsResponse.class);
			    // Only the first item of the response is read, and its status must be "True"
			    // (case-insensitive) before its payments are used.
			    MyPaymentItem item = myPaymentsResponse.getMyPayments().get(0);
			    if (item.getStatus().equalsIgnoreCase("True")) {
				ArrayList<MyPayment> arlMyPayments = item.getArrMyPayments();
				// Sorted in MyPayment's own compareTo order, which becomes the display order of
				// the saved entries.
				Collections.sort(arlMyPayments);
				if (arlMyPayments.size() != 0) {
				    isQPOptionsAvlbl = true;
				    String strPayType;
				    for (MyPayment payment : arlMyPayments) {
					PayOption subPayOption = null;
					// Saved cards take their prefix from the card-type map for the five listed
					// types and the fixed fallback prefix for any other type;
					// updateQPPaymentString rebuilds these strings once the map is filled.
					if (payment.getType().equalsIgnoreCase("CD")) {
					    if (payment.getPayTypeCode().equalsIgnoreCase("AMEX")) {
						strPayType = map.get(payment.getPayTypeCode());
					    } else if (payment.getPayTypeCode().equalsIgnoreCase("VISA")) {
						strPayType = map.get(payment.getPayTypeCode());
					    } else if (payment.getPayTypeCode().equalsIgnoreCase("MAESTRO")) {
						strPayType = map.get(payment.getPayTypeCode());
					    } else if (payment.getPayTypeCode().equalsIgnoreCase("MASTERCARD")) {
						strPayType = map.get(payment.getPayTypeCode());
					    } else if (payment.getPayTypeCode().equalsIgnoreCase("RUPAY")) {
						strPayType = map.get(payment.getPayTypeCode());
					    } else {
						strPayType = "|TYPE=CREDIT|CARDTYPE=ICICIDEBIT|";
					    }
					    subPayOption = new PayOption(payment.getType(), payment.getDescription(), "", null
					, "Enter your Card's CVV No. "
					, strPayType + "MPAY=Y|MPID=" + payment.getCardId() + "|MEMBERID=" + preferences.getMember_id() + "|LSID=" + preferences.getMember_lsid() + "|MEMBERSEQ="
						    + preferences.getMember_sequence() + "|", "QuikPay");
					    subPayOption.setQpCardId(payment.getCardId());
					    // The same member fields as the pay string, but with no type prefix and no
					    // trailing bar.
					    subPayOption.setQpOfferParam("|MPAY=Y|MPID=" + payment.getCardId() + "|MEMBERID=" + preferences.getMember_id() + "|LSID=" + preferences.getMember_lsid() + "|MEMBERSEQ="
						    + preferences.getMember_sequence());
					    // Type code 1 marks a saved card: updateQPPaymentString rewrites it, and
					    // onItemClick sends it through the pincode and CVV dialogs.
					    subPayOption.setQpTypeCode(1);
					    try{
					    	// Takes the text after "cardno=" up to the next bar from the
					    	// lowercased details, so "a|cardno=xxxx1234|b" gives "xxxx1234".
					    	// Details that contain "cardno" without "=", or are null, throw and
					    	// fall back to an empty number.
					    	if(payment.getAdditionalDetails().trim().length()>0 && payment.getAdditionalDetails().toLowerCase(Locale.US).contains("cardno")){
					    		String card_no = payment.getAdditionalDetails().toLowerCase(Locale.US).split("cardno=")[1].split("\\|")[0];
							    subPayOption.setQpCreditCardNo(card_no);					    		
					    	}
					    }catch(Exception ex){
					    	subPayOption.setQpCreditCardNo("");
					    }
					} else if (payment.getType().equalsIgnoreCase("NB")) {
					    // Net-banking entries get type code 2 and a complete pay string, so
					    // onItemClick routes them without any dialog.
					    subPayOption = new PayOption(payment.getType(), payment.getDescription(), "", null, "", "|TYPE=NETBANKING|MPAY=Y|MPID=" + payment.getCardId() + "|MEMBERID="
						    + preferences.getMember_id() + "|LSID=" + preferences.getMember_lsid() + "|MEMBERSEQ=" + preferences.getMember_sequence() + "|", "QuikPay");
					    subPayOption.setQpTypeCode(2);
					}
					// Saved entries whose type is neither CD nor NB are skipped.
					if (subPayOption != null) {
					    subPayOption.setQpTypeCodeName(payment.getPayTypeCode());
					    subPayOption.setQPOption(true);
					    arlPaymentOptions.add(subPayOption);
					}
				    }
				}
			    }
			} else if (head_object.get("blnSuccess").equals("false")) {
			    isSuccess = false;
			}
			// Runs on the success path even when no saved entries were added, so the general
			// options always follow.
			loadOtherPaymentOptions();
		    } catch (Exception ex) {
			loadOtherPaymentOptions();
		    }
		}

		@Override
		public void onFailure(NetworkException ex) {
		    loadOtherPaymentOptions();
		}

		@Override
		public void onCancel() {
		}
	    }, false, "Loading your saved card's...", R.layout.trans_loading_dialog_view);
	} catch (Exception ex) {
	    // If building the request throws, the error view is shown and the general options are
	    // still requested.
	    showError(StaticValues.ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, lstOtherPayOptions);
	    loadOtherPaymentOptions();
	}
	// The request is started only after the listener above is in place; the member id and lsid
	// come from the stored login.
	String postParams[] = new String[] { "", "0", "LISTMYPAYMENTDETAILS", preferences.getMember_id(), preferences.getMember_lsid(), "Y", "xml", "1", "", "", "", "", "" };
	myPaymentsRequest.execute(postParams);
    }

    /**
     * Pincode step used only for AMEX saved cards. Input longer than two characters passes ("12"
     * is rejected, "123" accepted), gets appended to the pay string as POSTCODE, and the same
     * option then goes to showCVVAlert.
     */
    private void showPincodeAlert(final PayOption payOption) {
	final Dialog customDialog = new Dialog(PaymentOptionsActivity.this, R.style.ThemeDialogLight);
	customDialog.setContentView(R.layout.qp_enter_pincode);
	customDialog.setCanceledOnTouchOutside(false);
	final TextView card_name = (TextView) customDialog.findViewById(R.id.qp_card_name);
	final ImageView card_image = (ImageView) customDialog.findViewById(R.id.qpImageType);
	final TextView card_no = (TextView) customDialog.findViewById(R.id.qp_card_no);
	final TextView pincode_error = (TextView) customDialog.findViewById(R.id.pincode_error);
	final View nextButton = customDialog.findViewById(R.id.action_pincode_next);
	final Button dismissButton = (Button) customDialog.findViewById(R.id.qpDismiss);
	final EditText pincodeEdittext = (EditText) customDialog.findViewById(R.id.edt_pincode);
	if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")) {
	    card_image.setImageResource(R.drawable.americanexpress);
	}
	nextButton.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		boolean validPincode;
		if (pincodeEdittext.getText().length() <= 2) {
		    validPincode = false;
		} else {
		    validPincode = true;
		}
		if (validPincode) {
		    String paystring = payOption.getPayType();
		    // Mutates the list's PayOption; onItemClick resets it with updateQPPaymentString().
		    payOption.setPayType(paystring + "POSTCODE=" + pincodeEdittext.getText().toString() + "|");
		    Utils.hideKeyboard(PaymentOptionsActivity.this, pincodeEdittext);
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
		Utils.hideKeyboard(PaymentOptionsActivity.this, pincodeEdittext);
		customDialog.dismiss();
	    }
	});
	card_name.setText(payOption.getPayName());
		// The card-number line is hidden when no number was parsed from the saved details.
		if(payOption.getQpCreditCardNo().trim().length()>0){
	    card_no.setText(payOption.getQpCreditCardNo());
		}else{
		    card_no.setVisibility(View.GONE);
		}
	// The dialog is shown before focus is requested and the keyboard forced open, so the keyboard
	// appears over the dialog's field.
	customDialog.show();
	InputMethodManager imm;
	pincodeEdittext.requestFocus();
	imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Collects the CVV for a saved card, checks its length for the card type, appends it to the
     * pay string as CVV, and opens the next screen. The dialog is dismissed before navigation.
     */
    public void showCVVAlert(final PayOption payOption) {
	final Dialog customDialog = new Dialog(PaymentOptionsActivity.this, R.style.ThemeDialogLight);
	customDialog.setContentView(R.layout.qp_enter_cvv);
	customDialog.setCanceledOnTouchOutside(false);
	final TextView card_name = (TextView) customDialog.findViewById(R.id.qp_card_name);
	final ImageView card_image = (ImageView) customDialog.findViewById(R.id.qpImageType);
	final TextView card_no = (TextView) customDialog.findViewById(R.id.qp_card_no);
	final TextView cvv_error = (TextView) customDialog.findViewById(R.id.cvv_error);
	final View doneButton = customDialog.findViewById(R.id.action_quick_pay);
	final View cvv1 = customDialog.findViewById(R.id.cvv_1);
	final View cvv2 = customDialog.findViewById(R.id.cvv_2);
	final View cvv3 = customDialog.findViewById(R.id.cvv_3);
	final View cvv4 = customDialog.findViewById(R.id.cvv_4);
	final Button dismissButton = (Button) customDialog.findViewById(R.id.qpDismiss);
	final EditText cvv_edittext = (EditText) customDialog.findViewById(R.id.edt_cvv);
	cvv_error.setText("");
	cvv_edittext.setText("");
	// The keyboard's Done key runs the same validation as the button.
	cvv_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
	if (payOption.getQpTypeCodeName().equalsIgnoreCase("MASTERCARD")) {
	    card_image.setImageResource(R.drawable.mastercard);
	} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("VISA")) {
	    card_image.setImageResource(R.drawable.visa);
	} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")) {
	    card_image.setImageResource(R.drawable.maestro);
	} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")) {
	    card_image.setImageResource(R.drawable.americanexpress);
	} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("DISCOVER")) {
	    card_image.setImageResource(R.drawable.discover);
	} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("RUPAY")) {
	    card_image.setImageResource(R.drawable.rupay);
	} else {
	    card_image.setImageResource(R.drawable.ccard);
	}
	// AMEX allows four digits and shows the fourth dot; other types are capped at three and the
	// fourth dot is hidden.
	if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")) {
	    cvv4.setVisibility(View.VISIBLE);
	    cvv_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
	} else {
	    cvv4.setVisibility(View.GONE);
	    cvv_edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
	}
	// Each dot follows one character position: an insert (before 0) at start n fills dot n+1, and
	// a delete (before 1) clears it. Typing "1" then "2" fills dots 1 and 2; one backspace then
	// clears dot 2.
	cvv_edittext.addTextChangedListener(new TextWatcher() {
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.w("----*****onTextChanged", "Called with **** start - " + start + "**** before--" + before + "**** count" + count);
		if (before == 0 && start == 0) {
		    cvv1.setBackgroundResource(R.drawable.cvv_circle_selected);
		} else if (before == 0 && start == 1) {
		    cvv2.setBackgroundResource(R.drawable.cvv_circle_selected);
		} else if (before == 0 && start == 2) {
		    cvv3.setBackgroundResource(R.drawable.cvv_circle_selected);
		} else if (before == 0 && start == 3) {
		    cvv4.setBackgroundResource(R.drawable.cvv_circle_selected);
		} else if (before == 1 && start == 0) {
		    cvv1.setBackgroundResource(R.drawable.cvv_circle_normal);
		} else if (before == 1 && start == 1) {
		    cvv2.setBackgroundResource(R.drawable.cvv_circle_normal);
		} else if (before == 1 && start == 2) {
		    cvv3.setBackgroundResource(R.drawable.cvv_circle_normal);
		} else if (before == 1 && start == 3) {
		    cvv4.setBackgroundResource(R.drawable.cvv_circle_normal);
		}
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Logger.w("----*****beforeTextChanged", "Called with **** start - " + start + "**** after--" + after + "**** count" + count);
	    }

	    public void afterTextChanged(Editable s) {
		Logger.w("----*****afterTextChanged", "Calles with");
	    }
	});

	doneButton.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		boolean validCvv = false;
		// MAESTRO accepts either an empty field or exactly three digits, so an empty entry appends
		// "CVV=|"; AMEX needs exactly four, and all other types exactly three.
		if (payOption.getQpTypeCodeName().equalsIgnoreCase("MAESTRO")) {
		    if (cvv_edittext.getText().length() == 0 || cvv_edittext.getText().length() == 3) {
			validCvv = true;
		    }
		} else if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")) {
		    if (cvv_edittext.getText().length() == 4) {
			validCvv = true;
		    }
		} else {
		    if (cvv_edittext.getText().length() == 3) {
			validCvv = true;
		    }
		}

		if (validCvv) {
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("PaymentOption").setAction("QuickPayClick").setLabel("QuickPay-"+payOption.getQpTypeCodeName()).build());
		    	
			}catch(Exception ex){
			}
		    // Appended after any POSTCODE segment added by showPincodeAlert; updateQPPaymentString
		    // resets the string on the next tap.
		    String paystring = payOption.getPayType();
		    payOption.setPayType(paystring + "CVV=" + cvv_edittext.getText().toString() + "|");
		    Utils.hideKeyboard(PaymentOptionsActivity.this, cvv_edittext);
		    customDialog.dismiss();
		    // An already applied offer goes straight to web payment; otherwise the offers screen
		    // opens when the stored offer flag is "Y", and skipOffers routes this saved card to
		    // web payment.
		    if (bookingInfo.isOfferApplied()) {
			Intent paymentFormIntent = new Intent(PaymentOptionsActivity.this, WebPaymentActivity.class);
			paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
			paymentFormIntent.putExtra("PAYOPTION", payOption);
			paymentFormIntent.putExtra("EVENTTYPE", currEventType);
			startActivity(paymentFormIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		    } else {
			if ("Y".equalsIgnoreCase(preferences.getHasOffer())) {
			    Intent offers = new Intent(PaymentOptionsActivity.this, OffersActivity.class);
			    offers.putExtra("BOOKINGINFO", bookingInfo);
			    offers.putExtra("PAYOPTION", payOption);
			    offers.putExtra("EVENTTYPE", currEventType);
			    startActivity(offers);
			    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
			    skipOffers(payOption);
			}

		    }
		} else {
		    cvv_error.setText("Please enter valid cvv");
		}
	    }
	});
	dismissButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Utils.hideKeyboard(PaymentOptionsActivity.this, cvv_edittext);
		customDialog.dismiss();
	    }
	});
	card_name.setText(payOption.getPayName());
		if(payOption.getQpCreditCardNo().trim().length()>0){
	    card_no.setText(payOption.getQpCreditCardNo());
		}else{
		    card_no.setVisibility(View.GONE);
		}
	customDialog.show();
	InputMethodManager imm;
	cvv_edittext.requestFocus();
	imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Looks up the tapped option by position in arlPaymentOptions, which the adapter displays
     * directly. General options are routed by pay code, saved cards (code 1) go through the
     * dialogs, and saved net banking goes straight on.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	PayOption payOption = arlPaymentOptions.get(position);
	if (payOption.isQPOption() == false) {
		try{
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("PaymentOption").setAction("ItemClick").setLabel(payOption.getPayName()).build());
	    	
		}catch(Exception ex){
		    
		}
	    // With an offer already applied, general options use the same pay-code routing as
	    // skipOffers without passing through the offers screen.
	    if (bookingInfo.isOfferApplied()) {
		if (payOption.getPayCode().equalsIgnoreCase("dc")) {
		    Intent cdCardIntent = new Intent(PaymentOptionsActivity.this, CreditCardActivity.class);
		    cdCardIntent.putExtra("BOOKINGINFO", bookingInfo);
		    cdCardIntent.putExtra("EVENTTYPE", currEventType);
		    cdCardIntent.putExtra("PAYOPTION", payOption);
		    startActivity(cdCardIntent);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (payOption.getPayCode().equalsIgnoreCase("nb")) {
		    Intent netBankIntent = new Intent(PaymentOptionsActivity.this, NetBankingActivity.class);
		    netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
		    netBankIntent.putExtra("PAYOPTION", payOption);
		    netBankIntent.putExtra("EVENTTYPE", currEventType);
		    startActivity(netBankIntent);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (payOption.getPayCode().equalsIgnoreCase("cd") || payOption.getPayCode().equalsIgnoreCase("rp")) {
		    Intent netBankIntent = new Intent(PaymentOptionsActivity.this, SubPayOptionsActivity.class);
		    netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
		    netBankIntent.putExtra("PAYOPTION", payOption);
		    netBankIntent.putExtra("EVENTTYPE", currEventType);
		    startActivity(netBankIntent);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
		    Intent netBankIntent = new Intent(PaymentOptionsActivity.this, PaymentFormActivity.class);
		    netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
		    netBankIntent.putExtra("PAYOPTION", payOption);
		    netBankIntent.putExtra("EVENTTYPE", currEventType);
		    startActivity(netBankIntent);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	    } else {
		if ("Y".equalsIgnoreCase(preferences.getHasOffer())) {
		    Intent offers = new Intent(PaymentOptionsActivity.this, OffersActivity.class);
		    offers.putExtra("BOOKINGINFO", bookingInfo);
		    offers.putExtra("PAYOPTION", payOption);
		    offers.putExtra("EVENTTYPE", currEventType);
		    startActivity(offers);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
		    skipOffers(payOption);
		}

	    }
	} else if (payOption.getQpTypeCode() == 1) {
		try{
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("PaymentOption").setAction("ItemClick").
    		setLabel("QUICKPAY-CD-"+payOption.getQpTypeCodeName()).build());
		}catch(Exception ex){
			    
		}    
	    // Resets every saved-card string before the dialogs append to it, so a tap after a
	    // cancelled dialog starts again from the base string instead of adding a second POSTCODE
	    // or CVV.
	    updateQPPaymentString();
	    if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX")) {
			showPincodeAlert(payOption);			
		} else {
		showCVVAlert(payOption);
	    }
	} else {
		try{
    		mGaTracker.send(new HitBuilders.EventBuilder().setCategory("PaymentOption").setAction("ItemClick").
    		setLabel("QUICKPAY-NB-"+payOption.getQpTypeCodeName()).build());
		}catch(Exception ex){
			
		}
	    // Saved net banking has a complete pay string, so it goes to web payment or through the
	    // offers screen without any dialog.
	    if (bookingInfo.isOfferApplied()) {
		Intent paymentFormIntent = new Intent(PaymentOptionsActivity.this, WebPaymentActivity.class);
		paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
		paymentFormIntent.putExtra("PAYOPTION", payOption);
		paymentFormIntent.putExtra("EVENTTYPE", currEventType);
		startActivity(paymentFormIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    } else {
		if ("Y".equalsIgnoreCase(preferences.getHasOffer())) {
		    Intent offers = new Intent(PaymentOptionsActivity.this, OffersActivity.class);
		    offers.putExtra("BOOKINGINFO", bookingInfo);
		    offers.putExtra("PAYOPTION", payOption);
		    offers.putExtra("EVENTTYPE", currEventType);
		    startActivity(offers);
		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
		    skipOffers(payOption);
		}
	    }
	}
    }

    /**
     * Chooses the payment screen when no offer step is needed: saved options go to web payment;
     * otherwise the pay code, compared case-insensitively, picks the screen: "dc" opens the credit
     * card form, "nb" net banking, "cd" or "rp" the sub-options list, and any other code the
     * generic payment form.
     */
    private void skipOffers(PayOption payOption) {
	if (payOption.isQPOption()) {
	    Intent paymentFormIntent = new Intent(PaymentOptionsActivity.this, WebPaymentActivity.class);
	    paymentFormIntent.putExtra("EVENTTYPE", currEventType);
	    paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
	    paymentFormIntent.putExtra("PAYOPTION", payOption);
	    startActivity(paymentFormIntent);
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	} else {
	    if (payOption.getPayCode().equalsIgnoreCase("dc")) {
		Intent cdCardIntent = new Intent(PaymentOptionsActivity.this, CreditCardActivity.class);
		cdCardIntent.putExtra("BOOKINGINFO", bookingInfo);
		cdCardIntent.putExtra("PAYOPTION", payOption);
		cdCardIntent.putExtra("EVENTTYPE", currEventType);
		startActivity(cdCardIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    } else if (payOption.getPayCode().equalsIgnoreCase("nb")) {
		Intent netBankIntent = new Intent(PaymentOptionsActivity.this, NetBankingActivity.class);
		netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
		netBankIntent.putExtra("PAYOPTION", payOption);
		netBankIntent.putExtra("EVENTTYPE", currEventType);
		startActivity(netBankIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    } else if (payOption.getPayCode().equalsIgnoreCase("cd") || payOption.getPayCode().equalsIgnoreCase("rp")) {
		Intent netBankIntent = new Intent(PaymentOptionsActivity.this, SubPayOptionsActivity.class);
		netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
		netBankIntent.putExtra("PAYOPTION", payOption);
		netBankIntent.putExtra("EVENTTYPE", currEventType);
		startActivity(netBankIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    } else {
		Intent netBankIntent = new Intent(PaymentOptionsActivity.this, PaymentFormActivity.class);
		netBankIntent.putExtra("BOOKINGINFO", bookingInfo);
		netBankIntent.putExtra("PAYOPTION", payOption);
		netBankIntent.putExtra("EVENTTYPE", currEventType);
		startActivity(netBankIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	    }
	}
    }
}
