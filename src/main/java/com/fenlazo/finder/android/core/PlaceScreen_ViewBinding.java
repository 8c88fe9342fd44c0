/*
 * Looks up the five views PlaceScreen needs by id and assigns them to its public fields, failing
 * through the Utils helpers if an id is missing or has the wrong type. unbind sets those fields
 * back to null.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

public class PlaceScreen_ViewBinding implements Unbinder {
  public PlaceScreen target;

  @UiThread
  public PlaceScreen_ViewBinding(PlaceScreen target) {
    // The single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceScreen_ViewBinding(PlaceScreen target, View source) {
    this.target = target;

    target.mLandmarksListView = Utils.findRequiredViewAsType(source, R.id.place_list_view, "field 'mLandmarksListView'", ListView.class);
    target.mLoadingProgressBarLayout = Utils.findRequiredView(source, R.id.places_loading_bar, "field 'mLoadingProgressBarLayout'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mAddPlaceBtn = Utils.findRequiredViewAsType(source, R.id.add_place_button, "field 'mAddPlaceBtn'", TrackedButton.class);
    target.no_place_group = Utils.findRequiredViewAsType(source, R.id.no_place, "field 'no_place_group'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceScreen target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLandmarksListView = null;
    target.mLoadingProgressBarLayout = null;
    target.container = null;
    target.mAddPlaceBtn = null;
    target.no_place_group = null;
  }
}
