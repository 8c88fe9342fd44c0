/*
 * Binds the terms-of-service screen's views into the activity's fields and wires both buttons to
 * its single onClick method. The two-argument constructor looks up every view from the given root,
 * stores the two clickable views, and installs a click listener on each. unbind reverses this by
 * nulling the activity's fields and removing the listeners, and it can run only once per binding.
 */
package com.fenlazo.finder.android;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.cydalix.finder.mobile.R;

public class FirstTimeTermsOfServiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings were
   * already cleared.
   */
  public FirstTimeTermsOfServiceActivity activity;

  /**
   * Kept apart from the activity's typed field so unbind can still reach the view to detach its
   * click listener.
   */
  public View cancelButtonView;

  public View acceptButtonView;

  @UiThread
  public FirstTimeTermsOfServiceActivity_ViewBinding(FirstTimeTermsOfServiceActivity activity) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public FirstTimeTermsOfServiceActivity_ViewBinding(final FirstTimeTermsOfServiceActivity activity,
      View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field description into the error message.
    activity.termsList = Utils.findRequiredViewAsType(source, R.id.terms_list, "field 'termsList'", RecyclerView.class);
    activity.scrollToBottom = Utils.findRequiredViewAsType(source, R.id.scroll_to_bottom, "field 'scrollToBottom'", TrackedTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'acceptButton' and method 'onClick'");
    activity.acceptButton = Utils.castView(view, R.id.accept_button, "field 'acceptButton'", TrackedButton.class);
    this.acceptButtonView = view;
    // The accept and cancel listeners both call the same activity.onClick, which has to tell them
    // apart by the clicked view's id; the debouncing base drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'onClick'");
    activity.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", TrackedButton.class);
    this.cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstTimeTermsOfServiceActivity activity = this.activity;
    // A second unbind call throws here rather than silently doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.termsList = null;
    activity.scrollToBottom = null;
    activity.acceptButton = null;
    activity.cancelButton = null;

    // Removing the listeners stops the anonymous classes, which capture the activity, from keeping
    // it reachable through the views.
    this.acceptButtonView.setOnClickListener(null);
    this.acceptButtonView = null;

    this.cancelButtonView.setOnClickListener(null);
    this.cancelButtonView = null;
  }
}
