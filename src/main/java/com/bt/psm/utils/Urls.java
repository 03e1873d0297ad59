/*
 * Builds the request and image URLs the app fetches, one static method per server call. Most
 * builders start from the data host, add the shared data path and a cmd query parameter, then
 * append that call's parameters. Member and booking calls go to the JSON data endpoint with
 * strAppCode/strCommand parameters and a pipe-delimited strData value. Image and map helpers
 * append a code plus file extension to a content host, or concatenate strings directly. The
 * builders read shared mutable state, CompanyCode and the StaticValues location, OS version and
 * search values, at call time, so those must be set before a URL is built.
 */
package com.bt.psm.utils;

import android.net.Uri;
import android.os.Build;

import com.bt.psm.datamodels.Event;
import com.bt.psm.datamodels.EventDate;
import com.bt.psm.datamodels.Menu;
import com.bt.psm.datamodels.Region;
import com.bt.psm.datamodels.Venue;

import java.util.Locale;

public class Urls {

	/**
	 * Public and not final: several builders read it each time they run, so reassigning it changes
	 * the cc parameter of every URL built afterwards.
	 */
	public static String CompanyCode = "PSSM";
	
	/**
	 * Base for the member-history, friends and booking builders; they add only query parameters to
	 * it, never a path segment.
	 */
	public static final String GET_DATA_URL = "https://services.in.bookmyshow.com/getJsonData.aspx";
	public static final String GET_DATA_TEST_URL = "http://test.bookmyshow.com/services/getJsonData.aspx";
	/**
	 * Host and path for the critic-review call; the host ends in "/", so appendPath adds the path
	 * as one segment beneath it.
	 */
	private static final String Reviews_host_url = "https://sa-in.bookmyshow.com/v2/";
	private static final String Reviews_url = "getData.bms";

	public final static String multiget_event_url = "https://sa-in.bookmyshow.com/v3/multiGet.bms";
	
	public static final String Ads_url = "http://in.bookmyshow.com/go-push/?key=";
	public static final String Friend_Imge_Url = "https://graph.facebook.com/";
    public static final String Notifications_offer="http://in.bookmyshow.com/go-push/?key=";
	
	public static final String Search_url = "http://in.bookmyshow.com/";
	public static final String Search_url_path = "search/search";
	/**
	 * Path segment added beneath Data_HOST_URL by most builders here; the cmd parameter chooses
	 * the server operation.
	 */
	private static final String Data_URL = "getData.aspx";
	private static final String Data_HOST_URL = "http://data.in.bookmyshow.com/";
	/**
	 * The poster hosts end in "/", so the appendPath calls below add the file name as one segment
	 * beneath them.
	 */
	private static final String Large_Poster_HOST_URL = "http://content.bookmyshow.com/Events/Large/";
	private static final String Poster_HOST_URL = "http://content.bookmyshow.com/events/59x88/";
	private static final String App_Update_URL = "getToken2.aspx";
	public static final String NetBank_Images = "https://in.bookmyshow.com/beta/img/pay/netbanks/";
	
	

	/**
	 * Points an http(s) URL at the server named by the system property psm.server
	 * (e.g. http://127.0.0.1:8080), keeping its path and query; unset, the URL stands.
	 */
	public static String toServer(String url) {
		String server = System.getProperty("psm.server");
		// A case-insensitive "http" prefix also matches https. Null, relative or non-http URLs,
		// and any call made while the property is unset, return the input unchanged.
		if (server == null || url == null || !url.toLowerCase(Locale.US).startsWith("http")) {
			return url;
		}
		Uri target = Uri.parse(server);
		return Uri.parse(url).buildUpon().scheme(target.getScheme())
				.encodedAuthority(target.getEncodedAuthority()).build().toString();
	}

