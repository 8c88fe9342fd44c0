/*
 * Singleton leaf router for the iPhone provisioning screen. It registers no children and builds a
 * plain explicit intent for IPhoneProvisioningActivity. MainMapRouter, FinderMapRouter and
 * ImproveLocationScreenRouter register this instance under IPHONE_PROVISION_SCREEN, the same
 * string getName returns.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.IPhoneProvisioningActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class IPhoneProvisionScreenRouter extends Router {

    public static final IPhoneProvisionScreenRouter instance = new IPhoneProvisionScreenRouter();

    @NonNull
    public static synchronized IPhoneProvisionScreenRouter getInstance() {
        return instance;
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = new Intent(context, IPhoneProvisioningActivity.class);
        return new RouteDetails(intent);
    }

    @NonNull
    @Override
    public String getName() {
        return "IPHONE_PROVISION_SCREEN";
    }

}
