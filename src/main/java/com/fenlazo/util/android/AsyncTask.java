/*
 * Runs doInBackground on a new thread for each execute call and posts the completion callback to
 * the activity's UI thread. onPreExecute runs on the caller's thread; the posted step calls
 * onCancelled(null) or onPostExecute and then sets status to FINISHED. Static counters, updated
 * under the class lock, count background threads started and ended across all instances.
 */
package com.fenlazo.util.android;

import android.app.Activity;

import com.fenlazo.util.debug.Log;

/**
 * Minimal stand-in for android.os.AsyncTask: doInBackground runs on a new
 * thread and the result is posted to the activity's UI thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    public boolean cancelled = false;
    public Activity activity;

    public static int threadCount;
    public static int threadCreates;
    public static int threadDestroys;

    public AsyncTask(Activity activity) {
        this();
        this.activity = activity;
    }

    public AsyncTask() {
        Log.i("creating AsyncTask");
        Log.i("thread count/creates/destroys=" + threadCount + "/" + threadCreates + "/" + threadDestroys);
    }

    public enum Status {
        PENDING, RUNNING, FINISHED,
    }

    /**
     * Only marks a task that has not yet finished doInBackground; the work in progress is not
     * stopped, but its result then goes to onCancelled instead of onPostExecute. Called after done
     * is set, it returns false unless the task was already cancelled.
     */
    public final boolean cancel(final boolean mayInterruptIfRunning) {
        Log.i("cancel");
        
        if (!done) {
            cancelled = true;
        }
        
        return cancelled;
    }

    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        status = Status.RUNNING;
        onPreExecute();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.i("bgthread: running");

                threadStarted();

                final Result result = doInBackground(params);
                // Set before posting, so a cancel that arrives from this point on no longer sets
                // the flag.
                done = true;
                Log.i("bgthread: doInBackground done");

                Runnable endr = new Runnable() {
                    @Override
                    public void run() {
                        Log.i("done=" + done);
                        if (isCancelled()) {
                            onCancelled(null);
                        } else {
                            onPostExecute(result);
                        }
                        status = Status.FINISHED;
                    }
                };

                // Without an activity nothing is posted, so neither callback runs and status stays
                // RUNNING.
                if (activity != null) {
                    activity.runOnUiThread(endr);
                    Log.i("bgthread: scheduled onPostExecute");
                } else {
                    Log.e("XXX no-arg constructor is unsupported");
                }

                // The thread is counted as ended once the callback is posted, not after the
                // callback runs.
                threadEnded();

            }
        };
        Thread t = new Thread(r);
        t.start();
        return null;
    }

    public final Result get() {
        return null;
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public void onCancelled(final Result result) {
        Log.i("onCancelled(result)");
        onCancelled();
    }

    public void onCancelled() {
        Log.i("onCancelled");
    }

    public void onPostExecute(final Result result) {
        Log.i("onPostExecute");
    }

    public void onPreExecute() {
        Log.i("onPreExecute");
    }

    public abstract Result doInBackground(final Params... params);

    /**
     * threadCount equals creates minus destroys; for example, 3 starts and 1 end give 2/3/1.
     */
    public static synchronized void threadCreated() {
        threadCreates += 1;
        threadCount += 1;
        Log.i("thread count/creates/destroys=" + threadCount + "/" + threadCreates + "/" + threadDestroys);
    }

    public static synchronized void threadDestroyed() {
        threadDestroys += 1;
        threadCount -= 1;
        Log.i("thread count/creates/destroys=" + threadCount + "/" + threadCreates + "/" + threadDestroys);
    }

    public static void threadStarted() {
        threadCreated();
    }

    public static void threadEnded() {
        threadDestroyed();
    }

    /**
     * Volatile because these are written and read from different threads.
     */
    public volatile Status status = Status.PENDING;

    public volatile boolean done = false;
}
