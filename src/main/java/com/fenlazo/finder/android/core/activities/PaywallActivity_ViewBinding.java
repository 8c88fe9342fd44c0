/*
 * Binds PaywallActivity's progress bar, its container and the verify-number text by looking each
 * one up by id under a root view, and clears them in unbind. Construction must come after the
 * activity's layout is set, because the views are looked up right away. unbind is one-shot: once
 * target is nulled, a later call throws.
 */
package com.fenlazo.finder.android.core.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;

/**ViewBinding for PaywallActivity*/
public class PaywallActivity_ViewBinding implements Unbinder {
    public PaywallActivity target;

    @UiThread
    public PaywallActivity_ViewBinding(PaywallActivity target) {
    // Uses the window's decor view as the root, so every id in the activity's layout can be found
    // from it.
    this(target, target.getWindow().getDecorView());
}

    @UiThread
    public PaywallActivity_ViewBinding(PaywallActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has the wrong type, naming the
        // field in the message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.progressBarContainer = Utils.findRequiredView(source, R.id.progress_bar_container, "field 'progressBarContainer'");
        target.verifyNumberText = Utils.findRequiredViewAsType(source, R.id.paywall_verify_number_text, "field 'verifyNumberText'", TextView.class);
    }

    @Override
    @CallSuper
  public void unbind() {
        PaywallActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressBar = null;
        target.progressBarContainer = null;
        target.verifyNumberText = null;
    }
}
