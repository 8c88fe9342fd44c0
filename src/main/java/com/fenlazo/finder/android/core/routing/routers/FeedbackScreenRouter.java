/*
 * Singleton router for the feedback screen. It registers no child routes and only describes how to
 * open FeedbackActivity.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.FeedbackActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class FeedbackScreenRouter extends Router {

    public static final FeedbackScreenRouter instance = new FeedbackScreenRouter();

    @NonNull
    public static FeedbackScreenRouter getInstance() {
        return instance;
    }


    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Each call returns a new RouteDetails around the intent built by
        // FinderUtils.mappedIntent, not around an intent from the plain Intent constructor.
        return new RouteDetails(FinderUtils.mappedIntent(context, FeedbackActivity.class));
    }

    @NonNull
    @Override
    public String getName() {
        return "FEEDBACK_SCREEN";
    }
}
