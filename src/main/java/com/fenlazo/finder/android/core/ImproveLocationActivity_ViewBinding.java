/*
 * Connects ImproveLocationActivity's annotated fields to views and resources. The constructor
 * finds every required view under the given root, wires the learn-more button to onClickLearnMore
 * and loads the carrier settings URL string. unbind undoes this by clearing the view fields and
 * the button listener, and it can run only once per binding.
 */
package com.fenlazo.finder.android.core;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.WMTextView;

public class ImproveLocationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  public ImproveLocationActivity target;

  /**
   * Kept so unbind can remove the click listener attached here.
   */
  public View learnMoreButton;

  @UiThread
  public ImproveLocationActivity_ViewBinding(ImproveLocationActivity target) {
    // With no explicit root, views are looked up in the activity window's decor view, so the
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImproveLocationActivity_ViewBinding(final ImproveLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the id is not in the layout.
    target.sparkle_layout = Utils.findRequiredView(source, R.id.improve_loc_with_sparkle, "field 'sparkle_layout'");
    target.divider = Utils.findRequiredView(source, R.id.improve_loc_with_sparkle_divider, "field 'divider'");
    target.signalStrengthView = Utils.findRequiredView(source, R.id.signal_strength, "field 'signalStrengthView'");
    target.signalStrengthDividerView = Utils.findRequiredView(source, R.id.signal_strength_divider, "field 'signalStrengthDividerView'");
    target.gpsImprovementView = Utils.findRequiredView(source, R.id.improve_loc_tip_3, "field 'gpsImprovementView'");
    target.gpsImprovementDividerView = Utils.findRequiredView(source, R.id.improve_loc_tip_2_divider, "field 'gpsImprovementDividerView'");
    target.carrierPermissionsTextView = Utils.findRequiredViewAsType(source, R.id.improve_loc_tip_4_text, "field 'carrierPermissionsTextView'", WMTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_learn_more, "method 'onClickLearnMore'");
    learnMoreButton = view;
    // The debouncing listener filters rapid repeat clicks before calling onClickLearnMore.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLearnMore();
      }
    });
    // The string is read from the root view's context resources, not from the activity.
    Resources res = source.getContext().getResources();
    target.carrierSettingsUrl = res.getString(R.string.carrier_settings_url);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveLocationActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sparkle_layout = null;
    target.divider = null;
    target.signalStrengthView = null;
    target.signalStrengthDividerView = null;
    target.gpsImprovementView = null;
    target.gpsImprovementDividerView = null;
    // carrierSettingsUrl is left as is; only view references and the listener are released.
    target.carrierPermissionsTextView = null;

    learnMoreButton.setOnClickListener(null);
    learnMoreButton = null;

    }
}
