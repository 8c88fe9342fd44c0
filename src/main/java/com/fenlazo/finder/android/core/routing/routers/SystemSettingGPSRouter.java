/*
 * Builds the route to the system location-source settings screen. The route uses an implicit
 * intent for Settings.ACTION_LOCATION_SOURCE_SETTINGS and carries
 * SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * system_setting_gps setting screen router.
 */
public class SystemSettingGPSRouter extends Router {

    /**
     * Eagerly built shared instance.
     */
    public static final SystemSettingGPSRouter INSTANCE = new SystemSettingGPSRouter();

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // The context is unused, because the implicit settings action needs no target class. The
        // request code is passed through the two-argument RouteDetails constructor.
        return new RouteDetails(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Integer.valueOf(Constants.SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE));
    }

    @NonNull
    public static SystemSettingGPSRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "SYSTEM_SETTING_GPS";
    }
}
