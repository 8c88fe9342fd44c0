/*
 * Shows the onboarding checklist: a circular progress bar, a motivation line, a count of remaining
 * steps and one tappable row per onboarding task. onCreate adds the layout and binds the views. It
 * then wires each row to its start*Screen method and sets the bar's maximum to the task count.
 * Every onResume calls updateProgress, which fetches a task-to-value map from
 * OnboardingUtils.checkProgress and passes it to the bar, the texts and the rows. The summed total
 * is kept in completedSteps, so the back-press and row-tap analytics events can report how far the
 * user had got.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.ui.CircularProgressBar;
import com.fenlazo.finder.android.core.ui.TextViewWithoutPadding;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.OnboardingTask;
import com.fenlazo.finder.android.core.util.OnboardingUtils;
import com.fenlazo.util.java.Conf;

import java.util.Map;

/**
 * Relies on BaseActivity for addChildView, getFamilyBar and getAnalytics, which supply the content
 * host, the title bar and the event tracker used below.
 */
public class OnboardingProgressActivity extends BaseActivity {

    /**
     * Check icons, one per task; updateTasks swaps each to the tick drawable once its task is
     * done.
     */
    @BindView(R.id.add_family_member_check)
    public TrackedImageView addFamilyMember;

    @BindView(R.id.add_place_check)
    public TrackedImageView addPlace;

    @BindView(R.id.create_safety_check_check)
    public TrackedImageView createScheduleCheck;

    @BindView(R.id.personalize_family_check)
    public TrackedImageView personalizeFamily;

    @BindView(R.id.improve_location_results_check)
    public TrackedImageView improveLocationResults;

    /**
     * Task labels; updateTasks recolours a label dark grey when its task is done.
     */
    @BindView(R.id.add_family_member_text)
    public TrackedTextView addFamilyMemberText;

    @BindView(R.id.add_place_text)
    public TrackedTextView addPlaceText;

    @BindView(R.id.create_safety_check_text)
    public TrackedTextView createSafetyCheckText;

    @BindView(R.id.personalize_family_text)
    public TrackedTextView personalizeFamilyText;

    @BindView(R.id.improve_location_results_text)
    public TrackedTextView improveLocationResultsText;

    @BindView(R.id.onboarding_activity_progress_bar)
    public CircularProgressBar progressBar;

    @BindView(R.id.onboarding_motivation_text)
    public TrackedTextView onboardingMotivationText;

    @BindView(R.id.number_of_remaining_steps)
    public TextViewWithoutPadding numberOfRemainingStepsText;

    @BindView(R.id.remaining_steps_text)
    public WMTextView remainingStepsText;

    /**
     * Tappable rows; setClickListeners gives each one a listener, and updateTasks removes it and
     * greys the row once that task is complete.
     */
    @BindView(R.id.layout_add_family_member_progress)
    public RelativeLayout layoutAddFamilyMember;

    @BindView(R.id.layout_add_place_progress)
    public RelativeLayout layoutAddPlace;

    @BindView(R.id.layout_create_safety_check_progress)
    public RelativeLayout layoutCreateSafetyCheck;

    @BindView(R.id.layout_personalize_family_progress)
    public RelativeLayout layoutPersonalizeFamily;

    @BindView(R.id.layout_improve_location_results_progress)
    public RelativeLayout layoutImproveLocationResults;

    /**
     * Dividers under the first four rows only; the improve-location row has none, so its case in
     * updateTasks recolours no divider.
     */
    @BindView(R.id.add_family_member_progress_divider)
    public View addFamilyMemberProgressDivider;

    @BindView(R.id.add_place_progress_divider)
    public View addPlaceProgressDivider;

    @BindView(R.id.create_safety_check_progress_divider)
    public View createSafetyCheckProgressDivider;

    @BindView(R.id.personalize_family_progress_divider)
    public View personalizeFamilyProgressDivider;

    /**
     * Number of OnboardingTask constants; used as the progress bar maximum and as the total from
     * which remaining steps are counted.
     */
    public final int taskCount = OnboardingTask.values().length;
    /**
     * Completed-task total from the latest updateProgress call. It stays 0 until the first
     * onResume and is sent as the numeric value of every analytics event here.
     */
    public int completedSteps = 0;

