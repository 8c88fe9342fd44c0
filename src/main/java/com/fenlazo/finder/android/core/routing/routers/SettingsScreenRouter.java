/*
 * Routes from the settings screen. The constructor adds the feedback and about routers to the
 * routing table, and both are reached through the inherited keyed navigateTo. Web pages go through
 * Webview.makeRouteDetailsFor, using whatever router is stored under WEB_VIEW_SCREEN.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Webview;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * Settings screen router.
 */
public class SettingsScreenRouter extends BaseSettingsScreenRouter {

    /**
     * Eagerly built shared instance.
     */
    public static final SettingsScreenRouter INSTANCE = new SettingsScreenRouter();

    @NonNull
    public static SettingsScreenRouter getInstance() {
        return INSTANCE;
    }

    public SettingsScreenRouter() {
        routingTable.put("FEEDBACK_SCREEN", FeedbackScreenRouter.getInstance());
        routingTable.put("ABOUT_SCREEN", AboutScreenRouter.getInstance());
    }

    /**
     * Passes the URL, title, activity and the WEB_VIEW_SCREEN router to
     * Webview.makeRouteDetailsFor, then starts the route details it returns.
     */
    public void navigateToWebView(@NonNull Activity activity, @NonNull String url, @NonNull String pageTitle) {
        startActivityWithRouteDetails(activity, Webview.makeRouteDetailsFor(
                url,
                pageTitle,
                activity,
                routingTable.get("WEB_VIEW_SCREEN"))
        );
    }

    public void navigateToFeedbackScreen(@NonNull Activity activity) {
        navigateTo(activity, "FEEDBACK_SCREEN");
    }

    public void navigateToAboutScreen(@NonNull Activity activity) {
        navigateTo(activity, "ABOUT_SCREEN");
    }

}
