/*
 * Renders one booked ticket and its order details. The front face shows a barcode or QR image, the
 * booking id, an optional TPIN and the event details. The info button flips to a back face, which
 * fetches booking details once over the network and lists the payment breakdown as inflated rows.
 * On devices that allow the animation, tapping the ticket copies the layout into a full-screen
 * overlay window and flies that copy to the screen centre over a blurred backdrop. The overlay's
 * close button flies it back and removes the window. The two animations share isAnimationRunning,
 * oldAnimatedValue and isPlayedOnce, and putInTicket reuses the position and lift height that
 * getTicketOut stores, so getTicketOut must run first.
 */
package com.bt.psm.fragments;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.bt.psm.R;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.OrderInfoActivity;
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
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One instance per ticket, built through newInstance. Its tap and flip handlers read and change
 * static views on YouFragment (userOptionLayout, userSection, ticketPager), so those must exist
 * before the user taps anything here.
 */
public final class TicketFragment extends Fragment {

    private LinearLayout ticketLayout;

    private ImageView barcodeImage;

    private TextView barcodeNumber;

    private ImageButton infoButton;
    private ImageButton infoButton1;
    private RelativeLayout infoContainer;
    private TextView eventNameTv;
    private TextView eventDateTv;
    private TextView eventAddressTv;
    private TextView personCountTv;
    private TextView seatsNoTv;
    private TextView eventName, venueName, ticketQuantity, showDate;
    private TextView tpinTv;
    private Ticket ticket;
    private ImageLoader imageLoader;
    private ScrollView ticketSv;
    private ScrollView infoSv;
    private ProgressBar infoProgressBar;
    /**
     * Cached result of getBookingInfo; once set, the info button calls showBookingInfo directly
     * instead of fetching again.
     */
    private BookingInfoTrans bookingInfo;
    private Tracker mGaTracker;
    private LinearLayout orderLinearLayout;
    private LinearLayout errorView;
    private TextView errorMessageView;
    private Button reload;
    private String transactionId, bookingId;
    private LinearLayout subContainer;
    private LayoutInflater inflater;
    private TextView txvSeatInfo, txvTotalAmount;
    private TransSummary orderSummary;
    private ArrayList<InventoryTrans> arlInventory;
    private ArrayList<AddCharges> arlAddCharges;
    private ArrayList<SessionTrans> arlSessionTrans;
    private ViewAnimator viewAnimator;
    private ImageButton orderInfoButton;
    /**
     * Flipper inside the overlay window; it exists only after getTicketOut has run, and in
     * animated mode every flip goes through it instead of viewAnimator.
     */
    private ViewFlipper viewFlipperCloned;
    /**
     * Screen x and y of viewAnimator captured by getTicketOut, with y lowered by 25 dp;
     * putInTicket animates the copy back to these coordinates.
     */
    private int[] viewFlipperOriginalPosition;
    private ImageView topImageCloned;
    private ImageView closeImageCloned;
    /**
     * Root of the overlay added to windowManager; putInTicket removes it when the return animation
     * ends.
     */
    private View windowManagerView;
    private WindowManager windowManager;
    private ImageView blurredImage;
    /**
     * Shared guard so getTicketOut and putInTicket never start while either animation is still
     * running.
     */
    private boolean isAnimationRunning;
    /**
     * Previous animated y value; the update listeners compare it with the current value to detect
     * the frame where y is negative and rising.
     */
    private float oldAnimatedValue;
    /**
     * Middle keyframe of the vertical path, above the original position; the outgoing path passes
     * through it and the return path retraces it.
     */
    private float moveTicketUpValue;
    /**
     * Makes sure the one-time bring-to-front step in each update listener fires once per
     * animation; both methods reset it when they start.
     */
    private boolean isPlayedOnce;
    private GoogleAnalytics mGaInstance;


    /**
     * Puts the ticket under the "ticket" key, which onCreateView and initUi read back from
     * getArguments.
     */
    public static TicketFragment newInstance(Ticket ticket) {
        TicketFragment f = new TicketFragment();

        Bundle args = new Bundle();

        args.putSerializable("ticket", ticket);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "ticket" key as the arguments bundle.
        outState.putSerializable("ticket", ticket);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the tracker cannot be created, mGaTracker stays null, and each click handler's send
        // call throws inside its own empty catch, so clicks still work without analytics.
        try {
            mGaInstance = GoogleAnalytics.getInstance(getActivity());
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception ex) {
        }

        System.out.println("Ticket Fragment loads again");
        Logger.i("ticket", getResources().getDisplayMetrics().densityDpi + "");
        // Both conditions are needed for the overlay animation: a screen denser than 160 dpi and
        // API 14 or later. For example, a 240 dpi device on API 16 gets the flying ticket, while a
        // 160 dpi device falls back to flipping viewAnimator in place.
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi > DisplayMetrics.DENSITY_MEDIUM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isTicketAnimationPlayable = true;
        } else {
            isTicketAnimationPlayable = false;
        }

