/*
 * Binds CancelServiceFeedbackActivity to its layout. editFeedback gets the optional-feedback
 * TrackedEditText. The cancel button, the feedback-info parent and the feedback-info text each get
 * a debounced click listener that passes the clicked view to requestCancellation, which tells them
 * apart by id. The three clickable views are kept so unbind() can remove those listeners; unbind()
 * also clears editFeedback and throws on a second call.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedEditText;

public class CancelServiceFeedbackActivity_ViewBinding implements Unbinder {
  public CancelServiceFeedbackActivity target;

  public View cancelServiceButtonView;

  public View parentFeedbackInfoView;

  public View textFeedbackInfoView;

  @UiThread
  public CancelServiceFeedbackActivity_ViewBinding(CancelServiceFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelServiceFeedbackActivity_ViewBinding(final CancelServiceFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    // Only editFeedback is assigned to an activity field; the three clickable views are bound for
    // their listeners alone.
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_optional_feedback, "field 'editFeedback'", TrackedEditText.class);
    view = Utils.findRequiredView(source, R.id.button_cancel_service, "method 'requestCancellation'");
    cancelServiceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets requestCancellation pick its branch, for example a view with id
        // button_cancel_service starts the suspension.
        target.requestCancellation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_feedback_info, "method 'requestCancellation'");
    parentFeedbackInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestCancellation(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_feedback_info, "method 'requestCancellation'");
    textFeedbackInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.requestCancellation(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelServiceFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything makes any later unbind() throw at the check above.
    this.target = null;

    target.editFeedback = null;

    cancelServiceButtonView.setOnClickListener(null);
    cancelServiceButtonView = null;
    parentFeedbackInfoView.setOnClickListener(null);
    parentFeedbackInfoView = null;
    textFeedbackInfoView.setOnClickListener(null);
    textFeedbackInfoView = null;
  }
}
