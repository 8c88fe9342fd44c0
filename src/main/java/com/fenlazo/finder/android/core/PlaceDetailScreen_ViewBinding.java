/*
 * Fills PlaceDetailScreen's view fields from a layout root and routes clicks on its three buttons
 * to the screen's onClick. The button views are kept so that unbind can detach their listeners and
 * clear every field it set. Construction and unbind must happen on the UI thread.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.TrackedButton;

public class PlaceDetailScreen_ViewBinding extends BaseMapActivity_ViewBinding {
  public PlaceDetailScreen target;

  public View deleteView;

  public View okView;

  public View renameView;

  @UiThread
  public PlaceDetailScreen_ViewBinding(PlaceDetailScreen screen) {
    // Binds against the window's decor view as the search root.
    this(screen, screen.getWindow().getDecorView());
  }

  @UiThread
  public PlaceDetailScreen_ViewBinding(final PlaceDetailScreen screen, View view) {
    // The base binding fills the inherited fields first; unbind clears them last through
    // super.unbind.
    super(screen, view);
    this.target = screen;

    screen.mPlacesContainer = Utils.findRequiredViewAsType(view, R.id.places_container, "field 'mPlacesContainer'", ViewGroup.class);
    screen.mLoadingProgress = Utils.findRequiredViewAsType(view, R.id.loading_places, "field 'mLoadingProgress'", RelativeLayout.class);
    View deleteButton = Utils.findRequiredView(view, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    screen.btnDelete = Utils.castView(deleteButton, R.id.btn_delete, "field 'btnDelete'", TrackedButton.class);
    this.deleteView = deleteButton;
    // Butter Knife's debouncing listener drops repeated clicks arriving in quick succession, then
    // forwards the clicked view so onClick can compare it with the bound buttons.
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        screen.onClick(clickedView);
      }
    });
    View okButton = Utils.findRequiredView(view, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    screen.btnOk = Utils.castView(okButton, R.id.btn_ok, "field 'btnOk'", TrackedButton.class);
    this.okView = okButton;
    okButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        screen.onClick(clickedView);
      }
    });
    View renameButton = Utils.findRequiredView(view, R.id.btn_rename, "field 'btnRename' and method 'onClick'");
    screen.btnRename = Utils.castView(renameButton, R.id.btn_rename, "field 'btnRename'", TrackedButton.class);
    this.renameView = renameButton;
    renameButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        screen.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PlaceDetailScreen target = this.target;
    if (target == null) {
      // A second unbind throws, because target was cleared by the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.mPlacesContainer = null;
    target.mLoadingProgress = null;
    target.btnDelete = null;
    target.btnOk = null;
    target.btnRename = null;

    // Removing the listeners drops the buttons' references to the screen through the click
    // lambdas.
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.okView.setOnClickListener(null);
    this.okView = null;
    this.renameView.setOnClickListener(null);
    this.renameView = null;

    super.unbind();
  }
}
