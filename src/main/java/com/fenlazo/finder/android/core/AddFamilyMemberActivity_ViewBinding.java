/*
 * ButterKnife binding that fills AddFamilyMemberActivity's three view fields from a root view and
 * clears them on unbind.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class AddFamilyMemberActivity_ViewBinding implements Unbinder {
  public AddFamilyMemberActivity target;

  @UiThread
  public AddFamilyMemberActivity_ViewBinding(AddFamilyMemberActivity target) {
    // Uses the window's decor view as search root, so every view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilyMemberActivity_ViewBinding(AddFamilyMemberActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is absent, so a missing view
    // fails at bind time.
    target.loadingScreen = Utils.findRequiredView(source, R.id.loading, "field 'loadingScreen'");
    target.headerView = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'headerView'", TrackedTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.member_list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilyMemberActivity target = this.target;
    // Unbinding twice throws; the target reference is dropped first, then its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingScreen = null;
    target.headerView = null;
    target.listView = null;
  }
}
