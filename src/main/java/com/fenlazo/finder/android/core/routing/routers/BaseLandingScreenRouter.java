/*
 * Abstract base for routing to LandingScreenActivity and from it to sign-in. The constructor
 * registers SignInRouter under SIGNIN. navigateToSignInScreen launches sign-in for result with
 * SIGNIN_REQUEST_CODE and does not finish the landing screen, so the landing screen can receive
 * that result. navigateToSignUpScreen throws unless a subclass overrides it.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.LANDING_SCREEN;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNIN;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.LandingScreenActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * {@link Router} implementation for directing flows to the
 * {@link LandingScreenActivity}. Any setup required to correctly direct
 * after finishing the {@link LandingScreenActivity} is
 * initialized in the constructor of the child classes.
 */
public abstract class BaseLandingScreenRouter extends Router {
    /**
     * Holds the LandingScreenRouter subclass and is built when this base class initializes.
     * Building it also runs the base constructor below.
     */
    public static final LandingScreenRouter INSTANCE = new LandingScreenRouter();

    @NonNull
    public static LandingScreenRouter getInstance() {
        return INSTANCE;
    }

    public BaseLandingScreenRouter() {
        routingTable.put(SIGNIN, SignInRouter.getInstance());
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // No finish flag is set, so the activity that launches the landing screen stays beneath
        // it.
        return new RouteDetails(new Intent(context, LandingScreenActivity.class));
    }

    @NonNull
    @Override
    public String getName() {
        return LANDING_SCREEN;
    }

    public void navigateToSignInScreen(@NonNull Activity activity) {
        Router router = routingTable.get(SIGNIN);
        // Puts the entry back if it was removed and stores it, so later calls find it in the
        // table.
        if (router == null){
            router = SignInRouter.getInstance();
            routingTable.put(SIGNIN, router);
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        // Replaces the sign-in router's own flags with only CLEAR_TOP.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A Boolean extra that tells sign-in it was opened from the landing flow.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true);
        // The non-null request code makes startActivityWithRouteDetails call
        // startActivityForResult. No finish flag is set, so this activity stays open to receive
        // the result.
        routeDetails.setRequestCode(Constants.SIGNIN_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToSignUpScreen(@NonNull Activity activity) {
        // Throws UnsupportedOperationException unless a subclass overrides it.
        throw new UnsupportedOperationException(UNSUPPORTED_ROUTER_OPERATION);
    }
}
