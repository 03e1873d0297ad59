/*
 * Shows the details and price breakdown of one booking. onCreate takes the booking from the intent
 * if one was passed; otherwise getBookingInfo fetches it from the transaction and booking IDs and
 * parses it with Gson. showBookingInfo fills the header text views, then appends one row per price
 * component to subContainer through the addSubHeader, addInventoryHeader and addDiscountHeader
 * helpers. A failed or empty fetch swaps the content for an error view whose reload button repeats
 * the fetch. The info button opens a notes screen, and analytics hits are sent with every failure
 * swallowed.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.datamodels.AddCharges;
import com.bt.psm.datamodels.BookingInfoTrans;
import com.bt.psm.datamodels.InventoryTrans;
import com.bt.psm.datamodels.SessionTrans;
import com.bt.psm.datamodels.TransSummary;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Urls;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class BookingDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Filled either from the BOOKINGINFO intent extra in onCreate or by the Gson parse in
     * getBookingInfo; showBookingInfo reads it and may flag it as paid.
     */
    private BookingInfoTrans bookingInfo;
    private ArrayList<InventoryTrans> arlInventory;
    private ArrayList<SessionTrans> arlSessionTrans;
    private ArrayList<AddCharges> arlAddCharges;
    private TransSummary orderSummary;
    private ScrollView mainScrollView;
    private TextView eventName, venueName, ticketQuantity, showDate, txvTotalAmount, errorMessageView, txvSeatInfo;
    private Button reload;
    private View errorView;
    private ImageButton infoButton;
    private LayoutInflater inflater;
    private Button proceed;
    private String transactionId;
    private LinearLayout subContainer;
    private BMSActionBar actionBar;
    private String eventType;
    private ProgressBar bookingProgress;
    private View shadow;
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;
    /**
     * Shared between updateBookingProgress's worker thread and the UI runnables it posts, which
     * read the field when they run rather than when they are posted.
     */
    private int progressBarStatus = 70;
    private RelativeLayout paymentLayout;

    protected void onStart() {
        super.onStart();
        try {
            // Custom dimension 2 carries "1" when the GPS-location preference is set and "0"
            // otherwise.
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(
                    BookingDetailActivity.this).isGpsLocation() ? "1" : "0").build());
            // Dimension 3 is sent only for a non-empty sub-region code, so an empty code adds no
            // hit.
            if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)

                mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3,
                        new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
            // Any exception, including a null tracker left by a failed creation in onCreate, is
            // caught and ignored, so analytics never stops the screen from starting.
            mGaTracker.setScreenName("BookingDetail");
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
        setContentView(R.layout.activity_order_summary);
        try {
            mGaInstance = GoogleAnalytics.getInstance(this);
            // A failure here leaves mGaTracker null; every later use of it sits inside its own
            // try/catch.
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception e) {

        }
        bookingProgress = (ProgressBar) findViewById(R.id.bookingProgress);
        // The progress bar and shadow start hidden; updateBookingProgress only moves the bar's
        // value and never changes their visibility.
        bookingProgress.setVisibility(View.GONE);
        shadow = (View) findViewById(R.id.shadow);
        shadow.setVisibility(View.GONE);
        updateBookingProgress();
        // Both IDs are kept for getBookingInfo, which only needs them when no booking object came
        // with the intent.
        transactionId = getIntent().getStringExtra("TRANSACTION_ID");
        bookingId = getIntent().getStringExtra("BOOKING_ID");
        bookingInfo = (BookingInfoTrans) getIntent().getSerializableExtra("BOOKINGINFO");
        mainScrollView = (ScrollView) findViewById(R.id.mainContainerView);
        infoButton = (ImageButton) findViewById(R.id.infoBt);
        paymentLayout = (RelativeLayout) findViewById(R.id.lytAction);
        paymentLayout.setVisibility(View.GONE);
        eventName = (TextView) findViewById(R.id.showName);
        venueName = (TextView) findViewById(R.id.venueName);
        ticketQuantity = (TextView) findViewById(R.id.txtNumberOfTickets);
        showDate = (TextView) findViewById(R.id.showDateTime);
        txvTotalAmount = (TextView) findViewById(R.id.txvTotalAmount);
        errorView = (View) findViewById(R.id.errorLayout);
        reload = (Button) findViewById(R.id.reload);
        reload.setOnClickListener(this);
        errorMessageView = (TextView) findViewById(R.id.txvErrorMessage);
        txvSeatInfo = (TextView) findViewById(R.id.txvSeatInfo);
        proceed = (Button) findViewById(R.id.btnProceed);
        subContainer = (LinearLayout) findViewById(R.id.subContainer);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        proceed.setVisibility(View.GONE);
        eventType = getIntent().getStringExtra("EVENTTYPE");
        actionBar = (BMSActionBar) findViewById(R.id.actionBar);
        if (eventType != null) {
            actionBar.setActionBarColor(eventType);
        }
        actionBar.setDisplayHomeAsUpEnabled();
        actionBar.setActionBarTitle("Info");
        actionBar.setOnHomeClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // A booking passed in is shown at once with no network call; otherwise the content stays
        // hidden until the fetch answers.
        if (bookingInfo != null) {
            showBookingInfo();
        } else {
            loadBookingInfo();
        }
        infoButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            updateBookingProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate or from the fetch's success callback. Nothing is filled in unless both
     * the summary list and the session list are non-empty, and then only the first summary and
     * first session supply the header fields.
     */
    public void showBookingInfo() {
        mainScrollView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        proceed.setOnClickListener(this);
        Logger.i("size", "**********size:" + bookingInfo.getArlSummary().size() + ","
                + bookingInfo.getArlSessionTrans().size());
        if (bookingInfo.getArlSummary().size() > 0 && bookingInfo.getArlSessionTrans().size() > 0) {
            orderSummary = (TransSummary) bookingInfo.getArlSummary().get(0);
            arlSessionTrans = bookingInfo.getArlSessionTrans();
            eventName.setText(arlSessionTrans.get(0).getEvent_strName());
            venueName.setText(arlSessionTrans.get(0).getVenue_strName());
            showDate.setText(arlSessionTrans.get(0).getTrans_dtmShowDate() + " "
                    + arlSessionTrans.get(0).getTrans_dtmShowTime());
            // Integer.valueOf parses the quantity string: "3" gives "3 tickets", while "1" or "0"
            // gives the singular "ticket".
            if (Integer.valueOf(orderSummary.getTrans_intTicketsQuantity()) > 1) {
                ticketQuantity.setText(orderSummary.getTrans_intTicketsQuantity() + " tickets");
            } else {
                ticketQuantity.setText(orderSummary.getTrans_intTicketsQuantity() + " ticket");

            }
            // Append seat info of every session other than the first one
            SessionTrans currentSession = arlSessionTrans.get(0);
            // The seat text starts with the first session's seats. Other sessions are appended
            // with no separator, and a session is skipped if its ID matches the first one's,
            // ignoring case.
            String strSeatInfo = currentSession.getTrans_strSeatInfo();
            for (SessionTrans sessionTrans : arlSessionTrans) {
                if (!sessionTrans.getSession_lngSessionId()
                        .equalsIgnoreCase(currentSession.getSession_lngSessionId())) {
                    strSeatInfo = strSeatInfo + sessionTrans.getTrans_strSeatInfo();
                }
            }
            txvSeatInfo.setText(strSeatInfo);
            // Locale.US fixes the number format, so the decimal separator is a dot whatever the
            // device locale is.
            txvTotalAmount.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(orderSummary
                    .getTrans_mnyTotal())));
            // Row order on screen follows call order: subtotal, handling fee, optional delivery
            // fee, inventory items, additional charges, then discount.
            addSubHeader("Subtotal", orderSummary.getTrans_mnyTicketsTotal());
            addSubHeader("Internet handling fees", orderSummary.getTrans_mnyTicketsBookingFee());
            // A delivery fee that parses to exactly zero adds no row.
            if (Float.valueOf(orderSummary.getTrans_mnyTicketsDeliveryFee()) != 0) {
                addSubHeader("Delivery fees", orderSummary.getTrans_mnyTicketsDeliveryFee());
            }
            if (bookingInfo.getArlInventory().size() > 0) {
                arlInventory = bookingInfo.getArlInventory();
                for (InventoryTrans inventory : arlInventory) {
                    // indexOf finds the item's position, so only the final item gets true. With
                    // three items, the first two pass false and the third passes true.
                    if (arlInventory.indexOf(inventory) == arlInventory.size() - 1) {
                        addInventoryHeader(inventory.getItem_strDescription(), inventory.getTransI_intQuantity() + "x",
                                inventory.getTransI_mnyTotal(), true);
                    } else {
                        addInventoryHeader(inventory.getItem_strDescription(), inventory.getTransI_intQuantity() + "x",
                                inventory.getTransI_mnyTotal(), false);
                    }
                }
            }
            if (bookingInfo.getArlAddCharges().size() > 0) {
                arlAddCharges = bookingInfo.getArlAddCharges();
                for (AddCharges addCharges : arlAddCharges) {
                    // The amount is stripped of its currency prefix and trimmed before
                    // addSubHeader parses it. For example, "Rs. 25.00" becomes "25.00".
                    addSubHeader(addCharges.getAdditionalCharge_strDescription(), addCharges
                            .getAdditionalCharge_mnyAmount().replaceAll("Rs.", "").trim());
                }
            }
            if (Float.valueOf(orderSummary.getTrans_mnyDiscount()) != 0) {
                // A blank discount text falls back to "Discount ". The amount is formatted here
                // and prefixed with "-", because addDiscountHeader prints its amount as given.
                addDiscountHeader(orderSummary.getTrans_strDiscountText().trim().length() == 0 ? "Discount " : orderSummary.getTrans_strDiscountText().trim(), "-" + String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(orderSummary.getTrans_mnyDiscount())));
            }

            // This visibility decides whether the info button, whose handler reads orderSummary's
            // messages, can be pressed.
            if (orderSummary.isNotesAvailable())
                infoButton.setVisibility(View.VISIBLE);
            else
                infoButton.setVisibility(View.GONE);

            // A zero total needs no payment, so the booking is marked as paid
            if (String.format(Locale.US, getString(R.string.rs_amt), Float.valueOf(orderSummary.getTrans_mnyTotal()))
                    .equalsIgnoreCase("0.00")) {
                proceed.setText("Pay now");
                // Only the in-memory booking object is flagged; no request is made here.
                bookingInfo.setPaymentDone(true);
            } else {
                proceed.setText("Proceed to payment");
            }
            proceed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a worker thread that raises progressBarStatus by one every 20 ms while it is below
     * 70, posting each value to the bar. Because the field starts at 70, the loop ends at once
     * unless the field has been set lower first.
     */
    private void updateBookingProgress() {
        // The Handler is created on the calling thread, which is the UI thread when called from
        // onCreate or onResume, so setProgress runs there rather than on the worker.
        final Handler progressBarHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressBarStatus < 70) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop keeps counting.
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
        }).start();
    }

    /**
     * Hides both the content and the error view while the request runs. If the request is
     * cancelled, nothing is shown.
     */
    private void loadBookingInfo() {
        mainScrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        getBookingInfo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
    }

    /**
     * Swaps the content for the error view and puts the given message in it. The reload button
     * inside this view leads back to loadBookingInfo.
     */
    private void showErrorView(String strMessage) {
        mainScrollView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorMessageView.setText(strMessage);
    }

    LoadDoTrans commitTransRequest;
    private String bookingId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoBt:
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("BookingDetails").setAction("Click").setLabel("TicketInfo").build());
                } catch (Exception e) {

                }
                Intent orderInfoIntent = new Intent(this, OrderInfoActivity.class);
                orderInfoIntent.putExtra("EVENTTYPE", eventType);
                // The three notes messages are joined with "<br/>" into one string for the notes
                // screen.
                orderInfoIntent.putExtra("INFONOTES", orderSummary.getTrans_strMessage1() + "<br/>"
                        + orderSummary.getTrans_strMessage2() + "<br/>" + orderSummary.getTrans_strMessage3());
                startActivity(orderInfoIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Reload repeats the whole fetch through loadBookingInfo.
            case R.id.reload:
                loadBookingInfo();
                break;
        }
    }

    /**
     * Inflates a price row with no parent and appends it to subContainer. The amount string must
     * parse as a float, or Float.valueOf throws NumberFormatException.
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
     * Same as addSubHeader, but with an extra quantity column, such as "2x". The flag passed in by
     * showBookingInfo is not read.
     */
    public void addInventoryHeader(String headerName, String strQty, String amount, boolean enableBottomBar) {
        RelativeLayout subHeader = (RelativeLayout) inflater.inflate(R.layout.row_inventory_headers, null);
        TextView txvHeaderName = (TextView) subHeader.findViewById(R.id.subHeaderName);
        TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
        TextView txvQty = (TextView) subHeader.findViewById(R.id.subHeaderQty);
        txvHeaderName.setText(headerName);
        txvAmount.setText(String.format(Locale.US, getString(R.string.rs_int), Float.valueOf(amount)));
        txvQty.setText(strQty);
        subContainer.addView(subHeader);
    }

    /**
     * Unlike addSubHeader, the amount is shown exactly as passed, so the caller formats it and
     * supplies any sign.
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
     * Builds the request URL from transactionId and bookingId, then hands the JSON result to the
     * listener below.
     */
    private void getBookingInfo() {
        String params = Urls.getBookingDetailsUrl(transactionId, bookingId);
        LoadDataRequest getBookingInfo = new LoadDataRequest(this, params, new TransListener() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Only the single named top-level object is given to Gson. A missing key
                    // throws and ends in the generic error view.
                    JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
                    String jsonString = head_object.toString();
                    Logger.i("response", "jsonobject:" + jsonString);
                    Gson gson = new Gson();
                    bookingInfo = gson.fromJson(jsonString, BookingInfoTrans.class);
                    // An empty summary list is treated as an error. showBookingInfo would also
                    // need a non-empty session list before it shows any details.
                    if (bookingInfo != null && bookingInfo.getArlSummary().size() > 0) {
                        showBookingInfo();
                    } else {

                        showErrorView(getResources().getString(R.string.error_message));
                    }
                } catch (Exception e) {
                    showErrorView(getResources().getString(R.string.error_message));
                }
            }

            @Override
            public void onFailure(NetworkException ex) {
                // Network failures get their own message, separate from the parse and empty-data
                // message.
                showErrorView(getResources().getString(R.string.no_network_message));

            }

            @Override
            public void onCancel() {

            }
        });
        // The response arrives through the listener, so nothing after this call can rely on
        // bookingInfo having been set.
        getBookingInfo.execute();
    }

}
