/*
 * Routes from the create-schedule screen to two screens: create place, which is told which screen
 * invoked it, and the schedule-check notification settings, which is given a ScheduleCheck. The
 * first goes through the inherited navigateTo with an extra and PLACE_ADD_REQUEST_CODE. The second
 * fetches its route from the table, adds the schedule check, CLEAR_TOP and a request code to it,
 * then starts it directly.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.CreateScheduleScreen;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Router for Create Schedule Check screen.
 */
public class CreateScheduleCheckScreenRouter extends Router{
    public static final CreateScheduleCheckScreenRouter instance = new CreateScheduleCheckScreenRouter();

    @NonNull
    public static CreateScheduleCheckScreenRouter getInstance() {
        return instance;
    }

    public CreateScheduleCheckScreenRouter() {
        routingTable.put("CREATE_PLACE_SCREEN", CreatePlaceScreenRouter.getInstance());
        routingTable.put("SCHEDULE_CHECK_NOTIFICATION_SETTING_SCREEN", ScheduleCheckNotificationSettingScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "CREATE_SCHEDULE_CHECK_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        return new RouteDetails(new Intent(context, CreateScheduleScreen.class));
    }

    /**
     * Navigate to Create Place screen
     */
    public void navigateToCreaetPlaceScreen(@NonNull final Activity activity) {
        // Passes CreatePlaceActivity.FROM_CREATE_SCHEDULE_SCREEN as the INVOKING_SCREEN value, and
        // PLACE_ADD_REQUEST_CODE in the last position, where the other such calls here pass null.
        navigateTo(activity, "CREATE_PLACE_SCREEN", "com.fenlazo.finder.android.core.INVOKING_SCREEN",
                CreatePlaceActivity.FROM_CREATE_SCHEDULE_SCREEN, Constants.PLACE_ADD_REQUEST_CODE);
    }

    /**
     * Navigate to ScheduleCheckNotificationSettingScreen
     */
    public void navigateToScheduleCheckNotificationSettingScreen(@NonNull final Activity activity, @NonNull final ScheduleCheck scheduleCheck) {
        RouteDetails routeDetails = routingTable.get("SCHEDULE_CHECK_NOTIFICATION_SETTING_SCREEN").getRouteDetails(activity);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck);
        // addFlags keeps any flags the route's intent already had and adds CLEAR_TOP, unlike
        // BaseSettingsScreenRouter.navigateToWebView, which replaces them with setFlags.
        routeDetails.getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setRequestCode(Constants.UPDATE_SCHEDULE_CHECK_NOTIFICATION_SETTINGS_REQUEST_CODE);
        Router.startActivityWithRouteDetails(activity, routeDetails);
    }
}
