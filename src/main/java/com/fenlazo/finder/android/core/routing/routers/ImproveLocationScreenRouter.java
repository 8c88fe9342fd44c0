/*
 * Singleton router for the improve-location screen, which opens ImproveLocationActivity and has
 * one onward route, to iPhone provisioning. That route is registered in the constructor and
 * followed by key through the inherited navigateTo.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class ImproveLocationScreenRouter extends Router {

    public static final ImproveLocationScreenRouter instance = new ImproveLocationScreenRouter();

    public ImproveLocationScreenRouter() {
        routingTable.put(
                "IPHONE_PROVISION_SCREEN", IPhoneProvisionScreenRouter.getInstance());
    }

    @NonNull
    public static ImproveLocationScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "IMPROVE_LOCATION_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, ImproveLocationActivity.class);
        return new RouteDetails(intent);
    }

    /**
     * Unlike MainMapRouter's helper of a similar name, this adds no load-page or from-page extras
     * and no request code.
     */
    public void navigateToIPhoneProvisionScreen(@NonNull Activity activity) {
        navigateTo(activity, "IPHONE_PROVISION_SCREEN");
    }
}
