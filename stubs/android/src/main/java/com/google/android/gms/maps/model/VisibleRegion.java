package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' VisibleRegion (see com.google.android.gms.maps.Projection).
 */
public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