	/**
	 * Builds the token request on the data host, but with its own path segment in place of the
	 * shared data path.
	 */
	public static String getTokenUrl(String imei_no, String regId, String android_id, String recv_notif) {

		Uri.Builder getTokenUrl = Uri.parse(Data_HOST_URL).buildUpon();
		getTokenUrl.appendPath(App_Update_URL);
		// Append QueryParams to URL
		getTokenUrl.appendQueryParameter("ac", "ANDPSS");
		// fl is a pipe-delimited key=value list with a leading and a trailing pipe. For example,
		// inputs 123, r, abc and Y give
		// "|UDID=123|ANDROIDID=abc|DEVICETOKEN=r|FL=MOBAPP_PSS|RECVNOTIF=Y|DEVICE=brand-model|".
		// appendQueryParameter percent-encodes the pipes and equals signs. String concatenation
		// turns a null argument into the text "null".
		getTokenUrl.appendQueryParameter("fl", "|UDID=" + imei_no + "|ANDROIDID=" + android_id + "|DEVICETOKEN="
				+ regId + "|FL=MOBAPP_PSS" + "|RECVNOTIF=" + recv_notif + "|DEVICE="+Build.BRAND+"-"+Build.MODEL+"|");
		getTokenUrl.appendQueryParameter("av", "1");
		// Reads StaticValues.os_version when the method runs, so it must already be set.
		getTokenUrl.appendQueryParameter("sv", StaticValues.os_version);
		getTokenUrl.appendQueryParameter("pt", "ANDROID"); // Platform type
		getTokenUrl.appendQueryParameter("f", "json"); // json
		String myUrl = getTokenUrl.build().toString();
		return myUrl;
	}

	public static String MoviesUrl(String token) {

		Uri.Builder moviesUrl = Uri.parse(Data_HOST_URL).buildUpon();
		moviesUrl.appendPath(Data_URL);
		// Append QueryParams to URL
		moviesUrl.appendQueryParameter("cmd", "COMINGSOON");
		moviesUrl.appendQueryParameter("t", token);
		String myUrl = moviesUrl.build().toString();
		return myUrl;
	}

	/**
	 * Requires a non-null region, since its region code is read directly.
	 */
	public static String getMenuUrl(Region region) {

		Uri.Builder menuUrl = Uri.parse(Data_HOST_URL).buildUpon();
		menuUrl.appendPath(Data_URL);
		// Append QueryParams to URL
		menuUrl.appendQueryParameter("f", "json"); // format
		menuUrl.appendQueryParameter("cmd", "MENUBYREGION");
		menuUrl.appendQueryParameter("rc", region.getRegionCode());
		String myUrl = menuUrl.build().toString();
		return myUrl;
	}

	public static String getBankImageUrl(String strImageCode) {

		// appendPath encodes the segment, so a code containing "/" becomes %2F inside one file
		// name rather than adding a directory.
		Uri.Builder menuUrl = Uri.parse(NetBank_Images).buildUpon();
		menuUrl.appendPath(strImageCode + ".png");
		String myUrl = menuUrl.build().toString();
		return myUrl;
	}

	public static String getRegionsUrl() {

		Uri.Builder getRegionsUrl = Uri.parse(Data_HOST_URL).buildUpon();
		getRegionsUrl.appendPath(Data_URL);
		getRegionsUrl.appendQueryParameter("cmd", "REGIONLIST");
		getRegionsUrl.appendQueryParameter("f", "json");
		getRegionsUrl.appendQueryParameter("et", "ALL");
		String myUrl = getRegionsUrl.build().toString();
		return myUrl;
	}

