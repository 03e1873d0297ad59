/*
 * Lets a signed-in member edit first name, last name, mobile number and two subscription switches,
 * all prefilled from BMSPreferences, and sends them to the server as a SETPROFILE transaction
 * through LoadDoTrans. A successful reply is parsed with Gson, and the returned user fields are
 * written back into the same preferences. On capable devices, gaining window focus slides the info
 * panel up and fades in the action bar. Back press plays the reverse animation and finishes only
 * after the transition duration has passed. onStart reports analytics custom dimensions and a
 * screen view, and swallows any failure.
 */
package com.bt.psm.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bt.psm.R;
import com.bt.psm.datamodels.User;
import com.bt.psm.datamodels.UserResponse;
import com.bt.psm.exceptions.NetworkException;
import com.bt.psm.interfaces.TransListener;
import com.bt.psm.loaders.LoadDoTrans;
import com.bt.psm.utils.BMSPreferences;
import com.bt.psm.utils.Logger;
import com.bt.psm.utils.Utils;
import com.bt.psm.widget.BMSActionBar;
import com.bt.psm.widget.RoundedImageView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import de.ankri.views.Switch;

import org.json.JSONObject;

/**
 * Serves as click listener for both the action bar's save item (rightMenu) and the change-password
 * row, dispatching on view id in onClick.
 */
public class EditProfileActivity extends BMSActivity implements View.OnClickListener {

    private EditText edtFirstName, edtLastName, edtMobileNo, edtEmail;
    private String strFirstName, strLastName, strMobileNo;
    private BMSPreferences preferences;
    private Context context;
    /**
     * Set when the animated exit starts, so later back presses are ignored while the delayed
     * finish is pending; nothing in this class resets it.
     */
    private boolean isBackPressed;
    private View changePassword;
    private BMSActionBar actionBar;
    /**
     * Decided once in onCreate; chooses between animated show/hide and plain visibility toggles in
     * onWindowFocusChanged and onBackPressed.
     */
    private boolean isTranslateAnimationPlayable;
    /**
     * Milliseconds used by every animator and by the finish delay in onBackPressed, so the
     * activity closes just as the hide animation ends.
     */
    private int transitionDuration = 200;
    private RoundedImageView userProfileImage;
    private LinearLayout userInfoLayout;
    /**
     * Containers in the layout into which the two switches below are inserted at runtime.
     */
    private RelativeLayout rlymobile_subscription, rlNewsletterSwitch;
    private Switch switchMobile, switchNewsletters;
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Dimension 1 is "1" when logged in, else "0"; dimension 2 below uses the same
            // encoding for the GPS-location flag.
            mGaTracker.send(new HitBuilders.AppViewBuilder()
                    .setCustomDimension(1, new BMSPreferences(EditProfileActivity.this).isLoggedIn() ? "1" : "0")
                    .build());

            mGaTracker.send(new HitBuilders.AppViewBuilder()
                    .setCustomDimension(2, new BMSPreferences(EditProfileActivity.this).isGpsLocation() ? "1" : "0")
                    .build());

            // Dimension 3 carries the sub-region code and is sent only when that code is
            // non-empty; any exception in this block skips the remaining hits, including the
            // screen view.
            if (new BMSPreferences(EditProfileActivity.this).getSelectedRegion().getSubRegionCode().length() != 0) {
                mGaTracker.send(new HitBuilders.AppViewBuilder()
                        .setCustomDimension(3, new BMSPreferences(EditProfileActivity.this).getSelectedRegion().getSubRegionCode())
                        .build());
            }

