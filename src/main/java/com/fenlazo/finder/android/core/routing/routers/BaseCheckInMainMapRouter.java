/*
 * Abstract base whose getRouteDetails and getName point the CHECKIN_MAIN_MAP key at
 * MainMapActivity. It adds no entries to routingTable and has no static instance of its own.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.CHECKIN_MAIN_MAP;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.MainMapActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public abstract class BaseCheckInMainMapRouter extends Router {

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = FinderUtils.mappedIntent(context, MainMapActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing MainMapActivity in the task is
        // brought back, the screens above it are closed, and the intent goes to that instance
        // instead of a new one. The flags overload of navigateTo would replace both flags.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return new RouteDetails(intent);
    }

    @NonNull
    @Override
    public String getName() {
        return CHECKIN_MAIN_MAP;
    }
}
