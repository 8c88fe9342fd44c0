/*
 * Supplies the route to the cancel-service screen, built with FinderUtils.mappedIntent, and a
 * single shared instance that the settings router registers under CANCEL_SERVICE_SCREEN.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.CancelServiceActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Router for the Cancel Service screen.
 */
public class CancelServiceScreenRouter extends Router {

    /**
     * Created when the class is initialized, so every getInstance call returns this same object.
     */
    public static final CancelServiceScreenRouter instance = new CancelServiceScreenRouter();

    @NonNull
    public static CancelServiceScreenRouter getInstance() {
        return instance;
    }

    public CancelServiceScreenRouter() {
    }

    @NonNull
    @Override
    public String getName() {
        return "CANCEL_SERVICE_SCREEN";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, CancelServiceActivity.class));
    }
}