	public static String getNetBAnkingList(String strToken) {

		Uri.Builder menuUrl = Uri.parse(Data_HOST_URL).buildUpon();
		menuUrl.appendPath(Data_URL);
		// Append QueryParams to URL
		menuUrl.appendQueryParameter("cmd", "NETBNKLST");
		menuUrl.appendQueryParameter("f", "text"); // format
		menuUrl.appendQueryParameter("t", strToken);
		String myUrl = menuUrl.build().toString();
		return myUrl;
	}
	/**
	 * Each call sends all of lt, lg, rc, sr and dt, even empty ones, as "name=". The Menu's code
	 * chooses the branch (case-insensitive, so "mt" matches MT) while its filter key is sent as
	 * et; the two values may differ.
	 */
	public static String getEventListUrl(Region objRegion, Menu selMenu,boolean isGPSLocation) {

		// The log line dereferences objRegion and selMenu before any URL is built, so a null
		// region fails here.
		Logger.w("URLS", objRegion.getRegionCode()+"-"+objRegion.getRegionName() + " "+selMenu);
		Uri.Builder eventUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventUrl.appendPath(Data_URL);
		eventUrl.appendQueryParameter("cmd", "GETEVENTLIST");
		eventUrl.appendQueryParameter("f", "json");
		eventUrl.appendQueryParameter("cc", CompanyCode);
		eventUrl.appendQueryParameter("et", selMenu.getFilterKey());
		eventUrl.appendQueryParameter("dt", "");
		// The six cases: GPS with MT sends coordinates only; GPS with ALL sends coordinates plus
		// rc; GPS with any other code sends rc. Without GPS, MT sends sr only, ALL sends rc and
		// sr, and any other code sends rc only.
		if(isGPSLocation){

			if(selMenu.getCode().equalsIgnoreCase("MT")){

				// Locale.US with %f always gives six decimals and a dot separator; for example,
				// latitude 12.9716 becomes "12.971600" whatever the device locale.
				eventUrl.appendQueryParameter("lt",String.format(Locale.US, "%f", StaticValues.latitude));
				eventUrl.appendQueryParameter("lg", String.format(Locale.US, "%f", StaticValues.longitude));
				eventUrl.appendQueryParameter("rc", "");
				eventUrl.appendQueryParameter("sr", "");
				}
			else if(selMenu.getCode().equalsIgnoreCase("ALL")){
				eventUrl.appendQueryParameter("lt",String.format(Locale.US, "%f", StaticValues.latitude));
				eventUrl.appendQueryParameter("lg", String.format(Locale.US, "%f", StaticValues.longitude));
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", "");
			}else {
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", "");		
					}
		}
		else{
			
			if(selMenu.getCode().equalsIgnoreCase("MT")){
				
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", "");
				eventUrl.appendQueryParameter("sr", objRegion.getSubRegionCode());
				
			}else if(selMenu.getCode().equalsIgnoreCase("ALL")){
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", objRegion.getSubRegionCode());
				
			}
			else {
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", "");
			}
		}
		
		String myUrl = eventUrl.build().toString();
		return myUrl;
	}


	/**
	 * Same case table as the Menu overload, but here one string is both the et value and the
	 * branch key, so a null selMenu fails in equalsIgnoreCase.
	 */
	public static String getEventListUrl(Region objRegion,String selMenu,boolean isGPSLocation) {

		Logger.w("URLS", objRegion.getRegionCode()+"-"+objRegion.getRegionName() + " "+selMenu);
		Uri.Builder eventUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventUrl.appendPath(Data_URL);
		eventUrl.appendQueryParameter("cmd", "GETEVENTLIST");
		eventUrl.appendQueryParameter("f", "json");
		eventUrl.appendQueryParameter("cc", CompanyCode);
		eventUrl.appendQueryParameter("et", selMenu);
		eventUrl.appendQueryParameter("dt", "");
		if(isGPSLocation){
			
			if(selMenu.equalsIgnoreCase("MT")){
				
				eventUrl.appendQueryParameter("lt",String.format(Locale.US, "%f", StaticValues.latitude));
				eventUrl.appendQueryParameter("lg", String.format(Locale.US, "%f", StaticValues.longitude));
				eventUrl.appendQueryParameter("rc", "");
				eventUrl.appendQueryParameter("sr", "");
				}
			else if(selMenu.equalsIgnoreCase("ALL")){
				eventUrl.appendQueryParameter("lt",String.format(Locale.US, "%f", StaticValues.latitude));
				eventUrl.appendQueryParameter("lg", String.format(Locale.US, "%f", StaticValues.longitude));
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", "");
			}else {
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", "");		
					}
		}
		else{
			
			if(selMenu.equalsIgnoreCase("MT")){
				
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", "");
				eventUrl.appendQueryParameter("sr", objRegion.getSubRegionCode());
				
			}else if(selMenu.equalsIgnoreCase("ALL")){
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", objRegion.getSubRegionCode());
				
			}
			else {
				eventUrl.appendQueryParameter("lt","");
				eventUrl.appendQueryParameter("lg", "");
				eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
				eventUrl.appendQueryParameter("sr", "");
			}
		}
		
		String myUrl = eventUrl.build().toString();
		return myUrl;
	}
	
