package com.fenlazo.util.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fenlazo.util.debug.Log;

/**
 * Wrapper around a Handler. Each call to postDelayedCancelPending() cancels
 * the runnables posted earlier through it that have not run yet. The most
 * recent post always wins.
 */
public class LLHandler {

    public LLHandler() {
        // Binds to the calling thread's Looper, so this constructor must run on a thread that has
        // one.
        handler = new Handler();
        // No post has been made yet, so any stamped time compares greater.
        lastPostedTime = Long.MIN_VALUE;
    }

    public LLHandler(Looper looper) {
        handler = new Handler(looper);
        lastPostedTime = Long.MIN_VALUE;
    }

    public Handler getInternalHandler() {
        return handler;
    }

    public void postDelayedCancelPending(Runnable runnable, long delayMillis) {
        PendingRunnable pendingRunnable = null;

        // Stamping the time here makes every runnable posted earlier, and not yet run, see a newer
        // time and skip itself.
        lastPostedTime = SystemClock.elapsedRealtime();
        pendingRunnable = new PendingRunnable(lastPostedTime, runnable);
        handler.postDelayed(pendingRunnable, delayMillis);
    }

    public static long getLastPostedTime(LLHandler handler) {
        return handler.lastPostedTime;
    }

    public Handler handler;
    public long lastPostedTime;

    public class PendingRunnable implements Runnable {
        public long postTime;
        public Runnable runnable;

        public PendingRunnable(long postTime, Runnable runnable) {
            this.postTime = postTime;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            long lastPostedTime = LLHandler.getLastPostedTime(LLHandler.this);
            /**
             * A post time before the last posted time means a newer runnable
             * was posted, so this one is stale and is not run.
             */
            if (postTime >= lastPostedTime) {
                // Posts made within the same millisecond share a post time, so all of them run.
                runnable.run();
            } else {
                Log.d("runnable cancelled -- a newer runnable was posted before this one tried to execute.");
            }
        }
    }
}
