/*
 * Side-menu view that shows onboarding progress as a circular bar plus the next task's
 * description, and turns into a dismissible "all done" panel once every task is complete. Each
 * constructor fixes totalTasks and calls setup. setup inflates and binds the child views only when
 * onboarding is enabled, the bar was never closed and the user is new; in the layout editor it
 * always inflates them. updateBar pulls task states from OnboardingUtils and passes their sum to
 * updateView. Completion is persisted in DataStore, and the close button persists the closed state
 * and fades the view out.
 */
package com.fenlazo.finder.android.core.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.base.DialogActivity;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.OnboardingTask;
import com.fenlazo.finder.android.core.util.OnboardingUtils;
import com.fenlazo.util.java.Conf;

import java.util.Date;
import java.util.Map;

public class OnboardingProgressBar extends RelativeLayout {

    @BindView(R.id.onboarding_complete_setup)
    public TrackedTextView completeSetupText;
    @BindView(R.id.onboarding_progress_next_step_text)
    public TrackedTextView nextTaskText;
    @BindView(R.id.sidemenu_remaining_number_of_steps)
    public TrackedTextView remainingNumberOfSteps;
    @BindView(R.id.onboarding_progress_bar)
    public CircularProgressBar progressBar;
    @BindView(R.id.onboarding_sidemenu_image)
    public TrackedImageView sidemenuImage;
    public boolean barEnabled = false;  // flag to prevent progress bar animation showing when closed
    /**
     * Serves as both the progress bar's max and the value that counts as complete: the number of
     * OnboardingTask values, or 3 in the layout editor.
     */
    public int totalTasks;
    /**
     * Milliseconds at which setup inflated the views; it stays 0 if setup returned early.
     * logGAOnClick measures elapsed time from it.
     */
    public long startTime;

    public OnboardingProgressBar(Context context) {
        super(context);
        startTime = 0;
        totalTasks = isInEditMode() ? 3 : OnboardingTask.values().length;
        setup();
    }

