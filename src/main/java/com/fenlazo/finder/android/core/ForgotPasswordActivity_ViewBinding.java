/*
 * Connects ForgotPasswordActivity to its layout. The constructor looks up each required view by
 * id, casts it into the activity's fields, and wires the phone field's touch and the submit
 * button's click to the activity's handlers. unbind reverses this once, clearing the fields and
 * detaching both listeners, and a second call throws IllegalStateException.
 */
package com.fenlazo.finder.android.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses it to detect a repeated call.
   */
  public ForgotPasswordActivity target;

  /**
   * Kept so unbind can detach the touch listener after the activity's own field has been nulled.
   */
  public View phoneEditTextView;

  public View submitButtonView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.phone_number_edit_text, "field 'mPhoneEditText' and method 'PhoneEditTextOnTouch'");
    target.mPhoneEditText = Utils.castView(view, R.id.phone_number_edit_text, "field 'mPhoneEditText'", TrackedEditText.class);
    phoneEditTextView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returns the activity's own result, which is false, so the touch is not consumed.
        return target.PhoneEditTextOnTouch();
      }
    });
    target.mCreateAccountTextView = Utils.findRequiredViewAsType(source, R.id.create_account_text_view, "field 'mCreateAccountTextView'", TrackedTextView.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'submitButtonOnClick'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", TrackedButton.class);
    submitButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // submitButtonOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitButtonOnClick();
      }
    });
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_view, "field 'mProgressView'");
    target.phoneEditTextContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneEditTextContainer'", TextInputLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind fails at once, before touching any field or listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mCreateAccountTextView = null;
    target.mSubmitButton = null;
    target.mProgressView = null;
    target.phoneEditTextContainer = null;
    target.scrollView = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    phoneEditTextView.setOnTouchListener(null);
    phoneEditTextView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