	/**
	 * Always sends et=MT with empty coordinates, plus the region and sub-region codes from
	 * objRegion; the GPS flag never changes the URL built.
	 */
	public static String getVenueListUrl(Region objRegion,String eventCode,boolean isGPSLocation) {

		Uri.Builder eventUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventUrl.appendPath(Data_URL);
		eventUrl.appendQueryParameter("cmd", "GETVENUELIST");
		eventUrl.appendQueryParameter("f", "json");
		eventUrl.appendQueryParameter("cc", CompanyCode);
		eventUrl.appendQueryParameter("et", "MT");
		eventUrl.appendQueryParameter("lt", "");
		eventUrl.appendQueryParameter("lg", "");
		eventUrl.appendQueryParameter("rc", objRegion.getRegionCode());
		eventUrl.appendQueryParameter("sr", objRegion.getSubRegionCode());	
		eventUrl.appendQueryParameter("dt", "");
		String myUrl = eventUrl.build().toString();
		return myUrl;
	}

	/**
	 * Builds the GETFAV request as JSON with the company code, the favourite venue codes in vc,
	 * and every filter parameter sent empty. Compare getUserFavoritesVenues below, which asks for
	 * text and sends a token instead.
	 */
	public static String getFavoriteVenueListUrl(String fav_string) {

		Uri.Builder eventUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventUrl.appendPath(Data_URL);
		eventUrl.appendQueryParameter("cmd", "GETFAV");
		eventUrl.appendQueryParameter("f","json");
		eventUrl.appendQueryParameter("vc",fav_string);
		eventUrl.appendQueryParameter("cc", CompanyCode);
		eventUrl.appendQueryParameter("et","");
		eventUrl.appendQueryParameter("lt","");
		eventUrl.appendQueryParameter("lg","");
		eventUrl.appendQueryParameter("dt","");
		eventUrl.appendQueryParameter("sr", "");	
		eventUrl.appendQueryParameter("rc", "");	
		String myUrl = eventUrl.build().toString();
		return myUrl;
	
	}

	/**
	 * Small-poster URL; for example, code ABC gives the 59x88 events folder plus "ABC.jpg", with
	 * the code encoded as one path segment.
	 */
	public static String getPosterUrl(String strPosterCode) {

		Uri.Builder menuUrl = Uri.parse(Poster_HOST_URL).buildUpon();
		menuUrl.appendPath(strPosterCode + ".jpg");
		String myUrl = menuUrl.build().toString();
		return myUrl;
	}

	/**
	 * Returns the base URL of the social graph host; the method builds nothing from its argument.
	 */
	public static String getFriendsImage(String strFriendsImage) {


			Uri.Builder menuUrl = Uri.parse(Friend_Imge_Url).buildUpon();
		    String myUrl = menuUrl.build().toString();
	    	return myUrl;
	}


