/*
 * Fills and clears LocateFailedView's three view fields: the constructor finds each one by
 * resource id and casts it, and unbind sets them back to null. The one-argument constructor
 * searches the view's own children, since the view is its own root.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class LocateFailedView_ViewBinding implements Unbinder {
  public LocateFailedView target;

  @UiThread
  public LocateFailedView_ViewBinding(LocateFailedView target) {
    this(target, target);
  }

  @UiThread
  public LocateFailedView_ViewBinding(LocateFailedView target, View source) {
    this.target = target;

    target.parentMapImage = Utils.findRequiredViewAsType(source, R.id.parent_map_image, "field \'parentMapImage\'", TrackedImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.locate_failed_text_view, "field \'textView\'", TrackedTextView.class);
    target.locateFailedImproveLocTextView = Utils.findRequiredViewAsType(source, R.id.tv_improve_location, "field \'locateFailedImproveLocTextView\'", TrackedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocateFailedView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentMapImage = null;
    target.textView = null;
    target.locateFailedImproveLocTextView = null;
  }
}
