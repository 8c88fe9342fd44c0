/*
 * Provides a route that opens a camera capture screen through the platform's implicit
 * ACTION_IMAGE_CAPTURE intent, and exposes one eagerly created shared instance.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

public class CameraScreenRouter extends Router {

    public static final CameraScreenRouter instance = new CameraScreenRouter();

    @NonNull
    public static CameraScreenRouter getInstance() {
        return instance;
    }

    public CameraScreenRouter(){}

    @NonNull
    @Override
    public String getName() {
        return "CAMERA_SCREEN";
    }

    @Override
    public RouteDetails getRouteDetails(@NonNull final Context context) {
        // The intent names no component, so the system picks which installed app handles the
        // capture action.
        return new RouteDetails(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }


}
