/*
 * Holds only static members, so every screen reads and writes one shared copy for as long as the
 * process lives, and a new process starts again from the initial values shown here. Each
 * preference key and intent key is a String whose text matches its field name, so a key is written
 * once and referred to by field. Mutable fields start at Java defaults (null, false, 0) or at
 * empty collections and are filled at run time by other classes; Logger reads isDeveloperModeOn on
 * every call.
 */
package com.bt.psm.utils;

import android.os.Build;

import com.bt.psm.datamodels.AppDetails;
import com.bt.psm.datamodels.FriendTransDetails;
import com.bt.psm.datamodels.Venue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Constants, preference key names, intent extra keys and app-wide state shared by the screens.
 */
public class StaticValues {

	/**
	 * Kind of failure, which picks the error view a screen shows.
	 */
	public enum ErrorType {
		/**
		 * values() and ordinal() follow this declaration order, so reorder constants only where
		 * nothing stores or compares ordinals.
		 */
		NETWORK_ERROR, NETWORK_TIMEOUT_ERROR, DATA_ERROR, OTHER_ERROR, NO_DATA_ERROR, EVENT_NOT_MOBILE, SHOWS_NOT_AVAILABLE
	}

	/**
	 * Sort orders of the event and venue lists.
	 */
	public enum SortBy {
		/**
		 * SortBy.valueOf(String) matches these names exactly, case included, and throws
		 * IllegalArgumentException for any other text.
		 */
		POPULAR, NEARME, ALPHABETICALLY, DATE
	}

	/**
	 * Seat availability of a show, worked out by Utils.getAvailabilityStatus.
	 */
	public enum AvailabilityStatus {
		/**
		 * The declaration order runs from AVAILABLE to SOLD_OUT; compareTo uses it, so any code
		 * that ranks statuses depends on this order.
		 */
		AVAILABLE, FILLING_FAST, ALMOST_FULL, SOLD_OUT
	}

	/**
	 * SharedPreferences key names (file "BMS_PREFS", see BMSPreferences).
	 * ticket_count, language_filter and isfilter are also used as prefixes of "_" + a code.
	 */
	public static final String app_token = "app_token";
	/**
	 * SharedPreferences finds entries by exact text, so changing a key's string value, not just
	 * its field name, leaves values saved under the old text unread.
	 */
	public static final String has_offer = "has_offer";
	/**
	 * As a prefix, code "MT" gives the key "ticket_count_MT"; each such key is its own entry
	 * beside plain "ticket_count".
	 */
	public static final String ticket_count = "ticket_count";
	public static final String is_logged_in = "is_logged_in";
	public static final String is_first_time = "is_first_time";
	public static final String member_email = "member_email";
	public static final String member_password = "member_password";
	public static final String member_ls_id = "member_ls_id";
	public static final String member_id = "member_id";
	public static final String member_name = "member_name";
	public static final String member_last_name = "member_last_name";
	public static final String member_mobile_no = "member_mobile_no";
	public static final String nextAd = "nextAd";
	public static final String member_fav = "member_fav";
	public static final String is_profile_complete = "is_profile_complete";
	public static final String member_profile_value = "member_profile_value";
	public static final String member_sequence = "member_sequence";
	public static final String member_login_expiry = "member_login_expiry";
	public static final String is_f_connect_login = "is_f_connect_login";
	public static final String is_gp_connect_login = "is_gp_connect_login";
	public static final String is_gp_image = "is_gp_image";
	public static final String member_email_subscribed = "member_email_subscribed";
	public static final String member_mobile_subscribed = "member_mobile_subscribed";
	public static final String member_gp_id = "member_gp_id";
	public static final String member_gp_access_token = "member_gp_access_token";
	public static final String member_fb_id = "member_fb_id";
	public static final String member_fb_access_token = "member_fb_access_token";
	public static final String region_code = "region_code";
	public static final String region_name = "region_name";
	public static final String sub_region_code = "sub_region_code";
	public static final String sub_region_name = "sub_region_name";
	public static final String region_latitude = "region_latitude";
	public static final String region_longitude = "region_longitude";
	public static final String is_gps_location = "is_gps_location";
	public static final String current_latitude = "current_latitude";
	public static final String current_longitude = "current_longitude";
	public static final String bar_width = "bar_width";
	public static final String bar_height = "bar_height";
	public static final String qr_width = "qr_width";
	public static final String qr_height = "qr_height";
	public static final String bar_url = "bar_url";
	public static final String bar_type = "bar_type";
	public static final String friend_count = "friend_count";
	public static final String user_email = "user_email";
	public static final String user_mobile_no = "user_mobile_no";
	public static final String sort_venue_list = "sort_venue_list";
	public static final String sort_fav_venue_list = "sort_fav_venue_list";
	public static final String notificationCount = "notificationCount";
	/**
	 * Removing "language_filter" leaves every "language_filter_" + code entry in place; each must
	 * be removed by its full key.
	 */
	public static final String language_filter = "language_filter";
	public static final String isfilter = "isfilter";
	public static final String payback_number = "payback_number";
	public static final String receive_notification = "receive_notification";
	public static final String skipad = "skipad";
	/**
	 * Key text is case-sensitive, so "adSkip_Interval" and "adskip_interval" would be two separate
	 * entries.
	 */
	public static final String adSkip_Interval = "adSkip_Interval";
	public static final String adNext_ad_interval = "adNext_ad_interval";
	public static final String adSkip_color = "adSkip_color";
	public static final String adDuration = "adDuration";
	public static final String adKey = "adKey";
	public static final String adMode = "adMode";
	public static final String is_Ad_Active = "is_Ad_Active";
	public static final String adImageUrl = "adImageUrl";

