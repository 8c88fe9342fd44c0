/*
 * Keeps the connection status held in Utils in step with connectivity broadcasts. Each onReceive
 * scans all networks and records STATUS_CONNECTED as soon as one is connected, otherwise it
 * records STATUS_DISCONNECTED.
 */
package com.fenlazo.finder.android.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlazo.util.debug.Log;

/**
 * Class to receive network connectivity change events.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Called when receiver receives a notification.
     */
    @Override
    public void onReceive(final Context context,
            final Intent intent) {
        try {
            final ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo[] networkInfo = conMgr.getAllNetworkInfo();
            // A network counts only when isConnected() is true and its state is CONNECTED. The
            // first such network returns early, so the disconnected update at the end is skipped.
            for (NetworkInfo element : networkInfo) {
                if (element.isConnected()) {
                    if (element.getState() == NetworkInfo.State.CONNECTED) {
                        Utils.setInternetConnectionStatus(
                                Utils.ConnectionStatus.STATUS_CONNECTED);
                        return;
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure, including a missing system service, is logged and treated as
            // disconnected.
            Log.e(e, "Error :: %s", e.getMessage());
            Utils.setInternetConnectionStatus(
                    Utils.ConnectionStatus.STATUS_DISCONNECTED);
        }
        Utils.setInternetConnectionStatus(
                Utils.ConnectionStatus.STATUS_DISCONNECTED);
    }
}