    /**
     * Must run after ButterKnife.bind, because the row fields are null until then. Rows whose task
     * is already done lose these listeners again in updateTasks during onResume.
     */
    public final void setClickListeners() {
        layoutAddFamilyMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMapScreen();
            }
        });
        layoutAddPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlaceScreen();
            }
        });
        layoutCreateSafetyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScheduleScreen();
            }
        });
        layoutPersonalizeFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditFamilyScreen();
            }
        });
        layoutImproveLocationResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startImproveLocationScreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The parent back handling runs before the back-button tap is logged, with completedSteps
        // as the event value.
        super.onBackPressed();

        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_BACK_BUTTON"),
                new Long(completedSteps));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be added before ButterKnife.bind, which searches the window for every
        // bound view and fails if a required one is missing.
        addChildView(R.layout.activity_onboarding_progress);
        getFamilyBar().setScreenTitle(getString(R.string.onboarding_title));
        ButterKnife.bind(this);

        setClickListeners();

        // The max equals the task count, so a progress of totalCheck fills the bar in proportion
        // to completed tasks, e.g. 2 of 5 fills two fifths.
        progressBar.setMax(taskCount);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume, so returning from a task screen shows any task just
        // completed.
        updateProgress();
    }

    public void startEditFamilyScreen() {

        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_PERSONALIZE_FAMILY"),
                new Long(completedSteps));

        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder()
                .type("personalizeFamily").send();

        Intent familyIntent = FinderUtils.mappedIntent(this, MyFamilyActivity.class);
        // CLEAR_TOP closes the activities above an existing instance of the target, so repeated
        // taps do not keep growing the back stack; the other start methods do the same.
        familyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(familyIntent);
    }

    public void startImproveLocationScreen() {

        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_IMPROVE_RESULTS"),
                new Long(completedSteps));

        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder()
                .type("improveResults").send();
        // Besides the step tap, opening this row also counts as a view of the
        // improveLocationResults tip from the onboarding source.
        AmplitudeTrackerFactory.getInstance().getTipViewTrackerBuilder()
                .tip("improveLocationResults").source("onboarding").send();

        Intent infoIntent = FinderUtils.mappedIntent(this,ImproveLocationActivity.class);
        infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(infoIntent);
    }

    public void startMapScreen() {

        // Only the category/action/label event is logged for this row before the map screen opens.
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_ADD_FAMILY_MEMBER"),
                new Long(completedSteps));

        Intent mapIntent = FinderUtils.mappedIntent(this, FinderMapActivity.class);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mapIntent);
    }

    public void startPlaceScreen() {

        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_ADD_PLACE"),
                new Long(completedSteps));

        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder()
                .type("placeCreate").send();

        Intent placeIntent = FinderUtils.mappedIntent(this, PlaceScreen.class);
        placeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(placeIntent);
    }

    public void startScheduleScreen() {

        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PROGRESS_BAR_TASK_LIST"),
                Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_ADD_SCHEDULE"),
                new Long(completedSteps));

        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarStepTapTrackerBuilder()
                .type("scheduleCreate").send();
        // Also records a schedules view attributed to the progress bar, alongside the step tap.
        AmplitudeTrackerFactory.getInstance().getSchedulesViewedTrackerBuilder()
                .source("progressBar").send();

        Intent scheduleIntent = FinderUtils.mappedIntent(this, ScheduleScreen.class);
        scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(scheduleIntent);
    }

    public void updateProgress() {
        // Task states are read once, and the same map goes to all four updaters so the bar, texts
        // and rows agree. The map is also sent to Amplitude as a list-view event on every resume.
        Map<OnboardingTask, Integer> checks = OnboardingUtils.checkProgress(this);
        AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarListViewTrackerBuilder()
                .taskMap(checks).send();

        // The updaters treat each value as 0 or 1, so the sum counts completed tasks; e.g. values
        // 1,0,1,1,0 give 3.
        int totalCheck = 0;
        for (Integer value : checks.values()) {
            totalCheck += value;
        }

        // Stored before the views update, so any later tap or back-press reports this total.
        completedSteps = totalCheck;

        updateProgressBar(totalCheck);
        updateProgressMotivationText(checks);
        updateProgressPercentageText(totalCheck);
        updateTasks(checks);
    }

    public void updateProgressBar(int check) {
        progressBar.setProgress(check);
    }

    /**
     * Every OnboardingTask needs an entry in checks, since each value is unboxed for the
     * comparison with 0.
     */
    public void updateProgressMotivationText(Map<OnboardingTask, Integer> checks) {
        int incompleteTasks = 0;

        for (OnboardingTask task : OnboardingTask.values()) {
            if (checks.get(task) == 0) {
                incompleteTasks++;
            }
        }

        // The count of incomplete tasks indexes the motivation strings, so entry 0 shows when all
        // are done. Counts past the end clamp to the last entry; e.g. 4 incomplete with 3 strings
        // shows index 2.
        String[] motivation_texts = getResources().getStringArray(R.array.onboarding_motivation_text_array);
        if (incompleteTasks >= motivation_texts.length) {
            onboardingMotivationText.setText(motivation_texts[motivation_texts.length - 1]);
        } else {
            onboardingMotivationText.setText(motivation_texts[incompleteTasks]);
        }
    }

    public void updateProgressPercentageText(int totalCheck) {
        // E.g. taskCount 5 and totalCheck 3 give 2: the digit shows 2 and the plural resource
        // picks its form for 2. At 0 both views are hidden instead of showing a zero count.
        int remaining = taskCount - totalCheck;

        if (remaining > 0) {
            numberOfRemainingStepsText.setText(String.format("%d", remaining));
            remainingStepsText.setText(getResources().getQuantityString(R.plurals.onboarding_remaining_steps, remaining));
        } else {
            numberOfRemainingStepsText.setVisibility(View.GONE);
            remainingStepsText.setVisibility(View.GONE);
        }
    }

    /**
     * Only tasks with value 1 are restyled: tick icon, dark grey label, grey row that no longer
     * responds, white divider. Tasks still at 0 keep the look from the layout and the listener
     * from setClickListeners.
     */
    public void updateTasks(Map<OnboardingTask, Integer> checks) {

        for (OnboardingTask task : OnboardingTask.values()) {
            if (checks.get(task) == 1) {
                switch (task) {
                    case ADD_FAMILY_MEMBER:
                        addFamilyMember.setImageResource(R.drawable.icn_check_task_list);
                        addFamilyMemberText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                        // Clearing both the listener and clickability stops a completed row from
                        // reopening its task screen.
                        layoutAddFamilyMember.setOnClickListener(null);
                        layoutAddFamilyMember.setClickable(false);
                        layoutAddFamilyMember.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                        addFamilyMemberProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        break;
                    case ADD_PLACE:
                        addPlace.setImageResource(R.drawable.icn_check_task_list);
                        addPlaceText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                        layoutAddPlace.setOnClickListener(null);
                        layoutAddPlace.setClickable(false);
                        layoutAddPlace.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                        addPlaceProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        break;
                    case CREATE_SAFETY_CHECK:
                        createScheduleCheck.setImageResource(R.drawable.icn_check_task_list);
                        createSafetyCheckText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                        layoutCreateSafetyCheck.setOnClickListener(null);
                        layoutCreateSafetyCheck.setClickable(false);
                        layoutCreateSafetyCheck.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                        createSafetyCheckProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        break;
                    case EDIT_FAMILY_VISITED:
                        personalizeFamily.setImageResource(R.drawable.icn_check_task_list);
                        personalizeFamilyText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                        layoutPersonalizeFamily.setOnClickListener(null);
                        layoutPersonalizeFamily.setClickable(false);
                        layoutPersonalizeFamily.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                        personalizeFamilyProgressDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                        break;
                    // Last row, which has no divider field, so this is the one case that recolours
                    // no divider.
                    case IMPROVE_LOCATION_RESULTS:
                        improveLocationResults.setImageResource(R.drawable.icn_check_task_list);
                        improveLocationResultsText.setTextColor(ContextCompat.getColor(this, R.color.dark_grey));
                        layoutImproveLocationResults.setOnClickListener(null);
                        layoutImproveLocationResults.setClickable(false);
                        layoutImproveLocationResults.setBackgroundColor(ContextCompat.getColor(this, R.color.activity_progress_grey));
                }
            }
        }
    }
}