	public static String getLargePosterUrl(String strPosterCode) {

		Uri.Builder menuUrl = Uri.parse(Large_Poster_HOST_URL).buildUpon();
		menuUrl.appendPath(strPosterCode+".jpg");
		String myUrl = menuUrl.build().toString();
		return myUrl;
	}
	
	public static String getPaymentOptionImageUrl(String strPayCode) {

		// Uses the large-poster host with a .png name, so the payment code is resolved against
		// that folder.
		Uri.Builder menuUrl = Uri.parse(Large_Poster_HOST_URL).buildUpon();
		menuUrl.appendPath(strPayCode+".png");
		String myUrl = menuUrl.build().toString();
		return myUrl;
	}
	
	public static String getVideoThumbNail(String strVideoCode){
		
		// Plain concatenation with no encoding: a video code holding "/" or "?" would change the
		// URL's structure.
		String strFullUrl = "http://img.youtube.com/vi/"+strVideoCode+"/hqdefault.jpg";
		return strFullUrl;
	}

	public static String getStaticMapUrl(String latitude, String longitude) {

		// Also built by concatenation. The same latitude,longitude pair is both the map centre and
		// the single marker, with a fixed zoom of 16 and a 140x140 image.
		String static_map_url = "http://maps.googleapis.com/maps/api/staticmap?center="+latitude+","+
				longitude+"&zoom=16&size=140x140&maptype=roadmap&markers="+latitude+","+longitude+
				"&sensor=false&visual_refresh=true";
		return static_map_url;
	}

	public static String getVenueShowTimesByEventUrl(Event selEvent,
			String selRegionCode, String selSubRegionCode,boolean isGPSAvail) {

		Uri.Builder zipsUrl = Uri.parse(Data_HOST_URL).buildUpon();
		zipsUrl.appendPath(Data_URL);
		zipsUrl.appendQueryParameter("cmd", "GETVENUESHOWTIMESBYEVENT");
		zipsUrl.appendQueryParameter("f", "json");
		zipsUrl.appendQueryParameter("cc", CompanyCode);
		// With GPS, the coordinates are sent and rc and sr are left empty. Without GPS, only the
		// selSubRegionCode argument locates the request. In both branches ec carries the event
		// code and dt is empty.
		if(isGPSAvail) {
			zipsUrl.appendQueryParameter("lt",String.format(Locale.US, "%f", StaticValues.latitude));
			zipsUrl.appendQueryParameter("lg", String.format(Locale.US, "%f", StaticValues.longitude));
			zipsUrl.appendQueryParameter("dt", "");
			zipsUrl.appendQueryParameter("ec", selEvent.getEventCode());
			zipsUrl.appendQueryParameter("rc", "");
			zipsUrl.appendQueryParameter("sr", "");
		}
		else {
			zipsUrl.appendQueryParameter("lt", "");
			zipsUrl.appendQueryParameter("lg", "");
			zipsUrl.appendQueryParameter("dt", "");
			zipsUrl.appendQueryParameter("ec", selEvent.getEventCode());
			zipsUrl.appendQueryParameter("rc", "");
			zipsUrl.appendQueryParameter("sr", selSubRegionCode);
		}

		String myUrl = zipsUrl.build().toString();
		return myUrl;
	}

	/**
	 * et is filled from the venue's type, so the server filters by what kind of venue was
	 * selected.
	 */
	public static String getEventShowTimesByVenueUrl(Venue selVenue) {

		Uri.Builder zipsUrl = Uri.parse(Data_HOST_URL).buildUpon();
		zipsUrl.appendPath(Data_URL);
		zipsUrl.appendQueryParameter("cmd", "GETEVENTSHOWTIMESBYVENUE");
		zipsUrl.appendQueryParameter("vc", selVenue.getVenueCode());
		zipsUrl.appendQueryParameter("et", selVenue.getVenueType());
		zipsUrl.appendQueryParameter("f", "json");

		String myUrl = zipsUrl.build().toString();
		return myUrl;
	}

