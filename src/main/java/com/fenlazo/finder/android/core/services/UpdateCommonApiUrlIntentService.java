package com.fenlazo.finder.android.core.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.JobIntentService;

import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.finderapi.common.service.FinderCommonApiService;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpdateCommonApiUrlIntentService extends JobIntentService {

    private static final String ACTION_UPDATE_COMMON_API_URL = "com.fenlazo.finder.android.finderapi.common.action.ACTION_UPDATE_COMMON_API_URL";
    private static final String EXTRA_PARAM_CARRIER = "com.fenlazo.finder.android.finderapi.common.action.EXTRA_PARAM_CARRIER";
    private static final String EXTRA_PARAM_VERSION = "com.fenlazo.finder.android.finderapi.common.action.EXTRA_PARAM_VERSION";
    private static final String EXTRA_PARAM_FINDER_API_URL = "com.fenlazo.finder.android.finderapi.common.action.EXTRA_PARAM_FINDER_API_URL";
    /**
     * 3 days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    public static final long COMMON_API_CACHE_MAX_AGE = 259200000L; // Cache for 3 days by default.

    /**
     * Queues an intent in an {@link JobIntentService} to update commonApiUrl in backgroud.
     *
     * See {@link #startActionUpdateCommonApiUrl(Context, String, String, String, boolean)} for more description on params.
     */
    public static void startActionUpdateCommonApiUrl(Context context, String finderApiUrlBase, String carrierName, String version) {
        startActionUpdateCommonApiUrl(context, finderApiUrlBase, carrierName, version, false);
    }

    /**
     * Queues an intent in an {@link JobIntentService} to update commonApiUrl in background.
     *
     * It does nothing if url is still cached in local shared preferences and 'forceReloadFromServer' was not set.
     * Otherwise the service fetches the common api url
     * and saves this url to local shared preferences for further requests.
     *
     * @param context
     * @param finderApiUrlBase        Base url of the finder api
     * @param carrierName             i.e. abc
     * @param version                 i.e. v1
     * @param forceReloadFromServer   Force reload from server
     */
    public static void startActionUpdateCommonApiUrl(Context context, String finderApiUrlBase, String carrierName, String version, boolean forceReloadFromServer) {
        // A stored timestamp of 0 means no URL has been fetched yet.
        Long timestamp = LocatorSharedPreferences.getLong(context, "key_common_api_url_timestamp");
        String cachedCommonApiUrl = LocatorSharedPreferences.getString(context, "key_common_api_url");

        // Any one condition queues a refresh. Example: stored at 1,000 ms and checked at
        // 259,201,000 ms gives an age equal to the max age, so it refreshes. Otherwise the call
        // returns without queueing anything.
        if (Long.valueOf(0).equals(timestamp) || (System.currentTimeMillis() - timestamp) >= COMMON_API_CACHE_MAX_AGE || cachedCommonApiUrl == null || cachedCommonApiUrl.isEmpty() || forceReloadFromServer) {
            Log.i("Common api endpoint: %s, timestamp: %s", cachedCommonApiUrl, timestamp);
            Intent intent = new Intent(context, UpdateCommonApiUrlIntentService.class);
            intent.setAction(ACTION_UPDATE_COMMON_API_URL);
            intent.putExtra(EXTRA_PARAM_FINDER_API_URL, finderApiUrlBase);
            intent.putExtra(EXTRA_PARAM_CARRIER, carrierName);
            intent.putExtra(EXTRA_PARAM_VERSION, version);
            // JobIntentService needs the same job id for all work queued to this class, so every
            // caller uses 1000.
            JobIntentService.enqueueWork(context, UpdateCommonApiUrlIntentService.class, 1000, intent);
        }
    }

    @Override
    public void onHandleWork(Intent intent) {
        // A null intent or an unknown action is dropped without touching the cache.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPDATE_COMMON_API_URL.equals(action)) {
                final String finderApiUrlBase = intent.getStringExtra(EXTRA_PARAM_FINDER_API_URL);
                final String carrierName = intent.getStringExtra(EXTRA_PARAM_CARRIER);
                final String carrierVersion = intent.getStringExtra(EXTRA_PARAM_VERSION);
                Log.d("finderApiLocatorUrl: %s, carrier: %s, version: %s", finderApiUrlBase, carrierName, carrierVersion);
                storeCommonApiUrl(finderApiUrlBase, carrierName, carrierVersion);
            } else {
                Log.d("Wrong action: %s", action);
            }
        }
    }

    /**
     * An empty result, or one not matching Patterns.WEB_URL, is replaced by the configured
     * default. Both keys are always rewritten, so a fallback URL is also cached for the full max
     * age.
     */
    public final void storeCommonApiUrl(String finderApiUrlBase, String carrierName, String carrierVersion) {
        String commonApiUrl = FinderCommonApiService.getServiceUrl(finderApiUrlBase, carrierName, carrierVersion);
        if (TextUtils.isEmpty(commonApiUrl) || !Patterns.WEB_URL.matcher(commonApiUrl).matches()) {
            commonApiUrl = Conf.needStr("default_service_url");
        }

        LocatorSharedPreferences.putString(getApplicationContext(), "key_common_api_url", commonApiUrl);
        LocatorSharedPreferences.putLong(getApplicationContext(), "key_common_api_url_timestamp", System.currentTimeMillis());
    }
}
