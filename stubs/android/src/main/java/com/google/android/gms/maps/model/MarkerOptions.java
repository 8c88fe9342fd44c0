package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions (see com.google.android.gms.maps.MapView). Only the
 * position is kept; the title, icon and anchor are for drawing.
 */
public final class MarkerOptions {

    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