    public OnboardingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        startTime = 0;
        totalTasks = isInEditMode() ? 3 : OnboardingTask.values().length;
        setup();
    }

    public OnboardingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startTime = 0;
        totalTasks = isInEditMode() ? 3 : OnboardingTask.values().length;
        setup();
    }

    public final void setup() {
        Boolean isNewUser = LocatorSharedPreferences.getBoolean(getContext(), getResources().getString(R.string.onboarding_new_user_key));
        if (!isInEditMode()) {
            // Returning here leaves the child views unbound and barEnabled false, so updateBar and
            // showBar do nothing for this instance.
            if (!Conf.getBool("USE_ONBOARDING") || DataStore.isSideMenuPogressBarClosed() || !isNewUser) {
                return;
            }
            // In the layout editor the views are inflated but barEnabled stays false.
            barEnabled = true;
        }
        inflate(getContext(), R.layout.view_onboarding_progress_bar, this);
        // Binding must follow inflate, because it looks up the child views by id inside the layout
        // just added.
        ButterKnife.bind(this);
        progressBar.setMax(totalTasks);
        startTime =  new Date().getTime();
    }

    public void enableOnboardingCompletedView() {
        // Acts only once onboarding is recorded as finished. The whole-view click is removed, and
        // the image becomes a close button whose tap runs CloseTapListener.
        if (DataStore.hasFinishedOnboarding()) {
            setOnClickListener(null);
            sidemenuImage.setImageResource(R.drawable.graphic_close_x_sidemenu);
            sidemenuImage.setOnClickListener(new OnboardingProgressBar.CloseTapListener());
            sidemenuImage.setContentDescription(getResources().getString(R.string.close_button_description));
            setNextTaskTextVisibility(View.GONE);
            completeSetupText.setText(R.string.onboarding_congrats_all_done);
            completeSetupText.setTextColor(ContextCompat.getColor(getContext(), R.color.progress_step_text_color_menu_onboarding_complete));
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.onboarding_progress_menu_onboarding_complete));
            remainingNumberOfSteps.setVisibility(GONE);
        }
    }

    public void hideBar() {
        setVisibility(View.GONE);
    }

    public void logGAOnClick(TrackedActivity activity, String galabel){
        if (activity == null){
            return;
        }

        // Whole seconds since setup; for example, a tap 90,500 ms later logs 90.
        long elapsedTime = (new Date().getTime() - startTime ) / 1000;

        activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR"), Conf.needStr("GA_ACTION_TAP"), galabel,
                elapsedTime);
    }

    public void setCompleteSetupText(Context context, @ColorRes int color) {
        this.completeSetupText.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setNextTaskTextVisibility(int textVisibilityAttribute) {
        this.nextTaskText.setVisibility(textVisibilityAttribute);
    }

    public void setRemainingNumberOfStepsTextColor(Context context, @ColorRes int color) {
        this.remainingNumberOfSteps.setTextColor(ContextCompat.getColor(context, color));
    }

    public void setSidemenuImage(@DrawableRes int drawable) {
        this.sidemenuImage.setImageResource(drawable);
    }

    public void showBar() {
        //prevents bar from showing again after closed when fading out
        if (barEnabled) {
            setVisibility(VISIBLE);
        }
    }

    public void updateBar(DialogActivity dialogActivity) {
        // Skips a bar that was never enabled or has been closed, so a dismissed bar is not
        // updated.
        if (!barEnabled || dialogActivity == null) {
            return;
        }

        // Each task maps to an integer, with 0 meaning incomplete, and the sum is the progress;
        // for example, values 1, 0, 1 give 2 of 3.
        Map<OnboardingTask, Integer> tasks = OnboardingUtils.checkProgress(dialogActivity);
        int progress = 0;
        for (Integer i : tasks.values()) {
            progress += i;
        }
        updateView(dialogActivity, tasks, progress);
    }

    public void updateProgressBarText(Map<OnboardingTask, Integer> tasks) {
        // Updates sidemenu text to display the description of the next incomplete task in order.
        int remainingTasks = 0;
        String nextStepText = null;
        // Each incomplete task adds to the count. Every task needs an entry in the map, because
        // its Integer is unboxed for the comparison with 0.
        for (OnboardingTask task : OnboardingTask.values()) {
            if (tasks.get(task) == 0) {
                if (nextStepText == null) {
                    nextStepText = task.getConciseTaskDescription();
                }
                remainingTasks += 1;
            }
        }

        // Example: values 1, 0, 0 show two remaining steps and the second task's description.
        if (remainingTasks != 0) {
            remainingNumberOfSteps.setText(String.valueOf(remainingTasks));
            nextTaskText.setText(getResources().getString(R.string.onboarding_next_step, nextStepText));
        } else {
            remainingNumberOfSteps.setText("");
            completeSetupText.setText(R.string.onboarding_congrats_all_done);
            setNextTaskTextVisibility(GONE);
        }
    }

    public void updateView(DialogActivity baseActivity, Map<OnboardingTask, Integer> tasks, int progress) {
        progressBar.setProgress(progress);

        if (progress == totalTasks) {
            // The persisted flag makes the completion callback and the toast happen once; later
            // calls with full progress go straight to the completed view. The DialogActivity
            // passed in must also be a BaseActivity for the cast.
            if (!DataStore.hasFinishedOnboarding()) {
                DataStore.setHasFinishedOnboarding(true);

                ((BaseActivity) baseActivity).onOnboardingCompleted();

                // Show toast notification when all onboarding tasks are completed, but not after every launch
                String toastNotificationText = getResources().getString(R.string.onboarding_toast_setup_complete);
                Spannable centeredText = new SpannableString(toastNotificationText);
                centeredText.setSpan(
                        new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                        0,
                        toastNotificationText.length() - 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );

                Toast.makeText(
                        getContext(),
                        centeredText,
                        Toast.LENGTH_LONG
                ).show();
            }
            // Runs after the flag is set, so its own hasFinishedOnboarding check passes.
            enableOnboardingCompletedView();
        } else if (!isInEditMode()) {
            updateProgressBarText(tasks);
        }
    }

    /**
     * Fades the view to transparent over 3000 ms and then sets it GONE; translationY(0) keeps it
     * in place.
     */
    public final void animateOut() {
        this.animate()
                .translationY(0)
                .setDuration(3000)
                .alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideBar();
                    }
                });
    }

    /**
     * Non-static inner class, so it can clear the outer barEnabled and start the outer fade.
     */
    public class CloseTapListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Cleared first, so showBar cannot bring the view back during or after the fade. The
            // closed state saved in DataStore makes setup skip the bar on later inflations.
            barEnabled = false;
            AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarCloseTapTrackerBuilder().send();
            DataStore.setSideMenuProgressBarClosed(true);
            animateOut();
        }
    }
}
