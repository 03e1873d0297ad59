/*
 * Shows the confirmation screen after a booking: it reads the booking, its transaction details and
 * the payment option from the launching Intent, stores a Ticket row in the local SQLite table,
 * schedules two broadcast alarms and draws a ticket face with a barcode image, plus an
 * order-summary page held in a ViewAnimator. When the transaction details arrive without a
 * summary, getBookingInfo fetches them, and showBookingInfo fills the summary rows from the shared
 * bookingInfoTrans and transSummary fields. showProgressBar and showErrorView switch between the
 * loading, error and content states, and the reload button retries the fetch. For pay option type
 * code 3 a dialog offers to store the card, and saveQPPayment sends that request and updates the
 * dialog from the reply. Google Analytics hits are wrapped in catch blocks, so an analytics
 * exception does not reach the lifecycle callers.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.bt.psm.R;
import com.bt.psm.TicketNotificationAlarmReceiver;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.AddCharges;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.BookingInfoTrans;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.InventoryTrans;
import com.bt.psm.datamodels.OrderSummary;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.datamodels.SessionTrans;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.datamodels.TransSummary;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.ImageLoader;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One onClick switch serves the action item, the ticket face and the info container; the other
 * buttons get anonymous listeners in onCreate.
 */
public class AllDoneActivity extends Activity implements OnClickListener {
	private BMSActionBar actionBar;
	private Context context;
	private Ticket ticket;
	private OrderSummary orderSummary;
	private String eventType;
	private RelativeLayout transperentLayout;
	private LinearLayout ticketLayout;
	private TextView eventNameTv;
	private TextView eventDateTv;
	private TextView eventAddressTv;
	private TextView personCountTv;
	private TextView tpinTv;
	private TextView seatsNoTv;
	private ImageView barcodeImage;
	private TextView barcodeTv;
	private BMSPreferences preferences;
	private ImageLoader imageLoader;
	/**
	 * Ticket quantity parsed from the first session order. A value of 2 or more sends the action
	 * item to the contacts screen; anything lower finishes through the pay-options URL scheme.
	 */
	private int seatCount;
	private int screen_width;
	private ImageButton infoBt;
	private ImageButton infoButton1;
	private TextView eventName;
	private TextView venueName;
	private TextView ticketQuantity;
	private TextView showDate;
	private TextView txvTotalAmount;
	private LinearLayout subContainer;
	private LayoutInflater inflater;
	private TextView txvSeatInfo;
	private LinearLayout orderLinearLayout;
	private LinearLayout errorView;
	private TextView errorMessageView;
	private Button reload;
	private ProgressBar infoProgressBar;
	private ImageButton infoButton2;
	private ViewAnimator viewAnimator;
	private BookingInfo bookingInfo;
	/**
	 * Seat text merged across sessions in onCreate and passed into the stored Ticket.
	 */
	private String strSeatInfo;
	private ScrollView ticketSv;
	private ScrollView infoSv;
	private RelativeLayout infoContainer;
	/**
	 * Either taken from the launching Intent or replaced by the Gson result of getBookingInfo;
	 * showBookingInfo and the analytics maps read its first summary.
	 */
	private BookingInfoTrans bookingInfoTrans;
	/**
	 * Assigned only inside showBookingInfo. Until then it is null, so the notes button and the
	 * analytics item hit in populateValues depend on showBookingInfo having run first.
	 */
	private TransSummary transSummary;
	private ArrayList<SessionTrans> arlSessionTrans;
	private ArrayList<InventoryTrans> arlInventory;
	private ArrayList<AddCharges> arlAddCharges;
	private PayOption payOption;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	Dialog customDialog;
	LinearLayout llSaveCardDetails;
	ProgressBar progressQPDetails;
	TextView tevErrorMessage;
	Button dismissButton;
	protected Event selected_event;
	Dialog alert;
	/**
	 * Captured from the ticket before onCreate may overwrite the ticket's booking id, so
	 * getBookingInfo always queries with the order-summary ids.
	 */
	private String transactionId;
	private String bookingId;

