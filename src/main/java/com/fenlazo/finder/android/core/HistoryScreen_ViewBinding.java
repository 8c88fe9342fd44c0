/*
 * Butter Knife binding that fills HistoryScreen's @BindView fields by looking up each id in a view
 * tree and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view, so the layout must already be added, which is why HistoryScreen calls addChildView
 * before ButterKnife.bind. Each lookup uses findRequired, so a missing id or a view of the wrong
 * type throws at bind time instead of leaving a null field.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class HistoryScreen_ViewBinding implements Unbinder {
  private HistoryScreen target;

  @UiThread
  public HistoryScreen_ViewBinding(HistoryScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryScreen_ViewBinding(HistoryScreen target, View source) {
    this.target = target;

    target.historyListView = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyListView'", ListView.class);
    target.automaticLocateText = Utils.findRequiredViewAsType(source, R.id.automatic_locate_info, "field 'automaticLocateText'", TrackedTextView.class);
    // Views bound without a type only need to exist; the typed lookups also check the class.
    target.progressBar = Utils.findRequiredView(source, R.id.loading_details, "field 'progressBar'");
    target.noAssetViewStub = Utils.findRequiredView(source, R.id.no_asset_viewStub, "field 'noAssetViewStub'");
    target.footerActionItemContainer = Utils.findRequiredViewAsType(source, R.id.footer_action_item_container, "field 'footerActionItemContainer'", ViewGroup.class);
    target.addMembersButton = Utils.findRequiredViewAsType(source, R.id.add_family_members_button, "field 'addMembersButton'", TrackedButton.class);
    target.addFamilyMemberFooter = Utils.findRequiredView(source, R.id.footer, "field 'addFamilyMemberFooter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryScreen target = this.target;
    // The target is cleared before the fields are, so a second unbind throws IllegalStateException
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyListView = null;
    target.automaticLocateText = null;
    target.progressBar = null;
    target.noAssetViewStub = null;
    target.footerActionItemContainer = null;
    target.addMembersButton = null;
    target.addFamilyMemberFooter = null;
  }
}
