package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Circle (see com.google.android.gms.maps.MapView): stays on its map
 * until removed.
 */
public final class Circle {

    private final LatLng center;
    private final double radius;
    private final List<Circle> map;

    public Circle(CircleOptions options, List<Circle> map) {
        this.center = options.center;
        this.radius = options.radius;
        this.map = map;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void remove() {
        map.remove(this);
    }
}
