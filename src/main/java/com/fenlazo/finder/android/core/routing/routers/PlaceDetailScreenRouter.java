/*
 * Supplies the route to PlaceDetailScreen as a bare explicit intent, plus a fixed name string.
 * Callers such as PlaceListScreenRouter fetch the shared instance and attach their own extras
 * before starting it.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.PlaceDetailScreen;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * PlaceDetailScreen router.
 */
public class PlaceDetailScreenRouter extends Router {

    /**
     * Eager shared instance that PlaceListScreenRouter registers under PLACE_DETAIL_SCREEN.
     */
    public static final PlaceDetailScreenRouter INSTANCE = new PlaceDetailScreenRouter();

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(context, PlaceDetailScreen.class));
    }

    @NonNull
    public static PlaceDetailScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "PLACE_DETAIL_SCREEN";
    }
}
