/*
 * Sends Google Analytics hits for one activity through a given Tracker and reports the activity's
 * start and stop to the GoogleAnalytics instance. Host classes call onCreate, onStart and onStop
 * from their matching lifecycle callbacks and forward their track calls here. Every reporting
 * method returns at once while the static disabled flag, which all delegates share and which
 * Analytics sets, is true.
 */
package com.fenlazo.gavfour.android.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class TrackedActivityDelegate {
    public Tracker tracker;
    public Activity activity;
    public static boolean disabled = false;
    public GoogleAnalytics googleAnalytics;

    @SuppressLint("MissingPermission")
    public TrackedActivityDelegate(Activity activity, Tracker tracker) {
        this.activity = activity;
        this.tracker = tracker;
        googleAnalytics = GoogleAnalytics.getInstance(activity);
    }

    public Tracker getTracker() {
        return tracker;
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onStart() {
        if (disabled) return;
        // Checked on each start; when GA_VERBOSE is true the logger is set to verbose, and nothing
        // here restores a quieter level afterwards.
        if (Conf.getBool("GA_VERBOSE", false)) {
            Log.d("verbose logging GA");
            // 0 is the verbose log level
            googleAnalytics.getLogger().setLogLevel(0);
        }
        googleAnalytics.reportActivityStart(activity);
    }

    public void onStop() {
        if (disabled) return;
        googleAnalytics.reportActivityStop(activity);
    }

    /**
     * Uses the process-wide default tracker from FenlaZoTracker.
     */
    public TrackedActivityDelegate(Activity activity) {
        this(activity, FenlaZoTracker.getTracker());
    }

    public void trackEvent(String category, String action, String label, Long value) {
        if (disabled) return;
        Log.v("TrackEvent: category:" + category + ", action:" + action + ", label:" + label + ", value:" + value);
        // setValue takes a primitive long, so a null Long throws NullPointerException here;
        // callers that go through Analytics pass -1 instead of null.
        getTracker().send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value)
            .build());
    }

    public void trackEvent(String category, String action, String label, long value) {
        if (disabled) return;
        Log.v("TrackEvent: category:" + category + ", action:" + action + ", label:" + label + ", value:" + value);
        getTracker().send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value)
            .build());
    }

    public void trackTiming(String category, long time, String name, String label) {
        if (disabled) return;
        Log.v("TrackTiming: category:" + category + ", time:" + time + ", name:" + name + ", label:" + label);
        // The timing's name goes into the variable field and the time into the value.
        getTracker().send(new HitBuilders.TimingBuilder()
            .setCategory(category)
            .setLabel(label)
            .setValue(time)
            .setVariable(name)
            .build());
    }

    public void trackView(String activityName) {
        if (disabled) return;
        Log.d("Track activity name: " + activityName);
        // The screen name stays set on the tracker, so later hits on the same tracker, including
        // hits from other delegates that share the default tracker, carry it until it is changed.
        getTracker().setScreenName(activityName);
        getTracker().send(new HitBuilders.AppViewBuilder().build());
    }
}
