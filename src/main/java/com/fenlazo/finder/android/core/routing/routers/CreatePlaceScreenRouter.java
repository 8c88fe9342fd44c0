/*
 * Supplies a plain explicit-intent route to CreatePlaceActivity and one shared instance, which
 * CreateScheduleCheckScreenRouter registers under CREATE_PLACE_SCREEN.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Router for Create Place screen.
 */
public class CreatePlaceScreenRouter extends Router {

    public static final CreatePlaceScreenRouter instance = new CreatePlaceScreenRouter();

    @NonNull
    public static CreatePlaceScreenRouter getInstance() {
        return instance;
    }

    public CreatePlaceScreenRouter() {

    }

    @NonNull
    @Override
    public String getName() {
        return "CREATE_PLACE_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        // The route carries no request code or extras; CreateScheduleCheckScreenRouter passes the
        // invoking-screen extra and PLACE_ADD_REQUEST_CODE to navigateTo when it opens this
        // screen.
        return new RouteDetails(new Intent(context, CreatePlaceActivity.class));
    }
}
