/*
 * Singleton router for the sign-up invite code screen, opening InviteCodeActivity through
 * FinderUtils.mappedIntent. Its one onward route leads to the sign-up paywall.
 * navigateToPaywallScreen resolves the paywall router from the routing table and attaches any
 * sign-up info to the paywall intent. It then starts the paywall through the inherited
 * startActivityWithRouteDetails.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.InviteCodeActivity;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class InviteCodeRouter extends Router {
    public static final InviteCodeRouter instance = new InviteCodeRouter();

    public InviteCodeRouter() {
        routingTable.put("SIGNUP_PAYWALL", PaywallRouter.getInstance());
    }

    @NonNull
    public static InviteCodeRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "SIGNUP_INVITE_CODE";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = FinderUtils.mappedIntent(context, InviteCodeActivity.class);
        return new RouteDetails(intent);
    }

    public void navigateToPaywallScreen(@NonNull Activity activity, @Nullable SignUpInfo signUpInfo) {
        Router childRouter = routingTable.get("SIGNUP_PAYWALL");
        if (childRouter == null) {
            // The paywall router may not be registered yet because of static init order
            childRouter = PaywallRouter.getInstance();
            // Writes the fallback back into the table, so later calls find it by key and skip this
            // branch.
            routingTable.put("SIGNUP_PAYWALL", childRouter);
        }
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // A null signUpInfo is allowed. In that case the paywall intent carries no SIGNUP_INFO
        // extra at all, rather than one holding null.
        if (signUpInfo != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
        }
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
