/*
 * Shows the offers available for the booking passed in through the intent, lets the user open one
 * in a detail pane and apply it, or skip straight to payment. onCreate reads the BOOKINGINFO,
 * PAYOPTION and EVENTTYPE extras, wires the views and calls loadOffers. loadOffers fetches offers
 * for the first session order and drops those that don't suit the chosen payment option. Tapping
 * an offer runs loadOfferDetails, which sets currentOffer and builds the detail pane for that
 * offer type, then flips the ViewFlipper forward. Applying goes through validateOffer or
 * validateOfferFields into applyOffer, whose success opens the order summary; skipOffers picks the
 * payment screen from the pay code.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bt.psm.R;
import com.bt.psm.datamodels.ApplyOfferResponse;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.Discount;
import com.bt.psm.datamodels.Offer;
import com.bt.psm.datamodels.OfferListResponse;
import com.bt.psm.datamodels.OrderSummary;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.datamodels.TextField;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.providers.OffersAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.StaticValues.ErrorType;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OffersActivity extends BMSBaseActivity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Starts at 80 to match the value set in onCreate; the background thread in
	 * updateBookingProgress raises it one step at a time up to 90.
	 */
	private int progressBarStatus = 80;
	private ProgressBar bookingProgress;
	private OffersAdapter offerAdapter;
	private BookingInfo bookingInfo;
	private EditText edtOfferBox;
	private TextView offerName;
	private TextView offerDescription;
	private TextView offerTerms;
	private BMSButton applyOffer;
	private Context context;
	private ArrayList<Offer> arlOffers;
	/**
	 * Holds the EditTexts built for the current offer's text fields, hidden ones included, in
	 * server order; validateOfferFields reads them in that order to build the joined value.
	 */
	private ArrayList<EditText> arlFields;
	private ViewFlipper flipper;
	private ListView lstOffers;
	private PayOption payOption;
	/**
	 * True while the flipper shows the detail pane, so onBackPressed flips back to the list
	 * instead of leaving the screen.
	 */
	private boolean isOfferDetailsLoaded;
	private LoadDoTrans applyOfferRequest;
	private BMSActionBar actionBar;
	private String currEventType;
	/**
	 * Null until an offer is tapped; loadOfferDetails sets it, and validateOffer, applyOffer and
	 * the terms link read it.
	 */
	private Offer currentOffer;
	private OnClickListener reloadListener;
	private LoadDataRequest offerslistRequest;
	private TextView noOffers;
	private LayoutInflater inflater;
	private LinearLayout container;
	private BMSPreferences preferences;

	// quick pay
	private View qpDetailsView;
	private TextView qpCardName;
	private TextView qpCardNo;
	private ImageView qpCardImage;
	/**
	 * Kept in a field so the alert's own button listener can reach the dialog and dismiss it.
	 */
	private Dialog alert;
	
	/*GAV4*/
	private GoogleAnalytics ga;
	private Tracker gaTracker;
	
	/**
	 * Stops a second tap on Skip Offers from launching the payment screen twice; onResume clears
	 * it so the user can skip again after coming back.
	 */
	private boolean isViewClicked;
	
	private View topBorder;
	private View bottomBorder;

	
	
	/*GAV4*/
	@Override
	public void onStart()
	{	super.onStart();	
	// Each hit runs inside one try block, so an exception (for instance from a tracker that was
	// never created) ends the remaining hits without touching the screen.
	try{
		
		// Custom dimension 2 records "1" when location comes from GPS and "0" otherwise.
		gaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation()? "1" : "0").build());
		
		// Dimension 3 is sent only when the selected region has a non-empty sub-region code.
		if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length()!=0)
			{
			gaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			}
		
		if(bookingInfo.getArlSessionOrder().get(0)!=null)
		{
			// Dimension 4 carries the event code of the booking's first session order; bookingInfo
			// is already set because onCreate runs before onStart.
			gaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4,
					bookingInfo.getArlSessionOrder().get(0).getEvent_strCode()).build());
		}
		/*Offers*/
		gaTracker.setScreenName("Offers");
	
		gaTracker.send(new HitBuilders.AppViewBuilder().build());
		}
		catch(Exception e){}
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lets Skip Offers work again when the user returns from a payment screen, because
		// skipOffers does not finish this activity.
		isViewClicked = false;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offers_list);
		
		/*GAV4 Analytics*/
		try{
			/*GAV4*/
			ga = GoogleAnalytics.getInstance(this);
			// Created inside its own try; if this fails gaTracker stays null, and every later
			// analytics call has its own try block.
			gaTracker = ga.newTracker("UA-00000000-0");
		}catch(Exception e){}
		populateViews();
		// Kept so the anonymous listeners below can use the activity as a Context.
		context = this;
		try {
			bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
			// Set to 80 here; updateBookingProgress then moves it on to 90.
			bookingProgress.setProgress(80);
			// Every later method relies on bookingInfo and payOption, so these extras must be read
			// before loadOffers runs.
			bookingInfo = (BookingInfo) getIntent().getSerializableExtra("BOOKINGINFO");
			payOption = (PayOption) getIntent().getSerializableExtra("PAYOPTION");
			currEventType = (String) getIntent().getStringExtra("EVENTTYPE");
			updateBookingProgress();
			container = (LinearLayout) findViewById(R.id.container);
			flipper = (ViewFlipper) findViewById(R.id.flipper);
			noOffers = (TextView) findViewById(R.id.noOffers);
			edtOfferBox = (EditText) findViewById(R.id.edtOfferText);
			topBorder=findViewById(R.id.topBorder);
			bottomBorder=findViewById(R.id.bottomBorder);
			inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			preferences = new BMSPreferences(this);
			// The Done key clicks whichever listener the apply button has at that moment, so it
			// follows the same path as a tap, including the listeners that loadOfferDetails swaps
			// in.
			edtOfferBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {        
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						applyOffer.performClick();
						handled = true;
					}
					return handled;
				}
			});

			arlFields = new ArrayList<EditText>();

			offerName = (TextView) findViewById(R.id.txvOfferName);
			offerDescription = (TextView) findViewById(R.id.description);
			offerTerms = (TextView) findViewById(R.id.txvOfferterms);

			// Passed to showError so the retry control on the error view fetches the list again.
			reloadListener = new OnClickListener() {
				public void onClick(View v) {
					loadOffers();
				}
			};


			applyOffer = (BMSButton) findViewById(R.id.btnApply);
			applyOffer.setStyle(currEventType);
			lstOffers = (ListView) findViewById(R.id.listOffers);
			// The activity handles both list taps and clicks; onClick branches on the view id.
			lstOffers.setOnItemClickListener(this);
			arlOffers = new ArrayList<Offer>();
			applyOffer.setOnClickListener(this);

			qpDetailsView = findViewById(R.id.lytQpDetails);
			qpCardName = (TextView) qpDetailsView.findViewById(R.id.qp_card_name);
			qpCardNo = (TextView) qpDetailsView.findViewById(R.id.qp_card_no);
			qpCardImage = (ImageView) qpDetailsView.findViewById(R.id.qpImageType);

			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
			actionBar.setDisplayHomeAsUpEnabled();
			actionBar.setActionBarTitle("Offers");
			actionBar.setActionItemText("Skip Offers");
			// The Skip Offers action item reaches onClick and is handled there under the rightMenu
			// case.
			actionBar.setOnActionItemClicklistener(this);
			
			if (currEventType != null) {
				actionBar.setActionBarColor(currEventType);
			}
			actionBar.setOnHomeClicklistener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			// Called last because it needs bookingInfo, payOption, the flipper and the list
			// already in place.
			loadOffers();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during setup shows a general error in the flipper area without a retry
			// listener.
			showError(ErrorType.OTHER_ERROR, null, null, flipper);
		}
	}

	@Override
	public void onBackPressed() {

		// On the detail pane, back reverses the forward flip: in from the left, out to the right,
		// and the previous child is shown.
		if (isOfferDetailsLoaded) {
			Utils.hideKeyboard(OffersActivity.this, edtOfferBox);
			flipper.setInAnimation(inFromLeftAnimation());
			flipper.setOutAnimation(outToRightAnimation());
			flipper.showPrevious();
			isOfferDetailsLoaded = false;
		} else {
			super.onBackPressed();
			// Leaving the screen slides in the opposite direction to the forward transitions.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	private void updateBookingProgress() {
		// Created on the UI thread, so the runnables it receives run on the main thread, where the
		// progress bar must be updated.
		final Handler progressBarHandler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Ten steps from 80 to 90: the first waits 700 ms and the other nine wait 30 ms
				// each, about 970 ms in total.
				while (progressBarStatus < 90) {
					try {
						if (progressBarStatus == 80)
							Thread.sleep(700);
						else
							Thread.sleep(30);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rightMenu:
			// Only the first tap since the last onResume goes through.
			if(!isViewClicked) {
				isViewClicked = true;
				skipOffers();
			}
			break;
		case R.id.btnApply:
			// Failing validation shows the offer's own alert message instead of sending a request.
			if (validateOffer())
				applyOffer();
			else {
				Utils.showAlert(OffersActivity.this,currentOffer.getAlertMessage());
			}
			break;

		case R.id.txvOfferterms:
			// Opens the offer's terms URL in the in-app browser, using the offer name as the
			// title.
			Intent browser = new Intent(this, BrowserActivity.class);
			if (currEventType != null) {
				browser.putExtra("EVENTTYPE", currEventType);
			}
			browser.putExtra("URL",currentOffer.getTermsUrl());
			browser.putExtra("TITLE",currentOffer.getName());
			startActivity(browser);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			break;
		case R.id.reload:
			loadOffers();
			break;
		}
	}

	private void skipOffers() {
		/*Quick Pay*/
		if(payOption.isQPOption())
		{
			Intent cdCardIntent = new Intent(this, WebPaymentActivity.class);
			cdCardIntent.putExtra("EVENTTYPE",currEventType);
			cdCardIntent.putExtra("BOOKINGINFO",bookingInfo);
			cdCardIntent.putExtra("PAYOPTION",payOption);
			startActivity(cdCardIntent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
		else  if(payOption.getPayCode().equalsIgnoreCase("dc"))//Credit Card
			{
				Intent cdCardIntent = new Intent(OffersActivity.this,CreditCardActivity.class);
				cdCardIntent.putExtra("BOOKINGINFO",bookingInfo);
				cdCardIntent.putExtra("PAYOPTION",payOption);
				cdCardIntent.putExtra("EVENTTYPE",currEventType);
				startActivity(cdCardIntent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			else  if(payOption.getPayCode().equalsIgnoreCase("nb"))//Net Banking
			{
				Intent netBankIntent = new Intent(OffersActivity.this,NetBankingActivity.class);
				netBankIntent.putExtra("BOOKINGINFO",bookingInfo);
				netBankIntent.putExtra("PAYOPTION",payOption);
				netBankIntent.putExtra("EVENTTYPE",currEventType);
				startActivity(netBankIntent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			else  if(payOption.getPayCode().equalsIgnoreCase("cd") || payOption.getPayCode().equalsIgnoreCase("rp"))
			{
				Intent netBankIntent = new Intent(OffersActivity.this,SubPayOptionsActivity.class);
				netBankIntent.putExtra("BOOKINGINFO",bookingInfo);
				netBankIntent.putExtra("PAYOPTION",payOption);
				netBankIntent.putExtra("EVENTTYPE",currEventType);
				startActivity(netBankIntent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			else
			{
				Intent netBankIntent = new Intent(OffersActivity.this,PaymentFormActivity.class);
				netBankIntent.putExtra("BOOKINGINFO",bookingInfo);
				netBankIntent.putExtra("PAYOPTION",payOption);
				netBankIntent.putExtra("EVENTTYPE",currEventType);
				startActivity(netBankIntent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
	}

	private boolean validateOffer() {
		// With a quick pay option of type code 1 and a card offer ("cc" or "dc"), no typed input
		// is needed, since the saved card is used.
		Offer currentOffer = this.currentOffer;
		boolean isValid = false;
		try {
			if (currentOffer != null) {

				if (payOption != null && payOption.isQPOption()
						&& payOption.getQpTypeCode() == 1  && (currentOffer.getOffertype().equalsIgnoreCase("cc") || 
							currentOffer.getOffertype().equalsIgnoreCase("dc"))) {
					isValid = true;
				} else if (edtOfferBox.getText().toString()
						.matches(currentOffer.getRegex()))
					isValid = true;
			}
		} catch (Exception e) {
			return false;
		}
		return isValid;
	}

	private void applyOffer() {
		
		try {
			// The listener below handles the reply; the request itself runs at the end of this
			// method with the params built after it.
			applyOfferRequest = new LoadDoTrans(this, new TransListener() {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						JSONObject head_object = jsonObject
								.getJSONObject("BookMyShow");
						String str = head_object.toString();
						// blnSuccess is compared with the strings "true" and "false"; any other
						// value leaves the screen as it is.
						if (head_object.get("blnSuccess").equals("true")) {

							Gson gson = new Gson();
							ApplyOfferResponse myPaymentsResponse = gson
									.fromJson(str, ApplyOfferResponse.class);
							// Only the first discount is used for the toast; an empty list throws
							// and ends up in the general error alert below.
							Discount item = myPaymentsResponse.getDiscounts()
									.get(0);
							Utils.showToast(context, "Your "
									+ item.getDiscountText()
									+ " offer is successfully applied.", true);
							// Marks the booking so the order summary knows an offer is on it; card
							// offers also store the card number typed into the box.
							bookingInfo.setOfferApplied(true);
							
							if(currentOffer.getOffertype().equalsIgnoreCase("cc") || 
									currentOffer.getOffertype().equalsIgnoreCase("dc")) {
								bookingInfo.setOfferCardNo(edtOfferBox.getText().toString());
							}
							
							Intent orderSummary = new Intent(context, OrderSummaryActivity.class);
							orderSummary.putExtra("PAYOPTION",payOption);
							orderSummary.putExtra("ISNATIVEFLOW", false);
							orderSummary.putExtra("ISFROMOFFERS", true);
							orderSummary.putExtra("BOOKINGINFO", bookingInfo);
							orderSummary.putExtra("VENUECODE","");
							orderSummary.putExtra("EVENTTYPE",currEventType);
							orderSummary.putExtra("SESSIONID","");
							// The transaction id is the order id of the booking's first summary,
							// the same id sent in the apply request.
							orderSummary.putExtra("TRANSACTIONID",bookingInfo.getArlSummary().get(0).getOrder_lngId());
							orderSummary.putExtra("EVENTCODE","");
							orderSummary.putExtra("PRICECODE","");
							orderSummary.putExtra("QUANTITY", 0);
							orderSummary.putExtra("BOOKINGINFO", bookingInfo);
							// The offer's pay filter code goes to the order summary.
							orderSummary.putExtra("PAYFILTERCODE",currentOffer.getOffer_payFilterCode());
							startActivity(orderSummary);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else if (head_object.get("blnSuccess").equals(
								"false")) {

							Utils.showAlert(context,
									head_object.getString("strException"),
									getResources().getString(R.string.app_name));
						}
					} catch (Exception e) {
						Utils.showAlert(context,
								getResources().getString(R.string.error_message),
								getResources().getString(R.string.app_name));
					}

				}

				@Override
				public void onFailure(NetworkException ex) {
					Utils.showAlert(context, ex.getMessage(),
							getResources().getString(R.string.app_name));
				}

				@Override
				public void onCancel() {

				}
			}, true, "Applying offer...", R.layout.trans_loading_dialog_view);
		} catch (Exception ex) {
			Utils.showAlert(context,
					getResources().getString(R.string.error_message),
					getResources().getString(R.string.app_name));
		}
		
		String[] params;
		
		// An offer with a code is sent as SETOFFER with the user's value and the offer code; an
		// offer without a code sends the box text as a promotion code with SETPROMOTIONCODE.
		if (currentOffer.getCode().trim().length() != 0) {
			String param1;
			
			// For quick pay type 1 the value is the quick pay offer parameter wrapped in pipes
			// rather than typed text; otherwise it is the box text, which validateOfferFields
			// fills with joined field values.
			if (payOption != null && payOption.isQPOption() && payOption.getQpTypeCode() == 1)
				param1 = "|" + payOption.getQpOfferParam() + "|";
			else
				param1 = edtOfferBox.getText().toString();
			
			// Thirteen entries: venue code, order id, command, value, offer code, then eight empty
			// strings.
			params = new String[] { bookingInfo.getArlSessionOrder().get(0).getVenue_strCode(), bookingInfo.getArlSummary().get(0).getOrder_lngId(),
					"SETOFFER", param1, currentOffer.getCode(), "", "", "", "", "", "", "", "" };
		} else {
			params = new String[] { bookingInfo.getArlSessionOrder().get(0).getVenue_strCode(), bookingInfo.getArlSummary().get(0).getOrder_lngId(),
			"SETPROMOTIONCODE", edtOfferBox.getText().toString(), "", "", "", "", "", "", "", "", "" };
		}
		
		applyOfferRequest.execute(params);
	}

	private void loadOffers()
	{
		// Clears any earlier error view so a retry shows the list area again.
		errorView.setVisibility(View.GONE);
		flipper.setVisibility(View.VISIBLE);
		
		try{
		// The offers URL is built from the session id and venue code of the booking's first
		// session order.
		offerslistRequest = new LoadDataRequest(
				OffersActivity.this,
				false,
				Urls.getOffersUrl(
						bookingInfo.getArlSessionOrder().get(0).getSession_lngSessionId(),
						bookingInfo.getArlSessionOrder().get(0).getVenue_strCode()),
						new TransListener() {

							@Override
							public void onSuccess(JSONObject jsonObject) {

								try {

									JSONObject head_object = jsonObject
											.getJSONObject("BookMyShow");
									String str = head_object.toString();
									Gson gson = new Gson();
									OfferListResponse response = gson.fromJson(str,
											OfferListResponse.class);
									arlOffers = response.getOffers();

									// Offers are kept when their type equals the pay code, or is
									// "ms" or "if"; the rest go into otherOffers and are removed.
									if (arlOffers.size() != 0) {
										ArrayList<Offer> otherOffers = new ArrayList<Offer>();
										for(Offer offer : arlOffers){
											if((!offer.getOffertype()
													.equalsIgnoreCase(payOption.getPayCode()) &&
													!offer.getOffertype()
													.equalsIgnoreCase("ms") && !offer.getOffertype()
													.equalsIgnoreCase("if"))){
												// For pay code "dc", or quick pay with code "cd",
												// card offers are kept as well: with pay code "dc",
												// a "cc" offer fails the inner test and stays; with
												// pay code "nb" it is removed.
												if(payOption.getPayCode().equalsIgnoreCase("dc") || (payOption.isQPOption() && payOption.getPayCode().equalsIgnoreCase("cd"))) {
													if(!offer.getOffertype().equalsIgnoreCase("cc") && 
															!offer.getOffertype().equalsIgnoreCase("dc")){
														otherOffers.add(offer);
													}
												}
												else{
													otherOffers.add(offer);
												}
											}
										}

										arlOffers.removeAll(otherOffers);
										// The adapter gets the filtered arlOffers, so list
										// positions in onItemClick index that same list.
										offerAdapter = new OffersAdapter(context,
												R.layout.row_payment_option,
												arlOffers, currEventType);
										lstOffers.setAdapter(offerAdapter);							
									} else {
										// An empty response hides the list and shows the no-offers
										// text.
										lstOffers.setVisibility(View.GONE);
										noOffers.setVisibility(View.VISIBLE);
									}

								} catch (JSONException e) {
									// Parse or mapping failures show a data error whose retry
									// calls loadOffers.
									showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, flipper);
								}
								catch (Exception e) {
									showError(ErrorType.DATA_ERROR, getResources().getString(R.string.error_message), reloadListener, flipper);
								}
							}

							@Override
							public void onFailure(NetworkException ex) {
								// Network failures show the error type and message carried by the
								// exception.
								showError(ex.getErrorTypeCode(),ex.getMessage(), reloadListener, flipper);
							}

							@Override
							public void onCancel() {

							}
						});
		offerslistRequest.execute();
		}catch(Exception e){showError(ErrorType.NETWORK_ERROR, getResources().getString(R.string.error_message), reloadListener, flipper);}
	}

	private void loadOfferDetails(Offer offer) {
		
		try{
		// Records the tap as an "ItemClick" event labelled with the offer code; analytics errors
		// are ignored.
		gaTracker.send(new HitBuilders.EventBuilder().setCategory("Offers").setAction("ItemClick").setLabel(offer.getCode()).build());
		}
		catch(Exception e){}
		
		// Set before the pane is built because the terms link, validateOffer and applyOffer all
		// read these.
		currentOffer = offer;
		isOfferDetailsLoaded = true;
		offerName.setText(offer.getName());
		offerDescription.setText(offer.getDescription());
		if(currentOffer!=null)
		{
			// A blank terms URL makes the link INVISIBLE, which keeps its space in the layout.
			if(currentOffer.getTermsUrl().trim().length()==0)
				offerTerms.setVisibility(View.INVISIBLE);
			else
				offerTerms.setVisibility(View.VISIBLE);
		}
		// Html.fromHtml turns the &amp; entity into a plain ampersand.
		Spanned text = Html.fromHtml("terms &amp; conditions");
		
		offerTerms.setText(text);
		offerTerms.setClickable(true);
		offerTerms.setOnClickListener(this);

		// Quick pay type 1 with a card offer shows the saved card in place of any input, and APPLY
		// goes through onClick, where validateOffer accepts it.
		if (payOption != null && payOption.isQPOption()	&& payOption.getQpTypeCode() == 1 &&
				(offer.getOffertype().equalsIgnoreCase("cc") || offer.getOffertype().equalsIgnoreCase("dc"))) {
			applyOffer.setText("APPLY");
			applyOffer.setOnClickListener(this);
			topBorder.setVisibility(View.VISIBLE);
			bottomBorder.setVisibility(View.VISIBLE);
			edtOfferBox.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			qpCardName.setText(payOption.getPayName());
			qpDetailsView.setVisibility(View.VISIBLE);
			// The card number row is hidden when the saved number is blank.
			if (payOption.getQpCreditCardNo().trim().length() > 0) {
				qpCardNo.setText(payOption.getQpCreditCardNo());
			} else {
				qpCardNo.setVisibility(View.GONE);
			}

			// The brand image is picked by card type name, ignoring case; any unknown name gets
			// the generic card image.
			if (payOption.getQpTypeCodeName().equalsIgnoreCase("MASTERCARD"))
				qpCardImage.setImageResource(R.drawable.mastercard);
			else if (payOption.getQpTypeCodeName().equalsIgnoreCase("VISA"))
				qpCardImage.setImageResource(R.drawable.visa);
			else if (payOption.getQpTypeCodeName().equalsIgnoreCase("MAESTRO"))
				qpCardImage.setImageResource(R.drawable.maestro);
			else if (payOption.getQpTypeCodeName().equalsIgnoreCase("AMEX"))
				qpCardImage.setImageResource(R.drawable.americanexpress);
			else if (payOption.getQpTypeCodeName().equalsIgnoreCase("DISCOVER"))	
				qpCardImage.setImageResource(R.drawable.discover);
			else if (payOption.getQpTypeCodeName().equalsIgnoreCase("RUPAY"))
				qpCardImage.setImageResource(R.drawable.rupay);
			else
				qpCardImage.setImageResource(R.drawable.ccard);

		} else {
			// Type "if" offers take no input; their OK button goes straight to skipOffers without
			// the isViewClicked guard.
			if (offer.getOffertype().equalsIgnoreCase("if")) {
				qpDetailsView.setVisibility(View.GONE);
				edtOfferBox.setVisibility(View.GONE);
				container.setVisibility(View.GONE);
				applyOffer.setText("OK");
				topBorder.setVisibility(View.GONE);
				bottomBorder.setVisibility(View.VISIBLE);
				applyOffer.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						skipOffers();
					}
				});
			}
			else {
			applyOffer.setText("APPLY");
			// Offers with text fields get one input row per field, built from the offer's field
			// list.
			if (offer.getArlTextFields().size() > 0) {
				qpDetailsView.setVisibility(View.GONE);
				edtOfferBox.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				topBorder.setVisibility(View.GONE);
				bottomBorder.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lytParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				// The previous offer's fields are cleared so that only this offer's fields are
				// validated and joined.
				arlFields.clear();
				container.removeAllViews();

				for (final TextField textbox : offer.getArlTextFields()) {
					View edtFieldView = inflater.inflate(
							R.layout.row_pay_option, null);
					final EditText edtField = (EditText) edtFieldView
							.findViewById(R.id.et_textbox);
					// Input type follows the field type; any other type keeps the layout's
					// default.
					if (textbox.getType().equalsIgnoreCase("text"))
						edtField.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					else if (textbox.getType().equalsIgnoreCase("password"))
						edtField.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					else if (textbox.getType().equalsIgnoreCase("numeric"))
						edtField.setInputType(InputType.TYPE_CLASS_NUMBER);

					// The length comes as a string, so "16" limits the field to 16 characters.
					edtField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							Integer.parseInt(textbox.getLength())) });
					// The TextField goes on the tag so validateOfferFields can read its regex and
					// alert message.
					edtField.setTag(textbox);
					edtField.setHint(textbox.getTitle());
					edtField.setTypeface(Typeface.createFromAsset(
							context.getAssets(), "roboto.otf"));
					if (textbox.getIsReadOnly().equalsIgnoreCase("Y")) {
						edtField.setEnabled(false);
					}
					
					// The value names a source, not text: USERMOBILE and USEREMAIL come from
					// preferences, UDID is the ANDROID_ID, IMEI is the device id (also stored in
					// StaticValues), and anything else leaves the field empty.
					if (textbox.getValue()
							.equalsIgnoreCase("USERMOBILE")) {
						edtField.setText(preferences.getUserMobileNo());
					} else if (textbox.getValue()
							.equalsIgnoreCase("USEREMAIL")) {
						edtField.setText(preferences
								.getUserEmailAddress());
					} else if (textbox.getValue()
							.equalsIgnoreCase("UDID")) {
						edtField.setText(Secure.getString(
								context.getContentResolver(),
								Secure.ANDROID_ID));
					} else if (textbox.getValue()
							.equalsIgnoreCase("IMEI")) {
						TelephonyManager teleManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						StaticValues.device_imei_no = teleManager
								.getDeviceId();
						edtField.setText(teleManager
								.getDeviceId());
					} else {
						edtField.setText("");
					}
					// Hidden fields are not shown but still go into arlFields, so they are
					// validated and included in the joined value.
					if (!textbox.getIsHidden().equalsIgnoreCase("Y")) {
						container.addView(edtFieldView, lytParams);
					}
					arlFields.add(edtField);
				}
				// This listener validates the fields and calls applyOffer directly, skipping
				// validateOffer and its offer-level regex.
				applyOffer.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (validateOfferFields())
							applyOffer();
					}
				});
			} else {
				// The activity listener is set back here because a previous offer may have
				// replaced it.
				applyOffer.setOnClickListener(this);
				arlFields.clear();
				container.removeAllViews();
				topBorder.setVisibility(View.VISIBLE);
				bottomBorder.setVisibility(View.VISIBLE);
				edtOfferBox.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				qpDetailsView.setVisibility(View.GONE);
				// The single code box gets the offer's hint, is cleared, takes focus and opens the
				// keyboard.
				edtOfferBox.setVisibility(View.VISIBLE);
				edtOfferBox.setHint(offer.getTextBoxDescription());
				edtOfferBox.setText("");
				edtOfferBox.requestFocus();

				Utils.showKeyboard(OffersActivity.this, edtOfferBox);
			}
		}
		}

		// The forward flip slides the detail pane in from the right while the list leaves to the
		// left.
		flipper.setInAnimation(inFromRightAnimation());
		flipper.setOutAnimation(outToLeftAnimation());
		flipper.showNext();
	}

	private boolean validateOfferFields() {
		String paramNames = "";
		// Fields are checked in order and the first failure stops the walk.
		for (final EditText field : arlFields) {
			TextField obj = (TextField) field.getTag();
			// With no regex a field only has to be non-empty; otherwise its whole text must match
			// the regex.
			if (obj.getRegex().trim().length() == 0) {
				if (field.getText().toString().length() == 0) {
					// The alert's button dismisses the dialog and moves focus to the failing
					// field.
					alert = Utils.showAlert(
							OffersActivity.this,
							obj.getAlertMessage(),
							new OnClickListener() {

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
					alert = Utils.showAlert(
							OffersActivity.this,
							obj.getAlertMessage(),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									alert.dismiss();
									field.requestFocus();
								}
							});
					return false;
				}
			}
			// Values are joined with "-": "9876" and "abc" give "9876-abc-", which the trim below
			// turns into "9876-abc".
			paramNames += field.getText() + "-";
		}

		// Only results longer than one character lose the trailing dash, so one empty value stays
		// "-", and no fields at all give "".
		if (paramNames.length() > 1)
			paramNames = paramNames.substring(0, paramNames.length() - 1);

		edtOfferBox.setVisibility(View.GONE);
		// The joined value goes into the hidden box because applyOffer reads the value to send
		// from there.
		edtOfferBox.setText(paramNames);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the filtered list that loadOffers gave the adapter.
		Offer offer = arlOffers.get(position);
		loadOfferDetails(offer);

	}

	private Animation inFromRightAnimation() {

		// Moves from one parent width to the right (+1.0) to its resting place over 300 ms,
		// speeding up as it goes; this and outToLeftAnimation form the forward flip.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(300);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToLeftAnimation() {
		// Moves the outgoing view from its place to one parent width to the left.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(300);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromLeftAnimation() {

		// Enters from one parent width to the left; paired with outToRightAnimation for the back
		// flip in onBackPressed.
		Animation inFrompLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFrompLeft.setDuration(300);
		inFrompLeft.setInterpolator(new AccelerateInterpolator());
		return inFrompLeft;
	}

	private Animation outToRightAnimation() {
		// Moves the outgoing view one parent width to the right over the same 300 ms.
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(300);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
}
