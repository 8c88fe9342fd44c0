/*
 * Routes from the check-in screen to four related screens kept in its routing table: the check-in
 * main map, the check-in terms of service, GPS system settings and edit recipients. Its own route
 * opens CheckInActivity with CLEAR_TOP. Each navigation method fetches the target route from the
 * table, adjusts it with a request code or doFinish, and starts it with
 * Router.startActivityWithRouteDetails rather than through navigateTo.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.CheckInActivity;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class CheckInRouter extends Router {

    public final static CheckInRouter instance = new CheckInRouter();

    @NonNull
    public static CheckInRouter getInstance() {
        return instance;
    }

    public CheckInRouter() {
        routingTable.put("CHECKIN_MAIN_MAP", CheckInMainMapRouter.getInstance());
        routingTable.put("CHECKIN_TERM_OF_SERVICE", CheckInTermOfServiceRouter.getInstance());
        routingTable.put("SYSTEM_SETTING_GPS", SystemSettingGPSRouter.getInstance());
        routingTable.put("CHECKIN_EDIT_RECIPIENTS_SCREEN", CheckInEditRecipientsScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "CHECKIN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        final Intent myIntent = new Intent(context, CheckInActivity.class);
        // With CLEAR_TOP, an existing CheckInActivity in the task comes to the front and the
        // activities above it close, rather than a second copy opening.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new RouteDetails(myIntent);
    }

    /**
     * Navigate to Check-In Term of Service
     *
     * @param activity The Activity to start the new Activity from.
     */
    public void navigateToCheckInTermOfServiceScreen(@NonNull final Activity activity) {
        final RouteDetails termsRouteDetails = routingTable.get("CHECKIN_TERM_OF_SERVICE").getRouteDetails(activity);
        // Attaches CHECKIN_TERM_OF_SRVICE_REQUEST_CODE, which the terms router's own route does
        // not carry.
        termsRouteDetails.setRequestCode(Constants.CHECKIN_TERM_OF_SRVICE_REQUEST_CODE);
        Router.startActivityWithRouteDetails(activity, termsRouteDetails);
    }

    /**
     * Navigate to check in main map
     *
     */
    public void navigateToCheckinMainMapScreen(@NonNull final Activity activity) {
        // The entry may be missing when this router was built while the main map router was still initializing
        Router router  = routingTable.get("CHECKIN_MAIN_MAP");
        // The fallback also writes the instance back into the table, so later calls find the entry
        // without needing this check.
        if (router == null) {
            router = CheckInMainMapRouter.getInstance();
            routingTable.put("CHECKIN_MAIN_MAP", router);
        }
        final RouteDetails checkinRouteDetails = router.getRouteDetails(activity);
        // doFinish is set on the route back to the main map, as the sign-in router does for its
        // landing route.
        checkinRouteDetails.setDoFinish(true);
        Router.startActivityWithRouteDetails(activity, checkinRouteDetails);
    }

    /**
     * Navigate to check in edit recipient screen
     *
     */
    public void navigateToEditRecipientsScreen(@NonNull final Activity activity) {
        final RouteDetails editRecipientRouteDetails = routingTable.get("CHECKIN_EDIT_RECIPIENTS_SCREEN").getRouteDetails(activity);
        editRecipientRouteDetails.setRequestCode(Constants.CHECKIN_EDIT_RECIPIENT_SCREEN_REQUEST_CODE);
        Router.startActivityWithRouteDetails(activity, editRecipientRouteDetails);
    }


    public void navigateToGPSSystemSettingsScreen(@NonNull final Activity activity) {
        final RouteDetails gpsRouteDetails = routingTable.get("SYSTEM_SETTING_GPS").getRouteDetails(activity);
        // Sets SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE; CheckInMainMapRouter sends the same GPS
        // route through navigateTo without setting a code itself.
        gpsRouteDetails.setRequestCode(Constants.SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE);
        Router.startActivityWithRouteDetails(activity, gpsRouteDetails);
    }
}
