/*
 * Fills MapAddressBar's five view fields from the bar's own children by resource id and clears
 * them on unbind. The divider is bound as a plain View with no cast, while the other four must be
 * TrackedTextView instances or the lookup throws.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class MapAddressBar_ViewBinding implements Unbinder {
  public MapAddressBar target;

  @UiThread
  public MapAddressBar_ViewBinding(MapAddressBar target) {
    this(target, target);
  }

  @UiThread
  public MapAddressBar_ViewBinding(MapAddressBar target, View source) {
    this.target = target;

    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.tv_address, "field \'addressTextView\'", TrackedTextView.class);
    target.accuracyTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy_type, "field \'accuracyTypeTextView\'", TrackedTextView.class);
    target.accuracyTextView = Utils.findRequiredViewAsType(source, R.id.tv_accuracy, "field \'accuracyTextView\'", TrackedTextView.class);
    target.accuracyTextViewDivider = Utils.findRequiredView(source, R.id.accuracy_divider, "field \'accuracyTextViewDivider\'");
    target.timeElapsedTextView = Utils.findRequiredViewAsType(source, R.id.tv_time_elapsed, "field \'timeElapsedTextView\'", TrackedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapAddressBar target = this.target;
    // A second unbind throws because target is already null. Only the view fields are cleared,
    // since this binder attaches no listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTextView = null;
    target.accuracyTypeTextView = null;
    target.accuracyTextView = null;
    target.accuracyTextViewDivider = null;
    target.timeElapsedTextView = null;
  }
}
