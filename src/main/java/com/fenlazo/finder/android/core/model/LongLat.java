/*
 * Holds a point as whole microdegrees of longitude and latitude in two longs, so equality and
 * hashing are exact integer comparisons rather than floating-point ones. Constructors accept
 * microdegrees, degrees as doubles, or an Android Location, each converting to microdegrees, and
 * copy() returns an independent duplicate. compareTo orders points by latitude, then by longitude.
 */
package com.fenlazo.finder.android.core.model;

import android.location.Location;

import com.fenlazo.util.java.Copyable;

import java.io.Serializable;

public class LongLat implements Serializable, Copyable<LongLat> {
    // Note: we store latitude and longitude as microdegrees for ease of hashability/equality tests
    public long latitude;
    public long longitude;

    public LongLat() {
        this(0L, 0L);
    }

    /**
     * Longitude comes before latitude in each two-value constructor, the reverse of the field
     * order.
     */
    public LongLat(long longitude, long latitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LongLat(double longitude, double latitude) {
        // Scales degrees by 1e6, and the cast truncates toward zero: 1.2345678 degrees becomes
        // 1234567 microdegrees.
        this((long) (longitude*1e6), (long) (latitude*1e6));
    }

    public LongLat(Location location) {
        this(location.getLongitude(), location.getLatitude());
    }

    public LongLat(LongLat lld) {
        this.latitude = lld.getLatitude();
        this.longitude = lld.getLongitude();
    }

    /** Returns latitude.
     * 
     * @return latitude
     */
    public final long getLatitude() {
        return latitude;
    }

    /** Returns longitude.
     * 
     * @return longitude
     */
    public final long getLongitude() {
        return longitude;
    }

    public final void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return
            "[LongLat=" +
                "longitude" + ": " + longitude + ", " +
                "latitude" + ": " + latitude +
            "]";
    }
    
    @Override
    public int compareTo(LongLat rhs) {
        // A null rhs throws NullPointerException here.
        if (this.getLatitude() == rhs.getLatitude() 
                && this.getLongitude() == rhs.getLongitude()) {
            return 0;
        }
        if (this.getLatitude() != rhs.getLatitude()) {
            return this.getLatitude() < rhs.getLatitude() ? -1 : 1;
        }
        // Reached only when latitudes match and longitudes differ, so it never returns 0.
        return this.getLongitude() < rhs.getLongitude() ? -1 : 1;
    }

    @Override
    public LongLat copy() {
        return new LongLat(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LongLat)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        LongLat rhs = (LongLat)obj;
        return (this.longitude == rhs.getLongitude() && this.latitude == rhs.getLatitude());
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its halves and combines them, using the same two
        // fields as equals.
        int result = (int) (longitude ^ (longitude >>> 32));
        return 31 * result + (int) (latitude ^ (latitude >>> 32));
    }

}
