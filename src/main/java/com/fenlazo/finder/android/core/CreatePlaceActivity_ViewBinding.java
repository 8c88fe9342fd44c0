/*
 * Assigns CreatePlaceActivity's mUpdatingScreen from the updating_screen view and fails if the
 * layout lacks it. unbind sets the field back to null once; a second unbind throws. The
 * one-argument constructor searches the activity's whole window.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CreatePlaceActivity_ViewBinding implements Unbinder {
  public CreatePlaceActivity target;

  @UiThread
  public CreatePlaceActivity_ViewBinding(CreatePlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatePlaceActivity_ViewBinding(CreatePlaceActivity target, View source) {
    this.target = target;

    target.mUpdatingScreen = Utils.findRequiredView(source, R.id.updating_screen, "field 'mUpdatingScreen'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatePlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatingScreen = null;
  }
}
