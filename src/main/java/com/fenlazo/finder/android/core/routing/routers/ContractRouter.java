/*
 * Routes from the contract screen to the web view, for the privacy policy or the terms and
 * conditions, and to the sign-up phone-number screen. The web-view router is registered in the
 * constructor, while the phone-number router is looked up and cached on first use. The two
 * web-view methods pass the same extra key and differ only in its boolean value.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Router for Contract screen.
 */
public class ContractRouter extends Router {
    public final static ContractRouter instance = new ContractRouter();

    @NonNull
    public static ContractRouter getInstance() {
        return instance;
    }

    public ContractRouter() {
        this.routingTable.put("WEB_VIEW_SCREEN", WebViewScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "CONTRACT";
    }

    /**
     * Route details for the Contract screen.
     */
    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, ContractActivity.class));
    }

    /**
     * Navigate to Privacy Policy screen.
     */
    public void navigateToPrivacyPolicyScreen(@NonNull Activity activity) {
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                true, null);
    }

    /**
     * Navigate to Signup Welcome screen.
     */
    public void navigateToSignupWelcomeScreen(@NonNull Activity activity) {
        // Nothing in the constructor adds this key, so the first call finds null and stores the
        // shared phone-number instance, which later calls reuse.
        Router signupPhoneRouter = routingTable.get("SIGNUP_PHONE_NUMBER");
        if (signupPhoneRouter == null) {
            signupPhoneRouter = SignupPhoneNumberScreenRouter.getInstance();
            routingTable.put("SIGNUP_PHONE_NUMBER", signupPhoneRouter);
        }

        startActivityWithRouteDetails(activity, signupPhoneRouter.getRouteDetails(activity));
    }

    /**
     * Navigate to terms and conditions screen
     */
    public void navigateToTermsAndConditionsScreen(@NonNull final Activity activity) {
        // Uses the same key as the privacy-policy method, but with false instead of true.
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                false, null);
    }
}
