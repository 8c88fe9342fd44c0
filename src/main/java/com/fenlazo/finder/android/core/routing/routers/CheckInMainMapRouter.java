/*
 * Routes from the check-in main map to the check-in screen, optionally carrying a target location,
 * and to GPS system settings. This constructor and CheckInRouter's constructor each fetch the
 * other's shared instance, so the check-in entry is stored again on each navigation.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Router for the check-in main map screen.
 */
public class CheckInMainMapRouter extends BaseCheckInMainMapRouter {

    public static final CheckInMainMapRouter instance = new CheckInMainMapRouter();

    @NonNull
    public static CheckInMainMapRouter getInstance() {
        return instance;
    }

    public CheckInMainMapRouter() {
        routingTable.put("CHECKIN", CheckInRouter.getInstance());
        routingTable.put("SYSTEM_SETTING_GPS", SystemSettingGPSRouter.getInstance());
    }

    /**
     * Navigate to Check-In screen, optionally passing the location to check in at
     */
    public void navigateToCheckInScreen(@NonNull final Activity activity, @Nullable final Location targetLocation) {
        // If CheckInRouter's static initialization was still running when this constructor ran,
        // getInstance returned null and the table holds null, so the entry is refreshed before
        // use.
        routingTable.put("CHECKIN", CheckInRouter.getInstance());
        RouteDetails checkInDetails = routingTable.get("CHECKIN").getRouteDetails(activity);
        if (targetLocation != null) {
            checkInDetails.getIntent().putExtra("CHECK_IN_LOCATION", targetLocation);
        }
        Router.startActivityWithRouteDetails(activity, checkInDetails);
    }

    /**
     * Navigate to GPS System Settings
     */
    public void navigateToGPSSystemSettings(@NonNull final Activity activity) {
        this.navigateTo(activity, "SYSTEM_SETTING_GPS");
    }
}
