/*
 * Connects InviteCodeActivity's annotated fields to views under a root. The scroll view is
 * optional and may stay null, the other four views are required, and the submit button is wired to
 * submitCode. unbind clears those fields and the button listener, and throws if called a second
 * time.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.LLTextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to refuse a repeat call.
   */
  public InviteCodeActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  public View submitCodeButton;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookup: a layout without R.id.scrollview leaves scrollView null, which is why the
    // activity marks it Nullable.
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    // Required lookups throw if the id is missing or the view is not of the given type.
    target.inviteCodeEditText = Utils.findRequiredViewAsType(source, R.id.phone_number_edit_text, "field 'inviteCodeEditText'", TrackedEditText.class);
    target.inviteCodeEditTextContainer = Utils.findRequiredViewAsType(source, R.id.temp_code_edit_text_container, "field 'inviteCodeEditTextContainer'", LLTextInputLayout.class);
    target.mResendInviteCodeTxt = Utils.findRequiredViewAsType(source, R.id.resend_invite_code, "field 'mResendInviteCodeTxt'", TrackedTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.submit_code, "method 'submitCode'");
    submitCodeButton = view;
    // Debounced, so a rapid double tap does not call submitCode twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.inviteCodeEditText = null;
    target.inviteCodeEditTextContainer = null;
    target.mResendInviteCodeTxt = null;
    target.progressBar = null;

    // Detaching the listener stops a late click from reaching the activity after its fields are
    // cleared.
    submitCodeButton.setOnClickListener(null);
    submitCodeButton = null;

    }
}
