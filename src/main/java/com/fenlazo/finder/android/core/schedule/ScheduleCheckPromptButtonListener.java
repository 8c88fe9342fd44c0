/*
 * Handles the two buttons of the schedule-check recommendation dialog. Accepting logs an Amplitude
 * view event and opens the schedule-creation screen preloaded with the recommended check.
 * Declining queues deletion of the check's landmark through ScheduleCheckRecommendationService.
 * Both paths record in DataStore that the user acted, then report the choice to Google Analytics.
 */
package com.fenlazo.finder.android.core.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.analytics.GoogleAnalyticsUtil;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.services.ScheduleCheckRecommendationService;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class ScheduleCheckPromptButtonListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final ScheduleCheck scheduleCheck;

    public ScheduleCheckPromptButtonListener(Context context, ScheduleCheck scheduleCheck) {
        this.context = context;
        this.scheduleCheck = scheduleCheck;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Tri-state: it stays null for any button other than positive or negative, so such a click
        // sends no Analytics event.
        Boolean createdSchedule = null;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            createdSchedule = true;
            AmplitudeTrackerFactory.getInstance().getSchedulesViewedTrackerBuilder()
                .source("recommendation")
                .send();
            Intent intent = FinderUtils.mappedIntent(CreateScheduleScreen.class);

            // The three extras carry the recommended check, the add mode, and a marker that the
            // screen was opened from a recommendation.
            intent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck);
            intent.putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE", ScheduleScreen.MODE.ADD_MODE);
            intent.putExtra("com.fenlazo.finder.android.core.action.SCHEDULE_CHECK_RECOMMENDATION", true);
            // The stored context need not be an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            DataStore.setActionTakenOnScheduleCheckRecommendation(true);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            createdSchedule = false;
            // This call only enqueues the deletion, which runs later on the service's worker
            // thread.
            ScheduleCheckRecommendationService.startActionDeleteLandmark(context, scheduleCheck.getLandmarkId());
            DataStore.setActionTakenOnScheduleCheckRecommendation(true);
        }

        if (createdSchedule != null) {
            GoogleAnalyticsUtil.trackSchedulePromptScheduleCreated(createdSchedule);
        }
    }
}
