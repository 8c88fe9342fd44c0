/*
 * Records one location reading: when it was observed, its coordinates, a reverse-geocoded address
 * and an accuracy value.
 */
package com.fenlazo.finder.core.lv2.dto.location;

import com.fenlazo.finder.core.lv2.dto.TAddress;
import com.fenlazo.finder.core.lv2.dto.TLongLat;

public class TLocateData {

    /**
     * Boxed Long, so a missing observation time stays null; this class does not fix the unit of
     * the number.
     */
    public Long observedTime;

    public TLongLat longLat;

    /**
     * Stored independently of longLat; setting one never updates the other, so they can disagree
     * if only one is changed.
     */
    public TAddress reverseGeocodedAddress;

    public TAccuracy accuracy;

    public TAccuracy getAccuracy() {
        return accuracy;
    }

    public TLongLat getLongLat() {
        return longLat;
    }

    public Long getObservedTime() {
        return observedTime;
    }

    public TAddress getReverseGeocodedAddress() {
        return reverseGeocodedAddress;
    }

    public void setAccuracy(TAccuracy value) {
        this.accuracy = value;
    }

    public void setLongLat(TLongLat value) {
        this.longLat = value;
    }

    public void setObservedTime(Long value) {
        this.observedTime = value;
    }

    public void setReverseGeocodedAddress(TAddress value) {
        this.reverseGeocodedAddress = value;
    }

}
