package com.fenlazo.gavfour.android.analytics;

import android.app.Activity;
import android.os.Bundle;

public class TrackedActivity extends Activity {
    /**
     * Built at the start of onCreate, once the base context is attached, so the default tracker
     * from FenlaZoTracker is created before the rest of onCreate runs.
     */
    public TrackedActivityDelegate delegate;

    /**
     * Each call builds a new Analytics and repeats its reflection lookups.
     */
    public Analytics getAnalytics() {
        return new Analytics(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        delegate = new TrackedActivityDelegate(this);
        super.onCreate(savedInstanceState);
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
