/*
 * Connects ContractActivity's fields and click handlers to views in the layout, and undoes this on
 * unbind. The one-argument constructor uses the window's decor view as the source. Each lookup is
 * required and fails with an exception if the view is missing or has the wrong type. Both click
 * handlers use debouncing listeners, so rapid repeated taps are dropped.
 */
package com.fenlazo.finder.android.core.signup;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class ContractActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the bindings as already cleared.
     */
    public ContractActivity target;

    /**
     * Kept so that unbind can detach the click listeners. The activity fields alone would not be
     * enough for the start button, which has no field.
     */
    public View linkView;
    public View startButton;

    @UiThread
    public ContractActivity_ViewBinding(ContractActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractActivity_ViewBinding(final ContractActivity target, View source) {
        this.target = target;

        target.privacyPolicyTermsText = Utils.findRequiredViewAsType(source, R.id.privacy_policy_and_terms, "field 'privacyPolicyTermsText'", TrackedTextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.vertical_scrollview_id, "field 'scrollView'", ScrollView.class);
        View view2;
        // Looked up once as a plain View, so the same view serves both the link field and the
        // click handler.
        view2 = Utils.findRequiredView(source, R.id.scroll_link, "field 'link' and method 'click'");
        target.link = Utils.castView(view2, R.id.scroll_link, "field 'link'", TrackedTextView.class);
        linkView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.shortContract = Utils.findRequiredViewAsType(source, R.id.short_contract, "field 'shortContract'", TrackedTextView.class);
        startButton = Utils.findRequiredView(source, R.id.start_btn, "method 'onStartTrialClick'");
        startButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartTrialClick();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ContractActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyPolicyTermsText = null;
        target.scrollView = null;
        target.link = null;
        target.shortContract = null;

        linkView.setOnClickListener(null);
        linkView = null;
        startButton.setOnClickListener(null);
        startButton = null;

    }
}
