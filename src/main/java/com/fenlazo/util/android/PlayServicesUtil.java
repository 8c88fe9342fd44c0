/*
 * Checks whether Google Play Services is usable on the device and, when it is not, starts the
 * library's own recovery UI.
 */
package com.fenlazo.util.android;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenlazo.util.debug.Log;

public class PlayServicesUtil {

    /**
     * Returns true only for SUCCESS. For a user-resolvable error it shows an error dialog when
     * showNotification is true and the context is an Activity (requestCode goes to the dialog),
     * and otherwise a system notification. Other errors are only logged.
     */
    public static boolean checkPlayServices(Context context, boolean showNotification, int requestCode) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (statusCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(statusCode)) {
                if (showNotification && context instanceof Activity)
                    googleApiAvailability.getErrorDialog((Activity) context, statusCode, requestCode).show();
                else
                    googleApiAvailability.showErrorNotification(context, statusCode);
            } else {
                Log.dw("This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
