/*
 * Supplies a plain explicit-intent route to FirstTimeTermsOfServiceActivity and one shared
 * instance, which CheckInRouter registers under CHECKIN_TERM_OF_SERVICE.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.FirstTimeTermsOfServiceActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class CheckInTermOfServiceRouter extends Router{

    public static final CheckInTermOfServiceRouter instance = new CheckInTermOfServiceRouter();

    @NonNull
    public static CheckInTermOfServiceRouter getInstance() {
        return instance;
    }

    public CheckInTermOfServiceRouter() {
    }

    @NonNull
    @Override
    public String getName() {
        return "CHECKIN_TERM_OF_SERVICE";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // The route is created without a request code; CheckInRouter sets one on it before
        // starting it.
        return new RouteDetails(new Intent(context, FirstTimeTermsOfServiceActivity.class));
    }
}
