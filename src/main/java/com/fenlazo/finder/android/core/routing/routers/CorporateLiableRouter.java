/*
 * Supplies the route to CorporateLiableActivity through FinderUtils.mappedIntent, and one path
 * onward to the sign-up phone-number screen, which its constructor registers eagerly under
 * SIGNUP_PHONE_NUMBER.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.CorporateLiableActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Router for CorporateLiableScreen.
 */
public class CorporateLiableRouter extends Router {
    public static final CorporateLiableRouter instance = new CorporateLiableRouter();

    @NonNull
    public static CorporateLiableRouter getInstance() {
        return instance;
    }

    public CorporateLiableRouter() {
        // Registered at construction, unlike ContractRouter, which looks up the same router on
        // first use.
        routingTable.put("SIGNUP_PHONE_NUMBER", SignupPhoneNumberScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_CORPORATE_LIABLE";
    }

    /**
     * Route details for the CorporateLiableScreen
     */
    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, CorporateLiableActivity.class));
    }

    /**
     * Navigate to Welcome screen
     */
    public void navigateToSignupWelcomeScreen(@NonNull final Activity activity) {
        // Despite the method name, this opens the phone-number screen registered above, the same
        // target as ContractRouter.navigateToSignupWelcomeScreen.
        navigateTo(activity, "SIGNUP_PHONE_NUMBER");
    }
}
