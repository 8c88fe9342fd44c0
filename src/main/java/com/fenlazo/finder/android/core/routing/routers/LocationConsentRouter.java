/*
 * Singleton leaf router for the location consent screen, with no child routes and no navigation
 * helpers. Each call to getRouteDetails wraps a new explicit intent for LocationConsentActivity in
 * a new RouteDetails, under the name LOCATION_CONSENT.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.LocationConsentActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class LocationConsentRouter extends Router {

    public static final LocationConsentRouter instance = new LocationConsentRouter();

    @NonNull
    public static LocationConsentRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "LOCATION_CONSENT";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, LocationConsentActivity.class);
        return new RouteDetails(intent);
    }
}