        // Used by populateTicketValues to fetch the barcode image from its URL.
        imageLoader = Utils.getPlusStreamImageLoader(getActivity(),
                getActivity().getResources());

    }

    /**
     * Fixed once in onCreate; every tap and flip handler branches on it to choose between the
     * overlay path and the in-page path.
     */
    private boolean isTicketAnimationPlayable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = null;
        try {
            // Inflates without a parent; initUi then binds every widget from this view.
            view = inflater.inflate(R.layout.fragment_ticket, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ticket = (Ticket) getArguments().getSerializable("ticket");

        // Assigned only here and never rebound by initUi. It always refers to the in-page flipper,
        // whose position and size getTicketOut copies.
        viewAnimator = (ViewAnimator) view.findViewById(R.id.viewFliper);
        System.out.println("Fragment Loads again");
        return initUi(view);
    }

    private final int TICKET_OUT_TIME = 400;

    /**
     * Binds fields and wires listeners for whichever root it receives. getTicketOut calls it again
     * with the overlay root, so afterwards these fields (and the listeners) refer to the overlay's
     * copies, not the in-page views.
     */
    private View initUi(View view) {

        ticketLayout = (LinearLayout) view.findViewById(R.id.ticket_layout);
        barcodeImage = (ImageView) view.findViewById(R.id.barcode_image);
        barcodeNumber = (TextView) view.findViewById(R.id.barcode_tv);
        infoButton = (ImageButton) view.findViewById(R.id.info_bt);
        tpinTv = (TextView) view.findViewById(R.id.tpinTv);
        infoButton1 = (ImageButton) view.findViewById(R.id.infoBt1);
        eventName = (TextView) view.findViewById(R.id.showName);
        venueName = (TextView) view.findViewById(R.id.venueName);
        ticketQuantity = (TextView) view.findViewById(R.id.txtNumberOfTickets);
        showDate = (TextView) view.findViewById(R.id.showDateTime);
        txvTotalAmount = (TextView) view.findViewById(R.id.txvTotalAmount);

        subContainer = (LinearLayout) view.findViewById(R.id.subContainer);
        txvSeatInfo = (TextView) view.findViewById(R.id.txvSeatInfo);
        orderLinearLayout = (LinearLayout) view
                .findViewById(R.id.orderLinearLayout);
        errorView = (LinearLayout) view.findViewById(R.id.errorLayout);
        errorMessageView = (TextView) view.findViewById(R.id.txvErrorMessage);
        reload = (Button) view.findViewById(R.id.reload);
        infoProgressBar = (ProgressBar) view
                .findViewById(R.id.infoProgressBar);

        orderInfoButton = (ImageButton) view.findViewById(R.id.info_bt2);

        infoContainer = (RelativeLayout) view.findViewById(R.id.infoContainer);

        ticketSv = (ScrollView) view.findViewById(R.id.ticketSv);
        infoSv = (ScrollView) view.findViewById(R.id.infoSv);

        // Kept as a field because addSubHeader, addInventoryHeader and addDiscountHeader inflate
        // their rows with it.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ticket = (Ticket) getArguments().getSerializable("ticket");
        // Both ids are later passed to Urls.getBookingDetailsUrl by getBookingInfo.
        transactionId = ticket.getTrans_id();
        bookingId = ticket.getBooking_id();
        infoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("TicketScreen").setAction("Click")
                            .setLabel("InfoButton").build());
                } catch (Exception ex) {
                }
                // Resets the back face to its top so each visit starts at the beginning of the
                // order details.
                infoSv.smoothScrollTo(0, 0);
                // Animated mode flips the overlay copy. The in-page path flips viewAnimator and
                // turns paging off on the shared pager; orderInfoButton and infoContainer turn it
                // back on.
                if (isTicketAnimationPlayable) {
                    viewFlipperCloned.showNext();
                } else {
                    viewAnimator.showNext();
                    YouFragment.ticketPager.setPagingEnabled(false);
                }
                // The first click fetches details; later clicks reuse the cached bookingInfo and
                // only re-render.
                if (bookingInfo == null) {
                    getBookingInfo();

                } else {
                    showBookingInfo();

                }

            }
        });

        orderInfoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back button on the info face; it resets the ticket face scroll and flips back in
                // whichever mode is active.
                ticketSv.smoothScrollTo(0, 0);
                if (isTicketAnimationPlayable) {
                    viewFlipperCloned.showPrevious();
                } else {
                    viewAnimator.showPrevious();
                }
                YouFragment.ticketPager.setPagingEnabled(true);
            }
        });

        infoButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("TicketScreen").setAction("Click")
                            .setLabel("OrderNotes").build());
                } catch (Exception ex) {
                }
                // orderSummary is set only by showBookingInfo, so this handler expects booking
                // details to have loaded. The three message parts are joined with HTML line breaks
                // for OrderInfoActivity.
                Intent infoIntent = new Intent(getActivity(),
                        OrderInfoActivity.class);
                infoIntent.putExtra(
                        "INFONOTES",
                        orderSummary.getTrans_strMessage1() + "<br/>"
                                + orderSummary.getTrans_strMessage2() + "<br/>"
                                + orderSummary.getTrans_strMessage3());

                startActivity(infoIntent);
                // Slides the new activity up while the current one holds still.
                getActivity().overridePendingTransition(R.anim.slide_in_up,
                        R.anim.hold);
            }
        });
        // Shown on the error view; it repeats the same fetch that the info button starts.
        reload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.i("on click", "reload clicked");
                getBookingInfo();

            }
        });
        // Front-face detail views; populateTicketValues fills them after initUi returns.
        eventNameTv = (TextView) view.findViewById(R.id.event_name_tv);
        eventDateTv = (TextView) view.findViewById(R.id.event_date_tv);
        eventAddressTv = (TextView) view.findViewById(R.id.event_address_tv);
        personCountTv = (TextView) view.findViewById(R.id.person_count_tv);
        seatsNoTv = (TextView) view.findViewById(R.id.seats_no_tv);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {

            // Skips wiring when the activity is closing or the fragment is detached, since the
            // handlers below need getActivity().
            if (!getActivity().isFinishing() && isAdded()) {
                if (ticket != null) {
                    populateTicketValues();
                }
                // Tapping the ticket either flies it out through getTicketOut or toggles
                // YouFragment's user option panel. The choice depends on login state,
                // isTicketAnimationPlayable and whether that panel is currently visible.
                ticketLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ignores the tap while the activity reports its user layout pressed, then
                        // marks the ticket layout as pressed. The overlay close button clears that
                        // mark again.
                        if (!((MainTabActivity) getActivity())
                                .isUsertLayoutPressed) {
                            ((MainTabActivity) getActivity()).isTicketLayoutPressed = true;
                            if (new BMSPreferences(getActivity()).isLoggedIn()) {
                                // For logged-in users isClicked blocks repeat taps until
                                // getTicketOut, the close button, the collapse animation's end or
                                // the show branch clears it.
                                if (!isClicked) {
                                    isClicked = true;
                                    if (isTicketAnimationPlayable) {
                                        getTicketOut(viewAnimator);
                                    } else if (YouFragment.userOptionLayout
                                            .getVisibility() == View.VISIBLE) {

                                        Logger.i("onclick_infoContainer",
                                                "click:");
                                        Animation a = AnimationUtils
                                                .loadAnimation(getActivity(),
                                                        R.anim.collapse_menu);
                                        // The collapse listener is what hides userSection and
                                        // releases isClicked, so in this branch the next tap is
                                        // accepted only after the collapse ends.
                                        a.setAnimationListener(new AnimationListener() {

                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                isClicked = false;
                                                YouFragment.userSection.setVisibility(View.GONE);
                                            }
                                        });
                                        YouFragment.userSection.setAnimation(a);
                                        ticketSv.smoothScrollTo(0, 0);
                                        infoSv.smoothScrollTo(0, 0);
                                        Animation anim = AnimationUtils
                                                .loadAnimation(
                                                        getActivity(),
                                                        R.anim.slide_out_down_user_layout);

                                        YouFragment.userOptionLayout
                                                .startAnimation(anim);
                                        YouFragment.userOptionLayout
                                                .setVisibility(View.GONE);

                                    } else {

                                        YouFragment.userSection.setVisibility(View.VISIBLE);
                                        ticketSv.smoothScrollTo(0, 0);
                                        infoSv.smoothScrollTo(0, 0);
                                        Animation anim = AnimationUtils
                                                .loadAnimation(getActivity(),
                                                        R.anim.slide_in_up_user_layout);

                                        YouFragment.userOptionLayout.startAnimation(anim);
                                        YouFragment.userOptionLayout.setVisibility(View.VISIBLE);
                                        // The show branch has no end callback, so the debounce is
                                        // released at once.
                                        isClicked = false;
                                    }
                                }
                            } else if (YouFragment.userOptionLayout
                                    .getVisibility() == View.VISIBLE) {
                                // Logged-out users skip the isClicked debounce: with the panel
                                // open they fly the ticket out or slide the panel down.
                                if (isTicketAnimationPlayable) {
                                    getTicketOut(viewAnimator);
                                } else {
                                    ticketSv.smoothScrollTo(0, 0);
                                    infoSv.smoothScrollTo(0, 0);
                                    Animation anim = AnimationUtils
                                            .loadAnimation(
                                                    getActivity(),
                                                    R.anim.slide_out_down_user_layout);

                                    YouFragment.userOptionLayout.startAnimation(anim);
                                    YouFragment.userOptionLayout.setVisibility(View.GONE);
                                }
                            } else if (isTicketAnimationPlayable) {
                                getTicketOut(viewAnimator);
                            } else {
                                ticketSv.smoothScrollTo(0, 0);
                                infoSv.smoothScrollTo(0, 0);
                                Animation anim = AnimationUtils
                                        .loadAnimation(getActivity(),
                                                R.anim.slide_in_up_user_layout);

                                YouFragment.userOptionLayout.startAnimation(anim);
                                YouFragment.userOptionLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Tapping the info face flips back to the ticket in animated mode. Otherwise it
                // toggles the user option panel, and when showing it, also flips viewAnimator back
                // and turns paging back on.
                infoContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isTicketAnimationPlayable) {
                            viewFlipperCloned.showPrevious();
                            YouFragment.ticketPager.setPagingEnabled(true);
                        } else {
                            if (YouFragment.userOptionLayout.getVisibility() == View.VISIBLE) {
                                Logger.i("onclick_infoContainer",
                                        "click:");
                                Animation anim = AnimationUtils
                                        .loadAnimation(getActivity(),
                                                R.anim.slide_out_down_user_layout);

                                YouFragment.userOptionLayout.startAnimation(anim);
                                YouFragment.userOptionLayout.setVisibility(View.GONE);
                            } else {
                                Logger.i("onclick_infoContainer",
                                        "click:makevisible");
                                viewAnimator.showPrevious();
                                Animation anim = AnimationUtils
                                        .loadAnimation(getActivity(),
                                                R.anim.slide_in_up_user_layout);

                                YouFragment.userOptionLayout.startAnimation(anim);
                                YouFragment.userOptionLayout
                                        .setVisibility(View.VISIBLE);
                                YouFragment.ticketPager.setPagingEnabled(true);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any failure during wiring is only printed, so the tap listeners may be partly unset.
            e.printStackTrace();
        }
    }

    /**
     * Fills the front face from ticket and preferences. It runs for the in-page layout from
     * onActivityCreated and again for the overlay copy from getTicketOut, after initUi has rebound
     * the fields.
     */
    private void populateTicketValues() {
        BMSPreferences bmsPreferences = new BMSPreferences(getActivity());
        String img_url = "";
        // The image URL comes from the preference template by replacing every ".." with the code
        // text. With QR type it uses the QR text, or the barcode text when the QR text is empty;
        // every other type uses the barcode text.
        if (bmsPreferences.getBarCodeType().equalsIgnoreCase("QR")) {

            if (ticket.getTrans_strQRCodeText().isEmpty()) {
                img_url = bmsPreferences.getBarCodeURL().replace("..",
                        ticket.getTrans_strBarcodeText());
            } else
                img_url = bmsPreferences.getBarCodeURL().replace("..",
                        ticket.getTrans_strQRCodeText());

        } else
            img_url = bmsPreferences.getBarCodeURL().replace("..",
                    ticket.getTrans_strBarcodeText());

        try {
            Logger.i("barcode_pref_size",
                    "size:" + bmsPreferences.getBarCodeWidth() + ","
                            + bmsPreferences.getBarCodeHeight());

            LayoutParams params;
            // Preference sizes are in dp and are converted to pixels, and a zero width or height
            // falls back to wrap_content. For example, 150 dp at density 2.0 gives 300 px, with
            // the (int) cast truncating any fraction.
            if (bmsPreferences.getBarCodeType().equalsIgnoreCase("QR")) {
                if ( 0!=bmsPreferences.getQRCodeWidth() &&  0!=bmsPreferences.getQRCodeHeight()) {
                    int width = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            bmsPreferences.getQRCodeWidth(), getActivity()
                                    .getResources().getDisplayMetrics());

                    int height = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            bmsPreferences.getQRCodeHeight(),
                            getActivity().getResources().getDisplayMetrics());
                    params = new LayoutParams(width, height);
                } else {
                    params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
            } else {
                if (bmsPreferences.getBarCodeWidth() != 0 &&
                        bmsPreferences.getBarCodeHeight() != 0) {
                    int width = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            bmsPreferences.getBarCodeWidth(), getActivity()
                                    .getResources().getDisplayMetrics());
                    int height = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            bmsPreferences.getBarCodeHeight(), getActivity()
                                    .getResources().getDisplayMetrics());
                    params = new LayoutParams(
                            width, height);
                } else {
                    params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
            }


            // These are RelativeLayout params, so the barcode image and number must sit in a
            // RelativeLayout. The number is placed below barcode_image and both are centred
            // horizontally.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            barcodeImage.setLayoutParams(params);
            // Padding values are raw pixels, not dp.
            barcodeImage.setPadding(10, 10, 10, 5);
            barcodeImage.setScaleType(ScaleType.FIT_XY);

            LayoutParams nTicketParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nTicketParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nTicketParams.addRule(RelativeLayout.BELOW, R.id.barcode_image);
            barcodeNumber.setLayoutParams(nTicketParams);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // The ticket background is chosen by event type.
        ticketLayout
                .setBackgroundResource(Utils.getTicketBackground(ticket.getEvent_strType()));

        // The text under the barcode is the booking id, not the encoded barcode text.
        barcodeNumber.setText(ticket.getBooking_id());
        barcodeNumber.setPadding(0, 0, 0, 10);
        // The TPIN row is shown only for a non-null, non-empty TPIN; otherwise it takes no space.
        if (ticket.getTrans_strTPIN() != null && ticket.getTrans_strTPIN().length() > 0) {
            tpinTv.setVisibility(View.VISIBLE);
            tpinTv.setText("TPIN/KIOSK " + ticket.getTrans_strTPIN());

        } else {
            tpinTv.setVisibility(View.GONE);
        }

        imageLoader.get(img_url, barcodeImage, 1);

        eventNameTv.setText(ticket.getEvent_title());
        eventDateTv.setText(ticket.getFormatedDate());
        eventAddressTv.setText(ticket.getCinema_str_name());
        // The null check lets layouts without a person count view reuse this method.
        if (personCountTv != null) {

            String personCount =
                    Utils.getPersonCount(ticket.getTrans_qty());
            personCountTv.setText(personCount);
        }
        seatsNoTv.setText(ticket.getSeat_info());

    }

    /**
     * Shows the spinner, then loads booking details for transactionId and bookingId. On success it
     * parses the JSON object under a fixed key into BookingInfoTrans with Gson and stores it in
     * bookingInfo. Any parse failure or an empty summary list shows the generic error, and a
     * network failure shows the no-network message.
     */
    private void getBookingInfo() {
        showProgressBar();
        String URL = Urls.getBookingDetailsUrl(transactionId, bookingId);
        LoadDataRequest mBookingInfo = new LoadDataRequest(getActivity(), URL,
                new TransListener() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject jsonObject = response.getJSONObject("BookMyShow");
                            String strJsonObject = jsonObject.toString();
                            Logger.i("response", "jsonobject:" + strJsonObject);

                            Gson gson1 = new Gson();
                            bookingInfo = gson1.fromJson(strJsonObject, BookingInfoTrans.class);

                            // If Gson returns null or a null summary list, this log call throws,
                            // and the catch below shows the generic error.
                            Logger.i("arl_sum",
                                    "sum:" + bookingInfo.getArlSummary().size());

                            if (bookingInfo != null
                                    && bookingInfo.getArlSummary().size() > 0) {
                                Logger.i("showBookingInfo", "inside if");
                                showBookingInfo();
                            } else {

                                // isAdded guards getResources, because the fragment may be
                                // detached by the time the response arrives.
                                if (isAdded()) {
                                    showErrorView(getResources().getString(
                                            R.string.error_message));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                            if (isAdded()) {
                                showErrorView(getResources().getString(
                                        R.string.error_message));
                            }

                        }
                    }

                    @Override
                    public void onFailure(NetworkException ex) {
                        if (isAdded()) {

                            showErrorView(getResources().getString(
                                    R.string.no_network_message));
                        }

                    }

                    // Cancelling leaves the spinner visible; no state is changed.
                    @Override
                    public void onCancel() {
                    }
                }, false);
        mBookingInfo.execute();

    }

    /**
     * The progress bar, order details and error view are treated as three exclusive states; this
     * method, showBookingInfo and showErrorView each show one and hide the other two.
     */
    private void showProgressBar() {
        errorView.setVisibility(View.GONE);
        orderLinearLayout.setVisibility(LinearLayout.GONE);
        infoProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Needs bookingInfo to be non-null. It renders from the first summary and the first session,
     * and shows the generic error unless both lists are non-empty.
     */
    public void showBookingInfo() {

        infoProgressBar.setVisibility(View.GONE);
        orderLinearLayout.setVisibility(LinearLayout.VISIBLE);
        errorView.setVisibility(View.GONE);

        try {

            Logger.i(
                    "arlSummary",
                    "summary:" + bookingInfo.getArlSummary().size() + ","
                            + bookingInfo.getArlSessionTrans().size());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bookingInfo.getArlSummary().size() > 0
                && bookingInfo.getArlSessionTrans().size() > 0) {
            int index = 0;
            orderSummary = (TransSummary) bookingInfo.getArlSummary().get(index);
            arlSessionTrans = bookingInfo.getArlSessionTrans();
            eventName.setText(arlSessionTrans.get(index).getEvent_strName());
            Logger.i("venue_name","venue_name"+arlSessionTrans.get(0).getVenue_strName());
            venueName.setText(arlSessionTrans.get(index).getVenue_strName());
            showDate.setText(arlSessionTrans.get(index).getTrans_dtmShowDate()
                    + " " + arlSessionTrans.get(index).getTrans_dtmShowTime());

            // The quantity text is parsed only to pick singular or plural: "1" gives "1 ticket",
            // "3" gives "3 tickets". Non-numeric text throws NumberFormatException.
            Integer n = Integer.valueOf(orderSummary
                    .getTrans_intTicketsQuantity());
            if (n > 1) {
                ticketQuantity.setText(orderSummary
                        .getTrans_intTicketsQuantity() + " tickets");
            } else {
                ticketQuantity.setText(orderSummary
                        .getTrans_intTicketsQuantity() + " ticket");
            }

            SessionTrans temp = arlSessionTrans.get(index);

            // Append the seats of every other session to the first session's seats
            String strSeatInfo = temp.getTrans_strSeatInfo();
            // Every session whose id matches the first one, case-insensitively, is skipped,
            // including the first itself, and seat strings are joined with no separator. For
            // example, first "F1,F2" plus another session "G5" shows "F1,F2G5".
            for (SessionTrans session : arlSessionTrans) {
                if (!session.getSession_lngSessionId().equalsIgnoreCase(
                        temp.getSession_lngSessionId()))
                    strSeatInfo += session.getTrans_strSeatInfo();
            }

            txvSeatInfo.setText(strSeatInfo);
            // Amount strings are parsed as floats and formatted with the rs_int resource in the US
            // locale, so the decimal separator does not depend on the device locale.
            txvTotalAmount.setText(String.format(Locale.US, getActivity()
                    .getString(R.string.rs_int), Float.valueOf(orderSummary.getTrans_mnyTotal())));

            // Clearing first keeps rows from piling up when the cached bookingInfo is rendered
            // again on a later info click.
            subContainer.removeAllViews();

            // Row order is subtotal, internet handling fee, delivery fee (only when non-zero, so
            // "0.00" adds no row), inventory items, additional charges, then discount.
            addSubHeader("Subtotal", orderSummary.getTrans_mnyTicketsTotal());

            addSubHeader("Internet handling fees",
                    orderSummary.getTrans_mnyTicketsBookingFee());
            if (Float.valueOf(orderSummary.getTrans_mnyTicketsDeliveryFee()) != 0.0)
                addSubHeader("Delivery fees",
                        orderSummary.getTrans_mnyTicketsDeliveryFee());

            if (bookingInfo.getArlInventory().size() > 0) {
                arlInventory = bookingInfo.getArlInventory();

                for (InventoryTrans inventory : arlInventory) {
                    // Only the item whose first index is the last position draws the bottom bar.
                    // With three items, only the third row shows it.
                    if (arlInventory.indexOf(inventory) == arlInventory.size() - 1) {
                        addInventoryHeader(
                                inventory.getItem_strDescription(),
                                inventory.getTransI_intQuantity() + "x",
                                inventory.getTransI_mnyTotal(), true);
                        continue;
                    }

                    addInventoryHeader(
                            inventory.getItem_strDescription(),
                            inventory.getTransI_intQuantity() + "x",
                            inventory.getTransI_mnyTotal(), false);
                }
            }

            if (bookingInfo.getArlAddCharges().size() > 0) {
                arlAddCharges = bookingInfo.getArlAddCharges();

                for (AddCharges addCharge : arlAddCharges) {
                    // replaceAll takes a regex, so "Rs." matches "Rs" followed by any one
                    // character. "Rs. 50" becomes " 50" and "Rs 50" becomes "50", and trim then
                    // leaves a number Float.valueOf can parse.
                    addSubHeader(
                            addCharge.getAdditionalCharge_strDescription(),
                            addCharge.getAdditionalCharge_mnyAmount().replaceAll("Rs.", "").trim());
                }
            }

            // A discount row appears only for a non-zero discount. Its label falls back to
            // "Discount " when the text is blank, and the amount is preformatted with a leading
            // minus.
            if (Float.valueOf(orderSummary.getTrans_mnyDiscount()) != 0.0) {
                addDiscountHeader(orderSummary.getTrans_strDiscountText().trim().length() == 0? "Discount ":orderSummary.getTrans_strDiscountText().trim()  , "-" +
                		String.format(
                        Locale.US,
                        getActivity().getString(R.string.rs_int),
                        Float.valueOf(orderSummary.getTrans_mnyDiscount())));
            }
        } else {
            showErrorView(getResources().getString(R.string.error_message));
        }
    }

    /**
     * Adds one label and amount row to subContainer. The amount must be numeric text, because
     * Float.valueOf throws NumberFormatException otherwise.
     */
    public void addSubHeader(String headerName, String amount) {

        RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
                R.layout.row_payment_headers, null);
        TextView txvHeaderName = (TextView) subHeader
                .findViewById(R.id.subHeaderName);
        TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
        txvHeaderName.setText(headerName);
        txvAmount.setText(String.format(Locale.US, getActivity().getString(
                R.string.rs_int), Float.valueOf(amount)));

        subContainer.addView(subHeader);
    }

    /**
     * Like addSubHeader, plus a quantity column. showBookingInfo passes true for enableBottomBar
     * only on the last inventory row.
     */
    public void addInventoryHeader(String headerName, String strQty,
                                   String amount, boolean enableBottomBar) {

        RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
                R.layout.row_inventory_headers, null);
        TextView txvHeaderName = (TextView) subHeader
                .findViewById(R.id.subHeaderName);
        TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
        TextView txvQty = (TextView) subHeader.findViewById(R.id.subHeaderQty);
        ImageView imgBottomBar = (ImageView) subHeader
                .findViewById(R.id.imgBottomBar);
        txvHeaderName.setText(headerName);
        txvAmount.setText(String.format(Locale.US, getActivity().getString(
                R.string.rs_int), Float.valueOf(amount)));
        txvQty.setText(strQty);
        imgBottomBar.setVisibility(enableBottomBar ? View.VISIBLE : View.GONE);

        subContainer.addView(subHeader);
    }

    /**
     * Unlike addSubHeader, the amount is shown exactly as given, so the caller formats it,
     * including the minus sign.
     */
    public void addDiscountHeader(String headerName, String amount) {

        RelativeLayout subHeader = (RelativeLayout) inflater.inflate(
                R.layout.row_payment_headers, null);
        TextView txvHeaderName = (TextView) subHeader
                .findViewById(R.id.subHeaderName);
        TextView txvAmount = (TextView) subHeader.findViewById(R.id.txvAmount);
        txvHeaderName.setText(headerName);
        txvAmount.setText(amount);
        subContainer.addView(subHeader);
    }

    /**
     * Hides the spinner and details and shows the message; the reload button retries from this
     * state.
     */
    private void showErrorView(String strMessage) {
        infoProgressBar.setVisibility(View.GONE);
        orderLinearLayout.setVisibility(LinearLayout.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorMessageView.setText(strMessage);

    }

    /**
     * Reads the in-page flipper's screen position even when it then refuses; a refusal only clears
     * isClicked. When it proceeds it adds an overlay window, builds a copy of the ticket there,
     * snapshots the user panel as a backdrop, and animates the copy to the screen centre.
     */
    private void getTicketOut(final View view) {

        viewFlipperOriginalPosition = new int[2];

        view.getLocationOnScreen(viewFlipperOriginalPosition);
        Logger.i(
                "get ticket out",
                viewFlipperOriginalPosition[0] + "Y="
                        + viewFlipperOriginalPosition[1] + "width="
                        + getResources().getDisplayMetrics().widthPixels);
        if (!isAnimationRunning) {
            isAnimationRunning = true;
            oldAnimatedValue = 0.0f;
            isPlayedOnce = false;
            WindowManager.LayoutParams params;
            windowManager = (WindowManager) getActivity().getSystemService(
                    Context.WINDOW_SERVICE);
            // Full-screen, non-focusable, translucent application window, so the activity stays
            // visible behind the parts of the overlay that are not drawn.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            windowManagerView = getActivity().getLayoutInflater().inflate(
                    R.layout.ticket_window_single, null);

            viewFlipperCloned = (ViewFlipper) windowManagerView
                    .findViewById(R.id.viewFliper);

            // Moves the stored y up by 25 dp before placing the copy. At density 3.0 that is 75
            // px, so a flipper at screen y 600 starts at 525.
            viewFlipperOriginalPosition[1] = viewFlipperOriginalPosition[1]
                    - (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 25, getActivity()
                            .getResources().getDisplayMetrics());

            viewFlipperCloned.setX(viewFlipperOriginalPosition[0]);
            viewFlipperCloned.setY(viewFlipperOriginalPosition[1]);
            // The copy keeps the in-page width but is 70% of the display height; for a 1920 px
            // tall display that is 1344 px.
            viewFlipperCloned.getLayoutParams().width = viewAnimator.getWidth();

            Display display = getActivity().getWindowManager()
                    .getDefaultDisplay();

            Point size = new Point();

            display.getSize(size);
            int screenHeight = size.y;
            int surfaceViewHeight = (int) ((double) screenHeight * 0.7);

            viewFlipperCloned.getLayoutParams().height = surfaceViewHeight;

            topImageCloned = (ImageView) windowManagerView
                    .findViewById(R.id.topImage);
            closeImageCloned = (ImageView) windowManagerView
                    .findViewById(R.id.closeButton);

            blurredImage = (ImageView) windowManagerView
                    .findViewById(R.id.blurredImage);
            // Close tap: clears the activity's ticket-pressed flag, flies the copy back and
            // re-enables ticket taps.
            closeImageCloned.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        ((MainTabActivity) getActivity()).isTicketLayoutPressed = false;
                    } catch (Exception ex) {

                    }
                    putInTicket(viewFlipperCloned, blurredImage,
                            closeImageCloned);
                    isClicked = false;
                }
            });

            // Must run before populateTicketValues: it points the widget fields at the overlay
            // copy so the copy is filled with this ticket's data.
            initUi(windowManagerView);
            populateTicketValues();
            windowManager.addView(windowManagerView, params);

            // Capturing view and setting image to the top imageview
            YouFragment.userOptionLayout.invalidate();
            // Renders the user option layout through its drawing cache and shows that bitmap in
            // the overlay's top image.
            View v = YouFragment.userOptionLayout;
            v.setDrawingCacheEnabled(true);

            Bitmap b = v.getDrawingCache();

            topImageCloned.setImageBitmap(b);
            // Vertical path: original y, then original y minus the flipper height plus a dimension
            // offset, then the screen-centred y. For example, start 525, height 900 and a zero
            // offset give -375, and on a 1920 px screen it ends at 960 - 450 = 510.
            moveTicketUpValue = viewFlipperOriginalPosition[1]
                    - viewAnimator.getHeight();
            moveTicketUpValue += getResources().getDimension(R.dimen.ticket_move_up_value_addition_value);
            ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(
                    viewFlipperCloned, "y", viewFlipperOriginalPosition[1],
                    moveTicketUpValue,getResources().getDisplayMetrics().heightPixels/2
                    -viewAnimator.getHeight()/2);
            moveYAnimator.setDuration(800);

            final ObjectAnimator fadeInBlurredImageAnimator = ObjectAnimator
                    .ofFloat(blurredImage, "alpha", 0f, 1f);

            final ObjectAnimator fadeInCloseImageAnimator = ObjectAnimator
                    .ofFloat(closeImageCloned, "alpha", 0f, 1f);

            moveYAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(
                                final ValueAnimator animation) {
                            float animatedValue = (float) animation
                                    .getAnimatedValue();
                            Logger.i("window manager view", " animated value"
                                    + animatedValue + "old value"
                                    + oldAnimatedValue);
                            // Fires once, when y is negative and has started to increase, meaning
                            // the copy has passed its highest point and begins falling back. For
                            // example, old -380 and new -370 trigger it. The copy is then raised
                            // above its siblings and the backdrop and close button fade in over
                            // 100 ms.
                            if (!isPlayedOnce && oldAnimatedValue < 0
                                    && animatedValue < 0
                                    && oldAnimatedValue < animatedValue
                                    && oldAnimatedValue != 0) {
                                viewFlipperCloned.bringToFront();
                                viewFlipperCloned.requestLayout();
                                AnimatorSet set1 = new AnimatorSet();
                                set1.setInterpolator(new LinearInterpolator());
                                set1.setDuration(100);
                                set1.play(fadeInBlurredImageAnimator)
                                        .with(fadeInCloseImageAnimator);
                                set1.start();
                                isPlayedOnce = true;
                            }
                            oldAnimatedValue = animatedValue;
                        }
                    });
            // Over the same 800 ms the copy tilts on the X axis (0 to 20 to 0 degrees), squeezes
            // horizontally (1 to 0.85 to 1) and slides to the horizontal centre.
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(
                    viewFlipperCloned, "rotationX", 0f, 20f, 0f);
            rotateAnimator.setDuration(800);

            ObjectAnimator moveXAnimator = ObjectAnimator
                    .ofFloat(viewFlipperCloned, "x",
                            viewFlipperOriginalPosition[0],getResources().getDisplayMetrics().widthPixels/2
                            -viewAnimator.getWidth()/2);
            moveXAnimator.setDuration(800);

            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(
                    viewFlipperCloned, "scaleX", 1.0f, 0.85f, 1.0f);

            scaleAnimator.setDuration(800);

            AnimatorSet set = new AnimatorSet();
            // The interpolator is applied to each child animation, so every part of the path first
            // pulls back and then overshoots its end before settling.
            set.setInterpolator(new AnticipateOvershootInterpolator(0.68f));
            set.setStartDelay(20);
            set.play(moveYAnimator).with(rotateAnimator).with(moveXAnimator)
                    .with(scaleAnimator);
            set.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                // Clears the running guard. If y never went negative and rising, for example when
                // the lift value stays positive, the fade-in runs here at the end instead.
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimationRunning = false;
                    if (!isPlayedOnce) {
                        viewFlipperCloned.bringToFront();
                        viewFlipperCloned.requestLayout();
                        AnimatorSet set1 = new AnimatorSet();
                        set1.setInterpolator(new LinearInterpolator());
                        set1.setDuration(100);
                        set1.play(fadeInBlurredImageAnimator).with(
                                fadeInCloseImageAnimator);
                        set1.start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });

            // After 60 ms the in-page flipper is made invisible, once the copy covers it. The
            // Timer runs on its own thread, so the change is posted to the UI thread, and cancel
            // ends the timer after this single run.
            final Timer hideViewFlipper = new Timer();
            hideViewFlipper.schedule(new TimerTask() {
                @Override
                public void run() {
                    hideViewFlipper.cancel();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            viewAnimator.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }, 60);
            set.start();

        } else {
            isClicked = false;
        }
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap sized from its layout params and lays the view out
     * to that size first. The params must hold positive pixel sizes, because createBitmap rejects
     * MATCH_PARENT or WRAP_CONTENT values.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width,
                v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    /**
     * Reverses getTicketOut: y goes from the current position through moveTicketUpValue back to
     * the stored original y. The backdrop and close button fade out over 400 ms while the copy
     * tilts, squeezes and slides back for 800 ms.
     */
    private void putInTicket(final View view, final ImageView blurredImage,
                             final ImageView closeImage) {
        if (!isAnimationRunning) {
            isAnimationRunning = true;
            isPlayedOnce = false;
            float getYPosition = view.getY();
            ObjectAnimator moveOutAnimator = ObjectAnimator.ofFloat(view, "y",
                    getYPosition, moveTicketUpValue,
                    viewFlipperOriginalPosition[1]);
            moveOutAnimator.setDuration(800);

            ObjectAnimator fadeOutBlurredImageAnimator = ObjectAnimator.ofFloat(
                    blurredImage,"alpha",1f,0f);
            fadeOutBlurredImageAnimator.setDuration(400);

            ObjectAnimator fadeoutCloseImageAnimator = ObjectAnimator.ofFloat(
                    closeImage, "alpha",1f,0f);
            fadeoutCloseImageAnimator.setDuration(400);

            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view,
                    "rotationX", 0, 20, 0);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.setDuration(800);

            ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(
                    viewFlipperCloned, "x", view.getX(),
                    viewFlipperOriginalPosition[0]);
            moveXAnimator.setDuration(800);

            ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(
                    viewFlipperCloned, "scaleX", 1.0f, 0.85f, 1.0f);
            scaleAnimator.setDuration(800);
            moveOutAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(
                                final ValueAnimator animation) {
                            float animatedValue = (float) animation
                                    .getAnimatedValue();

                            Logger.i("animated value", animatedValue
                                    + "move ticket up =" + oldAnimatedValue);
                            // oldAnimatedValue is not reset here, so it starts from the last y of
                            // the outgoing animation. When the copy is above the screen top and
                            // descending, the snapshot image is raised over it once, so the copy
                            // falls behind it.
                            if (!isPlayedOnce && oldAnimatedValue < 0
                                    && animatedValue < 0
                                    && oldAnimatedValue < animatedValue
                                    && oldAnimatedValue != 0) {
                                Logger.i("animated value", "view brought to front");
                                topImageCloned.bringToFront();
                                topImageCloned.requestLayout();
                                isPlayedOnce = true;
                            }
                            oldAnimatedValue = animatedValue;
                        }
                    });

            final AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new AnticipateOvershootInterpolator(0.68f));
            set.play(moveOutAnimator).with(fadeOutBlurredImageAnimator).with(fadeoutCloseImageAnimator).with(rotateAnimator)
                    .with(moveXAnimator).with(scaleAnimator);
            // The listener is added after start, but it is still in place when the 800 ms set ends
            // and calls it.
            set.start();
            set.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    viewAnimator.setVisibility(View.VISIBLE);
                                    final Timer removeMangerView = new Timer();
                                    removeMangerView.schedule(
                                            new TimerTask() {
                                                @Override
                                                public void run() {
                                                    removeMangerView.cancel();
                                                    getActivity()
                                                            .runOnUiThread(
                                                                    new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                windowManager
                                                                                        .removeView(windowManagerView);
                                                                            } catch (IllegalArgumentException e) {
                                                                            } catch (Exception e) {

                                                                            }
                                                                        }
                                                                    });
                                                    isAnimationRunning = false;
                                                }
                                            }, 10);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
    }

    /**
     * Debounce for ticket taps by logged-in users. The close button, the collapse animation's end,
     * the show-panel branch and a refused getTicketOut clear it.
     */
    boolean isClicked;
}
