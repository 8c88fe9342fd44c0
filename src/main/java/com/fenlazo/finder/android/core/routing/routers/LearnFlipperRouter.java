/*
 * Singleton router for the learn flipper screen that builds an explicit intent for LearnFlipper.
 * It registers the first-time main menu router as its only child but defines no helper that uses
 * it. FirstTimeMainMenuScreenRouter in turn registers this router under LEARN_FLIPPER.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.LearnFlipper;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class LearnFlipperRouter extends Router {

    public static final LearnFlipperRouter instance = new LearnFlipperRouter();

    public LearnFlipperRouter() {
        routingTable.put("FIRST_TIME_MAIN_MENU_SCREEN", FirstTimeMainMenuScreenRouter.getInstance());
    }

    @NonNull
    public static LearnFlipperRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "LEARN_FLIPPER";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, LearnFlipper.class);
        return new RouteDetails(intent);
    }
}
