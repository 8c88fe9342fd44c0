package com.fenlazo.finder.android.core.interfaces;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.java.Conf;

/**
 * The install referrer of a retail sign-up (ReferrerCatcher hands it on when its utm_source is the
 * retail one): reported to Google Analytics as a Google Play referral of a new user.
 */
public class BaseReferrerCatcher {

    public void setAnalytics(String referrer) {
        FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(Conf.needStr("GA_CATEGORY_GOOGLE_PLAY_REFERRALS"))
                .setAction(Conf.needStr("GA_ACTION_NEW_USER"))
                .setLabel(referrer)
                .build());
    }
}
