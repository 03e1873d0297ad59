/*
 * Shows a logged-in member's saved quick-pay cards and net-banking accounts in a sticky-header
 * list, and lets the member add new ones or delete net-banking ones. On create,
 * loadMyPaymentOptions sends a LISTMYPAYMENTDETAILS transaction. parseResponse turns each saved
 * entry into a PayOption with a pipe-delimited parameter string, collects net-banking entries in
 * qpNetBankings, sorts paymentOptions by pay code and binds it to a QuikpayOptionAdapter. Every
 * parse then calls loadOtherPaymentOptions, which fetches general payment options, appends them to
 * paymentOptions and dismisses the loading dialog opened by the first request. Deletion sends
 * REMOVEMYPAYMENTDETAILS and re-parses the reply, and results from child screens replace the list
 * through onActivityResult.
 */
package com.bt.psm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.bt.psm.R;
import com.bt.psm.datamodels.MyPayment;
import com.bt.psm.datamodels.MyPaymentItem;
import com.bt.psm.datamodels.MyPaymentsResponse;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.datamodels.PaymentOptionResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.providers.QuikpayOptionAdapter;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.BMSButton;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QuikpayListActivity extends BMSBaseActivity implements View.OnClickListener {

    /**
     * Request codes checked in onActivityResult: 100 for card results and 101 for net-banking
     * results. Both are handled the same way.
     */
    private static int ADD_EDIT_CARD = 100, ADD_NETBANKING = 101;
    private StickyListHeadersListView quikpayListView;
    private BMSActionBar actionBar;
    /**
     * dialog holds the delete confirmation so that its own button listener can dismiss it;
     * optionDialog holds the card-or-net-banking chooser opened from onClick.
     */
    private Dialog dialog, optionDialog;
    private View errorView;
    private QuikpayOptionAdapter quikpayAdapter;
    private Context context;
    private RelativeLayout emptyView;
    private BMSPreferences preferences;
    private BMSButton addCardBt;
    private LoadDoTrans myPaymentsRequest;
    /**
     * paymentOptions is the list the adapter shows: saved options, plus general options appended
     * by loadOtherPaymentOptions. arlOtherPaymentOptions keeps the last fetched general options
     * for the add flows. qpNetBankings holds the saved net-banking subset, which is used to filter
     * banks.
     */
    private ArrayList<PayOption> paymentOptions, arlOtherPaymentOptions, qpNetBankings;
    private LoadDataRequest paymentOptionsRequest;
    /**
     * Passed to showError so the error view's retry action runs loadMyPaymentOptions again.
     */
    private View.OnClickListener reloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in animation, paired with the reverse animation in onBackPressed.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_quikpaylist);
        // Created before loadMyPaymentOptions because parseResponse clears it first thing.
        qpNetBankings = new ArrayList<>();
        context = this;
        // Must exist before loadMyPaymentOptions, which reads login state and member ids from it.
        preferences = new BMSPreferences(context);
        createView();
        // Sends no request when the member is not logged in, so the list stays visible and empty.
        loadMyPaymentOptions();
    }

    /**
     * Called on Backpressed
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Creating View
     */
    private void createView() {
        quikpayListView = (StickyListHeadersListView) findViewById(R.id.quikpay_list);
        actionBar = (BMSActionBar) findViewById(R.id.actionBar);
        actionBar.setDisplayHomeAsUpEnabled();
        actionBar.setActionBarTitle(getString(R.string.quik_pay));
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        errorView = findViewById(R.id.errorLayout);
        actionBar.setOnHomeClicklistener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addCardBt = (BMSButton) findViewById(R.id.addnew_bt);
        addCardBt.setStyle("LOGIN");
        addCardBt.setOnClickListener(this);
        // paymentOptions is created here, so createView must run before any parse or adapter
        // creation.
        paymentOptions = new ArrayList<>();
        reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMyPaymentOptions();
            }
        };

    }

    /**
     * Asks for confirmation only when the option at position has pay code "NB"; any other code
     * does nothing. Position indexes paymentOptions, the same list object the adapter displays.
     */
    public void deleteNetBanking(final int position){
        PayOption paymentOption = paymentOptions.get(position);
        if(paymentOption.getPayCode().equalsIgnoreCase("NB")){
            dialog = Utils.showAlertDialogWithButtons(context,
                    "Are you sure you want to delete?",
                    getResources().getString(R.string.app_name),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The position is captured when the dialog is built, and
                            // deleteNetBankingOptionProcess reads paymentOptions at that index
                            // again when the button is pressed.
                            deleteNetBankingOptionProcess(position);
                            dialog.dismiss();

                        }
                    });
            dialog.show();
        }


    }

    public void deleteNetBankingOptionProcess(int position){
        PayOption paymentOption = paymentOptions.get(position);


        // Positional transaction parameters: the option's qpCardId names the entry to remove,
        // followed by the member id, lsid and sequence.
        String[] params = new String[]{"", "0", "REMOVEMYPAYMENTDETAILS", paymentOption.getQpCardId(), preferences.getMember_id(), preferences.getMember_lsid(),
                preferences.getMember_sequence(), "Y", "Y", "xml", "", "", ""};
        LoadDoTrans deleteQPPayment = new LoadDoTrans(this, new TransListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
                    // blnSuccess must be the string "true" or "false". Any other value, including
                    // a JSON boolean, falls through to the generic error alert.
                    if (head_object.get("blnSuccess").equals("true")) {
                        Utils.showToast(context, "Your net banking option has been deleted successfully!", true);
                        // The success reply is fed to parseResponse, which rebuilds the list from
                        // it in the same way as a listing reply.
                        parseResponse(jsonObject);
                    }  else if(head_object.get("blnSuccess").equals("false")){
                        Utils.showAlert(context, head_object.getString("strException"), "Oops!");
                    } else {
                        Utils.showAlert(context, getResources().getString(R.string.error_message), "Oops!");
                    }
                } catch (Exception ex) {
                    Utils.showAlert(context, getResources().getString(R.string.error_message), "Oops!");
                }
            }

            @Override
            public void onFailure(NetworkException ex) {
                Utils.showAlert(context, ex.getMessage(), "Oops!");
            }

            @Override
            public void onCancel() {

            }
        }, true, "Deleting your card...",R.layout.trans_loading_dialog_view);
        deleteQPPayment.execute(params);
    }


    /**
     * Clears the error state and, for a logged-in member, creates and shows a non-cancelable
     * loading dialog only if none exists yet, then sends the listing transaction. The dialog is
     * not dismissed here; the callbacks of loadOtherPaymentOptions dismiss it after parsing or
     * failure.
     */
    private void loadMyPaymentOptions() {
        quikpayListView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (preferences.isLoggedIn()) {
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.Theme_CustomPanel);
                loadingDialog.setContentView(R.layout.loading_dialog);
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }

            try {
                myPaymentsRequest = new LoadDoTrans(this, new TransListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        parseResponse(jsonObject);
                    }

                    @Override
                    public void onFailure(NetworkException ex) {
                        // Even on network failure the general options are fetched, and that
                        // request's callbacks dismiss the loading dialog.
                        loadOtherPaymentOptions();
                        showError(StaticValues.ErrorType.DATA_ERROR,
                                getResources().getString(R.string.error_message), reloadListener, quikpayListView);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel skips loadOtherPaymentOptions, so the dialog has to be dismissed
                        // here.
                        loadingDialog.dismiss();
                    }
                }, false, "Loading your payments...",R.layout.trans_loading_dialog_view);
            } catch (Exception ex) {
                showError(StaticValues.ErrorType.DATA_ERROR,
                        getResources().getString(R.string.error_message), reloadListener, quikpayListView);
            }
            // Listing parameters carry the member id and lsid but no card id, unlike the delete
            // call.
            String[] params = new String[]{"", "0", "LISTMYPAYMENTDETAILS", preferences.getMember_id(),
                    preferences.getMember_lsid(), "Y", "xml", "1", "", "", "", "", ""};
            myPaymentsRequest.execute(params);
        }
    }

    /**
     * Rebuilds the screen from a listing or deletion reply. Only the first MyPaymentItem is read,
     * and its status must equal "True" ignoring case. Saved type "CD" becomes a card option with
     * type code 1, "NB" becomes net banking with type code 2 and is also added to qpNetBankings,
     * and other types are skipped. loadOtherPaymentOptions runs once on every path, from the try
     * or from the catch.
     */
    private void parseResponse(JSONObject jsonObject) {
        try {
            // Cleared so that re-parsing after a delete does not keep stale net-banking entries.
            qpNetBankings.clear();
            JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
            String responseString = head_object.toString();
            if (head_object.get("blnSuccess").equals("true")) {
                Gson gson = new Gson();
                MyPaymentsResponse myPaymentsResponse = gson.fromJson(responseString, MyPaymentsResponse.class);
                // An empty list makes get(0) throw. The catch below then shows the data error and
                // still fetches the general options.
                MyPaymentItem item = myPaymentsResponse.getMyPayments().get(0);
                if (item != null && item.getStatus().equalsIgnoreCase("True")) {
                    ArrayList<MyPayment> arlMyPayments = item.getArrMyPayments();
                    if (arlMyPayments.size() == 0)
                    {

                        Logger.i("qp", "pay opt 0");
                        showEmptyView();

                    } else {
                        quikpayListView.setVisibility(View.VISIBLE);
                        PayOption payOption;
                        // paymentOptions is cleared only on this branch; the empty-list and
                        // failure branches leave its earlier contents in place.
                        paymentOptions.clear();
                        for (MyPayment payment : arlMyPayments) {
                            payOption = null;
                            if (payment.getType().equalsIgnoreCase("CD")) {
                                String strPayType;
                                // Maps the card network to a TYPE/CARDTYPE prefix. AMEX gets
                                // TYPE=AMEX, RUPAY gets TYPE=PAYUCARD, and MAESTRO gets
                                // CARDTYPE=MAESTRO. VISA, MASTERCARD and unknown codes share the
                                // same default credit prefix.
                                if (payment.getPayTypeCode().equalsIgnoreCase("AMEX")) {
                                    strPayType = "|TYPE=AMEX|CARDTYPE=ICICIDEBIT|";
                                } else if (payment.getPayTypeCode().equalsIgnoreCase("VISA")) {
                                    strPayType = "|TYPE=CREDIT|CARDTYPE=ICICIDEBIT|";
                                } else if (payment.getPayTypeCode().equalsIgnoreCase("MAESTRO")) {
                                    strPayType = "|TYPE=CREDIT|CARDTYPE=MAESTRO|";
                                } else if (payment.getPayTypeCode().equalsIgnoreCase("MASTERCARD")) {
                                    strPayType = "|TYPE=CREDIT|CARDTYPE=ICICIDEBIT|";
                                }else if (payment.getPayTypeCode().equalsIgnoreCase("RUPAY")) {
                                    strPayType = "|TYPE=PAYUCARD|CARDTYPE=ICICIDEBIT|";
                                } else {
                                    strPayType = "|TYPE=CREDIT|CARDTYPE=ICICIDEBIT|";
                                }
                                // The parameter string is the prefix followed by pipe-terminated
                                // fields. For example, card id 42, member id 7, lsid "a" and
                                // sequence 3 give prefix +
                                // "MPAY=Y|MPID=42|MEMBERID=7|LSID=a|MEMBERSEQ=3|".
                                payOption = new PayOption(payment.getType(), payment.getDescription(),
                                        "", null, payment.getDescription(),
                                        strPayType + "MPAY=Y|MPID=" + payment.getCardId() + "|MEMBERID=" + preferences.getMember_id() + "|LSID="
                                                + preferences.getMember_lsid() + "|MEMBERSEQ=" + preferences.getMember_sequence() + "|", "");


                                // The offer parameter holds the same fields without the type
                                // prefix and without the trailing pipe.
                                payOption.setQpOfferParam("MPAY=Y|MPID=" + payment.getCardId() + "|MEMBERID=" + preferences.getMember_id() + "|LSID="
                                        + preferences.getMember_lsid() + "|MEMBERSEQ=" + preferences.getMember_sequence());
                                payOption.setQpTypeCode(1);
                                payOption.setQpCreditExpiry(payment.getExpiry());
                                payOption.setQpCardId(payment.getCardId());
                                try{
                                    // Extracts the card number from the "cardno=...|" part of the additional details
                                    if(payment.getAdditionalDetails().trim().length()>0 && payment.getAdditionalDetails().toLowerCase(Locale.US).contains("cardno")) {
                                        // The whole string is lowercased so "CardNo=" also
                                        // matches, which lowercases the number too. For example,
                                        // "x|CardNo=41XX11|y" yields "41xx11". If "cardno" appears
                                        // without "=", index 1 throws and the catch stores "".
                                        String card_no = payment.getAdditionalDetails().toLowerCase(Locale.US).split("cardno=")[1].split("\\|")[0];
                                        payOption.setQpCreditCardNo(card_no);
                                    }
                                }catch (Exception error){
                                    payOption.setQpCreditCardNo("");
                                }
                            }else if (payment.getType().equalsIgnoreCase("NB")) {
                                // Net-banking options get an empty fifth argument where cards pass
                                // the description, and TYPE=NETBANKING with no card type.
                                payOption = new PayOption(payment.getType(), payment.getDescription(),
                                        "", null, "",
                                        "|TYPE=NETBANKING|MPAY=Y|MPID="+ payment.getCardId()+"|MEMBERID=" + preferences.getMember_id() + "|LSID="
                                                + preferences.getMember_lsid() + "|MEMBERSEQ=" + preferences.getMember_sequence() + "|", "");
                                payOption.setQpTypeCode(2);
                                payOption.setQpCardId(payment.getCardId());
                                // callAddNewInternetActivity uses this list to hide banks that are
                                // already saved.
                                qpNetBankings.add(payOption);
                            }

                            if(payOption!=null){
                                // For net banking, this code name is later compared with bank
                                // codes in callAddNewInternetActivity.
                                payOption.setQpTypeCodeName(payment.getPayTypeCode());
                                payOption.setQPOption(true);
                                paymentOptions.add(payOption);
                            }
                        }

                        // If every entry had a type other than CD or NB, nothing was added and the
                        // empty view is shown instead.
                        if (paymentOptions.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            quikpayListView.setVisibility(View.VISIBLE);
                            // The sort is by pay code ignoring case, so "CD" cards come before
                            // "NB" net banking. A new adapter is bound on each successful parse.
                            Collections.sort(paymentOptions, new SortByQuikpayType());
                            quikpayAdapter = new QuikpayOptionAdapter(context, R.layout.row_payment_option, paymentOptions, preferences.isLoggedIn());
                            quikpayListView.setAdapter(quikpayAdapter);

                        } else {
                            Logger.i("qp", "at_else");
                            showEmptyView();

                        }

                    }


                } else {

                    Logger.i("qp", "item null ");
                    showEmptyView();
                }
            }else if(head_object.get("blnSuccess").equals("false")){
                showEmptyView();
            }
            // Reached after every non-throwing outcome, including a blnSuccess that is neither
            // "true" nor "false", where nothing else changes on screen.
            loadOtherPaymentOptions();
        } catch (Exception jex) {
            loadOtherPaymentOptions();
            showError(StaticValues.ErrorType.DATA_ERROR,
                    getResources().getString(R.string.error_message), reloadListener, quikpayListView);
        }
        // The Add action item is set only when options exist, and this activity is registered as
        // its click listener.
        if (paymentOptions.size() > 0) {
            actionBar.setActionItemText(getString(R.string.add));
            actionBar.setOnActionItemClicklistener(this);
        }
    }

    /**
     * Shows empty view if quikpay options are not available
     */
    private void showEmptyView() {
        // The adapter is created lazily so notifyDataSetChanged has a target even before any
        // successful parse.
        if (quikpayAdapter == null) {
            quikpayAdapter = new QuikpayOptionAdapter(context, R.layout.row_payment_option, paymentOptions, preferences.isLoggedIn());
            quikpayListView.setAdapter(quikpayAdapter);
        }
        quikpayAdapter.notifyDataSetChanged();
        quikpayListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches general payment options, keeps them in arlOtherPaymentOptions for the add flows and
     * appends them to paymentOptions without notifying the adapter. Every callback and the outer
     * catch dismiss the loading dialog if it exists.
     */
    private void loadOtherPaymentOptions() {
        try {
            Logger.i("inside_other", "other_option");
            paymentOptionsRequest = new LoadDataRequest(this,
                    Urls.getPaymentOptionsUrl(), new TransListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    try {
                        JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
                        String responseString = head_object.toString();
                        Logger.i("otherPayment", "resp:" + responseString);
                        Gson gson = new Gson();
                        PaymentOptionResponse response = gson.fromJson(responseString, PaymentOptionResponse.class);
                        arlOtherPaymentOptions = response.getPaymentOptions();
                        // An empty result adds nothing. The dialog was already dismissed above,
                        // and a null list throws into the catch below.
                        if (arlOtherPaymentOptions.size() <= 0) return;
                        paymentOptions.addAll(arlOtherPaymentOptions);
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ex) {
                            // dialog may already be gone
                        }
                        return;
                    } catch (JSONException jex) {
                        // malformed response, nothing to add
                    } catch (Exception ex) {
                        // unparsable response, nothing to add
                    }
                }

                @Override
                public void onFailure(NetworkException ex) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }, false, "Loading payment options...", R.layout.trans_loading_dialog_view, false);
            paymentOptionsRequest.execute();
        } catch (Exception ex) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The rightMenu and addnew_bt ids open the same chooser, whose two buttons lead to the
        // card flow or the net-banking flow.
        switch (v.getId()) {
            case R.id.rightMenu:
            case R.id.addnew_bt:

                    View.OnClickListener cardClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            callAddNewCardActivity();
                            // The chooser is dismissed after the helper returns.
                            optionDialog.dismiss();
                        }
                    };
                    View.OnClickListener internetBankingListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            callAddNewInternetActivity();
                            optionDialog.dismiss();
                        }
                    };
                    optionDialog = Utils.showAlertDialogWithOption(context, getResources()
                            .getString(R.string.choose_payment_option), cardClickListener, internetBankingListener);
                    break;

            default:
                break;
        }
    }

    /**
     * Finds the first general option with pay code "nb" and removes from its bank list each bank
     * whose code matches a saved net-banking option's qpTypeCodeName. The PayOption is the same
     * object held in arlOtherPaymentOptions and paymentOptions, so removals persist across calls.
     */
    private void callAddNewInternetActivity() {

        if (arlOtherPaymentOptions != null && arlOtherPaymentOptions.size() > 0) {
            PayOption payOption = null;
            for (PayOption item : arlOtherPaymentOptions) {
                if (item.getPayCode().equalsIgnoreCase("nb")) {
                    payOption = item;
                    break;
                }
            }
            if (payOption == null) return;

            // Drops banks that are already saved as quikpay net banking options
            for(PayOption pay : qpNetBankings)
            {
                // i is declared outside the loop so that after break it still holds the matching
                // index. For example, banks [A, B, C] and a saved code "b" give i = 1, and B is
                // removed. foundDuplicate guards the case where the loop ends with i equal to the
                // size.
                int i=0;
                boolean foundDuplicate = false;
                for(i=0;i<payOption.getArlBanks().size();i++)
                {
                    if(pay.getQpTypeCodeName().equalsIgnoreCase(payOption.getArlBanks().get(i).getCode()))
                    {
                        foundDuplicate = true;
                        break;
                    }
                }{
                    // At most one bank is removed per saved net-banking option.
                    if(foundDuplicate)
                    {
                        payOption.getArlBanks().remove(i);
                    }
                }
            }
        }
    }

    /**
     * Looks up the first general option with pay code "dc" and returns if none exists or no
     * general options were loaded; the method takes no other action.
     */
    private void callAddNewCardActivity() {
        if (arlOtherPaymentOptions != null && arlOtherPaymentOptions.size() > 0) {
            PayOption payOption = null;
            for (PayOption item : arlOtherPaymentOptions) {
                if (item.getPayCode().equalsIgnoreCase("dc")) {
                    payOption = item;
                    break;
                }
            }
            if (payOption == null) return;

        }
    }

    /**
     * Orders options by pay code, ignoring case, and logs the first code on each comparison. A
     * null pay code throws.
     */
    public class SortByQuikpayType implements Comparator<PayOption> {

        // Used for sorting in ascending order of
        // payCode name

        public int compare(PayOption option1, PayOption option2) {
            Logger.i("payCode","payCode:"+option1.getPayCode());
            return option1.getPayCode().compareToIgnoreCase(option2.getPayCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled identically, and only when the paymentOptions extra is
        // present.
        if (requestCode == ADD_EDIT_CARD && data != null) {
            if (data.getSerializableExtra(StaticValues.paymentOptions) != null) {
                updateQuikpayValues(data);
            }
        } else if (requestCode == ADD_NETBANKING && data != null) {
            if (data.getSerializableExtra(StaticValues.paymentOptions) != null) {
                updateQuikpayValues(data);
            }
        }
    }

    /**
     * Replaces the list with the options returned by a child screen. It rebuilds qpNetBankings
     * from the "NB" codes, sorts the returned list before copying it into paymentOptions, and
     * creates the adapter if needed. General options are not appended on this path.
     */
    private void updateQuikpayValues(Intent data) {
        ArrayList<PayOption> payOptions = (ArrayList<PayOption>) data.getSerializableExtra(StaticValues.paymentOptions);
        paymentOptions.clear();
        qpNetBankings.clear();
        for(PayOption pay: payOptions)
        {
            if(pay.getPayCode().equalsIgnoreCase("NB"))
            {
                qpNetBankings.add(pay);
            }
        }
        Logger.i("atUpdateQuikpayvalue",qpNetBankings.size()+"");
        Collections.sort(payOptions, new SortByQuikpayType());
        paymentOptions.addAll(payOptions);
        if (paymentOptions.size() > 0) {
            quikpayListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            // showEmptyView already notifies the adapter; the notify below runs again on both
            // branches.
            showEmptyView();
        }
        if (quikpayAdapter == null) {
            quikpayAdapter = new QuikpayOptionAdapter(context, R.layout.row_payment_option, paymentOptions, preferences.isLoggedIn());
            quikpayListView.setAdapter(quikpayAdapter);
        }
        quikpayAdapter.notifyDataSetChanged();
    }



}
