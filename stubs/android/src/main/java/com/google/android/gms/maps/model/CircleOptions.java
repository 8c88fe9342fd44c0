package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' CircleOptions (see com.google.android.gms.maps.MapView). Only the
 * centre and radius are kept; the colours, widths and z-index are for drawing.
 */
public final class CircleOptions {

    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        return this;
    }
}
