/*
 * Connects MapAssetToolbar's button, progress bar and layout fields to the child views with the
 * matching ids, and clears them again on unbind. Each lookup fails at bind time if the id is
 * missing or the view has the wrong type. This fails fast instead of leaving a null field to
 * surface later in a click handler.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;

public class MapAssetToolbar_ViewBinding implements Unbinder {
  public MapAssetToolbar toolbar;

  @UiThread
  public MapAssetToolbar_ViewBinding(MapAssetToolbar toolbar) {
    // A toolbar is its own view root, so the same object serves as both the target and the search
    // source.
    this(toolbar, toolbar);
  }

  @UiThread
  public MapAssetToolbar_ViewBinding(MapAssetToolbar toolbar, View source) {
    this.toolbar = toolbar;

    toolbar.callButton = Utils.findRequiredViewAsType(source, R.id.action_call, "field 'callButton'", TrackedImageView.class);
    toolbar.textButton = Utils.findRequiredViewAsType(source, R.id.action_msg, "field 'textButton'", TrackedImageView.class);
    toolbar.relocateButton = Utils.findRequiredViewAsType(source, R.id.action_relocate, "field 'relocateButton'", TrackedImageView.class);
    toolbar.relocateProgressBar = Utils.findRequiredViewAsType(source, R.id.action_progess, "field 'relocateProgressBar'", ProgressBar.class);
    toolbar.refreshButtonLayout = Utils.findRequiredViewAsType(source, R.id.refresh_button_layout, "field 'refreshButtonLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding can be cleared only once: the first unbind nulls the stored toolbar, so any
    // later call throws IllegalStateException.
    MapAssetToolbar toolbar = this.toolbar;
    if (toolbar == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.toolbar = null;

    // Nulling the fields after unbind means any later toolbar method that touches a button would
    // fail with a NullPointerException.
    toolbar.callButton = null;
    toolbar.textButton = null;
    toolbar.relocateButton = null;
    toolbar.relocateProgressBar = null;
    toolbar.refreshButtonLayout = null;
  }
}
