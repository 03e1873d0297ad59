/*
 * Runs the signed-in or signed-out "you" tab: a region selector, a user section that either opens
 * profile editing or starts Facebook sign-in, a pager of tickets stored on the device, and option
 * rows that open other activities. onCreate reads preferences and the saved region, onCreateView
 * binds the views and picks one of two action bars, and onActivityCreated sets the region label,
 * registers click listeners and loads tickets for the first time. onResume clears the click guard
 * and rebuilds the layout through checkLayoutVisibility and populateOnResume. Tickets always reach
 * the screen through fetchTicketsFromDatabase, which keeps only recent ones and writes their
 * counts to preferences; the refresh action first pulls history from the server into the database,
 * and Facebook sign-in saves the returned profile in preferences. The click guard isViewPressed,
 * the shared preferences and several static view and region fields tie these paths together.
 */
package com.bt.psm.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.bt.psm.R;
import com.bt.psm.activities.EditProfileActivity;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.activities.PurchaseHistoryActivity;
import com.bt.psm.activities.QuikpayListActivity;
import com.bt.psm.activities.RegionListActivity;
import com.bt.psm.activities.RewardsActivity;
import com.bt.psm.activities.SettingsActivity;
import com.bt.psm.database.TicketTableAdapter;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.Ticket;
import com.bt.psm.datamodels.TicketResponse;
import com.bt.psm.datamodels.User;
import com.bt.psm.datamodels.UserResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDataRequest;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Blur;
import com.bt.psm.utils.ConvolutionMatrix;
import com.bt.psm.utils.ImageUtils;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Urls;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.AppActionBar;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.RoundedImageView;
import com.bt.psm.widget.TicketFragmentAdapter;
import com.bt.psm.widget.TicketViewPager;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One onClick serves every registered row, the user section and the action bar item, switching on
 * the clicked view's id.
 */
@SuppressWarnings("unused")
public class YouFragment extends Fragment implements View.OnClickListener {
	private static final String BLURRED_IMG_PATH = "blurred_image.png";
	private BMSActionBar bmsActionBar;
	private AppActionBar appActionBar;
	private TextView locationName;
	private RelativeLayout location_layout;
	Region current_region;
	/**
	 * The region last applied by loadMenu or read from preferences; being public static, its value
	 * is shared by all instances and readable from other classes.
	 */
	public static Region current_sel_region;
	private Context context;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private BMSPreferences preferences;
	/**
	 * Cached profile picture: checkLayoutVisibility shows it when logged in and drops it when
	 * signed out.
	 */
	private Bitmap userImageBitmap = null;

	/**
	 * Static handles to the views of the most recent onCreateView, reachable through the class
	 * itself; each new view creation overwrites them.
	 */
	public static TicketViewPager ticketPager;
	public static ScrollView userOptionLayout;
	public static RelativeLayout userSection;
	private ImageView blurredImage;
	private RoundedImageView userProfileImage;
	private TextView userName;
	private RelativeLayout friendsLayout;
	private RelativeLayout purchaseHistoryLayout;
	private RelativeLayout favoriteVenuesLayout;
	private RelativeLayout rewardsLayout;
	private RelativeLayout quikpayLayout;
	private View separator;
	private boolean refreshProfilePic = false;
	/**
	 * The list the ticket pager shows. onPostExecute clears and refills this same instance, and
	 * checkLayoutVisibility reads its size to choose the empty state.
	 */
	private ArrayList<Ticket> tickets = new ArrayList<Ticket>();
	private TicketFragmentAdapter ticketAdapter;
	private boolean isFirstTime = true;
	private RelativeLayout userLowerLayout;
	/**
	 * Click guard: while true, onClick ignores every click. It is cleared in onResume, in each
	 * ticket-history callback and before the sign-in dialog opens, so a launched activity keeps it
	 * set until the user returns.
	 */
	private boolean isViewPressed = false;
	private LoadDataRequest ticketHistoryTask;
	private boolean isEditProfileCalled = false;
	private RelativeLayout noTicketsLayout;
	private LoadDoTrans transapi;
	private boolean isTranslateAnimationPlayable;
	private int transitionDuration = 200;

