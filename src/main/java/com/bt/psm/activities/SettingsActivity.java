/*
 * Builds the settings screen. Terms and privacy links open BrowserActivity, and other rows start a
 * dialer, a feedback email, the store page or a share sheet; a label shows the app version.
 * onCreate creates the analytics tracker and wires the notification switch and links, then calls
 * createView for the action bar and the other rows. When a login is recorded, the action bar's
 * Logout item routes to this activity's onClick. That handler confirms, closes any Facebook
 * session, sends a sign-out request, clears preferences and stored tickets, and leaves the screen.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.psm.R;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.ankri.views.Switch;

import java.util.ArrayList;

public class SettingsActivity extends BMSBaseActivity implements
		View.OnClickListener {
	private TextView termsTv;
	private TextView policyTv;
	private ImageView grey_ticket_iv;
	private Switch recv_notif_switch;

	private BMSActionBar actionBar;
	private BMSPreferences preferences;
	private Context context;
	private RelativeLayout writeReview;
	private RelativeLayout spreadWord;
	private ArrayList<String> list = new ArrayList<String>();
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	public void onStart() {
		super.onStart();
		// Sends the same three custom dimensions as RewardsActivity: logged-in and GPS flags as
		// "1" or "0", plus the sub-region code only when it is non-empty. Then it records the
		// "Settings" screen view; any exception is swallowed.
		try {
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									1,
									((new BMSPreferences(this).isLoggedIn()) ? "1"
											: "0")).build());
			mGaTracker
					.send(new HitBuilders.AppViewBuilder()
							.setCustomDimension(
									2,
									((new BMSPreferences(this).isGpsLocation()) ? "1"
											: "0")).build());
			if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode()
					.length() != 0)
				mGaTracker
						.send(new HitBuilders.AppViewBuilder()
								.setCustomDimension(
										3,
										new BMSPreferences(this)
												.getSelectedRegion()
												.getSubRegionCode()).build());
			mGaTracker.setScreenName("Settings");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	/**
	 * Returns this activity so that code inside anonymous listeners, such as the action bar's home
	 * click, can reach it without a qualified this.
	 */
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The enter transition is set before super.onCreate; the matching exit pair is applied in
		// onBackPressed.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_settings);
		try {
			mGaInstance = GoogleAnalytics.getInstance(this);
			mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
		} catch (Exception e) {

		}
		preferences = new BMSPreferences(getActivity());

		context = getActivity();

		list.add("one");
		grey_ticket_iv = (ImageView) findViewById(R.id.gray_ticket_iv);

		// The ticket image is forced to 36 by 125 dp, converted to pixels for the current screen;
		// at a density of 2.0 that is 72 by 250 pixels.
		ViewGroup.LayoutParams params = grey_ticket_iv.getLayoutParams();

		// apply it on the image height
		params.height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 36, getResources()
						.getDisplayMetrics());
		params.width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 125, getResources()
						.getDisplayMetrics());

		grey_ticket_iv.setLayoutParams(params);

		recv_notif_switch = (Switch) findViewById(R.id.push_notification_switch);
		// The switch starts from the stored opt-in, and each toggle writes straight back to
		// preferences. Its container is set to GONE in createView, so the switch is not shown.
		recv_notif_switch.setChecked(preferences.optedNotifications());
		recv_notif_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						preferences.setoptedNotifications(isChecked);
					}
				});

		termsTv = (TextView) findViewById(R.id.txTerms);

		termsTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try 
				{
	            	// The analytics send has its own try, so a failure there still lets the
	            	// browser open.
	            	mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("LoginOptions")
							.setAction("OptionsClick").setLabel("Terms").build());
				} catch (Exception e) {
				}
				// BrowserActivity receives its title and address through the TITLE and URL extras,
				// both read from string resources.
				Intent browserIntent = new Intent(SettingsActivity.this,
						BrowserActivity.class);
				browserIntent.putExtra("TITLE", getString(R.string.terms_of_service));
				browserIntent.putExtra("URL", getString(R.string.terms_url));
				startActivity(browserIntent);

			}
		});

		policyTv = (TextView) findViewById(R.id.txPrivacy);

		policyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent browserPrivacyIntent = new Intent(SettingsActivity.this,
						BrowserActivity.class);
				browserPrivacyIntent.putExtra("TITLE", getString(R.string.privacy_policy));
				browserPrivacyIntent.putExtra("URL", getString(R.string.privacy_policy_url));
				startActivity(browserPrivacyIntent);

			}
		});

		// Must run after setContentView, because createView looks up views in this layout.
		createView();
	}

	// Add view contents
	public void createView() {

		actionBar = (BMSActionBar) findViewById(R.id.actionBar);

		actionBar.setVisibility(View.VISIBLE);
		actionBar.setActionBarTitle(getString(R.string.setting));
		actionBar.setActionMenuVisible(false);
		actionBar.setDisplayHomeAsUpEnabled();
		actionBar.setOnHomeClicklistener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		RelativeLayout callLayout = (RelativeLayout) findViewById(R.id.call_layout);
		RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.email_layout);
		writeReview = (RelativeLayout) findViewById(R.id.write_a_review_layout);
		spreadWord = (RelativeLayout) findViewById(R.id.spread_the_word_layout);
		RelativeLayout notification_container = (RelativeLayout) findViewById(R.id.push_notification_layout);
		notification_container.setVisibility(View.GONE);
		TextView versionNoTv = (TextView) findViewById(R.id.version_tv);
		String version = Utils.getVersionName(context);
		// A null or empty version name hides the label with INVISIBLE, which keeps its layout
		// space, instead of showing a bare "v".
		if (version != null && version.length() > 0) {
			versionNoTv.setText("v" + version);
		} else {
			versionNoTv.setVisibility(View.INVISIBLE);
		}

		callLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
            	try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Settings").setAction("Click")
							.setLabel("Call us").build());
                } catch (Exception e) 
				{
				}   
            	
				// ACTION_DIAL only opens the dialer with the number filled in. If starting it
				// throws, the user gets an alert instead of a crash.
				String number = "tel:02200000000";
				try {
					Intent callIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(number));
					startActivity(callIntent);
				} catch (Exception e) {
					Utils.showAlert(SettingsActivity.this, "You don't have provision to call from this device.", "Oops!");
					e.printStackTrace();
				}

			}
		});

		emailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
            	try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Settings").setAction("Click")
							.setLabel("Email us").build());
                } catch (Exception e) 
				{
				}   
            	
				// The subject packs the OS release, device brand and model, network type and app
				// version code into one bracketed string. The chooser lets the user pick any app
				// that accepts the send.
				String strVersionCode = Utils.getVersionCode(context);
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				// Set the email address and subject.
				emailIntent.setType("text/html");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "support@feedback.example" });
				emailIntent
						.putExtra(Intent.EXTRA_SUBJECT, "Sample Cinemas-"
								+ "Android-Feedback-[Android-"
								+ Build.VERSION.RELEASE + "," + Build.BRAND
								+ " - " + Build.MODEL + ","
								+ Utils.getNetworkType(context) + ", Version :"
								+ strVersionCode + "]");
				startActivity(Intent.createChooser(emailIntent,
						"Send Feedback..."));
			}
		});

		writeReview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
            	try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Settings").setAction("Click")
							.setLabel("Write a review").build());
                } catch (Exception e) 
				{
				}   
            	
				// The store app link is tried first; if no activity handles it, the web store page
				// is opened instead. Other exceptions are only logged.
				try {
					startActivity((new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.bt.psm"))));
				} catch (ActivityNotFoundException anfe) {
					startActivity((new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.bt.psm"))));
				} catch (Exception e) {
					Logger.e("Settings Activity", "" + e.getMessage());
				}

			}

		});

		spreadWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
            	try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("Settings").setAction("Click")
							.setLabel("Spread a word").build());
                } catch (Exception e) 
				{
				}   
            	
				// Shares a plain-text message with a store link through any app that accepts
				// ACTION_SEND. If no app is found or another error occurs, it is only logged.
				try {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Sample Cinemas (India)");
					sendIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"You should check out Sample Cinemas's latest app update!"
											+ "\n"
											+ "\n"
											+ "http://play.google.com/store/apps/details?id=com.bt.psm");
					sendIntent.setType("text/plain");
					startActivity(sendIntent);
				} catch (ActivityNotFoundException anfe) {
					Logger.e("SettingsActivity", "not found");
				} catch (Exception e) {
					Logger.e("Settings Activity",
							"Spread word click" + e.getMessage());
				}

			}

		});

		// Only in this case does the activity register itself as the action item listener, so
		// onClick(View) below is reached only from the Logout item.
		if (preferences.is_f_connect_login() || preferences.isLoggedIn()) {
			actionBar.setActionItemText("Logout");
			actionBar.setOnActionItemClicklistener(this);
		}

	}

	/**
	 * Holds the confirmation dialog so that the confirm button's listener, created before the
	 * dialog is returned, can dismiss it.
	 */
	Dialog dialog = null;

	@Override
	public void onClick(View v) 
	{
		// Shows a confirmation; the code in the inner listener runs only when its Logout button is
		// pressed.
		dialog = Utils.showAlertDialogWithButtons(context, "Are you sure you want to logout?",
				"Logout", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
		            	try {
		            		mGaTracker.send(new HitBuilders.EventBuilder()
		            		.setCategory("Settings").setAction("Click")
		            		.setLabel("Logout").build());
		            	} catch (Exception e) 
		            	{
		            	}   
						
		            	// The Facebook session is closed and its token cleared only for
		            	// Facebook-connected logins. Errors are printed and the logout carries on.
		            	try {
			    			if (preferences.is_f_connect_login())
			    			{
		            			Session session = Session.getActiveSession();
		            			
		            				if (session != null && !session.isClosed()) {
		            					session.closeAndClearTokenInformation();
		            				}
			    			}
						} catch (Exception e) {
							e.printStackTrace();
						}
		            	
						if (dialog != null) {
							dialog.dismiss();
						}


						// Member ID, LSID and sequence are read here, before clearPrefereces below
						// wipes them, because the sign-out request needs them.
						String memberId = preferences.getMember_id();
						String lsid = preferences.getMember_lsid();
						String androidId = Utils.getAndroidId(context);
						String sequence = preferences.getMember_sequence();

						// Thirteen positional parameters for LoadDoTrans. The third is the SIGNOUT
						// command, followed by member ID, sequence, LSID and the device ID wrapped
						// as |UDID=...|; the remaining slots are empty.
						String[] params = {
								"",
								"0",
								"SIGNOUT",
								memberId,
								sequence,
								lsid,
								"|UDID=" + androidId + "|",
								"",
								"",
								"",
								"",
								"",
								"" };

						// Started with a null second argument and false; the code after execute
						// reads no result from it.
						LoadDoTrans transapi = new LoadDoTrans(context, null,
								false);
						transapi.execute(params);

						// Local state is wiped next: all preferences, then the tickets removed by
						// deleteTicketsDeviceWise. It then goes back through this activity's
						// onBackPressed and its slide-out transition.
						preferences.clearPrefereces();
						
						TicketTableAdapter tableAdapter = new TicketTableAdapter(context);
						tableAdapter.deleteTicketsDeviceWise();
						
						((Activity) context).onBackPressed();

					}
				});
	}

}
