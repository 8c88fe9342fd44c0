/*
 * Passes int-valued events straight to the wrapped TrackedPreferenceActivity, which must be
 * non-null by the time trackEvent runs.
 */
package com.fenlazo.gavfour.android.analytics;

public class PreferenceAnalytics {
    public TrackedPreferenceActivity trackedPreferenceActivity;
    public PreferenceAnalytics(TrackedPreferenceActivity trackedPreferenceActivity) {
        this.trackedPreferenceActivity = trackedPreferenceActivity;
    }

    public void trackEvent(String category, String action, String label, int value) {
        trackedPreferenceActivity.trackEvent(category, action, label, value);
    }


}
