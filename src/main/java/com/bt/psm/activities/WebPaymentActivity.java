package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bt.psm.R;
import com.bt.psm.datamodels.BookingInfo;
import com.bt.psm.datamodels.BookingInfoTrans;
import com.bt.psm.datamodels.PayOption;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.util.Locale;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class WebPaymentActivity extends BMSBaseActivity implements OnClickListener {

	private BMSActionBar actionBar;

	/**
	 * Holds the app dialog currently shown, so its own button listeners can dismiss it and onStop
	 * can close it; each new dialog overwrites this reference.
	 */
	private Dialog alert;

	/**
	 * Dialog for JavaScript alert and confirm prompts from the payment page; it is kept apart from
	 * alert, so onStop does not dismiss it.
	 */
	private Dialog jsAlert;

	private WebView webView;

	/**
	 * Read from the BOOKINGINFO extra. Its first session order and first summary entry supply the
	 * venue code and order id for every backend call, so both lists must be non-empty.
	 */
	private BookingInfo bookingInfo;

	/**
	 * Read from the PAYOPTION extra; its pay type becomes strPaymentString in the posted form, and
	 * its pay code goes into analytics labels.
	 */
	private PayOption payOption;
	
	/**
	 * Parsed from the booking-details response; it stays null if that call fails or parsing
	 * throws, and is passed to AllDoneActivity either way.
	 */
	private BookingInfoTrans bookingTransInfo;

	private View loadingView;

	/**
	 * Retry hook for the error view; it reruns the check with isRetry false, so a positive answer
	 * reloads the payment page rather than opening the order summary.
	 */
	private View.OnClickListener reloadListener;

	/**
	 * Set from the first summary's order id when the web view is set up, then overwritten by
	 * transaction_id from a successful result URL; used to build the booking-details URL.
	 */
	private String lngTransId;

	/**
	 * From the EVENTTYPE extra; it colours the action bar and is forwarded to the next screen.
	 */
	private String eventType;

	/**
	 * Set before the details request starts, so a second successful result URL cannot start
	 * another fetch.
	 */
	private boolean isBookingCalled;
	
	private boolean isBookingDone;
	
	/**
	 * Created in onCreate, though several methods below build their own BMSPreferences instances
	 * instead.
	 */
	BMSPreferences preferences;
	
	private GoogleAnalytics mGaInstance;
	/**
	 * Stays null if creation in onCreate threw; the result handlers recreate it from mGaInstance
	 * when they find it null.
	 */
	private Tracker mGaTracker;
	
	/**
	 * Sends screen-view hits with custom dimensions for GPS use, sub-region code and the first
	 * session's event code, then tags the screen as Payment. Any exception, for example from a
	 * null tracker or an empty order list, is swallowed so analytics cannot stop the activity from
	 * starting.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());
			// Dimension 3 is sent only when the selected region has a non-empty sub-region code.
			if(new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());
			// First sessionOrder with selected codes
			if(bookingInfo.getArlSessionOrder().get(0) != null)
				mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(4, bookingInfo.getArlSessionOrder().get(0).getEvent_strCode()).build());
			mGaTracker.setScreenName("Payment");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	/**
	 * Stops any page load still in flight before teardown; the catch covers a webView that was
	 * never assigned.
	 */
	@Override
	protected void onDestroy() {
		try {
			webView.stopLoading();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Reads the booking, pay option and event type extras, wires up the action bar and web view,
	 * then starts the validity check that eventually loads the payment page. Any failure during
	 * this setup, such as a missing extra, falls back to the generic error view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser_layout);
		Logger.i("in", "WebPaymentActivity");
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			// If tracker creation throws, mGaTracker stays null.
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {
		}
		populateViews();
		try {

			preferences = new BMSPreferences(this);
			bookingInfo = (BookingInfo) getIntent().getSerializableExtra(
					"BOOKINGINFO");
			payOption = (PayOption) getIntent().getSerializableExtra(
					"PAYOPTION");
			actionBar = (BMSActionBar) findViewById(R.id.actionBar);
			reloadListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkTransactionValidity(false);
				}
			};
			loadingView = (View) findViewById(R.id.loadingView);
			actionBar.setActionBarTitle("Processing payment...");
			actionBar.setDisplayHomeAsUpEnabled();
			// Home/up goes through onBackPressed, so it also asks for confirmation before
			// cancelling.
			actionBar.setOnHomeClicklistener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					WebPaymentActivity.this.onBackPressed();
				}
			});
			eventType = getIntent().getStringExtra("EVENTTYPE");
			if (eventType != null)
				actionBar.setActionBarColor(eventType);
			webView = (WebView) findViewById(R.id.web_view);
			webView.requestFocus(View.FOCUS_DOWN);
			// Gives the web view focus on press or release so text fields in the page can take
			// keyboard input; returning false still lets the WebView handle the touch itself.
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});
			// Kept hidden here; setupWebView shows it again once the check succeeds.
			loadingView.setVisibility(View.GONE);
			checkTransactionValidity(false);
		} catch (Exception e) {
			e.printStackTrace();
			loadingView.setVisibility(View.GONE);
			showError(StaticValues.ErrorType.OTHER_ERROR, null, null, webView);
		}
	}

	/**
	 * Asks the backend whether the pending order can still be paid. isRetry decides what a
	 * positive answer does: false (first load or reload) posts the payment form into the web view,
	 * while true (after a failed payment) restarts the flow at OrderSummaryActivity. A negative
	 * answer shows an expiry alert that leads back to the pay options.
	 */
	private void checkTransactionValidity(final boolean isRetry) {
		errorView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		// Positional array of thirteen entries: the first session order's venue code, the first
		// summary's order id, the action name, then ten empty strings.
		String[] params = new String[] {
				bookingInfo.getArlSessionOrder().get(0).getVenue_strCode(),
				bookingInfo.getArlSummary().get(0).getOrder_lngId(),
				"CONTINUETRANS", "", "", "", "", "", "", "", "", "", "" };
		LoadDoTrans continueTransaction = new LoadDoTrans(this,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {

						try {
							JSONObject head_object = jsonObject	.getJSONObject("BookMyShow");
							// blnSuccess is compared as the string "true" or "false"; any other
							// value, including a JSON boolean, matches neither branch and nothing
							// further happens.
							if (head_object.get("blnSuccess").equals("true")) {
								// goto order summary page or webview page
								if (isRetry) {
									Intent orderSummary = new Intent(
											WebPaymentActivity.this,
											OrderSummaryActivity.class);
									orderSummary.putExtra("ISNATIVEFLOW", false);
									orderSummary.putExtra("ISFROMOFFERS", bookingInfo.isOfferApplied());
									orderSummary.putExtra("TRANSACTIONID", bookingInfo.getArlSummary().get(0).getOrder_lngId());
									orderSummary.putExtra("EVENTTYPE", eventType);
									// The pay option is forwarded only when an offer is applied
									// and the option is a QP option or its pay code is "dc" (in
									// any case).
									if(bookingInfo.isOfferApplied() && (payOption.isQPOption() || payOption.getPayCode().equalsIgnoreCase("dc"))){
										orderSummary.putExtra("PAYOPTION", payOption);
									}
									orderSummary.putExtra("BOOKINGINFO", bookingInfo);
									startActivity(orderSummary);
								} else {
									setupWebView();
								}
							} else if (head_object.get("blnSuccess").equals(
									"false")) {
								alert  = Utils.showAlertWithListener(WebPaymentActivity.this ,"Your transaction is expired.", "Oops!", new  View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alert.dismiss();
										Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
									} 
								});
							}
						} catch (Exception e) {
							// Any exception while reading the response or starting the next screen
							// shows the network error, with reloadListener as the retry action.
							loadingView.setVisibility(View.GONE);
							showError(StaticValues.ErrorType.NETWORK_ERROR, getResources().getString(R.string.error_message), reloadListener, webView);
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						loadingView.setVisibility(View.GONE);
						showError(StaticValues.ErrorType.NETWORK_ERROR, ex.getMessage(), reloadListener, webView);
					}

					@Override
					public void onCancel() {
					}
				}, true, "Rechecking availability...",
				R.layout.trans_loading_dialog_view);
		continueTransaction.execute(params);
	}

	/**
	 * While the activity is not finishing and a booking is loaded, back asks for confirmation and,
	 * on yes, cancels the transaction; otherwise it falls back to default back handling.
	 */
	@Override
	public void onBackPressed() {
		if (!isFinishing() && bookingInfo != null) {
			alert = Utils.showAlertDialogWithButtons(this, "Do you really want to cancel the payment?",
					getResources().getString(R.string.bookmyshow), new OnClickListener() {

						@Override
						public void onClick(View v) {
							alert.dismiss();
							cancelTrans();
						}
					});
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Logs the cancel and stops the page. It fires a CANCELTRANS request with no listener, so its
	 * result is ignored, and routes to the pay options right away without waiting for it.
	 */
	private void cancelTrans() {
		try {
			mGaTracker.send(new HitBuilders.EventBuilder()
		      .setCategory("WebPayment")
		      .setAction("ActionItemClick")
		      .setLabel("CancelTrans")
		      .build());
		} catch (Exception e) {}
		try {
			webView.stopLoading();
		} catch (Exception e) {
		}
		// Same thirteen-entry layout as the continue call, with "webuser" in the fourth slot
		// followed by nine empty strings.
		String[] params = new String[] {
				bookingInfo.getArlSessionOrder().get(0).getVenue_strCode(),
				bookingInfo.getArlSummary().get(0).getOrder_lngId(),
				"CANCELTRANS", "webuser", "", "", "", "", "", "", "", "", "" };
		LoadDoTrans cancelTrans = new LoadDoTrans(this, null, false);
		cancelTrans.execute(params);
		Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
	}

	/**
	 * Configures the web view with caching off and history cleared, installs JavaScript dialog
	 * handling and PaymentWebViewClient, then POSTs a key=value form string to the payment
	 * gateway. It runs only after a positive validity check, and sets lngTransId here from the
	 * first summary entry.
	 */
	@SuppressWarnings("deprecation")
	private void setupWebView() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.VISIBLE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// Caching is disabled and the existing cache is cleared, so each payment attempt loads the
		// gateway pages afresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		webView.clearHistory();
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setLoadWithOverviewMode(false);
		// Maps page alerts and confirms to app dialogs. Returning true tells WebView the prompt is
		// handled, so the JsResult must be settled by a button, or cancelled at once if the
		// activity is finishing, or the page would stay waiting.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				if (!isFinishing()) {
					jsAlert = Utils.showAlertWithListener(WebPaymentActivity.this, message, getResources().getString(R.string.app_name), new  View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (jsAlert != null && jsAlert.isShowing())
								jsAlert.dismiss();
							result.confirm();
						}
					});
				} else {
					result.cancel();
				}
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				if (!isFinishing()) {
					jsAlert = Utils.showConfirmAlertDialog(WebPaymentActivity.this, message, getResources()
							.getString(R.string.app_name), new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (jsAlert != null && jsAlert.isShowing())
										jsAlert.dismiss();
									result.confirm();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (jsAlert != null && jsAlert.isShowing())
										jsAlert.dismiss();
									result.cancel();
								}
							}, "Ok", "Cancel");
				} else {
					result.cancel();
				}
				return true;
			}
		});

		PaymentWebViewClient webClient = new PaymentWebViewClient(this);

		webView.setWebViewClient(webClient);
		String strAppCode = "ANDPSS";
		lngTransId = bookingInfo.getArlSummary().get(0).getOrder_lngId();
		String strBookingAlert = bookingInfo.getBookingAlert();
		String strTransData;
		// With a non-blank payback number stored, membership fields are appended; for example,
		// trans data "X" with number 123 becomes "X|MEMBERTYPE=IMINT|MEMBERNO=123|".
		if(new BMSPreferences(this).getPaybackNumber().trim().length() > 0){
			strTransData = bookingInfo.getTransData()+"|MEMBERTYPE=IMINT|MEMBERNO="+new BMSPreferences(this).getPaybackNumber()+"|";
		} else {
			strTransData = bookingInfo.getTransData();
		}
		String strEventType = bookingInfo.getArlSummary().get(0).getEvent_strType();
		String strPaymentString = payOption.getPayType();
		// Form fields in order: strAppCode, lngTransId, strBookingAlert, strPaymentString,
		// strTransData, an empty TD and strEventType, with each value inserted exactly as held.
		String params = "strAppCode=" + strAppCode + "&lngTransId=" + lngTransId
				+ "&strBookingAlert=" + strBookingAlert + 
				"&strPaymentString=" + strPaymentString
				+ "&strTransData=" + strTransData + "&TD=&strEventType="
				+ strEventType;

		Logger.w("params", params);
		webView.postUrl(Urls.toServer("https://services.in.ticketapp.example/payserv/doPGPost.aspx"),
				EncodingUtils.getBytes(params, "BASE64"));
	}

	class PaymentWebViewClient extends WebViewClient{
		private Dialog dialog;
		Dialog alert;
		PaymentWebViewClient(Activity activity){
			 dialog = new Dialog(activity, R.style.Theme_CustomPanel);
			dialog.setContentView(R.layout.loading_dialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.w("shouldOverrideUrlLoading", url);
			if (url.startsWith("http://")
					|| url.startsWith("https://")
					|| url.startsWith("bmsindiaapp://")) {
				view.loadUrl(url);
			} else if (url.equalsIgnoreCase("http://in.ticketapp.example/m5/") ||
					url.equalsIgnoreCase("https://in.ticketapp.example/m5/")) {
				view.stopLoading();
				Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
			} else if(url.equalsIgnoreCase("http://in.ticketapp.example") ||
					url.equalsIgnoreCase("http://in.ticketapp.example/") ||
					url.equalsIgnoreCase("https://in.ticketapp.example/") ||
					url.equalsIgnoreCase("http://www.ticketapp.example/")){
				view.stopLoading();
				Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
			} else {
				try {
					// If no app can handle the URL, the exception is only printed and the user
					// stays on the current page.
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.w("onPageStarted", url);
			try {
				if(url.toLowerCase(Locale.US).startsWith("bmsindiaapp://") && !isBookingDone){
					isBookingDone = true;
					webView.stopLoading();
					webView.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					errorView.setVisibility(View.GONE);
					Uri uri = Uri.parse(url);
					String type = uri.getQueryParameter("type");
					String booking_id = uri.getQueryParameter("booking_id");
					String transaction_id = uri.getQueryParameter("transaction_id");
					String success = uri.getQueryParameter("success");
					String message = uri.getQueryParameter("message");
					String exception_no = uri.getQueryParameter("intException");
					// intException becomes 0 when it is missing or not numeric, and 0 never
					// qualifies for a retry.
					int error_no = 0;
					try {
						error_no = Integer.parseInt(exception_no);
					} catch (Exception e) {
					}
					// A missing type parameter throws here, landing in the outer catch, which only
					// hides the loading view.
					if(type.equalsIgnoreCase("PAYMENT")){
						// The result is acted on only when its transaction id matches the order
						// being paid; a mismatch shows a generic alert and returns to the pay
						// options.
						if(transaction_id.equalsIgnoreCase(bookingInfo.getArlSummary().get(0).getOrder_lngId())){
							if(success.equalsIgnoreCase("Y")){
								// booking is done now forward to all done page
								try {
									if(mGaTracker == null) {
										mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
									}
									mGaTracker.send(new HitBuilders.EventBuilder()
								      .setCategory("WebPayment")
								      .setAction("Info")
								      .setLabel("PaymentSuccess - " + payOption.getPayCode())
								      .build());
								} catch (Exception e) {
								}
								// Writes the gateway's ids back into the booking, so the details
								// request and AllDoneActivity use them.
								bookingInfo.getArlSummary().get(0).setOrder_lngId(transaction_id);
								bookingInfo.getArlSummary().get(0).setBooking_strId(booking_id);
								lngTransId = transaction_id;
								if(!isBookingCalled){
									getBookingTransInfo();
								}
							} else {
								//retry or just show the error
								try {
									if(mGaTracker == null) {
										mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
									}
									mGaTracker.send(new HitBuilders.EventBuilder()
								      .setCategory("WebPayment")
								      .setAction("Info")
								      .setLabel("PaymentFailed - " + bookingInfo.getArlSummary().get(0).getOrder_lngId()
								    		  + " - " + payOption.getPayCode())
								      .build());
								} catch (Exception e) {
								}
								// A retry is offered only when the order's retry flag is "Y", the
								// retries so far are below the order's counter (3 if it won't
								// parse), and the code lies in -27009..-27001. Example: counter
								// "2", retryCounter 1 and code -27003 give the retry dialog and
								// retryCounter 2; a repeat failure then fails 2 < 2 and gets only
								// the cancel alert.
								if(bookingInfo != null && bookingInfo.getArlSummary().size() > 0 && bookingInfo.getArlSummary().get(0) != null
										&& bookingInfo.getArlSummary().get(0).getOrder_strCanRetryPayment().equalsIgnoreCase("Y")){
									int retryCounter = 3;
									try {
										retryCounter = Integer.parseInt(bookingInfo.getArlSummary().get(0).getOrder_strRetryPaymentCounter());
									} catch (Exception e) {
									}
									if(bookingInfo.retryCounter < retryCounter && error_no >= -27009 && error_no <= -27001 && error_no != 0){
										// The count lives on bookingInfo, which the retry path
										// passes on to OrderSummaryActivity, so it carries into
										// the next attempt.
										bookingInfo.retryCounter ++;
										// show the message with the retry and cancel options
										alert = Utils.showConfirmAlertDialog(WebPaymentActivity.this,
												message.trim().length() == 0 ? "The payment did not go through." : message, "Sorry!",
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															if(mGaTracker == null) {
																mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
															}
															mGaTracker.send(new HitBuilders.EventBuilder()
														      .setCategory("WebPayment")
														      .setAction("Info")
														      .setLabel("PaymentRetry - Clicked" + payOption.getPayCode())
														      .build());
														} catch (Exception e) {
														}
														alert.dismiss();
														// Rechecks with isRetry true, which on success
														// restarts at OrderSummaryActivity instead of
														// reloading this page.
														checkTransactionValidity(true);
													}
												},
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														mGaTracker.send(new HitBuilders.EventBuilder()
														      .setCategory("WebPayment")
														      .setAction("Info")
														      .setLabel("PaymentCancel - Clicked" + payOption.getPayCode())
														      .build());
														alert.dismiss();
														cancelTrans();
													}
												}, "Retry", "Cancel");
									} else {
										// With no retry available, OK leads to cancelTrans, which
										// cancels on the backend and goes back to the pay options.
										alert = Utils.showAlertWithListener(WebPaymentActivity.this,
												message.trim().length() == 0 ? "The payment did not go through." : message,
														"Sorry!", new OnClickListener() {
															@Override
															public void onClick(View v) {
																alert.dismiss();
																cancelTrans();
															} 
														});
									}
								} else {
									alert = Utils.showAlertWithListener(WebPaymentActivity.this ,
											message.trim().length() == 0 ? "The payment did not go through." : message,
													"Sorry!", new OnClickListener() {
														@Override
														public void onClick(View v) {
															alert.dismiss();
															cancelTrans();
														} 
													});
								}
							}
							// Returning here skips the home-URL checks below for a matching
							// PAYMENT result; mismatched and non-PAYMENT results fall through to
							// them.
							return;
						} else {
							webView.setVisibility(View.GONE);
							alert  = Utils.showAlert(WebPaymentActivity.this , "Something's not right here. Please try again after a while. We appreciate your patience.", 
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												alert.dismiss();
												try {
													if(mGaTracker == null) {
														mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
													}
													mGaTracker.send(new HitBuilders.EventBuilder()
												      .setCategory("WebPayment")
												      .setAction("Info")
												      .setLabel("PaymentSuccess - " + payOption.getPayCode())
												      .build());
												} catch (Exception e) {
												}
												Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
						}
					} else {
						// Any type other than PAYMENT is logged with the type, order id and pay
						// code, then handled like a mismatch.
						webView.setVisibility(View.GONE);
						try {
							if(mGaTracker == null) {
								mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
							}
							mGaTracker.send(new HitBuilders.EventBuilder()
						      .setCategory("WebPayment")
						      .setAction("Info")
						      .setLabel("InvalidUrlScheme - " + type + " - " 
						    		  + bookingInfo.getArlSummary().get(0).getOrder_lngId() + " - " + payOption.getPayCode())
						      .build());
						} catch (Exception e) {
						}
						alert  = Utils.showAlert(WebPaymentActivity.this , "Something's not right here. Please try again after a while. We appreciate your patience.", 
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										alert.dismiss();
										Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
									}
								});
					}
				}
				// Reached for every URL that is not a handled result. The m5 home page and
				// site-root URLs stop loading and send the user back to the pay options; all
				// others proceed normally.
				if (url.toLowerCase(Locale.US).contains("/m5/home.aspx")
						|| url.equalsIgnoreCase("http://in.ticketapp.example/m5/") ||
						url.equalsIgnoreCase("https://in.ticketapp.example/m5/")) {
					view.stopLoading();
					Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
				} else if(url.equalsIgnoreCase("http://in.ticketapp.example") ||
						url.equalsIgnoreCase("http://in.ticketapp.example/") ||
						url.equalsIgnoreCase("https://in.ticketapp.example/") ||
						url.equalsIgnoreCase("http://www.ticketapp.example/")){
					view.stopLoading();
					Utils.urlSchemeintentForPayOptions(WebPaymentActivity.this);
				} else {
					super.onPageStarted(view, url, favicon);
				}
			} catch (Exception e) {
				loadingView.setVisibility(View.GONE);
			}
		}
		/**
		 * Result-scheme pages keep the view hidden; any other finished page shows the web view and
		 * hides the spinner.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.w("onPageFinished", url);
			if(url.toLowerCase(Locale.US).startsWith("bmsindiaapp://")){
				loadingView.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
			} else {
				webView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Logger.w("onReceivedError", failingUrl);
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			if(!failingUrl.toLowerCase(Locale.US).startsWith("bmsindiaapp://")){
				alert = Utils.showConfirmAlertDialog(WebPaymentActivity.this, "Something is not right here."
						+"\nPlease check your network settings or try again later.",
						getResources().getString(R.string.app_name),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
								view.reload();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alert.dismiss();
								cancelTrans();
							}
						}, "Retry", "Cancel");
			}
		}
		
		/**
		 * Every certificate error cancels the request instead of proceeding; the error is only
		 * logged.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Logger.w("onReceivedSslError", error.toString());
			handler.cancel();
		}
	};

	/**
	 * Fetches booking details for the paid transaction under a non-cancelable loading dialog, then
	 * always opens AllDoneActivity. On success it passes the parsed details, pay option and event
	 * type; on network failure it passes the booking and whatever bookingTransInfo holds. A parse
	 * failure is swallowed, and the finally block still moves on.
	 */
	private void getBookingTransInfo() {
		isBookingCalled = true;
		final String params = Urls.getBookingDetailsUrl(lngTransId, bookingInfo
				.getArlSummary().get(0).getBooking_strId());
		Logger.i("bookinginfo_url", "url:" + params);
		try {
			loadingDialog = new Dialog(this, R.style.Theme_CustomPanel);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LoadDataRequest getBookingInfo = new LoadDataRequest(this, params,
				new TransListener() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						try {
							JSONObject head_object = jsonObject.getJSONObject("BookMyShow");

							String headJson = head_object.toString();
							Logger.i("response", "jsonobject:"+ headJson);

							Gson gson = new Gson();
							// Gson maps the head object's fields onto BookingInfoTrans; if
							// anything throws, bookingTransInfo keeps its previous value.
							bookingTransInfo = gson.fromJson(headJson,BookingInfoTrans.class);
						} catch (Exception e) {
						} finally {
							try {
								loadingDialog.dismiss();
							} catch (Exception e) {
							}
							Utils.showToast(WebPaymentActivity.this, "Congratulations!!! Your payment is successful.", true);
							Intent intent = new Intent(WebPaymentActivity.this, AllDoneActivity.class);
							intent.putExtra("BOOKINGINFO", bookingInfo);
							intent.putExtra("PAYOPTION", payOption);
							intent.putExtra("EVENTTYPE", eventType);
							intent.putExtra("BOOKINGTRANSINFO", bookingTransInfo);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}

					@Override
					public void onFailure(NetworkException ex) {
						try {
							loadingDialog.dismiss();
						} catch (Exception e) {
						}
						Utils.showToast(WebPaymentActivity.this, "Congratulations!!! Your payment is successful.", true);
						Intent intent = new Intent(WebPaymentActivity.this, AllDoneActivity.class);
						intent.putExtra("BOOKINGINFO", bookingInfo);
						intent.putExtra("BOOKINGTRANSINFO", bookingTransInfo);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}

					@Override
					public void onCancel() {
					}
				}, true);
		getBookingInfo.execute();
	}	

	/**
	 * Dismisses and clears the app alert when the activity stops; the JavaScript dialog and the
	 * loading dialog are left as they are.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			if(alert != null){
				alert.dismiss();
				alert = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A click on the view with id reload reruns the first-load validity check, so a positive
	 * answer reloads the payment page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			checkTransactionValidity(false);
			break;
		default:
			break;
		}
	}
}
