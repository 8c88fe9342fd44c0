/*
 * Holds the found side of a locate, so a TLocateJob whose success flag is set carries one of these
 * as its result; the getters return the four fields just as the constructor or a direct assignment
 * left them.
 */
package com.cydalix.finder.core.dto.location;

import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TLongLat;

import java.util.Date;

/**
 * One location fix: when it was observed, where, how accurate, and the address found for it.
 */
public class TLocateData extends TLocateResult {
    public Date observedTime;
    public TLongLat longLat;
    /**
     * The error ellipse around longLat, with its confidence percentage and the angle of its major
     * axis.
     */
    public TAccuracy accuracy;
    public TAddress reverseGeocodedAddress;

    public TLocateData() {
    }

    public TLocateData(Date observedTime, TLongLat longLat, TAccuracy accuracy, TAddress reverseGeocodedAddress) {
        this.observedTime = observedTime;
        this.longLat = longLat;
        this.accuracy = accuracy;
        this.reverseGeocodedAddress = reverseGeocodedAddress;
    }

    public TAccuracy getAccuracy() {
        return accuracy;
    }

    public TLongLat getLongLat() {
        return longLat;
    }

    public Date getObservedTime() {
        return observedTime;
    }

    public TAddress getReverseGeocodedAddress() {
        return reverseGeocodedAddress;
    }
}
