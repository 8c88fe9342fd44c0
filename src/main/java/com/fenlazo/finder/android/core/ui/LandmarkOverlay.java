package com.fenlazo.finder.android.core.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.util.java.Conf;

/**
 * Draws one place (landmark) as a marker titled with its name. A landmark not saved yet (id 0) is
 * the marker of a place being created, known by the PLACE_MARKER_ID setting.
 */
public class LandmarkOverlay implements Overlay {

    public final Landmark landmark;
    public Marker marker;

    public LandmarkOverlay(Landmark landmark) {
        this.landmark = landmark;
    }

    public Landmark getLandMark() {
        return landmark;
    }

    /**
     * The id of the marker that stands for this landmark; draw() must have run for a saved one.
     */
    public String getLandmarkId() {
        return landmark.getId() == 0 ? Conf.getStr("PLACE_MARKER_ID") : marker.getId();
    }

    @Override
    public void draw(GoogleMap map) {
        // LongLat holds microdegrees.
        LongLat location = landmark.getLocation();
        marker = map.addMarker(new MarkerOptions()
                .position(new LatLng(location.getLatitude() / 1e6, location.getLongitude() / 1e6))
                .title(landmark.getName())
                .icon(BitmapDescriptorFactory.defaultMarker()));
    }

    @Override
    public void remove() {
        if (marker != null) {
            marker.remove();
        }
    }

    public void setTitle() {
        marker.setTitle(landmark.getName());
    }

    public void showInfoWindow() {
        marker.showInfoWindow();
    }
}
