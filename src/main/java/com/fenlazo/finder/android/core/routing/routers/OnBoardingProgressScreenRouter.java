/*
 * Singleton router for OnboardingProgressActivity, linking onward to the map, family list,
 * schedule list, place list and improve-location screens. It defines no helpers. It only registers
 * those five child routers by key, so callers can reach them through the inherited routing
 * methods.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.OnboardingProgressActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class OnBoardingProgressScreenRouter extends Router {
    public static final OnBoardingProgressScreenRouter instance = new OnBoardingProgressScreenRouter();

    /**
     * Where the child's getName is shown, the keys match it: MAIN_MAP for FinderMapRouter and
     * IMPROVE_LOCATION_SCREEN for ImproveLocationScreenRouter.
     */
    public OnBoardingProgressScreenRouter() {
        routingTable.put("MAIN_MAP", FinderMapRouter.getInstance());
        routingTable.put("FAMILY_LIST_SCREEN", FamilyListScreenRouter.getInstance());
        routingTable.put("SCHEDULE_CHECK_LIST_SCREEN_ROUTER", ScheduleListScreenRouter.getInstance());
        routingTable.put("PLACE_LIST_SCREEN", PlaceListScreenRouter.getInstance());
        routingTable.put(
                "IMPROVE_LOCATION_SCREEN", ImproveLocationScreenRouter.getInstance());
    }

    @NonNull
    public static OnBoardingProgressScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "ONBOARDING_PROGRESS_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, OnboardingProgressActivity.class);
        return new RouteDetails(intent);
    }
}
