/*
 * Builds the route to the simplecropimage library's crop screen. getRouteDetails wraps an explicit
 * intent for CropImage with no extras, flags or request code. getName supplies the key under which
 * other routers can file this router.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;

import eu.janmuller.android.simplecropimage.CropImage;

/**
 * PhotoCrop screen router.
 */
public class PhotoCropScreenRouter extends Router {

    /**
     * Eagerly built shared instance returned by getInstance.
     */
    public static final PhotoCropScreenRouter INSTANCE = new PhotoCropScreenRouter();

    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        return new RouteDetails(new Intent(context, CropImage.class));
    }

    @NonNull
    public static PhotoCropScreenRouter getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public String getName() {
        return "PHOTO_CROP_SCREEN";
    }
}
