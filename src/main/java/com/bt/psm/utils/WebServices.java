/*
 * Sends the app's requests to its server and wraps most outcomes in an ApiResponse, which holds
 * either a parsed JSONObject with the HTTP status or a NetworkException with a user-facing message
 * and error type. doTrans and loadPostData post form data through a fresh Apache HttpClient, while
 * loadJsonRequest and loadTokenRequest issue GETs through HttpURLConnection. When the static token
 * in StaticValues is null, loadJsonRequest first calls loadTokenRequest. It then stores the token
 * and the server's barcode, ad and notification settings in BMSPreferences and schedules
 * notification alarms, and only after that appends the token to the data URL. Most failure paths
 * also report to Google Analytics and Mint.
 */
package com.bt.psm.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.bt.psm.InternalNotificationReceiver;
import com.bt.psm.R;
import com.bt.psm.datamodels.AdDetails;
import com.bt.psm.datamodels.AdditionalDetails;
import com.bt.psm.datamodels.ApiResponse;
import com.bt.psm.datamodels.BMSNotification;
import com.bt.psm.datamodels.TokenResponse;
import com.bt.psm.exceptions.NetworkException;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices {

    /**
     * Used for string resources, preferences and system services, and in loadJsonRequest for the
     * window manager that gives the screen size.
     */
    private Activity context;
    private GoogleAnalytics mGaInstance;
    /**
     * Stays null if tracker creation throws. Every send in the request methods is wrapped in its
     * own try, so a null tracker only skips that analytics event.
     */
    private Tracker mGaTracker;

    /**
     * Analytics setup failures are swallowed, which leaves the tracker null.
     */
    public WebServices(Activity context) {
        this.context = context;
        try {
            mGaInstance = GoogleAnalytics.getInstance(context);
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception ex) {

        }
    }

    public WebServices(Context context) {
        try {
            mGaInstance = GoogleAnalytics.getInstance(context);
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception ex) {

        }
        // The Context is cast to Activity after the tracker setup, so a non-Activity context makes
        // this constructor throw ClassCastException.
        this.context = (Activity) context;
    }


    public WebServices(Context context, boolean cached) {
        try {
            mGaInstance = GoogleAnalytics.getInstance(context);
            mGaTracker = mGaInstance.newTracker("UA-00000000-0");
        } catch (Exception ex) {

        }
        // Same setup as the Context constructor, including the cast to Activity.
        this.context = (Activity) context;
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. No active network, or any exception such as a null context, gives false.
     */
    public static boolean checkNetworkConnection(Context context) {
        try {
            ConnectivityManager connManager;
            connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so this check
            // has to come before the calls below.
            if (connManager.getActiveNetworkInfo() == null)
                return false;
            if (connManager.getActiveNetworkInfo().isAvailable()
                    && connManager.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Posts a fixed-layout command to the transaction endpoint: index 0 is the venue code, 1 the
     * transaction identifier, 2 the command, and 3 to 12 map to strParam1 through strParam10. An
     * array with fewer than 3 entries throws from the method at the cmd read. With 3 to 12 entries
     * the failure happens inside the try and comes back as a DATA_ERROR response.
     */
    public ApiResponse doTrans(String[] postData) {
        ApiResponse responseData = null;
        // Offline is detected before any socket work and returns the no-network message with no
        // error type code set.
        if (!Utils.checkNetworkConnection(context)) {
            responseData = new ApiResponse();
            responseData.ex = new NetworkException(
                    context.getResources().getString(R.string.no_network_message));
            responseData.jsonobject = null;
        } else {
            JSONObject jObject;
            // The command is the label for analytics events and Mint reports in the failure
            // branches.
            String cmd = postData[2];
            ClientConnectionManager cm = null;
            try {
                HttpPost httppost = new HttpPost(Urls.toServer("https://services.example/doTrans.aspx"));
                // The connection gets 10 s to open and each read gets 30 s. These params are also
                // passed to the connection manager and client below, so they apply to the whole
                // request.
                httppost.getParams().setParameter(
                        "http.connection.timeout", new Integer(10000));
                httppost.getParams()
                        .setParameter("http.socket.timeout", new Integer(30000));
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("strAppCode", "ANDPSS"));
                nvps.add(new BasicNameValuePair("strVenueCode", postData[0]));
                nvps.add(new BasicNameValuePair("lngTransactionIdentifier", postData[1]));
                nvps.add(new BasicNameValuePair("strCommand", postData[2]));
                nvps.add(new BasicNameValuePair("strParam1", postData[3]));
                nvps.add(new BasicNameValuePair("strParam2", postData[4]));
                nvps.add(new BasicNameValuePair("strParam3", postData[5]));
                nvps.add(new BasicNameValuePair("strParam4", postData[6]));
                nvps.add(new BasicNameValuePair("strParam5", postData[7]));
                nvps.add(new BasicNameValuePair("strParam6", postData[8]));
                nvps.add(new BasicNameValuePair("strParam7", postData[9]));
                nvps.add(new BasicNameValuePair("strParam8", postData[10]));
                nvps.add(new BasicNameValuePair("strParam9", postData[11]));
                nvps.add(new BasicNameValuePair("strParam10", postData[12]));
                nvps.add(new BasicNameValuePair("strFormat", "json"));
                // The form body is UTF-8 URL-encoded; for example a venue code "A B" is sent as
                // strVenueCode=A+B.
                UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
                Logger.w("params",nvps.toString());
                httppost.setEntity(postEntity);

                // A new scheme registry and thread-safe connection manager are built on every
                // call. The finally block shuts the manager down, so its sockets are released
                // whichever branch runs.
                SchemeRegistry schemeReg = new SchemeRegistry();
                schemeReg.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                final SSLSocketFactory sslSocketFactory = SSLSocketFactory
                        .getSocketFactory();
                schemeReg.register(new Scheme("https", sslSocketFactory, 443));
                cm = new ThreadSafeClientConnManager(
                        httppost.getParams(), schemeReg);
                final DefaultHttpClient client = new DefaultHttpClient(cm,
                        httppost.getParams());

                HttpResponse response = client.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only 200 counts as success. Any other status, including other 2xx codes, becomes
                // a DATA_ERROR response that keeps the status code and reports it to Mint.
                if (statusCode == 200) {
                    String Result = Utils.request(response);
                    Utils.logd("is_params", postData.toString());
                    Utils.logd("is_response", Result);
                    // A 200 body that is not a JSON object throws JSONException, which is handled
                    // below as a data error with Mint code 444.
                    jObject = new JSONObject(Result);
                    responseData = new ApiResponse();
                    responseData.jsonobject = jObject;
                    responseData.statusLine = response.getStatusLine()
                            .getStatusCode();
                    responseData.ex = null;
                } else {
                    responseData = new ApiResponse();
                    NetworkException invalidEx = new NetworkException(
                            context.getResources().getString(
                                    R.string.network_timeout_message));
                    invalidEx
                            .setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                    responseData.ex = invalidEx;
                    responseData.statusLine = response.getStatusLine()
                            .getStatusCode();
                    responseData.jsonobject = null;
                    NetworkException netEx = new NetworkException(
                            String.valueOf(response.getStatusLine().getStatusCode()));
                    Mint.logExceptionMessage("NETWORKEXCEPTION", cmd, netEx);
                }
            } catch (JSONException e) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("DataParsingError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
                NetworkException netEx = new NetworkException("444");
                Mint.logExceptionMessage("NETWORKEXCEPTION", cmd, netEx);
            } catch (SocketTimeoutException e) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("NetworkTimeoutError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                Logger.w("timeout", "called");
                e.printStackTrace();
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.NETWORK_TIMEOUT_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
            } catch (IOException e) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("NoNetworkError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.NETWORK_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
                NetworkException netEx = new NetworkException("446");
                Mint.logExceptionMessage("NETWORKEXCEPTION", cmd, netEx);
            } catch (Exception e) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("GenericError").setAction(e.getMessage()).setLabel(cmd).build());
                } catch (Exception ex) {
                    Mint.logExceptionMessage("GENERICEXCEPTION", cmd, ex);
                }
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
            } finally {
                if (cm != null) {
                    cm.shutdown();
                }
            }
        }
        return responseData;
    }

    /**
     * GETs url with the session token appended, fetching and storing a token first when none is
     * held. url must already carry a query string, because the token is added with "&". The method
     * returns the token response as it is if the token fetch fails, and a data-error response if
     * the token payload cannot be processed. Otherwise it returns the outcome of the data GET.
     */
    public ApiResponse loadJsonRequest(String url) {
        ApiResponse responseData = null;
        URL urlObject = null;
        HttpURLConnection conn = null;
        JSONObject jobject = null;
        String cmd = "";
        // cmd only labels analytics events. It is null when url has no cmd parameter, and it stays
        // empty if parsing throws.
        try {
            Uri uri = Uri.parse(url);
            uri.getPath();
            cmd = uri.getQueryParameter("cmd");
        } catch (Exception e) {
        }
        // Fetch a session token first when none is held yet
        if (StaticValues.token_id == null) {

            // The token URL is built from device_imei_no, the stored registration id, android_id
            // and the opt-in flag, which is Y or N.
            String reg_id = new BMSPreferences(context)
                    .getRegistrationId();
            String opted_notif = "";
            if (new BMSPreferences(context)
                    .optedNotifications()) {
                opted_notif = "Y";
            } else {
                opted_notif = "N";
            }
            Logger.i("geturltoken",
                    "url***************:" + Urls.getTokenUrl(StaticValues.device_imei_no, reg_id, StaticValues.android_id, opted_notif));
            responseData = loadTokenRequest(Urls.getTokenUrl(StaticValues.device_imei_no, reg_id, StaticValues.android_id, opted_notif));
            // A null response, a non-200 status or a missing JSON body ends the call here and
            // passes the token failure through unchanged. The static token stays null, so the next
            // call tries again.
            if (responseData == null || responseData.statusLine != 200
                    || responseData.jsonobject == null) {
                return responseData;
            }

            try {

                // Only the object under the top-level key is mapped by Gson onto TokenResponse. A
                // missing key throws JSONException and yields a DATA_ERROR response.
                String detail_string = responseData.jsonobject
                        .getJSONObject("BookMyShow").toString();
                Gson gson = new Gson();
                Logger.i("detail_string", "detail_string:"
                        + detail_string);

                TokenResponse token_response = gson.fromJson(
                        detail_string, TokenResponse.class);
                ArrayList<AdditionalDetails> details = token_response
                        .getAdditionalDetails();
                ArrayList<AdDetails> ad_details = token_response
                        .getArlAdDetails();
                ArrayList<BMSNotification> bms_notification = token_response
                        .getArlNotifications();
                // App update details go straight to a static field, before any of the preference
                // writes below can fail.
                StaticValues.arlDetails = token_response
                        .getArlAppUpdateDetails();


                // Everything in this block uses details.get(0). An empty list, a non-numeric size
                // or a non-numeric notification time or id therefore ends the block early. The error is
                // only printed, and the token is still taken below.
                try {
                    BMSPreferences preference = new BMSPreferences(
                            context);
                    preference.setBarCodeWidth(Integer
                            .valueOf(details.get(0).getBarCodeWidth()));
                    preference.setBarCodeHeight(Integer
                            .valueOf(details.get(0).getBarCodeHeight()));
                    preference.setQRCodeHeight(Integer.valueOf(details.get(0).getQrCodeHeight_AND()));
                    preference.setQRCodeWidth(Integer.valueOf(details.get(0).getQrCodeWidth_AND()));
                    preference.setHasOffer(details.get(0).getHasOffers());
                    preference.setBarCodeURL(details.get(0).getBarcodeURL());
                    preference.setBarCodeType(details.get(0).getType());
                    if (bms_notification.size() > 0) {
                        for (BMSNotification bmsNotification : bms_notification) {
                            // Notification ids that are already scheduled are kept in preferences
                            // as a comma-separated list, and only ids not in it get an alarm. For
                            // example, with "3,7" stored, an incoming id "9" with time "15"
                            // schedules an alarm 15 minutes from now and stores "3,7,9"; a later
                            // response with id "9" is then skipped. An empty stored string splits
                            // into one empty entry, so no id matches it.
                            if (!Arrays.asList(preference.getNotification_ID().split(",")).contains(bmsNotification.getId())) {

                                AlarmManager alm_mgr = (AlarmManager) context
                                        .getSystemService(Context.ALARM_SERVICE);
                                Calendar calendar_alarm = Calendar.getInstance();
                                // The offset is in whole minutes from the moment this token
                                // response is handled.
                                calendar_alarm.add(Calendar.MINUTE,
                                        Integer.parseInt(bmsNotification.getTime_after_start()));
                                Intent intent_rec = new Intent(context, InternalNotificationReceiver.class);
                                intent_rec.putExtra(StaticValues.internal_notif, bmsNotification);
                                // The numeric id is the request code, so each notification id gets
                                // its own PendingIntent. FLAG_UPDATE_CURRENT makes a repeated id
                                // replace the extras of the earlier intent instead of creating a
                                // second one.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(bmsNotification.getId()), intent_rec,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                // RTC_WAKEUP fires at wall-clock time and wakes the device. The
                                // receiver finds the notification object in the intent extra.
                                alm_mgr.set(AlarmManager.RTC_WAKEUP, calendar_alarm.getTimeInMillis(), pendingIntent);
                                // Writing the first id without a separator keeps a leading comma,
                                // and the empty entry it would add, out of the stored list.
                                if (preference.getNotification_ID().isEmpty()) {
                                    preference.setNotification_ID(bmsNotification.getId());
                                } else {
                                    preference.setNotification_ID(preference.getNotification_ID() + "," + bmsNotification.getId());
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // From this point the static token is set. Later calls therefore skip the token
                // fetch even if the ad or preference steps below throw and this call returns a
                // data error.
                StaticValues.token_id = DataServices.getToken(responseData.jsonobject);
                // Only the first ad is stored, together with the screen height and width in
                // pixels. With no ads, the stored ad image URL is set to empty, so a previously
                // stored one does not remain.
                if (ad_details.size() > 0) {
                    int height, width;
                    try {
                        Display display = context.getWindowManager().getDefaultDisplay();
                        // API 17 and up report the full physical size through getRealSize. API 14
                        // to 16 read the raw size through getRawHeight and getRawWidth by
                        // reflection. Older versions, and a failed reflection call, fall back to
                        // DisplayMetrics.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            Point size = new Point();
                            display.getRealSize(size);
                            height = size.y;
                            width = size.x;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            try {
                                Method mGetRawH = Display.class.getMethod("getRawHeight");
                                Method mGetRawW = Display.class.getMethod("getRawWidth");
                                width = (Integer) mGetRawW.invoke(display);
                                height = (Integer) mGetRawH.invoke(display);
                            } catch (Exception e) {
                                DisplayMetrics mertics = new DisplayMetrics();
                                Activity activity = (Activity) context;
                                activity.getWindowManager()
                                        .getDefaultDisplay()
                                        .getMetrics(mertics);
                                height = mertics.heightPixels;
                                width = mertics.widthPixels;
                            }
                        } else {
                            DisplayMetrics mertics = new DisplayMetrics();
                            Activity activity = (Activity) context;
                            activity.getWindowManager()
                                    .getDefaultDisplay()
                                    .getMetrics(mertics);
                            height = mertics.heightPixels;
                            width = mertics.widthPixels;
                        }
                    } catch (Exception e) {
                        // Any failure while measuring falls back to 480 pixels wide by 800 high.
                        height = 800;
                        width = 480;
                    }
                    new BMSPreferences(context).setAdDetails(ad_details.get(0), height, width);
                } else {
                    new BMSPreferences(context).app_preferences
                            .edit()
                            .putString(StaticValues.adImageUrl, "")
                            .commit();
                }

                // The token is persisted last, so the stored copy is written only after the ad
                // step has completed.
                new BMSPreferences(context)
                        .setToken_id(StaticValues.token_id);

            } catch (JSONException e) {
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
                return responseData;
            } catch (Exception e) {
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
                return responseData;
            }
        }
        // For example, "list?cmd=X" with token "abc" becomes "list?cmd=X&t=abc". The string is
        // built before the null check, so with a null token it contains "t=null", but it is then
        // only logged.
        String new_url = url + "&t=" + StaticValues.token_id;
        Utils.logd("data_url", new_url);
        // The token can still be null here if DataServices.getToken returned null. In that case no
        // request is made, and responseData, which is the token response, is returned.
        if (StaticValues.token_id != null) {
            try {
                urlObject = new URL(Urls.toServer(new_url));
                conn = (HttpURLConnection) urlObject.openConnection();
                // Allows 30 s to connect and 45 s between reads, longer than the 10 s and 30 s
                // used by the POST calls.
                conn.setReadTimeout(45000);
                conn.setConnectTimeout(30000);
                conn.setRequestMethod("GET");
                conn.connect();

                // A non-200 status keeps its code in statusLine and in a message naming it, with
                // no error type set. Mint gets the code along with a map built from the URL.
                if (conn.getResponseCode() == 200) {

                    String response = Utils.getResponse(conn.getInputStream());
                    jobject = new JSONObject(response);
                    responseData = new ApiResponse();
                    responseData.jsonobject = jobject;
                    responseData.statusLine = conn.getResponseCode();
                    responseData.ex = null;
                } else {
                    responseData = new ApiResponse();
                    NetworkException exec = new NetworkException(
                            "Invalid Status : " + conn.getResponseCode());
                    responseData.ex = exec;
                    responseData.statusLine = conn.getResponseCode();
                    responseData.jsonobject = null;
                    NetworkException netEx = new NetworkException(
                            String.valueOf(conn.getResponseCode()));
                    Mint.logExceptionMap(Utils.getHashMap(new_url), netEx);
                }
            } catch (MalformedURLException e) {
                // A malformed URL is tagged DATA_ERROR and has no Mint report.
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("URLError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                e.printStackTrace();
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
            } catch (JSONException e) {
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("DataParsingError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                e.printStackTrace();
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
                NetworkException netEx = new NetworkException("444");
                Mint.logExceptionMap(Utils.getHashMap(new_url), netEx);
            } catch (SocketTimeoutException e) {
                // This catch has to come before the IOException catch that would otherwise take
                // it. Timeouts are tagged NETWORK_TIMEOUT_ERROR and reported with code 446.
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("NetworkTimeoutError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                Logger.w("timeout", "called");
                e.printStackTrace();
                responseData = new ApiResponse();
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                nexc.setErrorTypeCode(StaticValues.ErrorType.NETWORK_TIMEOUT_ERROR);
                responseData.ex = nexc;
                responseData.jsonobject = null;
                NetworkException netEx = new NetworkException("446");
                Mint.logExceptionMap(Utils.getHashMap(new_url), netEx);
            } catch (IOException e) {
                // Other I/O errors recheck connectivity to choose the message. If still online,
                // the timeout message is used and Mint gets a report; if offline, the no-network
                // message is used without one. Both cases are NETWORK_ERROR.
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("NoNetowrkError").setLabel(cmd).build());
                } catch (Exception ex) {
                }
                e.printStackTrace();
                responseData = new ApiResponse();
                if (checkNetworkConnection(context)) {
                    NetworkException nexc = new NetworkException(
                            context.getResources().getString(
                                    R.string.network_timeout_message));
                    nexc.setErrorTypeCode(StaticValues.ErrorType.NETWORK_ERROR);
                    responseData.ex = nexc;
                    responseData.jsonobject = null;
                    NetworkException netEx = new NetworkException("446");
                    Mint.logExceptionMap(Utils.getHashMap(new_url), netEx);
                } else {
                    NetworkException nexc = new NetworkException(
                            context.getResources().getString(
                                    R.string.no_network_message));
                    nexc.setErrorTypeCode(StaticValues.ErrorType.NETWORK_ERROR);
                    responseData.ex = nexc;
                    responseData.jsonobject = null;
                }
            } catch (Exception e) {
                // Remaining exceptions are tagged NETWORK_ERROR here, unlike doTrans, where they
                // are DATA_ERROR, and Mint receives the original exception.
                try {
                    mGaTracker.send(new HitBuilders.EventBuilder().setCategory("GenericError").setAction(e.getMessage()).setLabel(cmd).build());
                } catch (Exception ex) {
                }
                e.printStackTrace();
                responseData = new ApiResponse();
                NetworkException exec = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                exec.setErrorTypeCode(StaticValues.ErrorType.NETWORK_ERROR);
                responseData.ex = exec;
                responseData.jsonobject = null;
                Mint.logExceptionMap(Utils.getHashMap(new_url), e);
            } finally {
                if (conn != null) {
                    // Disconnecting here releases the connection whichever branch ran.
                    conn.disconnect();
                }
            }
        }
        return responseData;
    }

    /**
     * GETs the token URL without the connectivity precheck that the POST methods use, so being
     * offline only shows up as a failed request. A 200 reply with a JSON body is the only success,
     * and none of the error responses set an error type code. statusLine holds the real code for a
     * non-200 reply and 401 for an unexpected exception, and it is not set for JSON or I/O
     * failures.
     */
    public ApiResponse loadTokenRequest(String url) {
        ApiResponse responseData = null;
        URL urlObject = null;
        HttpURLConnection conn = null;
        JSONObject jobject = null;
        String cmd = "";
        try {
            Uri uri = Uri.parse(url);
            uri.getPath();
            cmd = uri.getQueryParameter("cmd");
        } catch (Exception e) {
        }
        try {

            urlObject = new URL(Urls.toServer(url));
            conn = (HttpURLConnection) urlObject.openConnection();
            conn.setReadTimeout(45000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            conn.connect();

            // Non-200 replies use a fixed English message instead of a string resource, and the
            // status code is reported to Mint.
            if (conn.getResponseCode() == 200) {

                String response = Utils.getResponse(conn.getInputStream());
                Utils.logd("data_token_response", response);
                jobject = new JSONObject(response);
                responseData = new ApiResponse();
                responseData.jsonobject = jobject;
                responseData.statusLine = conn.getResponseCode();
                responseData.ex = null;

            } else {
                responseData = new ApiResponse();
                NetworkException exec = new NetworkException("Oops!!! Error occured.Please check your network connection.");
                responseData.ex = exec;
                responseData.statusLine = conn.getResponseCode();
                responseData.jsonobject = null;
                NetworkException netEx = new NetworkException(
                        String.valueOf(conn.getResponseCode()));
                Mint.logExceptionMap(Utils.getHashMap(url), netEx);
            }
        } catch (JSONException e) {

            try {
                mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("DataError").setLabel(cmd).build());
            } catch (Exception ex) {
            }
            // Bodies that cannot be parsed use the general error_message resource and are reported
            // to Mint with code 444.
            responseData = new ApiResponse();
            responseData.ex = new NetworkException(context.getResources().getString(R.string.error_message));
            responseData.jsonobject = null;
            NetworkException netEx = new NetworkException("444");
            Mint.logExceptionMap(Utils.getHashMap(url), netEx);
        } catch (IOException e) {

            try {
                mGaTracker.send(new HitBuilders.EventBuilder().setCategory("NetworkError").setAction("NoNetworkError").setLabel(cmd).build());
            } catch (Exception ex) {
            }
            responseData = new ApiResponse();
            // As in loadJsonRequest, connectivity is rechecked to choose between the timeout
            // message and the no-network message. This branch sends nothing to Mint.
            if (checkNetworkConnection(context)) {
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.network_timeout_message));
                responseData.ex = nexc;
                responseData.jsonobject = null;
                NetworkException netEx = new NetworkException("446");
            } else {
                NetworkException nexc = new NetworkException(
                        context.getResources().getString(
                                R.string.no_network_message));
                responseData.ex = nexc;
                responseData.jsonobject = null;
            }
        } catch (Exception e) {

            try {
                mGaTracker.send(new HitBuilders.EventBuilder().setCategory("GenericError").setAction(e.getMessage()).setLabel(cmd).build());
            } catch (Exception ex) {
            }
            responseData = new ApiResponse();
            NetworkException exec = new NetworkException(
                    "Oops!!! Error occured.Please check your network connection.");
            responseData.ex = exec;
            // This 401 is set by the code, not received from the server. The status check in
            // loadJsonRequest rejects the response because it is not 200.
            responseData.statusLine = 401;
            responseData.jsonobject = null;
            Mint.logExceptionMap(Utils.getHashMap(url), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseData;
    }

    /**
     * Posts the pairs name[i]=value[i] to POST_URL with the same client setup and timeouts as
     * doTrans. value must be at least as long as name; extra values are ignored, and a shorter
     * value array throws out of the method. A parse, protocol or I/O failure leaves responseData
     * null, so callers have to check for a null return as well as for ex.
     */
    public ApiResponse loadPostData(String[] name, String[] value, String POST_URL) {
        ApiResponse responseData = null;
        if (!Utils.checkNetworkConnection(context)) {
            responseData = new ApiResponse();
            responseData.ex = new NetworkException(
                    context.getResources().getString(R.string.no_network_message));
            responseData.jsonobject = null;
        } else {
            // Create a new HttpClient and Post Header
            JSONObject jObject;
            ClientConnectionManager cm = null;
            try {
                HttpPost httppost = new HttpPost(Urls.toServer(POST_URL));
                httppost.getParams().setParameter(
                        "http.connection.timeout", new Integer(10000));
                httppost.getParams()
                        .setParameter("http.socket.timeout", new Integer(30000));
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                // For example, name {a,b} with value {1,2} sends a=1&b=2, keeping array order.
                for (int i = 0; i < name.length; i++) {
                    nvps.add(new BasicNameValuePair(name[i], value[i]));
                }
                UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
                Logger.w("params", nvps.toString());
                httppost.setEntity(postEntity);

                SchemeRegistry schemeReg = new SchemeRegistry();
                schemeReg.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                final SSLSocketFactory sslSocketFactory = SSLSocketFactory
                        .getSocketFactory();
                schemeReg.register(new Scheme("https", sslSocketFactory, 443));
                cm = new ThreadSafeClientConnManager(
                        httppost.getParams(), schemeReg);
                final DefaultHttpClient client = new DefaultHttpClient(cm,
                        httppost.getParams());

                HttpResponse response = client.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                // Status handling matches doTrans, except that a non-200 status gets no Mint
                // report.
                if (statusCode == 200) {
                    String Result = Utils.request(response);
                    Utils.logd("ratings_response|||||||", Result);
                    jObject = new JSONObject(Result);
                    responseData = new ApiResponse();
                    responseData.jsonobject = jObject;
                    responseData.statusLine = response.getStatusLine()
                            .getStatusCode();
                    responseData.ex = null;
                } else {
                    responseData = new ApiResponse();
                    NetworkException invalidEx = new NetworkException(
                            context.getResources().getString(
                                    R.string.network_timeout_message));
                    invalidEx
                            .setErrorTypeCode(StaticValues.ErrorType.DATA_ERROR);
                    responseData.ex = invalidEx;
                    responseData.statusLine = response.getStatusLine()
                            .getStatusCode();
                    responseData.jsonobject = null;
                }
            } catch (JSONException e) {
                // A body that is not JSON, a protocol error or an I/O error is only printed, and
                // the method then returns null. ClientProtocolException is an IOException, so its
                // catch has to come before the IOException catch.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shuts down the connection manager created for this call, as doTrans does.
                if (cm != null) {
                    cm.shutdown();
                }
            }
        }
        return responseData;
    }

}
