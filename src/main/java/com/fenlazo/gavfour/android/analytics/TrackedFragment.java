/*
 * A Fragment that drives a TrackedActivityDelegate for its host activity, reporting start and stop
 * with the fragment's lifecycle and forwarding events and views.
 */
package com.fenlazo.gavfour.android.analytics;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class TrackedFragment extends Fragment {
    public TrackedActivityDelegate delegate = new TrackedActivityDelegate(getActivity());

    public FragmentAnalytics getAnalytics() {
        return new FragmentAnalytics(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the field's delegate with one built now, when getActivity returns the host
        // activity the fragment is attached to.
        delegate = new TrackedActivityDelegate(getActivity());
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

    public void trackEvent(String category, String action, String label, Long value) {
        delegate.trackEvent(category, action, label, value);
    }

    public void trackView(String activityName) {
        delegate.trackView(activityName);

    }

}
