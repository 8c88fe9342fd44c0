/*
 * ButterKnife binding for SignUpMsisdnActivity. The constructor finds the terms text, email field
 * and optional progress circle under a root view and assigns them to the activity's fields. It
 * routes the email field's editor actions to onEmailEditorAction and accept button clicks to
 * validateAndSubmitData. It keeps the email and button views so unbind can detach both listeners
 * and null the activity's fields. unbind may run only once.
 */
package com.fenlazo.finder.android.msisdn;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.cydalix.finder.mobile.R;

public class SignUpMsisdnActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  public SignUpMsisdnActivity target;

  public View emailEditTextView;

  public View acceptButtonView;

  @UiThread
  public SignUpMsisdnActivity_ViewBinding(SignUpMsisdnActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpMsisdnActivity_ViewBinding(final SignUpMsisdnActivity target, View source) {
    this.target = target;

    // A required lookup throws if the view is missing, with an error that names the field.
    target.tosLinkTextView = Utils.findRequiredViewAsType(source, R.id.msisdn_accept_message, "field 'tosLinkTextView'", TrackedTextView.class);
    View view;
    // One lookup serves both the field and the editor listener, as the description string says.
    view = Utils.findRequiredView(source, R.id.msisdn_email_edit_text, "field 'emailEditText' and method 'onEmailEditorAction'");
    target.emailEditText = Utils.castView(view, R.id.msisdn_email_edit_text, "field 'emailEditText'", TrackedEditText.class);
    emailEditTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onEmailEditorAction(textView, actionId, event);
      }
    });
    // Optional lookup: the field becomes null when the layout lacks this view.
    target.signUpProgressBarCircle = Utils.findOptionalViewAsType(source, R.id.sign_up_progress_bar_circle_one, "field 'signUpProgressBarCircle'", TrackedImageView.class);
    view = Utils.findRequiredView(source, R.id.msisdn_i_accept_phone_button, "method 'validateAndSubmitData'");
    acceptButtonView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps do not
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.validateAndSubmitData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpMsisdnActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tosLinkTextView = null;
    target.emailEditText = null;
    // Nulls the activity's bound fields so they no longer hold the views.
    target.signUpProgressBarCircle = null;

    ((TextView) emailEditTextView).setOnEditorActionListener(null);
    emailEditTextView = null;
    // Detaches the click listener so the button no longer calls into the activity.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
