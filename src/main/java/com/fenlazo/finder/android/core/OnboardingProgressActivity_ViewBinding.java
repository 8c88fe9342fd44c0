/*
 * Connects OnboardingProgressActivity's public view fields to the views in its layout and later
 * releases them. The constructor looks up each field's view by resource id under a root view and
 * assigns it straight into the activity. unbind sets every one of those fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate reaches this class by its name, so the layout
 * must already be in the window by then, and each binding can be unbound once.
 */
package com.fenlazo.finder.android.core;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.CircularProgressBar;
import com.fenlazo.finder.android.core.ui.TextViewWithoutPadding;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;

public class OnboardingProgressActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, which relies on the null to
   * detect a repeated call.
   */
  public OnboardingProgressActivity activity;

  @UiThread
  public OnboardingProgressActivity_ViewBinding(OnboardingProgressActivity activity) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // attached; onCreate ensures this by calling addChildView before binding.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public OnboardingProgressActivity_ViewBinding(OnboardingProgressActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // requested class; the quoted field name is used in that error message.
    activity.layoutAddFamilyMember = Utils.findRequiredViewAsType(source, R.id.layout_add_family_member_progress, "field 'layoutAddFamilyMember'", RelativeLayout.class);
    activity.layoutAddPlace = Utils.findRequiredViewAsType(source, R.id.layout_add_place_progress, "field 'layoutAddPlace'", RelativeLayout.class);
    activity.layoutCreateSafetyCheck = Utils.findRequiredViewAsType(source, R.id.layout_create_safety_check_progress, "field 'layoutCreateSafetyCheck'", RelativeLayout.class);
    activity.layoutPersonalizeFamily = Utils.findRequiredViewAsType(source, R.id.layout_personalize_family_progress, "field 'layoutPersonalizeFamily'", RelativeLayout.class);
    activity.layoutImproveLocationResults = Utils.findRequiredViewAsType(source, R.id.layout_improve_location_results_progress, "field 'layoutImproveLocationResults'", RelativeLayout.class);
    activity.addFamilyMember = Utils.findRequiredViewAsType(source, R.id.add_family_member_check, "field 'addFamilyMember'", TrackedImageView.class);
    activity.addPlace = Utils.findRequiredViewAsType(source, R.id.add_place_check, "field 'addPlace'", TrackedImageView.class);
    activity.createScheduleCheck = Utils.findRequiredViewAsType(source, R.id.create_safety_check_check, "field 'createScheduleCheck'", TrackedImageView.class);
    activity.personalizeFamily = Utils.findRequiredViewAsType(source, R.id.personalize_family_check, "field 'personalizeFamily'", TrackedImageView.class);
    activity.improveLocationResults = Utils.findRequiredViewAsType(source, R.id.improve_location_results_check, "field 'improveLocationResults'", TrackedImageView.class);
    activity.addFamilyMemberText = Utils.findRequiredViewAsType(source, R.id.add_family_member_text, "field 'addFamilyMemberText'", TrackedTextView.class);
    activity.addPlaceText = Utils.findRequiredViewAsType(source, R.id.add_place_text, "field 'addPlaceText'", TrackedTextView.class);
    activity.createSafetyCheckText = Utils.findRequiredViewAsType(source, R.id.create_safety_check_text, "field 'createSafetyCheckText'", TrackedTextView.class);
    activity.personalizeFamilyText = Utils.findRequiredViewAsType(source, R.id.personalize_family_text, "field 'personalizeFamilyText'", TrackedTextView.class);
    activity.improveLocationResultsText = Utils.findRequiredViewAsType(source, R.id.improve_location_results_text, "field 'improveLocationResultsText'", TrackedTextView.class);
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.onboarding_activity_progress_bar, "field 'progressBar'", CircularProgressBar.class);
    activity.onboardingMotivationText = Utils.findRequiredViewAsType(source, R.id.onboarding_motivation_text, "field 'onboardingMotivationText'", TrackedTextView.class);
    activity.numberOfRemainingStepsText = Utils.findRequiredViewAsType(source, R.id.number_of_remaining_steps, "field 'numberOfRemainingStepsText'", TextViewWithoutPadding.class);
    activity.remainingStepsText = Utils.findRequiredViewAsType(source, R.id.remaining_steps_text, "field 'remainingStepsText'", WMTextView.class);
    // The dividers are plain View fields, so they need no type check and use findRequiredView.
    activity.addFamilyMemberProgressDivider = Utils.findRequiredView(source, R.id.add_family_member_progress_divider, "field 'addFamilyMemberProgressDivider'");
    activity.addPlaceProgressDivider = Utils.findRequiredView(source, R.id.add_place_progress_divider, "field 'addPlaceProgressDivider'");
    activity.createSafetyCheckProgressDivider = Utils.findRequiredView(source, R.id.create_safety_check_progress_divider, "field 'createSafetyCheckProgressDivider'");
    activity.personalizeFamilyProgressDivider = Utils.findRequiredView(source, R.id.personalize_family_progress_divider, "field 'personalizeFamilyProgressDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnboardingProgressActivity activity = this.activity;
    // A second unbind fails here rather than silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding stops holding the activity even though the
    // fields are cleared through the local copy.
    this.activity = null;

    // Nulling every field releases the views; any activity code that touches them afterwards sees
    // null.
    activity.layoutAddFamilyMember = null;
    activity.layoutAddPlace = null;
    activity.layoutCreateSafetyCheck = null;
    activity.layoutPersonalizeFamily = null;
    activity.layoutImproveLocationResults = null;
    activity.addFamilyMember = null;
    activity.addPlace = null;
    activity.createScheduleCheck = null;
    activity.personalizeFamily = null;
    activity.improveLocationResults = null;
    activity.addFamilyMemberText = null;
    activity.addPlaceText = null;
    activity.createSafetyCheckText = null;
    activity.personalizeFamilyText = null;
    activity.improveLocationResultsText = null;
    activity.progressBar = null;
    activity.onboardingMotivationText = null;
    activity.numberOfRemainingStepsText = null;
    activity.remainingStepsText = null;
    activity.addFamilyMemberProgressDivider = null;
    activity.addPlaceProgressDivider = null;
    activity.createSafetyCheckProgressDivider = null;
    activity.personalizeFamilyProgressDivider = null;
  }
}
