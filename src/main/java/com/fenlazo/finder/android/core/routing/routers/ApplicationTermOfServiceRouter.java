/*
 * Routes to ApplicationTermsOfServiceActivity through a shared singleton. getRouteDetails returns
 * a new RouteDetails around an explicit Intent with no request code, result code or finish flag,
 * so the launching screen stays on the back stack. It registers no onward routes.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.APPLICATION_TERMS_OF_SERVICE;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.ApplicationTermsOfServiceActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class ApplicationTermOfServiceRouter extends Router {
    public static final ApplicationTermOfServiceRouter INSTANCE = new ApplicationTermOfServiceRouter();

    @NonNull
    public static ApplicationTermOfServiceRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // Uses a direct Intent rather than FinderUtils.mappedIntent.
        return new RouteDetails(new Intent(context, ApplicationTermsOfServiceActivity.class));
    }

    @NonNull
    @Override
    public String getName() {
        return APPLICATION_TERMS_OF_SERVICE;
    }
}
