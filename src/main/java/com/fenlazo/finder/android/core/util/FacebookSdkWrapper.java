/*
 * Starts the Facebook SDK with app activation and logs named events through a new logger on each
 * call, with both steps gated by useFacebookSdk.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookSdkWrapper {

    /**
     * Final and true, so the guards below always pass in this class; the mock subclass keeps the
     * checks but empties the bodies.
     */
    public final boolean useFacebookSdk = true;

    public void initialize(Application app) {
        if (useFacebookSdk) {
            FacebookSdk.sdkInitialize(app);
            AppEventsLogger.activateApp(app);
        }
    }

    public void logFacebookAppEvent(Context context, String key) {
        if (useFacebookSdk) {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent(key);
        }
    }

}
