package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker (see com.google.android.gms.maps.MapView): a point that stays on
 * its map until removed. Its title and info window are for drawing.
 */
public final class Marker {

    private final String id;
    private final LatLng position;
    private final List<Marker> map;

    public Marker(String id, MarkerOptions options, List<Marker> map) {
        this.id = id;
        this.position = options.position;
        this.map = map;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
    }

    public void showInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
