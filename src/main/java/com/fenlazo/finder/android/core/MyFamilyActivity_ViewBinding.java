/*
 * Connects MyFamilyActivity's list, progress and empty-state fields to views in the window, and
 * routes clicks on the add button to onClickAddFamilyMemberButton. It keeps the button view so
 * that unbind can detach the listener as well as null the fields. Any missing id makes binding
 * fail at once with a message that names the field or method that needed it.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyFamilyActivity_ViewBinding implements Unbinder {
  public MyFamilyActivity target;

  public View addFamilyMemberButtonView;

  @UiThread
  public MyFamilyActivity_ViewBinding(MyFamilyActivity target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFamilyActivity_ViewBinding(final MyFamilyActivity target, View source) {
    this.target = target;

    View view;
    target.familyMemberListView = Utils.findRequiredViewAsType(source, R.id.family_member_list_view, "field 'familyMemberListView'", ListView.class);
    target.loadingProgressBarLayout = Utils.findRequiredView(source, R.id.asset_progress_bar, "field 'loadingProgressBarLayout'");
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    // The description passed here names the handler method, so a missing button id produces an
    // error that points at onClickAddFamilyMemberButton.
    view = Utils.findRequiredView(source, R.id.add_family_member_button, "method 'onClickAddFamilyMemberButton'");
    addFamilyMemberButtonView = view;
    // ButterKnife's debouncing listener drops further clicks until the first one has been handled,
    // so a rapid double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAddFamilyMemberButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFamilyActivity target = this.target;
    // The binding can be cleared only once; a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyMemberListView = null;
    target.loadingProgressBarLayout = null;
    target.noAssetViewStub = null;

    // Detaching the listener stops a later click from calling into the activity after the binding
    // has been cleared.
    addFamilyMemberButtonView.setOnClickListener(null);
    addFamilyMemberButtonView = null;
  }
}
