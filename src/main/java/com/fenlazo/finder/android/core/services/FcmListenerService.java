package com.fenlazo.finder.android.core.services;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.util.debug.Log;

import java.util.Map;

/**
 * Shows incoming push messages as notifications. Only messages carrying both a notification title
 * and body are shown. Firebase hands all its events to the one messaging service the manifest
 * declares, so this one also takes the token updates of FcmInstanceIdService.
 */
public class FcmListenerService extends FcmInstanceIdService
{
    public static final String DATA_EXTRA_KEY = "message";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (data == null) {
            Log.d("Missing data");
            return;
        }

        RemoteMessage.Notification gcmNotification = remoteMessage.getNotification();
        // Data-only messages have no notification part and are dropped without logging.
        if (gcmNotification == null) {
            return;
        }

        String title = gcmNotification.getTitle();
        String msg = gcmNotification.getBody();

        // A notification missing either its title or body is also dropped.
        if (title == null || msg == null) {
            return;
        }

        // Any failure while parsing the "message" JSON or posting the notification is logged, and
        // the message is discarded.
        try {
            PushMessageDataSection pushMessageDataSection = new Gson().fromJson(data.get(DATA_EXTRA_KEY), PushMessageDataSection.class);
            // Post notification to notification bar.
            NotificationUtils.notifyUser(title,
                    msg,
                    pushMessageDataSection,
                    2,
                    Constants.NotificationDataSource.FOREGROUND);
        } catch (Exception e) {
            Log.e(e, "Only part of the GCM message seems to be correctly formatted.");
            return;
        }

    }
}
