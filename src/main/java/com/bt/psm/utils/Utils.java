/*
 * Collects static helpers shared across the app's screens: reading HTTP and stream bodies into
 * strings, building modal dialogs and toasts, small parsers and formatters, device and network
 * queries, and mappings from event type codes to colors, icons and drawables. Several methods read
 * or reset shared static state in StaticValues, such as the developer-mode flag and the URL-scheme
 * callback fields, so their behavior depends on what other screens stored there. The dialog and
 * toast helpers cast their Context to Activity and run their view work through runOnUiThread,
 * which runs it at once on the UI thread or posts it otherwise. The type-code mappers test
 * substrings in a fixed order, MT, CT, PL, SP, before falling back to a default.
 */
package com.bt.psm.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bt.psm.R;
import com.bt.psm.activities.MainTabActivity;
import com.bt.psm.datamodels.Event;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * This class contains common methods that are commonly used
 */
public class Utils {

    static String TAG = "Utils";

    /**
     * @param response - the HTTPResponse obtained from the request to the server
     * @return the response body as a String
     * @throws IllegalStateException
     * @throws IOException
     */
    public static String request(HttpResponse response) throws IllegalStateException, IOException {
        // Reads the whole body using the platform default charset. Every line, including the last,
        // gets a trailing "\n", so line endings are normalised. The stream is closed whether or
        // not reading succeeds.
        String result = "";
        InputStream in = response.getEntity().getContent();
        StringBuilder str = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                str.append(line);
                str.append("\n");
            }
        } finally {
            in.close();
        }
        result = str.toString();
        return result;
    }

    /**
     * Treats null, the empty string and the literal text "null" as empty, so a value that was
     * turned into a string from a null elsewhere still counts as missing; whitespace-only strings
     * such as " " are not empty.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.equals("") || str.equals("null") || str.isEmpty())
            return true;
        else
            return false;

    }

    /**
     * Ends a payment flow. When the app was opened through a URL scheme and a non-blank callback
     * scheme is stored in StaticValues, it hands control back to that calling app with
     * bookingsuccess=n and leaves the current activity running. Otherwise, or if launching that
     * view intent throws, it returns to MainTabActivity, clearing activities above it, and
     * finishes the current one with a slide-down transition.
     */
    public static void urlSchemeintentForPayOptions(Activity act) {

        // The negated condition is true only when callBackUrl is non-null, not blank after
        // trimming, and isFromURLScheme is set; if any one is missing, control goes to the home
        // branch.
        if (!(StaticValues.callBackUrl == null || StaticValues.callBackUrl.trim().length() == 0 || (!StaticValues.isFromURLScheme))) {

            try {
                Uri uri = Uri.parse(StaticValues.callBackUrl + "://?type=BMS_APP_REDIRECTION&bookingsuccess=n");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);
                // Reset only after startActivity returns normally, so each successful redirect is
                // sent once; if startActivity throws, both fields keep their values.
                StaticValues.callBackUrl = null;
                StaticValues.isFromURLScheme = false;

            } catch (Exception e) {
                Logger.w("exception", "called");
                Intent home_intent = new Intent(act, MainTabActivity.class);
                home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.startActivity(home_intent);

                // overridePendingTransition has to follow finish (or startActivity) to affect that
                // transition; here the incoming screen holds while the current one slides down.
                act.finish();
                act.overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
            }


        } else {
            Intent home_intent = new Intent(act, MainTabActivity.class);
            home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(home_intent);

            act.finish();
            act.overridePendingTransition(R.anim.hold, R.anim.slide_out_down);

        }

    }

    /**
     * Same routing as the single-argument overload, but the redirect also carries the booking ID
     * and passbook URL as query parameters, inserted exactly as passed.
     */
    public static void urlSchemeintentForPayOptions(Activity act, String bookingID, String passbookUrl) {

        if (!(StaticValues.callBackUrl == null || StaticValues.callBackUrl.trim().length() == 0 || (!StaticValues.isFromURLScheme))) {
            try {
                Uri uri = Uri.parse(StaticValues.callBackUrl + "://?type=BMS_APP_REDIRECTION&bookingsuccess=n&bookingid=" + bookingID + "&passbookurl=" + passbookUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);

                StaticValues.callBackUrl = null;
                StaticValues.isFromURLScheme = false;

            } catch (Exception e) {
                Logger.w("exception", "called");
                Intent home_intent = new Intent(act, MainTabActivity.class);
                home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.startActivity(home_intent);

                act.finish();
                act.overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
            }


        } else {

            Intent home_intent = new Intent(act, MainTabActivity.class);
            home_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            act.startActivity(home_intent);

            act.finish();
            act.overridePendingTransition(R.anim.hold, R.anim.slide_out_down);

        }

    }

    /**
     * Reads a stream into a string like request, appending "\n" after every line. Instead of
     * propagating read errors, it returns null when reading fails, so callers must check for null
     * rather than catch IOException. The stream is closed on both paths, and close failures in the
     * error path are ignored.
     */
    public static String getResponse(InputStream in) throws IllegalStateException, IOException {
        String result = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                str.append(line);
                str.append("\n");
            }
            in.close();
            result = str.toString();
        } catch (Exception e) {
            try {
                in.close();
            } catch (Exception ignored) {
            }
            result = null;
        }

        return result;
    }

    /**
     * Builds a device descriptor of KEY=value pairs, each followed by "|", for example
     * "UDID=a1|APPID=ANDPSS|APPVERSION=12|OSNAME=ANDROID|OSVERSION=4.4|PUSHTOKEN=t|DEVICETAG=brand-model|".
     * The ID and version come from getAndroidId and getVersionCode in this class, and the push
     * token comes from BMSPreferences.
     */
    public static String getDeviceDetailsString(Context context) {
        String deviceDetails = "";
        try {
            BMSPreferences prefs = new BMSPreferences(context);
            // String concatenation turns any null part into the text "null". Any exception while
            // gathering the values yields an empty string rather than a partial descriptor.
            deviceDetails = "UDID=" + Utils.getAndroidId(context) + "|" + "APPID=ANDPSS" + "|" + "APPVERSION=" + Utils.getVersionCode(context) + "|" + "OSNAME=ANDROID" + "|" + "OSVERSION=" + Build.VERSION.RELEASE + "|" + "PUSHTOKEN=" + prefs.getRegistrationId() + "|" + "DEVICETAG=" + Build.BRAND + "-" + Build.MODEL + "|";
        } catch (Exception e) {
            deviceDetails = "";
        }
        return deviceDetails;
    }

    /**
     * Prints the debug message to the console only when developer mode is on.
     *
     * @param TAG     The TAG, normally Activity class name
     * @param Message The message to print
     */
    public static void logd(String TAG, String Message) {


        // The flag is a shared static read on every call, so switching developer mode elsewhere
        // changes logging immediately.
        if (StaticValues.isDeveloperModeOn) {
            Logger.d(TAG, Message);
        }

    }

    /**
     * Splits the string by splitkey and puts each trimmed part on its own line.
     */
    public static String splitStringToNewLine(String string, String splitkey, String concatKey) {
        String strt = "";
        try {

            // splitkey is a regular expression, so characters such as "." or "|" must be escaped
            // by the caller. For "A , B , C" with splitkey ",", the trimmed parts are joined as
            // "A\nB\nC", with no trailing newline because the last part is appended separately.
            String[] arrStrings = string.split(splitkey);

            StringBuilder concat = new StringBuilder();

            for (int i = 0; i < arrStrings.length - 1; i++) {
                concat.append(arrStrings[i].trim());
                concat.append("\n");
            }
            // If split yields an empty array, for example when the input holds only separators,
            // this index is -1 and throws. The catch then replaces every comma with a newline,
            // whatever splitkey was.
            strt = arrStrings[arrStrings.length - 1].trim();
            concat.append(strt);
            return concat.toString();
        } catch (Exception e) {

            return string.replaceAll(",", "\n");
        }

    }

    /**
     * Shows a one-button alert titled with the app name, whose button only dismisses it. The
     * context must be an Activity. Nothing happens if that activity is finishing. The dialog is
     * built inside the runnable, so all of its view work happens on the UI thread.
     */
    public static void showAlert(Context context, String strMessage) {
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String str = strMessage;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    final Dialog customDialog = new Dialog(c, R.style.ThemeDialogLight);
                    customDialog.setContentView(R.layout.alertview);
                    TextView title = (TextView) customDialog.findViewById(R.id.title);
                    TextView message = (TextView) customDialog.findViewById(R.id.message);
                    Button dismissButton = (Button) customDialog.findViewById(R.id.dismiss);
                    dismissButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    title.setText(c.getResources().getString(R.string.app_name));
                    message.setText(str);
                    customDialog.show();
                }
            });
        }
    }

    /**
     * Variant whose button runs the caller's listener instead of dismissing, so that listener is
     * responsible for closing the returned Dialog. The Dialog is constructed on the calling thread
     * and returned at once, possibly before the runnable has set its layout. When the activity is
     * finishing, it is returned unshown.
     */
    public static Dialog showAlert(Context context, String strMessage, OnClickListener listener) {
        Dialog customDialog = new Dialog(context, R.style.ThemeDialogLight);
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final Dialog finalCustomDialog = customDialog;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finalCustomDialog.setContentView(R.layout.alertview);
                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    TextView message = (TextView) finalCustomDialog.findViewById(R.id.message);
                    Button dismissButton = (Button) finalCustomDialog.findViewById(R.id.dismiss);
                    dismissButton.setOnClickListener(listener);
                    title.setText(c.getResources().getString(R.string.app_name));
                    message.setText(strMessage);
                    finalCustomDialog.show();
                }
            });
        }
        return customDialog;
    }

    /**
     * Like the first showAlert but with a caller-supplied title, passed through Html.fromHtml so
     * simple markup in the title is rendered; the message is set as plain text.
     */
    public static void showAlert(Context context, String strMessage, String titleText) {
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String str = strMessage;
            final String strTitle = titleText;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    final Dialog customDialog = new Dialog(c, R.style.ThemeDialogLight);
                    customDialog.setContentView(R.layout.alertview);
                    TextView title = (TextView) customDialog.findViewById(R.id.title);
                    TextView message = (TextView) customDialog.findViewById(R.id.message);
                    Button dismissButton = (Button) customDialog.findViewById(R.id.dismiss);
                    dismissButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    title.setText(Html.fromHtml(strTitle));
                    message.setText(str);
                    customDialog.show();
                }
            });
        }
    }

    /**
     * Builds the same alert but non-cancelable: back presses and touches outside are ignored, so
     * the caller's listener on the single button is the only way out and must dismiss the returned
     * Dialog itself.
     */
    public static Dialog showAlertWithListener(Context context, String strMessage, String titleText, OnClickListener onClickListener) {
        Dialog customDialog = new Dialog(context, R.style.ThemeDialogLight);
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String str = strMessage;
            final String strTitle = titleText;
            final Dialog finalCustomDialog = customDialog;
            final OnClickListener finalOnClickListener = onClickListener;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    finalCustomDialog.setContentView(R.layout.alertview);
                    finalCustomDialog.setCanceledOnTouchOutside(false);
                    finalCustomDialog.setCancelable(false);

                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    TextView message = (TextView) finalCustomDialog.findViewById(R.id.message);
                    Button dismissButton = (Button) finalCustomDialog.findViewById(R.id.dismiss);
                    dismissButton.setOnClickListener(finalOnClickListener);
                    title.setText(Html.fromHtml(strTitle));
                    message.setText(str);
                    finalCustomDialog.show();
                }
            });
        }
        return customDialog;
    }

    /**
     * Same as the previous overload, with strOk replacing the button label.
     */
    public static Dialog showAlertWithListener(Context context, String strMessage, String titleText, String strOk, OnClickListener onClickListener) {
        Dialog customDialog = new Dialog(context, R.style.ThemeDialogLight);
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String str = strMessage;
            final String strTitle = titleText;
            final Dialog finalCustomDialog = customDialog;
            final OnClickListener finalOnClickListener = onClickListener;
            final String finalStrOk = strOk;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    finalCustomDialog.setContentView(R.layout.alertview);
                    finalCustomDialog.setCanceledOnTouchOutside(false);
                    finalCustomDialog.setCancelable(false);

                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    TextView message = (TextView) finalCustomDialog.findViewById(R.id.message);
                    Button dismissButton = (Button) finalCustomDialog.findViewById(R.id.dismiss);
                    dismissButton.setOnClickListener(finalOnClickListener);
                    dismissButton.setText(finalStrOk);
                    title.setText(Html.fromHtml(strTitle));
                    message.setText(str);
                    finalCustomDialog.show();
                }
            });
        }
        return customDialog;
    }

    /**
     * The message is a string resource ID resolved by TextView.setText(int), so an ID that is not
     * a string resource throws when the runnable runs, not when this method is called.
     */
    public static void showAlert(Context context, int intMessageId, String titleText) {
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final int str = intMessageId;
            final String strTitle = titleText;

            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    final Dialog customDialog = new Dialog(c, R.style.ThemeDialogLight);
                    customDialog.setContentView(R.layout.alertview);
                    TextView title = (TextView) customDialog.findViewById(R.id.title);
                    TextView message = (TextView) customDialog.findViewById(R.id.message);
                    Button dismissButton = (Button) customDialog.findViewById(R.id.dismiss);
                    dismissButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });
                    title.setText(Html.fromHtml(strTitle));
                    message.setText(str);
                    customDialog.show();

                }
            });
        }
    }


    /**
     * Two-button confirmation on the alertview_buttons layout. The no button only dismisses. The
     * yes button runs the caller's listener, which must dismiss the returned Dialog if it should
     * close. The title is tinted with the event title color.
     */
    public static Dialog showAlertDialogWithButtons(Context context, String message_text, String titleText, OnClickListener MessageSetyes) {
        Dialog customDialog = new Dialog(context, R.style.ThemeDialogLight);
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String str = message_text;
            final String strTitle = titleText;
            final OnClickListener YesClicked = MessageSetyes;
            final Dialog finalCustomDialog = customDialog;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finalCustomDialog.setContentView(R.layout.alertview_buttons);

                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    TextView message = (TextView) finalCustomDialog.findViewById(R.id.message);
                    Button noButton = (Button) finalCustomDialog.findViewById(R.id.no_bt);
                    noButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    Button yesButton = (Button) finalCustomDialog.findViewById(R.id.yes_bt);
                    yesButton.setOnClickListener(YesClicked);

                    title.setText(Html.fromHtml(strTitle));
                    title.setTextColor(c.getResources().getColor(R.color.event_title_color));
                    message.setText(str);
                    finalCustomDialog.show();
                }
            });
        }
        return customDialog;
    }

    /**
     * Presents a title, two tappable option rows wired to the caller's listeners, and a dismiss
     * button. Choosing an option does not close the dialog by itself, so each option listener
     * should dismiss the returned Dialog.
     */
    public static Dialog showAlertDialogWithOption(Context context, String titleText, OnClickListener option1_listener, OnClickListener option2_listener) {
        Dialog customDialog = new Dialog(context, R.style.ThemeDialogLight);
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String strTitle = titleText;
            final OnClickListener firstOptionListener = option1_listener;
            final OnClickListener secondOptionListener = option2_listener;
            final Dialog finalCustomDialog = customDialog;
            ((Activity) c).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finalCustomDialog.setContentView(R.layout.alertview_option);

                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    RelativeLayout option1 = (RelativeLayout) finalCustomDialog.findViewById(R.id.optionLayout1);
                    RelativeLayout option2 = (RelativeLayout) finalCustomDialog.findViewById(R.id.optionLayout2);
                    Button dismissButton = (Button) finalCustomDialog.findViewById(R.id.dismiss);

                    option1.setOnClickListener(firstOptionListener);
                    option2.setOnClickListener(secondOptionListener);
                    dismissButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    title.setText(Html.fromHtml(strTitle));
                    finalCustomDialog.show();
                }
            });
        }
        return customDialog;
    }

    /**
     * Fully caller-controlled confirmation: both button labels and both listeners come from the
     * caller. The dialog cannot be cancelled by back press or outside touch, so each listener must
     * dismiss it. Unlike the other returning variants, this one returns null when the activity is
     * finishing, so callers must null-check.
     */
    public static Dialog showConfirmAlertDialog(Context context, String message_text, String titleText, OnClickListener MessageSetyes, OnClickListener MessageSetNo, String ok, String cancel) {
        final Dialog customDialog;
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final String str = message_text;
            final String strTitle = titleText;
            final OnClickListener YesClicked = MessageSetyes;
            final OnClickListener NoClicked = MessageSetNo;
            final Dialog finalCustomDialog = new Dialog(c, R.style.ThemeDialogLight);
            customDialog = finalCustomDialog;
            final String finalok = ok;
            final String finalcancel = cancel;
            ((Activity) c).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalCustomDialog.setContentView(R.layout.alertview_buttons);

                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    TextView message = (TextView) finalCustomDialog.findViewById(R.id.message);
                    Button noButton = (Button) finalCustomDialog.findViewById(R.id.no_bt);
                    noButton.setText(finalcancel);
                    noButton.setOnClickListener(NoClicked);
                    Button yesButton = (Button) finalCustomDialog.findViewById(R.id.yes_bt);
                    yesButton.setOnClickListener(YesClicked);
                    yesButton.setText(finalok);
                    title.setText(Html.fromHtml(strTitle));
                    message.setText(str);
                    finalCustomDialog.setCancelable(false);
                    finalCustomDialog.setCanceledOnTouchOutside(false);
                    finalCustomDialog.show();
                }
            });

            return customDialog;
        } else {
            return null;
        }

    }

    /**
     * Toast from a string resource ID; longToast picks LENGTH_LONG over LENGTH_SHORT. Running
     * through runOnUiThread lets worker threads call it, provided the context is an Activity.
     */
    public static void showToast(Context context, int id, boolean longToast) {
        final Context c = context;
        final int i = id;
        final boolean show_long = longToast;
        ((Activity) c).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, i, show_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as the resource variant but with literal text.
     */
    public static void showToast(Context context, String message, boolean longToast) {
        final Context c = context;
        final String str = message;
        final boolean show_long = longToast;
        ((Activity) c).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(c, str, show_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a toast that uses the success_toast layout instead of the default view, centered
     * vertically, with the text placed in its txtMessage view.
     */
    public static void showCustomToast(final Context context, String message, boolean longToast) {
        final Context c = context;
        final String str = message;
        final boolean show_long = longToast;
        ((Activity) c).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Inflated with no parent because a toast view has no container; layout parameters
                // on the layout's root are therefore not applied.
                View layout = ((Activity) c).getLayoutInflater().inflate(R.layout.success_toast,
                        null);
                TextView text = (TextView) layout.findViewById(R.id.txtMessage);
                text.setText(str);
                Toast toast = new Toast(c);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(show_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    /**
     * Function to validate if a string is a properly formatted Email ID
     *
     * @param strEmail String to be validated
     * @return true if the string is a properly formatted Email ID, else returns false
     */
    public static boolean checkEmailValidity(String strEmail) {

        if (strEmail != null) {
            String expression = "^[-!#$%&'*+/0-9=?A-Z^_a-z{|}~](\\.?[-!#$%&'*+/0-9=?A-Z^_a-z{|}~])*@[a-zA-Z](-?[a-zA-Z0-9])*(\\.[a-zA-Z](-?[a-zA-Z0-9])*)+$";
            return strEmail.matches(expression);
        } else {
            return false;
        }

    }

    /**
     * Method to check if the network connection is available.
     *
     * @return true, if connection is available else false.
     */
    public static boolean checkNetworkConnection(Context context) {
        boolean isConnectingToInternet = false;

        try {
            ConnectivityManager cmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Reports connected only when an active network exists and is both available and
            // connected, so a network that is still connecting counts as offline. Any exception
            // during the lookup, including one from a null service, leaves the result false.
            if (cmanager.getActiveNetworkInfo() != null && cmanager.getActiveNetworkInfo().isAvailable() && cmanager.getActiveNetworkInfo().isConnected()) {
                isConnectingToInternet = true;
            }
        } catch (Exception e) {
            isConnectingToInternet = false;
        }

        return isConnectingToInternet;
    }

    /**
     * Hides the soft keyboard using the field's window token, then clears the field's focus. A
     * null field does nothing, and any exception is only printed.
     */
    public static void hideKeyboard(Context context, EditText edtText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
            );
            if (edtText != null) {
                imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
                edtText.clearFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the soft keyboard for the given field with no flags. A null field is ignored, and
     * exceptions are only printed.
     */
    public static void showKeyboard(Context context, EditText edtText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
            );
            if (edtText != null) {
                imm.showSoftInput(edtText, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Classifies seat availability from two numeric strings. An empty available count means
     * AVAILABLE, and an available count of exactly "0" means SOLD_OUT. An empty or "0" total means
     * AVAILABLE without any division. Non-numeric text that reaches the parse throws
     * NumberFormatException, and null arguments throw on length().
     */
    public static StaticValues.AvailabilityStatus getAvailabilityStatus(String seatsAvail, String totalSeats) {
        StaticValues.AvailabilityStatus avalStatus = StaticValues.AvailabilityStatus.AVAILABLE;
        if (seatsAvail.length() == 0)
            avalStatus = StaticValues.AvailabilityStatus.AVAILABLE;
        else if (seatsAvail.length() != 0 && seatsAvail.equalsIgnoreCase("0"))
            avalStatus = StaticValues.AvailabilityStatus.SOLD_OUT;
        else if (totalSeats.length() == 0)
            avalStatus = StaticValues.AvailabilityStatus.AVAILABLE;
        else if (totalSeats.equalsIgnoreCase("0"))
            avalStatus = StaticValues.AvailabilityStatus.AVAILABLE;
        else {
            float avalSeats = Integer.parseInt(seatsAvail);
            float totSeats = Integer.parseInt(totalSeats);

            // The percentage of seats still free, computed in float. For example, 20 of 100 gives
            // 20.0 and FILLING_FAST, while 50 of 100 gives 50.0 and AVAILABLE. Exactly 30 stays
            // FILLING_FAST, because only values above 30 count as available.
            float percenatge = (avalSeats * 100) / totSeats;

            Logger.i("seats", "avl_seat:" + seatsAvail + ",tot_seat" + totalSeats + ",per:" + percenatge);
            // Zero or negative percentages mean SOLD_OUT, for example "-1" seats available. The
            // final else is reached only by NaN, which every comparison rejects: "00" available
            // over "00" total parses to 0/0 and yields SOLD_OUT.
            if (percenatge == 0 || percenatge < 0)
                avalStatus = StaticValues.AvailabilityStatus.SOLD_OUT;
            else if (percenatge > 30)
                avalStatus = StaticValues.AvailabilityStatus.AVAILABLE;
            else if (percenatge <= 30)
                avalStatus = StaticValues.AvailabilityStatus.FILLING_FAST;
            else
                avalStatus = StaticValues.AvailabilityStatus.SOLD_OUT;
        }

        return avalStatus;

    }

    /**
     * Prefers the app's external cache and falls back to the internal cache when the external one
     * is unavailable and the call returns null. The trailing slash lets callers append a file name
     * directly.
     */
    public static String getCacheDirectory(Context ctx) {
        File cacheDir = ctx.getExternalCacheDir();
        if (cacheDir == null)
            cacheDir = ctx.getCacheDir();
        return cacheDir.getAbsolutePath() + "/";
    }

    /**
     * Makes the same choice as getCacheDirectory but returns the File itself, without a trailing
     * separator.
     */
    public static File getCacheDir(Context ctx) {
        File cacheDir = ctx.getExternalCacheDir();
        if (cacheDir == null)
            cacheDir = ctx.getCacheDir();
        return cacheDir;
    }

    public int getTicketColor() {
        return 0;
    }


    /**
     * Converts a yyyy-MM-dd string to MM/yyyy with the US locale, dropping the day. If parsing
     * throws ParseException, the input text is returned as given. The formatters are created on
     * each call because SimpleDateFormat is not thread-safe, which keeps this static method usable
     * from any thread.
     */
    public static String getExpDate(String expDate) {
        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = formatter.parse(expDate);
            SimpleDateFormat sdfDestination = new SimpleDateFormat("MM/yyyy", Locale.US);
            expDate = sdfDestination.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (expDate == null) ? "" : expDate;
    }

    /**
     * Spells out counts from one to ten in capitals, so "3" becomes "THREE" and "05" becomes
     * "FIVE". Any other integer, such as "12" or "0", is returned as passed. Non-numeric input
     * throws NumberFormatException from parseInt.
     */
    public static String getPersonCount(String numberOfPersons) {
        int persons = Integer.parseInt(numberOfPersons);

        switch (persons) {
            case 1:
                numberOfPersons = "ONE";
                break;
            case 2:
                numberOfPersons = "TWO";
                break;
            case 3:
                numberOfPersons = "THREE";
                break;
            case 4:
                numberOfPersons = "FOUR";
                break;
            case 5:
                numberOfPersons = "FIVE";
                break;
            case 6:
                numberOfPersons = "SIX";
                break;
            case 7:
                numberOfPersons = "SEVEN";
                break;
            case 8:
                numberOfPersons = "EIGHT";
                break;
            case 9:
                numberOfPersons = "NINE";
                break;
            case 10:
                numberOfPersons = "TEN";
                break;
        }
        return numberOfPersons;
    }


    /**
     * Returns the installed package's integer versionCode as a string, for example "12", or an
     * empty string if the package lookup fails. getDeviceDetailsString embeds this value as
     * APPVERSION.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the versionName declared for the installed package, or an empty string if the
     * package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads Settings.Secure.ANDROID_ID; any exception leaves the empty string.
     * getDeviceDetailsString sends this value as UDID.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }


    /**
     * Labels the active network: "WIFI" for Wi-Fi, and the mobile subtype name, such as "LTE" or
     * "EDGE", for cellular. It returns "UNKNOWN" when there is no network, when the network is
     * neither connected nor connecting, or when it is of any other type. The context must be an
     * Activity because of the cast.
     */
    public static String getNetworkType(Context context) {
        Activity act = ((Activity) context);
        String network_type = "UNKNOWN";
        NetworkInfo active_network = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (active_network == null || !active_network.isConnectedOrConnecting())
            network_type = "UNKNOWN";
        else if (active_network.getType() == ConnectivityManager.TYPE_WIFI)
            network_type = "WIFI";
        else if (active_network.getType() == ConnectivityManager.TYPE_MOBILE)
            network_type = ((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getSubtypeName();

        return network_type;
    }

    /**
     * Builds an image loader with the placeholder drawables, limited to the larger screen dimension.
     */
    public static ImageLoader getPlusStreamImageLoader(Activity activity, Resources res) {
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Taking the larger of width and height gives the same size cap in portrait and landscape,
        // for example 1920 on a 1080x1920 screen.
        int max_width = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;
        // The six placeholders are added at positions 0 to 5 in order. The capacity of 2 is only
        // an initial size: each add at the current end grows the list, so the indices match the
        // order written here.
        ArrayList<Drawable> placeHolderDrawables = new ArrayList<Drawable>(2);
        placeHolderDrawables.add(0, res.getDrawable(R.drawable.banner_background));
        placeHolderDrawables.add(1, new ColorDrawable(res.getColor(R.color.white)));
        placeHolderDrawables.add(2, res.getDrawable(R.drawable.netbank));
        placeHolderDrawables.add(3, new ColorDrawable(Color.TRANSPARENT));
        placeHolderDrawables.add(4, res.getDrawable(R.drawable.user_no_image));
        placeHolderDrawables.add(5, res.getDrawable(R.drawable.person_placeholder));
        ImageLoader userImageLoader = new ImageLoader(activity, placeHolderDrawables)
                .setMaxImageSize(max_width);
        return userImageLoader;
    }

    /**
     * Reports whether the top activity of the most recent task belongs to this app. The comparison
     * uses contains, so any package whose name includes this app's package name also counts as
     * foreground.
     */
    public static boolean isAppInForeground(Context con) {
        ActivityManager am = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task_info = am.getRunningTasks(1);
        ComponentName componentInfo = task_info.get(0).topActivity;
        if (componentInfo.getPackageName().contains(con.getPackageName()))
            return true;
        else
            return false;

    }

    /**
     * Returns false when the last adapter position is visible and its view's bottom fits inside
     * the list height, meaning all content is on screen. For example, with 5 items all visible,
     * last_pos is 4, which equals count minus one. Any exception during the check also returns
     * false.
     */
    public static boolean isListViewScrollable(ListView lst_view) {
        try {
            int last_pos = lst_view.getLastVisiblePosition();
            Logger.i("listview_stats", "last_pos:" + last_pos + ",total count" + lst_view.getCount());
            if (last_pos == lst_view.getCount() - 1 && lst_view.getChildAt(last_pos).getBottom() <= lst_view.getHeight())
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same test as the ListView overload, applied to a StickyListHeadersListView.
     */
    public static boolean isListViewScrollable(StickyListHeadersListView lst_view) {
        try {
            int last_pos = lst_view.getLastVisiblePosition();
            Logger.i("listview_stats", "last_pos:" + last_pos + ",total count" + lst_view.getCount());
            if (last_pos == lst_view.getCount() - 1 && lst_view.getChildAt(last_pos).getBottom() <= lst_view.getHeight())
                return false;
            else
                return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Upper-cases the first character with Locale.US, so the result does not change with the
     * device language; a Turkish locale, for instance, would map "i" to a dotted capital. "hello"
     * gives "Hello". Null or empty input throws inside the try and returns an empty string.
     */
    public static CharSequence ucFirst(String str) {
        try {
            return new StringBuilder().append(str.substring(0, 1).
                    toUpperCase(Locale.US)).append(str.substring(1)).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * Splits a URL's query into a map: the text after the first "?" is cut at each "&", and each
     * piece at "=". For "p?type=A&id=7", the map holds type=A, id=7 and URL=p?type=A&id=7. Values
     * are not URL-decoded.
     */
    public static HashMap<String, String> getHashMap(String strUrl) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            // Index 1 is the text between the first "?" and any second one. A URL without "?"
            // throws here, and the map then holds only the URL entry.
            String remainingUrl = strUrl.split(java.util.regex.Pattern.quote("?"))[1].toString();
            String strSplitAmp[] = remainingUrl.split(java.util.regex.Pattern.quote("&"));
            for (int i = 0; i < strSplitAmp.length; i++) {
                String strSplitEql[] = strSplitAmp[i].split(java.util.regex.Pattern.quote("="));
                // A piece without "=" throws, keeping the pairs already parsed and dropping the
                // rest. A value containing "=" keeps only the text before its next "=", and a
                // repeated key keeps its last value.
                hashMap.put(strSplitEql[0], strSplitEql[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Added after parsing, so a query parameter named URL is overwritten by the full input
        // string.
        hashMap.put("URL", strUrl);
        return hashMap;
    }

    /**
     * Serializes the map to a flat JSON object with Gson, so a map of a to 1 becomes {"a":"1"}.
     */
    public static String getJSONString(Map<String, String> details) {
        return new Gson().toJson(details).toString();
    }

    /**
     * Asks the user to log in with Facebook in a non-cancelable two-button dialog. Cancel only
     * dismisses. The connect button dismisses the dialog and starts a Facebook session that
     * reports through the caller's status callback. Returns null when the activity is finishing;
     * otherwise it returns the dialog, possibly before the runnable has filled it.
     */
    public static Dialog showDialogFConnect(Context context, final Session.StatusCallback statusCallback) {
        Dialog dialog = null;
        if (!((Activity) context).isFinishing()) {
            final Context c = context;
            final Dialog finalCustomDialog = new Dialog(c, R.style.ThemeDialogLight);
            dialog = finalCustomDialog;
            ((Activity) c).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalCustomDialog.setContentView(R.layout.alertview_buttons);

                    TextView title = (TextView) finalCustomDialog.findViewById(R.id.title);
                    TextView message = (TextView) finalCustomDialog.findViewById(R.id.message);
                    Button noButton = (Button) finalCustomDialog.findViewById(R.id.no_bt);
                    noButton.setText("cancel");
                    noButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalCustomDialog.dismiss();

                        }
                    });
                    Button yesButton = (Button) finalCustomDialog.findViewById(R.id.yes_bt);
                    yesButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalCustomDialog.dismiss();
                            Session session = null;
                            try {
                                // The new Session is made the active session before any open call,
                                // so the SDK's static openActiveSession and the later
                                // getActiveSession call refer to it.
                                session = new Session((Activity) c);

                                Session.setActiveSession(session);
                                // CREATED_TOKEN_LOADED means a cached token was found. The session
                                // is then opened for read with the permissions from StaticValues,
                                // and the result arrives through statusCallback.
                                if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {

                                    logd("session", "created");
                                    session.openForRead(new Session.OpenRequest((Activity) c)
                                            .setCallback(statusCallback).setPermissions(StaticValues.FBPermissions));
                                }

                                // If the session is already opened or closed, openActiveSession
                                // with allowLoginUI set to true opens an active session and shows
                                // login UI when needed. Otherwise, the current session is opened
                                // for read with the same permissions.
                                if (session == null || session.isOpened() || session.isClosed()) {
                                    logd("session", "opened");

                                    Session.openActiveSession((Activity) c, true, statusCallback);
                                } else {
                                    logd("session", "not opened");
                                    session.openForRead(new Session.OpenRequest((Activity) c)
                                            .setCallback(statusCallback).setPermissions(StaticValues.FBPermissions));
                                }
                                session = Session.getActiveSession();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                    yesButton.setText("fConnect");
                    title.setText("Need fConnect");
                    message.setText("Login with your facebook account to continue rating.");
                    finalCustomDialog.setCancelable(false);
                    finalCustomDialog.setCanceledOnTouchOutside(false);
                    finalCustomDialog.show();

                }

            });
        }


        return dialog;

    }

    /**
     * In developer mode, copies the app database to the external cache directory.
     */
    public static void copyDatabase(Context ctxt) {
        // Only in developer mode, copies bms.sqlite from the app's database directory into the
        // external cache directory, 1024 bytes at a time. Nothing happens if the database file
        // does not exist yet.
        if (StaticValues.isDeveloperModeOn) {
            String DATABASE_NAME = "bms.sqlite";
            String dbPath = ctxt.getDatabasePath(DATABASE_NAME).getPath();
            File f = new File(dbPath);
            OutputStream myOutput = null;
            InputStream myInput = null;
            Logger.d("testing", " testing db path " + dbPath);
            Logger.d("testing", " testing db exist " + f.exists());

            boolean boolFileExists = f.exists();

            Logger.i("copyDatabase", "file exists " + String.valueOf(boolFileExists));

            if (boolFileExists) {

                try {

                    // initialize streams

                    try {
                        // If external storage is unavailable, getExternalCacheDir returns null and
                        // this line throws. The inner catch logs the error, and the finally block
                        // still closes whatever streams were opened.
                        myOutput = new FileOutputStream(ctxt.getExternalCacheDir().getAbsolutePath() + "/" + DATABASE_NAME);
                        myInput = new FileInputStream(dbPath);
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns -1 at end of file, which ends the loop; each pass writes
                        // only the filled part of the buffer.
                        while ((length = myInput.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                        myOutput.flush();
                        Logger.i("copyDatabase", "done");
                    } catch (Exception e) {

                        Logger.e("copyDatabase", "exception", e);
                    }

                } finally {

                    //close streams
                    try {
                        // The output is closed before the input. An exception while closing the
                        // output skips closing the input, and close errors are ignored.
                        if (myOutput != null) {
                            myOutput.close();
                        }
                        if (myInput != null) {
                            myInput.close();
                        }
                    } catch (Exception e) {
                    }

                }

            }
        }
    }

    /**
     * Returns a color resource ID, not a resolved color, so callers must pass it through
     * Resources.getColor. Type codes are matched as substrings in the order MT, CT, PL, SP, so a
     * type containing two codes takes the first one listed. Anything else, including FT, maps to
     * the festival color.
     */
    public static int getEventTextColor(String eventGenre, String type) {
        int color = 0;
        if (type.contains("MT"))
            color = R.color.movie_ticket;
        else if (type.contains("CT"))
            color = R.color.event_ticket;
        else if (type.contains("PL"))
            color = R.color.play_ticket;
        else if (type.contains("SP"))
            color = R.color.sports_ticket;
        else
            color = R.color.festival_ticket;

        return color;
    }

    /**
     * Picks an icon drawable using the same substring order. Types that match none of MT, CT, PL
     * or SP keep the events icon.
     */
    public static int getEventIcon(String type) {
        int icon = R.drawable.events;
        Logger.i("type", "type:" + type);

        if (type.contains("MT"))
            icon = R.drawable.movies;
        else if (type.contains("CT"))
            icon = R.drawable.events;
        else if (type.contains("PL"))
            icon = R.drawable.thetre;
        else if (type.contains("SP"))
            icon = R.drawable.sports;

        return icon;
    }

    /**
     * Chooses a button's background drawable by type: the four ticket codes first, then LOGIN or
     * SHARE, then WHITE, and otherwise the generic drawable. Because the codes are checked first,
     * "SHARE_MT" yields the MT drawable. getDrawableForButtonPressed repeats this order and has to
     * stay in step with it.
     */
    public static int getDrawableForButton(String type) {
        int drawable = 0;
        if (type.contains("MT"))
            drawable = R.drawable.et_mt_button;
        else if (type.contains("CT"))
            drawable = R.drawable.et_ct_button;
        else if (type.contains("PL"))
            drawable = R.drawable.et_pl_button;
        else if (type.contains("SP"))
            drawable = R.drawable.et_sp_button;
        else if (type.contains("LOGIN") || type.contains("SHARE"))
            drawable = R.drawable.login_button_drawable;
        else if (type.contains("WHITE"))
            drawable = R.drawable.white_button_drawable;
        else
            drawable = R.drawable.et_other_button;


        return drawable;
    }

    /**
     * Pressed-state counterpart of getDrawableForButton with the same branch order, so for any
     * type the normal and pressed drawables come from the same branch.
     */
    public static int getDrawableForButtonPressed(String type) {
        int drawable = 0;
        if (type.contains("MT"))
            drawable = R.drawable.et_mt_button_pressed;
        else if (type.contains("CT"))
            drawable = R.drawable.et_ct_button_pressed;
        else if (type.contains("PL"))
            drawable = R.drawable.et_pl_button_pressed;
        else if (type.contains("SP"))
            drawable = R.drawable.et_sp_button_pressed;
        else if (type.contains("LOGIN") || type.contains("SHARE"))
            drawable = R.drawable.login_button_pressed_drawable;
        else if (type.contains("WHITE"))
            drawable = R.drawable.white_button_pressed_drawable;
        else
            drawable = R.drawable.et_other_button_pressed;


        return drawable;
    }

    /**
     * Text color resource ID for buttons, matched in the same order. LOGIN has its own color,
     * while SHARE and WHITE, unlike in the drawable methods, fall through to the festival color.
     */
    public static int getButtonTextColor(String type) {
        int color = 0;
        if (type.contains("MT"))
            color = R.color.movie_ticket;
        else if (type.contains("CT"))
            color = R.color.event_ticket;
        else if (type.contains("PL"))
            color = R.color.play_ticket;
        else if (type.contains("SP"))
            color = R.color.sports_ticket;
        else if (type.contains("LOGIN"))
            color = R.color.login_btn_color;
        else
            color = R.color.festival_ticket;

        return color;
    }

    /**
     * Unlike the other color helpers, this one resolves the color through the context's resources
     * and returns an ARGB value rather than a resource ID. FT gets the festival color explicitly,
     * and unknown types get black.
     */
    public static int getOffersTextColor(String currEventtype, Context context) {
        int color = 0;

        if (currEventtype.contains("MT"))
            color = context.getResources().getColor(R.color.movie_ticket);
        else if (currEventtype.contains("CT"))
            color = context.getResources().getColor(R.color.event_ticket);
        else if (currEventtype.contains("PL"))
            color = context.getResources().getColor(R.color.play_ticket);
        else if (currEventtype.contains("SP"))
            color = context.getResources().getColor(R.color.sports_ticket);
        else if (currEventtype.contains("FT"))
            color = context.getResources().getColor(R.color.festival_ticket);
        else
            color = context.getResources().getColor(R.color.black);

        return color;
    }

    /**
     * Ticket background drawable by type code, with the events background as the default for
     * unmatched types; FT selects the festival background.
     */
    public static int getTicketBackground(String type) {
        int ticketBg = R.drawable.ticket_events;

        if (type.contains("MT"))
            ticketBg = R.drawable.ticket_movie;
        else if (type.contains("CT"))
            ticketBg = R.drawable.ticket_events;
        else if (type.contains("PL"))
            ticketBg = R.drawable.ticket_arts;
        else if (type.contains("SP"))
            ticketBg = R.drawable.ticket_sports;
        else if (type.contains("FT"))
            ticketBg = R.drawable.ticket_festival;

        return ticketBg;
    }

    /****
     * get the ticket background color
     * @param type
     * @return
     */
    public static int getTicketBackgroundColor(String type) {
        // There is no FT branch here, so festival and unknown types both get the event ticket
        // color resource ID.
        int ticketColor = R.color.event_ticket;

        if (type.contains("MT"))
            ticketColor = R.color.movie_ticket;
        else if (type.contains("CT"))
            ticketColor = R.color.event_ticket;
        else if (type.contains("PL"))
            ticketColor = R.color.play_ticket;
        else if (type.contains("SP"))
            ticketColor = R.color.sports_ticket;

        return ticketColor;
    }


    /****
     * get the intent for sharing an event
     * @param event
     * @param preference
     */
    public static Intent getShareEventIntent(Event event, BMSPreferences preference) {

        // Builds a plain-text ACTION_SEND intent with a fixed subject and the event's share URL in
        // the body; the caller starts it. A null share URL appears as the text "null".
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Look what I found on PSS Multiplex.");
        String content = " Check it out - " + event.getShareUrl() + "\n via @PSS Multiplex";
        Logger.i("content", "text:" + content);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        sendIntent.setType("text/plain");

        return sendIntent;
    }

    /**
     * Haversine great-circle distance in kilometres, using a mean Earth radius of 6371 km and
     * float precision. Two points one degree of latitude apart on the same meridian give c of
     * about 0.017453 radians and d of about 111.19 km.
     */
    public static float calculateDistance(float lat1, float lon1, float lat2, float lon2) {
        long earthRadius=6371; // in km

        float dLat = (float) Math.toRadians(lat2-lat1);
        float dLon = (float) Math.toRadians(lon2-lon1);

        float a = (float) (Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon/2) * Math.sin(dLon/2));
        // atan2 of the two square roots gives the central angle, and it stays defined at the
        // extremes: a is 0 for identical points and 1 for antipodal ones.
        float c = (float) (2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a)));
        float d = (float) (earthRadius * c);
        return d;
    }

    /**
     * Returns true when either the GPS or the network location provider is enabled, and false only
     * when neither is. Each provider is queried only if the device lists it, and any exception
     * while checking counts as disabled.
     */
    public static boolean isGpsProviderEnabled(Context context) {
        boolean isGpsEnable =false, isNetworkEnable=false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            if(lm.getAllProviders().contains(LocationManager.GPS_PROVIDER))
                isGpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }

        try {
            if(lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                isNetworkEnable = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {

        }
        
        if(!isGpsEnable && !isNetworkEnable) {
            return false;
        }
        else return true;
    }

    /**
     * True on devices older than Honeycomb (API 11), which have no native action bar.
     */
    public static boolean hasLowerSdk() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
}