            // Screen name is set before the final hit so that view is recorded under EditProfile.
            mGaTracker.setScreenName("EditProfile");
            mGaTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.hold_activity, R.anim.fade_in_activity);
        setContentView(R.layout.activity_edit_profile);
        super.onCreate(savedInstanceState);
        try {
            mGaInstance = GoogleAnalytics.getInstance(this);
            mGaTracker = mGaInstance.newTracker("UA-XXXXXXXX-X");
        } catch (Exception e) {
        }
        context = this;
        preferences = new BMSPreferences(this);
        userInfoLayout = (LinearLayout) findViewById(R.id.userInfoLayout);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        changePassword = (View) findViewById(R.id.change_password);
        actionBar = (BMSActionBar) findViewById(R.id.actionBar);

        rlymobile_subscription = (RelativeLayout) findViewById(R.id.rlymobile_subscription);
        rlNewsletterSwitch = (RelativeLayout) findViewById(R.id.rlNewsletterSwitch);

        // Layout for the mobile switch: right-aligned and vertically centred (-1 is
        // RelativeLayout.TRUE), with a 10 px right margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.setMargins(0, 0, 10, 0);
        switchMobile = new Switch(context);
        switchMobile.setLayoutParams(params);
        switchMobile.setPadding(0, 0, 10, 0);
        switchNewsletters = new Switch(context);
        // The newsletter switch gets plain wrap-content params with no alignment rules, unlike the
        // mobile switch.
        switchNewsletters.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        switchNewsletters.setPadding(0, 0, 20, 0);
        rlymobile_subscription.addView(switchMobile);
        rlNewsletterSwitch.addView(switchNewsletters);
        // Initial states come from the stored subscription flags; on save they are sent as Y/N and
        // then replaced by the server's values.
        switchNewsletters.setChecked(preferences.isMember_email_subscribed());
        switchMobile.setChecked(preferences.isMember_mobile_subscribed());

        // Animation needs API 14+ and a density above mdpi (160 dpi): a 240 dpi phone on API 16
        // animates, a 160 dpi one does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEFAULT) {
            isTranslateAnimationPlayable = true;
        } else {
            isTranslateAnimationPlayable = false;
        }
        // The change-password row is shown and clickable only when is_f_connect_login() is false;
        // otherwise it is removed from layout.
        if (!preferences.is_f_connect_login()) {
            changePassword.setVisibility(View.VISIBLE);
            changePassword.setOnClickListener(this);
        } else
            changePassword.setVisibility(View.GONE);

        actionBar.setActionBarTitle(getString(R.string.edit_profile));
        actionBar.setActionItemText("SAVE");
        actionBar.setOnActionItemClicklistener(this);

        // Email is filled only when stored and non-empty; the field is disabled below, so the
        // stored email, not the field, is what gets sent.
        if (preferences.getMember_email() != null && !preferences.getMember_email().equals(""))
            edtEmail.setText(preferences.getMember_email());
        edtFirstName.setText(preferences.getMember_name());
        edtLastName.setText(preferences.getMember_last_name());
        edtMobileNo.setText(preferences.getMember_mobile_no());
        // Puts each cursor after the prefilled text.
        edtEmail.setSelection(edtEmail.length());
        edtFirstName.setSelection(edtFirstName.length());
        edtLastName.setSelection(edtLastName.length());
        edtMobileNo.setSelection(edtMobileNo.length());
        edtEmail.setEnabled(false);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, but animates only while the panel is not yet visible; the
        // animation makes it visible at start, so later calls take the else branch and simply
        // ensure both views are shown.
        if (isTranslateAnimationPlayable && userInfoLayout.getVisibility() != View.VISIBLE)
            showUserSection();
        else {
            userInfoLayout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    private void showUserSection() {
        // Measured height may still be 0 before layout; 600 px is then used so the panel still
        // slides in from below.
        int height = userInfoLayout.getMeasuredHeight();
        if (height == 0)
            height = 600;
        Logger.i("height", "height:" + height);
        AnimatorSet set = new AnimatorSet();
        // Moves the panel from one full height below its place back to 0, e.g. 600 → 0 px over 200
        // ms at constant speed.
        ObjectAnimator translateUser = ObjectAnimator.ofFloat(userInfoLayout, "translationY", height, 0);
        translateUser.setDuration(transitionDuration);
        translateUser.setInterpolator(new LinearInterpolator());
        translateUser.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the slide begins, so it appears already offset rather than at
                // its final spot.
                userInfoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Fades the action bar in alongside the slide; it is made visible as the fade starts.
        ObjectAnimator actionbarFade = ObjectAnimator.ofFloat(actionBar, "alpha", 0, 1);
        actionbarFade.setDuration(transitionDuration);
        actionbarFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                actionBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both animators start together and share the same duration.
        set.play(translateUser).with(actionbarFade);
        set.start();
    }


    private void hideUserSection() {
        AnimatorSet set = new AnimatorSet();
        // No fallback here: if the height is 0, the slide has zero distance and only the action
        // bar fade is seen.
        int height = userInfoLayout.getMeasuredHeight();

        // Slides the panel from its place down by its own height; no interpolator is set, so
        // ValueAnimator's default easing applies.
        ObjectAnimator translateUser = ObjectAnimator.ofFloat(userInfoLayout, "translationY", 0, height);
        translateUser.setDuration(transitionDuration);

        translateUser.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                userInfoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator actionbarFade = ObjectAnimator.ofFloat(actionBar, "alpha", 1, 0);
        actionbarFade.setDuration(transitionDuration);
        actionbarFade.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                actionBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(translateUser).with(actionbarFade);
        set.start();
    }


    protected void updateProfile() {
        strFirstName = edtFirstName.getText().toString();
        strLastName = edtLastName.getText().toString();
        strMobileNo = edtMobileNo.getText().toString().trim();

        // Checks run in order and the first failure shows an alert and stops: first name, last
        // name, empty mobile, mobile length not 10, mobile starting "0000" (so "0000123456" is
        // rejected). Names are checked trimmed but sent untrimmed.
        if (strFirstName.trim().length() == 0) {
            Utils.showAlert(context, R.string.alert_first_name, "Oops!!!");
        } else if (strLastName.trim().length() == 0) {
            Utils.showAlert(context, R.string.alert_last_name, "Oops!!!");
        } else if (strMobileNo.trim().length() == 0) {
            Utils.showAlert(context, R.string.alert_valid_mobile_no, "Oops!!!");
        } else if (strMobileNo.trim().length() != 10) {
            Utils.showAlert(context, R.string.alert_valid_mobile_no, "Oops!!!");
        } else if (strMobileNo.startsWith("0000")) {
            Utils.showAlert(context, R.string.alert_valid_mobile_no, "Oops!!!");
        } else {
            // Positional request arguments: indices 2 and 3 name the SETPROFILE call, 4 and 5
            // carry member id and lsid, and index 12 is a pipe-delimited KEY=VALUE string ending
            // with the device details, e.g.
            // "|FIRSTNAME=Ann|LASTNAME=Lee|MOBILENO=9876543210|EMAILSUBSCRIPTION=Y|MOBILESUBSCRIPTION=N|...".
            String[] params =
                    new String[]{"", "0", "SETPROFILE", "SETPROFILE", preferences.getMember_id(), preferences.getMember_lsid(), "",
                            "", "", "", "", "", "|EMAIL=" + preferences.getMember_email()
                            + "|FIRSTNAME=" + strFirstName + "|LASTNAME=" + strLastName +
                            "|MOBILENO=" + strMobileNo + "|" + "EMAILSUBSCRIPTION=" + ((switchNewsletters.isChecked()) ? "Y" : "N") +
                            "|MOBILESUBSCRIPTION=" + ((switchMobile.isChecked()) ? "Y" : "N") +
                            "|" + Utils.getDeviceDetailsString(context)};

            LoadDoTrans transapi = new LoadDoTrans(context, new TransListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        JSONObject head_object = jsonObject.getJSONObject("BookMyShow");
                        String responseJson = head_object.toString();
                        // blnSuccess is compared against the strings "true" and "false"; any other
                        // value, including a non-string, falls through to the generic error alert.
                        if (head_object.get("blnSuccess").equals("true")) {
                            Gson gson = new Gson();
                            UserResponse userResponse = gson.fromJson(responseJson, UserResponse.class);
                            // Only the first user in the response is used; an empty list throws
                            // and ends in the generic error alert in the catch.
                            User user = userResponse.getUsers().get(0);
                            preferences.setMember_email(user.getMember_email());
                            preferences.setMember_id(user.getMember_id());
                            // Name and mobile are stored from the local input, while email, id,
                            // profile state and subscription flags come from the server reply.
                            preferences.setMember_name(strFirstName);
                            preferences.setMember_last_name(strLastName);
                            preferences.setMember_mobile_no(strMobileNo);
                            // Each Y/N flag becomes true only for "Y" in any case; a missing field
                            // throws into the catch after the earlier preferences have already
                            // been written.
                            preferences.setIs_profile_complete(user.getIs_profile_complete().equalsIgnoreCase("Y") ? true : false);
                            preferences.setMember_profile_value(user.getProfile_value());
                            preferences.setMember_email_subscribed(user.getEmail_subscription().equalsIgnoreCase("Y") ? true : false);
                            preferences.setMember_mobile_subscribed(user.getMobile_subscription().equalsIgnoreCase("Y") ? true : false);
                            Utils.showToast(EditProfileActivity.this, R.string.toast_updated_profile, true);

                        } else if (head_object.get("blnSuccess").equals("false")) {
                            Utils.showAlert(context, head_object
                                    .getString("strException"), "TicketHub");
                        } else
                            Utils.showAlert(context, R.string.error_message, "TicketHub");

                    } catch (Exception err) {
                        Utils.showAlert(context, getResources().getString(R.string.error_message), "TicketHub");
                    }
                }

                @Override
                public void onFailure(NetworkException ex) {
                    // Network failures show the exception's message directly.
                    Utils.showAlert(context, ex.getMessage(), "TicketHub");
                }

                @Override
                public void onCancel() {

                }
            });
            transapi.execute(params);
        }
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses once the animated exit has begun.
        if (!isBackPressed) {
            if (isTranslateAnimationPlayable) {
                isBackPressed = true;
                hideUserSection();
                // Delays the real back handling by transitionDuration so the hide animation can
                // finish; the transition override is applied immediately, not inside the delayed
                // run.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EditProfileActivity.super.onBackPressed();
                    }
                }, transitionDuration);
                overridePendingTransition(R.anim.hold, R.anim.fade_in_activity);
            } else {
                // Without animation, hides both views and finishes at once.
                userInfoLayout.setVisibility(View.GONE);
                actionBar.setVisibility(View.GONE);
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightMenu:
                try {
                    // Keyboard-hiding errors are ignored; updateProfile then runs 100 ms later on
                    // the main thread, after the hide request.
                    Utils.hideKeyboard(context, edtMobileNo);
                } catch (Exception e) {
                }

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateProfile();
                    }
                }, 100);
                break;

            case R.id.change_password:
                // Re-checks the login flag even though the listener is only attached when it is
                // false.
                if (!preferences.is_f_connect_login()) {
                    Intent historyIntent = new Intent(EditProfileActivity.this, ChangePasswordActivity.class);
                    startActivity(historyIntent);
                }
                break;

        }
    }
}