	@Override
	public void onStart() {
		super.onStart();
		// Sends three hits: custom dimension 2 is "1" or "0" for GPS location, dimension 3 is the
		// selected sub-region code when it is not empty, then a screen view named YouTab. Any
		// exception, including a null tracker left by onCreate, is swallowed so analytics cannot
		// stop the tab starting.
		try {
			mGaTracker.send(new HitBuilders.AppViewBuilder()
					.setCustomDimension(
							2,
							new BMSPreferences(getActivity()).isGpsLocation() ? "1"
									: "0").build());

			// A null selected region or sub-region code throws here, and the catch then skips the
			// screen-name hit as well.
			if (new BMSPreferences(getActivity()).getSelectedRegion()
					.getSubRegionCode().length() != 0) {
				mGaTracker.send(new HitBuilders.AppViewBuilder()
						.setCustomDimension(
								3,
								new BMSPreferences(getActivity())
										.getSelectedRegion().getSubRegionCode())
						.build());
			}
			mGaTracker.setScreenName("YouTab");
			mGaTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracker setup failing leaves mGaTracker null; every later send is wrapped in its own try
		// for that reason.
		try {
			mGaInstance = GoogleAnalytics.getInstance(getActivity());
			mGaTracker = mGaInstance.newTracker("UA-00000000-0");
			refreshProfilePic = true;
		} catch (Exception e) {
		}
		// Captured once here; logout, facebookLogin and the region picker intent use this context
		// rather than calling getActivity again.
		context = getActivity();

		preferences = new BMSPreferences(getActivity());
		// Seeds the shared region from preferences before any view exists, so other classes
		// reading current_sel_region see a value early.
		current_sel_region = preferences.getSelectedRegion();
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				&& (getResources().getDisplayMetrics().densityDpi > 160))
			isTranslateAnimationPlayable = true;
		else
			isTranslateAnimationPlayable = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isFirstTime = false;
	}

	/**
	 * Configures whichever action bar onCreateView picked, and only while this fragment is
	 * visible. The app bar shows the refresh item (rightMenu2) only for a logged-in member; the
	 * other bar always hides it. facebookLogin calls this after a successful sign-in so the
	 * refresh item appears.
	 */
	public void initActionBar() {
		if (bmsActionBar != null && isVisible()) {
			bmsActionBar.init(getActivity());
			bmsActionBar.setActionBarTitle("");
			bmsActionBar.setActionItemIcon(R.drawable.settings);
			bmsActionBar.setOnActionItemClicklistener(this);
			bmsActionBar.setSearchActionItemIconVisible(false);
			bmsActionBar.setDisplayHome();
			bmsActionBar.setRightMenu2Visibility(false);
		} else if (appActionBar != null && isVisible()) {
			appActionBar.init(getActivity());
			appActionBar.setActionBarTitle("");
			appActionBar.setActionItemIcon(R.drawable.settings);
			appActionBar.setOnActionItemClicklistener(this);
			appActionBar.setSearchActionItemIconVisible(false);
			appActionBar.setDisplayHome();
			appActionBar.setRightMenu2Visibility(preferences.isLoggedIn());
		}

	}

