/*
 * Binds the location consent screen's accept and cancel buttons into the activity and routes both
 * clicks to its onClick. The constructor finds each required view, casts it into the matching
 * field, keeps the raw view, and sets a debouncing listener. unbind nulls the fields and listeners
 * once; a second call throws.
 */
package com.fenlazo.finder.android;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.cydalix.finder.mobile.R;

public class LocationConsentActivity_ViewBinding implements Unbinder {
  public LocationConsentActivity activity;

  public View cancelButtonView;

  public View acceptButtonView;

  @UiThread
  public LocationConsentActivity_ViewBinding(LocationConsentActivity activity) {
    // Looks up views under the window's decor view, so this only works after the activity has set
    // its content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public LocationConsentActivity_ViewBinding(final LocationConsentActivity activity, View source) {
    // Stored so unbind can clear the same activity's fields; a null value later marks the binding
    // as released.
    this.activity = activity;

    View view;
    // Throws if the id is missing, naming both the field and the click method in the message,
    // since this one view serves both.
    view = Utils.findRequiredView(source, R.id.accept_button, "field 'acceptButton' and method 'onClick'");
    activity.acceptButton = Utils.castView(view, R.id.accept_button, "field 'acceptButton'", TrackedButton.class);
    this.acceptButtonView = view;
    // Debounced so quick repeated taps do not reach onClick several times, which could call
    // setResult and finish more than once.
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
    LocationConsentActivity activity = this.activity;
    // Guards against a double unbind, which would otherwise hit nulls in the views below.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.acceptButton = null;
    activity.cancelButton = null;

    // Clearing listeners drops the captured activity reference held by each anonymous listener.
    this.acceptButtonView.setOnClickListener(null);
    this.acceptButtonView = null;

    this.cancelButtonView.setOnClickListener(null);
    this.cancelButtonView = null;
  }
}
