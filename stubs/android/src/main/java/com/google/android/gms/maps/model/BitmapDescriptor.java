package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor (see com.google.android.gms.maps.MapView): a marker's
 * image, which the stand-in map does not draw.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
