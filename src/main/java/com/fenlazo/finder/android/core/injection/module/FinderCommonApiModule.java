/*
 * Builds the Retrofit-backed FinderCommonApis and hands it to Dagger. Each provide call first asks
 * UpdateCommonApiUrlIntentService to refresh the common API URL from configured values, then
 * returns an instance kept in a static field. That instance is built only while the field is null,
 * using the URL saved in LocatorSharedPreferences or, if none is saved, the configured default.
 */
package com.fenlazo.finder.android.core.injection.module;

import android.content.Context;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.services.UpdateCommonApiUrlIntentService;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.android.finderapi.common.service.interceptors.RequestHeaderInterceptor;
import com.fenlazo.util.java.Conf;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class FinderCommonApiModule {
    public final Context context;
    public static final Object lock = new Object();
    /**
     * Shared by every module object; nothing in this class resets it, so later calls reuse the
     * client and base URL chosen when it was first built.
     */
    public static volatile FinderCommonApis instance;

    public FinderCommonApiModule(Context context) {
        this.context = context;
    }

    @ActivityScope
    @Provides
    public FinderCommonApis provideFinderCommonApis() {
        // Runs on every call, including ones that return the already built instance.
        refreshCommonApiUrl();
        if (instance == null) {
            synchronized (lock) {
                // Application interceptors run in the order added, so Chucker sees each request
                // before RequestHeaderInterceptor changes it.
                OkHttpClient okHttpClient = new OkHttpClient()
                        .newBuilder()
                        .connectTimeout(60L, TimeUnit.SECONDS)
                        .readTimeout(60L, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .addInterceptor(new ChuckerInterceptor(context))
                        .addInterceptor(new RequestHeaderInterceptor())
                        .build();

                String url = LocatorSharedPreferences.getString(context, "key_common_api_url");
                // An empty saved value counts as missing and falls back to the default.
                if (url == null || url.isEmpty()){
                    url = Conf.needStr("default_service_url");
                }

                // Retrofit rejects a base URL whose path lacks a trailing slash, so a value ending
                // in /v2 becomes /v2/.
                if (!url.endsWith("/")) {
                    url += "/";
                }
                instance = new Retrofit.Builder()
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build()
                        .create(FinderCommonApis.class);
            }

        }
        return instance;
    }

    public final void refreshCommonApiUrl() {
        String serverUrl = Conf.needStr("server_url");
        String carrier = Conf.needStr("carrier");
        String  appVersion = Conf.needStr("common_api_version");
        // With no server URL no refresh is started, and carrier and version are not used.
        if ((serverUrl != null) && !serverUrl.isEmpty()) {
            UpdateCommonApiUrlIntentService.startActionUpdateCommonApiUrl(context, serverUrl, carrier, appVersion);
        }
    }
}
