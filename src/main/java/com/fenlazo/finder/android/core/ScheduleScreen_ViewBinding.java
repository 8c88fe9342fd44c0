/*
 * Fills ScheduleScreen's bound view fields by id and clears them again. The one-argument
 * constructor searches the activity window's decor view, so the layout must already be set; the
 * two-argument one searches any given root. Each lookup uses the Required variants, which throw
 * when an id is missing or, for the typed ones, when the view has the wrong class. unbind nulls
 * every field and the target, so a second call throws IllegalStateException.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;

public class ScheduleScreen_ViewBinding implements Unbinder {
  private ScheduleScreen target;

  @UiThread
  public ScheduleScreen_ViewBinding(ScheduleScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleScreen_ViewBinding(ScheduleScreen target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mLstSchedule = Utils.findRequiredViewAsType(source, R.id.list_schedule, "field 'mLstSchedule'", ListView.class);
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.schedule_loading, "field 'mLoadingLayout'");
    target.mAddScheduleCheckButton = Utils.findRequiredViewAsType(source, R.id.add_schedule_check_button, "field 'mAddScheduleCheckButton'", TrackedButton.class);
    target.mFooterSchedule = Utils.findRequiredView(source, R.id.footer, "field 'mFooterSchedule'");
    // noSchedule is bound to the no_schedule container here, but
    // ScheduleScreen.inflateNoScheduleView later replaces it with the child it inflates.
    target.noSchedule = Utils.findRequiredView(source, R.id.no_schedule, "field 'noSchedule'");
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    target.mAddMembersButton = Utils.findRequiredViewAsType(source, R.id.add_family_members_button, "field 'mAddMembersButton'", TrackedButton.class);
    target.addFamilyMemberFooter = Utils.findRequiredView(source, R.id.footer_add_family_member, "field 'addFamilyMemberFooter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleScreen target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mLstSchedule = null;
    target.mLoadingLayout = null;
    target.mAddScheduleCheckButton = null;
    target.mFooterSchedule = null;
    target.noSchedule = null;
    target.noAssetViewStub = null;
    target.mAddMembersButton = null;
    target.addFamilyMemberFooter = null;
  }
}
