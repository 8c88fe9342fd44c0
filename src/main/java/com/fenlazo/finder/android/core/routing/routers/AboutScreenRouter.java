/*
 * Routes to the settings about screen through a shared singleton. Its getRouteDetails wraps the
 * intent that FinderUtils.mappedIntent gives for SettingsAboutActivity and sets no request code,
 * result code or finish flag, so launching it starts that activity and leaves the caller open. It
 * registers no onward routes.
 */
package com.fenlazo.finder.android.core.routing.routers;

import static com.fenlazo.finder.android.core.routing.NodeInfo.ABOUT_SCREEN;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.SettingsAboutActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class AboutScreenRouter extends Router {
    public static final AboutScreenRouter INSTANCE = new AboutScreenRouter();

    @NonNull
    public static AboutScreenRouter getInstance() {
        return INSTANCE;
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        // A new RouteDetails is built on every call, so changing one caller's options does not
        // carry over to later calls.
        return new RouteDetails(FinderUtils.mappedIntent(context, SettingsAboutActivity.class));
    }

    @NonNull
    @Override
    public String getName() {
        return ABOUT_SCREEN;
    }
}
