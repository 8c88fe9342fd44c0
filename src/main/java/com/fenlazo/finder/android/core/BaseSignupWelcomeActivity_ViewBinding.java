/*
 * Wires a BaseSignupWelcomeActivity to its views. The constructor looks up the phone container,
 * phone edit text, submit button and progress view by id and assigns them to the activity's
 * fields. It then attaches listeners that forward touches on the phone field and clicks on the
 * submit button to the activity. The two views holding listeners are kept in fields so unbind()
 * can detach them later; unbind() works once, clearing the activity's fields and listeners and
 * dropping the activity reference.
 */
package com.fenlazo.finder.android.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;

public class BaseSignupWelcomeActivity_ViewBinding implements Unbinder {
  public BaseSignupWelcomeActivity target;

  public View phoneEditTextView;

  public View submitButtonView;

  @UiThread
  public BaseSignupWelcomeActivity_ViewBinding(BaseSignupWelcomeActivity target) {
    // Searches from the activity window's decor view, so all four ids must already be in the
    // window's view tree when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public BaseSignupWelcomeActivity_ViewBinding(final BaseSignupWelcomeActivity target,
      View source) {
    this.target = target;

    View view;
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", TextInputLayout.class);
    // The description names both the field and the method, so a missing view's error message shows
    // what needed it.
    view = Utils.findRequiredView(source, R.id.phone_number_edit_text, "field 'phoneEditText' and method 'phoneNumberEditTextOnTouch'");
    target.phoneEditText = Utils.castView(view, R.id.phone_number_edit_text, "field 'phoneEditText'", TrackedEditText.class);
    phoneEditTextView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value decides whether the touch is consumed; returning true keeps
        // the edit text from handling the event itself.
        return target.phoneNumberEditTextOnTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_phone_button, "field 'submitButton' and method 'submitButtonOnClick'");
    target.submitButton = Utils.castView(view, R.id.submit_phone_button, "field 'submitButton'", TrackedButton.class);
    submitButtonView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks calls
    // submitButtonOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitButtonOnClick();
      }
    });
    target.progressView = Utils.findRequiredView(source, R.id.sending_request, "field 'progressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSignupWelcomeActivity target = this.target;
    // A second unbind() fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneContainer = null;
    target.phoneEditText = null;
    target.submitButton = null;
    target.progressView = null;

    // The anonymous listeners capture target, so they are removed to stop them keeping the
    // activity reachable through these views.
    phoneEditTextView.setOnTouchListener(null);
    phoneEditTextView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
