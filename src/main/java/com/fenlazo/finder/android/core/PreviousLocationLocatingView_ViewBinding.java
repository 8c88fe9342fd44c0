/*
 * Assigns PreviousLocationLocatingView's locatingTextView by id and clears it on unbind, which may
 * run only once.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class PreviousLocationLocatingView_ViewBinding implements Unbinder {
  public PreviousLocationLocatingView target;

  @UiThread
  public PreviousLocationLocatingView_ViewBinding(PreviousLocationLocatingView target) {
    // The view itself is the search root, so the text view must lie within its own hierarchy.
    this(target, target);
  }

  @UiThread
  public PreviousLocationLocatingView_ViewBinding(PreviousLocationLocatingView target,
      View source) {
    this.target = target;

    target.locatingTextView = Utils.findRequiredViewAsType(source, R.id.locating_text_view, "field 'locatingTextView'", TrackedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviousLocationLocatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locatingTextView = null;
  }
}
