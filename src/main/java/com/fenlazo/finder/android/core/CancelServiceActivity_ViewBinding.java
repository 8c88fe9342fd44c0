/*
 * Binds CancelServiceActivity to its layout. The continue-cancel view is assigned to
 * textContinueCancel, and both it and the call-support view get click listeners that call the
 * matching activity methods. Both clickable views are kept so unbind() can clear their listeners;
 * unbind() works once and then throws.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class CancelServiceActivity_ViewBinding implements Unbinder {
  public CancelServiceActivity target;

  public View textContinueCancelView;

  public View callSupportView;

  @UiThread
  public CancelServiceActivity_ViewBinding(CancelServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelServiceActivity_ViewBinding(final CancelServiceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_continue_cancel, "field 'textContinueCancel' and method 'requestCancelServiceFeedbackView'");
    // castView checks that the found view is a TrackedTextView before it is assigned to the field.
    target.textContinueCancel = Utils.castView(view, R.id.button_continue_cancel, "field 'textContinueCancel'", TrackedTextView.class);
    textContinueCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestCancelServiceFeedbackView();
      }
    });
    // Only a listener is bound for this view; the activity has no field for it, so unbind() has no
    // target field to clear for it.
    view = Utils.findRequiredView(source, R.id.button_call_support, "method 'requestCallSupportDialog'");
    callSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestCallSupportDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContinueCancel = null;

    // Listeners capture target, so they are detached from the kept views rather than left holding
    // the activity.
    textContinueCancelView.setOnClickListener(null);
    textContinueCancelView = null;
    callSupportView.setOnClickListener(null);
    callSupportView = null;
  }
}
