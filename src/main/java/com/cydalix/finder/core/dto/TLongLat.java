/*
 * Holds one coordinate as two longs, with no range check.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * A coordinate in microdegrees (degrees times 1,000,000), longitude first.
 */
public class TLongLat implements Serializable {
    public long longitude;
    public long latitude;

    public TLongLat() {
    }

    /**
     * Longitude comes first, so new TLongLat(-71058880, 42360082) is -71.05888 longitude and
     * 42.360082 latitude.
     */
    public TLongLat(long longitude, long latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public long getLatitude() {
        return latitude;
    }

    public long getLongitude() {
        return longitude;
    }

}
