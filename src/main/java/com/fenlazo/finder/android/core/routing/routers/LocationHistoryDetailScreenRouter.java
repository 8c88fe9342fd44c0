/*
 * Singleton leaf router for HistoryDetailScreen, with no children or helpers of its own.
 * LocationHistoryScreenRouter registers it under LOCATION_HISTORY_DETAIL_SCREEN and adds the
 * history and asset extras to the route details this class returns.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.HistoryDetailScreen;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class LocationHistoryDetailScreenRouter extends Router {

    public static final LocationHistoryDetailScreenRouter instance = new LocationHistoryDetailScreenRouter();

    @NonNull
    public static LocationHistoryDetailScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "LOCATION_HISTORY_DETAIL_SCREEN";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, HistoryDetailScreen.class);
        return new RouteDetails(intent);
    }
}
