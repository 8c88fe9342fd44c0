/*
 * Bundles one locate result for the app: when the position was observed, its coordinate, the
 * accuracy circle, a reverse-geocoded address and whether it came from an earlier locate cycle.
 * Equality and hashing cover all five fields null-safely. getAccuracyType sorts the accuracy
 * radius into high, medium or low using two limits read from Conf on each call.
 */
package com.fenlazo.finder.android.core.model;

import com.fenlazo.util.java.Conf;

import java.io.Serializable;
import java.util.Date;

/**
 * Contains pertinent locate results for consumption by the app<br>
 */
public class LocateData implements Serializable {

    /** enum representing the type of accuracy radius */
    public enum AccuracyType {
        /**
         * Listed from smallest to largest radius, as getAccuracyType assigns them.
         */
        ACCURACY_HIGH,
        ACCURACY_MEDIUM,
        ACCURACY_LOW,
    }

    /**
     * time device observed location<br>
     * Nullable
     */
    public Date observedTime;

    /** Accuracy circle for the latest coordinates<br> */
    public Accuracy accuracy;

    /** Coordinate (longitude,latitude) */
    public LongLat longLat;

    /** reverseGeocodedAddress associated with coordinate */
    public Address reverseGeocodedAddress;

    /** denotes if the locate was from the current locate or from an old locate cycle */
    public boolean isLastKnownLocate;

    /**
     * Leaves every reference null and isLastKnownLocate false.
     */
    public LocateData() {
        this(null, null, null, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocateData)) {
            return false;
        }

        LocateData that = (LocateData) o;

        // Compares the boolean first, then each reference, with two nulls counting as equal.
        if (this.isLastKnownLocate() != that.isLastKnownLocate()) {
            return false;
        }
        if (this.getAccuracy() != null
                    ? !this.getAccuracy().equals(that.getAccuracy())
                    : that.getAccuracy() != null) {
            return false;
        }
        if (this.getLongLat() != null
                    ? !this.getLongLat().equals(that.getLongLat())
                    : that.getLongLat() != null) {
            return false;
        }
        if (this.getReverseGeocodedAddress() != null
                    ? !this.getReverseGeocodedAddress().equals(that.getReverseGeocodedAddress())
                    : that.getReverseGeocodedAddress() != null) {
            return false;
        }
        if (this.getObservedTime() != null
                    ? !this.getObservedTime().equals(that.getObservedTime())
                    : that.getObservedTime() != null) {
            return false;
        }

        return true;
    }

    public final Accuracy getAccuracy() {
        return accuracy;
    }

    public AccuracyType getAccuracyType() {
        AccuracyType type;
        // Requires accuracy to be set; the cast truncates the radius toward zero, so 49.9 yards is
        // treated as 49.
        int radius = (int) this.accuracy.getAccuracyRadiusInYards();

        // Both limits are exclusive: with limits of 50 and 200, a radius of 49 is high, 50 through
        // 200 is medium, and 201 is low.
        if (radius < Conf.getInt("HIGH_ACCURACY_UPPER_LIMIT")) {
            type = AccuracyType.ACCURACY_HIGH;
        } else if (radius > Conf.getInt("LOW_ACCURACY_LOWER_LIMIT")) {
            type = AccuracyType.ACCURACY_LOW;
        } else {
            type = AccuracyType.ACCURACY_MEDIUM;
        }

        return type;
    }

    public LongLat getLongLat() {
        return longLat;
    }

    public final Date getObservedTime() {
        return observedTime;
    }

    public Address getReverseGeocodedAddress() {
        return reverseGeocodedAddress;
    }

    @Override
    public int hashCode() {
        // Mixes accuracy, coordinate, address, observed time and the flag in that order with
        // multiplier 31, nulls and false counting as 0.
        int result = (this.getAccuracy() != null ? this.getAccuracy().hashCode() : 0);
        result = 31 * result + (this.getLongLat() != null ? this.getLongLat().hashCode() : 0);
        result =
                31 * result + (this.getReverseGeocodedAddress() != null ? this
                        .getReverseGeocodedAddress().hashCode() : 0);
        result = 31 * result + (this.getObservedTime() != null ? this.getObservedTime().hashCode() : 0);
        result = 31 * result + (this.isLastKnownLocate() ? 1 : 0);
        return result;
    }

    public boolean isLastKnownLocate() {
        return isLastKnownLocate;
    }

    public void setAccuracy(Accuracy accuracy) {
        this.accuracy = accuracy;
    }

    public void setIsLastKnownLocate(boolean isLastKnownLocate) {
        this.isLastKnownLocate = isLastKnownLocate;
    }

    public void setLongLat(LongLat longLat) {
        this.longLat = longLat;
    }

    /**
     * Final, like getAccuracy and getObservedTime, so subclasses cannot change how these fields
     * are read or set.
     */
    public final void setObservedTime(Date observedTime) {
        this.observedTime = observedTime;
    }

    public void setReverseGeocodedAddress(Address reverseGeocodedAddress) {
        this.reverseGeocodedAddress = reverseGeocodedAddress;
    }

    @Override
    public String toString() {
        // Prints all five fields through each value's own toString, with null shown as "null".
        return "LocateData{"
                       + "accuracy="
                       + accuracy
                       + ", longLat="
                       + longLat
                       + ", reverseGeocodedAddress="
                       + reverseGeocodedAddress
                       + ", observedTime="
                       + observedTime
                       + ", isLastKnownLocate="
                       + isLastKnownLocate
                       + '}';
    }

    /**
     * Stores the references as given; isLastKnownLocate stays false until setIsLastKnownLocate is
     * called.
     */
    public LocateData(Date observedTime, LongLat coord, Accuracy accuracyIn, Address address) {
        this.observedTime = observedTime;
        this.longLat = coord;
        this.accuracy = accuracyIn;
        this.reverseGeocodedAddress = address;
    }
}
