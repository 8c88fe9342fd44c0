package com.fenlazo.finder.core.lv2.dto;

/**
 * A coordinate in microdegrees (degrees times 1,000,000). Both parts are boxed, so null until set.
 */
public class TLongLat {

    public Long latitude;

    public Long longitude;

    public Long getLatitude() {
        return latitude;
    }

    public Long getLongitude() {
        return longitude;
    }

    public void setLatitude(Long value) {
        this.latitude = value;
    }

    public void setLongitude(Long value) {
        this.longitude = value;
    }

}
