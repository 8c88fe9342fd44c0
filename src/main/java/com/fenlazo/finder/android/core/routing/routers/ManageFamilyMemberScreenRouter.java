/*
 * Singleton router for ManageFamilyMemberActivity, opened through FinderUtils.mappedIntent, that
 * covers the photo steps of editing a member: camera capture, gallery pick and crop. Each helper
 * takes the matching child router from the table filled in the constructor. It adds the extras
 * that screen is given and a request code from Constants, then starts the screen through the
 * inherited routing methods.
 */
package com.fenlazo.finder.android.core.routing.routers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.ManageFamilyMemberActivity;
import com.fenlazo.finder.android.core.routing.RouteDetails;
import com.fenlazo.finder.android.core.routing.Router;
import com.fenlazo.finder.android.core.util.FinderUtils;

public class ManageFamilyMemberScreenRouter extends Router {

    public static final ManageFamilyMemberScreenRouter instance =
            new ManageFamilyMemberScreenRouter();

    public ManageFamilyMemberScreenRouter() {
        routingTable.put("CAMERA_SCREEN", CameraScreenRouter.getInstance());
        routingTable.put("PHOTO_GALLERY_SCREEN", PhotoGalleryScreenRouter.getInstance());
        routingTable.put("PHOTO_CROP_SCREEN", PhotoCropScreenRouter.getInstance());
    }

    @NonNull
    public static ManageFamilyMemberScreenRouter getInstance() {
        return instance;
    }

    @NonNull
    @Override
    public String getName() {
        return "MANAGE_FAMILY_MEMBER_SCREEN";
    }

    @NonNull
    @Override
    public RouteDetails getRouteDetails(@NonNull Context context) {
        Intent intent = FinderUtils.mappedIntent(context, ManageFamilyMemberActivity.class);
        return new RouteDetails(intent);
    }

    public void navigateToCameraScreen(@NonNull Activity activity, @NonNull Uri imageFileUri) {
        Router childRouter = routingTable.get("CAMERA_SCREEN");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // MediaStore.EXTRA_OUTPUT tells a camera app where to write the full-size photo, so the
        // Uri passed in must point to a location that app can write.
        routeDetails.getIntent().putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        routeDetails.setRequestCode(Constants.CAMERA_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToPhotoCropScreen(@NonNull Activity activity, @NonNull String path) {
        Router childRouter = routingTable.get("PHOTO_CROP_SCREEN");
        RouteDetails routeDetails = childRouter.getRouteDetails(activity);
        // The crop screen receives the image as a plain path string under image-path, not as a Uri
        // like the camera route.
        routeDetails.getIntent().putExtra("image-path", path);
        routeDetails.getIntent().putExtra("scale", true);
        // aspectX and aspectY are both 1, giving the crop screen a 1:1 ratio alongside scale set
        // to true.
        routeDetails.getIntent().putExtra("aspectX", 1);
        routeDetails.getIntent().putExtra("aspectY", 1);
        routeDetails.setRequestCode(Constants.PHOTO_CROP_REQUEST_CODE);
        startActivityWithRouteDetails(activity, routeDetails);
    }

    public void navigateToPhotoGalleryScreen(@NonNull Activity activity) {
        // Passes null for the two middle arguments and the gallery request code, boxed as an
        // Integer, to the longer navigateTo overload.
        navigateTo(activity, "PHOTO_GALLERY_SCREEN", null, null,
                Integer.valueOf(Constants.PHOTO_GALLARY_REQUEST_CODE));
    }
}
