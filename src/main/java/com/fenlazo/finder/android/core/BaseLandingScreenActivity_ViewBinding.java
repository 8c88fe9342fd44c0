/*
 * Binds the landing layout's optional views into BaseLandingScreenActivity. signIn may come back
 * null, and Get Started gets a debounced click handler only when the layout has that view. unbind
 * clears the field and the listener, and it throws if the bindings were already cleared.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

/**
 * BaseLandingScreenActivity bindings
 */
public class BaseLandingScreenActivity_ViewBinding implements Unbinder {
    public BaseLandingScreenActivity activity;
    public View getStartedView;

    @UiThread
    public BaseLandingScreenActivity_ViewBinding(BaseLandingScreenActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BaseLandingScreenActivity_ViewBinding(BaseLandingScreenActivity activity, View view) {
        this.activity = activity;
        activity.signIn = Utils.findOptionalViewAsType(view, R.id.sign_in, "field 'signIn'", TrackedTextView.class);
        // Looked up without the required check, so a layout without this id simply gets no click
        // handling.
        View getStartedButton = view.findViewById(R.id.get_started);
        if (getStartedButton != null) {
            getStartedView = getStartedButton;
            getStartedButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    activity.onGetStartedClick();
                }
            });
        }
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseLandingScreenActivity boundActivity = this.activity;
        if (boundActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        boundActivity.signIn = null;

        // Null when the layout had no Get Started view, in which case there is no listener to
        // remove.
        if (this.getStartedView != null) {
            getStartedView.setOnClickListener(null);
            this.getStartedView = null;
        }

    }
}
