/*
 * Links a FeatureGuideFragment to its ok and close views. The constructor finds both views in
 * source and sets click listeners that call submit() and close(). unbind() removes those listeners
 * and drops every reference it holds.
 */
package com.fenlazo.finder.android.core.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;

public class FeatureGuideFragment_ViewBinding implements Unbinder {
  private FeatureGuideFragment target;

  private View viewOk;

  private View viewClose;

  @UiThread
  public FeatureGuideFragment_ViewBinding(final FeatureGuideFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that includes the given description when the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.ok, "method 'submit'");
    viewOk = view;
    // DebouncingOnClickListener drops clicks that follow each other too closely, so a quick double
    // tap calls submit() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings can be cleared only once; a second unbind() throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
