/*
 * Sends this device's Firebase push token to the Finder backend, or clears it, on a
 * JobIntentService worker thread. The static start methods enqueue an intent whose action selects
 * the work. onCreate builds the API client through a Dagger component before any work runs, and
 * onHandleWork dispatches on the action. Registration fetches the current Firebase token and posts
 * it with the device's Android ID and the configured client identifier; unregistration posts the
 * same record with an empty token. Outcomes are only logged; nothing is retried or returned.
 */
package com.fenlazo.finder.android.core.services;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.JobIntentService;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fenlazo.finder.android.core.injection.ActivityScope;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.TPushIDInfo;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import dagger.Component;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import unnamed.FcmRegistrationApiComponent;

public class FcmRegistrationService extends JobIntentService
{

    /**
     * These two action strings are the only values onHandleWork acts on.
     */
    private static final String ACTION_REGISTER_GCM_PUSH_TOKEN = "com.fenlazo.finder.android.core.services.action.ACTION_REGISTER_GCM_PUSH_TOKEN";
    private static final String ACTION_UNREGISTER_GCM_PUSH_TOKEN = "com.fenlazo.finder.android.core.services.action.ACTION_UNREGISTER_GCM_PUSH_TOKEN";

    /**
     * Set in onCreate from the component; registerPushToken uses it, so any work depends on
     * onCreate having run.
     */
    @Inject
    public FinderCommonApis finderCommonApis;

    /**
     * Starts this service to register the push token. If
     * the service is already performing a task this action will be queued.
     */
    public static void startRegisterPushTokenAction(@NonNull Context context)
    {
        Intent intent = new Intent(context, FcmRegistrationService.class);
        intent.setAction(ACTION_REGISTER_GCM_PUSH_TOKEN);
        // Both start methods pass the same job id, as JobIntentService expects one id per service
        // class.
        JobIntentService.enqueueWork(context, FcmRegistrationService.class, 2000, intent);
    }

    /**
     * Starts this service to unregister the push token. If
     * the service is already performing a task this action will be queued.
     */
    public static void startUnregisterPushTokenAction(Context context)
    {
        Intent intent = new Intent(context, FcmRegistrationService.class);
        intent.setAction(ACTION_UNREGISTER_GCM_PUSH_TOKEN);
        JobIntentService.enqueueWork(context, FcmRegistrationService.class, 2000, intent);
    }


    /*
 * Sends device's Android ID and push token to Finder backend to receive messages there.
 */
    @WorkerThread
    public final void registerPushToken(String instanceToken) {

        try {

            instanceToken.isEmpty();

            TPushIDInfo tPushIDInfo = new TPushIDInfo();
            // ANDROID_ID identifies the device to the backend alongside the token.
            String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            tPushIDInfo.setDeviceIdentifier(deviceID);
            tPushIDInfo.setClientIdentifier(Conf.needStr("COMMON_LOCATOR_API_CLIENT_IDENTIFIER"));
            tPushIDInfo.setNotificationId(instanceToken);
            Response<?> response = null;
            // execute() runs the request synchronously on this worker thread; a network failure
            // surfaces as the IOException caught below.
            response =  finderCommonApis.updatePushNotificationInfo(tPushIDInfo).execute();
            if (response == null) {
                Log.e("HTTP error. Response is null.");
            } else if (!response.isSuccessful())
            {
                String msg = null;
                // Maps the common failure codes to readable messages; any other code, e.g. 404, is
                // logged as "HTTP error 404".
                switch (response.code())
                {
                    case 400:
                        msg = "Operation failed due to bad input parameters.";
                        break;
                    case 401:
                        msg = "Operation failed due to authentication failure because of bad auth token.";
                        break;
                    case 500:
                        msg = "Operation failed due to internal server error.";
                        break;
                    default:
                        msg = "HTTP error " + response.code();
                        break;
                }

                Log.e(msg);
            } else {
                Log.i("Token was sent to Finder");
            }
        } catch (IOException e) {
            // The server is not reachable.
            Log.e(e,"Network error. ");
        }
    }

    public final void unregisterPushToken() {
        try {
            // Unregistering is a registration with an empty token, so the backend receives the
            // device record with an empty notification id.
            registerPushToken("");
        } catch (Exception e) {
            Log.e(e,"Failed to complete token refresh ");
        }
    }

    @ActivityScope
    @Component(modules = FinderCommonApiModule.class)
    public interface FinderApiComponent
    {
        FinderCommonApis getFinderCommonApis();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Builds the API client from FinderCommonApiModule, passing this service to the module,
        // and fills the @Inject field by hand.
        FcmRegistrationApiComponent.Builder builder = FcmRegistrationApiComponent.builder();
        builder.finderCommonApiModule(new FinderCommonApiModule(this));
        finderCommonApis = builder.build().getFinderCommonApis();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent)
    {

        // The null check guards the action lookup; a null intent does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_REGISTER_GCM_PUSH_TOKEN.equals(action)) {
                // A null token skips registration without any log.
                final String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null)
                {
                    registerPushToken(token);
                }
            } else if (ACTION_UNREGISTER_GCM_PUSH_TOKEN.equals(action)) {
                unregisterPushToken();
            } else {
                // Unknown actions are only logged at debug level.
                Log.d("Wrong action %s", action);
            }
        }
    }
}