	public static String getShowtimesByVenue(String selVenueCode) {

		Uri.Builder strUrl = Uri.parse(Data_HOST_URL).buildUpon();
		strUrl.appendPath(Data_URL);
		strUrl.appendQueryParameter("cmd", "GETSHOWTIMESBYVENUEMOB");
		strUrl.appendQueryParameter("vc", selVenueCode);
		strUrl.appendQueryParameter("f", "json");

		String myUrl = strUrl.build().toString();
		return myUrl;
	}

	/**
	 * dc comes from the chosen EventDate's show date code, narrowing the result to one event at
	 * one venue on one day.
	 */
	public static String getVenueShowTimesByEventAndVenueUrl(Event selEvent,
	                                                         Venue selVenue, EventDate objEventDate) {

		Uri.Builder eventDetailUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventDetailUrl.appendPath(Data_URL);
		eventDetailUrl.appendQueryParameter("cmd",
				"GETSHOWTIMESBYEVENTANDVENUE");
		eventDetailUrl.appendQueryParameter("f", "json");
		eventDetailUrl.appendQueryParameter("vc", selVenue.getVenueCode());
		eventDetailUrl.appendQueryParameter("dc", objEventDate.getShowDateCode());
		eventDetailUrl.appendQueryParameter("ec", selEvent.getEventCode());
		String myUrl = eventDetailUrl.build().toString();
		return myUrl;
	}

	/**
	 * Same GETFAV command as getFavoriteVenueListUrl, but with text format and a user token, and
	 * without the company code or empty filter parameters.
	 */
	public static String getUserFavoritesVenues(String strVenueCode,
	                                            String strToken) {

		Uri.Builder eventDetailUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventDetailUrl.appendPath(Data_URL);
		eventDetailUrl.appendQueryParameter("cmd", "GETFAV");
		eventDetailUrl.appendQueryParameter("f", "text");
		eventDetailUrl.appendQueryParameter("vc", strVenueCode);
		eventDetailUrl.appendQueryParameter("t", strToken);
		String myUrl = eventDetailUrl.build().toString();
		return myUrl;
	}

	/**
	 * The member-history, history-more and friends builders differ only in strCommand. strData
	 * wraps the member id in pipes; for example, id 42 gives "|MEMBERID=42|".
	 */
	public static String getUserTicketHistory(String memberEmail,
	                                          String memberLsid, String memberId) {

		Uri.Builder historyUrl = Uri.parse(GET_DATA_URL).buildUpon();

		historyUrl.appendQueryParameter("strAppCode", "ANDPSS");
		historyUrl.appendQueryParameter("strCommand", "GETMEMBERHISTORY");
		historyUrl.appendQueryParameter("strMemberEmail", memberEmail);
		historyUrl.appendQueryParameter("strLSID", memberLsid);
		historyUrl.appendQueryParameter("strData","|MEMBERID="+memberId+"|");

		String myUrl = historyUrl.build().toString();
		return myUrl;
	}

	public static String getUserTicketHistoryMore(String memberEmail,
	                                              String memberLsid, String memberId) {

		Uri.Builder historyUrl = Uri.parse(GET_DATA_URL).buildUpon();

		historyUrl.appendQueryParameter("strAppCode", "ANDPSS");
		historyUrl.appendQueryParameter("strCommand", "GETMEMBERHISTORYMORE");
		historyUrl.appendQueryParameter("strMemberEmail", memberEmail);
		historyUrl.appendQueryParameter("strLSID", memberLsid);
		historyUrl.appendQueryParameter("strData","|MEMBERID="+memberId+"|");

		String myUrl = historyUrl.build().toString();
		return myUrl;
	}

