/*
 * Keeps the app's persisted state in one private SharedPreferences file named BMS_PREFS. It holds
 * login and member profile fields, the chosen region and last GPS fix, barcode and QR sizes, sort
 * and filter choices, ticket counts, notification settings and the current ad configuration. Most
 * getters read one key and return a fixed default when the key is absent. Each setter takes a
 * fresh editor from the file into the static editor field, puts its values and commits
 * synchronously. Keys come mostly from StaticValues constants, and some are built per menu or
 * event type by appending a suffix.
 */
package com.bt.psm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.bt.psm.datamodels.AdDetails;
import com.bt.psm.datamodels.AdImages;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.datamodels.Region;

import java.util.Collections;

/**
 * This class is used to store app Data in preferences
 * 
 */
public class BMSPreferences {

	/**
	 * app_preference
	 **/
	SharedPreferences app_preferences;
	/**
	 * Editor
	 **/
	static SharedPreferences.Editor editor;

	/**
	 * BMSPreferences
	 **/
	public BMSPreferences(Activity context) {
		// Exceptions from opening the file are printed and swallowed, so construction still
		// succeeds but app_preferences stays null; the Context constructor below lets them
		// propagate instead.
		try {
			app_preferences = context.getSharedPreferences("BMS_PREFS", Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * BMSPreferences
	 **/
	public BMSPreferences(Context context) {
		// Opens the same BMS_PREFS file as the Activity constructor, so instances built either way
		// read and write the same keys; MODE_PRIVATE limits the file to this app.
		app_preferences = context.getSharedPreferences("BMS_PREFS", Context.MODE_PRIVATE);

	}

	/**
	 * getToken_id
	 **/
	public String getToken_id() {
		// Returns null until setToken_id has stored a value; clearPrefereces does not touch this
		// key.
		return app_preferences.getString(StaticValues.app_token, null);
	}

	/**
	 * setToken_id
	 **/
	public void setToken_id(String token_id) {
		// edit() gives a new editor whose puts take effect only on commit(), which writes
		// synchronously on the calling thread; its boolean result is not checked here or in the
		// other setters.
		editor = app_preferences.edit();
		editor.putString(StaticValues.app_token, token_id);
		editor.commit();
	}

	/**
	 * setHasOffer
	 **/
	public void setHasOffer(String hasOffer) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.has_offer, hasOffer);
		editor.commit();
	}

	/**
	 * getHasOffer
	 **/
	public String getHasOffer() {
		return app_preferences.getString(StaticValues.has_offer, null);
	}

	/**
	 * getTicketCount
	 **/
	public int getTicketCount() {
		// Defaults to 0 when no count has been stored.
		return app_preferences.getInt(StaticValues.ticket_count, 0);
	}

	/**
	 * setTicketCount
	 **/
	public void setTicketCount(int count) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.ticket_count, count);
		editor.commit();
	}

	/**
	 * isLoggedIn
	 **/
	public boolean isLoggedIn() {
		return app_preferences.getBoolean(StaticValues.is_logged_in, false);
	}

	/**
	 * setLoggedIn
	 **/
	public void setLoggedIn(boolean isLoggedIn) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.is_logged_in, isLoggedIn);
		editor.commit();
	}

	/**
	 * isFirstTime
	 **/
	public boolean isFirstTime() {
		// Defaults to true, so a fresh install reads true until setFirstTime(false) is committed.
		return app_preferences.getBoolean(StaticValues.is_first_time, true);
	}

	/**
	 * setFirstTime
	 **/
	public void setFirstTime(boolean isFirstTime) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.is_first_time, isFirstTime);
		editor.commit();
	}

	/**
	 * Member details
	 * 
	 */

	public String getMember_email() {
		return app_preferences.getString(StaticValues.member_email, null);
	}

	public void setMember_email(String member_email) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_email, member_email);
		editor.commit();
	}

	/**
	 * setMember_password removes this key and clearPrefereces nulls it, so after either call this
	 * returns null.
	 */
	public String getMember_password() {
		return app_preferences.getString(StaticValues.member_password, null);
	}

	/** The password itself is never kept on the device: the member's session id signs in. */
	public void setMember_password(String member_password) {
		editor = app_preferences.edit();
		editor.remove(StaticValues.member_password);
		editor.commit();
	}

	public String getMember_lsid() {
		return app_preferences.getString(StaticValues.member_ls_id, null);
	}

	public void setMember_lsid(String member_ls_id) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_ls_id, member_ls_id);
		editor.commit();
	}

	public String getMember_id() {
		return app_preferences.getString(StaticValues.member_id, null);
	}

	public void setMember_id(String member_id) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_id, member_id);
		editor.commit();
	}

	public String getMember_name() {
		return app_preferences.getString(StaticValues.member_name, null);
	}

	public void setMember_name(String member_name) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_name, member_name);
		editor.commit();
	}

	public String getMember_last_name() {
		return app_preferences.getString(StaticValues.member_last_name, null);
	}

	public void setMember_last_name(String member_last_name) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_last_name, member_last_name);
		editor.commit();
	}

	public String getMember_mobile_no() {
		return app_preferences.getString(StaticValues.member_mobile_no, null);
	}

	public void setMember_mobile_no(String member_mobile_no) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_mobile_no, member_mobile_no);
		editor.commit();
	}

	public void setNextAd(String nextAd) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.nextAd, nextAd);
		editor.commit();
	}

	public String getNextAd() {
		// Defaults to "" rather than null, so callers get an empty string when no next ad was
		// stored.
		return app_preferences.getString(StaticValues.nextAd, "");
	}

	public String getMember_fav() {
		// clearPrefereces writes null here, which removes the key, so after clearing this returns
		// "" again rather than null.
		return app_preferences.getString(StaticValues.member_fav, "");
	}

	public void setMember_fav(String member_fav) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_fav, member_fav);
		editor.commit();
	}

	public boolean isIs_profile_complete() {
		return app_preferences.getBoolean(StaticValues.is_profile_complete, false);
	}

	public void setIs_profile_complete(boolean is_profile_complete) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.is_profile_complete, is_profile_complete);
		editor.commit();
	}

	public String getMember_profile_value() {
		return app_preferences.getString(StaticValues.member_profile_value, null);
	}

	public void setMember_profile_value(String member_profile_value) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_profile_value, member_profile_value);
		editor.commit();
	}

	public String getMember_sequence() {
		return app_preferences.getString(StaticValues.member_sequence, null);
	}

	public void setMember_sequence(String member_sequence) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_sequence, member_sequence);
		editor.commit();
	}

	public String getMember_login_expiry() {
		return app_preferences.getString(StaticValues.member_login_expiry, null);
	}

	public void setMember_login_expiry(String member_login_expiry) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_login_expiry, member_login_expiry);
		editor.commit();
	}

	public boolean is_f_connect_login() {
		return app_preferences.getBoolean(StaticValues.is_f_connect_login, false);
	}

	public void setIs_f_connect_login(boolean is_f_connect_login) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.is_f_connect_login, is_f_connect_login);
		editor.commit();
	}

	public boolean is_gp_connect_login() {
		return app_preferences.getBoolean(StaticValues.is_gp_connect_login, false);
	}

	public void setIs_gp_connect_login(boolean is_gp_connect_login) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.is_gp_connect_login, is_gp_connect_login);
		editor.commit();
	}

	/**
	 * Returns the stored string, not a boolean, and null when the key is absent.
	 */
	public String is_gp_image_available() {
		return app_preferences.getString(StaticValues.is_gp_image, null);
	}

	public void setIs_gp_image(String is_gp_image) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.is_gp_image, is_gp_image);
		editor.commit();
	}

	public boolean isMember_email_subscribed() {
		// clearPrefereces clears this boolean key with putString(null), which removes it, so reads
		// afterwards fall back to false.
		return app_preferences.getBoolean(StaticValues.member_email_subscribed, false);
	}

	public void setMember_email_subscribed(boolean member_email_subscribed) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.member_email_subscribed, member_email_subscribed);
		editor.commit();
	}

	public boolean isMember_mobile_subscribed() {
		return app_preferences.getBoolean(StaticValues.member_mobile_subscribed, false);
	}

	public void setMember_mobile_subscribed(boolean member_mobile_subscribed) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.member_mobile_subscribed, member_mobile_subscribed);
		editor.commit();
	}

	public String getMember_gp_id() {
		return app_preferences.getString(StaticValues.member_gp_id, null);
	}

	public void setMember_gp_id(String member_gp_id) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_gp_id, member_gp_id);
		editor.commit();
	}

	public String getMember_gp_access_token() {
		return app_preferences.getString(StaticValues.member_gp_access_token, null);
	}

	public void setMember_gp_access_token(String member_gp_access_token) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_gp_access_token, member_gp_access_token);
		editor.commit();
	}

	public String getMember_fb_id() {
		return app_preferences.getString(StaticValues.member_fb_id, null);
	}

	public void setMember_fb_id(String member_fb_id) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_fb_id, member_fb_id);
		editor.commit();
	}

	public String getMember_fb_access_token() {
		return app_preferences.getString(StaticValues.member_fb_access_token, null);
	}

	public void setMember_fb_access_token(String member_fb_access_token) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.member_fb_access_token, member_fb_access_token);
		editor.commit();
	}

	/**
	 * Region
	 * 
	 */

	/**
	 * isRegionSelected
	 **/
	public boolean isRegionSelected() {
		// True only when region_code holds a non-null string. A region saved with a null code
		// removes the key, because putString with null acts as remove, so this then reports false.
		return (app_preferences.getString(StaticValues.region_code, null) == null) ? false : true;
	}

	/**
	 * getSelectedRegion
	 **/
	public Region getSelectedRegion() {
		// Always returns a new Region; absent keys give null strings and a false GPS flag rather
		// than a null result.
		String region_code = app_preferences.getString(StaticValues.region_code, null);
		String region_name = app_preferences.getString(StaticValues.region_name, null);
		String sub_region_code = app_preferences.getString(StaticValues.sub_region_code, null);
		String sub_region_name = app_preferences.getString(StaticValues.sub_region_name, null);
		String region_latitude = app_preferences.getString(StaticValues.region_latitude, null);
		String region_longitude = app_preferences.getString(StaticValues.region_longitude, null);
		boolean isGpsLocation = app_preferences.getBoolean(StaticValues.is_gps_location, false);
		Region selectedRegion = new Region(region_code, region_name, sub_region_code, sub_region_name,
				region_latitude, region_longitude, isGpsLocation);
		return selectedRegion;
	}

	/**
	 * setLatAndLong
	 **/
	public void setLatAndLong(Location location) {
		editor = app_preferences.edit();
		// The double-to-float cast keeps about seven significant digits, e.g. a latitude of
		// 12.9715987 is stored as roughly 12.971599.
		editor.putFloat(StaticValues.current_latitude, (float) location.getLatitude());
		editor.putFloat(StaticValues.current_longitude, (float) location.getLongitude());

		// The static copies are updated before commit, so in-memory readers see the new fix even
		// if the commit fails.
		StaticValues.latitude = (float) location.getLatitude();
		StaticValues.longitude = (float) location.getLongitude();
		editor.commit();
	}

	/**
	 * setSelectedRegion
	 **/
	public void setSelectedRegion(Region region) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.region_code, region.getRegionCode());
		editor.putString(StaticValues.region_name, region.getRegionName());
		editor.putString(StaticValues.sub_region_code, region.getSubRegionCode());
		editor.putString(StaticValues.sub_region_name, region.getSubRegionName());
		editor.putString(StaticValues.region_latitude, region.getLatitude());
		editor.putString(StaticValues.region_longitude, region.getLongitude());
		// This flag is the same key written by isGPSLocation(boolean) and read by isGpsLocation(),
		// so saving a region overwrites any flag set there.
		editor.putBoolean(StaticValues.is_gps_location, region.isGpsLocation);
		editor.commit();
	}

	/**
	 * isGPSLocation
	 **/
	public void isGPSLocation(boolean value) {
		// Despite its name this writes the flag; the stored region strings are left unchanged.
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.is_gps_location, value);
		editor.commit();
	}

	/**
	 * getLatitude
	 **/
	public float getLatitude() {
		// 0.0f is returned when no fix was stored, which callers cannot tell apart from a real
		// zero coordinate.
		float value = app_preferences.getFloat(StaticValues.current_latitude, 0.0f);
		return value;
	}

	/**
	 * getLongitude
	 **/
	public float getLongitude() {
		float value = app_preferences.getFloat(StaticValues.current_longitude, 0.0f);
		return value;
	}

	/**
	 * isGpsLocation
	 **/
	public boolean isGpsLocation() {
		return app_preferences.getBoolean(StaticValues.is_gps_location, false);
	}

	/**
	 * BarCode/QRCode
	 * 
	 */
	public int getBarCodeWidth() {
		// Barcode and QR sizes read 0 until their setters have been called.
		return app_preferences.getInt(StaticValues.bar_width, 0);
	}

	public int getBarCodeHeight() {
		return app_preferences.getInt(StaticValues.bar_height, 0);
	}

	public int getQRCodeWidth() {
		return app_preferences.getInt(StaticValues.qr_width, 0);
	}

	public int getQRCodeHeight() {
		return app_preferences.getInt(StaticValues.qr_height, 0);
	}

	public void setQRCodeWidth(int qrcodewidth) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.qr_width, qrcodewidth);
		editor.commit();
	}

	public void setQRCodeHeight(int qrcodeHeight) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.qr_height, qrcodeHeight);
		editor.commit();
	}

	public void setBarCodeWidth(int barcodewidth) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.bar_width, barcodewidth);
		editor.commit();
	}

	public void setBarCodeHeight(int barcodeHeight) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.bar_height, barcodeHeight);
		editor.commit();
	}

	public String getBarCodeURL() {
		// Defaults to "" when no URL was stored; getBarCodeType uses the same default.
		return app_preferences.getString(StaticValues.bar_url, "");
	}

	public void setBarCodeURL(String barcodeURL) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.bar_url, barcodeURL);
		editor.commit();
	}

	public String getBarCodeType() {
		return app_preferences.getString(StaticValues.bar_type, "");
	}

	public void setBarCodeType(String barcodeType) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.bar_type, barcodeType);
		editor.commit();
	}

	public void clearPrefereces() {
		// All resets below go into one editor and apply together on the single commit at the end.
		editor = app_preferences.edit();

		// putString with null removes the key, so each getter falls back to its default, e.g.
		// getMember_email gives null and getMember_fav gives "".
		editor.putString(StaticValues.member_email, null);
		editor.putString(StaticValues.member_email_subscribed, null);
		editor.putString(StaticValues.member_fav, null);
		editor.putString(StaticValues.member_fb_access_token, null);
		editor.putString(StaticValues.member_fb_id, null);
		editor.putString(StaticValues.member_id, null);
		editor.putString(StaticValues.member_last_name, null);
		editor.putString(StaticValues.member_login_expiry, null);
		editor.putString(StaticValues.member_ls_id, null);
		// Mobile number and payback number are set to "" instead of removed, so their getters
		// return "" after clearing, not null.
		editor.putString(StaticValues.member_mobile_no, "");
		editor.putString(StaticValues.member_mobile_subscribed, null);
		editor.putString(StaticValues.member_name, null);
		editor.putString(StaticValues.member_profile_value, null);
		editor.putString(StaticValues.payback_number, "");
		editor.putString(StaticValues.member_sequence, null);
		editor.putString(StaticValues.member_password, null);
		editor.putString(StaticValues.member_gp_id, null);
		editor.putString(StaticValues.member_gp_access_token, null);

		// Flags are written false explicitly, matching their getters' defaults. The token,
		// first-time flag, region, location, ticket counts, sort, ad and notification keys are
		// left as they are.
		editor.putBoolean(StaticValues.is_f_connect_login, false);
		editor.putBoolean(StaticValues.is_gp_connect_login, false);
		editor.putBoolean(StaticValues.is_logged_in, false);
		editor.putBoolean(StaticValues.is_profile_complete, false);
		editor.commit();
	}

	public int getFriendCount() {
		return app_preferences.getInt(StaticValues.friend_count, 0);
	}

	public void setFriendCount(int count) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.friend_count, count);
		editor.commit();
	}

	public String getUserEmailAddress() {
		return app_preferences.getString(StaticValues.user_email, "");
	}

	public void setUserEmailAddress(String email) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.user_email, email);
		editor.commit();
	}

	public String getUserMobileNo() {
		return app_preferences.getString(StaticValues.user_mobile_no, "");
	}

	public void setUserMobileNo(String mobile_no) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.user_mobile_no, mobile_no);
		editor.commit();
	}

	public int getSortOrderForEventList(Menu selectedMenu) {
		// The menu's name is the key itself, with no prefix, so selectedMenu must be non-null; an
		// unsaved menu yields 0.
		return app_preferences.getInt(selectedMenu.getName(), 0);
	}

	public void setSortOrderForEventList(Menu selectedMenu, int sortType) {
		editor = app_preferences.edit();
		editor.putInt(selectedMenu.getName(), sortType);
		editor.commit();
		// Logged only after the commit has returned.
		Logger.i("SortOption", "sortOption" + sortType + "," + selectedMenu.getName());
	}

	public int getSortOrderForVenueList() {
		return app_preferences.getInt(StaticValues.sort_venue_list, 0);
	}

	public void setSortOrderForVenueList(int sortType) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.sort_venue_list, sortType);
		editor.commit();

	}

	public int getSortOrderForFavVenueList() {
		return app_preferences.getInt(StaticValues.sort_fav_venue_list, 0);
	}

	public void setSortOrderForFavVenueList(int sortType) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.sort_fav_venue_list, sortType);
		editor.commit();

	}

	public String getRegistrationId() {
		// "" means no registration id has been stored.
		return app_preferences.getString("REGISTRATION_ID", "");

	}

	public void setAppVersion(int appVersion) {
		editor = app_preferences.edit();
		editor.putInt("APPVERSION", appVersion);
		editor.commit();
	}

	public int getAppVersion() {
		// Integer.MIN_VALUE as the default lets callers tell "never stored" apart from any real
		// version number.
		return app_preferences.getInt("APPVERSION", Integer.MIN_VALUE);

	}

	public void setRegistrationId(String registrationId) {
		editor = app_preferences.edit();
		editor.putString("REGISTRATION_ID", registrationId);
		editor.commit();

	}

	public int getNotificationCount() {
		// Defaults to 1, not 0, when no count has been stored.
		return app_preferences.getInt(StaticValues.notificationCount, 1);
	}

	public void setNotificationCount(int count) {
		editor = app_preferences.edit();
		editor.putInt(StaticValues.notificationCount, count);
		editor.commit();
	}

	public String getLanguageFileter(Menu selectedMenu) {
		// The key is language_filter plus "_" plus the menu name, so each menu keeps its own
		// filter; a null menu or name yields "" without reading the file.
		if (selectedMenu != null && selectedMenu.getName() != null) {
			return app_preferences
					.getString(StaticValues.language_filter + "_" + selectedMenu.getName(), "");
		} else {
			return "";
		}

	}

	public void setLanguageFilter(Menu selectedMenu, String string) {
		// For a null menu or name nothing is written, matching the getter's "" result.
		if (selectedMenu != null && selectedMenu.getName() != null) {
			editor = app_preferences.edit();
			editor.putString(StaticValues.language_filter + "_" + selectedMenu.getName(), string);
			editor.commit();
		}
	}

	public void setIsFilterOn(Menu selectedMenu, boolean b) {
		// Uses the same per-menu key pattern as the language filter, with the isfilter prefix; a
		// null menu or name writes nothing.
		if (selectedMenu != null && selectedMenu.getName() != null) {
			editor = app_preferences.edit();
			editor.putBoolean(StaticValues.isfilter + "_" + selectedMenu.getName(), b);
			editor.commit();
		}
	}

	public boolean isFilterOn(Menu selectedMenu) {
		if (selectedMenu != null && selectedMenu.getName() != null) {
			return app_preferences
					.getBoolean(StaticValues.isfilter + "_" + selectedMenu.getName(), false);
		} else {
			return false;
		}
	}

	public void setTicketCountCategorywise(String eventType, int count) {
		// An empty eventType skips the write; the getter with "" reads a key ending in "_", which
		// is never written, and so returns 0.
		if (eventType.length() > 0) {
			Logger.i("preference_tic_co", StaticValues.ticket_count + "_" + eventType);
			editor = app_preferences.edit();
			editor.putInt(StaticValues.ticket_count + "_" + eventType, count);
			editor.commit();
		}

	}

	public int getTicketCountCategorywise(String eventType) {
		return app_preferences.getInt(StaticValues.ticket_count + "_" + eventType, 0);
	}

	public void clearTicketCountPreference() {
		editor = app_preferences.edit();
		// Only these four suffixes are zeroed; counts for other event types and the plain
		// ticket_count key keep their values.
		editor.putInt(StaticValues.ticket_count + "_MT", 0);
		editor.putInt(StaticValues.ticket_count + "_CT", 0);
		editor.putInt(StaticValues.ticket_count + "_PL", 0);
		editor.putInt(StaticValues.ticket_count + "_SP", 0);
		editor.commit();
	}

	public void setPaybackNumber(String paybackNumber) {
		editor = app_preferences.edit();
		editor.putString(StaticValues.payback_number, paybackNumber);
		editor.commit();

	}

	public String getPaybackNumber() {
		return app_preferences.getString(StaticValues.payback_number, "");
	}

	public boolean optedNotifications() {
		// Defaults to true, so notifications count as opted in until setoptedNotifications(false)
		// is stored.
		return app_preferences.getBoolean(StaticValues.receive_notification, true);
	}

	public void setoptedNotifications(boolean recieve_notication) {
		editor = app_preferences.edit();
		editor.putBoolean(StaticValues.receive_notification, recieve_notication);
		editor.commit();

	}

	public void setAdDetails(AdDetails adDetails, int height, int width) {
		editor = app_preferences.edit();
		// Any casing of "Y" stores true; every other value stores false.
		editor.putBoolean(StaticValues.skipad, adDetails.getCanSkipAd().equalsIgnoreCase("Y") ? true
				: false);
		editor.putInt(StaticValues.adSkip_Interval, adDetails.getSkip_Interval());
		editor.putInt(StaticValues.adNext_ad_interval, adDetails.getAd_Interval());
		editor.putString(StaticValues.adSkip_color, adDetails.getSkip_color());
		editor.putInt(StaticValues.adDuration, adDetails.getTime());
		editor.putString(StaticValues.adKey, adDetails.getAdKey());
		editor.putString(StaticValues.adMode, adDetails.getAd_Mode());
		editor.putBoolean(StaticValues.is_Ad_Active, adDetails.IsActive());

		// For finding best resolution
		boolean hasURL = false;
		// Sorts the image list with ResolutionComparator, and the loop below takes the first
		// suitable image in that order.
		Collections.sort(adDetails.getAdImages(), new ResolutionComparator());

		for (AdImages images : adDetails.getAdImages()) {
			// Both branches store the same URL, and an exact match also satisfies the second test,
			// so the first image at least as tall and as wide as requested wins. For example, with
			// height 800 and width 480 requested and images 480x320 then 1280x720, the first fails
			// and the second is stored. A non-numeric dimension makes parseInt throw before
			// commit, so nothing from this call is saved.
			if (Integer.parseInt(images.getHeight()) == height
					&& Integer.parseInt(images.getWidth()) == width) {
				editor.putString(StaticValues.adImageUrl, images.getAdImageUrl());
				hasURL = true;
				break;
			} else if (height <= Integer.parseInt(images.getHeight())
					&& width <= Integer.parseInt(images.getWidth())) {
				editor.putString(StaticValues.adImageUrl, images.getAdImageUrl());
				hasURL = true;
				break;
			}
		}
		// If images exist but none is large enough, the ad's own URL is stored; with no images at
		// all, "" is stored.
		if (adDetails.getAdImages().size() > 0) {
			if (hasURL == false)
				editor.putString(StaticValues.adImageUrl, adDetails.getAdImageUrl());
		} else
			editor.putString(StaticValues.adImageUrl, "");
		// A single commit saves all ad fields and the chosen image URL together.
		editor.commit();

	}

	public boolean getAd_Skip() {
		// This and the ad getters below return false, 0 or "" until setAdDetails has run.
		return app_preferences.getBoolean(StaticValues.skipad, false);
	}

	public String getAdImage_URL() {
		return app_preferences.getString(StaticValues.adImageUrl, "");
	}

	public int getAd_Duration() {
		return app_preferences.getInt(StaticValues.adDuration, 0);
	}

	public int getAd_Skip_Interval() {
		return app_preferences.getInt(StaticValues.adSkip_Interval, 0);
	}

	public int getNext_ad_Interval() {
		return app_preferences.getInt(StaticValues.adNext_ad_interval, 0);
	}

	public String getAd_skip_button_Color() {
		return app_preferences.getString(StaticValues.adSkip_color, "");
	}

	public String getAd_Mode() {
		return app_preferences.getString(StaticValues.adMode, "");
	}

	public String getAd_Key() {
		return app_preferences.getString(StaticValues.adKey, "");
	}

	public boolean Ad_isActive() {
		return app_preferences.getBoolean(StaticValues.is_Ad_Active, false);
	}

	public void setNotification_ID(String notification_id) {
		editor = app_preferences.edit();
		// Stored under a literal key rather than a StaticValues constant; getNotification_ID reads
		// the same literal and defaults to "".
		editor.putString("NOTIFICATION_ID", notification_id);
		editor.commit();

	}

	public String getNotification_ID() {
		return app_preferences.getString("NOTIFICATION_ID", "");
	}

}
