/*
 * Singleton router for the map screen that opens FinderMapActivity with a plain explicit intent.
 * Its constructor registers four child routers by name in the inherited routing table, and the
 * class adds no navigation helpers of its own.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class FinderMapRouter extends Router {

    public static final FinderMapRouter instance = new FinderMapRouter();

    /**
     * Runs once, when the static instance is created during class initialization. The onboarding
     * and iPhone keys match the getName values of the routers stored under them.
     */
    public FinderMapRouter() {
        routingTable.put("CREATE_PLACE_SCREEN", CreatePlaceScreenRouter.getInstance());
        routingTable.put(
                "ONBOARDING_PROGRESS_SCREEN", OnBoardingProgressScreenRouter.getInstance());
        routingTable.put(
                "IPHONE_PROVISION_SCREEN", IPhoneProvisionScreenRouter.getInstance());
        routingTable.put("SIGNIN", SignInRouter.getInstance());
    }

    @NonNull
    public static synchronized FinderMapRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, FinderMapActivity.class);
        return new RouteDetails(intent);
    }

    @NonNull
    @Override
    public String getName() {
        // Returns the same name as MainMapRouter, which also targets FinderMapActivity but builds
        // its intent through FinderUtils.mappedIntent.
        return "MAIN_MAP";
    }
}
