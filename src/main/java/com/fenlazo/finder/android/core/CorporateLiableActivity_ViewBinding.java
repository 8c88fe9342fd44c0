/*
 * Binds CorporateLiableActivity's views. The okay button must be in the layout and is wired to
 * onOkayButtonClick. The corporate number view is wired to onCorporateNumberClick only when the
 * layout has it. unbind clears both listeners and works once; a second call throws.
 */
package com.fenlazo.finder.android.core;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CorporateLiableActivity_ViewBinding implements Unbinder {
  public CorporateLiableActivity target;

  public View okayButtonView;

  public View corporateNumberView;

  @UiThread
  public CorporateLiableActivity_ViewBinding(CorporateLiableActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorporateLiableActivity_ViewBinding(final CorporateLiableActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.okay_btn, "method 'onOkayButtonClick'");
    okayButtonView = view;
    // The debouncing listener drops clicks that arrive right after one it has already passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkayButtonClick();
      }
    });
    // The corporate number view is optional in the layout
    view = source.findViewById(R.id.corporate_number);
    if (view != null) {
      corporateNumberView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCorporateNumberClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CorporateLiableActivity target = this.target;
    // Reading and then nulling target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okayButtonView.setOnClickListener(null);
    okayButtonView = null;
    if (corporateNumberView != null) {
      corporateNumberView.setOnClickListener(null);
      corporateNumberView = null;
    }
  }
}
