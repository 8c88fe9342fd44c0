/*
 * Supplies the route to the Webview activity through FinderUtils.mappedIntent, plus the name
 * WEB_VIEW_SCREEN. The settings and sign-up routers register this instance under that key and pass
 * it to Webview.makeRouteDetailsFor.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Webview;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

/**
 * Web view screen router.
 */
public class WebViewScreenRouter extends Router {

    /**
     * Eager shared instance, returned by getInstance and stored in other routers' tables.
     */
    public static final WebViewScreenRouter INSTANCE = new WebViewScreenRouter();

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(FinderUtils.mappedIntent(context, Webview.class));
    }

    @NonNull
    public static WebViewScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "WEB_VIEW_SCREEN";
    }
}
