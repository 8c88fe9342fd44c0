/*
 * Shows a guide for the schedule feature. Building the dialog marks the guide as seen and records
 * a view event. The OK view opens the schedule screen, and the close view only cancels. The
 * submitted flag, set only by OK, lets onDismiss record an exit event for every other way of
 * closing. The window is sized as a fraction of the display on start and again after each
 * configuration change.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class FeatureGuideFragment extends AppCompatDialogFragment {
    /**
     * Stays false unless submit() runs before dismissal; onDismiss reads it to decide whether to
     * send the exit event.
     */
    private boolean submitted = false;

    public static AppCompatDialogFragment newInstance() {
        return new FeatureGuideFragment();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {

        // The guide is marked seen as soon as the dialog is built, not when the user acts, so a
        // guide that is only closed still counts as seen.
        DataStore.setFeatureGuideSeen(true);
        AmplitudeTrackerFactory.getInstance().getFeatureGuideViewTrackerBuilder()
                .feature("create_schedule").send();

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(getActivity());

        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.new_feature_guide, null);
        // Connects the ok and close views in new_feature_guide to submit() and close() through
        // FeatureGuideFragment_ViewBinding.
        ButterKnife.bind(this, dialogView);

        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * Returns without changes when there is no dialog or no window yet, since there is then
     * nothing to size.
     */
    private void updateWindowLayout(int orientation) {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();


        if (window == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape uses 75% of the width and 95% of the height. On a 2000 x 1000 px display
            // this gives a 1500 x 950 window.
            window.setLayout((int) (displayMetrics.widthPixels * 0.75f), (int) (displayMetrics.heightPixels * 0.95f));
        } else {

            // Every other orientation uses 95% of the width and 70% of the height. On a 1080 x
            // 1920 px display this gives 1026 x 1344.
            window.setLayout((int) (displayMetrics.widthPixels * 0.95f), (int) (displayMetrics.heightPixels * 0.70f));
        }

        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R.id.ok)
    public void submit() {
        submitted = true;

        AmplitudeTrackerFactory.getInstance().getFeatureGuideCallToActionTrackerBuilder()
                .feature("create_schedule").send();

        AmplitudeTrackerFactory.getInstance().getSchedulesViewedTrackerBuilder()
                .source("featureGuide").send();

        Intent schedules = FinderUtils.mappedIntent(ScheduleScreen.class);
        schedules.putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", true);
        // Opened for a result with request code 0, and the extra tells ScheduleScreen the visit
        // came from the guide.
        startActivityForResult(schedules, 0);

        // Cancelling also dismisses the dialog, so onDismiss runs after submitted is already true
        // and skips the exit event.
        getDialog().cancel();
    }

    @OnClick(R.id.close)
    public void close() {
        getDialog().cancel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowLayout(newConfig.orientation);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!submitted) {
            AmplitudeTrackerFactory.getInstance().getFeatureGuideExitTrackerBuilder()
                    .feature("create_schedule").send();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        setCancelable(true);

        // The dialog exists by onStart, so its window can be sized here from the activity's
        // current orientation.
        updateWindowLayout(getActivity().getResources().getConfiguration().orientation);
    }
}
