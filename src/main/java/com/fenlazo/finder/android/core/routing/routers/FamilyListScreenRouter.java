/*
 * Supplies the route to MyFamilyActivity and one onward path, to the manage-family-member screen
 * opened for a given asset id through the inherited navigateTo. The settings router registers this
 * router's shared instance under FAMILY_LIST_SCREEN.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.MyFamilyActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Router for Family List screen.
 */
public class FamilyListScreenRouter extends Router {

    public static final FamilyListScreenRouter instance = new FamilyListScreenRouter();

    @NonNull
    public static FamilyListScreenRouter getInstance() {
        return instance;
    }

    public FamilyListScreenRouter() {
        this.routingTable.put("MANAGE_FAMILY_MEMBER_SCREEN", ManageFamilyMemberScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "FAMILY_LIST_SCREEN";
    }

    /**
     * Return Route details to navigate to Family List screen.
     */
    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        // No flags are set here; the settings router passes FLAG_ACTIVITY_CLEAR_TOP to navigateTo
        // when it opens this screen.
        return new RouteDetails(new Intent(context, MyFamilyActivity.class));
    }

    /**
     * Navigate to Manage Family Member screen using assetId extra.
     */
    public void navigateToManageFamilyMemberScreen(@NonNull final Activity activity, @NonNull final Long assetId) {
        // The boxed Long asset id goes under the ASSET_ID extra key, with null as the last
        // argument.
        navigateTo(activity, "MANAGE_FAMILY_MEMBER_SCREEN", "com.fenlazo.finder.android.core.ASSET_ID", assetId,
                null);
    }
}
