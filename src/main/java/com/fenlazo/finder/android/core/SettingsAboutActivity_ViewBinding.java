/*
 * Connects SettingsAboutActivity's annotated fields and click handlers to views in its layout,
 * finding each required view under the given root and failing at once if one is absent. The four
 * clickable views are also kept here so that unbind can detach their listeners. Unbind clears the
 * activity's fields and may be called only once.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsAboutActivity_ViewBinding implements Unbinder {
  public SettingsAboutActivity target;

  public View termsOfServiceItemView;

  public View privacyPolicyView;

  public View privacyCenterView;

  public View doNotSellView;

  @UiThread
  public SettingsAboutActivity_ViewBinding(SettingsAboutActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsAboutActivity_ViewBinding(final SettingsAboutActivity target, View source) {
    this.target = target;

    View view;
    target.mUpdatingScreen = Utils.findRequiredView(source, R.id.loading, "field 'mUpdatingScreen'");
    target.tosContainer = Utils.findRequiredView(source, R.id.tos_container, "field 'tosContainer'");
    target.ccpaContainer = Utils.findRequiredView(source, R.id.ccpa_container, "field 'ccpaContainer'");
    // The terms item is both a field and a click target, so one lookup fills both the activity
    // field and the listener slot.
    view = Utils.findRequiredView(source, R.id.terms_of_service_item, "field 'termsOfServiceView' and method 'showTermsOfService'");
    target.termsOfServiceView = view;
    termsOfServiceItemView = view;
    // DebouncingOnClickListener ignores a click that arrives right after a previous one, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsOfService();
      }
    });
    // The privacy-policy, privacy-center and do-not-sell views have no activity field; they are
    // held only here so their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'showPrivacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_center, "method 'showPrivacyCenter'");
    privacyCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.do_not_sell, "method 'showDoNotSellScreen'");
    doNotSellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDoNotSellScreen();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAboutActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdatingScreen = null;
    target.tosContainer = null;
    target.ccpaContainer = null;
    target.termsOfServiceView = null;

    // Removing each listener drops the reference it holds to the activity through target.
    termsOfServiceItemView.setOnClickListener(null);
    termsOfServiceItemView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    privacyCenterView.setOnClickListener(null);
    privacyCenterView = null;
    doNotSellView.setOnClickListener(null);
    doNotSellView = null;
  }
}
