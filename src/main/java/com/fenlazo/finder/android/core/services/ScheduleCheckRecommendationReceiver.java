package com.fenlazo.finder.android.core.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.util.debug.Log;

/**
 * This is a broadcast receiver that will receive schedule check recommendation.
 */
public class ScheduleCheckRecommendationReceiver extends BroadcastReceiver
{

    /**
     * Local data listener.
     */
    public ScheduleCheckListener scheduleCheckListener;

    /**
     * Receives the local broadcast sent by ScheduleCheckRecommendationService and hands its
     * ScheduleCheck to the listener.
     */
    @Override
    public void onReceive(Context context, Intent broadcastIntent)
    {
        // An intent with no extras is ignored silently, without logging.
        if (broadcastIntent == null || broadcastIntent.getExtras() == null)
        {
            return;
        }
        // The extra key must match the one the recommendation service uses when it broadcasts.
        ScheduleCheck scheduleCheck = (ScheduleCheck) broadcastIntent.getSerializableExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK");

        // If no listener has been set yet, the recommendation is dropped and only logged; it is
        // not kept for later delivery.
        if (scheduleCheck == null || scheduleCheckListener == null)
        {
            Log.e("Couldn't get Schedule check data");
            return;
        }

        scheduleCheckListener.onReceiveScheduleCheckRecommendation(scheduleCheck);
    }

    /**
     * Sets listener for schedule check data updates.
     *
     * @param scheduleCheckListener schedule check listener
     */
    public void setScheduleCheckListener(ScheduleCheckListener scheduleCheckListener)
    {
        this.scheduleCheckListener = scheduleCheckListener;
    }

    /**
     * Listener interface that knows when schedule check data is ready.
     */
    public interface ScheduleCheckListener
    {
        /**
         * Called when receive schedule check recommendation.
         *
         * @param scheduleCheck schedule check recommendation
         */
        void onReceiveScheduleCheckRecommendation(ScheduleCheck scheduleCheck);
    }
}
