/*
 * Builds and shows the yes/no dialog that offers a recommended schedule check to the user. It
 * saves the check in DataStore, looks up the asset for its name, and turns the check's fire time
 * and weekdays into display text. Both buttons are wired to one ScheduleCheckPromptButtonListener,
 * which acts on the answer.
 */
package com.fenlazo.finder.android.core.schedule;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class ScheduleCheckUtil
{
    public static void promptUserForScheduleCheckRecommendation(Context context, ScheduleCheck scheduleCheck)
    {
        // A null check is logged and ignored, so nothing is stored and no dialog appears.
        if (scheduleCheck == null)
        {
            Log.e("Couldn't find scheduleCheck in extra data");
            return;
        }

        //Store the schedule check that is being recommended
        DataStore.setScheduleCheckRecommendationData(scheduleCheck);

        // asset.getName() is read for both the title and the message with no null check, so the
        // asset must resolve for this id.
        Asset asset = AssetController.getAsset(scheduleCheck.getAssetId());

        String days = FinderUtils.getDaysString(scheduleCheck.getWeekdaysToFireInDisplayTimezone(), context.getResources());
        //change the days string to correct day when it is weekend
        if (!FinderUtils.isWeekday(scheduleCheck.getTimeToFireInDisplayTimezone()))
        {
            Weekday weekday = FinderUtils.getWeekendDay(scheduleCheck.getTimeToFireInDisplayTimezone());
            // For a weekend fire time the day list is replaced by the single weekend day in title
            // case, when one is found.
            if (weekday != null)
            {
                days = FinderUtils.titleize(weekday.toString());
            }
        }
        else if (context.getString(R.string.weekdays).equalsIgnoreCase(days))
        {
            // When the list equals the localized "weekdays" string, compared ignoring case, it is
            // lowercased before being placed in the message.
            days = days.toLowerCase();
        }

        String time = FinderUtils.getCurrentTimeInString(scheduleCheck.getTimeToFireInDisplayTimezone(), Conf.needStr("TIME_ZONE_FORMAT"));

        String promptMsgTitle = context.getResources().getString(R.string.schedule_check_alert_message_title, asset.getName());
        String promptMessage = context.getResources().getString(R.string.schedule_check_alert_message, asset.getName(), time, days);

        // Build the alert dialog.
        AlertDialog.Builder dialogBuilder = FinderUtils.getCustomPopupBuilder(context);
        ScheduleCheckPromptButtonListener buttonListener = new ScheduleCheckPromptButtonListener(context, scheduleCheck);
        dialogBuilder.setTitle(promptMsgTitle)
                .setMessage(promptMessage)
                .setPositiveButton(R.string.yes, buttonListener)
                .setNegativeButton(R.string.no_thanks, buttonListener)
                .show();
    }

}
