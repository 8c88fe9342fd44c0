package com.fenlazo.finder.android.core.attribution;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fenlazo.util.java.Conf;

/**
 * Sends the sign-up steps to Adjust (install attribution). Each step's event token is the setting
 * named after it; a step with no token in the settings is not sent.
 */
public class AdjustEventTracker {

    public static void trackSignupPhoneNumber(Context context) {
        track("ADJUST_EVENT_SIGNUP_PHONE_NUMBER");
    }

    public static void trackSignupSmsVerification(Context context) {
        track("ADJUST_EVENT_SIGNUP_SMS_VERIFICATION");
    }

    public static void trackSignupAccountEntry(Context context) {
        track("ADJUST_EVENT_SIGNUP_ACCOUNT_ENTRY");
    }

    public static void trackSignupLineSelection(Context context) {
        track("ADJUST_EVENT_SIGNUP_LINE_SELECTION");
    }

    public static void trackSignupComplete(Context context) {
        track("ADJUST_EVENT_SIGNUP_COMPLETE");
    }

    public static void track(String tokenKey) {
        String token = Conf.getStr(tokenKey);
        if (!TextUtils.isEmpty(token)) {
            Adjust.trackEvent(new AdjustEvent(token));
        }
    }
}
