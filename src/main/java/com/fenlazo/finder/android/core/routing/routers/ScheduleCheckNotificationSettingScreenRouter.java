/*
 * Supplies the route to ScheduleCheckNotificationSettingsActivity as a plain explicit intent, plus
 * a fixed name string. There is no routing table of its own and no navigation method; callers
 * start the returned RouteDetails themselves.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.activities.ScheduleCheckNotificationSettingsActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * ScheduleCheckNotificationSettingScreen router.
 */
public class ScheduleCheckNotificationSettingScreenRouter extends Router {

    /**
     * Eagerly created shared instance, the only one handed out by getInstance.
     */
    public static final ScheduleCheckNotificationSettingScreenRouter INSTANCE = new ScheduleCheckNotificationSettingScreenRouter();

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(context, ScheduleCheckNotificationSettingsActivity.class));
    }

    @NonNull
    public static ScheduleCheckNotificationSettingScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "SCHEDULE_CHECK_NOTIFICATION_SETTING_SCREEN";
    }
}
