/*
 * Routes out of sign-in. The constructor registers the first-time menu, check-in map,
 * terms-of-service and location-consent routers. Each navigation method fetches its router by key,
 * builds RouteDetails, and then either sets doFinish (the map and menu moves) or sets a request
 * code (terms and consent) before starting. The finder map router is not registered up front; it
 * is added to the table on first use.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Sign-in screen router.
 */
public class SignInRouter extends BaseSignInRouter {

    /**
     * Eager shared instance, so the four constructor entries exist once the class is loaded.
     */
    public static final SignInRouter INSTANCE = new SignInRouter();

    @NonNull
    public static SignInRouter getInstance() {
        return INSTANCE;
    }

    public SignInRouter() {
        routingTable.put("FIRST_TIME_MAIN_MENU_SCREEN", FirstTimeMainMenuScreenRouter.getInstance());
        routingTable.put("CHECKIN_MAIN_MAP", CheckInMainMapRouter.getInstance());
        routingTable.put("APPLICATION_TERMS_OF_SERVICE", ApplicationTermOfServiceRouter.getInstance());
        routingTable.put("LOCATION_CONSENT", LocationConsentRouter.getInstance());
    }

    public void navigateToChekInMainMapScreen(@NonNull Activity activity) {
        // Sets doFinish, like the other map and menu routes, and adds no extras.
        RouteDetails routeDetails = routingTable.get("CHECKIN_MAIN_MAP").getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    @Override
    public void navigateToFinderMapScreen(@NonNull Activity activity) {
        // If no MAIN_MAP entry exists yet, FinderMapRouter's instance is stored under that key,
        // and later calls reuse it.
        Router router = routingTable.get("MAIN_MAP");
        if (router == null) {
            router = FinderMapRouter.getInstance();
            routingTable.put("MAIN_MAP", router);
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToFirstTimeMainMenu(@NonNull Activity activity, @Nullable SignUpInfo info) {
        RouteDetails routeDetails = routingTable.get("FIRST_TIME_MAIN_MENU_SCREEN").getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        // The sign-up info extra is added only when info is not null.
        if (info != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", info);
        }
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToTermsOfServiceScreen(@NonNull Activity activity) {
        RouteDetails routeDetails = routingTable.get("APPLICATION_TERMS_OF_SERVICE").getRouteDetails(activity);
        // Terms and consent set a request code instead of doFinish, so each screen is started with
        // its own code from Constants.
        routeDetails.setRequestCode(Constants.APPLICATION_TERM_OF_SRVICE_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToLocationConsentScreen(@NonNull Activity activity) {
        RouteDetails routeDetails = routingTable.get("LOCATION_CONSENT").getRouteDetails(activity);
        routeDetails.setRequestCode(Constants.LOCATION_CONSENT_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
