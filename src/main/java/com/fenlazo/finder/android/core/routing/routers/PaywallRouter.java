/*
 * Routes onward from the sign-up paywall. The constructor registers an add-assets router and a
 * landing-screen router in the inherited routing table. Each navigation method looks one of them
 * up, adjusts the RouteDetails it builds and passes them to startActivityWithRouteDetails. Both
 * routes set doFinish, and the add-assets route also uses FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Paywall screen router.
 */
public class PaywallRouter extends BasePaywallRouter {

    /**
     * Eagerly created shared instance, so the routing table is filled when the class loads.
     */
    public static final PaywallRouter INSTANCE = new PaywallRouter();

    /**
     * Returns the shared instance typed as BasePaywallRouter, so callers see only the base
     * surface.
     */
    @NonNull
    public static BasePaywallRouter getInstance() {
        return INSTANCE;
    }

    public PaywallRouter() {
        routingTable.put("SIGNUP_ADD_ASSETS", AddAssetsRouter.getInstance());
        routingTable.put("SIGNUP_PHONE_NUMBER", BaseLandingScreenRouter.getInstance());
    }

    @Override
    public void navigateToNextScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo) {
        RouteDetails routeDetails = routingTable.get("SIGNUP_ADD_ASSETS").getRouteDetails(activity);
        // setFlags replaces any flags already on the intent. With FLAG_ACTIVITY_CLEAR_TOP, if the
        // add-assets screen is already in the task, the screens above it are closed instead of a
        // second copy being stacked.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setDoFinish(true);
        // The sign-up info is optional; when it is null the intent is sent without that extra.
        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }

        startActivityWithRouteDetails(activity, routeDetails);
    }

    @Override
    public void navigateToSignupPhoneNumberScreen(@NonNull Activity activity) {
        Router router = routingTable.get("SIGNUP_PHONE_NUMBER");
        // If the key is missing, falls back to the landing-screen router and stores it, so later
        // calls find it in the table.
        if (router == null) {
            router = BaseLandingScreenRouter.getInstance();
            routingTable.put("SIGNUP_PHONE_NUMBER", router);
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
