/*
 * Routes from the settings screen, whose own route is a mapped intent for SettingsActivity, to
 * three other screens reached by key through the routing table the constructor fills. Most
 * navigation methods hand navigateTo a key, sometimes with one boolean extra or an intent flag.
 * navigateToWebView instead fetches the web-view route, edits its intent and starts it directly.
 * Four of the methods share the same web-view router and differ only in the extra key and value
 * they set, plus the flag in navigateToWebView.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Base Router for settings screens.
 */
public abstract class BaseSettingsScreenRouter extends Router {

    /**
     * Keys must match the strings passed by the navigation methods below exactly, because every
     * one of them reaches its target router through this table.
     */
    public BaseSettingsScreenRouter() {
        this.routingTable.put("CANCEL_SERVICE_SCREEN", CancelServiceScreenRouter.getInstance());
        this.routingTable.put("FAMILY_LIST_SCREEN", FamilyListScreenRouter.getInstance());
        this.routingTable.put("WEB_VIEW_SCREEN", WebViewScreenRouter.getInstance());
    }

    @NonNull
    @Override
    public String getName() {
        return "SETTINGS_SCREEN";
    }

    /**
     * Route details for the Settings screen.
     */
    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, SettingsActivity.class));
    }

    /**
     * Navigate to Cancel Service screen
     */
    public void navigateToCancelServiceScreen(@NonNull final Activity activity) {
        navigateTo(activity, "CANCEL_SERVICE_SCREEN");
    }

    /**
     * Navigate to Do Not Sell screen
     */
    public void navigateToDoNotSellScreen(@NonNull final Activity activity) {
        // Sets the do-not-sell extra to true, which is a different key from the privacy-link extra
        // used by the privacy methods.
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_KEY_SHOW_DO_NOT_SELL_LINK",
                true, null);
    }

    /**
     * Navigate to My Family screen
     */
    public void navigateToMyFamilyScreen(@NonNull final Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing family-list activity in the task forward and
        // closes the activities above it, instead of stacking a second copy.
        navigateTo(activity, "FAMILY_LIST_SCREEN", Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Navigate to privacy center screen
     */
    public void navigateToPrivacyCenterScreen(@NonNull final Activity activity) {
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                true, null);
    }

    /**
     * Navigate to privacy policy screen
     */
    public void navigateToPrivacyPolicyScreen(@NonNull final Activity activity) {
        // Produces the same navigation as navigateToPrivacyCenterScreen: both open the web view
        // with the privacy-link extra set to true.
        navigateTo(activity, "WEB_VIEW_SCREEN", "com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK",
                true, null);
    }

    /**
     * Navigate to Web view screen
     */
    public void navigateToWebView(@NonNull final Activity activity) {
        final RouteDetails routeDetails = routingTable.get("WEB_VIEW_SCREEN").getRouteDetails(activity);
        // The privacy-link extra is false here, the opposite of the privacy methods above.
        routeDetails.getIntent().putExtra("com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK", false);
        // setFlags replaces any flags the route's intent already carried, so only CLEAR_TOP
        // remains.
        routeDetails.getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithRouteDetails(activity, routeDetails);
    }
}
