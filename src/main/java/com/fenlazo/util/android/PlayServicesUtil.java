package com.fenlazo.util.android;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenlazo.util.debug.Log;

public class PlayServicesUtil {

    public static boolean checkPlayServices(Context context, boolean showNotification, int resultCode) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultRetCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultRetCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultRetCode)) {
                if (showNotification && context instanceof Activity)
                    googleApiAvailability.getErrorDialog((Activity) context, resultRetCode, resultCode).show();
                else
                    googleApiAvailability.showErrorNotification(context, resultRetCode);
            } else {
                Log.dw("This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
