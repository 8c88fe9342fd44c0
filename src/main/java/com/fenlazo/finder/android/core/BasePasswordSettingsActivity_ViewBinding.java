/*
 * Looks up the three password-settings views under a root view and stores them in the activity's
 * public fields; findRequiredView fails if an id is missing, and the text view is also checked for
 * its type. The one-argument constructor uses the window's decor view as root, so the layout must
 * already be set. unbind nulls the same fields and may run once, since a second call finds target
 * cleared and throws.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class BasePasswordSettingsActivity_ViewBinding implements Unbinder {
  public BasePasswordSettingsActivity target;

  @UiThread
  public BasePasswordSettingsActivity_ViewBinding(BasePasswordSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePasswordSettingsActivity_ViewBinding(BasePasswordSettingsActivity target, View source) {
    this.target = target;

    target.mChangePasswordItem = Utils.findRequiredView(source, R.id.change_password_item, "field 'mChangePasswordItem'");
    target.mChangePasswordPromptItem = Utils.findRequiredView(source, R.id.prompt_password_item, "field 'mChangePasswordPromptItem'");
    target.mPromptPasswordTextView = Utils.findRequiredViewAsType(source, R.id.prompt_password_text_view, "field 'mPromptPasswordTextView'", TrackedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePasswordSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangePasswordItem = null;
    target.mChangePasswordPromptItem = null;
    target.mPromptPasswordTextView = null;
  }
}
