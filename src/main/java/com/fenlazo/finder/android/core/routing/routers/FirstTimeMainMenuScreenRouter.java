/*
 * Singleton router for the first-time main menu. It opens FirstTimeMainMenuActivity and offers two
 * onward routes from its routing table, the check-in map and the learn flipper. Each helper
 * fetches the child router and asks it for route details against the calling activity. It then
 * adjusts those details and hands them to the inherited startActivityWithRouteDetails.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.FirstTimeMainMenuActivity;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.NotificationUtils;

public class FirstTimeMainMenuScreenRouter extends Router {
    public static final FirstTimeMainMenuScreenRouter instance = new FirstTimeMainMenuScreenRouter();

    /**
     * The LEARN_FLIPPER key matches the name LearnFlipperRouter reports from getName, and both
     * helpers below look up exactly these two strings.
     */
    public FirstTimeMainMenuScreenRouter() {
        routingTable.put("CHECKIN_MAIN_MAP", CheckInMainMapRouter.getInstance());
        routingTable.put("LEARN_FLIPPER", LearnFlipperRouter.getInstance());
    }

    @NonNull
    public static FirstTimeMainMenuScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "FIRST_TIME_MAIN_MENU_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, FirstTimeMainMenuActivity.class);
        return new RouteDetails(intent);
    }

    /**
     * Shows the tracking notification before leaving if location is tracked, then opens the check-in map with finishing
     * of this screen requested.
     */
    public void navigateToMainMapCheckinScreen(@NonNull Activity activity, boolean locationTracked) {
        if (locationTracked) {
            NotificationUtils.showLocationTrackingNotification();
        }
        // The router is looked up by key instead of through CheckInMainMapRouter directly, so this
        // string must stay identical to the one registered in the constructor.
        Router childRouter = routingTable.get("CHECKIN_MAIN_MAP");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToLearnFlipperScreen(@NonNull Activity activity) {
        Router childRouter = routingTable.get("LEARN_FLIPPER");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // Sets Constants.LEARN_PAGES_REQUEST_CODE on the route, which the check-in route does not
        // do. Unlike that route, it does not call setDoFinish here.
        routeDetails.setRequestCode(Constants.LEARN_PAGES_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
