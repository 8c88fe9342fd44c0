/*
 * Binds the main settings screen: nineteen views are found by id under a root view and written
 * into fields of BaseSettingsActivity, with checkbox and text views also checked for type, and the
 * time-zone row gets a click listener that calls target.onTimeZoneItemClicked. unbind reverses
 * this by nulling every field, removing that listener and clearing its own target, so a second
 * unbind throws IllegalStateException.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class BaseSettingsActivity_ViewBinding implements Unbinder {
  public BaseSettingsActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it; this row is not stored on the
   * activity.
   */
  public View timeZoneSettingsItem;

  @UiThread
  public BaseSettingsActivity_ViewBinding(BaseSettingsActivity target) {
    // Uses the decor view as root, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSettingsActivity_ViewBinding(final BaseSettingsActivity target, View source) {
    this.target = target;

    target.mMyFamilyItem = Utils.findRequiredView(source, R.id.my_family_item, "field 'mMyFamilyItem'");
    target.mEmailSettingsItem = Utils.findRequiredView(source, R.id.email_settings_item, "field 'mEmailSettingsItem'");
    target.mCancelAccountItem = Utils.findRequiredView(source, R.id.cancel_account_item, "field 'mCancelAccountItem'");
    target.mapModeItem = Utils.findRequiredView(source, R.id.map_mode_item, "field 'mapModeItem'");
    target.mFamilyMembersTextView = Utils.findRequiredViewAsType(source, R.id.members_text_view, "field 'mFamilyMembersTextView'", TrackedTextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TrackedTextView.class);
    target.mEmailTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'mEmailTextView'", TrackedTextView.class);
    target.timeZoneTextView = Utils.findRequiredViewAsType(source, R.id.time_zone_text_view, "field 'timeZoneTextView'", TrackedTextView.class);
    target.mLoadingProgressBarLayout = Utils.findRequiredView(source, R.id.setting_loading, "field 'mLoadingProgressBarLayout'");
    target.parent_name_settings_item = Utils.findRequiredView(source, R.id.parent_name_settings_item, "field 'parent_name_settings_item'");
    target.parent_name_divider = Utils.findRequiredView(source, R.id.parent_name_divider, "field 'parent_name_divider'");
    target.passwordSettingsItem = Utils.findRequiredView(source, R.id.password_settings_item, "field 'passwordSettingsItem'");
    target.aboutItem = Utils.findRequiredView(source, R.id.about_setting_item, "field 'aboutItem'");
    target.autoLocateAllParentView = Utils.findRequiredView(source, R.id.locate_all_settings_item, "field 'autoLocateAllParentView'");
    target.autoLocateAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_locate_all, "field 'autoLocateAllCheckBox'", CheckBox.class);
    target.notificationSettingsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_notification_settings, "field 'notificationSettingsCheckBox'", CheckBox.class);
    target.notification_settings_item = Utils.findRequiredView(source, R.id.notification_settings_item, "field 'notification_settings_item'");
    target.locationConsentSettingsCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_location_consent_settings, "field 'locationConsentSettingsCheckBox'", CheckBox.class);
    target.location_consent_settings_item = Utils.findRequiredView(source, R.id.location_consent_settings_item, "field 'location_consent_settings_item'");
    // The description names the method rather than a field; findRequiredView puts it in its
    // failure message if the row is absent from the layout.
    View view = Utils.findRequiredView(source, R.id.timezone_settings_item, "method 'onTimeZoneItemClicked'");
    timeZoneSettingsItem = view;
    // DebouncingOnClickListener filters clicks arriving in quick succession, so rapid taps do not
    // each reach onTimeZoneItemClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTimeZoneItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local so the field can be cleared first while the views are still nulled
    // on the activity; a null here means unbind already ran.
    BaseSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyFamilyItem = null;
    target.mEmailSettingsItem = null;
    target.mCancelAccountItem = null;
    target.mapModeItem = null;
    target.mFamilyMembersTextView = null;
    target.mNameTextView = null;
    target.mEmailTextView = null;
    target.timeZoneTextView = null;
    target.mLoadingProgressBarLayout = null;
    target.parent_name_settings_item = null;
    target.parent_name_divider = null;
    target.passwordSettingsItem = null;
    target.aboutItem = null;
    target.autoLocateAllParentView = null;
    target.autoLocateAllCheckBox = null;
    target.notificationSettingsCheckBox = null;
    target.notification_settings_item = null;
    target.locationConsentSettingsCheckBox = null;
    target.location_consent_settings_item = null;

    // The listener still holds the captured activity, so it must be detached as well as the field
    // cleared, or the row would keep the activity reachable.
    timeZoneSettingsItem.setOnClickListener(null);
    timeZoneSettingsItem = null;
  }
}
