/*
 * Binds OnboardingProgressBar's five view fields by looking up each child id in a source view, and
 * releases them in unbind. The one-argument constructor uses the target itself as the source,
 * which is what ButterKnife.bind(this) in OnboardingProgressBar relies on.
 */
package com.fenlazo.finder.android.core.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;

public class OnboardingProgressBar_ViewBinding implements Unbinder {
  public OnboardingProgressBar target;

  @UiThread
  public OnboardingProgressBar_ViewBinding(OnboardingProgressBar target) {
    this(target, target);
  }

  @UiThread
  public OnboardingProgressBar_ViewBinding(OnboardingProgressBar target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // labels that error.
    target.completeSetupText = Utils.findRequiredViewAsType(source, R.id.onboarding_complete_setup, "field 'completeSetupText'", TrackedTextView.class);
    target.nextTaskText = Utils.findRequiredViewAsType(source, R.id.onboarding_progress_next_step_text, "field 'nextTaskText'", TrackedTextView.class);
    target.remainingNumberOfSteps = Utils.findRequiredViewAsType(source, R.id.sidemenu_remaining_number_of_steps, "field 'remainingNumberOfSteps'", TrackedTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.onboarding_progress_bar, "field 'progressBar'", CircularProgressBar.class);
    target.sidemenuImage = Utils.findRequiredViewAsType(source, R.id.onboarding_sidemenu_image, "field 'sidemenuImage'", TrackedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingProgressBar target = this.target;
    // A second unbind throws, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeSetupText = null;
    target.nextTaskText = null;
    target.remainingNumberOfSteps = null;
    target.progressBar = null;
    target.sidemenuImage = null;
  }
}
