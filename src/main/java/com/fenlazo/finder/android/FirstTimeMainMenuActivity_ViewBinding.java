/*
 * Connects FirstTimeMainMenuActivity to its layout. The updating screen is required and fails when
 * missing, while the three CTA text views are optional and stay null when absent, which is why
 * applyCtaTypeface checks each one. Clicks on the check-in link and the sign-up button pass
 * through debouncing listeners to handleCheckInClick, with the clicked view, and to
 * handleLocateClick. The one-argument constructor searches the window's decor view. unbind nulls
 * every bound field and removes both listeners; a second call throws IllegalStateException.
 */
package com.fenlazo.finder.android;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.cydalix.finder.mobile.R;

public class FirstTimeMainMenuActivity_ViewBinding implements Unbinder {
  public FirstTimeMainMenuActivity target;

  public View checkInLinkView;

  public View signUpButtonView;

  @UiThread
  public FirstTimeMainMenuActivity_ViewBinding(FirstTimeMainMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstTimeMainMenuActivity_ViewBinding(final FirstTimeMainMenuActivity target,
      View source) {
    this.target = target;

    View view;
    target.updatingScreen = Utils.findRequiredView(source, R.id.first_time_updating_screen, "field 'updatingScreen'");
    target.firstCta = Utils.findOptionalViewAsType(source, R.id.first_time_first_cta, "field 'firstCta'", TrackedTextView.class);
    target.secondCta = Utils.findOptionalViewAsType(source, R.id.first_time_second_cta, "field 'secondCta'", TrackedTextView.class);
    target.thirdCta = Utils.findOptionalViewAsType(source, R.id.first_time_third_cta, "field 'thirdCta'", TrackedTextView.class);
    // The local view is reused for both clickable views, so each is also saved in its own field
    // for unbind to detach.
    view = Utils.findRequiredView(source, R.id.first_time_check_in_link_text, "method 'handleCheckInClick'");
    checkInLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleCheckInClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_time_sign_up_button, "method 'handleLocateClick'");
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLocateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstTimeMainMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updatingScreen = null;
    target.firstCta = null;
    target.secondCta = null;
    target.thirdCta = null;

    checkInLinkView.setOnClickListener(null);
    checkInLinkView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
  }
}
