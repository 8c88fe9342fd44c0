/*
 * Forwards a preference activity's create, start and stop steps and its tracking calls to a
 * TrackedActivityDelegate created in onCreate, so tracking works only after onCreate. Unlike the
 * fragment version, it takes no tracker, and trackEvent needs a non-null primitive value.
 */
package com.fenlazo.gavfour.android.analytics;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class TrackedPreferenceActivity extends PreferenceActivity {
    public TrackedActivityDelegate delegate;
    
    /**
     * Returns a new PreferenceAnalytics on each call, bound to this activity.
     */
    public PreferenceAnalytics getAnalytics() {
        return new PreferenceAnalytics(this);
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        delegate = new TrackedActivityDelegate(this);
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Delegate hooks run after the platform's own step.
        super.onStart();
        delegate.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
        delegate.onStop();
    }

    
    // exposure of delegate methods
    public void trackEvent(final String category, final String action, final String label, final long value) {
        delegate.trackEvent(category, action, label, value);
    }

    public void trackTiming(final String category, final long intervalInMilliseconds, final String name, final String label) {
        delegate.trackTiming(category, intervalInMilliseconds, name, label);
    }

    public void trackView(final String screenName) {
        delegate.trackView(screenName);
    }
}
