/*
 * Bridges java.util.Timer's background thread to the UI: each tick posts a Runnable to the given
 * Handler, which then calls showLocationToast on that handler's thread.
 */
package com.cydalix.finder.mobile;

import android.os.Handler;

import java.util.TimerTask;

final class MainMapRefreshTimerTask extends TimerTask {
    /**
     * Activity on which the location toast is shown.
     */
    final MainMapActivity activity;

    /**
     * MainMapActivity creates this Handler on the main thread, so the toast check runs there.
     */
    private Handler handler;

    MainMapRefreshTimerTask(MainMapActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                activity.showLocationToast();
            }
        });
    }

}
