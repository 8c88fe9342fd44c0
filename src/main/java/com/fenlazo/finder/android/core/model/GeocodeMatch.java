/*
 * Pairs a candidate address with its coordinate, either of which may be null; equality and hashing
 * cover both fields null-safely.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

/**
 * A candidate address with its coordinate.
 */
public class GeocodeMatch implements Serializable {

    public Address address;

    public LongLat longLat;

    public GeocodeMatch() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GeocodeMatch)) {
            return false;
        }

        GeocodeMatch that = (GeocodeMatch) o;

        // Two nulls match; a null on one side only fails.
        if (getAddress() != null ? !getAddress().equals(that.getAddress())
                : that.getAddress() != null) {
            return false;
        }
        if (longLat != null ? !longLat.equals(that.longLat) : that.longLat != null) {
            return false;
        }

        return true;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Exposes the longLat field under the name getCoord.
     */
    public LongLat getCoord() {
        return longLat;
    }

    @Override
    public int hashCode() {
        // Combines the address hash, then the coordinate hash, with multiplier 31 and null
        // counting as 0, so a match with both null hashes to 0.
        int result = (getAddress() != null ? getAddress().hashCode() : 0);
        result = 31 * result + (longLat != null ? longLat.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GeocodeMatch{" + "address=" + address + ", longLat=" + longLat + '}';
    }

    /**
     * Stores both references as given, without copying.
     */
    public GeocodeMatch(Address address, LongLat longLat) {
        this.address = address;
        this.longLat = longLat;
    }
}
