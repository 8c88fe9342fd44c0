/*
 * Wraps a fragment activity so that each lifecycle step and each tracking call is forwarded to a
 * TrackedActivityDelegate. The delegate is built in onCreate, from the tracker given to the
 * constructor if there is one, so the track methods work only after onCreate has run.
 */
package com.fenlazo.gavfour.android.analytics;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.analytics.Tracker;

public class TrackedFragmentActivity extends FragmentActivity {
    /**
     * Null until onCreate runs; public so callers can reach the delegate directly.
     */
    public TrackedActivityDelegate delegate;
    
    private Tracker givenTracker;

    public TrackedFragmentActivity() {
    }
    
    public TrackedFragmentActivity(final Tracker tracker) {
        givenTracker = tracker;
    }
    
    public Analytics getAnalytics() {
        return new Analytics(this);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The no-argument constructor leaves givenTracker null, so in that case the delegate's own
        // one-argument form is used.
        delegate = givenTracker != null ? new TrackedActivityDelegate(this, givenTracker) : new TrackedActivityDelegate(this);
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    
    // exposure of delegate methods
    public void trackEvent(final String category, final String action, final String label, final Long value) {
        delegate.trackEvent(category, action, label, value);
    }

    public void trackTiming(final String category, final long intervalInMilliseconds, final String name, final String label) {
        delegate.trackTiming(category, intervalInMilliseconds, name, label);
    }

    public void trackView(final String screenName) {
        delegate.trackView(screenName);
    }
}
