/*
 * Collects a payment card's number, expiry, CVV, name and, for AMEX, pincode, checks them, and
 * passes them to WebPaymentActivity. onCreate reads BookingInfo and PayOption from the intent,
 * wires the field listeners, and builds two reusable dialogs: a month/year picker that fills
 * expDate, and a card-type chooser built from the option's card list. The card-number watcher
 * guesses type_code from prefixes, inserts a space after every four digits and runs the Luhn
 * check; addCardType then maps type_code to a CardDetails entry held in currentCard. postCard
 * reruns every check in order and, on success, builds a new PayOption whose pay string is
 * currentCard's followed by the card fields. type_code, currentCard, expDate and isValidCardNumber
 * are shared state written by listeners and dialogs and read by postCard.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bt.psm.R;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.CardDetails;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.bt.psm.widget.RobotoCondensedBoldTextView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CreditCardActivity extends Activity implements OnClickListener{

	private BMSActionBar action_bar;
	/**
	 * creaditCardString is the last accepted card text, which the watcher restores when a block
	 * grows past four characters; expDate is "year-MM-day" from setDate and stays null until the
	 * picker's Set button is pressed.
	 */
	private String creaditCardString,expDate;
	/**
	 * The creditcards entry matching the detected or chosen type; postCard will not submit while
	 * it is null.
	 */
	private CardDetails currentCard;
	private ArrayList<CardDetails> creditcards;
	private Dialog datePickerDialog, cardTypeDialog ;
	private BookingInfo bookingInfo;
	private PayOption payOption;
	/**
	 * Written only by cardValidation; read by the card-number listeners and postCard.
	 */
	private boolean isValidCardNumber = false;
	private EditText card_no_et,cvv_et,expiry_date_et,user_name_et,pincode_et;
	private Context context;
	/**
	 * expYear, expMonth and expDay are seeded from today in onCreate with a zero-based month, then
	 * replaced by the picker's Set button with a one-based month.
	 */
	private int expYear;
	private int expMonth;
	private int expDay; 
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * type_code holds "VISA", "MASTERCARD", "AMEX", "MAESTRO", "DISCOVER" or "RUPAY" once a type
	 * is known, "" when detection found none, and null before any detection ran.
	 */
	private String eventType,type_code;
	
	private View separator;
	private BMSButton doneBt;
	/**
	 * Set to 1 by the key listener on a delete key; the watcher reads it to skip space insertion
	 * once and then resets it to 0.
	 */
	private int keyDel;

	private GoogleAnalytics mGaInstance;

	private Tracker mGaTracker;
	
	/**
	 * Sends app-view hits with custom dimension 1 for login state, 2 for GPS location, 3 for the
	 * sub-region code when non-empty and 4 for the first session order's event code, then the
	 * screen view. Any exception, including a missing tracker or booking info, is swallowed so
	 * analytics cannot stop the screen from starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(
							1,
							new BMSPreferences(this).isLoggedIn() ? "1"
									: "0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(
							2,
							new BMSPreferences(this).isGpsLocation() ? "1"
									: "0").build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(this).getSelectedRegion()
										.getSubRegionCode()).build());
			if (bookingInfo.getArlSessionOrder().get(0) != null)
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								4,
								bookingInfo.getArlSessionOrder().get(0)
										.getEvent_strCode()).build());
			mGaTracker.setScreenName("CreditCardPayment");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());

		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);

		// A tracker failure is ignored here; every later tracker call sits in its own try block
		// for that reason.
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
		} catch (Exception e) {
		}
		context=this;
		// The PAYOPTION extra is required: its card list is read at once and is used by the log
		// line, addCardType and the card-type dialog.
		bookingInfo = (BookingInfo) getIntent().getSerializableExtra("BOOKINGINFO");
		payOption = (PayOption) getIntent().getSerializableExtra("PAYOPTION");
		creditcards = payOption.getArlCreditCards();
		eventType = getIntent().getStringExtra("EVENTTYPE");
		doneBt = (BMSButton) findViewById(R.id.btnDone);
		doneBt.setOnClickListener(this);
		doneBt.setStyle(eventType);
		card_no_et=(EditText)findViewById(R.id.card_no_et);	
		user_name_et = (EditText)findViewById(R.id.user_name_et);
		cvv_et=(EditText)findViewById(R.id.cvv_et);
		expiry_date_et = (EditText)findViewById(R.id.expiry_date_et);
		pincode_et= (EditText)findViewById(R.id.pincodeEt);
		separator= (View)findViewById(R.id.separator4);
		action_bar = (BMSActionBar)findViewById(R.id.actionBar);
		Logger.i("cardtype", "type:"+creditcards.size());
		action_bar.setActionBarTitle(payOption.getPayName());
		action_bar.setDisplayHomeAsUpEnabled();
		action_bar.setOnHomeClicklistener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// The action bar is recoloured only when an event type was passed in.
		if(eventType!=null){
			action_bar.setActionBarColor(eventType);
		}

		// Seeds the expiry fields with today; Calendar.MONTH is zero-based here, while the
		// picker's Set button stores a one-based month.
		final Calendar cal = Calendar.getInstance();
		expYear = cal.get(Calendar.YEAR);
		expMonth = cal.get(Calendar.MONTH);
		expDay = cal.get(Calendar.DAY_OF_MONTH);
		

		// Each dialog is created before its builder runs, because the builders call setContentView
		// and findViewById on these fields; the card-type builder also needs creditcards, read
		// above.
		datePickerDialog=new Dialog(context, R.style.ThemeDialogLight);
		createCustomDialogPicker();
		cardTypeDialog=new Dialog(context, R.style.ThemeDialogLight);
		cardTypeDialog();

		// Touching the expiry field opens the picker instead of the keyboard; returning false lets
		// the touch still give the field focus, which also fires the focus listener below.
		expiry_date_et.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideKeyboard(context, expiry_date_et);
				datePickerDialog.show();
				return false;
			}
		});

		expiry_date_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Utils.hideKeyboard(context, expiry_date_et);
					datePickerDialog.show();
				}
			}
		});

		// On leaving the card field, text longer than one character gets the Luhn check and a type
		// lookup. A valid number whose first five digits, spaces removed, are "00000" is rejected
		// and refocused; a valid number with no type logs an analytics event and opens the type
		// dialog.
		card_no_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {

					if (card_no_et.getText().toString().trim().length() > 1) {
						cardValidation(card_no_et.getText().toString());
						addCardType();
					} else {
						isValidCardNumber = false;
						card_no_et.setError("Please enter card number");
					}
					if (isValidCardNumber) {
						// A valid number has at least 13 digits, so taking the first five never
						// runs past its end.
						String test_string= card_no_et.getText().toString().replace(" ", "").substring(0, 5);
						if(test_string.equalsIgnoreCase("00000")){
							card_no_et.setError("Not a valid card.");
							card_no_et.requestFocus();
						}else{
							Logger.i("at else", "at else popup*******");
							if(type_code==null || type_code.length()<=0){
								try {
									mGaTracker.send(new HitBuilders.EventBuilder()
									.setCategory("CreditCardPayment")
									.setAction("Click")
									.setLabel("UnknownCardType")
									.build());
								} catch (Exception e) {
								}

							cardTypeDialog.show();
							}
						}

					} else if (!isValidCardNumber
							&& card_no_et.getText().toString().trim().length() > 1) {
						card_no_et.setError("Not a valid card.");
					}

				}
			}
		});

		// Runs the same checks as the focus listener when the keyboard's Next is pressed, but a
		// known type moves focus straight to the CVV field. Returning true for Next consumes the
		// action, so the keyboard's own focus move does not happen.
		card_no_et.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_NEXT) {

					if (card_no_et.getText().toString().trim().length() > 1) {
						cardValidation(card_no_et.getText().toString());
						addCardType();
					} else {
						isValidCardNumber = false;
						card_no_et.setError("Please enter card number");
					}
					if (isValidCardNumber) {
						String test_string= card_no_et.getText().toString().replace(" ", "").substring(0, 5);
						if(test_string.equalsIgnoreCase("00000")){
							card_no_et.setError("Not a valid card.");
							card_no_et.requestFocus();
						}else{
							Logger.i("at else", "at else popup*******");
							if(type_code!=null && type_code.length()>0){
								cvv_et.requestFocus();
							}else{
								try {
									mGaTracker.send(new HitBuilders.EventBuilder()
									.setCategory("CreditCardPayment")
									.setAction("Click")
									.setLabel("UnknownCardType")
									.build());
								} catch (Exception e) {
								}

							cardTypeDialog.show();
							}
						}

					} else if (!isValidCardNumber
							&& card_no_et.getText().toString().trim().length() > 1) {
						card_no_et.setError("Not a valid card.");
					}
					result = true;
				}
				return result;
			}

		});


		// Only records a delete press; returning false lets the field still handle the key.
		card_no_et.setOnKeyListener(new OnKeyListener() { 

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Logger.i("key_press", "key_code:"+keyCode);
				if(keyCode == KeyEvent.KEYCODE_DEL){
					keyDel = 1;
				}

				return false;
			}
		});
		// A preset offer card number is shown read-only and typed once through updateCardType and
		// addCardType on the full number. The formatting watcher is attached only in the else
		// branch, so preset text is never reformatted and its type is not rechecked.
		if(bookingInfo!=null && bookingInfo.getOfferCardNo().trim().length()>0){
			card_no_et.setText(bookingInfo.getOfferCardNo());
			card_no_et.setEnabled(false);
			cardValidation(card_no_et.getText().toString());
			updateCardType(bookingInfo.getOfferCardNo());
			addCardType();
			amexCardChanges();
		}else{
			card_no_et.addTextChangedListener(cardWatcher);
		}
		
		// Done on the name field submits; amexCardChanges sets this field's action to Next for
		// AMEX, so then the pincode field's Done submits instead.
		user_name_et.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Utils.hideKeyboard(context, user_name_et);
					postCard();
					result = true;
				}
				return result;

			}

		});

		// Flags an empty name when focus leaves the field; non-blank text clears the error.
		user_name_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (user_name_et.getText().toString().trim().length() > 0) {
						user_name_et.setError(null);
					} else {
						user_name_et.setError("Please enter name on card.");
					}
				}
			}
		});

		// Flags an empty pincode when focus leaves the field; the field is visible only for AMEX.
		pincode_et.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (pincode_et.getText().toString().trim().length() > 0) {
						pincode_et.setError(null);
					} else {
						pincode_et.setError("Please enter pincode.");
					}
				}
			}
		});

		pincode_et.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Utils.hideKeyboard(context, pincode_et);
					postCard();
					result = true;
				}
				return result;

			}

		});
		// Any edit clears the name error shown by the focus listener or postCard.
		user_name_et.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				user_name_et.setError(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				}
		});
			
	}
	/**
	 * Finds the creditcards entry whose name equals type_code ignoring case, stores it in
	 * currentCard and sets the matching icon. A null or empty type_code matches no entry with a
	 * non-empty name, so currentCard keeps its earlier value.
	 */
	private void addCardType(){
		String card_no = card_no_et.getText().toString().trim().replace(" ","");
		Logger.i("card_no", "cardno length:"+card_no.length());
		// An empty field, spaces removed, leaves currentCard and the icon untouched.
		if(card_no !=null && card_no.length()>0){
			for(int i=0;i<creditcards.size();i++){
				if(creditcards.get(i).getName().equalsIgnoreCase(type_code)){
					Logger.i("cardtype", "type:"+creditcards.get(i).getName());
					currentCard = creditcards.get(i);
					if(creditcards.get(i).getName().equalsIgnoreCase("VISA")){
						Drawable visa = getResources().getDrawable(R.drawable.visa);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,visa, null);
						type_code = "VISA";
						toggleExpiry();
						break;
					}else if(creditcards.get(i).getName().equalsIgnoreCase("MASTERCARD")){
						Drawable mastercard = getResources().getDrawable(R.drawable.mastercard);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,mastercard, null);
						type_code = "MASTERCARD";
						toggleExpiry();
						break;
					}else if(creditcards.get(i).getName().equalsIgnoreCase("AMEX")){
						Drawable amex = getResources().getDrawable(R.drawable.americanexpress);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,amex, null);
						type_code = "AMEX";
						toggleExpiry();
						break;
					}else if(creditcards.get(i).getName().equalsIgnoreCase("MAESTRO")){
						Drawable maestro = getResources().getDrawable(R.drawable.maestro);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,maestro, null);
						type_code = "MAESTRO";
						toggleExpiry();
						break;
					}else if(creditcards.get(i).getName().equalsIgnoreCase("DISCOVER")){
						Drawable discover = getResources().getDrawable(R.drawable.discover);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,discover, null);
						type_code = "DISCOVER";
						toggleExpiry();
						break;
					}else if(creditcards.get(i).getName().equalsIgnoreCase("RUPAY")){
						Drawable discover = getResources().getDrawable(R.drawable.rupay);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,discover, null);
						type_code = "RUPAY";
						toggleExpiry();
						break;

					}
					// Reached only for a matched entry whose name is none of the six brands above,
					// since each brand branch breaks out of the loop first.
					amexCardChanges();
				}
			}
		}
	}
	
	
	/**
	 * AMEX shows the pincode field and its separator and gives the name field a Next action so the
	 * keyboard moves on to the pincode; any other type, or none, hides both and makes Done on the
	 * name field submit.
	 */
	private void amexCardChanges(){
		if(type_code!=null && type_code.contentEquals("AMEX"))
		{
			pincode_et.setVisibility(View.VISIBLE);
			user_name_et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			separator.setVisibility(View.VISIBLE);
		}
		else{
			pincode_et.setVisibility(View.GONE);
			user_name_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			separator.setVisibility(View.GONE);
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	
	
	/**
	 * Builds expDate as year, zero-padded month and unpadded day joined by dashes: year 2030,
	 * month 3, day 5 gives "2030-03-5", which postCard parses with the pattern "yyyy-MM-dd".
	 */
	protected void setDate() {
		String p_month = ""+expMonth;
		
		if (expMonth <10) {
			p_month = "0"+expMonth;
		}
		
		expDate = expYear+"-"+p_month+"-"+expDay;
		Logger.i("expDate at set", "exp:"+expDate);
		expiry_date_et.setText(Utils.getExpDate(expDate));		

	}


	/**
	 * Returns null for every id, since the switch has only a default case; the expiry picker is
	 * the custom dialog, not one created through this callback.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog date_picker = null;
		switch (id) {
		default:
			return date_picker;
		}

	}
	/**
	 * Sets isValidCardNumber to true only when the text, spaces removed, is 13 to 22 digits and
	 * passes the Luhn check; "4111 1111 1111 1111" becomes 16 digits with a Luhn sum of 30, so it
	 * is valid.
	 */
	private void cardValidation(String strCheckCardNumber) {
		//Clear out all spaces prior to verification
		String s = strCheckCardNumber.toString().trim().replace(" ", "");

		if ( s.length() < 1 ) {
			isValidCardNumber = false;
		}
		else {

			// The digit-only match also guarantees isValidNumber sees no character that parseInt
			// would reject.
			if ( !s.matches("^\\d{13,22}$") ) {
				//Fail unless the string is 13 to 22 digits
				isValidCardNumber = false;
			}
			//String is numbers only
			else {

				if ( isValidNumber(s) ) {
					isValidCardNumber = true;
				}
				else {
					isValidCardNumber = false;
				}
			}
		}
	}

	// Luhn checksum
	private static boolean isValidNumber(String number) {
		boolean result;
		int sum = 0;
		boolean alternate = false;

		// Walks from the rightmost digit, doubling every second one; for "4111111111111111" the
		// eight undoubled ones add 8, the seven doubled ones add 14 and the leading 4 doubles to
		// 8, giving 30.
		for( int i = (number.length() - 1); i >= 0; i-- ) {
			int n = Integer.parseInt(number.substring(i, i + 1));

			if( alternate ) {
				n *= 2;

				if( n > 9 ) {
					// Folds a two-digit product into the sum of its digits: 16 gives 6 + 1 = 7,
					// the same as 16 minus 9.
					n = (n % 10) + 1;
				}
			}

			sum += n;

			if( alternate ) {
				alternate = false;
			}
			else {
				alternate = true;
			}
		}

		// The number passes only when the weighted sum is a multiple of ten.
		if( (sum % 10) == 0 ) {

			result = true;
		}
		else {
			result = false;

		}

		return result;
	}
	
	/**
	 * Attached only when no offer card is preset; afterTextChanged does all the work, while the
	 * other two callbacks are empty.
	 */
	private TextWatcher cardWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {		


		}

		// Runs after every edit, including its own setText calls, which re-enter it before the
		// outer call finishes.
		@Override
		public void afterTextChanged(Editable s) {
			// With at least two characters the prefix decides the type: a leading 4 is VISA, 51 to
			// 55 is MASTERCARD, and 34 or 37 is AMEX; the later rules run only when none of these
			// match.
			if (s.length() > 1) {

				if (s.charAt(0) == '4') {
					Drawable visa = getResources().getDrawable(R.drawable.visa);
					card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,visa, null);
					type_code = "VISA";
					toggleExpiry();

				} else if (s.charAt(0) == '5' && (s.charAt(1) == '1' || s.charAt(1) == '2' || s.charAt(1) == '3' || s.charAt(1) == '4'|| s.charAt(1) == '5')) {					
					Drawable mastercard = getResources().getDrawable(R.drawable.mastercard);
					card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,mastercard, null);
					type_code = "MASTERCARD";
					toggleExpiry();
				} 
				else if (s.charAt(0) == '3' && (s.charAt(1) == '4' || s.charAt(1) == '7')) {					
					Drawable amex = getResources().getDrawable(R.drawable.americanexpress);
					card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,amex, null);
					type_code = "AMEX";
					toggleExpiry();
				} else if (s.length() > 4) {


					// Reached only when no VISA, MASTERCARD or AMEX prefix matched and the text is
					// longer than four characters. If neither check below matches, no type is set.
					type_code = "";
					card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
					// With auto-spacing the first four characters are digits, e.g. "5018" from
					// "5018 12"; the eight prefixes listed below map to MAESTRO.
					String cards_code = s.subSequence(0, 4).toString();


					if(cards_code.equalsIgnoreCase("5018")
							||cards_code.equalsIgnoreCase("5020")
							||cards_code.equalsIgnoreCase("5038")
							||cards_code.equalsIgnoreCase("6304")
							||cards_code.equalsIgnoreCase("6759")
							||cards_code.equalsIgnoreCase("6761")
							||cards_code.equalsIgnoreCase("6762")
							||cards_code.equalsIgnoreCase("6763"))	{
						Drawable amex = getResources().getDrawable(R.drawable.maestro);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,amex, null);
						type_code = "MAESTRO";
						toggleExpiry();
					} 
						
					// From length 7 (four digits, the auto-inserted space and two more), the
					// six-digit prefix, spaces removed, is compared with the RUPAY ranges;
					// "6521 50" gives 652150, which lies in 652150 to 653149.
					if(s.length()>=7){
						
							String str=card_no_et.getText().toString().trim().replace(" ", "");
							Logger.i("String!!!!!!!!!!!!", str);
							try {
								
								// Six digits always fit in an int; a non-digit character throws
								// NumberFormatException, which is caught, leaving the type set
								// above.
								int cardNo=Integer.parseInt(str.substring(0, 6));
								
								if ((cardNo >= 508500 && cardNo <= 508999) || (cardNo >= 606985 && cardNo <= 607984) || (cardNo >= 608001 && cardNo <= 608500) || (cardNo >= 652150 && cardNo <= 653149)) {
									Drawable rupay = getResources().getDrawable(R.drawable.rupay);
									card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,rupay, null);
									type_code = "RUPAY";
									toggleExpiry();
								}
							 
							} catch(Exception e){
								e.printStackTrace();
							
							}
						
					}
					
				} else {
					// Two to four characters with no VISA, MASTERCARD or AMEX prefix clear the
					// type and the icon; the else below does the same for fewer than two
					// characters.
					toggleExpiry();
					type_code = "";
					card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
				}
			}else{
				toggleExpiry();
				type_code = "";
				card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
			// After the type decision the pincode row and name action follow type_code, and the
			// number is re-run through the Luhn check on every edit.
			amexCardChanges();
			expiry_date_et.setVisibility(View.VISIBLE);
			boolean flag = true;
			cardValidation(card_no_et.getText().toString());
			// Any space-separated block longer than four characters, as from pasting or typing
			// mid-group, clears the flag and the text is reset to the last accepted value.
			String eachBlock[] = card_no_et.getText().toString().split(" ");
			for (int i = 0; i < eachBlock.length; i++) {
				Logger.i("TEXT_W", "cc_no length:"+eachBlock[i].length());
				if (eachBlock[i].length() > 4) {
					flag = false;
				}
			}
			Logger.i("flag", "flag:"+flag);
			if (flag) {
				// Insert a space after every four digits unless a delete key was pressed
				if(keyDel == 0){
					Logger.i("length", "cc_et_len:"+(card_no_et.getText().length()+1));
					// A space is appended when the length plus one is a multiple of five: "4111"
					// (length 4) becomes "4111 ", and "4111 1111" (length 9) becomes "4111 1111 ".
					// The re-entrant call then sees length 5 or 10, so no second space follows.
					if ((card_no_et.getText().length()+1)%5 == 0) { 
						// Spaces stop once there are five blocks: "4111 1111 1111 1111" still gets
						// a trailing space, but "4111 1111 1111 1111 2222" does not, so at most
						// four spaces are added.
						if(card_no_et.getText().toString().split(" ").length<=4){
							card_no_et.setText(card_no_et.getText()+" "); 
							card_no_et.setSelection(card_no_et.getText().length());
						}

					}

					creaditCardString = card_no_et.getText().toString();
				}else {
					creaditCardString = card_no_et.getText().toString();
					keyDel = 0;
				}
			}else{
				card_no_et.setText(creaditCardString);
			}

		}

	};
	
	/**
	 * Applies the watcher's VISA, MASTERCARD and AMEX prefix rules to a raw string. The RUPAY
	 * range test runs only when the whole string is exactly seven characters and parses as an int;
	 * any parse failure is caught. MAESTRO prefixes are not checked here.
	 */
	private void updateCardType(String cc_no){
		if (cc_no.length() > 1) {
			if (cc_no.charAt(0) == '4') {
				Drawable visa = getResources().getDrawable(R.drawable.visa);
				card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,visa, null);
				type_code = "VISA";
				toggleExpiry();
			} else if (cc_no.charAt(0) == '5' && (cc_no.charAt(1) == '1' || cc_no.charAt(1) == '2' || cc_no.charAt(1) == '3' || cc_no.charAt(1) == '4'|| cc_no.charAt(1) == '5')) {					
				Drawable mastercard = getResources().getDrawable(R.drawable.mastercard);
				card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,mastercard, null);
				type_code = "MASTERCARD";
				toggleExpiry();
			} 
			else if (cc_no.charAt(0) == '3' && (cc_no.charAt(1) == '4' || cc_no.charAt(1) == '7')) {					
				Drawable amex = getResources().getDrawable(R.drawable.americanexpress);
				card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,amex, null);
				type_code = "AMEX";
				toggleExpiry();
			} else if(cc_no.length()==7){
					
						try {
							
							int cardNo=Integer.parseInt(cc_no);
							
							if ((cardNo >= 508500 && cardNo <= 508999) || (cardNo >= 606985 && cardNo <= 607984) || (cardNo >= 608001 && cardNo <= 608500) || (cardNo >= 652150 && cardNo <= 653149)) {
								Drawable rupay = getResources().getDrawable(R.drawable.rupay);
								card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,rupay, null);
								type_code = "RUPAY";
								toggleExpiry();
							}
						 
						} catch(Exception e){
							e.printStackTrace();
						
						}
				
			} else {
				type_code = "";
				card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
			}
		}else{
			type_code = "";
			card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
		}
	}
	

	/**
	 * The Done button is the only view registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			postCard();
			break;

		default:
			break;
		}

	}
	/**
	 * Validates in order the card number, expiry (skipped for MAESTRO), CVV, name and, for AMEX,
	 * CVV length and pincode. Each failure shows a message and returns. On success it opens
	 * WebPaymentActivity with the card details after currentCard's pay string. currentCard is set
	 * by addCardType or the card type dialog; without one the dialog asks for the type.
	 */
	private void postCard() {

		String card_no = card_no_et.getText().toString().trim().replace(" ", "");
		String cvv = cvv_et.getText().toString().trim();
		String name_on_card=user_name_et.getText().toString().trim();
		String pincode = pincode_et.getText().toString().trim();
		String expiryDateStr = expiry_date_et.getText().toString().trim();
		boolean isValid =true;
		// Runs the type lookup first so currentCard matches the current type_code before it is
		// checked below.
		addCardType();
		if (card_no.length()>0) {
			cardValidation(card_no_et.getText().toString());
			if (isValidCardNumber) {
				// A valid number has at least 13 digits, so taking the first five never runs past
				// its end.
				String test_string= card_no.substring(0, 5);
				if(test_string.equalsIgnoreCase("00000")){
					card_no_et.setError("Not a valid card.");
					return;
				}else{
					// An unknown type or missing entry opens the chooser; picking one closes it,
					// and the user must press Done again to submit.
					if (type_code==null || type_code.length()==0 || currentCard==null) {
						cardTypeDialog.show();
						return;
					}
				}

				
			} 
			else if (!isValidCardNumber && card_no_et.getText().toString().trim().length() > 0) {
				card_no_et.setError("Not a valid card.");
				return;
			}
		} else if (card_no.length()<=0) {
				card_no_et.setError("Please enter card number.");
				return;
			}
		// type_code is non-null once the checks above pass; MAESTRO cards skip the expiry checks
		// entirely.
		if(!type_code.equalsIgnoreCase("MAESTRO")){
			if (expDate == null || expDate.length()<=0) {
				Utils.showAlert(context, "Please select expiry date.");
				return;
			}
			
			
		
		if(expDate.length()>0){
			
			try{
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);  
				Date exp = formatter.parse(expDate);
				Logger.i("exp", "exp:"+exp.toString());
				Calendar currentDate = Calendar.getInstance();
				Calendar expDateCal = Calendar.getInstance(); 
				
				expDateCal.setTime(exp); 
				// Only month and year are compared, both zero-based from Calendar: with today in
				// month 5 of year Y, month 4 of Y is rejected, month 5 of Y passes, and month 4 of
				// Y+1 passes.
				if(expDateCal.get(Calendar.MONTH) < currentDate.get(Calendar.MONTH)){
					if((expDateCal.get(Calendar.YEAR) <= currentDate.get(Calendar.YEAR))){
						Utils.showAlert(context, "Please select valid expiry date.");
						return;
					}

				}else if(expDateCal.get(Calendar.MONTH) > currentDate.get(Calendar.MONTH)){
					if((expDateCal.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR))){
						Utils.showAlert(context, "Please select valid expiry date.");
						return;
					}

				}else if((expDateCal.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH))){

					if((expDateCal.get(Calendar.YEAR) < currentDate.get(Calendar.YEAR))){
						Utils.showAlert(context, "Please select valid expiry date.");
						return;
					}
				}			
			}
			catch(Exception  e){
				e.printStackTrace();	
				Utils.showAlert(context, "Please select valid expiry date.");
				isValid=false;
			}
					}
		if(isValid){
			user_name_et.setError(null);
		}
	}
		// CVV is required unless the type is MAESTRO, and one or two characters are rejected for
		// every type.
		if (!type_code.equalsIgnoreCase("MAESTRO") && cvv.length()==0) {
			Utils.showAlert(context, "Please enter cvv.");
			return;
		}else if (cvv.length()>0 && cvv.length() <3) {
			Utils.showAlert(context, "Please enter valid cvv.");
			return;
		}
		if (name_on_card.length()<=0) {
			
				user_name_et.setError("Please enter name on card.");
				return;
		} else {
			user_name_et.setError(null);
			// AMEX needs a CVV of at least four characters and a pincode of at least three; any
			// other type rejects a CVV of exactly four. cvv_et.length() is the field's untrimmed
			// text length, unlike cvv.
			if(type_code.equalsIgnoreCase("AMEX")){
				if (cvv_et.length() < 4) {
					cvv_et.setError("Please enter a valid cvv.");
					return;
				} else {
					cvv_et.setError(null);
				}
				if (pincode.length()<=0) {
					
					pincode_et.setError("Please enter pincode");
					return;
				}
				else if (pincode.length() <= 2) {

					pincode_et.setError("Please enter valid pincode");
					return;
				}
			}else{
				if (cvv_et.length() == 4) {
					cvv_et.setError("Please enter a valid cvv.");
					return;
				} else {
					cvv_et.setError(null);
				}
			}
			
		}
		if (isValid) {
			String expiryDate="204912";
			try {
				// The shown expiry text is split on "/" and its halves swapped, so "03/2027"
				// becomes "202703"; text without a "/" throws, which is caught, and the preset
				// value above is kept.
				String[] arr=expiryDateStr.split("/");
				expiryDate=arr[1]+arr[0];
				Logger.i("expiry_date", "date:"+expiryDateStr);
			} catch (Exception e) {
				Logger.e("exce", ""+e.getMessage());
			}
			
			// cardInfo carries the CVV and, for AMEX, the postcode; quickPayInfo carries the card
			// type instead of the CVV.
			String cardInfo = "CARDNO="+card_no+"|EXPIRY="+expiryDate+"|CVV="+cvv+"|NAME="+name_on_card+"|";
			String quickPayInfo = "|CARDNO="+card_no+"|EXPIRY="+expiryDate+"|CARDTYPE="+type_code+"|NAME="+name_on_card+"|";
			if(type_code.contentEquals("AMEX")){
				cardInfo=cardInfo+"POSTCODE="+pincode+"|";
			}
			// The card fields follow currentCard's pay string in this submission's option only, so
			// currentCard keeps its own for the next one.
			PayOption subPay = new PayOption(currentCard.getType(), currentCard.getName(), payOption.getTermsUrl(), payOption.getArlFields(), payOption.getPayDescription(), currentCard.getPayString()+cardInfo, "QuikPay");
			subPay.setQPOption(true);
			subPay.setQpTypeCode(3);
			subPay.setQpOfferParam(quickPayInfo);
			subPay.setQpCreditCardNo(card_no);
			subPay.setQpCreditExpiry(expiryDate);
			subPay.setQpTypeCodeName(currentCard.getType());
			
			
			// The booking and the new option travel on; the event type is passed only when one was
			// received.
			Intent paymentFormIntent = new Intent(this, WebPaymentActivity.class);
			if (eventType != null) {
				paymentFormIntent.putExtra("EVENTTYPE", eventType);
			}
			paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
			paymentFormIntent.putExtra("PAYOPTION", subPay);
			startActivity(paymentFormIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

	}
	
	/**
	 * Fills the dialog with one tappable row per creditcards entry, each tagged with its
	 * CardDetails. The six known names get their icon and text, and any other name gets an empty
	 * row. Tapping a row sets currentCard, type_code and the field icon, updates the pincode row
	 * and closes the dialog. The dialog is not cancelable, so a type must be picked.
	 */
	public void cardTypeDialog(){
		cardTypeDialog.setContentView(R.layout.dialog_card_type);
		cardTypeDialog.setCancelable(false);
		LinearLayout cardContainer = (LinearLayout)cardTypeDialog.findViewById(R.id.card_container);
		for(int i=0;i<creditcards.size();i++){
			RelativeLayout cardLayout = new RelativeLayout(context);
			ImageView cardImage = new ImageView(context);
			RobotoCondensedBoldTextView cardText = new RobotoCondensedBoldTextView(context);
			if(creditcards.get(i).getName().equalsIgnoreCase("VISA")){
				
				cardText.setText(creditcards.get(i).getName());
				cardImage.setImageResource(R.drawable.visa);
			}else if(creditcards.get(i).getName().equalsIgnoreCase("MASTERCARD")){
				cardText.setText(creditcards.get(i).getName());
				cardImage.setImageResource(R.drawable.mastercard);
			}else if(creditcards.get(i).getName().equalsIgnoreCase("AMEX")){
				cardText.setText(creditcards.get(i).getName());
				cardImage.setImageResource(R.drawable.americanexpress);
			}else if(creditcards.get(i).getName().equalsIgnoreCase("MAESTRO")){
				cardText.setText(creditcards.get(i).getName());
				cardImage.setImageResource(R.drawable.maestro);
			}else if(creditcards.get(i).getName().equalsIgnoreCase("DISCOVER")){
				cardText.setText(creditcards.get(i).getName());
				cardImage.setImageResource(R.drawable.discover);
			}else if(creditcards.get(i).getName().equalsIgnoreCase("RUPAY")){
				cardText.setText(creditcards.get(i).getName());
				cardImage.setImageResource(R.drawable.rupay);
			}
			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
			cardText.setLayoutParams(textParams);
			// The colour resource is read as a string so Color.parseColor can turn it into a
			// colour int.
			cardText.setTextColor(Color.parseColor(getResources().getString(R.color.black_toast_color)));
			cardImage.setLayoutParams(imageParams);
			cardLayout.addView(cardImage);
			cardText.setGravity(Gravity.CENTER);
			cardLayout.addView(cardText);
			cardLayout.setClickable(true);
			cardLayout.setBackgroundResource(R.drawable.card_button_background);
			cardLayout.setTag(creditcards.get(i));
			cardLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CardDetails card = (CardDetails) v.getTag();
					currentCard = card;
					if(card.getName().equalsIgnoreCase("VISA")){
						Drawable visa = getResources().getDrawable(R.drawable.visa);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,visa, null);
						type_code = "VISA";
						
					}else if(card.getName().equalsIgnoreCase("MASTERCARD")){
						Drawable mastercard = getResources().getDrawable(R.drawable.mastercard);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,mastercard, null);
						type_code = "MASTERCARD";
						
					}else if(card.getName().equalsIgnoreCase("AMEX")){
						Drawable amex = getResources().getDrawable(R.drawable.americanexpress);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,amex, null);
						type_code = "AMEX";
						
					}else if(card.getName().equalsIgnoreCase("MAESTRO")){
						Drawable maestro = getResources().getDrawable(R.drawable.maestro);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,maestro, null);
						type_code = "MAESTRO";
						
					}else if(card.getName().equalsIgnoreCase("DISCOVER")){
						Drawable discover = getResources().getDrawable(R.drawable.discover);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,discover, null);
						type_code = "DISCOVER";
						
					}else if(card.getName().equalsIgnoreCase("RUPAY")){
						Drawable discover = getResources().getDrawable(R.drawable.rupay);
						card_no_et.setCompoundDrawablesWithIntrinsicBounds(null,null,discover, null);
						type_code = "RUPAY";
						
					}
					toggleExpiry();
					amexCardChanges();
					cardTypeDialog.dismiss();
				}
			});
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			containerParams.setMargins(10, 5, 10, 5);
			cardLayout.setLayoutParams(containerParams);
			cardContainer.addView(cardLayout);

		}

	}
	/**
	 * Has an empty body, so every call to it has no effect.
	 */
	private void toggleExpiry(){
	}
	
	/**
	 * Makes the picker select month and year only: the platform's "day" spinner is hidden and
	 * descendant focus is blocked so the spinners cannot be typed into; on Honeycomb and later the
	 * calendar view is hidden too. Set copies the picked date into the expiry fields, formats it
	 * through setDate and moves to the CVV field with the keyboard shown.
	 */
	public void createCustomDialogPicker(){
	    datePickerDialog.setContentView(R.layout.dialog_custom_date_picker);
	    datePickerDialog.setCanceledOnTouchOutside(false);
	    final DatePicker datePicker = (DatePicker)datePickerDialog.findViewById(R.id.datePickerView);
	    datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
	    datePicker.findViewById( Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility( View.GONE );
	    
	    try {
	    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	    		datePicker.setCalendarViewShown(false);
	    		System.out.println("> = honeycomb"+Build.VERSION.SDK_INT);
	    	}else{
	    		System.out.println("< honeycomb"+Build.VERSION.SDK_INT);
	    	}
	    	
	    	Button setBt = (Button)datePickerDialog.findViewById(R.id.set_bt);
	    	Button cancelBt = (Button)datePickerDialog.findViewById(R.id.cancel_bt);
	    	setBt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // The day comes from the picker's hidden spinner, so it is whatever day the
					 // picker holds, not one the user chose.
					 expDay = datePicker.getDayOfMonth();
				     // DatePicker months are zero-based; adding one gives the calendar month, so
				     // March becomes 3 and setDate pads it to "03".
				     expMonth = datePicker.getMonth()+1;
				     expYear = datePicker.getYear();
				     Logger.i("expMonth", "month"+expMonth);
				     setDate();
				        		datePickerDialog.dismiss();
				        		Utils.showKeyboard(context, cvv_et);
				        		cvv_et.requestFocus();
				}
			});
	    	cancelBt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					datePickerDialog.dismiss();
				}
			});
		} catch(Exception ex) {
	     ex.printStackTrace();
		 }
	}
	
}
