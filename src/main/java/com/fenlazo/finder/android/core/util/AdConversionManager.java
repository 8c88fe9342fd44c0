/*
 * Reports one conversion to two ad networks at once. The three-argument constructor stores the
 * AdWords and Facebook wrappers and initializes both. reportConversion then maps a key to its
 * AdWords conversion id through Conf and logs the key's name as a Facebook app event.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Application;
import android.content.Context;

import com.fenlazo.util.java.Conf;

public class AdConversionManager {

    protected AdWordsWrapper adWordsWrapper;
    protected FacebookSdkWrapper facebookWrapper;

    /**
     * Leaves both wrappers null, so initialize and reportConversion throw NullPointerException
     * until the protected fields are assigned.
     */
    public AdConversionManager() {
        // empty
    }

    public AdConversionManager(Application application, AdWordsWrapper adWordsWrapper, FacebookSdkWrapper facebookWrapper) {
        this.adWordsWrapper = adWordsWrapper;
        this.facebookWrapper = facebookWrapper;
        initialize(application);
    }

    public void initialize(Application application) {
        adWordsWrapper.initialize();
        facebookWrapper.initialize(application);
    }

    public void reportConversion(Context context, AdConversionKey eventName) {
        String conversionId = Conf.getStr(eventName.toString());
        // For LOCATE_SUCCESS this reads Conf.getStr("LOCATE_SUCCESS") and reports it with value
        // "0.00" as repeatable. Both calls receive the application context rather than the
        // caller's context.
        reportAdWordsConversion(context.getApplicationContext(), conversionId, "0.00", true);
        logFacebookAppEvent(context.getApplicationContext(), eventName.toString());
    }

    protected void reportAdWordsConversion(final Context context, final String conversionId, final String value, final boolean isRepeatable) {
        adWordsWrapper.reportConversion(context, conversionId, value, isRepeatable);
    }

    protected void logFacebookAppEvent(Context context, String eventName) {
        facebookWrapper.logFacebookAppEvent(context, eventName);
    }
}
