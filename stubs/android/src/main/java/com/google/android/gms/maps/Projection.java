package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps' Projection (see MapView). The visible region follows from the camera
 * and the view's size as on a Mercator map: at zoom z the world is 256 * 2^z dp wide; a view not
 * yet laid out shows an empty region.
 */
public class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        float density = map.view.getResources().getDisplayMetrics().density;
        LatLng target = map.getCameraPosition().target;
        double degreesPerDp = 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
        double halfWidth = map.view.getWidth() / density * degreesPerDp / 2;
        double halfHeight = map.view.getHeight() / density * degreesPerDp
                * Math.cos(Math.toRadians(target.latitude)) / 2;
        return new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - halfHeight, target.longitude - halfWidth),
                new LatLng(target.latitude + halfHeight, target.longitude + halfWidth)));
    }
}
