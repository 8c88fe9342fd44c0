/*
 * Routes from the schedule list. Its own route targets ScheduleScreen, and the constructor
 * registers the family-members and schedule-check editor routers. The add and edit entry points
 * differ only in the MODE they pass to openScheduleCheckScreen. That method loads the check, the
 * mode and two origin flags into the editor intent and tags it with
 * ADD_EDIT_SCHEDULE_CHECK_REQUEST_CODE before starting it. Adding family members goes through the
 * plain keyed navigateTo.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * ScheduleListScreenRouter router.
 */
public class ScheduleListScreenRouter extends Router {

    public static final ScheduleListScreenRouter INSTANCE = new ScheduleListScreenRouter();

    /**
     * These keys must match the strings used by openScheduleCheckScreen and
     * navigateToAddFamilyMembersScreen.
     */
    public ScheduleListScreenRouter() {
        routingTable.put("ADD_FAMILY_MEMBERS_SCREEN", AddFamilyMembersScreenRouter.getInstance());
        routingTable.put("CREATE_SCHEDULE_CHECK_SCREEN", CreateScheduleCheckScreenRouter.getInstance());
    }

    /**
     * Final, so subclasses cannot change how the editor intent is assembled. Every extra and the
     * request code are set on the route details before they are passed to
     * startActivityWithRouteDetails.
     */
    public final void openScheduleCheckScreen(@NonNull Activity activity, @NonNull ScheduleCheck scheduleCheck, @NonNull ScheduleScreen.MODE mode,
                                         boolean openedFromFeatureGuide, boolean openedFromReengagementPush) {

        RouteDetails routeDetails = routingTable.get("CREATE_SCHEDULE_CHECK_SCREEN").getRouteDetails(activity);
        // The intent carries the result of scheduleCheck.getSerializable(), not the ScheduleCheck
        // object itself.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK", scheduleCheck.getSerializable());
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.SCHEDULE_CHECK_OPEN_MODE", mode);
        // Both origin booleans are written on every call, including when they are false.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", openedFromFeatureGuide);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", openedFromReengagementPush);
        routeDetails.setRequestCode(Constants.ADD_EDIT_SCHEDULE_CHECK_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(context, ScheduleScreen.class));
    }

    /**
     * For example, a new check opens with ADD_MODE and an existing one with EDIT_MODE; every other
     * argument passes through unchanged.
     */
    public void navigateToCreateScheduleCheckScreen(@NonNull Activity activity, @NonNull ScheduleCheck scheduleCheck,
                                                    boolean openedFromFeatureGuide, boolean openedFromReengagementPush) {

        openScheduleCheckScreen(activity, scheduleCheck, ScheduleScreen.MODE.ADD_MODE, openedFromFeatureGuide, openedFromReengagementPush);
    }

    public void navigateToEditScheduleCheckScreen(@NonNull Activity activity, @NonNull ScheduleCheck scheduleCheck,
                                                  boolean openedFromFeatureGuide, boolean openedFromReengagementPush) {

        openScheduleCheckScreen(activity, scheduleCheck, ScheduleScreen.MODE.EDIT_MODE, openedFromFeatureGuide, openedFromReengagementPush);
    }

    public void navigateToAddFamilyMembersScreen(@NonNull Activity activity) {

        navigateTo(activity, "ADD_FAMILY_MEMBERS_SCREEN");
    }

    @NonNull
    public static ScheduleListScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        // Fixed name string for this router.
        return "SCHEDULE_CHECK_LIST_SCREEN_ROUTER";
    }
}