	@Override
	public void onResume() {
		// Repeats the initActionBar setup, then, when MainTabActivity.whichFragment is false, lets
		// the home tab's filter state override the icon. Everything is inside one try, so a
		// failure anywhere skips the rest but super.onResume still runs.
		try {
			if (bmsActionBar != null && isVisible()) {
				bmsActionBar.init(getActivity());
				bmsActionBar.setActionBarTitle("");
				bmsActionBar.setActionItemIcon(R.drawable.settings);
				bmsActionBar.setOnActionItemClicklistener(this);

				bmsActionBar.setSearchActionItemIconVisible(false);
				bmsActionBar.setDisplayHome();
				bmsActionBar.setRightMenu2Visibility(false);
				if (!MainTabActivity.whichFragment) {
					if (HomeTab_Fragment.mTabHost.getCurrentTab() == 0) {

						// The filter icon is on unless sortOption is 1 with no language filter:
						// sortOption 2 gives filter_on, sortOption 1 with isLanguageFilterOn false
						// gives filter_normal.
						if (HomeTab_Fragment.sortOption != 1) {
							bmsActionBar
									.setActionItemIcon(R.drawable.filter_on);
						} else {
							bmsActionBar
									.setActionItemIcon(R.drawable.filter_normal);
							if (HomeTab_Fragment.isLanguageFilterOn) {
								bmsActionBar
										.setActionItemIcon(R.drawable.filter_on);
							}
						}
					} else {
						// On any tab other than 0 the home action bar's menus and action item are
						// hidden instead.
						HomeTab_Fragment.bmsActionBar
								.setActionMenuVisible(false);
						HomeTab_Fragment.bmsActionBar
								.setRightMenuVisibility(false);
						HomeTab_Fragment.bmsActionBar
								.setActionItemIconVisible(false);
						HomeTab_Fragment.bmsActionBar
								.setRightMenu2Visibility(false);
					}
				}
			} else if (appActionBar != null && isVisible()) {
				appActionBar.init(getActivity());
				appActionBar.setActionBarTitle("");
				appActionBar.setActionItemIcon(R.drawable.settings);
				appActionBar.setOnActionItemClicklistener(this);

				appActionBar.setSearchActionItemIconVisible(false);
				appActionBar.setDisplayHome();
				appActionBar.setRightMenu2Visibility(preferences.isLoggedIn());
				if (!MainTabActivity.whichFragment) {
					if (HomeTab_Fragment.mTabHost.getCurrentTab() == 0) {

						if (HomeTab_Fragment.sortOption != 1) {
							appActionBar.setActionItemIcon(R.drawable.filter_on);
						} else {
							appActionBar
									.setActionItemIcon(R.drawable.filter_normal);
							if (HomeTab_Fragment.isLanguageFilterOn) {
								appActionBar
										.setActionItemIcon(R.drawable.filter_on);
							}
						}
					} else {
						HomeTab_Fragment.appActionBar
								.setActionMenuVisible(false);
						HomeTab_Fragment.appActionBar
								.setRightMenuVisibility(false);
						HomeTab_Fragment.appActionBar
								.setActionItemIconVisible(false);
					}
				}
			}

			// Clears the host's pressed flags and the local click guard so clicks work again after
			// returning from a launched activity.
			Logger.i("onResume", "insideOnresume:"
					+ (((MainTabActivity) getActivity()).isTicketLayoutPressed)
					+ "," + ((MainTabActivity) getActivity()).isUsertLayoutPressed);
			((MainTabActivity) getActivity()).isTicketLayoutPressed = false;
			((MainTabActivity) getActivity()).isUsertLayoutPressed = false;
			isViewPressed = false;
			preferences = new BMSPreferences(getActivity());
			// Resets visibility before checkLayoutVisibility recomputes it; the no-tickets panel
			// stays hidden unless the signed-out branch there shows it.
			userLowerLayout.setVisibility(View.VISIBLE);
			noTicketsLayout.setVisibility(View.INVISIBLE);

			// Order matters: checkLayoutVisibility sets up the user section from current
			// preferences, then populateOnResume reloads tickets for signed-out users, whose
			// onPostExecute may change the same views again.
			checkLayoutVisibility();
			populateOnResume();

			userOptionLayout.invalidate();

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	private void checkLayoutVisibility() {
		ImageUtils.getScreenWidth(getActivity());

		// Logged in: the header shows the member's first and last name joined by a space and
		// upper-cased with Locale.US, so "Member" and "Name" become "MEMBER NAME" regardless of
		// the device locale.
		if (preferences.isLoggedIn()) {

			userLowerLayout.setVisibility(View.VISIBLE);
			userSection.setVisibility(View.VISIBLE);
			userSection.setOnClickListener(this);
			location_layout.setOnClickListener(this);

			blurredImage.setVisibility(View.VISIBLE);

			userProfileImage.setBorderColor(Color.WHITE);
			userProfileImage.setBorderWidth(3);

			userName.setVisibility(View.VISIBLE);
			String name = preferences.getMember_name() + " "
					+ preferences.getMember_last_name();
			userName.setText(name.toUpperCase(Locale.US));

			// Reuses the bitmap cached in userImageBitmap; when none is cached, only the
			// refreshProfilePic flag is set.
			if (userImageBitmap != null) {
				userProfileImage.setImageBitmap(userImageBitmap);
			} else {
				refreshProfilePic = true;
			}

		} else {
			// Signed out: the cached picture is dropped so a later sign-in does not show it, and
			// the header text becomes the sign-in prompt.
			userImageBitmap = null;
			// Signed out, the user section is the sign-in control.
			userSection.setOnClickListener(this);
			blurredImage.setVisibility(View.GONE);

			userSection.setVisibility(View.VISIBLE);
			userName.setText("Sign in with Facebook");
			userLowerLayout.setVisibility(View.VISIBLE);
			// The no-tickets panel reflects the list from the last database load, which may be
			// stale until the reload in populateOnResume finishes.
			if (tickets.size() <= 0) {
				noTicketsLayout.setVisibility(View.VISIBLE);
			} else
				noTicketsLayout.setVisibility(View.INVISIBLE);

		}

	}

	private void processLogin(final int screenWidth) {
		if (preferences.is_f_connect_login()
				&& preferences.is_gp_connect_login()) {
			if ((preferences.getMember_fb_id() != null)
					&& (preferences.getMember_fb_id().length() > 0)) {
				Logger.i("seting_userimage ", "fb_id:"
						+ preferences.getMember_fb_id());
			}
			friendsLayout.setVisibility(View.VISIBLE);
			separator.setVisibility(View.VISIBLE);

		} else {
			friendsLayout.setVisibility(View.GONE);
			separator.setVisibility(View.GONE);
			userProfileImage.setImageResource(R.drawable.user_no_image);

			blurredImage.setImageResource(R.drawable.blurr_backgrnd);
		}

		userProfileImage.invalidate();
		if (tickets.size() <= 0)
			noTicketsLayout.setVisibility(View.GONE);

		else {
			noTicketsLayout.setVisibility(View.GONE);
		}

		if ((preferences.is_f_connect_login() && preferences
				.getMember_fb_id().length() > 0)
				|| (preferences.is_gp_connect_login() && preferences
						.is_gp_image_available() != null)) {

			RequestQueue queue = Volley.newRequestQueue(getActivity());
			final File blurredImage1 = new File(getActivity().getFilesDir()
					+ BLURRED_IMG_PATH);
			Response.Listener<Bitmap> myImageListener = new Response.Listener<Bitmap>() {

				@Override
				public void onResponse(final Bitmap bitmap) {
					userImageBitmap = bitmap;
					userProfileImage.setImageBitmap(bitmap);
					userProfileImage.invalidate();
					// Blur the profile picture off the UI thread and store it as the background image
					new Thread(new Runnable() {
						public void run() {

							try {
								if (bitmap != null) {
									Bitmap newImg = Blur.fastblur(bitmap,
											15);
									ImageUtils.storeImage(newImg,
											blurredImage1);
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													try {

														updateView(screenWidth);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			};

			ImageRequest imageRequest = null;
			if (preferences.is_f_connect_login()) {
				imageRequest = new ImageRequest(
						"https://graph.facebook.com//"
								+ preferences.getMember_fb_id()
								+ "/picture?type=large", myImageListener,
						0, 0, null, null);
			} else if (preferences.is_gp_connect_login()) {
				imageRequest = new ImageRequest(
						preferences.is_gp_image_available(),
						myImageListener, 0, 0, null, null);
			}
			queue.add(imageRequest);
		}
	}

	private void updateView(int screenWidth) {
		try {

			Bitmap bmpBlurred = BitmapFactory.decodeFile(getActivity()
					.getFilesDir() + BLURRED_IMG_PATH);
			bmpBlurred = Bitmap.createScaledBitmap(
					bmpBlurred,
					screenWidth,
					(int) (((float) bmpBlurred.getHeight() * (float) screenWidth) / (float) bmpBlurred
							.getWidth()), false);
			blurredImage.setImageBitmap(bmpBlurred);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("You Frgament again called createview");
		View youTab = null;
		try {
			Utils.copyDatabase(getActivity());
			youTab = inflater.inflate(R.layout.fragment_you, container, false);
			ticketPager = (TicketViewPager) youTab
					.findViewById(R.id.ticket_pager);

			locationName = (TextView) youTab.findViewById(R.id.locationName);
			noTicketsLayout = (RelativeLayout) youTab
					.findViewById(R.id.no_tickets);
			location_layout = (RelativeLayout) youTab
					.findViewById(R.id.location_layout);
			purchaseHistoryLayout = (RelativeLayout) youTab
					.findViewById(R.id.history_layout);
			quikpayLayout = (RelativeLayout) youTab
					.findViewById(R.id.quikpay_layout);
			userOptionLayout = (ScrollView) youTab
					.findViewById(R.id.user_option_layout);
			userSection = (RelativeLayout) youTab
					.findViewById(R.id.user_section);
			userProfileImage = (RoundedImageView) youTab
					.findViewById(R.id.userProfileImage);
			blurredImage = (ImageView) getActivity().findViewById(
					R.id.blurred_image);

			userName = (TextView) youTab.findViewById(R.id.user_name);
			userLowerLayout = (RelativeLayout) youTab
					.findViewById(R.id.user_option_lower);
			separator = (View) youTab.findViewById(R.id.separator2);
			if (Utils.hasLowerSdk()) {
				bmsActionBar = ((MainTabActivity) getActivity()).bmsActionBar;
				bmsActionBar.setDisplayHome();
			} else {
				appActionBar = ((MainTabActivity) getActivity()).appActionbar;
				appActionBar.setDisplayHome();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		location_layout.setOnClickListener(this);
		rewardsLayout = (RelativeLayout) youTab.findViewById(R.id.rewards_layout);
		rewardsLayout.setOnClickListener(this);

		return youTab;
	}

	/**
	 * Only signed-out users get a database reload here; logged-in users get their tickets from
	 * onActivityCreated or the refresh action. The new-ticket flag is cleared because this reload
	 * already picks up any added ticket.
	 */
	private void populateOnResume() {
		try {
			if (!preferences.isLoggedIn()) {
				if (StaticValues.isNewTicketAdded) {
					StaticValues.isNewTicketAdded = false;
				}
				fetchTicketsFromDatabase();
			}
			ticketPager.invalidate();
			userSection.invalidate();
			isFirstTime = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.w("Home", "onActivityResult");
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// RESULT_OK carries the chosen region as the serializable extra "region";
					// loadMenu then saves it and sets the label again. A missing extra throws
					// inside the try and nothing is saved.
					Region mRegion = (Region) data.getSerializableExtra("region");
					if (preferences.isGpsLocation()) {
						locationName.setText("Near Me");
					}
					else {
						locationName.setText(String.format(Locale.US, getString(R.string.home_your_region), mRegion.getSubRegionName()));
					}
					loadMenu(mRegion);
					Utils.logd("Load Menu", mRegion.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				try {
					// Cancelling with no region ever selected finishes the host activity and skips
					// the rest of this method.
					if (!preferences.isRegionSelected()) {
						this.getActivity().finish();
						return;
					}
					if ((current_region != null)
							&& (current_sel_region != null)
							&& (!current_region.getRegionCode()
									.equalsIgnoreCase(current_sel_region
											.getRegionCode()))
							&& (preferences != null)
							&& (preferences.isGpsLocation())) {
						preferences.isGPSLocation(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Stores the region both in the static field and in preferences, then labels it: "Near Me"
	 * under GPS location, otherwise the sub-region name formatted into home_your_region. A null
	 * region throws in the non-GPS branch.
	 */
	public void loadMenu(Region mRegion) {
		current_sel_region = mRegion;
		preferences.setSelectedRegion(mRegion);
		if (preferences.isGpsLocation()) {
			locationName.setText("Near Me");
		} else {
			locationName.setText(String.format(Locale.US, getString(R.string.home_your_region), mRegion.getSubRegionName()));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
			try {
				// The region step runs only while the fragment is attached and the activity is not
				// finishing.
				if ((!getActivity().isFinishing()) && isAdded()) {
					Logger.w("Home", "onActivityCreated");
					current_sel_region = preferences.getSelectedRegion();
					if (preferences.isGpsLocation()) {
						locationName.setText("Near Me");
					} else {
						locationName.setText(String.format(Locale.US, getString(R.string.home_your_region), current_sel_region.getSubRegionName()));
					}

					// Writes the region just read back to preferences through loadMenu, which also
					// sets the label.
					loadMenu(current_sel_region);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlike initActionBar, this setup does not check isVisible, so the settings item is
			// wired even before the tab is shown.
			if (bmsActionBar != null) {
				bmsActionBar.setActionBarTitle("");
				bmsActionBar.setActionItemIcon(R.drawable.settings);
				bmsActionBar.setOnActionItemClicklistener(this);
			} else if (appActionBar != null) {
				appActionBar.setActionBarTitle("");
				appActionBar.setActionItemIcon(R.drawable.settings);
				appActionBar.setOnActionItemClicklistener(this);
				appActionBar.setSearchActionItemIconVisible(false);
			}
			if (isAdded() && (!getActivity().isFinishing())) {
				purchaseHistoryLayout.setOnClickListener(this);
				quikpayLayout.setOnClickListener(this);
				location_layout.setOnClickListener(this);
				Logger.i("you", "implement click listener");

				// An adapter left from an earlier view is refreshed before the database reload
				// below replaces it.
				if (ticketAdapter != null) {
					ticketAdapter.notifyDataSetChanged();
				}
				fetchTicketsFromDatabase();

				ticketPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every stored ticket on a background thread, then on the UI thread refills tickets,
	 * recomputes the per-category and total counts in preferences, and switches between the pager
	 * and the empty state.
	 */
	private void fetchTicketsFromDatabase() {
		AsyncTask<Void, Void, ArrayList<Ticket>> ticketTask = new AsyncTask<Void, Void, ArrayList<Ticket>>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ArrayList<Ticket> doInBackground(Void... params) {
				TicketTableAdapter ticketDatabaseAdapter = new TicketTableAdapter(
						getActivity());
				ArrayList<Ticket> tickets = null;
				try {
					tickets = ticketDatabaseAdapter.fetchAllTickets();
				} catch (Exception e) {
					// A failed database read becomes an empty list, so onPostExecute shows the
					// empty state instead of failing.
					tickets = new ArrayList<Ticket>();
				}
				return tickets;
			}

			@Override
			protected void onPostExecute(ArrayList<Ticket> result) {
				try {
					Calendar mCal = Calendar.getInstance();
					Logger.i("ticket_size", "ticket_size*********************"
							+ tickets.size());
					// The field list is cleared and refilled in place, so an adapter still holding
					// it sees the new contents; a fresh adapter is built below anyway whenever
					// tickets remain.
					tickets.clear();
					Logger.i("ticket_size",
							"after_clear ticket_size*********************"
									+ tickets.size());
					// Per-category counts are cleared first so that each reload counts from zero
					// rather than adding to the previous totals.
					preferences.clearTicketCountPreference();
					// 24 * 60 * 60 * 1000 = 86,400,000 ms.
					long oneDay = 24 * 60 * 60 * 1000;
					// Keep only tickets whose date is less than a day in the past
					for (Ticket ticket : result) {
						Logger.i("ticket",
								"ticket_time:" + ticket.getTimestampFromDate());
						// A ticket timestamped 20:00 yesterday passes until 20:00 today; tickets
						// dated in the future always pass.
						if (ticket.getTimestampFromDate() + oneDay > mCal
								.getTimeInMillis()) {
							Logger.i("ticket",
									"ticket_detail:" + ticket.getEvent_title());
							setTicketCountInPreference(ticket);
							tickets.add(ticket);
						}
					}
					// The total stored is the number of tickets that passed the filter, not the
					// number read from the database.
					preferences.setTicketCount(tickets.size());
					Logger.i("ticket_size",
							"after_populating ticket_size*********************"
									+ tickets.size());
					// Both branches toggle the pager and call showTicketPager; the signed-out
					// branch also forces the option panels visible.
					if (preferences.isLoggedIn()) {
						if (tickets.size() <= 0) {
							ticketPager.setVisibility(View.GONE);
							showTicketPager(false);
							Logger.i("ticket_size", "inside ticket_size 0");

						} else {
							ticketPager.setVisibility(View.VISIBLE);
							showTicketPager(true);
							noTicketsLayout.setVisibility(View.GONE);
							// Built on getChildFragmentManager, so the adapter's pages are managed
							// under this fragment rather than the activity.
							ticketAdapter = new TicketFragmentAdapter(
									getChildFragmentManager(), tickets);
							ticketPager.setAdapter(ticketAdapter);
						}
					} else {
						if (tickets.size() <= 0) {
							showTicketPager(false);
							ticketPager.setVisibility(View.GONE);
						} else {
							showTicketPager(true);
							ticketPager.setVisibility(View.VISIBLE);
							ticketAdapter = new TicketFragmentAdapter(
									getChildFragmentManager(), tickets);
							ticketPager.setAdapter(ticketAdapter);

						}
						userOptionLayout.setVisibility(View.VISIBLE);
						userLowerLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		ticketTask.execute();
	}

	/**
	 * Increments the stored count for the ticket's event type; an empty type is counted but never
	 * saved. A null type throws, and the catch in onPostExecute then stops the whole refill.
	 */
	private void setTicketCountInPreference(Ticket ticket) {
		int count = preferences.getTicketCountCategorywise(ticket
				.getEvent_strType()) + 1;
		Logger.i("eventTicketCount", "eventType:" + ticket.getEvent_strType()
				+ ":" + count);
		if (ticket.getEvent_strType().length() > 0)
			preferences.setTicketCountCategorywise(ticket.getEvent_strType(),
					count);

	}

	@SuppressWarnings("deprecation")
	private void showTicketPager(boolean isTicketAvailable) {
		int height;
		RelativeLayout.LayoutParams userOptionParam;
		if (preferences.isLoggedIn()) {
			if (isTicketAvailable) {
				height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 100, getActivity()
								.getResources().getDisplayMetrics());
				userOptionParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, height);
				userSection.setLayoutParams(userOptionParam);
				noTicketsLayout.setVisibility(View.GONE);

			} else {
				height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 200, getActivity()
								.getResources().getDisplayMetrics());
				userOptionParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, height);
				userSection.setLayoutParams(userOptionParam);
				noTicketsLayout.setVisibility(View.GONE);
			}
			location_layout.setOnClickListener(this);

		} else {
			userOptionParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					140, getActivity().getResources().getDisplayMetrics());
			userOptionParam.topMargin = height;
			location_layout.setOnClickListener(this);
			if (isTicketAvailable) {
				noTicketsLayout.setVisibility(View.GONE);
			} else
				noTicketsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the member's ticket history using the stored email, lsid and member id. On success
	 * the wrapper object is parsed with Gson into TicketResponse and the tickets are inserted into
	 * the local database. Every outcome (success, failure or cancel) ends with a database reload
	 * and clears the click guard.
	 */
	private void ticketHistoryTask() {
		try {
			ticketHistoryTask = new LoadDataRequest(
					getActivity(),
					Urls.getUserTicketHistory(preferences.getMember_email(),
							preferences.getMember_lsid(),
							preferences.getMember_id()),
					new TransListener() {

						@Override
						public void onSuccess(JSONObject jsonObject) {
							try {
								if (jsonObject != null) {
									JSONObject head_object = jsonObject
											.getJSONObject("BookMyShow");
									String json_response = head_object
											.toString();
									Logger.i("resp", "resp:" + json_response);
									Gson gson = new Gson();
									TicketResponse ticketResponse = gson
											.fromJson(json_response,
													TicketResponse.class);
									// A null or empty ticket list only zeroes the stored total;
									// the database is left alone, so the reload below still shows
									// the tickets already stored.
									if (ticketResponse.getTickets() != null
											&& ticketResponse.getTickets()
													.size() > 0) {
										ArrayList<Ticket> result = ticketResponse
												.getTickets();
										Logger.i("ticketCount", "count:"
												+ result.size());

										TicketTableAdapter ticketDatabaseAdapter = new TicketTableAdapter(
												getActivity());
										ticketDatabaseAdapter
												.insertTickets(result);
									} else {
										preferences.setTicketCount(0);
									}
								}
								// Runs even when jsonObject is null, so the screen is always
								// rebuilt from the database.
								fetchTicketsFromDatabase();
							} catch (Exception e) {
								e.printStackTrace();
							}
							isViewPressed = false;
						}

						@Override
						public void onFailure(NetworkException ex) {
							fetchTicketsFromDatabase();
							isViewPressed = false;

						}

						@Override
						public void onCancel() {

							fetchTicketsFromDatabase();
							isViewPressed = false;
						}

					});

		} catch (Exception e) {

			e.printStackTrace();
			return;
		}
		try {
			ticketHistoryTask.execute();
		} catch (Exception e) {
		}

	}

	private void callFavouriteVenues() {
		String[] params;
		params = new String[] { "", "0", "GETPROFILE", "GETFAVORITE",
				preferences.getMember_id(), preferences.getMember_lsid(), "",
				"", "", "", "", "", "" };
	}

	@SuppressWarnings("unused")
	private void reLogin() {
		if (!preferences.is_f_connect_login()) {
			preferences.isLoggedIn();
		}
	}

	/**
	 * Sends the Facebook access token in a 13-slot parameter array with the
	 * SAVEUSERSOCIALMEDIADETAILS action through LoadDoTrans. On success the first returned user's
	 * profile is copied into preferences and the layout and action bar are rebuilt. Any other
	 * result, a parse error or a network failure calls logout; a cancel changes nothing.
	 */
	private void facebookLogin() {

		String[] params;
		params = new String[] {
				"",
				"0",
				"SAVEUSERSOCIALMEDIADETAILS",
				"FB",
				"|FBAT=" + preferences.getMember_fb_access_token() + "|",
				"|MEMBEREMAIL=|LSID=|",
				"",
				"",
				"",
				"",
				"",
				"",
				"" };
		transapi = new LoadDoTrans(context, new TransListener() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject head_object = jsonObject
							.getJSONObject("BookMyShow");
					String str = head_object.toString();
					// Compared with the string "true", so only a string value counts as success;
					// anything else goes to logout.
					if (head_object.get("blnSuccess").equals("true")) {
						Gson gson = new Gson();
						UserResponse userResponse = gson.fromJson(str,
								UserResponse.class);
						// Only the first user in the response is used; an empty list throws and
						// ends in logout.
						User user = (User) userResponse.getUsers().get(0);
						preferences.setMember_email(user.getMember_email());
						preferences.setMember_id(user.getMember_id());
						preferences.setMember_lsid(user.getLs_id());
						preferences.setMember_name(user.getName());
						preferences.setMember_last_name(user.getLast_name());
						preferences.setMember_mobile_no(user.getMobile_no());
						preferences.setMember_fav(user.getFavorites());
						// The "Y" flags compare without case, so "y" also counts as true and any
						// other value as false; a null flag throws and ends in logout.
						preferences.setIs_profile_complete(user
								.getIs_profile_complete().equalsIgnoreCase("Y") ? true
								: false);
						preferences.setMember_profile_value(user
								.getProfile_value());
						preferences.setMember_sequence(user.getSequence());
						preferences.setMember_login_expiry(user.getExpiry());
						preferences
								.setIs_f_connect_login(user
										.getIs_fConnect_login()
										.equalsIgnoreCase("Y") ? true : false);
						preferences.setMember_email_subscribed(user
								.getEmail_subscription().equalsIgnoreCase("Y") ? true
								: false);
						preferences.setMember_mobile_subscribed(user
								.getMobile_subscription().equalsIgnoreCase("Y") ? true
								: false);
						preferences.setMember_fb_id(user.getFb_id());
						preferences.setMember_fb_access_token(user
								.getFb_access_token());
						// The logged-in flag is set only after every profile field is saved, and
						// checkLayoutVisibility then reads the new name from preferences.
						preferences.setLoggedIn(true);
						preferences.setFirstTime(false);
						checkLayoutVisibility();
						initActionBar();
					} else if (head_object.get("blnSuccess").equals("false")) {
						logout();
					} else {
						logout();
					}
				} catch (Exception e) {
					logout();
				}

			}

			@Override
			public void onFailure(NetworkException ex) {
				logout();
			}

			@Override
			public void onCancel() {
			}

		});

		transapi.execute(params);

	}

	/**
	 * Clears every stored preference and deletes this device's stored tickets; the views are not
	 * refreshed here.
	 */
	private void logout() {
		preferences.clearPrefereces();
		TicketTableAdapter tableAdapter = new TicketTableAdapter(context);
		tableAdapter.deleteTicketsDeviceWise();
	}

	@Override
	public void onClick(View v) {
		if (isViewPressed) {
			System.out.println("isviewPressed");
		} else {
			isViewPressed = true;
			switch (v.getId()) {

			// Refresh acts only for a logged-in member; for a signed-out user the guard stays set
			// until onResume.
			case R.id.rightMenu2:
				if (preferences.isLoggedIn()) {
					try {
						mGaTracker.send(new HitBuilders.EventBuilder()
								.setCategory("YouTab")
								.setAction("ActionItemClick")
								.setLabel("Refresh").build());

					} catch (Exception e) {
					}
					ticketHistoryTask();
					callFavouriteVenues();
				}
				break;
			case R.id.rightMenu:
				try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("YouTab")
							.setAction("ActionItemClick")
							.setLabel("Settings").build());

				} catch (Exception e) {
				}
				// While MainTabActivity.whichFragment is false, the action item runs the home
				// tab's filter; otherwise it opens Settings.
				if (!MainTabActivity.whichFragment) {
					MainTabActivity.homeFragemnt.filterLogic();

				} else {
					Intent settingIntent = new Intent(getActivity(),
							SettingsActivity.class);
					startActivity(settingIntent);
				}
				break;
			case R.id.user_section:
				if (preferences.isLoggedIn()) {
					startActivity(new Intent(getActivity(), EditProfileActivity.class));
				} else {
					// The sign-in dialog is modal, so the next click may come from it.
					isViewPressed = false;
					// When the Facebook session opens, the token is stored first, because
					// facebookLogin reads it from preferences.
					Utils.showDialogFConnect(getActivity(), new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state, Exception exception) {
							if (session.isOpened()) {
								preferences.setMember_fb_access_token(session.getAccessToken());
								facebookLogin();
							}
						}
					});
				}
				break;
			case R.id.quikpay_layout:
				startActivity(new Intent(getActivity(), QuikpayListActivity.class));
				break;
			case R.id.history_layout:
				try {
					mGaTracker.send(new HitBuilders.EventBuilder()
							.setCategory("YouTab")
							.setAction("OptionsClick")
							.setLabel("PurchaseHistory")
							.build());

				} catch (Exception e) {
				}
				Intent historyIntent = new Intent(getActivity(),
						PurchaseHistoryActivity.class);
				startActivity(historyIntent);
				break;

			case R.id.rewards_layout:
				startActivity(new Intent(getActivity(), RewardsActivity.class));
				break;

			case R.id.location_layout:
				Intent regionIntent = new Intent(context,
						RegionListActivity.class);
				// Request code 1 is the code onActivityResult checks for the chosen region.
				startActivityForResult(regionIntent, 1);

				break;

			default:
				break;

			}
		}
	}

	private void hideUserData() {
		AnimatorSet set = new AnimatorSet();
		float tabWidgetHeight = 0 - ((MainTabActivity) getActivity()).mTabHost
				.getTabWidget().getMeasuredHeight();
		float userOptionHeight = userOptionLayout.getMeasuredHeight();
		float ticketpagerHeight = ticketPager.getMeasuredHeight();

		ObjectAnimator translateTab = ObjectAnimator.ofFloat(
				((MainTabActivity) getActivity()).mTabHost.getTabWidget(),
				"translationY", 0f, tabWidgetHeight);
		translateTab.setDuration(transitionDuration);
		ObjectAnimator translateUserSection = ObjectAnimator.ofFloat(
				userOptionLayout, "translationY", 0f,
				((float) (userOptionHeight)));
		translateUserSection.setDuration(transitionDuration);

		ObjectAnimator translateTicketPager = ObjectAnimator.ofFloat(
				ticketPager, "translationY", 0f, ((float) (ticketpagerHeight)));
		translateTicketPager.setDuration(transitionDuration);

		ObjectAnimator translateUserName = ObjectAnimator.ofFloat(userName,
				"translationY", 0f, (ticketpagerHeight) + 30);
		translateUserName.setDuration(transitionDuration);

		ObjectAnimator translateUserImage;
		if ((tickets != null) && (tickets.size() != 0)) {
			translateUserImage = ObjectAnimator.ofFloat(userProfileImage,
					"translationY", 0f, 0f);
		} else {
			translateUserImage = ObjectAnimator.ofFloat(userProfileImage,
					"translationY", 0f, tabWidgetHeight);
		}
		translateUserImage.setDuration(transitionDuration);

		set.play(translateUserSection).with(translateTab)
				.with(translateTicketPager).with(translateUserImage)
				.with(translateUserName);
		set.setInterpolator(new LinearInterpolator());
		set.start();

	}

	private void showUserData() {
		AnimatorSet set = new AnimatorSet();
		float tabWidgetHeight = 0 - ((MainTabActivity) getActivity()).mTabHost
				.getTabWidget().getMeasuredHeight();
		float userOptionHeight = userOptionLayout.getMeasuredHeight();
		float ticketpagerHeight = ticketPager.getMeasuredHeight();

		ObjectAnimator translateTab = ObjectAnimator.ofFloat(
				((MainTabActivity) getActivity()).mTabHost.getTabWidget(),
				"translationY", tabWidgetHeight, 0f);
		translateTab.setDuration(transitionDuration);
		ObjectAnimator translateUserSection = ObjectAnimator.ofFloat(
				userOptionLayout, "translationY", ((float) (userOptionHeight)),
				0f);
		translateUserSection.setDuration(transitionDuration);

		ObjectAnimator translateTicketPager = ObjectAnimator.ofFloat(
				ticketPager, "translationY", ((float) (ticketpagerHeight)), 0f);
		translateTicketPager.setDuration(transitionDuration);

		ObjectAnimator translateUserName = ObjectAnimator.ofFloat(userName,
				"translationY", ticketpagerHeight + 30, 0f);
		translateUserName.setDuration(transitionDuration);

		ObjectAnimator translateUserImage = ObjectAnimator.ofFloat(
				userProfileImage, "translationY", 0f, 0f);
		set.play(translateUserSection).with(translateTab)
				.with(translateTicketPager).with(translateUserImage)
				.with(translateUserName);
		set.setInterpolator(new LinearInterpolator());
		set.start();
	}

	/**
	 * Static and stateless, so it can be called without a fragment instance. It passes the
	 * configured 3x3 matrix to ConvolutionMatrix.computeConvolution3x3 and returns that method's
	 * bitmap.
	 */
	public static Bitmap applyGaussianBlur(Bitmap src) {
		// All nine weights are 1, so each neighbour counts equally; Factor matches their sum of
		// 9.
		double[][] GaussianBlurConfig = new double[][] { { 1, 1, 1 },
				{ 1, 1, 1 }, { 1, 1, 1 } };
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(GaussianBlurConfig);
		convMatrix.Factor = 9;
		convMatrix.Offset = 0;
		return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
	}
}
