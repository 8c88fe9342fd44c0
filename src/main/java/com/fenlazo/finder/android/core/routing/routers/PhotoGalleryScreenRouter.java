/*
 * Routes to the system's image picker through one shared instance, under the route name
 * PHOTO_GALLERY_SCREEN.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

/**
 * PhotoGallery screen router: the system's picker for an image.
 */
public class PhotoGalleryScreenRouter extends Router {

    public static final PhotoGalleryScreenRouter INSTANCE = new PhotoGalleryScreenRouter();

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    @NonNull
    public static PhotoGalleryScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "PHOTO_GALLERY_SCREEN";
    }
}
