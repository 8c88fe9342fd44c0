/*
 * Singleton router for the location history screen, HistoryScreen, with three onward routes
 * registered in the constructor: the detail screen, the schedule list and adding family members.
 * The detail route is built by hand so it can carry the selected history entry and an optional
 * asset id. The other two routes go through the inherited navigateTo by key.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class LocationHistoryScreenRouter extends Router {

    public static final LocationHistoryScreenRouter instance = new LocationHistoryScreenRouter();

    public LocationHistoryScreenRouter() {
        routingTable.put("LOCATION_HISTORY_DETAIL_SCREEN",
                         LocationHistoryDetailScreenRouter.getInstance());
        // Unlike the other keys, this one ends in ROUTER. navigateToScheduleListScreen uses this
        // exact string, so the two must stay in step.
        routingTable.put("SCHEDULE_CHECK_LIST_SCREEN_ROUTER", ScheduleListScreenRouter.getInstance());
        routingTable.put("ADD_FAMILY_MEMBERS_SCREEN", AddFamilyMembersScreenRouter.getInstance());
    }

    @NonNull
    public static LocationHistoryScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "LOCATION_HISTORY_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, HistoryScreen.class);
        return new RouteDetails(intent);
    }

    public void navigateToLocationHistoryDetailScreen(@NonNull Activity activity,
            @NonNull LocationHistory location,
            @Nullable Long assetId) {
        Router childRouter = routingTable.get("LOCATION_HISTORY_DETAIL_SCREEN");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // The LocationHistory is wrapped in a Bundle under HISTORY_LOCATION_DATA, and that Bundle
        // is then stored as the LOCATION_DATA extra. The receiving screen therefore has to unwrap
        // two levels to reach the entry.
        Bundle locationData = new Bundle();
        locationData.putSerializable("com.fenlazo.finder.android.core.HISTORY_LOCATION_DATA", location);
        // Only a non-null asset id becomes an ASSET_ID extra. With null, the key is absent from
        // the intent instead of holding null.
        if (assetId != null) {
            routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.ASSET_ID", assetId);
        }
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.LOCATION_DATA", locationData);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToScheduleListScreen(@NonNull Activity activity) {
        // Uses the longer navigateTo overload with two null arguments and request code 0, while
        // the family members route uses the short form.
        navigateTo(activity, "SCHEDULE_CHECK_LIST_SCREEN_ROUTER", null, null,
                Integer.valueOf(0));
    }

    public void navigateToAddFamilyMemebersScreen(@NonNull Activity activity) {
        navigateTo(activity, "ADD_FAMILY_MEMBERS_SCREEN");
    }
}
