/*
 * Extends the base map binding to fill FinderMapActivity's map, locating, address, failure and
 * footer views. It also routes clicks on the map layer, the add-members button and the onboarding
 * progress bar to activity methods. The superclass constructor binds the base fields first, then
 * this class binds its own. unbind reverses that order: it clears this class's fields and
 * listeners before calling super.unbind. The three clickable views are kept here so their
 * listeners can be detached.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.common.base.BaseMapActivity_ViewBinding;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class FinderMapActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  /**
   * Typed reference used for this class's fields. It is nulled on unbind, so a repeated call
   * throws here before super.unbind runs.
   */
  public FinderMapActivity target;

  /**
   * mapLayerView, addMembersView and progressBarView hold the clickable views from construction
   * until unbind, which removes their listeners through them.
   */
  public View mapLayerView;

  public View addMembersView;

  public View progressBarView;

  @UiThread
  public FinderMapActivity_ViewBinding(FinderMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinderMapActivity_ViewBinding(final FinderMapActivity target, View source) {
    // The superclass binds its fields from the same source view before this class looks up its
    // own.
    super(target, source);

    this.target = target;

    View view;
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    // Custom view types are checked by findRequiredViewAsType, which throws if the view under the
    // id has a different class.
    target.locatingView = Utils.findRequiredViewAsType(source, R.id.locating_view, "field 'locatingView'", PreviousLocationLocatingView.class);
    target.addressBar = Utils.findRequiredViewAsType(source, R.id.info_on_located, "field 'addressBar'", MapAddressBar.class);
    target.locateFailedView = Utils.findRequiredViewAsType(source, R.id.locate_failed_view, "field 'locateFailedView'", LocateFailedView.class);
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.footerDropShadow = Utils.findRequiredView(source, R.id.footer_drop_shadow, "field 'footerDropShadow'");
    // mapLayer is stored as a plain View, so no cast is needed; the same object is both the
    // activity field and the listener holder.
    view = Utils.findRequiredView(source, R.id.map_layer, "field 'mapLayer' and method 'click'");
    target.mapLayer = view;
    mapLayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
    target.infoActionItemContainer = Utils.findRequiredViewAsType(source, R.id.info_action_item_container, "field 'infoActionItemContainer'", ViewGroup.class);
    target.footerActionItemContainer = Utils.findRequiredViewAsType(source, R.id.footer_action_item_container, "field 'footerActionItemContainer'", ViewGroup.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.locate_failed_text_view, "field 'headerTextView'", WMTextView.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.failed_locate_footer_text_view, "field 'footerTextView'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.add_family_members_button, "field 'mAddMembersButton' and method 'clickAddFamilyMembersButton'");
    target.mAddMembersButton = Utils.castView(view, R.id.add_family_members_button, "field 'mAddMembersButton'", TrackedButton.class);
    addMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAddFamilyMembersButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.onboarding_progress_map_view, "field 'progressBar' and method 'onboardingProgressMapView'");
    target.progressBar = Utils.castView(view, R.id.onboarding_progress_map_view, "field 'progressBar'", OnboardingProgressBar.class);
    progressBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers in these bindings, this one passes the clicked view to the
        // activity method.
        target.onboardingProgressMapView(v);
      }
    });
  }

  @Override
  public void unbind() {
    FinderMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only this class's fields are cleared here; the fields bound by the superclass are left for
    // super.unbind.
    target.mapContainer = null;
    target.locatingView = null;
    target.addressBar = null;
    target.locateFailedView = null;
    target.noAssetViewStub = null;
    target.loadingView = null;
    target.footerDropShadow = null;
    target.mapLayer = null;
    target.infoActionItemContainer = null;
    target.footerActionItemContainer = null;
    target.headerTextView = null;
    target.footerTextView = null;
    target.mAddMembersButton = null;
    target.progressBar = null;

    // Listeners are detached because each one captures the activity.
    mapLayerView.setOnClickListener(null);
    mapLayerView = null;
    addMembersView.setOnClickListener(null);
    addMembersView = null;
    progressBarView.setOnClickListener(null);
    progressBarView = null;

    // The base unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
