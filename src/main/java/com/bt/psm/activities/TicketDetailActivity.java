/*
 * Shows one booked ticket as two flippable pages: a ticket page with the barcode or QR image and
 * event details taken from the "ticket" intent extra, and an order page filled from a
 * booking-details request. onCreate binds the views and reads the extra through createView, which
 * also starts the request, then fills the ticket page with populateTicketValues. The request's
 * listener parses the reply into bookingInfo and calls showBookingInfo or showErrorView. The order
 * panel has three exclusive states, set by showProgressBar, showBookingInfo and showErrorView. The
 * reload button reruns the request.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.bt.psm.R;
import com.bt.psm.datamodels.AddCharges;
import com.bt.psm.datamodels.BookingInfoTrans;
import com.bt.psm.datamodels.InventoryTrans;
import com.bt.psm.datamodels.SessionTrans;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.datamodels.TransSummary;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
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

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public final class TicketDetailActivity extends BMSBaseActivity {

	/**
	 * Holds two pages, the ticket page and the order-info page, flipped by the info buttons with
	 * showNext and showPrevious.
	 */
	private ViewAnimator viewAnimator;
	private LinearLayout ticketLayout;
	private ImageButton infoButton, infoButton1, infoButton2;
	/**
	 * The activity itself, kept so the anonymous listeners can cast it to Activity and start
	 * intents.
	 */
	private Context context;
	/**
	 * Deserialized from the "ticket" intent extra in createView; its booking and transaction ids
	 * drive the details request.
	 */
	private Ticket ticket;
	/**
	 * Null until a response parses; createView starts a fetch only while it is null.
	 */
	private BookingInfoTrans bookingInfo;
	private TextView tpinTv, eventNameTv, eventDateTv, eventAddressTv,
			personCountTv, seatsNoTv, eventName, venueName, showDate,
			txvSeatInfo, ticketQuantity, txvTotalAmount, barcodeNumber,
			errorMessageView;
	private ImageLoader imageLoader;
	private ImageView barcodeImage;
	private LayoutInflater inflater;
	private LinearLayout subContainer;
	private ArrayList<SessionTrans> arlSessionTrans;
	private ArrayList<AddCharges> arlAddCharges;
	private ArrayList<InventoryTrans> arlInventory;
	/**
	 * First entry of the response summary list, set in showBookingInfo and read later by the notes
	 * button's click handler.
	 */
	private TransSummary orderSummary;
	private String transactionId, bookingId;
	private LinearLayout orderLinearLayout, errorView;
	private ProgressBar infoProgressBar;
	private ScrollView ticketSv, infoSv;
	private Button reload;
	private BMSActionBar actionBar;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	public void onStart() {
		super.onStart();
		try {

			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									1,
									(new BMSPreferences(this).isLoggedIn()) ? "1"
											: "0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(2, (new BMSPreferences(this).isGpsLocation()) ? "1"
							: "0").build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0)
				mGaTracker
						.send(new HitBuilders.AppViewBuilder()
								.setCustomDimension(
										3,
										new BMSPreferences(this)
												.getSelectedRegion()
												.getSubRegionCode()).build());
			mGaTracker.setScreenName("TicketDetail");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slides back out the opposite way to the entry animation set in onCreate.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		setContentView(R.layout.activity_ticket_detail);
		try {
			// Get GA tracker object.
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance	
					.newTracker("UA-00000000-0");
		} catch (Exception e) {

		}

		context = this;
		// createView must run first because it reads the ticket extra that populateTicketValues
		// needs. Any failure while building the screen replaces it with the generic error page on
		// the view animator.
		try {
			imageLoader = Utils.getPlusStreamImageLoader((Activity) context,
					context.getResources());
			createView();
			if (ticket != null)
				populateTicketValues();
		} catch (Exception e) {
			e.printStackTrace();
			showError(StaticValues.ErrorType.OTHER_ERROR, null, null, viewAnimator);
		}
	}

	/**
	 * Binds every view and reads the ticket ids. It then wires the page-flip, notes and reload
	 * buttons and starts the booking-details fetch.
	 */
	public void createView() {
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setActionBarTitle("Ticket Detail");
		actionBar.setActionMenuVisible(false);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).onBackPressed();
			}
		});
		viewAnimator = (ViewAnimator) findViewById(R.id.viewFliper);
		ticketLayout = (LinearLayout) findViewById(R.id.ticket_layout);
		tpinTv = (TextView) findViewById(R.id.tpinTv);
		infoButton = (ImageButton) findViewById(R.id.info_bt);
		infoButton2 = (ImageButton) findViewById(R.id.info_bt2);
		barcodeImage = (ImageView) findViewById(R.id.barcode_image);
		barcodeNumber = (TextView) findViewById(R.id.barcode_tv);
		eventNameTv = (TextView) findViewById(R.id.event_name_tv);
		eventDateTv = (TextView) findViewById(R.id.event_date_tv);
		eventAddressTv = (TextView) findViewById(R.id.event_address_tv);
		personCountTv = (TextView) findViewById(R.id.person_count_tv);
		seatsNoTv = (TextView) findViewById(R.id.seats_no_tv);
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
		ticketSv = (ScrollView) findViewById(R.id.ticketSv);

		infoSv = (ScrollView) findViewById(R.id.infoSv);

		// Later calls in this method dereference the ticket, so the extra must be present.
		ticket = (Ticket) getIntent().getSerializableExtra("ticket");
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bookingId = ticket.getBooking_id();
		transactionId = ticket.getTrans_id();
		
		// On a new instance the field is always null, so each creation starts the fetch.
		if (bookingInfo == null)
			getBookingInfo();

		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the info page to its top before flipping to it, so it never opens
				// mid-scroll.
				infoSv.smoothScrollTo(0, 0);
				viewAnimator.showNext();

			}
		});

		infoButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ticket page is likewise reset to its top before flipping back.
				ticketSv.smoothScrollTo(0, 0);

				viewAnimator.showPrevious();
			}
		});

		infoButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent orderInfoIntent = new Intent(context,OrderInfoActivity.class);
				// Joins the three order messages with HTML line breaks into one string for the
				// notes screen.
				orderInfoIntent.putExtra("INFONOTES", orderSummary.getTrans_strMessage1() + "<br/>" +
						orderSummary.getTrans_strMessage2() + "<br/>" + orderSummary.getTrans_strMessage3());
				startActivity(orderInfoIntent);
				overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
			}
		});
		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.i("on click", "reload clicked");
				// The reload button sits in the error layout, so it retries after a failed or
				// empty response.
				getBookingInfo();
			}
		});

	}

	/**
	 * Builds the code image URL, sizes and centers the image, then fills the ticket page text.
	 */
	private void populateTicketValues() {
		String img_url;
		BMSPreferences preferences = new BMSPreferences(this.context);
		// For QR type the QR text is used unless it is empty, then the barcode text; other types
		// always use the barcode text. Every ".." in the preference URL template is replaced by
		// that text, for example "img?d=.." with text "ABC123" becomes "img?d=ABC123".
		if (preferences.getBarCodeType().equalsIgnoreCase("QR")) {
			if (ticket.getTrans_strQRCodeText().isEmpty())
				img_url = preferences.getBarCodeURL().replace("..",
						ticket.getTrans_strBarcodeText());
			else
				img_url = preferences.getBarCodeURL().replace("..",
						ticket.getTrans_strQRCodeText());
		} else {
			img_url = preferences.getBarCodeURL().replace("..",
					ticket.getTrans_strBarcodeText());
		}

		try {
			Logger.i("barcode_pref_size", "size:"
					+ preferences.getBarCodeWidth() + ","
					+ preferences.getBarCodeHeight());
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Sizes come from the preferences in dp and are converted to pixels. For example, 150
			// dp at density 2.0 gives 300 px, and the int cast truncates fractions. If either
			// dimension is zero the image wraps its content.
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
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}

			}
			imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			barcodeImage.setLayoutParams(imageParams);
			barcodeImage.setPadding(10, 10, 10, 5);
			// FIT_XY stretches the image to the fixed size instead of keeping its aspect ratio.
			barcodeImage.setScaleType(ImageView.ScaleType.FIT_XY);

			RelativeLayout.LayoutParams barcodeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			barcodeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// Places the booking-id text centered under the image.
			barcodeParams.addRule(RelativeLayout.BELOW, R.id.barcode_image);
			barcodeNumber.setLayoutParams(barcodeParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ticketLayout.setBackgroundResource(Utils.getTicketBackground(ticket
				.getEvent_strType()));
		barcodeNumber.setText(ticket.getBooking_id());
		barcodeNumber.setPadding(0, 0, 0, 10);
		// The TPIN line shows only for a non-null, non-empty value and is hidden otherwise.
		if (!(ticket.getTrans_strTPIN() == null)
				&& ticket.getTrans_strTPIN().length() > 0) {
			tpinTv.setVisibility(View.VISIBLE);
			tpinTv.setText("TPIN/KIOSK " + ticket.getTrans_strTPIN());
		}

		else
			tpinTv.setVisibility(View.GONE);
		imageLoader.get(img_url, barcodeImage, 1);
		eventNameTv.setText(ticket.getEvent_title());
		eventDateTv.setText(ticket.getFormatedDate());
		eventAddressTv.setText(ticket.getCinema_str_name());
		// Checked because the person-count view may not be in the inflated layout.
		if (personCountTv != null) {
			String personCount = Utils.getPersonCount(ticket.getTrans_qty());
			personCountTv.setText(personCount);
		}
		seatsNoTv.setText(ticket.getSeat_info());

	}

	/**
	 * Shows the spinner, builds the details URL from the transaction and booking ids and runs the
	 * request. The listener then moves the panel into the info or error state.
	 */
	private void getBookingInfo() {
		showProgressBar();

		String params = Urls.getBookingDetailsUrl(transactionId, bookingId);
		LoadDataRequest getBookingInfo = new LoadDataRequest((Activity) context, params,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {

						try {

							// The payload sits under a single wrapper key; only that inner object
							// is mapped by Gson.
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");

							String jsonString = head_object.toString();
							Logger.i("response", "jsonobject:" + jsonString);
							Gson gson = new Gson();

							bookingInfo = gson.fromJson(jsonString,
									BookingInfoTrans.class);

							Logger.i("arl_sum", "sum:"
									+ bookingInfo.getArlSummary().size());

							// An empty summary list counts as a failed lookup and shows the
							// generic error message.
							if (bookingInfo != null
									&& bookingInfo.getArlSummary().size() > 0) {
								Logger.i("showBookingInfo", "inside if");
								showBookingInfo();
							} else
								showErrorView(getResources().getString(
										R.string.error_message));

						} catch (Exception e) {
							e.printStackTrace();
							showErrorView(getResources().getString(
									R.string.error_message));
						}

					}

					@Override
					public void onFailure(NetworkException ex) {

						// The network exception's own message is shown to the user.
						showErrorView(ex.getMessage());

					}

					// A cancel changes nothing, so the panel stays in whatever state it was in.
					@Override
					public void onCancel() {

					}
				}, false);

		getBookingInfo.execute();
	}

	/**
	 * Enters the loading state, hiding both the error view and the order details.
	 */
	private void showProgressBar() {
		errorView.setVisibility(View.GONE);
		orderLinearLayout.setVisibility(View.GONE);
		infoProgressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Fills the order page from bookingInfo. It needs non-empty summary and session lists;
	 * otherwise the details layout is shown empty. The first summary is the order and the first
	 * session supplies event, venue and date.
	 */
	public void showBookingInfo() {

		infoProgressBar.setVisibility(View.GONE);
		orderLinearLayout.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		try {
			Logger.i("arlSummary", "summary:"
					+ bookingInfo.getArlSummary().size() + ","
					+ bookingInfo.getArlSessionTrans().size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bookingInfo.getArlSummary().size() > 0
				&& bookingInfo.getArlSessionTrans().size() > 0) {
			orderSummary = bookingInfo.getArlSummary().get(0);
			arlSessionTrans = bookingInfo.getArlSessionTrans();

			eventName.setText(arlSessionTrans.get(0).getEvent_strName());
			Logger.i("venue_name",
					"venue_name" + arlSessionTrans.get(0).getVenue_strName());
			venueName.setText(arlSessionTrans.get(0).getVenue_strName());
			showDate.setText(arlSessionTrans.get(0).getTrans_dtmShowDate()
					+ " " + arlSessionTrans.get(0).getTrans_dtmShowTime());

			Logger.i("no_tickets", "tickets:"
					+ Integer.valueOf(orderSummary.getTrans_intTicketsQuantity()));
			// The quantity string is parsed only to choose the noun: "3" gives "3 tickets", while
			// "1" or "0" gives "1 ticket" or "0 ticket".
			if (Integer.valueOf(orderSummary.getTrans_intTicketsQuantity()) > 1)
				ticketQuantity.setText(orderSummary
						.getTrans_intTicketsQuantity() + " tickets");
			else
				ticketQuantity.setText(orderSummary
						.getTrans_intTicketsQuantity() + " ticket");

			SessionTrans currentSession = arlSessionTrans.get(0);
			String strSeatInfo = currentSession.getTrans_strSeatInfo();

			// Append seats of sessions other than the first one
			for (SessionTrans sessionTrans : arlSessionTrans) {
				if (!sessionTrans.getSession_lngSessionId().equalsIgnoreCase(
						currentSession.getSession_lngSessionId()))
					strSeatInfo += sessionTrans.getTrans_strSeatInfo();
			}

			Logger.i("seatinfo", "seat_info:" + strSeatInfo);
			txvSeatInfo.setText(strSeatInfo);
			txvTotalAmount.setText(String.format(Locale.US,
					getString(R.string.rs_int),
					Float.valueOf(orderSummary.getTrans_mnyTotal())));
			// Clears earlier rows so a reload does not duplicate the breakdown. Rows are then
			// added in order: subtotal, handling fee, a non-zero delivery fee, inventory items,
			// extra charges and a non-zero discount.
			subContainer.removeAllViews();
			addSubHeader("Subtotal",
					orderSummary.getTrans_mnyTicketsTotal());
			addSubHeader("Internet handling fees", orderSummary
					.getTrans_mnyTicketsBookingFee());

			if (Float.valueOf(orderSummary.getTrans_mnyTicketsDeliveryFee()) != 0) {
				addSubHeader("Delivery fees",
						orderSummary.getTrans_mnyTicketsDeliveryFee());
			}

			if (bookingInfo.getArlInventory().size() > 0) {
				arlInventory = bookingInfo.getArlInventory();

				for (InventoryTrans inventory : arlInventory) {
					// Only the row at the last index gets the bottom bar that closes the inventory
					// block.
					if (arlInventory.indexOf(inventory) == (arlInventory.size() - 1))
						addInventoryHeader(
								inventory.getItem_strDescription(),
								inventory.getTransI_intQuantity() + "x",
								inventory.getTransI_mnyTotal(),
								true);
					else
						addInventoryHeader(
								inventory.getItem_strDescription(),
								inventory.getTransI_intQuantity() + "x",
								inventory.getTransI_mnyTotal(),
								false);
				}
			}

			if (bookingInfo.getArlAddCharges().size() > 0) {
				arlAddCharges = bookingInfo.getArlAddCharges();

				for (AddCharges addCharges : arlAddCharges) {
					// The currency prefix is stripped and trimmed so addSubHeader can parse the
					// number; for example "Rs. 20.00" becomes "20.00".
					addSubHeader(
							addCharges.getAdditionalCharge_strDescription(),
							addCharges.getAdditionalCharge_mnyAmount()
									.replaceAll("Rs.", "").trim());
				}
			}

			if (Float.valueOf(orderSummary.getTrans_mnyDiscount()) != 0) {
				// Uses "Discount " when the discount text is blank, and shows the formatted amount
				// with a leading minus sign.
				addDiscountHeader(
						orderSummary.getTrans_strDiscountText().trim()
								.length() == 0 ? "Discount " : orderSummary
								.getTrans_strDiscountText().trim(),
						"-"
								+ String.format(
										Locale.US,
										getString(R.string.rs_int),
										Float.valueOf(orderSummary
												.getTrans_mnyDiscount())));
			}

			if (orderSummary.isNotesAvailable()) {
				infoButton1.setVisibility(View.VISIBLE);
			} else {
				infoButton1.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Inflates a payment row, formats the amount with the currency string resource and appends it
	 * to the breakdown. A non-numeric amount makes Float.valueOf throw, and the exception reaches
	 * the caller.
	 */
	public void addSubHeader(String headerName, String amount) {
		Logger.i("subheader", "header_name:" + headerName + ",amount:" + amount);
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
				R.layout.row_payment_headers, null);
		TextView txvHeaderName = (TextView) subHeader
				.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		txvHeaderName.setText(headerName);

		txvAmount.setText(String.format(Locale.US, getString(R.string.rs_int),
				Float.valueOf(amount)));

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subContainer.addView(subHeader, param);

	}

	/**
	 * Appends an item row with description, quantity text such as "2x" and formatted amount. The
	 * bottom bar is shown only when asked.
	 */
	public void addInventoryHeader(String headerName, String strQty,
			String amount, boolean enableBottomBar) {
		Logger.i("inventore_header_name", "header_name:" + headerName
				+ ",amount:" + amount + ",qty:" + strQty + ","
				+ enableBottomBar);
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
				R.layout.row_inventory_headers, null);
		TextView txvHeaderName = (TextView) subHeader
				.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		TextView txvQty = (TextView) subHeader.findViewById(R.id.subHeaderQty);
		final ImageView imgBottomBar = (ImageView) subHeader
				.findViewById(R.id.imgBottomBar);

		txvHeaderName.setText(headerName);
		txvAmount.setText(String.format(Locale.US, getString(R.string.rs_int),
				Float.valueOf(amount)));
		txvQty.setText(strQty);

		imgBottomBar.setVisibility(enableBottomBar ? View.VISIBLE : View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subContainer.addView(subHeader, param);
	}

	/**
	 * Reuses the payment row layout but sets the amount text unchanged, because the caller has
	 * already formatted it with its minus sign.
	 */
	public void addDiscountHeader(String headerName, String amount) {
		Logger.i("discount_header_name", "header_name:" + headerName
				+ ",amount:" + amount);
		RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
				R.layout.row_payment_headers, null);
		TextView txvHeaderName = (TextView) subHeader
				.findViewById(R.id.subHeaderName);
		TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
		txvHeaderName.setText(headerName);
		txvAmount.setText(amount);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		subContainer.addView(subHeader, param);
	}

	/**
	 * Enters the error state, showing the message and hiding the spinner and details; the reload
	 * button in this layout leads back to getBookingInfo.
	 */
	private void showErrorView(String strMessage) {
		infoProgressBar.setVisibility(View.GONE);
		orderLinearLayout.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		errorMessageView.setText(strMessage);
	}

}
