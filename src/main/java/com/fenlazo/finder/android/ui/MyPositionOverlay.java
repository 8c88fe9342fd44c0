/*
 * Marks the user's position on a Google Map with a filled halo circle and a centered blue-dot
 * marker. Colors are read from resources each time draw runs. The returned Circle and Marker
 * handles are kept so that remove can take both off the map.
 */
package com.fenlazo.finder.android.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlazo.finder.android.core.ui.Overlay;
import com.cydalix.finder.mobile.R;

/**
 * {@link MyPositionOverlay} is used to show the user's current location over the map.
 */
public class MyPositionOverlay implements Overlay {
    public Circle circle;
    public Marker marker;
    public LatLng center;
    public Context context;

    public MyPositionOverlay(Context context, LatLng center) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void draw(GoogleMap googleMap) {
        int halo = ContextCompat.getColor(context, R.color.check_in_color_halo);
        int border = ContextCompat.getColor(context, R.color.check_in_border_color_halo);

        // The radius is given in meters, so the halo covers a fixed ground area of 80 m at any
        // zoom. The border stroke is 1 pixel wide.
        circle = googleMap.addCircle(new CircleOptions()
                .center(center)
                .radius(80) // 80 meters.
                .strokeWidth(1)
                .strokeColor(border)
                .fillColor(halo));
        // Anchoring at (0.5, 0.5) centers the dot on the position, instead of using the default
        // bottom-center anchor.
        marker = googleMap.addMarker(new MarkerOptions()
                .position(center)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_dot))
                .anchor(0.5f, 0.5f));
    }

    @Override
    public void remove() {

        // The null checks let remove run safely before draw has ever been called.
        if (circle != null) {
            circle.remove();
        }

        if (marker != null) {
            marker.remove();
        }
    }
}
