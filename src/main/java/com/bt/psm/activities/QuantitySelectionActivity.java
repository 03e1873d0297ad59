/*
 * Lets the user pick how many tickets to buy for one already chosen event, venue, date, session
 * and price category, and then starts the next booking step. onCreate reads those objects from the
 * launching Intent, fills the header views, works out which quantities are allowed (every number
 * up to the category maximum, or a fixed list parsed from the category range) and builds one
 * numbered block per allowed quantity above a SeekBar sized to match. The SeekBar position is an
 * index into those quantities; each change recomputes qtySelected, the total price and, on tall
 * screens, a picture. The Done button copies the choice into a BMSTransaction and opens either the
 * order summary or the seat layout, depending on the category's seat layout flag. A background
 * thread animates the booking progress bar, and isClicked blocks repeated back or Done taps until
 * onResume clears it.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.BMSTransaction;
import com.bt.psm.datamodels.Category;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class QuantitySelectionActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private TextView eventName, venueName, weekName, day, monthName, time,
			time_mode, category_name, category_amount;

	private TextView txvSumAmount;
	private BMSButton txvDone;

	private Event selectedEvent;
	private EventDate selectedDate;
	private Venue selectedVenue;
	private Category selectedCategory;
	private Session selectedSession;

	private ProgressBar bookingProgress;

	/**
	 * Shared by the progress thread and the UI thread; it starts at 20 and updateBookingProgress
	 * raises it by one up to 35, so the animation runs only once per activity instance.
	 */
	protected int progressBarStatus = 20;
	private ImageView vehicleImage;
	/**
	 * Price of one ticket parsed from the category; it stays 0 if parsing fails, which makes every
	 * total 0.
	 */
	private float perTicketPrice;
	/**
	 * Debounce flag: the first back or Done tap sets it, and later taps are ignored until onResume
	 * resets it.
	 */
	private boolean isClicked;
	private LinearLayout lytTicketsNumbers;
	private SeekBar qtySeekBar;
	private int catMaxLimit;
	private boolean hasSeatRange = false;
	/**
	 * Allowed quantities in display order, filled only when the category has a range; SeekBar
	 * progress i selects seatRanges.get(i).
	 */
	private ArrayList<Integer> seatRanges;
	private BMSActionBar actionBar;
	/**
	 * Quantity currently chosen; onCreate sets the default and onProgressChanged updates it.
	 */
	private int qtySelected = 1;

	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;

	/**
	 * Sends custom dimensions for login state (1), GPS use (2), sub-region code (3) and event code
	 * (4), then a screen view. Any exception, including one from a tracker that failed to be
	 * created, is swallowed so analytics cannot stop the screen.
	 */
	@Override
	public void onStart() {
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

			// Dimension 3 is sent only when the sub-region code is non-empty.
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(this).getSelectedRegion()
										.getSubRegionCode()).build());
			}

			if (selectedEvent != null) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(4, selectedEvent.getEventCode())
						.build());
			}
			mGaTracker.setScreenName("QuantitySelection");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.w("OnCreate", "before super");
		super.onCreate(savedInstanceState);

		Logger.w("OnCreate", "after super");
		setContentView(R.layout.activity_quantity_selection);
		try {
			// Tracker creation is wrapped so a failure leaves mGaTracker null; onStart then fails
			// inside its own catch.
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance
					.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {
		}

		// Shows the starting value at once, then animates it from 20 to 35.
		bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
		bookingProgress.setProgress(progressBarStatus);
		updateBookingProgress();

		eventName = (TextView) findViewById(R.id.eventName);
		venueName = (TextView) findViewById(R.id.venueName);

		weekName = (TextView) findViewById(R.id.weekName);
		day = (TextView) findViewById(R.id.day);
		monthName = (TextView) findViewById(R.id.month);

		qtySeekBar = (SeekBar) findViewById(R.id.qtySeekBar);
		vehicleImage = (ImageView) findViewById(R.id.vehicleImage);

		time = (TextView) findViewById(R.id.time);
		time_mode = (TextView) findViewById(R.id.time_mode);

		category_name = (TextView) findViewById(R.id.txvCatName);
		category_amount = (TextView) findViewById(R.id.txvAmount);
		txvSumAmount = (TextView) findViewById(R.id.txvTotalAmount);

		txvDone = (BMSButton) findViewById(R.id.txvDone);

		lytTicketsNumbers = (LinearLayout) findViewById(R.id.lytTicketNumbers);

		// All five objects are required below: the category, session, venue and date are
		// dereferenced without null checks.
		selectedEvent = (Event) getIntent().getSerializableExtra(
				"SELECTED_EVENT");
		selectedVenue = (Venue) getIntent().getSerializableExtra(
				"SELECTED_VENUE");
		selectedDate = (EventDate) getIntent().getSerializableExtra(
				"SELECTED_DATE");
		selectedCategory = (Category) getIntent().getSerializableExtra(
				"SELECTED_CATEGORY");
		selectedSession = (Session) getIntent().getSerializableExtra(
				"SELECTED_SESSION");

		if (selectedEvent != null && selectedEvent.getEventType() != null) {
			txvDone.setStyle(selectedEvent.getEventType());
		}

		try {
			selectedCategory.getPrice().replaceAll(",", ".");
		} catch (Exception e) {
		}

		// The price must be a plain decimal such as "150.00"; otherwise the error is printed and
		// perTicketPrice keeps 0.
		try {
			perTicketPrice = Float.valueOf(selectedCategory.getPrice());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Throws if the maximum-ticket value is not an integer, which ends onCreate.
		catMaxLimit = Integer.parseInt(selectedCategory.getCategoryMaxTickets());

		// An empty range means quantities 1 to catMaxLimit; any other value is parsed into
		// seatRanges.
		if (selectedCategory.getCategoryRange().equals("")) {
			hasSeatRange = false;
		} else {
			getSeatRanges(selectedCategory.getCategoryRange());
			hasSeatRange = true;
		}

		// Expects a time and a mode separated by a space, for example "07:30 PM" giving "07:30"
		// and "PM"; with fewer than two parts, arrTimes[1] throws.
		String[] arrTimes = selectedSession.getShowTimeDisplay().split(" ");

		time.setText(arrTimes[0]);
		time_mode.setText(arrTimes[1]);

		category_name.setText(selectedCategory.getAltName());
		category_amount.setText(String.format(Locale.US, getString(R.string.rs),
				selectedCategory.getPrice()));

		// button text depends on the seat layout flag
		if (selectedCategory.getSeatLayout().equalsIgnoreCase("Y")) {
			txvDone.setText("Pick your seats");
		} else {
			txvDone.setText("Buy your tickets");
		}

		txvDone.setOnClickListener(this);

		// Setting up ActionBar
		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle("How many tickets?");

		if (selectedEvent != null)
			actionBar.setActionBarColor(selectedEvent.getEventType());

		actionBar.setOnHomeClicklistener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		eventName.setText(selectedEvent.getEventTitle());
		venueName.setText(selectedVenue.getVenueName());

		// The show date code must be in yyyyMMdd form; it is rewritten into upper-case weekday,
		// day and month parts that are stored back on selectedDate.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",
				Locale.US);

		try {
			Date date = formatter
					.parse(selectedDate.getShowDateCode().toString());

			selectedDate.setWeekName(new SimpleDateFormat("EEE", Locale.US)
					.format(date).toUpperCase(Locale.US));
			selectedDate.setDay(new SimpleDateFormat("dd", Locale.US)
					.format(date).toUpperCase(Locale.US));
			selectedDate.setMonthName(new SimpleDateFormat("MMM", Locale.US)
					.format(date).toUpperCase(Locale.US));

			weekName.setText(selectedDate.getWeekName());
			day.setText(selectedDate.getDay());
			monthName.setText(selectedDate.getMonthName());

		} catch (Exception ex) {
			// If parsing fails, the raw display date is shown in the weekday slot and the day and
			// month views are hidden.
			weekName.setText(selectedDate.getShowDateDisplay());
			day.setVisibility(View.INVISIBLE);
			monthName.setVisibility(View.INVISIBLE);
		}

		// if catlmt > 1 then default to 2 else default to 1
		if (hasSeatRange) {
			// The listener is attached only later, so setProgress here does not call
			// onProgressChanged, and qtySelected must be set by hand to match the starting
			// position.
			if (seatRanges.size() > 0) {

				qtySeekBar.setProgress(0);
				qtySelected = seatRanges.get(0);

			}
		} else {
			// Without a range, the default is 2 when the category allows at least two tickets,
			// otherwise 1.
			if (catMaxLimit >= 2) {
				qtySeekBar.setProgress(1);
				qtySelected = 2;
			} else {
				qtySeekBar.setProgress(0);
				qtySelected = 1;
			}
		}
		// The total is the quantity times the unit price, for example 2 × 150.0 = 300.0, formatted
		// with the rs_int string.
		txvSumAmount.setText(String.format(Locale.US, getString(R.string.rs_int),
				(qtySelected * perTicketPrice)));

		if (hasSeatRange) {
			// The maximum is the last valid index, so progress covers exactly one position per
			// allowed quantity: three ranges give 0 to 2.
			qtySeekBar.setMax(seatRanges.size() - 1);
		} else {
			qtySeekBar.setMax(catMaxLimit - 1);
		}

		qtySeekBar.setOnSeekBarChangeListener(this);

		// dynamically draw tickets blocks
		drawQuantityBlocks();

	}

	// draws one numbered block per selectable quantity and sizes the seekbar to match
	private void drawQuantityBlocks() {

		// Inflates a 26dp square block with a 6dp bottom margin for each quantity, in the same
		// order as the SeekBar positions.
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		float txtWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 26, getResources()
						.getDisplayMetrics());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) txtWidth, (int) txtWidth);
		lp.setMargins(0, 0, 0, 6);

		if (hasSeatRange) {
			for (int i = 0; i < seatRanges.size(); i++) {
				TextView txtView = (TextView) vi.inflate(
						R.layout.row_quantity, null);
				txtView.setText(String.valueOf(seatRanges.get(i)));
				lytTicketsNumbers.addView(txtView, lp);
			}
		} else {
			for (int i = 1; i <= catMaxLimit; i++) {
				TextView txtView = (TextView) vi.inflate(
						R.layout.row_quantity, null);
				txtView.setText(i + "");
				lytTicketsNumbers.addView(txtView, lp);
			}
		}

		// converting and setting the width of the seekbar
		float extraWidthForThumb = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 18, getResources()
						.getDisplayMetrics());

		float convertedSeekWidth;

		// The SeekBar width is 25dp per quantity plus 18dp for the thumb, so its stops line up
		// with the blocks; for example, 10 quantities give 268dp.
		if (hasSeatRange) {
			convertedSeekWidth = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, seatRanges.size() * 25,
					getResources().getDisplayMetrics())
					+ extraWidthForThumb;
		} else {
			convertedSeekWidth = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, catMaxLimit * 25,
					getResources().getDisplayMetrics())
					+ extraWidthForThumb;
		}

		// Centered inside its FrameLayout parent, matching the centered row of blocks.
		FrameLayout.LayoutParams seekBarParams = new FrameLayout.LayoutParams((int) convertedSeekWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		seekBarParams.gravity = Gravity.CENTER;

		qtySeekBar.setLayoutParams(seekBarParams);
	}

	private Thread progressThread;

	/**
	 * Does nothing while an earlier thread is still running, so onCreate and onResume cannot start
	 * two animations.
	 */
	private void updateBookingProgress() {
		if (progressThread != null && progressThread.isAlive())
			return;
		// Created on the calling UI thread, so the posted runnables update the ProgressBar on that
		// thread.
		final Handler progressBarHandler = new Handler();
		progressThread = new Thread(new Runnable() {
			public void run() {
				// Waits 700ms before the first step and 30ms before each later one, about 1.1s in
				// total to go from 20 to 35.
				while (progressBarStatus < 35) {
					try {
						if (progressBarStatus == 20)
							Thread.sleep(700);
						else
							Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The posted runnable reads the field when it runs, so it can show a value
					// already raised by the increment below.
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

	public static int currentGridItemPosition;

	public QuantitySelectionActivity() {

	}

	@Override
	public void onBackPressed() {
		// Stops a second back tap from finishing the activity twice or replaying the slide
		// animation.
		if (!isClicked) {
			isClicked = true;
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	public BMSActionBar getBMSActionBar() {
		return this.actionBar;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-enables the Done and back actions when the user comes back from the next screen.
		isClicked = false;
		updateBookingProgress();
	}

	/**
	 * Parses a pipe-separated list such as "1 | 2 | 4" into [1, 2, 4]. Spaces are removed first,
	 * empty segments are skipped, and a number that does not parse stops parsing with the earlier
	 * values kept.
	 */
	private void getSeatRanges(String range) {
		try {
			seatRanges = new ArrayList<Integer>();
			String s = range.replaceAll(" ", "");
			String[] seg = s.split("\\|");
			for (int i = 0; i < seg.length; i++) {
				if (!seg[i].contains("|") && !seg[i].isEmpty()) {
					int r = Integer.parseInt(seg[i]);
					seatRanges.add(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// Progress is an index into seatRanges, or the quantity minus one when there is no range:
		// progress 1 gives 2 tickets.
		if (hasSeatRange) {
			qtySelected = seatRanges.get(progress);
		} else {
			qtySelected = progress + 1;
		}

		txvSumAmount.setText(String.format(Locale.US, getString(R.string.rs_int),
				(qtySelected * perTicketPrice)));

		// decide whether to show car or bus or bikes

		int screenHeightPX = getResources().getDisplayMetrics().heightPixels;

		// vehicle images are only updated on screens at least 800px tall
		if (screenHeightPX >= 800) {

			// Quantities 1 to 10 each choose a picture, 8 to 10 sharing the bus; other quantities
			// leave the current image as it is.
			switch (qtySelected) {

			case 1:
				vehicleImage.setImageResource(R.drawable.cycle);
				break;
			case 2:
				vehicleImage.setImageResource(R.drawable.bike);
				break;
			case 3:
				vehicleImage.setImageResource(R.drawable.auto);
				break;
			case 4:
				vehicleImage.setImageResource(R.drawable.nano_car);
				break;
			case 5:
				vehicleImage.setImageResource(R.drawable.red_car);
				break;
			case 6:
				vehicleImage.setImageResource(R.drawable.suv);
				break;
			case 7:
				vehicleImage.setImageResource(R.drawable.seven_seater);
				break;
			case 8:
				vehicleImage.setImageResource(R.drawable.bus);
				break;
			case 9:
				vehicleImage.setImageResource(R.drawable.bus);
				break;
			case 10:
				vehicleImage.setImageResource(R.drawable.bus);
				break;
			}
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		// Handles only the Done button; any other view clears the flag again in the default
		// branch.
		if (!isClicked) {
			isClicked = true;

			switch (v.getId()) {

			case R.id.txvDone:

				// Makes sure the transaction never carries 0 tickets.
				if (qtySelected == 0)
					qtySelected = 1;

				// The transaction gathers every code the next screens need, plus the total worked
				// out the same way as the on-screen sum.
				BMSTransaction transaction = new BMSTransaction();
				transaction.setQuantitySelected(qtySelected);
				transaction.setEventCode(selectedEvent.getEventCode());
				transaction.setEventTitle(selectedEvent.getEventName());
				transaction.setShowDateCode(selectedDate.getShowDateCode());
				transaction.setShowDateDisplay(selectedDate.getShowDateDisplay());
				transaction.setVenueCode(selectedVenue.getVenueCode());
				transaction.setSessionId(selectedSession.getSessionId());
				transaction.setEventTypeCode(selectedEvent.getEventType());
				transaction.setCategoryCode(selectedCategory.getPriceCode());
				transaction.setTotalAmount(qtySelected * perTicketPrice);

				// A seat layout flag of "N" goes straight to the order summary with individual
				// string and number extras.
				if (selectedCategory.getSeatLayout().equalsIgnoreCase("N")) {
					// Go to Order summary, seatlayout is false

					Intent catSelection = new Intent(
							QuantitySelectionActivity.this,
							OrderSummaryActivity.class);

					catSelection.putExtra("VENUECODE",
							selectedVenue.getVenueCode());

					catSelection.putExtra("SESSIONID",
							selectedSession.getSessionId());

					catSelection.putExtra("TRANSACTIONID",
							transaction.getTransactionId());

					catSelection.putExtra("EVENTCODE",
							selectedEvent.getEventCode());

					catSelection.putExtra("PRICECODE",
							selectedCategory.getPriceCode());

					catSelection.putExtra("QUANTITY", qtySelected);

					catSelection.putExtra("REFERRER", selectedEvent.getReferrer());

					catSelection.putExtra("ISNATIVEFLOW", true);

					catSelection.putExtra("EVENTTYPE", selectedEvent.getEventType());

					startActivity(catSelection);

					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {

					// Every other flag value opens seat selection, passing the Serializable
					// objects and the transaction whole.
					Intent catSelection = new Intent(
							QuantitySelectionActivity.this,
							SeatLayoutActivity.class);

					catSelection.putExtra("SELECTED_EVENT",
							selectedEvent);
					catSelection.putExtra("SELECTED_DATE",
							selectedDate);
					catSelection.putExtra("SELECTED_VENUE",
							selectedVenue);
					catSelection.putExtra("SELECTED_CATEGORY",
							selectedCategory);
					catSelection.putExtra("SELECTED_SESSION",
							selectedSession);
					catSelection.putExtra("BMSTRANSACTION",
							transaction);

					startActivity(catSelection);

					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				break;

			default:
				isClicked = false;
				break;
			}

		}
	}

}
