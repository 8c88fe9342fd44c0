/*
 * Posts the app's notifications on a single channel, "channel_id", and turns incoming push
 * payloads into a (type, value) pair for the caller. notifyUser builds a tap intent that reopens
 * FinderMapActivity in a fresh task carrying the push data. processPush decides from the payload's
 * type which notification to clear and what pair to return, falling back to ("SCHEDULE_CHECK",
 * "-1"). Schedule-check, survey and re-engagement events are also sent to analytics from here, and
 * every call goes through the application context, so none needs an activity.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.analytics.GoogleAnalyticsUtil;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.AbstractMap;

public class NotificationUtils {

    /**
     * On Android 8.0 and later every notification needs a channel; creating one whose id already
     * exists only updates its name, so this can run before each post. Earlier versions skip it.
     */
    public static void ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = FenlaZoApplication.getAppContext().getString(R.string.location_notification_channel);
            NotificationChannel channel = new NotificationChannel("channel_id", name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager mNotificationManager = getNotificationManager();
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    public static NotificationManager getNotificationManager() {
        Context mContext = FenlaZoApplication.getAppContext();
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void logReengagementAmplitudeEvent(@NonNull PushMessageDataSection pushSection) {
        AmplitudeTrackerFactory.getInstance().getReengagementTrackerBuilder()
                .cta(pushSection.getCta())
                .carrot(pushSection.getCarrot())
                .userType(pushSection.getUsertype()).send();
    }

    public static void notifyUser(@NonNull String title, @NonNull String message, PushMessageDataSection pushSection, int priority,
            Constants.NotificationDataSource source) {
        ensureNotificationChannel();

        // -1 marks "no asset". pushAssetId is also the PendingIntent request code, so a push
        // without an asset uses -1 there.
        int pushAssetId = -1;
        int notificationId = -1;
        Intent mappedIntent = FinderUtils.mappedIntent(FinderMapActivity.class);
        if (pushSection != null) {
            // Example: asset id 42 gives notification id 42, request code 42 and an ASSET_ID extra
            // of 42. A REENGAGE push with no asset uses RE_ENGAGE_NOTIFICATION_ID as its id but
            // request code -1. Any other push, or no push section at all, posts under id -1.
            if (pushSection.getAssetId() != null) {
                pushAssetId = pushSection.getAssetId();
                notificationId = pushAssetId;
            } else if ("REENGAGE".equals(pushSection.getType())) {
                notificationId = Constants.RE_ENGAGE_NOTIFICATION_ID;
            }
            mappedIntent.putExtra("PUSH_DATA", pushSection);
            mappedIntent.putExtra("com.fenlazo.finder.android.core.PUSH_NOTIFICATION_DATA_SOURCE", source);
        }
        if (pushAssetId != -1) {
            mappedIntent.putExtra("com.fenlazo.finder.android.core.ASSET_ID", pushAssetId);
        }
        mappedIntent.putExtra(Conf.needStr("SCREEN"), StateInfo.Screen.NOTIFICATION.getValue());
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // finishes whatever the app's task held, so a tap opens a fresh map screen.
        mappedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_IMMUTABLE exists from API 23. UPDATE_CURRENT swaps in these extras when a
        // PendingIntent with the same request code and intent already exists, for example on a
        // second push for asset 42.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(FenlaZoApplication.getAppContext(), pushAssetId, mappedIntent, flags);

        // setPriority only governs Android 7.1 and below; from 8.0 the channel's high importance
        // decides how the notification alerts.
        Notification mNotification = new NotificationCompat.Builder(FenlaZoApplication.getAppContext(), "channel_id")
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPriority(priority)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setColor(ContextCompat.getColor(FenlaZoApplication.getAppContext(), R.color.notification_icon_color))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .build();

        // Cancelling first removes any earlier notification with the same id, so the new one is
        // posted afresh rather than replacing it in place.
        cancelNotification(notificationId);
        NotificationManager notificationManager = getNotificationManager();
        notificationManager.notify(notificationId, mNotification);

    }

    /**
     * Reads the JSON under the "message" extra. With no such extra, or when processPush throws, it
     * returns the default ("SCHEDULE_CHECK", "-1").
     */
    public static AbstractMap.SimpleImmutableEntry<String, String> processBackgroundPush(@NonNull Bundle extras) {
        String messageData = extras.getString("message");

        if (messageData != null) {
            PushMessageDataSection pushSection = new Gson().fromJson(messageData, PushMessageDataSection.class);

            if (pushSection != null) {
                "REENGAGE".equalsIgnoreCase(pushSection.getType());
            }

            try {
                return processPush(pushSection);
            } catch (Exception e) {
                Log.e("Only part of the GCM message seems to be correctly formatted.");
                // malformed push payload
            }

        }

        return new AbstractMap.SimpleImmutableEntry<>("SCHEDULE_CHECK", String.valueOf(-1));
    }

    public static AbstractMap.SimpleImmutableEntry<String, String> processPush(PushMessageDataSection pushSection) {
        if (pushSection != null) {
            // only follow through if the asset exists on this device
            String type = pushSection.getType();

            // Schedule-check and simple-locate pushes count only when they carry a real asset id
            // that this device already knows; otherwise they fall through to the default pair.
            if (("SCHEDULE_CHECK".equalsIgnoreCase(type) || "SIMPLE_LOCATE".equalsIgnoreCase(type))
                    && (pushSection.getAssetId() != null && pushSection.getAssetId() != -1 && AssetController
                    .getAsset(pushSection.getAssetId().longValue()) != null)) {
                if ("SCHEDULE_CHECK".equalsIgnoreCase(type)) {
                    trackPushScheduleEvent(pushSection);
                }

                cancelNotification(pushSection.getAssetId().longValue());
                // The type is returned as received, so "schedule_check" for asset 7 yields
                // ("schedule_check", "7"); callers comparing the key must ignore case too.
                return new AbstractMap.SimpleImmutableEntry<>(type, String.valueOf(pushSection.getAssetId().intValue()));
            } else if ("SURVEY".equalsIgnoreCase(type)) {
                // handle surveys here
                AmplitudeTrackerFactory.getInstance().getPushSurveyOpenedTrackerBuilder()
                .hash(pushSection.getSurveyHash())
                .title(pushSection.getSurveyTitle())
                .send();

                // Survey pushes carry no asset, so this clears the notification posted under id
                // -1.
                cancelNotification(-1L);

                return new AbstractMap.SimpleImmutableEntry<>("SURVEY", pushSection.getSurveyHash());
            } else if ("REENGAGE".equalsIgnoreCase(type)) {
                // re-engagement pushes need no further handling here
            }
        }

        return new AbstractMap.SimpleImmutableEntry<>("SCHEDULE_CHECK", String.valueOf(-1));
    }

    public static void showLocationTrackingNotification() {
        ensureNotificationChannel();
        Context context = FenlaZoApplication.getAppContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id");
        String title = context.getString(R.string.location_tracking_notification_message);
        Notification notification = builder.setSmallIcon(R.drawable.notification)
                .setWhen(System.currentTimeMillis())
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setColor(ContextCompat.getColor(FenlaZoApplication.getAppContext(), R.color.notification_icon_color))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setOngoing(true)
                .build();

        // Because the id is fixed at 99999, repeated calls replace one notification, and since it
        // is ongoing, it stays until it is cancelled with that id.
        getNotificationManager().notify(99999, notification);
    }

    /**
     * Cancels a notification
     *
     * @param idLong the id as a long
     */
    public static void cancelNotification(long idLong) {
        // Narrowing keeps only the low 32 bits, so ids within int range, such as asset ids, map
        // unchanged.
        int id = (int) idLong;
        NotificationManager notificationManager = getNotificationManager();
        notificationManager.cancel(id);
    }

    public static void trackPushScheduleEvent(@NonNull PushMessageDataSection pushSection) {
        GoogleAnalyticsUtil.trackGcmReceived(pushSection.getLocateSuccessful(),
                pushSection.getLandmarkless(),
                pushSection.getNearLandmark());

        // withPlace sends the opposite of the landmarkless flag, while Google Analytics above
        // receives landmarkless as it is.
        AmplitudeTrackerFactory.getInstance().getPushScheduleTrackerBuilder()
                .success(pushSection.getLocateSuccessful())
                .withPlace(!pushSection.getLandmarkless())
                .nearPlace(pushSection.getNearLandmark())
                .assetId(pushSection.getAssetId())
                .send();
    }

}
