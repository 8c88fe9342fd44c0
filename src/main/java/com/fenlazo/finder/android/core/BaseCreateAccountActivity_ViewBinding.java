/*
 * Binds the create-account layout into BaseCreateAccountActivity's fields, and sends taps on the
 * Continue button to createAccountOnClickListener. Every view is required, so binding fails on a
 * layout that lacks any of these ids or holds one of the wrong type. unbind clears all six fields
 * and the click listener, and it throws if called a second time.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.ui.LLTextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;

/**
 * BaseCreateAccountActivity bindings
 */
public class BaseCreateAccountActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    public BaseCreateAccountActivity activity;
    /**
     * Holds the button apart from the activity field, so unbind can still remove the listener
     * after clearing that field.
     */
    public View createAccountButtonView;

    @UiThread
    public BaseCreateAccountActivity_ViewBinding(BaseCreateAccountActivity activity) {
        // Searches the whole window, starting at the decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BaseCreateAccountActivity_ViewBinding(BaseCreateAccountActivity activity, View view) {
        this.activity = activity;
        activity.scrollView = Utils.findRequiredViewAsType(view, R.id.scrollview, "field 'scrollView'", ScrollView.class);
        View createAccountButton = Utils.findRequiredView(view, R.id.create_account_continue,
                "field 'createAccountButton' and method 'createAccountOnClickListener'");
        activity.createAccountButton = Utils.castView(createAccountButton, R.id.create_account_continue,
                "field 'createAccountButton'", TrackedButton.class);
        createAccountButtonView = createAccountButton;
        // Debounced, so a quick second tap does not run the continue handler again right after the
        // first.
        createAccountButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.createAccountOnClickListener();
            }
        });
        activity.emailEditText = Utils.findRequiredViewAsType(view, R.id.email_edit_text, "field 'emailEditText'",
                TrackedEditText.class);
        activity.passwordEditText = Utils.findRequiredViewAsType(view, R.id.password_edit_text, "field 'passwordEditText'",
                TrackedEditText.class);
        activity.emailContainer = Utils.findRequiredViewAsType(view, R.id.email_container, "field 'emailContainer'",
                TextInputLayout.class);
        activity.passwordContainer = Utils.findRequiredViewAsType(view, R.id.password_container, "field 'passwordContainer'",
                LLTextInputLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseCreateAccountActivity boundActivity = this.activity;
        if (boundActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call throws instead of repeating the cleanup.
        this.activity = null;

        boundActivity.scrollView = null;
        boundActivity.createAccountButton = null;
        boundActivity.emailEditText = null;
        boundActivity.passwordEditText = null;
        boundActivity.emailContainer = null;
        boundActivity.passwordContainer = null;

        createAccountButtonView.setOnClickListener(null);
        createAccountButtonView = null;
    }
}
