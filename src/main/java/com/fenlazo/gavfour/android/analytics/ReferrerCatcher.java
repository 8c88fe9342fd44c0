/*
 * Receives broadcasts and refuses them by throwing UnsupportedOperationException while analytics
 * is enabled; when Analytics.disableAnalytics has set the static disabled flag, it only logs and
 * returns.
 */
package com.fenlazo.gavfour.android.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlazo.util.debug.Log;

/**
 * BroadcastReceiver for INSTALL_REFERRER broadcasts; custom referrer handling is deprecated.
 */
public class ReferrerCatcher extends BroadcastReceiver
{
    /**
     * Shared by all instances and flipped by Analytics.enableAnalytics and disableAnalytics.
     */
    public static boolean disabled = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("onReceive: ReferrerCatcher got intent " + intent);
        if(!disabled) {
            Log.i("custom INSTALL_REFERRER is deprecated.");
            throw new UnsupportedOperationException();
        }else{
            Log.i("analytics is disabled, ignore INSTALL_REFERRER");
        }
    }
}
