package com.fenlazo.finder.android.core.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.fenlazo.util.debug.Log;

/**
 * FCM service which is called by Google to notify 3rd party servers about push tokens update.
 */
public class FcmInstanceIdService extends FirebaseMessagingService
{

    /**
     * The token argument is unused. The registration service fetches the current token itself.
     */
    @Override
    public void onNewToken(String s)
    {
        // Runs in the parent first, before the token refresh is logged and queued.
        super.onNewToken(s);
        // Shares its log text with the token refresh.
        Log.d("Fcm onTokenRefresh");

        //Send this to FINDER server. The service will call the finder API.
        FcmRegistrationService.startRegisterPushTokenAction(getApplicationContext());
    }

}
