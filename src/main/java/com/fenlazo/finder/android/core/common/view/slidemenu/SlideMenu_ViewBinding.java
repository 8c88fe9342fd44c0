/*
 * Butter Knife binding for SlideMenu. The constructor finds each view by id under source and
 * writes it into the menu's fields. findRequiredViewAsType throws if an id is absent or names a
 * view of another type, so the menu layout must contain both views.
 */
package com.fenlazo.finder.android.core.common.view.slidemenu;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedImageView;

/**
 * Binds SlideMenu's menu list and title from the menu's layout. unbind() clears them again.
 */
public class SlideMenu_ViewBinding implements Unbinder {
  public SlideMenu target;

  @UiThread
  public SlideMenu_ViewBinding(SlideMenu target) {
    // The menu serves as its own view root for the lookups.
    this(target, target);
  }

  @UiThread
  public SlideMenu_ViewBinding(SlideMenu target, View source) {
    this.target = target;

    target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenuListView'", ListView.class);
    target.menuTitle = Utils.findRequiredViewAsType(source, R.id.side_menu_title, "field 'menuTitle'", TrackedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideMenu target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so a later unbind reaches the check above.
    this.target = null;

    target.mMenuListView = null;
    target.menuTitle = null;
  }
}
