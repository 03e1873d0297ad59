/*
 * Shows the sub-options of a chosen payment option (cash cards for pay code "cd", reward points
 * for "rp") and hands the picked one to PaymentFormActivity. onCreate reads the booking, pay
 * option, event type and filter code from the launching Intent, narrows the list to the entry
 * matching the filter code when one matches, and binds it to the list view through the matching
 * adapter. onItemClick builds a new PayOption from the row at the tapped position of that same
 * list and starts the payment form with the booking data. A background thread moves the booking
 * progress bar forward, and analytics hits are sent on start and on each item click.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bt.psm.R;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.CashCard;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.RedeemPoint;
import com.bt.psm.datamodels.SessionOrder;
import com.bt.psm.providers.CashCardAdapter;
import com.bt.psm.providers.RedeemPointAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class SubPayOptionsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	
	private CashCardAdapter cashCardsAdapter;
	private RedeemPointAdapter redeemPointsAdapter;

	private BMSActionBar actionBar;
	private ArrayList<CashCard> arlCashCards;
	private ArrayList<RedeemPoint> arlRedeemPoints;

	private ProgressBar bookingProgress;

	private String currEventType;
	private String currPayFilterCode;

	private BookingInfo bookingInfo;
	private PayOption payOption;

	/**
	 * Shared by every progress thread. It starts at 70, the threads raise it to 80, and nothing
	 * resets it, so only the first run animates the bar.
	 */
	private int progressBarStatus = 70;
	
	
	public void onStart() {
		super.onStart();
		// Any exception here, such as from a null tracker or an empty session order list, is
		// caught and dropped, so analytics never stops the screen from starting.
		try{
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0").build());
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			if(bookingInfo.getArlSessionOrder().get(0)!=null)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4,  ((SessionOrder) bookingInfo.getArlSessionOrder().get(0)).getEvent_strCode()).build());
			mGaTracker.setScreenName("SubPayOptions");	
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());		
		}catch(Exception e){}

	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subpayment_list);
		
		
		try{
			// Created inside a try, so a failure leaves mGaTracker null; every later send has its
			// own try for that reason.
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		}catch(Exception e){}

		bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);

		bookingInfo = (BookingInfo)getIntent().getSerializableExtra("BOOKINGINFO");
		payOption = (PayOption)getIntent().getSerializableExtra("PAYOPTION");
		currEventType = getIntent().getStringExtra("EVENTTYPE");
		currPayFilterCode = getIntent().getStringExtra("PAYFILTERCODE");

		// These lists are filtered in place below, and onItemClick indexes into the same objects,
		// so row positions match the adapter contents.
		arlCashCards = payOption.getArlCashCards();
		arlRedeemPoints = payOption.getArlRdPoints();

		updateBookingProgress();

		lstSubPayments = (ListView) findViewById(R.id.listSubPayments);
		
		actionBar = (BMSActionBar)findViewById(R.id.actionBar);
		actionBar.setOnActionItemClicklistener(this);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setActionBarTitle(payOption.getPayName());
		if(currEventType != null)
			actionBar.setActionBarColor(currEventType);
		
		actionBar.setOnHomeClicklistener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		lstSubPayments.setOnItemClickListener(this);

		// The pay code picks both the list and the adapter; for any other code the list view gets
		// no adapter.
		if(payOption.getPayCode().equalsIgnoreCase("cd")){

			//Logic to filter out the cashcards
			ArrayList<CashCard> arlTempCashCards = new ArrayList<CashCard>();

			// Collects the cards whose code differs from the filter. Example: cards A, B, C with
			// filter "b" collect {A, C}.
			if(arlCashCards != null && currPayFilterCode != null && !currPayFilterCode.isEmpty()){

				for (CashCard cashcard : arlCashCards) {
					if (!cashcard.getCode().equalsIgnoreCase(currPayFilterCode)) {
						arlTempCashCards.add(cashcard);
					}
				}
			}
			// Sizes differ only when some card matched or the filter was absent. Example: {A, C}
			// against 3 cards removes A and C, leaving B; filter "z" collects all 3, the sizes are
			// equal, and the full list stays. With no filter the collection is empty and removeAll
			// changes nothing.
			if(arlTempCashCards.size() != arlCashCards.size())
				arlCashCards.removeAll(arlTempCashCards);

			cashCardsAdapter = new CashCardAdapter(this,R.layout.row_payment_option, arlCashCards);
			lstSubPayments.setAdapter(cashCardsAdapter);

		}
		else if(payOption.getPayCode().equalsIgnoreCase("rp")){

			ArrayList<RedeemPoint> arlTempRdPoints = new ArrayList<RedeemPoint>();

			//Logic to filter out the reedem points
			if(arlRedeemPoints != null && currPayFilterCode != null && !currPayFilterCode.isEmpty()){
				for (RedeemPoint redeempoint : arlRedeemPoints) {
					if (!redeempoint.getRewardCode().equalsIgnoreCase(currPayFilterCode)) {
						arlTempRdPoints.add(redeempoint);
					}
				}
			}

			// Same narrowing as for cash cards, matched on reward code instead.
			if(arlTempRdPoints.size()!=arlRedeemPoints.size())
				arlRedeemPoints.removeAll(arlTempRdPoints);

			redeemPointsAdapter = new RedeemPointAdapter(this,R.layout.row_payment_option, arlRedeemPoints);
			lstSubPayments.setAdapter(redeemPointsAdapter);
		}

	}

	protected void onResume() {
		super.onResume();
		try {
			updateBookingProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private ListView lstSubPayments;

	/**
	 * The Handler is built on the calling thread, which is the UI thread from onCreate and
	 * onResume. Its posts therefore reach the ProgressBar from that thread while the worker only
	 * sleeps and counts.
	 */
	private void updateBookingProgress(){

		final Handler progressBarHandler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				// Locking the activity makes a second thread, for example one started from
				// onResume, wait for the first one. It then finds progressBarStatus already at 80
				// and exits without posting.
				synchronized (SubPayOptionsActivity.this) {
				// Ten steps of about 20 ms each take the bar from 70 to 80.
				while (progressBarStatus<80) {
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Update the progress bar
					progressBarHandler.post(new Runnable() {
						public void run() {
							// Reads the field when the post runs, not when it was queued, so the
							// value shown may already be a later step.
							bookingProgress.setProgress(progressBarStatus);
						}
					});
					++progressBarStatus;
				}
				}
			}
		}).start();
	}

	private void cancelTrans(){

	}


	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.rightMenu:
			cancelTrans();
			break;
		}
	}
	
	/**
	 * The position indexes the filtered list shared with the adapter. The tracked label and the
	 * new PayOption both come from that row.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent paymentFormIntent = new Intent(SubPayOptionsActivity.this, PaymentFormActivity.class);
		
		PayOption subPayOption = null;

		if(payOption.getPayCode().equalsIgnoreCase("cd")){

			CashCard currentCard = arlCashCards.get(position);
			
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("SubPaymentOption").setAction("ItemClick").setLabel(currentCard.getName()).build());
			}catch(Exception e){}
			
			// The last argument is a fixed type string, "CashCard" here and "NetBanking" for
			// reward points. For any other pay code subPayOption stays null and the Intent carries
			// null.
			subPayOption = new PayOption(currentCard.getCode(), currentCard.getName(), currentCard.getPayTermsURL(),
					currentCard.getArlFields(), currentCard.getPayDescription(), currentCard.getPayString(),
					"CashCard");
			
		}
		else if(payOption.getPayCode().equalsIgnoreCase("rp")){
			
			RedeemPoint redeemPoint = arlRedeemPoints.get(position);
			
			try{
				mGaTracker.send(new HitBuilders.EventBuilder().setCategory("SubPaymentOption").setAction("ItemClick").setLabel(redeemPoint.getRewardName()).build());
			}catch(Exception e){}
			
			subPayOption = new PayOption(redeemPoint.getRewardCode(), redeemPoint.getRewardName(), redeemPoint.getPayTermsURL(),
					redeemPoint.getArlFields(), redeemPoint.getRewardText(), redeemPoint.getPayString(),
					"NetBanking");
		}

		paymentFormIntent.putExtra("BOOKINGINFO", bookingInfo);
		paymentFormIntent.putExtra("PAYOPTION", subPayOption);
		paymentFormIntent.putExtra("EVENTTYPE",currEventType);
		// Tells PaymentFormActivity that it was opened from this sub-option screen.
		paymentFormIntent.putExtra("ISFROMSUBPAYOPTION", true);
		startActivity(paymentFormIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