	public static String getUserFriends(String memberEmail, String memberLsid, String memberId) {

		Uri.Builder URL = Uri.parse(GET_DATA_URL).buildUpon();

		URL.appendQueryParameter("strAppCode", "ANDPSS");
		URL.appendQueryParameter("strCommand", "GETFRIENDSLIST");
		URL.appendQueryParameter("strMemberEmail", memberEmail);
		URL.appendQueryParameter("strLSID", memberLsid);
		URL.appendQueryParameter("strData","|MEMBERID="+memberId+"|");

		String myUrl = URL.build().toString();
		return myUrl;
	}

	public static String getDiscover(String selRegionCode, String selSubRegionCode) {

		Uri.Builder discoverUrl = Uri.parse(Data_HOST_URL).buildUpon();
		discoverUrl.appendPath(Data_URL);
		discoverUrl.appendQueryParameter("cmd", "DISCOVER");
		discoverUrl.appendQueryParameter("f","json");
		discoverUrl.appendQueryParameter("rc",selRegionCode);
		discoverUrl.appendQueryParameter("sr", selSubRegionCode);

		String myUrl = discoverUrl.build().toString();
		return myUrl;
	}

 /**
  * Event info is scoped by sub-region (sr), not by region code.
  */
 public static String getEventDetail(String event_code,String subregion_code){

		Uri.Builder eventDetailUrl = Uri.parse(Data_HOST_URL).buildUpon();
		eventDetailUrl.appendPath(Data_URL);
	    eventDetailUrl.appendQueryParameter("cmd", "EVENTINFOLIST");
		eventDetailUrl.appendQueryParameter("sr", subregion_code);
		eventDetailUrl.appendQueryParameter("f", "json");
		eventDetailUrl.appendQueryParameter("ec", event_code);

		String myUrl = eventDetailUrl.build().toString();
		return myUrl;
	}

	/**
	 * The regionCode argument is sent as the sr parameter, next to empty lt, lg and dt values and
	 * the current CompanyCode.
	 */
	public static String getAllEventDetail(String eventCode,String regionCode){

		Uri.Builder detailUrl = Uri.parse(Data_HOST_URL).buildUpon();
		detailUrl.appendPath(Data_URL);
		detailUrl.appendQueryParameter("cc", CompanyCode);
		detailUrl.appendQueryParameter("cmd","GETALLDETAILSBYEVT");
		detailUrl.appendQueryParameter("ec",eventCode);
		detailUrl.appendQueryParameter("f","json");
		detailUrl.appendQueryParameter("lt","");
		detailUrl.appendQueryParameter("lg","");
		detailUrl.appendQueryParameter("dt","");
		detailUrl.appendQueryParameter("sr",regionCode);
		String strAllEvent = detailUrl.build().toString();
		return strAllEvent;

	}
	/**
	 * Every str parameter is sent even when empty. Only the transaction, event type, event code,
	 * venue and session values vary; for example, transaction T1 gives strData "|TRANSID=T1|".
	 */
	public static String getBookingInfoUrl(String transactionId, String eventCode, String venueCode,
	                                       String sessionId,String eventType) {

		Uri.Builder bookingUrl = Uri.parse(GET_DATA_URL).buildUpon();

		bookingUrl.appendQueryParameter("strAppCode", "ANDPSS");
		bookingUrl.appendQueryParameter("strCommand", "GETBOOKINGINFOEX");
		bookingUrl.appendQueryParameter("strMemberEmail", "");
		bookingUrl.appendQueryParameter("strLSID", "");
		bookingUrl.appendQueryParameter("strData", "|" + "TRANSID=" + transactionId + "|");
		bookingUrl.appendQueryParameter("strEventType", eventType);
		bookingUrl.appendQueryParameter("strEventCode", eventCode);
		bookingUrl.appendQueryParameter("strSubRegionCode", "");
		bookingUrl.appendQueryParameter("strVenueCode", venueCode);
		bookingUrl.appendQueryParameter("strShowDate", "");
		bookingUrl.appendQueryParameter("strSessionId", sessionId);
		bookingUrl.appendQueryParameter("strCompanyCode", "");
		bookingUrl.appendQueryParameter("strProducerCode", "");

		String myUrl = bookingUrl.build().toString();
		return myUrl;
	}

