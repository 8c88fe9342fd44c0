package com.fenlazo.gavfour.android.analytics;

/**
 * Helper for a TrackedFragment, allows you to track values from an outer context.
 */
public class FragmentAnalytics {
    public TrackedFragment trackedFragment;
    public TrackedPreferenceActivity trackedPreferenceActivity;


    public FragmentAnalytics(TrackedFragment trackedFragment) {
        this.trackedFragment = trackedFragment ;
    }

    /**
     * Forwards to the wrapped fragment or preference activity, so events go through its current
     * delegate and honor the disabled flag.
     */
    public void trackEvent(String category, String action, String label, Long value) {
        if (trackedFragment != null) {
            trackedFragment.trackEvent(category, action, label, value);
        } else {
            trackedPreferenceActivity.trackEvent(category, action, label, value);
        }
    }

    public FragmentAnalytics(TrackedPreferenceActivity trackedPreferenceActivity) {
        this.trackedPreferenceActivity = trackedPreferenceActivity;
    }
}
