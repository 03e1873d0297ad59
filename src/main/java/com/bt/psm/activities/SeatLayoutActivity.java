/*
 * Runs one seat-booking transaction against a remote booking service and draws a tappable seat map
 * for the show chosen on earlier screens. onCreate reads the chosen event, venue, date, category,
 * session and transaction from intent extras. It then starts a chain of calls: initTrans stores a
 * transaction id, addSeats reserves the quantity, and either getSeatLayout draws the map or
 * getBookingInfo is reached directly. Seat taps fill per-area selection state in AreaCategories,
 * and the Done button sends it through setSelectedSeats before getBookingInfo opens the order
 * summary. Once isErrorOccured is set, a back press cancels the server transaction instead of just
 * leaving.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.AreaCategory;
import com.bt.psm.datamodels.BMSTransaction;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.Category;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.FriendTransDetails;
import com.bt.psm.datamodels.Seat;
import com.bt.psm.datamodels.Session;
import com.bt.psm.datamodels.Venue;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.StaticValues.ErrorType;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.bt.psm.widget.RobotoCondensedBoldTextView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatLayoutActivity extends BMSBaseActivity implements
		OnClickListener {
	/**
	 * Maps each area id (the second ':' field of an area entry) to its quota and running
	 * selection. The same one-character id starts every seat token, which is how seats find their
	 * area. Rebuilt on every drawSeatLayout call.
	 */
	private HashMap<String, AreaCategory> AreaCategories;
	private ProgressBar bookingProgress;
	/**
	 * The progress bar starts at 35 and updateBookingProgress counts it up to 50. It is never
	 * reset, so the animation runs once per instance; later threads see 50 and exit at once.
	 */
	private int progressBarStatus = 35;
	private BMSPreferences preferences;
	private BMSActionBar actionBar;
	private View bottomView, mainScrollView;
	private TableLayout layout;
	private TableRow.LayoutParams parTblRow;
	private TableLayout.LayoutParams parTblLayout;
	private RobotoCondensedBoldTextView txtHeader, txtRowLabel;
	private Category selectedCategory;
	private EventDate selectedDate;
	private Event selectedEvent;
	private Session selectedSession;
	private Venue selectedVenue;
	private Context context;
	private BMSButton txtProceed;
	private TextView txvSumAmount;
	private BMSTransaction transaction;
	private TableRow tblRow;
	/**
	 * isErrorOccured switches onBackPressed to cancelTrans. It is set once the seat map is drawn
	 * and on layout or seat-setting failures. isPartialSeatLayout holds whether the category's
	 * seat layout is "A", ignoring case, and it decides addSeats' branching.
	 */
	private boolean isErrorOccured, isInProgress, isPartialSeatLayout;
	// number of available seats in the drawn layout
	private int avaialable_seats = 0;

	// Arrays for holding data about area, sequence and seat
	private String[] arrText = null;
	private String[] arrAreaDts = null;
	private String[] arrArea = null;
	private String[] arrRowDts = null;
	private String[] arrRow = null;
	/**
	 * Built by the Done click and sent as param 4 of SETSELECTEDSEATS: "|quantity" then
	 * "|areaCode|areaNo|row|seat" per chosen seat, then a closing "|". With quantity 2 it reads
	 * "|2|BAL|1|3|5|BAL|1|3|6|".
	 */
	private String strSetSelectedSeats;
	private Dialog alert;
	Dialog dlg;
	boolean togglePopUp;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private View.OnClickListener reloadListener;

	@Override
	public void onStart() {
		super.onStart();
		try {

			// Sends custom dimensions 1 to 4 as separate app-view hits, then the screen view. Any
			// exception, including one from a tracker left null by onCreate, is dropped so
			// analytics never stops the screen.
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(
							1,
							new BMSPreferences(SeatLayoutActivity.this)
									.isLoggedIn() ? "1" : "0").build());

			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(
							2,
							new BMSPreferences(SeatLayoutActivity.this)
									.isGpsLocation() ? "1" : "0").build());

			// Dimension 3 is sent only when the selected region has a non-empty sub-region code.
			if (new BMSPreferences(SeatLayoutActivity.this).getSelectedRegion()
					.getSubRegionCode().length() != 0) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(SeatLayoutActivity.this)
										.getSelectedRegion()
										.getSubRegionCode()).build());
			}

			if (selectedEvent != null)
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(4, selectedEvent.getEventCode())
						.build());

			mGaTracker.setScreenName("SeatLayout");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the progress animation. The alive check in updateBookingProgress stops a second
		// thread while the one started in onCreate still runs.
		try {
			updateBookingProgress();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure during setup, such as a missing intent extra, lands in the catch below,
		// which shows an alert whose button finishes the activity.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_seat_layout);

			// If tracker creation throws, mGaTracker stays null and onStart's catch absorbs the
			// later calls.
			try {
				mGaInstance = GoogleAnalytics.getInstance(this);
				mGaTracker = mGaInstance.newTracker("UA-00000000-0");
			} catch (Exception e) {

			}

			populateViews();
			bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
			bookingProgress.setProgress(progressBarStatus);
			updateBookingProgress();

			layout = (TableLayout) findViewById(R.id.layout);

			preferences = new BMSPreferences(this);
			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
			bottomView = findViewById(R.id.lytActionBottom);
			actionBar.setDisplayHomeAsUpEnabled();
			actionBar.setOnActionItemClicklistener(this);
			actionBar.setOnHomeClicklistener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			context = SeatLayoutActivity.this;

			txtProceed = (BMSButton) findViewById(R.id.txvDone);
			txvSumAmount = (TextView) findViewById(R.id.txvTotalAmount);
			mainScrollView = findViewById(R.id.mainScrollView);
			// Passed to every showError call, so a retry restarts the whole chain from INITTRANS
			// and obtains a fresh transaction id.
			reloadListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					initTrans();
				}
			};
			txtProceed.setOnClickListener(this);

			// These extras are required; a missing one makes the calls that follow throw, which is
			// handled by the outer catch.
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
			transaction = (BMSTransaction) getIntent().getSerializableExtra(
					"BMSTRANSACTION");

			isPartialSeatLayout = selectedCategory.getSeatLayout()
					.equalsIgnoreCase("A");

			txtProceed.setStyle(selectedEvent.getEventType());

			if (selectedEvent != null)
				actionBar.setActionBarColor(selectedEvent.getEventType());

			// This is the initial title; OnSeatClicklistener rewrites it with the remaining count
			// as seats are picked.
			if (transaction.getQuantitySelected() > 1)
				actionBar.setActionBarTitle("Pick "
						+ transaction.getQuantitySelected() + " seats");
			else
				actionBar.setActionBarTitle("Pick your seat");

			// Locale.US keeps the digits of the total in Western form whatever the device locale
			// is.
			txvSumAmount
					.setText(String.format(Locale.US,
							getString(R.string.rs_int),
							transaction.getTotalAmount()));

			// The bar holding the Done button stays hidden until drawSeatLayout finds at least one
			// available seat.
			bottomView.setVisibility(View.GONE);

			initTrans();

		} catch (Exception e) {
			e.printStackTrace();

			if (!isFinishing()) {
				alert = Utils.showAlertWithListener(SeatLayoutActivity.this,
						"Something's not right here! Please try again after a while. \nYour patience is appreciated.",
						getString(R.string.app_name), new OnClickListener() {

							@Override
							public void onClick(View v) {
								alert.dismiss();
								SeatLayoutActivity.this.finish();
							}
						});
			}
		}
	}

	private Thread progressThread;

	/**
	 * A background thread raises the shared progressBarStatus and posts each value to the UI
	 * through a Handler created on the calling, main, thread. The first step at 35 sleeps 700 ms
	 * and each later step sleeps 30 ms. From 35 to 50 that is 15 steps, about 700 + 14 × 30 = 1120
	 * ms. A posted Runnable reads the field when it runs, so it may show a value already
	 * incremented.
	 */
	private void updateBookingProgress() {
		if (progressThread != null && progressThread.isAlive())
			return;
		final Handler progressBarHandler = new Handler();
		progressThread = new Thread(new Runnable() {

			@Override
			public void run() {
				while (progressBarStatus < 50) {

					// Update the progress bar

					try {
						if (progressBarStatus == 35)
							Thread.sleep(700);
						else
							Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					progressBarHandler.post(new Runnable() {

						@Override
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

	@Override
	public void onBackPressed() {
		// Nothing happens while finishing. Because drawSeatLayout sets isErrorOccured after a
		// successful draw, leaving a visible seat map always goes through cancelTrans. Before
		// that, a normal back slides out.
		if (!isFinishing()) {
			if (isErrorOccured) {
				cancelTrans();
			} else {
				if (!isInProgress)
					try {
						super.onBackPressed();
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_right);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * Creates a new non-cancelable loading dialog on each call, replacing the inherited field, and
	 * hides the inherited error view. It sends INITTRANS with the venue code and "0" as
	 * transaction id.
	 */
	private void initTrans() {
		loadingDialog = new Dialog(context, R.style.Theme_CustomPanel);
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);

		// Display the dialog
		loadingDialog.show();

		mainScrollView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);

		// Every transaction call uses 13 slots: [0] venue code, [1] transaction id, [2] command,
		// [3] onward command-specific, and unused slots as empty strings.
		String[] params = new String[13];
		params[0] = selectedVenue.getVenueCode();
		params[1] = "0";
		params[2] = "INITTRANS";
		params[3] = "";
		params[4] = "";
		params[5] = "";
		params[6] = "";
		params[7] = "";
		params[8] = "";
		params[9] = "";
		params[10] = "";
		params[11] = "";
		params[12] = "";

		LoadDoTrans initTrans = new LoadDoTrans(
				SeatLayoutActivity.this,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							// The flag is compared with the strings "true" and "false"; any other
							// value, including a non-string one, takes the generic-message branch.
							if (head_object.get("blnSuccess").equals("true")) {
								JSONArray jsonArray = head_object
										.getJSONArray("strData");
								// The transaction id is read from the first element of strData; a
								// missing key falls into the inner catch, so addSeats is never
								// called without an id.
								JSONObject trans_details = jsonArray
										.getJSONObject(0);
								try {
									transaction
											.setTransactionId(trans_details
													.getString("TRANSACTIONID"));
									addSeats();
								} catch (Exception ex) {
									showError(
											ErrorType.DATA_ERROR,
											getResources()
													.getString(
															R.string.error_message),
											reloadListener, mainScrollView);
								}
							} else {
								if (head_object.get("blnSuccess").equals(
										"false")) {
									showError(
											ErrorType.DATA_ERROR,
											head_object
													.getString("strException"),
											reloadListener, mainScrollView);
								} else {
									showError(
											ErrorType.DATA_ERROR,
											getResources()
													.getString(
															R.string.error_message),
											reloadListener, mainScrollView);
								}
							}
						} catch (Exception ex) {
							showError(
									ErrorType.DATA_ERROR,
									getResources().getString(
											R.string.error_message),
									reloadListener, mainScrollView);
						}

					}

					@Override
					public void onFailure(NetworkException ex) {
						showError(ErrorType.NETWORK_ERROR, ex.getMessage(),
								reloadListener, mainScrollView);
					}

					@Override
					public void onCancel() {

					}
				},
				false,
				"Initialising transaction...",
				R.layout.trans_loading_dialog_view);
		initTrans.execute(params);
	}

	/**
	 * Sends ADDSEATS with the session, price code, requested quantity and the event's referrer. On
	 * success, only a partial layout with intExceptionEx "0" skips the map and goes straight to
	 * booking info. Every other success, including partial with "3", loads the seat layout.
	 */
	private void addSeats() {
		String[] params = new String[13];
		params[0] = selectedVenue.getVenueCode();
		params[1] = transaction.getTransactionId();
		params[2] = "ADDSEATS";
		params[3] = selectedSession.getSessionId();
		params[4] = selectedCategory.getPriceCode();
		params[5] = String.valueOf(transaction.getQuantitySelected());
		params[6] = selectedEvent.getReferrer();
		params[7] = "";
		params[8] = "";
		params[9] = "";
		params[10] = "";
		params[11] = "";
		params[12] = "";

		LoadDoTrans addSeats = new LoadDoTrans(
				SeatLayoutActivity.this,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							if (head_object.get("blnSuccess").equals("true")) {
								if (isPartialSeatLayout
										&& head_object.get("intExceptionEx")
												.equals("3")) {
									getSeatLayout();
								} else if (isPartialSeatLayout
										&& head_object.get("intExceptionEx")
												.equals("0")) {
									getBookingInfo();
								} else {
									getSeatLayout();
								}
							} else {
								if (head_object.get("blnSuccess").equals(
										"false")) {
									showError(
											ErrorType.DATA_ERROR,
											head_object
													.getString("strException"),
											reloadListener, mainScrollView);
								} else {
									showError(
											ErrorType.DATA_ERROR,
											getResources()
													.getString(
															R.string.error_message),
											reloadListener, mainScrollView);
								}
							}
						} catch (Exception ex) {
							showError(
									ErrorType.DATA_ERROR,
									getResources().getString(
											R.string.error_message),
									reloadListener, mainScrollView);
						}

					}

					@Override
					public void onFailure(NetworkException ex) {
						// Unlike initTrans, which always reports NETWORK_ERROR, this passes the
						// exception's own error type code.
						showError(ex.getErrorTypeCode(), ex.getMessage(),
								reloadListener, mainScrollView);
					}

					@Override
					public void onCancel() {

					}
				}, false, "Adding your seats...",
				R.layout.trans_loading_dialog_view);
		addSeats.execute(params);
	}

	/**
	 * Sends GETSEATLAYOUT with the session and "WEB" in slot 4. strData comes back as one
	 * delimited string for drawSeatLayout, not as a JSON array.
	 */
	private void getSeatLayout() {
		String[] params = new String[13];
		params[0] = selectedVenue.getVenueCode();
		params[1] = transaction.getTransactionId();
		params[2] = "GETSEATLAYOUT";
		params[3] = selectedSession.getSessionId();
		params[4] = "WEB";
		params[5] = "";
		params[6] = "";
		params[7] = "";
		params[8] = "";
		params[9] = "";
		params[10] = "";
		params[11] = "";
		params[12] = "";

		LoadDoTrans getSeatLayout = new LoadDoTrans(
				SeatLayoutActivity.this,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							if (head_object.get("blnSuccess").equals("true")) {
								String seatData = head_object
										.getString("strData");
								drawSeatLayout(seatData);
							} else {
								if (head_object.get("blnSuccess").equals(
										"false")) {
									showError(
											ErrorType.DATA_ERROR,
											head_object
													.getString("strException"),
											reloadListener, mainScrollView);
								} else {
									showError(
											ErrorType.DATA_ERROR,
											getResources()
													.getString(
															R.string.error_message),
											reloadListener, mainScrollView);
								}
								return;
							}
						} catch (Exception ex) {
							// drawSeatLayout rethrows its failures as RuntimeException, so a
							// malformed layout ends here and marks the transaction for
							// cancellation on back.
							isErrorOccured = true;
							showError(
									ErrorType.DATA_ERROR,
									getResources().getString(
											R.string.error_message),
									reloadListener, mainScrollView);
							return;
						}

						// The loading dialog is dismissed only after a successful draw; both error
						// paths return before this point.
						try {
							loadingDialog.dismiss();
						} catch (Exception ex) {
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						isErrorOccured = true;
						showError(ex.getErrorTypeCode(), ex.getMessage(),
								reloadListener, mainScrollView);
					}

					@Override
					public void onCancel() {

					}
				},
				false,
				"Loading seatlayout...",
				R.layout.trans_loading_dialog_view);
		getSeatLayout.execute(params);
	}

	// function to draw seat layout
	private void drawSeatLayout(String pStrSeatLayout) {

		try {
			// Values coming as:
			// Seating Areas ||Seating Sequenc||Available Seats
			// (A,B,C,D::Balcony => Seating Areas:Seating Area Code:Project
			// Area Code:Area No:Selected Seat
			// No of seats to be selected)
			// (1:HOT SPOT => Seating Seq. no:Seating Seq.
			// description:Y/N:X/Y if any dead seat then 0: No seat 1:Available
			// seat 2: booked seat 3:Blocked seat)

			String strResult = pStrSeatLayout;

			// Part [0] holds the areas, separated by single '|', and part [1] holds the rows, also
			// '|'-separated.
			arrText = strResult.split("\\|\\|");

			arrAreaDts = arrText[0].split("\\|");
			arrRowDts = arrText[1].split("\\|");

			AreaCategories = new HashMap<String, AreaCategory>();

			for (String strAreas : arrAreaDts) {

				// Each area entry has six ':' fields. "Balcony:A:BAL:1:Y:2" gives description
				// Balcony, key A, code BAL, number 1, flag Y and quota 2.
				arrArea = strAreas.split(":");
				AreaCategory areaCat = new AreaCategory();
				areaCat.strAreaDescr = arrArea[0].toString();
				areaCat.strAreaId = arrArea[1].toString();
				areaCat.strAreaCode = arrArea[2].toString();
				areaCat.strAreaNo = arrArea[3].toString();
				areaCat.strIsSelected = arrArea[4].toString();
				// A non-numeric quota throws NumberFormatException, which is rethrown at the end
				// and reported as a data error.
				areaCat.intQuantitySel = Integer.parseInt(arrArea[5].toString());
				areaCat.intSelectedSeat = 0;
				// A repeated area id overwrites the earlier entry.
				AreaCategories.put(arrArea[1].toString(), areaCat);

			}

			parTblRow = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			parTblLayout = new TableLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			parTblLayout.setMargins(2, 5, 2, 5);

			// Handling different categories

			String strPrevCatKey = null, strCurrCatKey = null;
			AreaCategory currCategory = null;
			// A boolean value which decides whether category is being used or
			// not
			boolean shouldIgnoreCategory = false;

			for (int i = 0; i < arrRowDts.length; i++) {
				// A row token is "rowNo:label:seat:seat...", where each seat token is the area
				// key, one status character and the seat number. "3:C:A15:A26" is row 3 labelled
				// C, with seat 5 available and seat 6 booked, both in area A.
				arrRow = arrRowDts[i].split(":");

				// The row's category comes from the first character of its first seat token.
				strCurrCatKey = arrRow[2].substring(0, 1);

				shouldIgnoreCategory = !AreaCategories.containsKey(strCurrCatKey);

				// A row is drawn once its category header has been added (same key as the previous
				// header) or once an unknown key has set shouldIgnoreCategory. In the ignore case
				// no header is added, and the flag applies to this row only.
				if (strCurrCatKey.equalsIgnoreCase(strPrevCatKey)
						|| shouldIgnoreCategory) {
					tblRow = new TableRow(context);

					txtRowLabel = new RobotoCondensedBoldTextView(context);
					txtRowLabel.setPadding(8, 0, 8, 0);
					txtRowLabel.setText(arrRow[1]);

					tblRow.addView(txtRowLabel, new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

					// Ids restart at 1 in every row and advance for every position, gaps included.
					// Only available seats receive the id, so id n always means position n.
					// Unavailable positions have no id, which later ends a run of consecutive
					// picks.
					int id = 1;

					for (int k = 2; k < arrRow.length; k++) {
						ImageView imgView = new ImageView(context);

						String strCurrKey = arrRow[k].substring(0, 1);
						String s = arrRow[k].substring(1, 2);

						// Handling different categories code
						try {
							// currCategory is updated for every seat, so the tag set on the row
							// after the loop is the area of the row's last seat.
							currCategory = AreaCategories.get(strCurrKey);
						} catch (Exception ex) {

						}

						Seat seat = new Seat();
						seat.strRowNo = arrRow[0];
						seat.strRowLabel = arrRow[1];
						seat.strCategoryKey = strCurrKey;
						seat.strSeatStatus = s;
						seat.strSeatNo = arrRow[k].substring(2,
								arrRow[k].length());
						seat.intSeatID = id;

						// Status 0 still adds a transparent image so columns stay aligned across
						// rows. Only status 1 gets an id, a tag and the click listener; 2 and 3
						// share the grey chair.
						if (s.equals("0")) {
							imgView.setImageResource(R.drawable.transparent);
						} else if (s.equals("1")) {
							avaialable_seats++;
							seat.strCategoryLabel = currCategory.strAreaCode;
							seat.strCategorySequence = currCategory.strAreaNo;
							// Seat data reads "areaCode:areaNo:rowNo:seatNo", for example
							// "BAL:1:3:5". The friend check below looks for it inside the friend's
							// seat data.
							seat.strSeatData = seat.strCategoryLabel + ":"
									+ seat.strCategorySequence + ":"
									+ seat.strRowNo + ":" + seat.strSeatNo;

							imgView.setImageResource(R.drawable.w_chair);
							imgView.setId(id);
							imgView.setTag(seat);
							imgView.setOnClickListener(new OnSeatClicklistener());
						} else if (s.equals("2")) {
							imgView.setImageResource(R.drawable.gy_chair);
						} else if (s.equals("3")) {
							imgView.setImageResource(R.drawable.gy_chair);
						}

						// --- code to show friend seat start-----------------
						if (preferences.is_f_connect_login()) {
							try {
								for (FriendTransDetails objFriend : StaticValues.arrFriends) {
									// mark the seat if a friend booked it for
									// the same event, venue, date and session
									if (objFriend
											.getStrEventCode()
											.equalsIgnoreCase(
													selectedEvent
															.getEventCode())
											&& objFriend
													.getStrVenue_strCode()
													.equalsIgnoreCase(
															selectedVenue
																	.getVenueCode())
											&& objFriend
													.getStrTrans_dtmShowDateCode()
													.equalsIgnoreCase(
															selectedDate
																	.getShowDateCode())
											&& objFriend
													.getStrSession_lngSessionId()
													.equalsIgnoreCase(
															selectedSession
																	.getSessionId())
											&& objFriend
													.getStrTrans_strSeatData()
													.contains(seat.strSeatData)) {
										// the tag carries the friend details
										seat.isFriendSeat = true;
										seat.objFriend = objFriend;
										imgView.setTag(seat);
										// The friend marker is set as the background, so the chair
										// image still shows the seat's status on top of it.
										imgView.setBackgroundResource(R.drawable.fchair);
									}
								}
							} catch (Exception ex) {

							}
						}

						// --- code to show friend seat stop-----------------

						id++;

						imgView.setPadding(3, 0, 3, 0);
						tblRow.addView(imgView, parTblRow);
					}

					tblRow.setTag(currCategory);
					layout.addView(tblRow, parTblLayout);
				} else {
					// For the first row of a new key, a header is added, strPrevCatKey is updated
					// and i-- replays the row, which now matches and is drawn. If building the
					// header throws, i is not stepped back and that row is skipped.
					if (!shouldIgnoreCategory) {
						try {

							currCategory = AreaCategories.get(strCurrCatKey);

							txtHeader = new RobotoCondensedBoldTextView(context);
							txtHeader.setGravity(Gravity.CENTER);
							txtHeader.setTextColor(getResources().getColor(
									R.color.pay_header_color));
							txtHeader
									.setBackgroundResource(R.drawable.category_background);

							txtHeader.setText(currCategory.strAreaDescr);
							layout.addView(txtHeader, parTblLayout);
							strPrevCatKey = strCurrCatKey;

							// process this row again below its category header
							i--;
						} catch (Exception ex) {

						}
					}
				}

			}
			// avaialable_seats counts status-1 seats over the whole layout. At zero the map is
			// hidden and the alert's button leads back through onBackPressed.
			if (avaialable_seats == 0) {
				mainScrollView.setVisibility(View.GONE);
				alert = Utils
						.showAlertWithListener(
								SeatLayoutActivity.this,
								"There are no seats available. Kindly select another showtime",
								"Sorry!", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alert.dismiss();
										onBackPressed();
									}
								});
			} else {
				ImageView imgScreen = new ImageView(context);
				imgScreen.setImageResource(R.drawable.transparent);
				layout.addView(imgScreen);

				imgScreen = new ImageView(context);
				imgScreen.setImageResource(R.drawable.transparent);
				layout.addView(imgScreen);

				imgScreen = new ImageView(context);
				imgScreen.setPadding(0, 20, 0, 0);
				imgScreen.setBackgroundResource(R.drawable.screen_this_way);
				layout.addView(imgScreen);

				txtHeader = new RobotoCondensedBoldTextView(context);
				txtHeader.setGravity(Gravity.CENTER);
				txtHeader.setTextColor(getResources().getColor(
						R.color.pay_header_color));
				txtHeader.setText("all eyes this way please!");
				txtHeader.setPadding(10, 5, 10, 10);
				layout.addView(txtHeader, parTblLayout);

				// Converts 40 dp to pixels for the last spacer's bottom padding; at a display
				// density of 2.0 that is 80 px.
				int itemHeight = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 40, context
								.getResources().getDisplayMetrics());

				imgScreen = new ImageView(context);
				imgScreen.setPadding(0, 0, 0, itemHeight);
				imgScreen.setImageResource(R.drawable.transparent);
				layout.addView(imgScreen);

				// The Done bar appears only in this branch, so proceeding requires at least one
				// available seat.
				bottomView.setVisibility(View.VISIBLE);

				// From here a back press sends CANCELTRANS for the transaction that now holds the
				// added seats.
				isErrorOccured = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			// The wrapped exception reaches the catch in getSeatLayout's onSuccess, which shows
			// the data error.
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Tapping an available seat selects a run of consecutive seats in its row for that seat's
	 * area, up to the area's remaining quota.
	 */
	class OnSeatClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {

			View parentView = (View) v.getParent();

			int Counter, limit, ctrCheck;
			Counter = 0;
			limit = 0;
			ctrCheck = 0;

			Seat seat = (Seat) v.getTag();
			AreaCategory cat = AreaCategories.get(seat.strCategoryKey);
			Counter = seat.intSeatID;
			// limit is the number of seats still missing for the area. When the quota is already
			// full, the earlier picks turn white again and the count is cleared, so the tap starts
			// a fresh pick of the full quota.
			limit = cat.intQuantitySel - cat.intSelectedSeat;

			if (limit == 0) {
				for (View vwSeat : cat.selectedSeatNos) {
					((ImageView) vwSeat).setImageResource(R.drawable.w_chair);
				}

				cat.intSelectedSeat = 0;
				limit = cat.intQuantitySel - cat.intSelectedSeat;
				cat.selectedSeatNos = new ArrayList<View>();
			}

			// select consecutive seats in the row starting at the clicked one
			View view;
			// Starting at the tapped id and moving right, the loop stops at a missing id (a gap, a
			// booked or blocked seat, or the row end) or at a seat already picked. With quota 3, a
			// tap on id 4, id 5 free and id 6 booked selects 4 and 5, and the title becomes "Pick
			// one more seat".
			while (ctrCheck < limit) {
				try {
					view = parentView.findViewById(Counter);
					if (view != null) {
						if (!cat.selectedSeatNos.contains(view)) {
							ImageView imgView = (ImageView) view;
							imgView.setImageResource(R.drawable.g_chair);
							Counter++;
							ctrCheck++;
							cat.intSelectedSeat++;
							cat.selectedSeatNos.add(view);
						} else {
							break;
						}
					} else {
						break;
					}
				} catch (Exception ex) {

				}

			}

			// With quota 1 the title stays "Pick your seat"; once the area is full it becomes
			// "Pick your seats".
			limit = cat.intQuantitySel - cat.intSelectedSeat;
			if (cat.intQuantitySel == 1)
				actionBar.setActionBarTitle("Pick your seat");
			else if (limit == 1)
				actionBar.setActionBarTitle("Pick one more seat");
			else if (limit > 1)
				actionBar.setActionBarTitle("Pick " + limit + " seats");
			else
				actionBar.setActionBarTitle("Pick your seats");

		}
	}

	/**
	 * Sends CANCELTRANS with "webuser" and no listener, then finishes at once without waiting for
	 * the reply.
	 */
	private void cancelTrans() {
		String[] params = new String[13];
		params[0] = selectedVenue.getVenueCode();
		params[1] = transaction.getTransactionId();
		params[2] = "CANCELTRANS";
		params[3] = "webuser";
		params[4] = "";
		params[5] = "";
		params[6] = "";
		params[7] = "";
		params[8] = "";
		params[9] = "";
		params[10] = "";
		params[11] = "";
		params[12] = "";

		LoadDoTrans cancelTrans = new LoadDoTrans(SeatLayoutActivity.this,
				null, false);
		cancelTrans.execute(params);

		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightMenu2:
			onBackPressed();
			break;

		case R.id.txvDone:

			strSetSelectedSeats = "";
			strSetSelectedSeats = "|" + transaction.getQuantitySelected();
			// Every area with a non-zero quota must be filled exactly. A shortfall in any area
			// shows a toast and returns before anything is sent. Seats are appended in HashMap
			// iteration order, not layout order.
			for (AreaCategory cat : AreaCategories.values()) {
				if (cat.intQuantitySel > 0) {
					if (cat.intSelectedSeat == cat.intQuantitySel) {
						for (View view : cat.selectedSeatNos) {
							Seat currSeat = (Seat) view.getTag();
							strSetSelectedSeats += "|" + cat.strAreaCode + "|"
									+ cat.strAreaNo + "|" + currSeat.strRowNo
									+ "|" + currSeat.strSeatNo;
						}
					} else {
						Utils.showToast(this, "Please select exactly "
								+ cat.intQuantitySel + " seats of "
								+ cat.strAreaDescr + " category", false);
						return;
					}
				} else {
					continue;
				}
			}

			strSetSelectedSeats += "|";

			setSelectedSeats();

			break;

		case R.id.reload:
			initTrans();
			break;

		default:
			break;
		}
	}

	/**
	 * Reuses the loading dialog made by the last initTrans and sends SETSELECTEDSEATS with the
	 * session and the built seat string. On success it moves on to getBookingInfo.
	 */
	private void setSelectedSeats() {

		try {
			loadingDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		String[] params = new String[13];
		params[0] = selectedVenue.getVenueCode();
		params[1] = transaction.getTransactionId();
		params[2] = "SETSELECTEDSEATS";
		params[3] = selectedSession.getSessionId();
		params[4] = strSetSelectedSeats;
		params[5] = "";
		params[6] = "";
		params[7] = "";
		params[8] = "";
		params[9] = "";
		params[10] = "";
		params[11] = "";
		params[12] = "";

		LoadDoTrans getSeatLayout = new LoadDoTrans(
				SeatLayoutActivity.this,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							if (head_object.get("blnSuccess").equals("true")) {
								getBookingInfo();
							} else {
								if (head_object.get("blnSuccess").equals(
										"false")) {
									try {
										loadingDialog.dismiss();
									} catch (Exception ex) {

									}

									isErrorOccured = true;
									String exception;
									// A blank server message is replaced by a fixed text. This
									// alert's button finishes the activity instead of returning to
									// the map.
									if (head_object.getString("strException")
											.trim().length() == 0) {
										exception = "Something's not right here.\nPlease try again after a while. We appreciate your patience.";
									} else {
										exception = head_object
												.getString("strException");
									}
									dlg = Utils
											.showAlertWithListener(
													context,
													exception,
													getResources()
															.getString(
																	R.string.app_name),
													new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															dlg.dismiss();
															finish();
															overridePendingTransition(
																	R.anim.slide_in_left,
																	R.anim.slide_out_right);
														}
													});
								} else {
									try {
										loadingDialog.dismiss();
									} catch (Exception ex) {

									}
									// As in the "false" branch, the flag is set, so a later
									// back press cancels the transaction.
									isErrorOccured = true;
									Utils.showAlert(
											context,
											getResources()
													.getString(
															R.string.error_message),
											getResources().getString(
													R.string.app_name));
								}
							}
						} catch (Exception ex) {
							try {
								loadingDialog.dismiss();
							} catch (Exception ignored) {
							}
							Utils.showAlert(
									context,
									getResources().getString(
											R.string.error_message),
									getResources().getString(R.string.app_name));
						}

					}

					@Override
					public void onFailure(NetworkException ex) {
						try {
							loadingDialog.dismiss();
						} catch (Exception exc) {

						}
						// A network failure only shows an alert and leaves the map in place, so
						// the user can tap Done again.
						Utils.showAlert(context, ex.getMessage(),
								getResources().getString(R.string.app_name));
					}

					@Override
					public void onCancel() {

					}
				},
				false,
				"Booking your seats...",
				R.layout.trans_loading_dialog_view);
		getSeatLayout.execute(params);
	}

	/**
	 * Builds the URL from the intent's transaction object, not from the selected* extras, and
	 * loads it through LoadDataRequest instead of LoadDoTrans. The "BookMyShow" object is parsed
	 * by Gson into BookingInfo.
	 */
	private void getBookingInfo() {

		String params = Urls.getBookingInfoUrl(transaction.getTransactionId(),
				transaction.getEventCode(), transaction.getVenueCode(),
				transaction.getSessionId(), transaction.getEventTypeCode());

		LoadDataRequest getSeatLayout = new LoadDataRequest(
				SeatLayoutActivity.this,
				params,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject
									.getJSONObject("BookMyShow");
							String str = head_object.toString();
							Gson gson = new Gson();
							BookingInfo bookingInfo = gson.fromJson(str,
									BookingInfo.class);

							// A null result or an empty summary list is treated as a failure and
							// shows the generic alert.
							if (bookingInfo != null
									&& bookingInfo.getArlSummary().size() > 0) {
								try {
									loadingDialog.dismiss();
								} catch (Exception ex) {

								}

								Intent orderSummary = new Intent(
										SeatLayoutActivity.this,
										OrderSummaryActivity.class);

								orderSummary.putExtra("BOOKINGINFO",
										bookingInfo);
								orderSummary.putExtra("VENUECODE",
										selectedVenue.getVenueCode());
								orderSummary.putExtra("SESSIONID",
										selectedSession.getSessionId());
								orderSummary.putExtra("TRANSACTIONID",
										transaction.getTransactionId());
								orderSummary.putExtra("EVENTCODE",
										selectedEvent.getEventCode());
								orderSummary.putExtra("EVENTTYPE",
										selectedEvent.getEventType());
								orderSummary.putExtra("PRICECODE",
										selectedCategory.getPriceCode());
								orderSummary.putExtra("REFERRER",
										selectedEvent.getReferrer());
								orderSummary.putExtra("QUANTITY",
										transaction.getQuantitySelected());

								// The censor extra is added only when the event has a non-empty
								// censor value.
								if (selectedEvent.getEventCensor() != null
										&& selectedEvent.getEventCensor()
												.length() > 0) {
									orderSummary.putExtra("EVENTCENSOR",
											selectedEvent.getEventCensor());
								}

								startActivity(orderSummary);

								// Finishing here means a back press from the order summary does
								// not return to this seat map; the slide runs opposite to the back
								// animation.
								finish();
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);

							} else {
								try {
									loadingDialog.dismiss();
								} catch (Exception ex) {

								}
								Utils.showAlert(
										context,
										getResources().getString(
												R.string.error_message),
										getResources().getString(
												R.string.app_name));
							}
						} catch (Exception ex) {
							try {
								loadingDialog.dismiss();
							} catch (Exception exc) {

							}
							Utils.showAlert(
									context,
									getResources().getString(
											R.string.error_message),
									getResources().getString(R.string.app_name));
						}

					}

					@Override
					public void onFailure(NetworkException ex) {
						try {
							loadingDialog.dismiss();
						} catch (Exception exc) {

						}
						Utils.showAlert(context, ex.getMessage(),
								getResources().getString(R.string.app_name));
					}

					@Override
					public void onCancel() {

					}
				},
				false,
				"Loading booking info...",
				R.layout.trans_loading_dialog_view, false);
		getSeatLayout.execute();
	}

	class OnFriendSeatClicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {

		}
	}
}
