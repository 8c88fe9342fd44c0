/*
 * Abstract base for the sign-up paywall screen, routing from it to the invite code, landing,
 * sign-in, main map and phone number screens. The constructor fills routingTable with four
 * routers, and the phone number router is added the first time it is needed. Each of the five
 * concrete navigate methods takes fresh RouteDetails from its target, adjusts extras, flags or
 * result, and sets finish so the paywall closes after the target starts. Subclasses decide the
 * step after the paywall through navigateToNextScreen.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.LANDING_SCREEN;
import static com.fenlazo.finder.android.core.routing.NodeInfo.MAIN_MAP;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNIN;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNUP_INVITE_CODE;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNUP_PAYWALL;
import static com.fenlazo.finder.android.core.routing.NodeInfo.SIGNUP_PHONE_NUMBER;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public abstract class BasePaywallRouter extends Router {
    public BasePaywallRouter() {
        routingTable.put(SIGNUP_INVITE_CODE, InviteCodeRouter.getInstance());
        // BaseLandingScreenRouter.getInstance returns the LandingScreenRouter singleton, which is
        // stored here under LANDING_SCREEN.
        routingTable.put(LANDING_SCREEN, BaseLandingScreenRouter.getInstance());
        routingTable.put(SIGNIN, SignInRouter.getInstance());
        // Registers MainMapRouter, not the FinderMapRouter that AddAssetsRouter stores under the
        // same key. Each router has its own table, so the two choices do not interfere.
        routingTable.put(MAIN_MAP, MainMapRouter.getInstance());
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {

        return new RouteDetails(new Intent(context, PaywallActivity.class));
    }

    @NonNull
    @Override
    public String getName() {

        return SIGNUP_PAYWALL;
    }

    /**
     * Subclasses supply where the flow goes after the paywall, given the sign-up data if there is
     * any.
     */
    public abstract void  navigateToNextScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo);

    public void navigateToInviteCodeScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo) {

        Router router = routingTable.get(SIGNUP_INVITE_CODE);
        RouteDetails routeDetails = router.getRouteDetails(activity);
        if (null != signUpInfo) {
            // The sign-up data goes under this key only when it is non-null.
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        // setFlags replaces any flags the invite code router set, leaving only CLEAR_TOP. It does
        // not touch the extra added just above.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToLandingScreen(@NonNull Activity activity) {
        Router router = routingTable.get(LANDING_SCREEN);
        // The landing intent is launched as its router built it; only the finish flag is added.
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToMainMapScreen(@NonNull Activity activity) {
        Router router = routingTable.get(MAIN_MAP);
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        routeDetails.setDoFinish(true);
        // The calling activity's result becomes 101 after the map starts and before the paywall
        // finishes, so whatever started the paywall for result receives 101.
        routeDetails.setResultCode(101);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToSignInScreen(@NonNull Activity activity, @Nullable SignUpInfo signUp) {
        Router router = routingTable.get(SIGNIN);
        // Puts the sign-in router back if the entry is missing and stores it for later calls.
        if (router == null) {
            router = SignInRouter.getInstance();
            routingTable.put(SIGNIN, router);
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        if (null != signUp) {
            // The sign-up data is passed to sign-in only when it is non-null.
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUp);
        }
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToSignupPhoneNumberScreen(@NonNull Activity activity) {
        Router router = routingTable.get(SIGNUP_PHONE_NUMBER);
        // The constructor does not register SIGNUP_PHONE_NUMBER, so the first call creates the
        // entry and later calls reuse it.
        if (router == null){
            router = SignupPhoneNumberScreenRouter.getInstance();
            routingTable.put(SIGNUP_PHONE_NUMBER, router);
        }
        RouteDetails routeDetails = router.getRouteDetails(activity);
        routeDetails.setDoFinish(true);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
