/*
 * Hosts the two-tab home screen, with a Tickets tab backed by HomeTab_Fragment and a You tab
 * backed by YouFragment, and sets up analytics, crash reporting and push registration when
 * created. When no region is stored, onCreate opens RegionListActivity. onActivityResult then
 * saves the chosen region and raises returnWithResult, and onPostResume builds the tabs that
 * onCreate skipped. The inner TabManager gives each tab an empty content view and, on a tab
 * switch, calls showHomeFragment or showYouFragment, which hide one preinstalled fragment and show
 * the other rather than replacing it. The push registration ID is cached in preferences with the
 * app version code and fetched again in the background when it is missing or stale.
 */
package com.bt.psm.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bt.psm.R;
import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.Region;
import com.bt.psm.fragments.HomeTab_Fragment;
import com.bt.psm.fragments.YouFragment;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.AppActionBar;
import com.bt.psm.widget.BMSActionBar;
import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MainTabActivity extends BMSFragmentActivity {

    public AppActionBar appActionbar;
    public BMSActionBar bmsActionBar;
    public TabHost mTabHost;
    TabManager mTabManager;
    public boolean isTicketLayoutPressed, isUsertLayoutPressed;
    /**
     * Static, and replaced with a new instance each time initFragments runs; onResume,
     * onTabChanged and onBackPressed all call into the instance created last.
     */
    public static HomeTab_Fragment homeFragemnt;
    YouFragment youFragment;
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    private LayoutInflater inflater;
    protected File cacheDir;
    public BMSActionBar actionBar;
    /**
     * whichFragment is null until the first show method runs, then false while the home fragment
     * is showing and true while YouFragment is.
     */
    public static Boolean whichFragment, switchStatus = true;
    public static final String EXTRA_MESSAGE = "message";
    private GoogleCloudMessaging gcm;

    /**
     * Request code for the Play services error dialog; onActivityResult handles request code 1
     * specifically, so a result with this code only reaches the filter icon check and the
     * superclass call.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private String regid, SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * returnWithResult is raised by onActivityResult for the region request and cleared by
     * onPostResume once the tabs are built.
     */
    private boolean returnWithResult, isFromPush;
    private BMSPreferences preferences;
    private Context context;

    public ImageLoader loader;
    /**
     * Bundle from onCreate, kept so onPostResume can restore the saved tab tag after a return from
     * region selection.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onStart()
    {
        super.onStart();
        // Any exception here, including mGaTracker still being null when the analytics setup in
        // onCreate failed, is swallowed so tracking does not stop the activity from starting.
        try{
            // Logged-in state and GPS use go out as custom dimensions 1 and 2, each as "1" or "0";
            // a logged-in user without GPS gives "1" and "0".
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(1, new BMSPreferences(this).isLoggedIn() ? "1" : "0").build());
            mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(2, new BMSPreferences(this).isGpsLocation() ? "1" : "0").build());

            // Dimension 3 carries the sub-region code and is sent only when that code is
            // non-empty.
            if (new BMSPreferences(this).getSelectedRegion().getSubRegionCode().length() != 0)
                mGaTracker.send(new HitBuilders.AppViewBuilder().setCustomDimension(3, new BMSPreferences(this).getSelectedRegion().getSubRegionCode()).build());

            mGaTracker.setScreenName("Home");
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());

        }catch (Exception e){}

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static token and internal-notification flag so they do not carry over to the
        // next instance.
        StaticValues.token_id = null;
        StaticValues.isFromInternalNotification = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        context = MainTabActivity.this;

        // Window features must be requested before any content is set, so this precedes
        // setContentView; lower SDKs get no title bar because initActionBar then uses the
        // BMSActionBar view from the layout.
        if (Utils.hasLowerSdk())
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        else
            requestWindowFeature(Window.FEATURE_ACTION_BAR);

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // When developer-mode-on is true, crash reporting below is not started. If the
            // application has no meta-data, the exception is caught and the rest of the analytics
            // setup in this block is skipped.
            boolean value = appInfo.metaData.getBoolean("developer-mode-on");
            StaticValues.isDeveloperModeOn = value;

            //Initialize Google analytics
            mGaInstance = GoogleAnalytics.getInstance(MainTabActivity.this);
            mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");

            //facebook event for app ready
            AppEventsLogger.activateApp(context, "YOUR_FACEBOOK_APP_ID");

            //google play referral tracking
            Uri uri = getIntent().getData();
            // A launch URI with utm_source sends the whole URL as campaign parameters; otherwise a
            // referrer parameter, if present, becomes the tracker's referrer.
            if (uri != null) {
                String s = uri.getQueryParameter("utm_source");
                if (s != null) {
                    mGaTracker.send(new HitBuilders.AppViewBuilder()
                            .setCampaignParamsFromUrl(uri.toString()).build());
                } else {
                    String referralString =
                            uri.getQueryParameter("referrer");
                    if (referralString != null) {
                        mGaTracker.setReferrer(referralString);
                    }
                }
            }
        } catch (Exception e) {

        }

        try {
            preferences = new BMSPreferences(this);

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // If reading the device ID throws, the catch at the end of this block returns before
            // the layout and tabs are set up.
            StaticValues.device_imei_no = telephonyManager.getDeviceId();
            StaticValues.android_id = "";
            StaticValues.android_id = Secure.getString(getContentResolver(),
                    Secure.ANDROID_ID);

            super.onCreate(savedInstanceState);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("includeVersionCode", true);
            if (!StaticValues.isDeveloperModeOn)
                Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

            // Push registration runs only when Play services is available; an empty ID from
            // getRegistrationId, meaning none stored or one from another version, triggers a fresh
            // background registration.
            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(this);
                regid = getRegistrationId(context);

                if (regid.isEmpty())
                    registerInBackground();
            }
            // Must precede initActionBar, which on lower SDKs finds the action bar view in this
            // layout.
            setContentView(R.layout.activity_main_tab);
            populateViews();
            initActionBar();

            // Tab initializing
            mTabHost = (TabHost) findViewById(android.R.id.tabhost);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            isFromPush = getIntent().getBooleanExtra("ISFROMPUSH", false);

            // Runs before either branch, so both fragments exist even while the region list is
            // open and the final showHomeFragment call can attach the home fragment.
            initFragments();

            // Without a stored region the tabs are not built here; RegionListActivity is started
            // with request code 1, and onPostResume builds them after onActivityResult stores the
            // choice.
            if (!preferences.isRegionSelected()) {
                Intent regionListIntent = new Intent(MainTabActivity.this, RegionListActivity.class);
                startActivityForResult(regionListIntent, 1);
            } else {
                StaticValues.latitude = preferences.getLatitude();
                StaticValues.longitude = preferences.getLongitude();

                mTabHost.setup();
                mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);

                // Tabs are added only when the widget has none, so the setup is not repeated.
                if (mTabHost.getTabWidget().getChildCount() == 0) {

                    Bundle homeArgs = new Bundle();
                    homeArgs.putString("tab", "Tickets");
                    mTabManager.addTab(mTabHost.newTabSpec("Tickets").setIndicator(createTabIndicator(0)), HomeTab_Fragment.class,
                            homeArgs);

                    Bundle ticketsArgs = new Bundle();
                    ticketsArgs.putString("tab", "You");
                    mTabManager.addTab(mTabHost.newTabSpec("You").setIndicator(createTabIndicator(1)), YouFragment.class,
                            ticketsArgs);


                    // 48dp converted to pixels and truncated by the cast; at density 2.0 this is
                    // 96 pixels, at 1.5 it is 72.
                    int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

                    mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
                    mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;

                    showHomeFragment();
                }

                // After an orientation change this restores the tab whose tag onSaveInstanceState
                // stored under "tab".
                if (savedInstanceState != null) {
                    Logger.i("settingtag", "tag:" + savedInstanceState.getString("tab"));
                    mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
                }
            }

        } catch (Exception e) {
            // On any exception the method returns early, skipping the final showHomeFragment call.
            e.printStackTrace();
            return;
        }
        // Runs in both branches; when the tabs were just added above, the home fragment is shown a
        // second time.
        showHomeFragment();
    }

    /**
     * Removes whatever fragments the manager already holds, then adds fresh instances of both
     * fragments to the tab container, tagged with their class names, and detaches them so neither
     * is visible until a show method attaches it. executePendingTransactions applies the queued
     * removals and this transaction at once, so later attach calls see the detached fragments.
     */
    private void initFragments() {
        homeFragemnt = new HomeTab_Fragment();
        youFragment = new YouFragment();
        removeFragments();
        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.realtabcontent, homeFragemnt, homeFragemnt.getClass().getName());
        fragmentTransaction.add(R.id.realtabcontent, youFragment, youFragment.getClass().getName());
        fragmentTransaction.detach(homeFragemnt);
        fragmentTransaction.detach(youFragment);
        fragmentTransaction.commit();
        fragmentManager.executePendingTransactions();

    }

    /**
     * getFragments can return null when the manager holds none, which is treated as an empty list;
     * each fragment is removed in its own committed transaction.
     */
    private void removeFragments(){
        List<Fragment> al = getSupportFragmentManager().getFragments();
        if(al==null)
            al = new ArrayList<>();
        for(Fragment frag:al)
            getSupportFragmentManager().beginTransaction().remove(frag).commit();
    }

    @Override
    protected void onPause() {
        // Closes the home fragment's filter popup, if it is showing, before the activity leaves
        // the foreground.
        if (HomeTab_Fragment.filterPopup != null && HomeTab_Fragment.filterPopup.isShowing())
            HomeTab_Fragment.filterPopup.dismiss();

        super.onPause();
    }

    @Override
    protected void onResume() {

        //below is to initialize the actionbar when the activity comes back to the foreground
        homeFragemnt.initActionBar();

        // below block to cache the ad image if there is an ad

        final BMSPreferences pref = new BMSPreferences(this);

        Calendar calendar = Calendar.getInstance(Locale.US);

        // The ad image is cached only when an ad is active, its mode is "NT" in any letter case,
        // and an image URL is stored.
        if (pref.Ad_isActive() && pref.getAd_Mode().equalsIgnoreCase("NT")) {
            if (!pref.getAdImage_URL().isEmpty()) {
                try {
                    // The image is fetched asynchronously through Volley's ImageLoader; the
                    // listener below is called back later on the main thread.
                    loader = Utils.getPlusStreamImageLoader(this, context.getResources());
                    loader.get(pref.getAdImage_URL(),
                            new ImageLoader.ImageListener() {

                                public void onErrorResponse(VolleyError arg0) {

                                }

                                @Override
                                public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                                    try {
                                        // The cache goes to a .ads folder on external storage when
                                        // it is mounted, otherwise to the app's cache directory;
                                        // either way the file is ads.png and each load overwrites
                                        // it.
                                        if (Environment.getExternalStorageState().equals(
                                                Environment.MEDIA_MOUNTED))
                                            cacheDir = new File(Environment
                                                    .getExternalStorageDirectory(), ".ads");
                                        else
                                            cacheDir = context.getCacheDir();

                                        if (!cacheDir.exists())
                                            cacheDir.mkdirs();

                                        File adsImge = new File(cacheDir,
                                                "ads.png");
                                        Bitmap bitmap = arg0.getBitmap();
                                        // ImageLoader first calls onResponse immediately with a
                                        // null bitmap when the image is not cached, then again
                                        // once it loads, so only the loaded image is written.
                                        if (bitmap == null)
                                            return;
                                        FileOutputStream out = new FileOutputStream(adsImge);
                                        // Written as PNG at quality 100; the finally block closes
                                        // the stream even if compress or flush throws, and that
                                        // exception is then swallowed by the outer catch.
                                        try {
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                                    out);
                                            out.flush();
                                        } finally {
                                            out.close();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        super.onResume();
    }


    /**
     * Returns the stored ID, or "" when none is stored or it was saved under another version code;
     * e.g. an ID stored at version 12 read by version 13 yields "", so onCreate registers again.
     */
    private String getRegistrationId(Context context) {
        String registrationId = preferences.getRegistrationId();

        if (registrationId.isEmpty()) {
            Log.i("BMS", "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, the stored registration ID is discarded.
        int registeredVersion = preferences.getAppVersion();
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("BMS", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads this package's versionCode; a NameNotFoundException is rethrown as an unchecked
     * RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs for every result: while a sort option other than 1 is active, the filter icon is
        // set to on, on whichever action bar exists.
        if (HomeTab_Fragment.sortOption != 1) {
            if (appActionbar != null) appActionbar.setActionItemIcon(R.drawable.filter_on);
            else if (bmsActionBar != null)
                bmsActionBar.setActionItemIcon(R.drawable.filter_on);
        }
        // Request code 1 is the region list opened by onCreate. returnWithResult is set before the
        // result code is checked, so it is raised on cancel too, where finish closes the activity;
        // on RESULT_OK the chosen Region is stored for onPostResume.
        if (requestCode == 1) {
            try {
                returnWithResult = true;
                if (resultCode == Activity.RESULT_OK) {
                    Region region = (Region) data.getSerializableExtra("region");

                    preferences.setSelectedRegion(region);
                } else if (resultCode == Activity.RESULT_CANCELED)
                    finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Builds the tabs after a return from region selection, mirroring the setup in onCreate,
        // except that initFragments runs again here to create fresh fragments first.
        if (returnWithResult) {
            mTabHost = (TabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup();
            mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);

            if (mTabHost.getTabWidget().getChildCount() == 0) {
                initFragments();
                Bundle homeArgs = new Bundle();
                homeArgs.putString("tab", "Tickets");
                mTabManager.addTab(mTabHost.newTabSpec("Tickets").setIndicator(createTabIndicator(0)), HomeTab_Fragment.class,
                        homeArgs);

                Bundle youArgs = new Bundle();
                youArgs.putString("tab", "You");
                mTabManager.addTab(mTabHost.newTabSpec("You").setIndicator(createTabIndicator(1)), YouFragment.class,
                        youArgs);

                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

                mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = height;
                mTabHost.getTabWidget().getChildAt(1).getLayoutParams().height = height;
            }

            // Uses the bundle kept from onCreate, so a saved tab tag is restored here as well.
            if (savedInstanceState != null) {
                Logger.i("settingtag", "tag:" + savedInstanceState.getString("tab"));
                mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
            }
            // Cleared so later resumes do not rebuild the tabs.
            returnWithResult = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // to restore the tab state after orientation change
        try {
            // The current tab tag is stored under "tab", the key that onCreate and onPostResume
            // read back.
            super.onSaveInstanceState(outState);
            if (mTabHost != null)
                outState.putString("tab", mTabHost.getCurrentTabTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id 0 gives the TICKETS label with its icon, 1 gives YOU, and any other id leaves the
     * inflated layout's own text; the icon sits left of the text with 10 pixels of padding.
     */
    private View createTabIndicator(int tabId) {
        View tabIndicator = inflater.inflate(R.layout.tab_indicator, null);
        TextView tabText = (TextView) tabIndicator.findViewById(R.id.tabText);
        tabText.setCompoundDrawablePadding(10);

        switch (tabId) {
            case 0:
                tabText.setText("TICKETS");
                tabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_tickets, 0, 0, 0);
                break;
            case 1:
                tabText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_you, 0, 0, 0);
                tabText.setText("YOU");
                break;
            default:
                break;
        }
        return tabIndicator;
    }

    /**
     * Links the TabHost to the activity: every tab gets an empty content view, and onTabChanged
     * shows the matching fragment through the activity's show methods rather than through the
     * stored TabInfo.
     */
    public class TabManager implements TabHost.OnTabChangeListener {
        private final FragmentActivity mActivity;
        private final TabHost mTabHost;
        private final int mContainerId;
        private final HashMap<String, TabInfo> mTabs = new HashMap<>();
        TabInfo mLastTab;

        /**
         * Holds a tab's tag, fragment class, arguments and any fragment that addTab found under
         * that tag.
         */
        final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;
            private Fragment fragment;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        /**
         * TabHost needs content for each tab spec; this supplies a zero-sized empty View, since
         * the visible content is the fragments in the container.
         */
        class DummyTabFactory implements TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabManager(FragmentActivity activity, TabHost tabHost,
                          int containerId) {
            mActivity = activity;
            mTabHost = tabHost;
            mContainerId = containerId;
            // Registers itself as the listener, so onTabChanged fires for tab switches as soon as
            // tabs are added.
            mTabHost.setOnTabChangedListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss,
                           Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mActivity));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);

            // Check to see if we already have a fragment for this tab, probably
            // from a previously saved state.  If so, deactivate it, because our
            // initial state is that a tab isn't shown.
            info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(
                    tag);
            // The detach is committed, not executed, so it takes effect when the manager next runs
            // its pending transactions.
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }
            // Stored before the spec reaches the TabHost; a repeated tag replaces the earlier
            // TabInfo.
            mTabs.put(tag, info);
            mTabHost.addTab(tabSpec);
        }

        public void onTabChanged(String tabId) {
            // Index 0 is the first tab added, Tickets, so it shows the home fragment; any other
            // index shows YouFragment.
            if (mTabHost.getCurrentTab() == 0)
                showHomeFragment();
            else
                showYouFragment();

            // If the stored region or sub-region name differs, ignoring case, from the one
            // HomeTab_Fragment last loaded, the home tab is rebuilt: index 0 shows the movie view,
            // any other the venue view. E.g. "North" against "north" counts as equal and nothing
            // reloads.
            if (!preferences.getSelectedRegion().getRegionName().equalsIgnoreCase(HomeTab_Fragment.current_sel_region.getRegionName()) ||
                    !preferences.getSelectedRegion().getSubRegionName().equalsIgnoreCase(HomeTab_Fragment.current_sel_region.getSubRegionName())) {

                homeFragemnt.initTab();

                if (mTabHost.getCurrentTab() == 0)
                    homeFragemnt.showMovieFragment();
                else
                    homeFragemnt.showVenueFragment();
            }
        }

    }

    /**
     * Shows the home fragment over YouFragment by attach-if-detached, hide and show in one
     * transaction; commit only schedules it, while whichFragment is set to false at once.
     */
    public void showHomeFragment() {
        // below condition is to set properties to the ActionBar when the SDK is a lower one.
        if(Utils.hasLowerSdk()){
            // On lower SDKs the shared BMSActionBar is reset to the logo with an empty title and
            // the action menu and second right menu hidden.
            bmsActionBar.setLogo(R.drawable.bms_title_logo);
            bmsActionBar.setActionBarTitle("");
            bmsActionBar.setActionMenuVisible(false);
            bmsActionBar.setDisplayHome();
            bmsActionBar.setRightMenu2Visibility(false);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Attach is needed only after a detach by initFragments or TabManager; hide and show then
        // switch visibility without destroying either fragment's view.
        if(homeFragemnt.isDetached())
        fragmentTransaction.attach(homeFragemnt);
        fragmentTransaction.hide(youFragment);
        fragmentTransaction.show(homeFragemnt);
        fragmentTransaction.commit();
        homeFragemnt.initActionBar();

        whichFragment = false;

        // When the home fragment's own inner TabHost is on a tab other than the first, the action
        // item, action menu and both right menus are hidden, on BMSActionBar if present, otherwise
        // on AppActionBar.
        if (HomeTab_Fragment.mTabHost != null && HomeTab_Fragment.mTabHost.getCurrentTab() != 0) {
            if (HomeTab_Fragment.bmsActionBar != null) {
                HomeTab_Fragment.bmsActionBar.setActionItemIconVisible(false);
                HomeTab_Fragment.bmsActionBar.setActionMenuVisible(false);
                HomeTab_Fragment.bmsActionBar.setRightMenuVisibility(false);
                HomeTab_Fragment.bmsActionBar.setActionItemIconVisible(false);
                HomeTab_Fragment.bmsActionBar.setRightMenu2Visibility(false);
            } else if (HomeTab_Fragment.appActionBar != null) {
                HomeTab_Fragment.appActionBar.setActionItemIconVisible(false);
                HomeTab_Fragment.appActionBar.setActionMenuVisible(false);
                HomeTab_Fragment.appActionBar.setRightMenuVisibility(false);
                HomeTab_Fragment.appActionBar.setActionItemIconVisible(false);
                HomeTab_Fragment.appActionBar.setRightMenu2Visibility(false);
            }
        }


    }

    public void showYouFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(youFragment.isDetached())
        fragmentTransaction.attach(youFragment);
        fragmentTransaction.hide(homeFragemnt);
        fragmentTransaction.show(youFragment);
        fragmentTransaction.commit();

        // The action bar changes wait 150 ms on a Handler for this thread, giving the scheduled
        // transaction time to run before YouFragment sets up its action bar; bmsActionBar is used
        // when appActionbar is null.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (appActionbar != null) {
                    appActionbar.getRightMenuItem().setVisibility(View.GONE);
                } else {
                    bmsActionBar.getRightMenuItem().setVisibility(View.GONE);
                }
                youFragment.initActionBar();
            }
        }, 150);
        whichFragment = true;

    }

    /**
     * True only when filterEventSize is 0 and arlEventsOrg holds at least one event; e.g. 0 with 5
     * original events gives true, while 0 with none, or 3 with any, gives false. The result is
     * also kept in isNoFilterData.
     */
    public boolean isNoDataFromFilter(int filterEventSize) {

        if (filterEventSize == 0) {
            if (arlEventsOrg != null && arlEventsOrg.size() > 0)
                isNoFilterData = true;
            else
                isNoFilterData = false;
        } else
            isNoFilterData = false;

        return isNoFilterData;
    }

    private ArrayList<Event> arlEventsOrg;
    private boolean isNoFilterData;

    /**
     * On lower SDKs the BMSActionBar view is looked up from the layout only once, so this must
     * follow setContentView; otherwise the AppActionBar singleton is bound to this activity. Both
     * get the logo, an empty title and the second right menu hidden.
     */
    private void initActionBar() {
        if (Utils.hasLowerSdk()) {

            if (bmsActionBar == null) {
                bmsActionBar = (BMSActionBar) findViewById(R.id.actionBar);
                bmsActionBar.setActionMenuVisible(false);
                bmsActionBar.setDisplayHome();
            }
            bmsActionBar.setVisibility(View.VISIBLE);
            bmsActionBar.setLogo(R.drawable.bms_title_logo);
            bmsActionBar.setActionBarTitle("");
            bmsActionBar.setRightMenu2Visibility(false);
        } else {
            appActionbar = AppActionBar.getActionBar();
            appActionbar.setActionBarView(this);
            appActionbar.setLogo(R.drawable.bms_title_logo);
            appActionbar.setActionBarTitle("");
            appActionbar.setRightMenu2Visibility(false);
        }
    }

    /**
     * Returns true only on SUCCESS. A recoverable error shows the fix-up dialog and an
     * unrecoverable one finishes the activity; both return false, so onCreate skips push
     * registration.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("DeviceLog", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * gcm.register is a blocking network call, so it runs in an AsyncTask. On success the ID is
     * logged and stored with the version code; on failure the returned message is not read, and
     * with no ID stored the next onCreate attempts registration again.
     */
    private void registerInBackground() {
        AsyncTask<Void, Void, String> asyncReg = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }

                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    Logger.w("RegistrationId", regid);
                    storeRegistrationId(context, regid);
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }
        };

        asyncReg.execute(new Void[0]);
    }

    /**
     * Saves the ID together with the version code, the pair getRegistrationId checks; after an app
     * update the stored ID counts as missing.
     */
    private void storeRegistrationId(Context context, String regId) {
        BMSPreferences prefs = new BMSPreferences(context);
        int appVersion = getAppVersion(context);
        prefs.setAppVersion(appVersion);
        prefs.setRegistrationId(regId);
    }

    @Override
    public void onBackPressed() {

        // Branches on which action bar exists. In both branches a showing filter popup is only
        // dismissed, with its icon set from sortOption (1 gives normal, anything else on); only
        // when no popup is showing is sortOption reset to 1, sortApply cleared and the normal back
        // action run.
        if (homeFragemnt.bmsActionBar != null) {
            if (HomeTab_Fragment.filterPopup != null && HomeTab_Fragment.filterPopup.isShowing()) {
                HomeTab_Fragment.filterPopup.dismiss();
                if (HomeTab_Fragment.sortOption == 1)
                    homeFragemnt.bmsActionBar.setActionItemIcon(R.drawable.filter_normal);
                else homeFragemnt.bmsActionBar.setActionItemIcon(R.drawable.filter_on);
            } else {
                HomeTab_Fragment.filterPopup = null;
                homeFragemnt.sortApply = false;
                HomeTab_Fragment.sortOption = 1;
                super.onBackPressed();
            }
        } else if (appActionbar != null) {
            if (HomeTab_Fragment.filterPopup != null && HomeTab_Fragment.filterPopup.isShowing()) {
                HomeTab_Fragment.filterPopup.dismiss();
                if (HomeTab_Fragment.sortOption == 1)
                    HomeTab_Fragment.appActionBar.setActionItemIcon(R.drawable.filter_normal);
                else
                    HomeTab_Fragment.appActionBar.setActionItemIcon(R.drawable.filter_on);
            } else {
                HomeTab_Fragment.filterPopup = null;
                homeFragemnt.sortApply = false;
                HomeTab_Fragment.sortOption = 1;
                super.onBackPressed();
            }
        }
    }
}
