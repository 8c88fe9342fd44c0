/*
 * Routes from the create-account screen, registered under SIGNUP_EMAIL_PASSWORD, to the paywall or
 * the invite-code screen. Both navigation methods follow the same pattern. When sign-up info is
 * present, they pass it under the SIGNUP_INFO extra key with a null last argument. Without it,
 * they navigate by key alone, so navigateTo is never handed a null SignUpInfo.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.CreateAccountActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Router for create accounts screen.
 */
public class CreateAccountRouter extends Router {
    /**
     * Eager shared instance; its constructor in turn fetches the paywall and invite-code
     * instances.
     */
    public static final CreateAccountRouter instance = new CreateAccountRouter();

    @NonNull
    public static CreateAccountRouter getInstance() {
        return instance;
    }

    public CreateAccountRouter() {
        routingTable.put("SIGNUP_PAYWALL", PaywallRouter.getInstance());
        routingTable.put("SIGNUP_INVITE_CODE", InviteCodeRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_EMAIL_PASSWORD";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, CreateAccountActivity.class));
    }

    /**
     * Navigate to Paywall screen
     *
     * @param signUpInfo previously entered sign-up info, passed on when present
     */
    public void navigateToPaywallScreen(@NonNull final Activity activity, @Nullable final SignUpInfo signUpInfo) {
        // Branching keeps a null SignUpInfo from being passed as the extra value; for example, a
        // caller passing null reaches the two-argument navigateTo with just SIGNUP_PAYWALL.
        if (signUpInfo != null) {
            navigateTo(activity, "SIGNUP_PAYWALL", "com.fenlazo.finder.android.core.signup.SIGNUP_INFO",
                    signUpInfo, null);
        } else {
            navigateTo(activity, "SIGNUP_PAYWALL");
        }
    }

    /**
     * Navigate to Invite Code screen
     *
     * @param signUpInfo previously entered sign-up info, passed on when present
     */
    public void navigateToInviteCodeScreen(@NonNull final Activity activity, @Nullable final SignUpInfo signUpInfo) {
        if (signUpInfo != null) {
            navigateTo(activity, "SIGNUP_INVITE_CODE", "com.fenlazo.finder.android.core.signup.SIGNUP_INFO",
                    signUpInfo, null);
        } else {
            navigateTo(activity, "SIGNUP_INVITE_CODE");
        }
    }
}