	@Override
	protected void onStart() {
		// Sends custom dimensions 1 to 4 (login state, GPS location, sub-region code, first event
		// code) and then the "AllDone" screen view. One try wraps all of it, so the first
		// exception skips every later hit.
		super.onStart();
		try {
			// For Google Analytics
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(1,
							new BMSPreferences(this).isLoggedIn() ? "1" : "0")
					.build());
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(2,
							new BMSPreferences(this).isGpsLocation() ? "1" : "0")
					.build());
			// Dimension 3 is sent only for a non-empty sub-region code, so an empty code leaves
			// that dimension unset instead of sending "".
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(this).getSelectedRegion()
										.getSubRegionCode()).build());
			}
			// An empty session-order list makes get(0) throw, and the catch then silently drops
			// the screen-name hit as well.
			if (bookingInfo.getArlSessionOrder().get(0) != null) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(4,
								bookingInfo.getArlSessionOrder().get(0).getEvent_strCode())
						.build());
			}
			mGaTracker.setScreenName("AllDone");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_done);
		// For Google Analytics
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			// If tracker creation fails, mGaTracker stays null and each later send throws inside
			// its own try; showQuickPaySaveDialog and the save button create the tracker again
			// when it is null.
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {
		}
		preferences = new BMSPreferences(this);

		context = this;
		// Precondition: the Intent must carry BOOKINGINFO with at least one summary and one
		// session order, because both lists are read at index 0 below without size checks.
		bookingInfo = (BookingInfo) getIntent().getSerializableExtra(
				"BOOKINGINFO");
		bookingInfoTrans = (BookingInfoTrans) getIntent().getSerializableExtra(
				"BOOKINGTRANSINFO");
		payOption = (PayOption) getIntent().getSerializableExtra("PAYOPTION");
		orderSummary = bookingInfo.getArlSummary().get(0);
		String count = bookingInfo.getArlSessionOrder().get(0)
				.getOrder_intQuantity();
		StaticValues.isNewTicketAdded = true;
		// Initializing the actionbar
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setActionBarTitle("All Done");

		// Integer.parseInt throws NumberFormatException on a non-numeric or empty quantity, which
		// would end onCreate here.
		seatCount = Integer.parseInt(count);

		// The action item shows the text " Next " for several seats and a tick icon for one;
		// onClick uses the matching threshold (seatCount >= 2) to pick the destination.
		if (seatCount > 1) {
			actionBar.setActionItemText(" Next ");
		} else {
			actionBar.setActionItemIcon(R.drawable.right_tick);
		}
		// EVENTTYPE is optional. When it is null the action bar keeps its default colour, and
		// populateValues falls back to the order summary's event type for the ticket background.
		eventType = getIntent().getStringExtra("EVENTTYPE");
		if (eventType != null) {
			actionBar.setActionBarColor(eventType);
		}

		/* Storing the values to the SQLite database */
		// Collecting all the seat Info into one
		ArrayList<SessionOrder> arlSessionOrder = bookingInfo
				.getArlSessionOrder();
		// The first order's seats are always included, and any order whose session id differs from
		// it is appended; orders that share the first session id, including the first itself, are
		// skipped. For sessions A, A, B the result is A's seats followed by B's seats.
		SessionOrder currentSession = arlSessionOrder.get(0);
		strSeatInfo = currentSession.getOrder_strSeatInfo();
		for (SessionOrder order : arlSessionOrder) {
			if (!order.getSession_lngSessionId().equalsIgnoreCase(currentSession.getSession_lngSessionId())) {
				strSeatInfo = strSeatInfo + order.getOrder_strSeatInfo();
			}
		}
		// The show stamp is split at "@" and only the date part before it is parsed with the "EEE,
		// dd MMM, yyyy" pattern, then reformatted as "dd-MMM-yyyy". If parsing fails, strDate
		// stays "" and the ticket is stored with an empty date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.US);
		String strDate = "";
		try {
			Date showDate = dateFormat.parse(bookingInfo.getArlSessionOrder().get(0).getOrder_dtmShowStamp()
					.split("@")[0].trim());
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			strDate = format.format(showDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// The additional charge is taken from the first add-charge entry or "0" when there is
		// none, the inventory flag is "Y" only when inventory items exist, and the QR text comes
		// from the transaction summary when one is present, otherwise from the order's barcode.
		ticket = new Ticket(orderSummary.getOrder_lngId(), orderSummary
				.getBooking_strId(), bookingInfo.getArlSessionOrder().get(0)
				.getEvent_strName(), bookingInfo.getArlSessionOrder().get(0)
				.getVenue_strName(), "" + seatCount, strSeatInfo,
				orderSummary.getOrder_mnyTicketsTotal(),
				orderSummary.getOrder_mnyTicketsBookingFee(),
				orderSummary.getOrder_mnyTicketsDeliveryFee(),
				orderSummary.getOrder_mnyDiscount(), bookingInfo
						.getArlAddCharges().size() > 0 ? bookingInfo
						.getArlAddCharges().get(0)
						.getAdditionalCharge_mnyAmount() : "0", orderSummary
						.getOrder_dtmBookingStamp(), "Y", orderSummary
						.getOrder_strPaymentReceived(),
						bookingInfo.getArlInventory().size() > 0 ? "Y" : "N",
						orderSummary.getOrder_mnyTotal(), orderSummary
						.getOrder_mnyTotal(), strDate, bookingInfo
						.getArlSessionOrder().get(0).getOrder_dtmShowTime(),
						bookingInfo.getArlSessionOrder().get(0)
						.getOrder_dtmShowStamp(), "Y", "", orderSummary
						.getEvent_strType(), orderSummary.getOrder_strBarCode(),
						bookingInfoTrans != null ? bookingInfoTrans.getArlSummary().size() > 0 ? 
								bookingInfoTrans.getArlSummary().get(0).getTrans_strQRCodeText()
								: orderSummary.getOrder_strBarCode() 
								: orderSummary.getOrder_strBarCode());

		// The row is inserted before any view is bound, so the ticket is stored even if later UI
		// code fails; copyDatabase runs right after the insert.
		TicketTableAdapter tableAdapter = new TicketTableAdapter(context);
		tableAdapter.insertSingleTicket(ticket);
		Utils.copyDatabase(context);
		/***** Database insertion code end **********/

		actionBar.setOnActionItemClicklistener(this);
		transperentLayout = (RelativeLayout) findViewById(R.id.transperent_layout);
		ticketLayout = (LinearLayout) findViewById(R.id.ticket_layout);
		eventNameTv = (TextView) findViewById(R.id.event_name_tv);
		personCountTv = (TextView) findViewById(R.id.person_count_tv);
		eventDateTv = (TextView) findViewById(R.id.event_date_tv);
		eventAddressTv = (TextView) findViewById(R.id.event_address_tv);
		seatsNoTv = (TextView) findViewById(R.id.seats_no_tv);
		barcodeImage = (ImageView) findViewById(R.id.barcode_image);
		barcodeTv = (TextView) findViewById(R.id.barcode_tv);
		tpinTv = (TextView) findViewById(R.id.tpinTv);
		infoBt = (ImageButton) findViewById(R.id.info_bt);
		infoBt.setOnClickListener(this);
		infoButton1 = (ImageButton) findViewById(R.id.infoBt1);

		eventName = (TextView) findViewById(R.id.showName);
		venueName = (TextView) findViewById(R.id.venueName);
		ticketQuantity = (TextView) findViewById(R.id.txtNumberOfTickets);
		showDate = (TextView) findViewById(R.id.showDateTime);
		txvTotalAmount = (TextView) findViewById(R.id.txvTotalAmount);
		subContainer = (LinearLayout) findViewById(R.id.subContainer);
		txvSeatInfo = (TextView) findViewById(R.id.txvSeatInfo);
		orderLinearLayout = (LinearLayout) findViewById(R.id.orderLinearLayout);
		errorView = (LinearLayout) findViewById(R.id.errorLayout);
		errorMessageView = (TextView) findViewById(R.id.txvErrorMessage);
		reload = (Button) findViewById(R.id.reload);
		infoProgressBar = (ProgressBar) findViewById(R.id.infoProgressBar);
		infoButton2 = (ImageButton) findViewById(R.id.info_bt2);
		viewAnimator = (ViewAnimator) findViewById(R.id.viewFliper);
		ticketSv = (ScrollView) findViewById(R.id.ticketSv);
		infoSv = (ScrollView) findViewById(R.id.infoSv);
		infoContainer = (RelativeLayout) findViewById(R.id.infoContainer);
		infoContainer.setOnClickListener(this);

		ticketLayout.setOnClickListener(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Taken here, before the else branch below changes the ticket's booking id, so a later
		// fetch still uses the order summary's booking id.
		transactionId = ticket.getTrans_id();
		bookingId = ticket.getBooking_id();

		// With no usable transaction summary the details are fetched from the network. Otherwise
		// the booking id and TPIN from the summary are copied into the ticket first, so
		// populateValues further down can show the TPIN.
		if (bookingInfoTrans == null
				|| bookingInfoTrans.getArlSummary().size() == 0) {
			getBookingInfo();
		} else {
			try{
				// Take the booking id and TPIN from the transaction summary
				ticket.setBooking_id(bookingInfoTrans.getArlSummary().get(0)
						.getBooking_strId());
				ticket.setTrans_strTPIN(bookingInfoTrans.getArlSummary().get(0)
						.getTrans_strTPIN());
				showBookingInfo();
			}catch(Exception e){
				e.printStackTrace();
				getBookingInfo();
			}
		}

		// The info button scrolls the info page to the top and flips the ViewAnimator forward;
		// infoButton2 below does the reverse for the ticket page.
		infoBt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				infoSv.smoothScrollTo(0, 0);
				viewAnimator.showNext();

			}
		});

		infoButton2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ticketSv.smoothScrollTo(0, 0);
				viewAnimator.showPrevious();

			}
		});
		infoButton1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("AllDone").setAction("Click")
							.setLabel("OrderNotes").build());
				} catch (Exception e) {
				}
				Intent orderInfo = new Intent(AllDoneActivity.this,
						OrderInfoActivity.class);
				// The three transaction messages are joined with "<br/>" as one HTML-style string.
				// transSummary must already be set by showBookingInfo, which also controls whether
				// this button is visible.
				orderInfo.putExtra("INFONOTES", transSummary
						.getTrans_strMessage1()
						+ "<br/>"
						+ transSummary.getTrans_strMessage2()
						+ "<br/>"
						+ transSummary.getTrans_strMessage3());
				startActivity(orderInfo);
				overridePendingTransition(R.anim.slide_in_up, R.anim.hold);

			}
		});
		reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.i("on click", "reload clicked");
				getBookingInfo();

			}
		});

		// Returning true consumes every touch on the overlay, so views underneath it get no touch
		// events while it is shown.
		transperentLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});

		// Padding is applied before content is populated; the ViewAnimator must already be bound
		// above.
		manageTicketSize();

		// The image loader has to exist before populateValues, which requests the barcode image
		// through it.
		imageLoader = Utils.getPlusStreamImageLoader((Activity) context,
				context.getResources());
		if (bookingInfo != null) {
			populateValues();
		}

		// Runs after the ticket is built and inserted, because the alarm Intent carries the ticket
		// as an extra.
		setupTicketAlarm();

		// A card typed in for this payment (QuikPay type 3, from the card screen) may be saved.
		if (payOption != null && payOption.getQpTypeCode() == 3) {
			showQuickPaySaveDialog();
		}
	}

	/**
	 * Schedules a wake-up broadcast one hour (3,600,000 ms) before the show time, and the
	 * write-review prompt after the show. AlarmManager fires an alarm whose time has already
	 * passed right away.
	 */
	private void setupTicketAlarm() {

		// The "timer:N" data URI keeps each alarm Intent distinct; without it, Intents that differ
		// only in extras would match, and FLAG_UPDATE_CURRENT would overwrite an earlier booking's
		// alarm instead of adding a new one.
		Intent intentAlarm = new Intent(this, TicketNotificationAlarmReceiver.class);
		int count = preferences.getNotificationCount();
		intentAlarm.setData(Uri.parse("timer:" + count));
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		intentAlarm.putExtra(StaticValues.ticket, ticket);
		// Notify one hour before the show
		long notificationTime = ticket.getTimestampFromDate();
		// 60 * 60 * 1000 = 3,600,000 ms, so a show timestamp of T gives an alarm at T - 3,600,000.
		notificationTime = notificationTime - 60 * 60 * 1000;
		Logger.i("Time", "notificationTime:" + notificationTime);
		alarmManager.set(AlarmManager.RTC_WAKEUP, notificationTime,
				PendingIntent.getBroadcast(this, count, intentAlarm,
						PendingIntent.FLAG_UPDATE_CURRENT));
		// Each booking consumes two counter values: with a stored count of 4, the reminder uses 4,
		// the review alarm uses 5 and 6 is saved for the next booking.
		count++;
		// Three hours after the show starts, the write-review prompt for its event, under the next
		// counter value.
		SessionOrder order = bookingInfo.getArlSessionOrder().get(0);
		// Only the event code, name and type are filled in; every other constructor argument is
		// null or 0.
		selected_event = new Event(order.getEvent_strCode(), null, order.getEvent_strName(), null, null, null,
				orderSummary.getEvent_strType(), null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, 0, 0, null, null, null, null);
		Intent reviewAlarm = new Intent(this, TicketNotificationAlarmReceiver.class);
		reviewAlarm.setData(Uri.parse("timer:" + count));
		reviewAlarm.putExtra("SELECTED_EVENT", selected_event);
		// 3 * 60 * 60 * 1000 = 10,800,000 ms after the show timestamp.
		alarmManager.set(AlarmManager.RTC_WAKEUP, ticket.getTimestampFromDate() + 3 * 60 * 60 * 1000,
				PendingIntent.getBroadcast(this, count, reviewAlarm, PendingIntent.FLAG_UPDATE_CURRENT));
		count++;
		// Persisting the counter lets the next booking continue the request-code sequence instead
		// of reusing codes that are still scheduled.
		preferences.setNotificationCount(count);

	}

	private void showQuickPaySaveDialog() {
		// Builds and shows the save-card dialog: a styled prompt, a brand icon, a masked card
		// number, a save button that calls saveQPPayment and a dismiss button.
		try {
			// For Google Analytics
			if (mGaTracker == null) {
				mGaTracker = GoogleAnalytics.getInstance(this).newTracker(
						"UA-XXXXXXXX-X");
			}
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("AllDone").setAction("Info").setLabel("QuickPayShown").build());
		} catch (Exception e) {
		}
		customDialog = new Dialog(this, R.style.ThemeDialogLight);
		customDialog.setContentView(R.layout.qp_request_alert);
		// Touches outside are ignored, so the dialog closes only through the dismiss button or a
		// successful save.
		customDialog.setCanceledOnTouchOutside(false);
		llSaveCardDetails = (LinearLayout) customDialog.findViewById(R.id.lytQpDetails);
		progressQPDetails = (ProgressBar) customDialog.findViewById(R.id.progressBarQPDetails);
		tevErrorMessage = (TextView) customDialog.findViewById(R.id.qp_error_msg);

		ImageView card_image = (ImageView) customDialog.findViewById(R.id.qpImageType);
		TextView card_no = (TextView) customDialog.findViewById(R.id.qp_card_no);
		TextView qp_text = (TextView) customDialog.findViewById(R.id.qp_text);
		SpannableString text = new SpannableString("Save this payment method " +
				"and save up to 15 seconds the next time you book your tickets.");
		// Offsets 40 to 50 cover "15 seconds" in the prompt ("Save this payment method " is 25
		// characters and "and save up to " adds 15), so editing the sentence requires moving both
		// spans.
		text.setSpan(new StyleSpan(Typeface.ITALIC), 40, 50,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(Color.argb(255, 215, 77, 5)), 40, 50,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		qp_text.setText(text, TextView.BufferType.SPANNABLE);
		Button doneButton = (Button) customDialog.findViewById(R.id.bt_save);
		dismissButton = (Button) customDialog.findViewById(R.id.bt_no);

		// Brand names are matched without regard to case; any other name falls back to the generic
		// card image.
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

		doneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				try {
					if (mGaTracker == null) {
						mGaTracker = GoogleAnalytics.getInstance(AllDoneActivity.this).newTracker("UA-XXXXXXXX-X");
					}
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("QuickPay")
							.setAction("Info").setLabel("QuickPayShown").build());
				} catch (Exception e) {
				}
				// The save request is only sent for a logged-in user; otherwise the click records
				// the analytics event and the dialog stays open.
				if (preferences.isLoggedIn()) {
					saveQPPayment();
				}
			}
		});
		dismissButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				try {
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("QuickPay")
							.setAction("DialogClick").setLabel("NoThanks").build());
				} catch (Exception e) {
				}
				customDialog.dismiss();
			}
		});
		// Masking keeps the first and last four characters: a 16-character number becomes first4 +
		// "-xxxx-xxxx-" + last4, 15 uses "-xxxx-xxx-", 19 uses "-xxxx-xxxx-xxx-", and other
		// lengths keep the 16-character middle.
		if (payOption.getQpCreditCardNo().trim().length() > 0) {
			try {
				String cardDummyNo = "-xxxx-xxxx-";
				if (payOption.getQpCreditCardNo().length() == 16) {
					cardDummyNo = "-xxxx-xxxx-";
				} else if (payOption.getQpCreditCardNo().length() == 15) {
					cardDummyNo = "-xxxx-xxx-";
				} else if (payOption.getQpCreditCardNo().length() == 19) {
					cardDummyNo = "-xxxx-xxxx-xxx-";
				}
				String cardNo = payOption.getQpCreditCardNo().substring(0, 4) + cardDummyNo +
						payOption.getQpCreditCardNo().substring(payOption.getQpCreditCardNo().length() - 4, payOption.getQpCreditCardNo().length());
				card_no.setText(cardNo);
			} catch (Exception e) {
				card_no.setText(payOption.getQpCreditCardNo());
			}
		} else {
			card_no.setVisibility(View.GONE);
		}
		customDialog.show();
		try {
			mGaTracker.send(new HitBuilders.EventBuilder().setCategory("QuickPay")
					.setAction("Dialog").setLabel("Shown").build());
		} catch (Exception e) {
		}
	}

	private void saveQPPayment() {
		// The form is hidden behind the spinner and dismiss is disabled while the request runs;
		// each error branch below re-enables dismiss so the user can leave.
		progressQPDetails.setVisibility(View.VISIBLE);
		llSaveCardDetails.setVisibility(View.INVISIBLE);
		dismissButton.setEnabled(false);
		// Preferences are reloaded so the request uses the current member id and session id.
		preferences = new BMSPreferences(this);
		// LoadDoTrans reads these as positional parameters; the twelfth packs the transaction id,
		// member id and card type into a pipe-delimited "|KEY=value|" list, so entries must not be
		// reordered.
		String[] params = {
				"", "0", "SAVEMYPAYMENTDETAILS",
				preferences.getMember_id(),
				preferences.getMember_lsid(), "0", "", "CD",
				payOption.getQpOfferParam(), "A",
				payOption.getQpCreditExpiry(),
				"|TRANSID=" + orderSummary.getOrder_lngId()
				+ "|MEMBERSEQ=" + preferences.getMember_id()
				+ "|MPTYPECODE=" + payOption.getQpTypeCodeName()
				+ "|ISLISTDETAILS=Y|FORMAT=xml|LISTALL=N|", "" };

		LoadDoTrans saveQPPayment = new LoadDoTrans(this, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject
							.getJSONObject("BookMyShow");
					// The reply's success flag is compared as a string: "true" dismisses the
					// dialog with a toast, "false" shows the server's strException text, and
					// anything else shows the generic error message.
					if (head_object.get("blnSuccess").equals("true")) {
						try {
							mGaTracker.send(new HitBuilders.EventBuilder().setCategory("AllDone")
									.setAction("QuickPay").setLabel("Card-Saved").build());
						} catch (Exception e) {
							e.printStackTrace();
						}
						customDialog.dismiss();
						Utils.showToast(AllDoneActivity.this,
								"Your card has been saved successfully!", true);
					} else if (head_object.get("blnSuccess").equals("false")) {
						progressQPDetails.setVisibility(View.GONE);
						llSaveCardDetails.setVisibility(View.GONE);
						dismissButton.setEnabled(true);
						tevErrorMessage.setVisibility(View.VISIBLE);
						tevErrorMessage.setText(head_object.getString("strException"));
					} else {
						llSaveCardDetails.setVisibility(View.GONE);
						progressQPDetails.setVisibility(View.GONE);
						tevErrorMessage.setVisibility(View.VISIBLE);
						tevErrorMessage.setText(getResources().getString(R.string.error_message));
						dismissButton.setEnabled(true);
					}

				} catch (Exception e) {
					progressQPDetails.setVisibility(View.GONE);
					llSaveCardDetails.setVisibility(View.GONE);
					tevErrorMessage.setVisibility(View.VISIBLE);
					tevErrorMessage.setText(getResources().getString(R.string.error_message));
					dismissButton.setEnabled(true);
				}

			}

			@Override
			public void onFailure(NetworkException ex) {
				progressQPDetails.setVisibility(View.GONE);
				llSaveCardDetails.setVisibility(View.GONE);
				tevErrorMessage.setVisibility(View.VISIBLE);
				tevErrorMessage.setText(ex.getMessage());
				dismissButton.setEnabled(true);
			}

			@Override
			public void onCancel() {

			}
		}, false);
		saveQPPayment.execute(params);
	}

	@Override
	public void onBackPressed() {
	}

	private void populateValues() {
		// Fills the ticket face from bookingInfo and the ticket, sizes the barcode image from
		// preferences, then sends the purchase analytics.
		BMSPreferences preferences = new BMSPreferences(this);
		RelativeLayout.LayoutParams imageParams;
		String img_url;
		// Every ".." in the stored barcode URL template is replaced by the code text. For QR type
		// the QR text is used unless it is empty, in which case the barcode text is used; other
		// types always use the barcode text.
		if (preferences.getBarCodeType().equalsIgnoreCase("QR")) {
			if (ticket.getTrans_strQRCodeText().isEmpty()) {
				img_url = preferences.getBarCodeURL().replace("..",
						ticket.getTrans_strBarcodeText());
			} else {
				img_url = preferences.getBarCodeURL().replace("..",
						ticket.getTrans_strQRCodeText());
			}
		} else {
			img_url = preferences.getBarCodeURL().replace("..",
					ticket.getTrans_strBarcodeText());
		}
		// Stored sizes are in dp and converted to pixels for this display; a zero width or height
		// in preferences means wrap_content. For example, 150 dp at density 2.0 becomes 300 px.
		if (preferences.getBarCodeType().equalsIgnoreCase("QR")) {
			if (preferences.getQRCodeWidth() != 0
					&& preferences.getQRCodeHeight() != 0) {
				int itemWidth = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 
						preferences.getQRCodeWidth(),
						getResources().getDisplayMetrics());
				int itemHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						preferences.getQRCodeHeight(),
						getResources().getDisplayMetrics());
				imageParams = new RelativeLayout.LayoutParams(itemWidth,
						itemHeight);
			} else {
				imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		} else {
			if (preferences.getBarCodeWidth() != 0
					&& preferences.getBarCodeHeight() != 0) {

				int itemWidth = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						preferences.getBarCodeWidth(),
						getResources().getDisplayMetrics());
				int itemHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						preferences.getBarCodeHeight(),
						getResources().getDisplayMetrics());
				imageParams = new RelativeLayout.LayoutParams(itemWidth,
						itemHeight);
			} else {
				imageParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		}

		// Set the params here
		try{
			// Centres the image and places the code text below it; a failure here is only logged,
			// and the texts are still set afterwards.
			imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			barcodeImage.setLayoutParams(imageParams);
			barcodeImage.setPadding(10, 10, 10, 5);
			barcodeImage.setScaleType(ScaleType.FIT_XY);
			RelativeLayout.LayoutParams barcodeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			barcodeParams
			.addRule(RelativeLayout.CENTER_HORIZONTAL);
			barcodeParams.addRule(RelativeLayout.BELOW, R.id.barcode_image);
			barcodeTv.setLayoutParams(barcodeParams);
		}catch(Exception e){
			e.printStackTrace();
		}

		// The text under the image is the booking id from the order summary, not the QR or barcode
		// text.
		barcodeTv.setText(bookingInfo.getArlSummary().get(0).getBooking_strId());
		barcodeTv.setPadding(0, 0, 0, 10);
		ticketLayout
		.setBackgroundResource(Utils.getTicketBackground(eventType == null ? orderSummary
				.getEvent_strType() : eventType));

		imageLoader.get(img_url, barcodeImage, 1);
		eventNameTv.setText(bookingInfo.getArlSessionOrder().get(0)
				.getEvent_strName());
		eventDateTv.setText(bookingInfo.getArlSessionOrder().get(0)
				.getFormatedDate());
		eventAddressTv.setText(bookingInfo.getArlSessionOrder().get(0)
				.getVenue_strName());
		if (null != personCountTv) {
			String personCount = Utils.getPersonCount(bookingInfo
					.getArlSessionOrder().get(0).getOrder_intQuantity());
			personCountTv.setText(personCount);
		}
		// The TPIN line is hidden when the TPIN is null or empty; on the direct path onCreate set
		// it from the transaction summary just before this call.
		if (null == ticket.getTrans_strTPIN()
				|| ticket.getTrans_strTPIN().length() <= 0) {
			tpinTv.setVisibility(View.GONE);
		} else {
			tpinTv.setVisibility(View.VISIBLE);
			tpinTv.setText("TPIN/KIOSK " + ticket.getTrans_strTPIN());
		}
		seatsNoTv.setText(bookingInfo.getArlSessionOrder().get(0).getOrder_strSeatInfo());

		// Send purchased transaction details to Google Analytics
		try { 
			// Sends an ecommerce transaction with fixed revenue, tax and price of 1 in INR, then
			// one item per ticket line and per inventory item.
			mGaTracker.send(new HitBuilders.TransactionBuilder().setTransactionId(ticket.getTrans_id())
					.setRevenue(1).setAffiliation("BMS").setCurrencyCode("INR").setTax(1).build());
			// If transSummary is still null because the details are being fetched, this throws,
			// and the outer catch skips the remaining item hits and both event-map builders.
			mGaTracker.send(new HitBuilders.ItemBuilder().setTransactionId(ticket.getTrans_id())
					.setSku(bookingInfo.getArlSessionOrder().get(0).getEvent_strCode())
					.setName("DUMMY").setPrice(1).setQuantity(Long.valueOf(transSummary.getTrans_intTicketsQuantity())).build());

			// Each inventory item's quantity string must parse as a long; a bad value ends the
			// loop in the outer catch.
			if (arlInventory != null && arlInventory.size() > 0) {
				for (InventoryTrans inv : arlInventory) {
					mGaTracker.send(new HitBuilders.ItemBuilder().setTransactionId(ticket.getTrans_id())
							.setSku(inv.getItem_lngId()).setName("DUMMY").setPrice(1)
							.setQuantity(Long.valueOf(inv.getTransI_intQuantity())).build());
				}
			}

			// Build the analytics event payloads
			try{
				// Own inner catch, so a failure in one builder skips the second but is not
				// reported as a failure of the item hits.
				invokeWizrocket();
				invokeKISSmetrics();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds padding around the ticket view on screens wider than 320 pixels
	 */
	private void manageTicketSize() {
		// The width is in raw pixels while the padding is in dp: at density 2.0, 10 dp and 60 dp
		// become 20 px and 120 px.
		screen_width = getResources().getDisplayMetrics().widthPixels;
		if (screen_width > 320) {
			int bottomPadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60,
					getResources().getDisplayMetrics());
			
			int topAndSidePadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 10,
					getResources().getDisplayMetrics());

			viewAnimator.setPadding(topAndSidePadding, topAndSidePadding, topAndSidePadding,
					bottomPadding);
		}

	}

	@Override
	public void onClick(View v) {
		// The action item is matched through R.id.rightMenu, the id that BMSActionBar's item uses
		// when it calls back into this listener.
		switch (v.getId()) {
		case R.id.rightMenu:

			if (seatCount >= 2) {
				try {
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("AllDone")
							.setAction("ActionItemClick").setLabel("AddContacts").build());
				} catch (Exception e) {
				}
				Intent contacts = new Intent(context,
						AddContactsActivity.class);
				if (orderSummary != null) {
					contacts.putExtra("BOOKING_ID",
							orderSummary.getBooking_strId());
					contacts.putExtra("TRANSACTION_ID",
							orderSummary.getOrder_lngId());
					contacts.putExtra("PAYOPTION", payOption);
					contacts.putExtra("EVENTTYPE", eventType);
				}
				contacts.putExtra("SEAT_BOOKED", seatCount);
				startActivity(contacts);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else {
				try {
					mGaTracker.send(new HitBuilders.EventBuilder().setCategory("AllDone")
							.setAction("ActionItemClick").setLabel("Done").build());
				} catch (Exception e) {
				}
				Utils.urlSchemeintentForPayOptions(this);
			}
			break;
		case R.id.ticket_layout:
			// Tapping the ticket toggles the transparent overlay with slide animations, resetting
			// both scroll views to the top first.
			if (transperentLayout.getVisibility() == View.VISIBLE) {
				ticketSv.smoothScrollTo(0, 0);
				infoSv.smoothScrollTo(0, 0);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.slide_out_down_user_layout);
				transperentLayout.startAnimation(anim);
				transperentLayout.setVisibility(View.GONE);
			} else {
				ticketSv.smoothScrollTo(0, 0);
				infoSv.smoothScrollTo(0, 0);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.slide_in_up_user_layout);
				transperentLayout.startAnimation(anim);
				transperentLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.info_bt:
			try {
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("AllDone")
						.setAction("Click").setLabel("TicketInfo").build());
			} catch (Exception e) {
			}
			Intent intent = new Intent(this, BookingDetailActivity.class);
			intent.putExtra("TRANSACTION_ID", "" + ticket.getTrans_id());
			intent.putExtra("BOOKING_ID", "" + ticket.getBooking_id());
			intent.putExtra("EVENTTYPE", eventType);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
			break;

		case R.id.infoContainer:
			// Closing behaves like the ticket-face tap; opening first flips the ViewAnimator back
			// to the previous page, so the overlay opens over the ticket face.
			if (transperentLayout.getVisibility() == View.VISIBLE) {
				ticketSv.smoothScrollTo(0, 0);
				infoSv.smoothScrollTo(0, 0);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.slide_out_down_user_layout);
				transperentLayout.startAnimation(anim);
				transperentLayout.setVisibility(View.GONE);
			} else {
				viewAnimator.showPrevious();
				ticketSv.smoothScrollTo(0, 0);
				infoSv.smoothScrollTo(0, 0);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.slide_in_up_user_layout);
				transperentLayout.startAnimation(anim);
				transperentLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK retries saveQPPayment; the dialog views it updates must
		// already exist from showQuickPaySaveDialog.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			saveQPPayment();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getBookingInfo() {
		// Shows the spinner, requests the booking details for the ids captured in onCreate and
		// routes the reply to showBookingInfo or showErrorView.
		showProgressBar();
		String params = Urls.getBookingDetailsUrl(transactionId, bookingId);
		Logger.i("bookinginfo_url", "url:" + params);
		LoadDataRequest getBookingInfo = new LoadDataRequest(this, params,
				new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject
							.getJSONObject("BookMyShow");
					String str = head_object.toString();
					Logger.i("response", "jsonobject:" + str);
					Gson gson = new Gson();
					// Gson maps the whole root object onto BookingInfoTrans, replacing the field.
					// The log line below reads the summary before the null check, so a null result
					// reaches the catch and shows the generic error.
					bookingInfoTrans = gson.fromJson(str, BookingInfoTrans.class);
					Logger.i("arl_sum", "sum:"
							+ bookingInfoTrans.getArlSummary().size());
					if (bookingInfoTrans != null
							&& bookingInfoTrans.getArlSummary().size() > 0) {
						Logger.i("showBookingInfo", "inside if");
						showBookingInfo();

					} else {
						showErrorView(getResources().getString(
								R.string.error_message));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showErrorView(getResources().getString(
							R.string.error_message));
				}
			}

			@Override
			public void onFailure(NetworkException ex) {

				// Network failures show the no-network message, distinct from the generic message
				// used for bad replies, and the reload button retries.
				showErrorView(getResources().getString(
						R.string.no_network_message));
			}

			@Override
			public void onCancel() {

			}
		}, false);
		getBookingInfo.execute();

	}

	public void showBookingInfo() {
		// Switches to the content state first. When the summary or the session list is empty, the
		// method returns after this with the previous content left in place.
		infoProgressBar.setVisibility(View.GONE);
		orderLinearLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		try {
			Logger.i("arlSummary", "summary:"
					+ bookingInfoTrans.getArlSummary().size() + ","
					+ bookingInfoTrans.getArlSessionTrans().size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bookingInfoTrans != null
				&& bookingInfoTrans.getArlSummary().size() > 0
				&& bookingInfoTrans.getArlSessionTrans().size() > 0) {
			transSummary = bookingInfoTrans.getArlSummary().get(0);
			arlSessionTrans = bookingInfoTrans.getArlSessionTrans();
			eventName.setText(arlSessionTrans.get(0).getEvent_strName());
			Logger.i("venue_name",
					"venue_name" + arlSessionTrans.get(0).getVenue_strName());
			venueName.setText(arlSessionTrans.get(0).getVenue_strName());
			showDate.setText(arlSessionTrans.get(0).getTrans_dtmShowDate()
					+ " " + arlSessionTrans.get(0).getTrans_dtmShowTime());
			// The quantity string decides the unit: "1" gives "1 ticket" and "3" gives "3
			// tickets"; a non-numeric value throws to the caller.
			if (Integer.valueOf(transSummary.getTrans_intTicketsQuantity())
					.intValue() > 1) {
				ticketQuantity.setText(transSummary.getTrans_intTicketsQuantity()
						+ " tickets");
			} else {
				ticketQuantity.setText(transSummary.getTrans_intTicketsQuantity()
						+ " ticket");
			}
			SessionTrans currentSession = arlSessionTrans.get(0);
			String strSeatInfo = currentSession.getTrans_strSeatInfo();
			// Same merge as in onCreate: the first session's seats plus those of every entry whose
			// session id differs from the first one.
			for (SessionTrans sessionTrans : arlSessionTrans) {
				if (!sessionTrans.getSession_lngSessionId().equalsIgnoreCase(
						currentSession.getSession_lngSessionId())) {
					strSeatInfo = strSeatInfo
							+ sessionTrans.getTrans_strSeatInfo();
				}
			}
			txvSeatInfo.setText(strSeatInfo);
			txvTotalAmount.setText(String.format(Locale.US, getString(R.string.rs_int),
					Float.valueOf(transSummary.getTrans_mnyTotal())));

			// Rows are cleared first, so a reload that calls this again does not duplicate them.
			subContainer.removeAllViews();
			addSubHeader(
					"Subtotal",
					transSummary.getTrans_mnyTicketsTotal());
			addSubHeader("Internet handling fees",
					transSummary.getTrans_mnyTicketsBookingFee());

			// The delivery row appears only for a non-zero fee; the subtotal and handling rows are
			// always added.
			if (Float.valueOf(transSummary.getTrans_mnyTicketsDeliveryFee())
					.floatValue() != 0.0F) {
				addSubHeader( "Delivery fees",
						transSummary.getTrans_mnyTicketsDeliveryFee());
			}
			if (bookingInfoTrans.getArlInventory().size() > 0) {
				arlInventory = bookingInfoTrans.getArlInventory();

				for (InventoryTrans inventory : arlInventory) {
					// Only the last inventory row shows its bottom bar, separating the inventory
					// block from the charge rows that follow.
					if (arlInventory.indexOf(inventory) == arlInventory.size() - 1) {
						addInventoryHeader(
								inventory.getItem_strDescription(),
								inventory.getTransI_intQuantity() + "x",
								inventory.getTransI_mnyTotal(), true);
					} else {
						addInventoryHeader(
								inventory.getItem_strDescription(),
								inventory.getTransI_intQuantity() + "x",
								inventory.getTransI_mnyTotal(), false);
					}
				}

			}
			if (bookingInfoTrans.getArlAddCharges().size() > 0) {
				arlAddCharges = bookingInfoTrans.getArlAddCharges();

				for (AddCharges addCharges : arlAddCharges) {
					// The currency text is removed from the amount before addSubHeader, because
					// addSubHeader parses the amount with Float.valueOf.
					addSubHeader(addCharges.getAdditionalCharge_strDescription(),
							addCharges.getAdditionalCharge_mnyAmount().replaceAll("Rs.", "").trim());
				}
			}

			// A non-zero discount adds a row labelled with the discount text, or "Discount " when
			// that text is blank, and an amount formatted with the currency string and a leading
			// "-".
			if (Float.valueOf(transSummary.getTrans_mnyDiscount())
					.floatValue() != 0.0F) {
				addDiscountHeader(
						transSummary.getTrans_strDiscountText().trim().length() == 0 ? "Discount "
								: transSummary.getTrans_strDiscountText()
								.trim(),
								"-"
										+ String.format(Locale.US, getString(R.string.rs_int),
												Float.valueOf(transSummary.getTrans_mnyDiscount())));
			}
			if (transSummary.isNotesAvailable()) {
				infoButton1.setVisibility(View.VISIBLE);
			} else {
				infoButton1.setVisibility(View.GONE);

			}

		}

	}

	public void addSubHeader(String headerName, String amount) {
		// Inflates one label/amount row into subContainer; the amount must parse as a float,
		// otherwise NumberFormatException reaches the caller.
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
				R.layout.row_payment_headers, null);
		TextView txvHeaderName = (TextView) subHeader
				.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		txvHeaderName.setText(headerName);
		txvAmount
		.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(amount)));

		subContainer.addView(subHeader);
	}

	/**
	 * for inventories
	 */
	public void addInventoryHeader(String headerName, String strQty,
			String amount, boolean enableBottomBar) {
		// Like addSubHeader with an extra quantity column such as "2x"; enableBottomBar toggles
		// the divider image under the row.
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
				R.layout.row_inventory_headers, null);
		TextView txvHeaderName = (TextView) subHeader
				.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		TextView txvQty = (TextView) subHeader.findViewById(R.id.subHeaderQty);
		ImageView imgBottomBar = (ImageView) subHeader.findViewById(R.id.imgBottomBar);
		txvHeaderName.setText(headerName);
		txvAmount
		.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(amount)));
		txvQty.setText(strQty);
		imgBottomBar.setVisibility(enableBottomBar == true ? View.VISIBLE
				: View.GONE);
		subContainer.addView(subHeader);
	}

	// for discount
	public void addDiscountHeader(String headerName, String amount) {
		// Unlike addSubHeader, the amount is shown as given, so the caller supplies the formatting
		// and the minus sign.
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
				R.layout.row_payment_headers, null);
		TextView txvHeaderName = (TextView) subHeader
				.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		txvHeaderName.setText(headerName);
		txvAmount.setText(amount);

		subContainer.addView(subHeader);
	}

	private void showErrorView(String strMessage) {
		// The error state hides both the spinner and the order content; showProgressBar is its
		// inverse, and showBookingInfo restores the content.
		infoProgressBar.setVisibility(View.GONE);
		orderLinearLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorMessageView.setText(strMessage);
	}

	private void showProgressBar() {
		errorView.setVisibility(View.GONE);
		orderLinearLayout.setVisibility(View.GONE);
		infoProgressBar.setVisibility(View.VISIBLE);
	}

	public void invokeWizrocket() {
		// Builds a map of order properties from the first summary and session order, with the
		// total and discount parsed as floats and the quantity as an integer; any parse or lookup
		// failure is only logged.
		try {
			HashMap<String, Object> wizEvtActions = new HashMap<String, Object>();
			wizEvtActions.put("Charged ID", bookingInfo.getArlSummary()
					.get(0).getOrder_lngId());
			wizEvtActions.put("Order Total", Float.parseFloat(bookingInfo
					.getArlSummary().get(0).getOrder_mnyTotal()));
			wizEvtActions.put("Product ID", bookingInfo.getArlSessionOrder().get(0)
					.getEvent_strCode());
			wizEvtActions.put("Event type", bookingInfo.getArlSummary()
					.get(0).getEvent_strType());
			wizEvtActions.put("Event name", bookingInfo.getArlSessionOrder().get(0)
					.getEvent_strName());
			wizEvtActions.put("Venue Name", bookingInfo.getArlSessionOrder().get(0)
					.getVenue_strName());
			wizEvtActions.put("Venue Code", bookingInfo.getArlSessionOrder().get(0)
					.getVenue_strCode());
			wizEvtActions.put("Quantity", Integer.parseInt(bookingInfo
					.getArlSummary().get(0).getOrder_intTicketsQuantity()));
			wizEvtActions.put("Discount", Float.parseFloat(bookingInfo
					.getArlSummary().get(0).getOrder_mnyDiscount()));
			wizEvtActions.put("Payment mode", bookingInfo.getArlSummary()
					.get(0).getOrder_strPaymentMode());
			wizEvtActions.put("Is Logged in", preferences.isLoggedIn() ? "Yes" : "No");
			wizEvtActions.put("Transaction email", bookingInfoTrans.getArlSummary()
					.get(0).getTrans_strMail());
			Logger.e("Transaction email", preferences.getMember_email());
			// When logged in, compares the stored user email with the member email
			// case-insensitively to give "Same" or "Different"; otherwise records "Not logged in".
			if (preferences.isLoggedIn()) {
				wizEvtActions.put("Trans & Login email in Charged",
						(preferences.getUserEmailAddress()
								.equalsIgnoreCase(preferences.getMember_email())) ? "Same" : "Different");
			} else {
				wizEvtActions.put("Trans & Login email in Charged", "Not logged in");
			}
			wizEvtActions.put("Appcode", "ANDPSS");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void invokeKISSmetrics() {
		// Same properties as invokeWizrocket but kept as raw strings with no parsing, so
		// non-numeric totals or quantities do not fail here; the login key is "Is Logged in
		// Charged" rather than "Is Logged in".
		try {
			HashMap<String, String> KMEvtActions = new HashMap<String, String>();
			KMEvtActions.put("Charged ID", bookingInfo.getArlSummary()
					.get(0).getOrder_lngId());
			KMEvtActions.put("Order Total", bookingInfo.getArlSummary()
					.get(0).getOrder_mnyTotal());
			KMEvtActions.put("Product ID", bookingInfo.getArlSessionOrder().get(0)
					.getEvent_strCode());
			KMEvtActions.put("Event type", bookingInfo.getArlSummary()
					.get(0).getEvent_strType());
			KMEvtActions.put("Event name", bookingInfo.getArlSessionOrder().get(0)
					.getEvent_strName());
			KMEvtActions.put("Venue Name", bookingInfo.getArlSessionOrder().get(0)
					.getVenue_strName());
			KMEvtActions.put("Venue Code", bookingInfo.getArlSessionOrder().get(0)
					.getVenue_strCode());
			KMEvtActions.put("Quantity", bookingInfo.getArlSummary().get(0)
					.getOrder_intTicketsQuantity());
			KMEvtActions.put("Discount", bookingInfo.getArlSummary().get(0)
					.getOrder_mnyDiscount());
			KMEvtActions.put("Payment mode", bookingInfo.getArlSummary()
					.get(0).getOrder_strPaymentMode());
			KMEvtActions.put("Is Logged in Charged", preferences.isLoggedIn() ? "Yes" : "No");
			KMEvtActions.put("Transaction email", bookingInfoTrans.getArlSummary()
					.get(0).getTrans_strMail());
			Logger.e("Transaction email", preferences.getMember_email());
			if (preferences.isLoggedIn()) {
				KMEvtActions
				.put("Trans & Login email in Charged",
						(preferences.getUserEmailAddress()
								.equalsIgnoreCase(preferences.getMember_email())) ? "Same" : "Different");
			} else {
				KMEvtActions.put("Trans & Login email in Charged",
						"Not logged in");
			}
			KMEvtActions.put("Appcode", "ANDPSS");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
