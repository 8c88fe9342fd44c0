package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in for Google Maps' CameraUpdate (see MapView): a move of the camera from its position.
 */
public final class CameraUpdate {

    interface Move {
        CameraPosition from(CameraPosition position);
    }

    final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }
}
