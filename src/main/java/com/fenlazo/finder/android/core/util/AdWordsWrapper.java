package com.fenlazo.finder.android.core.util;

import android.content.Context;

import com.fenlazo.util.debug.Log;

/**
 * Reports ad conversions for AdConversionManager. The ad network's conversion SDK is an outside
 * ad service that no registry serves, so this stand-in only logs what it would report.
 */
public class AdWordsWrapper {

    public void initialize() {
    }

    public void reportConversion(Context context, String conversionId, String value, boolean isRepeatable) {
        Log.d("Ad conversion %s value %s repeatable %s", conversionId, value, isRepeatable);
    }
}
