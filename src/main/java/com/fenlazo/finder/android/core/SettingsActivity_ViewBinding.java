/*
 * Extends the base settings binding with the divider field. The super constructor binds the
 * inherited views first, then the divider is looked up and cast to TrackedImageView, failing if
 * the view is missing or of another type.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedImageView;

public class SettingsActivity_ViewBinding extends BaseSettingsActivity_ViewBinding {
  public SettingsActivity target7;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    super(target, source);
    this.target7 = target;

    target.divider = Utils.findRequiredViewAsType(source, R.id.password_settings_item_divider, "field 'divider'", TrackedImageView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target7 = this.target7;
    // Clears its own field and rejects a repeated unbind before super.unbind() clears the
    // inherited fields.
    if (target7 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target7 = null;

    target7.divider = null;

    super.unbind();
  }
}
