package com.fenlazo.finder.android.core.ui;

import com.google.android.gms.maps.GoogleMap;

/**
 * Something drawn on a map that can be taken off it again.
 */
public interface Overlay {

    void draw(GoogleMap map);

    void remove();
}
