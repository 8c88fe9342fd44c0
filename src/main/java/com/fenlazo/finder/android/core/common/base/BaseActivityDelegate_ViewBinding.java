/*
 * Copies two required views from a source view into fields of a BaseActivityDelegate, and clears
 * them again on unbind. The constructor looks each view up by id and casts it to the field's type,
 * throwing if a view is missing or of the wrong type. unbind drops the target reference before
 * nulling the fields, so a second unbind throws instead of running twice.
 */
package com.fenlazo.finder.android.core.common.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.ui.TrackedImageView;

public class BaseActivityDelegate_ViewBinding implements Unbinder {
    public BaseActivityDelegate target;

    @UiThread
    public BaseActivityDelegate_ViewBinding(BaseActivityDelegate target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.onboarding_progress, "field 'progressBar'", OnboardingProgressBar.class);
        target.pickle = Utils.findRequiredViewAsType(source, R.id.notification_pickle, "field 'pickle'", TrackedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseActivityDelegate target = this.target;
        // A null target means unbind already ran, so repeated unbinding fails loudly rather than
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.pickle = null;
    }
}
