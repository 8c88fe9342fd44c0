/*
 * Connects the views of a CreateScheduleScreen layout to the screen's fields, and disconnects them
 * again. The two-argument constructor looks up each view by id under a given root and assigns it
 * straight onto the screen. The one-argument constructor uses the activity window's decor view as
 * that root. unbind nulls the same fields and may run only once per binding.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class CreateScheduleScreen_ViewBinding implements Unbinder {
  /**
   * Holds the screen until unbind runs; null afterwards marks the binding as cleared, which unbind
   * checks before touching any field.
   */
  public CreateScheduleScreen boundScreen;

  @UiThread
  public CreateScheduleScreen_ViewBinding(CreateScheduleScreen target) {
    // The decor view is the root of the whole window, so every lookup searches the activity's full
    // hierarchy; the content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateScheduleScreen_ViewBinding(CreateScheduleScreen boundScreen, View view) {
    this.boundScreen = boundScreen;

    // findRequiredView throws if no view has this id, and the quoted field name goes into that
    // error message; the AsType calls below also cast to TrackedTextView or TrackedButton and fail
    // if the view has another type.
    boundScreen.mScheduleTimeParent = Utils.findRequiredView(view, R.id.schedule_time_parent, "field 'mScheduleTimeParent'");
    boundScreen.mScheduleTime = Utils.findRequiredViewAsType(view, R.id.schedule_time, "field 'mScheduleTime'", TrackedTextView.class);
    boundScreen.mScheduleDaysParent = Utils.findRequiredView(view, R.id.schedule_days_parent, "field 'mScheduleDaysParent'");
    boundScreen.mScheduleDays = Utils.findRequiredViewAsType(view, R.id.schedule_days, "field 'mScheduleDays'", TrackedTextView.class);
    boundScreen.mSchedulePlaceParent = Utils.findRequiredView(view, R.id.schedule_place_parent, "field 'mSchedulePlaceParent'");
    boundScreen.schedulePlaceTitle = Utils.findRequiredViewAsType(view, R.id.schedule_place_title, "field 'schedulePlaceTitle'", TrackedTextView.class);
    boundScreen.mSchedulePlace = Utils.findRequiredViewAsType(view, R.id.schedule_place_textview, "field 'mSchedulePlace'", TrackedTextView.class);
    boundScreen.whenToNotifyParent = Utils.findRequiredView(view, R.id.when_to_notify_parent, "field 'whenToNotifyParent'");
    boundScreen.whenToNotify = Utils.findRequiredViewAsType(view, R.id.tv_when_to_notify, "field 'whenToNotify'", TrackedTextView.class);
    boundScreen.notificationSettingsParent = Utils.findRequiredView(view, R.id.notification_settings_parent, "field 'notificationSettingsParent'");
    boundScreen.notificationSettingsText = Utils.findRequiredViewAsType(view, R.id.tv_notification_settings, "field 'notificationSettingsText'", TrackedTextView.class);
    boundScreen.mLoadingProgressBarLayout = Utils.findRequiredView(view, R.id.places_loading, "field 'mLoadingProgressBarLayout'");
    boundScreen.mSaveButton = Utils.findRequiredViewAsType(view, R.id.schedule_done_button, "field 'mSaveButton'", TrackedButton.class);
    boundScreen.mDeleteButton = Utils.findRequiredViewAsType(view, R.id.btn_delete_setting, "field 'mDeleteButton'", TrackedButton.class);
    boundScreen.mCancelButton = Utils.findRequiredViewAsType(view, R.id.btn_cancel_setting, "field 'mCancelButton'", TrackedButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateScheduleScreen boundScreen = this.boundScreen;
    // A second unbind on the same binding lands here instead of silently nulling fields that may
    // already belong to a newer binding.
    if (boundScreen == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Dropping these references lets the view hierarchy be garbage collected even while the screen
    // object itself is still reachable.
    this.boundScreen = null;
    boundScreen.mScheduleTimeParent = null;
    boundScreen.mScheduleTime = null;
    boundScreen.mScheduleDaysParent = null;
    boundScreen.mScheduleDays = null;
    boundScreen.mSchedulePlaceParent = null;
    boundScreen.schedulePlaceTitle = null;
    boundScreen.mSchedulePlace = null;
    boundScreen.whenToNotifyParent = null;
    boundScreen.whenToNotify = null;
    boundScreen.notificationSettingsParent = null;
    boundScreen.notificationSettingsText = null;
    boundScreen.mLoadingProgressBarLayout = null;
    boundScreen.mSaveButton = null;
    boundScreen.mDeleteButton = null;
    boundScreen.mCancelButton = null;
  }
}
