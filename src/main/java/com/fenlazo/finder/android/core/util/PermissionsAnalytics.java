/*
 * Reports the outcome of runtime permission prompts to analytics. trackPermissionsResults walks
 * the arrays returned from a permission request. For each recognised permission it sends a Google
 * Analytics event through sendPermissionEvent and an Amplitude prompt event.
 * trackModifySystemPermissionResult does the same Google Analytics reporting for the
 * write-settings permission, which is found by query rather than delivered in a result array.
 * Labels, category and action come from Conf keys.
 */
package com.fenlazo.finder.android.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.java.Conf;

public class PermissionsAnalytics {

    /**
     * GA event values are 1 for granted and 0 otherwise: PERMISSION_GRANTED (0) maps to 1 and
     * PERMISSION_DENIED (-1) maps to 0.
     */
    public static void sendPermissionEvent(String label, int grantValue) {
        int permissionGranted = grantValue == PackageManager.PERMISSION_GRANTED ? 1 : 0;

        FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(Conf.needStr("GA_CATEGORY_M_PERMISSIONS"))
                .setAction(Conf.needStr("GA_ACTION_TAP"))
                .setLabel(label)
                .setValue(permissionGranted)
                .build());
    }

    /**
     * Settings.System.canWrite exists only from API 23 (M), so older devices send no event; on
     * newer ones the result is reported as granted or denied.
     */
    public static void trackModifySystemPermissionResult(Activity activity) {
        int grantValue = PackageManager.PERMISSION_DENIED;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(activity)) {
                grantValue = PackageManager.PERMISSION_GRANTED;
            }
            sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_MODIFY_SYSTEM"), grantValue);
        }
    }

    public static void trackPermissionsResults(String[] permissions, int[] grantResults) {
        // Arrays of different length cannot be paired by index, so nothing is reported.
        if (permissions.length != grantResults.length) {
            return;
        }

        // Entries are paired by index, permissions[i] with grantResults[i].
        for (int i = 0; i < permissions.length; i++) {
            switch (permissions[i]) {
                case Manifest.permission.READ_CONTACTS:
                    sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_CONTACTS"), grantResults[i]);
                    // Amplitude receives the raw grant code (0 or -1), not the 1/0 value that goes
                    // to GA.
                    AmplitudeTrackerFactory.getInstance().getOSPermissionPromptTrackerBuilder().permission("readContacts").grantValue(grantResults[i]).send();
                    break;

                // Coarse and fine location share one GA label but are told apart in Amplitude by
                // name.
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_LOCATION"), grantResults[i]);
                    AmplitudeTrackerFactory.getInstance().getOSPermissionPromptTrackerBuilder().permission("accessCoarseLocation").grantValue(grantResults[i]).send();
                    break;

                case Manifest.permission.ACCESS_FINE_LOCATION:
                    sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_LOCATION"), grantResults[i]);
                    AmplitudeTrackerFactory.getInstance().getOSPermissionPromptTrackerBuilder().permission("accessFineLocation").grantValue(grantResults[i]).send();
                    break;

                case Manifest.permission.READ_PHONE_STATE:
                    sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_PHONE"), grantResults[i]);
                    AmplitudeTrackerFactory.getInstance().getOSPermissionPromptTrackerBuilder().permission("readPhoneState").grantValue(grantResults[i]).send();
                    break;

                case Manifest.permission.RECEIVE_SMS:
                    sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_SMS"), grantResults[i]);
                    AmplitudeTrackerFactory.getInstance().getOSPermissionPromptTrackerBuilder().permission("receiveSMS").grantValue(grantResults[i]).send();
                    break;

                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    sendPermissionEvent(Conf.needStr("GA_LABEL_PERMISSION_STORAGE"), grantResults[i]);
                    AmplitudeTrackerFactory.getInstance().getOSPermissionPromptTrackerBuilder().permission("writeExternalStorage").grantValue(grantResults[i]).send();
                    break;

                // Permissions not listed here are ignored.
                default:
                    break;
            }
        }
    }

}
