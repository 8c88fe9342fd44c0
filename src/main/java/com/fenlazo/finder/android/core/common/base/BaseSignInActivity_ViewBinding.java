/*
 * Copies the sign-in screen's views from a source view into fields of a BaseSignInActivity and
 * clears them again on unbind. Every lookup is optional: a layout that lacks an id leaves that
 * field null instead of failing, so layouts can include only the views they need and code using
 * these fields must check for null. unbind drops the target reference before clearing the fields,
 * so a second call throws.
 */
package com.fenlazo.finder.android.core.common.base;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class BaseSignInActivity_ViewBinding implements Unbinder {
    public BaseSignInActivity target;

    @UiThread
    public BaseSignInActivity_ViewBinding(BaseSignInActivity target) {
        // Binds against the decor view, so views anywhere in the window are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseSignInActivity_ViewBinding(BaseSignInActivity target, View source) {
        this.target = target;

        // Optional lookups return null when the id is absent but still throw if a view exists with
        // an incompatible type.
        target.scrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.createAccountTextView = Utils.findOptionalViewAsType(source, R.id.create_account_text_view, "field 'createAccountTextView'", TrackedTextView.class);
        // A plain findViewById with no type check; the result is null if the layout has no such
        // id.
        target.logo = source.findViewById(R.id.logo_image_view);
        target.phoneEditText = Utils.findOptionalViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", TrackedEditText.class);
        target.phoneContainer = Utils.findOptionalViewAsType(source, R.id.phone_container, "field 'phoneContainer'", TextInputLayout.class);
        target.passwordContainer = Utils.findOptionalViewAsType(source, R.id.password_container, "field 'passwordContainer'", TextInputLayout.class);
        target.passwordEditText = Utils.findOptionalViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", TrackedEditText.class);
        target.forgotPasswordTextView = Utils.findOptionalViewAsType(source, R.id.forgot_password_text_view, "field 'forgotPasswordTextView'", TrackedTextView.class);
        // Like the logo, this is looked up without the optional helper, so only its absence, not
        // its type, is tolerated.
        target.progressBarLayout = source.findViewById(R.id.sign_in_loading);
        target.splashImageView = Utils.findOptionalViewAsType(source, R.id.splash_screen_image_view, "field 'splashImageView'", TrackedImageView.class);
        target.submitButton = Utils.findOptionalViewAsType(source, R.id.submit_button, "field 'submitButton'", TrackedButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the views so the activity no longer holds them after its
        // layout is torn down.
        target.scrollView = null;
        target.createAccountTextView = null;
        target.logo = null;
        target.phoneEditText = null;
        target.phoneContainer = null;
        target.passwordContainer = null;
        target.passwordEditText = null;
        target.forgotPasswordTextView = null;
        target.progressBarLayout = null;
        target.splashImageView = null;
        target.submitButton = null;
    }
}
