package com.fenlazo.finder.android.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenlazo.util.java.Conf;

/**
 * Resets upgrade-related state when the app has been upgraded.
 *
 */
public class OnUpgradeReceiver extends BroadcastReceiver {

    /**
     * Clears rating, feature-guide and first-launch flags, then forwards any stored referrer.
     */
    @Override
    public void onReceive(Context context, Intent data) {

        DataStore.setHasRatedMyApp(false);

        // Schedule the next rating request.
        long ratingDelayMillis = Conf.getInt("DAYS_TO_SHOW_APP_RATING") * DateUtil.MILLIS_IN_DAY;
        // For example, DAYS_TO_SHOW_APP_RATING = 7 gives 7 × 86,400,000 = 604,800,000 ms from now.
        DataStore.setShowRatedMyAppDate(System.currentTimeMillis() + ratingDelayMillis);

        DataStore.setFeatureGuideSeen(false);

        DataStore.setFirstApplicationLaunch(false);

        sendVplReferrerBroadcast(context);
    }

    /**
     * For upgraders - sends an install referrer broadcast to this package if a vpl referrer was stored.
     */
    public final void sendVplReferrerBroadcast(Context context) {

        // Names the preferences file; VPL_REFERRER is the key inside it.
        String APP_UPGRADE_GA = "app_upgrade_ga";
        String VPL_REFERRER = "vpl_referrer";

        SharedPreferences installIntentPreferences = context.getSharedPreferences(APP_UPGRADE_GA, Context.MODE_PRIVATE);
        // Does nothing unless a referrer was stored. Removing the key afterwards means it is sent
        // at most once.
        if (installIntentPreferences.contains(VPL_REFERRER)) {

            Intent installIntent = new Intent("com.android.vending.INSTALL_REFERRER");
            installIntent.putExtra("referrer", installIntentPreferences.getString(VPL_REFERRER, "utm_source=android&utm_medium=attfm&utm_campaign=vpl"));
            // setPackage limits delivery to this app's own receivers.
            installIntent.setPackage(context.getPackageName());

            context.sendBroadcast(installIntent);

            // remove the preference when finished
            installIntentPreferences.edit().remove(VPL_REFERRER).commit();

        }
    }

}
