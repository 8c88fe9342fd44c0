/*
 * Handles the Play Store install-referrer broadcast. onReceive checks the action, hands the
 * "referrer" extra to parseReferrer, then forwards the same intent to the Adjust and Google
 * Analytics campaign receivers. parseReferrer splits the query-like string on "&" and "=". It
 * keeps utm_source and utm_campaign and joins all remaining pairs into a comma-separated keyword
 * string, then sends the three values as an Amplitude install-referrer event. A source equal to
 * the configured UTM_SOURCE while ENABLE_RETAIL_SIGNUP is on also clears the landing-screen status
 * in DataStore.
 */
package com.fenlazo.finder.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.interfaces.BaseReferrerCatcher;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

/**
 * Receives install referrer broadcasts, reports them to analytics and passes them on.
 */
public class ReferrerCatcher extends BroadcastReceiver {

    public final void parseReferrer(String referrer) {

        // A null referrer returns before anything is tracked, so no Amplitude event is sent for
        // it.
        if (referrer == null) {
            return;
        }

        String[] pairs = referrer.split("&");
        String source = null;
        String campaign = null;
        String additionalKeyWords = null;
        StringBuilder additionalKeyWordsBuilder = null;

        for (String pair : pairs) {
            Log.d("processing %s", pair);
            String[] parts = pair.split("=");
            // A piece such as "a=b=c", "flag" or "flag=" (trailing empty parts are dropped by
            // split) does not give exactly two parts, so it is kept whole as a keyword.
            if (parts.length != 2) {
                Log.dw("I have no idea how to handle this... completely add string to keywords");
                if (additionalKeyWordsBuilder == null) {
                    additionalKeyWordsBuilder = new StringBuilder(pair);
                } else {
                    additionalKeyWordsBuilder.append(", ").append(pair);
                }
            } else {

                String key = parts[0];
                String val = parts[1];
                if ("utm_source".equals(key)) {
                    Log.d("received source %s", val);
                    if (Conf.getBool("ENABLE_RETAIL_SIGNUP")
                            && val.equals(Conf.getStr("UTM_SOURCE"))) {
                        DataStore.putLandingScreenStatus(false);
                        new BaseReferrerCatcher().setAnalytics(referrer);
                    }
                    // If utm_source appears more than once, the last value wins.
                    source = val;
                } else if ("utm_campaign".equals(key)) {
                    Log.d("received campaign %s", val);
                    campaign = val;
                } else {
                    // Example: "utm_source=a&x=1&y" gives source "a" and keywords "x=1, y", joined
                    // in input order.
                    if (additionalKeyWordsBuilder == null) {
                        additionalKeyWordsBuilder = new StringBuilder(pair);
                    } else {
                        additionalKeyWordsBuilder.append(", ").append(pair);
                    }
                }
            }
        }

        if (additionalKeyWordsBuilder != null) {
            additionalKeyWords = additionalKeyWordsBuilder.toString();
        }
        if (source != null) {
            DataStore.setGooglePlayReferrerSource(source);
        }
        // The event is sent even when source, campaign and keywords are all null.
        AmplitudeTrackerFactory.getInstance().getInstallReferrerTrackerBuilder()
                .source(source)
                .campaign(campaign)
                .keywords(additionalKeyWords)
                .send();

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
            return;
        }

        String referrer = intent.getStringExtra("referrer");
        Log.d("App installed from referrer = %s", referrer);

        parseReferrer(referrer);

        //pass on the data
        new AdjustReferrerReceiver().onReceive(context, intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
