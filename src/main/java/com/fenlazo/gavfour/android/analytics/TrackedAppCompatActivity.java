/*
 * An AppCompatActivity that wires its lifecycle to a TrackedActivityDelegate and forwards tracking
 * calls to it, using either a tracker passed to the constructor or FenlaZoTracker's default one.
 */
package com.fenlazo.gavfour.android.analytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

public class TrackedAppCompatActivity extends AppCompatActivity {
    public TrackedActivityDelegate delegate;
    private Tracker givenTracker;
    /**
     * Set only by the tracker constructor, so a null tracker passed there is still used as given.
     */
    private boolean useGivenTracker;

    /**
     * Uses the given tracker instead of the default one.
     */
    public TrackedAppCompatActivity(Tracker defaultTracker) {
        givenTracker = defaultTracker;
        useGivenTracker = true;
    }
    public TrackedAppCompatActivity() {
        // Uses FenlaZoTracker's default tracker, creating it on first onCreate.
    }


    /**
     * Wraps this activity, whose public track methods match the signatures Analytics looks up.
     */
    public Analytics getAnalytics() {
        return new Analytics(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so track calls must wait until onCreate has run; before
        // that, delegate is null.
        delegate = useGivenTracker ? new TrackedActivityDelegate(this, givenTracker) : new TrackedActivityDelegate(this);
        delegate.onCreate(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    public void trackEvent(String category, String action, String label, Long value) {
        delegate.trackEvent(category, action, label, value);
    }

    public void trackTiming(String category, long time, String name, String label) {
        delegate.trackTiming(category, time, name, label);
    }

    public void trackView(String activityName) {
        delegate.trackView(activityName);

    }

}
