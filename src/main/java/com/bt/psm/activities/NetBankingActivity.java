/*
 * Lets the user pick a bank for net-banking payment and hands the choice on to WebPaymentActivity.
 * onCreate reads the booking, pay option, filter code and event from the launching intent, sorts
 * and optionally narrows the bank list, and wires the search box, list, gestures and action bar.
 * Typing in the search box filters the adapter through onTextChanged, and the cancel button clears
 * or collapses the search panel. Tapping a bank in onItemClick builds the payment parameter string
 * and starts the payment screen. A background thread nudges the booking progress bar, and onStart
 * sends screen-view analytics hits.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.NetBank;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.providers.NetBanksAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.StickyListViewGestureListener;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;

public class NetBankingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {

	/**
	 * Serialized booking passed in under "BOOKINGINFO" and forwarded unchanged to the payment
	 * screen.
	 */
	private BookingInfo bookingInfo;
	/**
	 * Optional bank code from "PAYFILTERCODE"; when it matches a bank, the list is narrowed to
	 * that bank.
	 */
	private String currPayFilterCode;

	private Event selectedEvent;

	private PayOption payOption;

	private ArrayList<NetBank> arlNetBanks;

	private String eventType;

	private BMSActionBar actionBar;

	private NetBanksAdapter netBanksAdapter;

	private RelativeLayout searchPanel;
	private EditText searchBox;
	private View emptyView;
	private Button cancelSearch;

	private StickyListHeadersListView lstNetBanks;

	private BMSPreferences preferences;

	private GestureDetector mGestureDetector;

    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;

    private ProgressBar bookingProgress;
    /**
     * Shared between runs of updateBookingProgress and only ever counts upward, so the bar
     * animates from 70 to 80 once per activity instance.
     */
    private int progressBarStatus = 70;

	@Override
	public void onStart() {
		super.onStart();
        try {
        // Custom dimensions 1 to 4 go out as separate hits: logged-in state, GPS use, sub-region
        // code and the first session's event code. Any exception, such as a null tracker or an
        // empty session list, is swallowed so analytics never blocks the screen.
        mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(1,  new BMSPreferences(this).isLoggedIn() ? "1" : "0")
        .build());
        mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(2,  new BMSPreferences(this).isGpsLocation() ? "1" : "0")
        .build());
        // Dimension 3 is sent only when the selected region has a non-empty sub-region code.
        if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0) mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(3,  new BMSPreferences(this).getSelectedRegion().getSubRegionCode())
        .build());
        if (bookingInfo.getArlSessionOrder().get(0) != null) mGaTracker.send(new HitBuilders.AppViewBuilder()
        .setCustomDimension(4,  ((SessionOrder) bookingInfo.getArlSessionOrder().get(0)).getEvent_strCode())
        .build());
        mGaTracker.setScreenName("NetBanking");
        mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {};
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_netbanking_list);

        try {
        mGaInstance = GoogleAnalytics.getInstance(this);
        mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception e) {};

        bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
        bookingInfo = (BookingInfo) getIntent().getSerializableExtra("BOOKINGINFO");
        payOption = (PayOption) getIntent().getSerializableExtra("PAYOPTION");
        currPayFilterCode = getIntent().getStringExtra("PAYFILTERCODE");
        selectedEvent = (Event) getIntent().getSerializableExtra("SELECTED_EVENT");

        // Lists are sorted by NetBank's natural ordering before filtering, so the filtered list
        // keeps that order.
        arlNetBanks = payOption.getArlBanks();

        preferences = new BMSPreferences(NetBankingActivity.this);

        Collections.sort (arlNetBanks);

        updateBookingProgress();

		ArrayList<NetBank> arlTempBanks = new ArrayList<NetBank>();
		// Collects every bank whose code does not match the filter code, ignoring case.
		if ((arlNetBanks != null) && (currPayFilterCode != null) && (!currPayFilterCode.isEmpty())) {
			for (NetBank netBank : arlNetBanks) {
				if (!netBank.getCode().equalsIgnoreCase(currPayFilterCode)) {
					arlTempBanks.add(netBank);
				}
			}
		}

		// Removes the non-matching banks only when at least one bank matched. With codes A, B, C
		// and filter "b", two are collected and removed, leaving B. With filter "x", all three are
		// collected, the sizes are equal, and the full list stays. With no filter, nothing is
		// collected and nothing is removed.
		if (arlTempBanks.size() != arlNetBanks.size())
			arlNetBanks.removeAll(arlTempBanks);

		searchPanel = (RelativeLayout) findViewById(R.id.lytSearchPanel);
		searchBox = (EditText) findViewById(R.id.edtSearchBox);

		
		searchBox.addTextChangedListener(this);

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	Utils.hideKeyboard(NetBankingActivity.this, searchBox);
                    handled = true;
                }
                return handled;
            }
        });
		
		emptyView = findViewById(R.id.emptyLayout);

		cancelSearch = (Button) findViewById(R.id.btnCancel);
		cancelSearch.setOnClickListener(this);

		lstNetBanks = (StickyListHeadersListView) findViewById(R.id.listNetBanks);
		lstNetBanks.setOnItemClickListener(this);

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);
        actionBar.setOnActionItemClicklistener(this);

        actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle("Select Your Bank");
        actionBar.setOnActionItemClicklistener(this);

        eventType = getIntent().getStringExtra("EVENTTYPE");
		if (eventType != null) actionBar.setActionBarColor(eventType);
		
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            onBackPressed();
			}
		});

		// The adapter shows emptyView when filtering leaves no rows.
		netBanksAdapter = new NetBanksAdapter(NetBankingActivity.this, R.layout.row_payment_option, arlNetBanks, emptyView);
		lstNetBanks.setAdapter(netBanksAdapter);

		mGestureDetector = new GestureDetector(NetBankingActivity.this, new StickyListViewGestureListener(NetBankingActivity.this, searchPanel, searchBox, lstNetBanks));
		// Returning false lets the list still scroll and receive item clicks; the gesture detector
		// only observes the touches to show or hide the search panel.
		lstNetBanks.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		
		// The search box now has two text-change registrations and two identical editor-action
		// listeners from earlier in onCreate; the editor-action one set here is the one that
		// stays.
		searchBox.addTextChangedListener(this);

        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	Utils.hideKeyboard(NetBankingActivity.this, searchBox);
                    handled = true;
                }
                return handled;
            }
        });
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Exceptions from starting the progress thread are printed rather than allowed to end
			// the resume.
			updateBookingProgress();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

    /**
     * The Handler is created on the calling thread, which is the main thread from onCreate and
     * onResume, so posted updates run on the UI thread. The worker steps progressBarStatus from 70
     * to 79, sleeping 20 ms per step, for about 200 ms in all. Synchronizing on the activity makes
     * a second run, such as the one from onResume, wait. It then finds the status already at 80
     * and posts nothing.
     */
    private void updateBookingProgress() {
        final Handler progressBarHandler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NetBankingActivity.this) {
                while (progressBarStatus < 80) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Copies the value before the increment so each posted update shows that
                    // step's number.
                    final int status = progressBarStatus;

                    // Update the progress bar
                    progressBarHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            bookingProgress.setProgress(status);
                        }
                    });
                    progressBarStatus++;
                }
                }
            }
        }).start();
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnCancel:
				hideSearchPanel();
		          break;

		      default:
		          break;
		  }
	}

	/**
	 * Cancel works in two stages. With text present, it only clears the box, which refilters to
	 * the full list. With the box already empty, it hides the keyboard, collapses the panel and
	 * restores the right action item's background.
	 */
	private void hideSearchPanel() {
		if (searchBox.getText().toString().length() == 0) {
			
			Utils.hideKeyboard(NetBankingActivity.this, searchBox);
			
			searchBox.setText("");
			searchBox.clearFocus();
			Animation collapse = AnimationUtils.loadAnimation(NetBankingActivity.this, R.anim.collapse);
			searchPanel.startAnimation(collapse);
			searchPanel.setVisibility(View.GONE);

			actionBar.getRightMenuItem().setBackgroundResource(R.drawable.action_item_drawable);
		} else {
			searchBox.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NetBank selectedNetBank = netBanksAdapter.getItem(position);

		// Banks flagged "N" as not up show an alert and keep the user on this screen.
		if (selectedNetBank.getNetBanking_strIsUp().equalsIgnoreCase("N")) {
			Utils.showAlert(NetBankingActivity.this, "We are experiencing issues with " + selectedNetBank.getName()	+ " NetBanking. Please chose another payment method, or another bank.");
		} else {
	        try {
			mGaTracker.send(new HitBuilders.EventBuilder()
			.setCategory("NetBanking")
			.setAction("ItemClick")
			.setLabel(selectedNetBank.getCode())
			.build());
	        } catch (Exception e) {};
			
			// Expects codes of the form "BANK-ITEM". For code "AB-12", the pay type gains
			// "BANKID=AB|ITEMCODE=12|".
			String[] arrBankFields = selectedNetBank.getCode().split("-");

			selectedNetBank.setPayType(selectedNetBank.getPayType() + "BANKID=" + arrBankFields[0] + "|ITEMCODE=" + arrBankFields[1] + "|");

			// For logged-in members, the member id, session id, sequence and the bank's code and
			// name are appended as further pipe-separated pairs.
			if (preferences.isLoggedIn())
				selectedNetBank.setPayType(selectedNetBank.getPayType()
						  + "MPAY=Y|MPID=0|MEMBERID="
						  + preferences.getMember_id()
						  + "|LSID=" + preferences.getMember_lsid()
						  + "|MEMBERSEQ=" + preferences.getMember_sequence()
						  + "|MPTYPECODE=" + selectedNetBank.getCode()
						  + "|MPAYDESC=" + selectedNetBank.getName()
						  + "|MPAYTYPE=NB|");

			// A new option combines the bank's code, name and built pay type with the parent
			// option's terms URL, fields and description, labelled "NetBanking".
			PayOption payOptionNetBank = new PayOption(selectedNetBank.getCode(), selectedNetBank.getName(), payOption.getTermsUrl(),payOption.getArlFields(), payOption.getPayDescription(), selectedNetBank.getPayType(), "NetBanking");
			
			Intent paymentFormIntent = new Intent(NetBankingActivity.this, WebPaymentActivity.class);
			paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
			paymentFormIntent.putExtra("PAYOPTION", payOptionNetBank);
			if (eventType != null) paymentFormIntent.putExtra("EVENTTYPE", eventType);
			if (selectedEvent != null) paymentFormIntent.putExtra("SELECTED_EVENT", selectedEvent);
			startActivity(paymentFormIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change in the search text reruns the adapter's filter with the full current text.
		netBanksAdapter.getFilter().filter(s);
	}	
}
