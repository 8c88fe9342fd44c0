/*
 * Routes from the place list. The router's own route targets PlaceScreen, and its constructor
 * registers the create-place and place-detail routers by key. The detail route packs the place id
 * into a nested Bundle before starting. The create route goes through the inherited navigateTo
 * with an origin extra and a request code.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.CreatePlaceActivity;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.util.java.Conf;

/**
 * PlaceListScreen router.
 */
public class PlaceListScreenRouter extends Router {

    public static final PlaceListScreenRouter INSTANCE = new PlaceListScreenRouter();

    /**
     * Both keys must be registered here, because each navigation method fetches its router from
     * the table by these exact strings.
     */
    public PlaceListScreenRouter() {
        routingTable.put("CREATE_PLACE_SCREEN", CreatePlaceScreenRouter.getInstance());
        routingTable.put("PLACE_DETAIL_SCREEN", PlaceDetailScreenRouter.getInstance());
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Its own route points at PlaceScreen, not at either registered target.
        return new RouteDetails(new Intent(context, PlaceScreen.class));
    }

    public void navigateToPlaceDetailScreen(@NonNull Activity activity, Long placeId) {
        RouteDetails routeDetails = routingTable.get("PLACE_DETAIL_SCREEN").getRouteDetails(activity);
        // The id is put into a Bundle keyed by the configured VIEW_PLACES string, and that Bundle
        // travels as one extra. A null placeId throws when putLong unboxes it.
        Bundle bundle = new Bundle();
        bundle.putLong(Conf.needStr("VIEW_PLACES"), placeId);
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA", bundle);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToCreatePlaceScreen(@NonNull Activity activity) {
        // Gives navigateTo the INVOKING_SCREEN extra set to FROM_PLACE_SCREEN and
        // PLACE_ADD_REQUEST_CODE, boxed, as the request code.
        navigateTo(activity, "CREATE_PLACE_SCREEN", "com.fenlazo.finder.android.core.INVOKING_SCREEN", CreatePlaceActivity.FROM_PLACE_SCREEN, Integer.valueOf(Constants.PLACE_ADD_REQUEST_CODE));
    }

    @NonNull
    public static PlaceListScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "PLACE_LIST_SCREEN";
    }
}