	/**
	 * Intent extra key names.
	 */
	public static final String internal_notif = "internal_notif";
	/**
	 * Intent extras are matched by the same exact strings, so sender and receiver must both use
	 * these fields.
	 */
	public static final String ticket = "ticket";
	public static final String paymentOptions = "paymentOptions";
	public static final String isFromYou = "isFromYou";

	/**
	 * App-wide state.
	 */
	// Session token; null until fetched.
	public static String token_id;
	public static String device_imei_no;
	public static String android_id;
	// Scheme of the app that opened this one through a URL scheme.
	public static String callBackUrl;
	public static boolean isFromURLScheme;
	public static boolean isFromInternalNotification;
	public static boolean isFromPushNotification;
	/**
	 * A change at run time takes effect on Logger's next call, with no restart needed.
	 */
	public static boolean isDeveloperModeOn;
	public static boolean isNewTicketAdded;
	public static boolean isRatingsLoaded;
	// Device location; 0 when unknown.
	public static float latitude;
	/**
	 * As a float, a longitude near 77 is held in steps of 2^-17, about 0.0000076 degrees, which is
	 * under a metre.
	 */
	public static float longitude;
	// Codes of the active menus, e.g. "|MT|CT|PL|SP|".
	public static String allMenuCodes = "";
	// Menu code -> menu index.
	public static HashMap<String, Integer> eventTypes = new HashMap<String, Integer>();
	// Menu code -> menu name.
	public static HashMap<String, String> eventTypeNames = new HashMap<String, String>();
	/**
	 * Screens holding a reference to this list see later changes to it; assigning a new list to
	 * the field leaves those references on the old one.
	 */
	public static ArrayList<Venue> favoriteVenues = new ArrayList<Venue>();
	public static ArrayList<FriendTransDetails> arrFriends = new ArrayList<FriendTransDetails>();
	public static ArrayList<AppDetails> arlDetails = new ArrayList<AppDetails>();

	/**
	 * Constants.
	 */
	public static final long SPLASH_TIME = 2000;
	/**
	 * Arrays.asList returns a fixed-size list, so add or remove throws
	 * UnsupportedOperationException; final stops reassignment of the field, not set().
	 */
	public static final List<String> FBPermissions = Arrays.asList("public_profile", "email");
	public static final String STR_MOVIES = "Movies";
	public static final String STR_PLAYS = "Plays";
	public static final String STR_CONCERTS = "Concerts";
	public static final String STR_SPORTS = "Sports";
	public static final String STR_VENUE = "Venues";
	// Distance stored for a venue whose distance is unknown.
	public static final float fakeDistance = -1f;
	// Number of hits asked of the search server.
	public static final int search_result = 50;
	/**
	 * Read once, when StaticValues is first initialised; RELEASE is text such as "4.4.2", not the
	 * numeric API level.
	 */
	public static final String os_version = Build.VERSION.RELEASE;
}