	public static String getBookingDetailsUrl(String transactionId, String bookingId) {

		Uri.Builder detailUrl = Uri.parse(GET_DATA_URL).buildUpon();

		detailUrl.appendQueryParameter("strAppCode", "ANDPSS");
		detailUrl.appendQueryParameter("strCommand", "GETBOOKINGDETAILSEX");
		detailUrl.appendQueryParameter("strMemberEmail", "");
		detailUrl.appendQueryParameter("strLSID", "");
		// Two pipe-separated pairs: transaction T1 and booking B2 give
		// "|TRANSID=T1|BOOKINGID=B2|".
		detailUrl.appendQueryParameter("strData", "|"+"TRANSID=" + transactionId + "|" + "BOOKINGID=" + bookingId + "|");
		detailUrl.appendQueryParameter("strEventType", "");
		detailUrl.appendQueryParameter("strEventCode", "");
		detailUrl.appendQueryParameter("strSubRegionCode", "");
		detailUrl.appendQueryParameter("strVenueCode", "");
		detailUrl.appendQueryParameter("strShowDate", "");
		detailUrl.appendQueryParameter("strSessionId", "");
		detailUrl.appendQueryParameter("strCompanyCode","");
		detailUrl.appendQueryParameter("strProducerCode", "");

		String myUrl = detailUrl.build().toString();
		return myUrl;
	}

	public static String getPaymentOptionsUrl() {
		Uri.Builder paymentUrl = Uri.parse(Data_HOST_URL).buildUpon();
		paymentUrl.appendPath(Data_URL);
		paymentUrl.appendQueryParameter("cmd", "PAYMENT");
		paymentUrl.appendQueryParameter("f", "json");

		String myUrl = paymentUrl.build().toString();
		return myUrl;
	}

	/**
	 * Offers are keyed by the show session (sc) together with the venue (vc).
	 */
	public static String getOffersUrl(String showSessionId,String venueCode) {

		Uri.Builder paymentUrl = Uri.parse(Data_HOST_URL).buildUpon();
		paymentUrl.appendPath(Data_URL);
		paymentUrl.appendQueryParameter("cmd", "OFFERMOB");
		paymentUrl.appendQueryParameter("sc", showSessionId);
		paymentUrl.appendQueryParameter("vc", venueCode);
		paymentUrl.appendQueryParameter("f", "json");

		String myUrl = paymentUrl.build().toString();
		return myUrl;
	}

	public static String getCriticReviewsUrl(String eventCode) {

		// Unlike the other builders, this one uses the review host, and type=CR with cmd=GETREVIEW
		// selects critic reviews for the event.
		Uri.Builder reviewsurl = Uri.parse(Reviews_host_url).buildUpon();
		reviewsurl.appendPath(Reviews_url);
		reviewsurl.appendQueryParameter("cmd", "GETREVIEW");
		reviewsurl.appendQueryParameter("type", "CR");
		reviewsurl.appendQueryParameter("ec", eventCode);

		String myUrl = reviewsurl.build().toString();
		return myUrl;
	}
	public static String search(String queryStr){

		Uri.Builder searchUrl = Uri.parse(Urls.Search_url).buildUpon();
		// path() replaces any existing path rather than appending to it, so the search path sits
		// directly under the host.
		searchUrl.path(Urls.Search_url_path);

		//search url parameters
		searchUrl.appendQueryParameter("s",String.valueOf(StaticValues.search_result));
		// Calling toString() on a null query throws a NullPointerException before any URL is
		// built.
		searchUrl.appendQueryParameter("search",queryStr.toString());
		searchUrl.appendQueryParameter("mv","1");

		String strUrl = searchUrl.build().toString();
		return strUrl;
	}

}
