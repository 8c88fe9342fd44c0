/*
 * Routes away from the sign-in screen, whose own route is a plain explicit intent for
 * SignInActivity, using a table that maps three keys to shared router instances. The
 * landing-screen method builds its route from the table itself so it can set doFinish before
 * starting it. The other methods pass a key to the inherited navigateTo.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Base Router for the sign-in screen, holding its routing table.
 */
public abstract class BaseSignInRouter extends Router {
    public BaseSignInRouter() {
        this.routingTable.put("LANDING_SCREEN", BaseLandingScreenRouter.getInstance());
        this.routingTable.put("FORGOT_PASSWORD", BaseForgotPasswordRouter.getInstance());
        this.routingTable.put("MAIN_MAP", FinderMapRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "MASTER";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(context, SignInActivity.class));
    }

    public void naviagateToLandingScreen(Activity activity) {
        // Fetches the route rather than calling navigateTo so that setDoFinish(true) is applied
        // before startActivityWithRouteDetails receives it.
        RouteDetails landingRoute = routingTable.get("LANDING_SCREEN").getRouteDetails(activity);
        landingRoute.setDoFinish(true);
        startActivityWithRouteDetails(activity, landingRoute);
    }

    public void navigateToContractScreen(@NonNull final Activity activity) {
        navigateTo(activity, "CONTRACT");
    }

    public void navigateToFinderMapScreen(@NonNull final Activity activity) {
        navigateTo(activity, "MAIN_MAP");
    }

    public void navigateToForgotPasswordScreen(@NonNull final Activity activity) {
        navigateTo(activity, "FORGOT_PASSWORD");
    }

    public void navigateToSignUpScreen(@NonNull final Activity activity) {
        throw new UnsupportedOperationException("Router operation is not supported.");
    }
}
