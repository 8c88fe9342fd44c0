/*
 * Holds what a signup check reports for one phone: a billing flag, a service-availability outcome,
 * two locatability flags and the mdn string. Public fields and setters write the same state.
 * equals, hashCode and toString all read all five fields, so two instances with matching values
 * compare equal and hash alike.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

public class SignupPhoneDetails implements Serializable {

    /**
     * Nine outcomes stored in available; as enum constants they are compared by identity in
     * equals.
     */
    public enum ServiceAvailable {
        ALREADY_REGISTERED,
        DEVICE_INCOMPATIBLE,
        NOT_AUTHORIZED,
        SERVICE_ALLOWED,
        SERVICE_ALLOWED_NO_TRIAL,
        SERVICE_ALLOWED_DEMO,
        UNAVAILABLE_FOR_ACCOUNT_TYPE,
        UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE,
        UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID
    }

    public boolean alreadyBilled;
    public ServiceAvailable available;
    public boolean highQualityLocatable;
    public boolean lowQualityLocatable;
    public String mdn;

    /**
     * Leaves the three booleans false and available and mdn null; hashCode of such an instance is
     * 0.
     */
    public SignupPhoneDetails() {
    }

    public ServiceAvailable getAvailable() {
        return available;
    }

    public String getMdn() {
        return mdn;
    }

    public boolean isAlreadyBilled() {
        return alreadyBilled;
    }

    public boolean isHighQualityLocatable() {
        return highQualityLocatable;
    }

    public boolean isLowQualityLocatable() {
        return lowQualityLocatable;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares the three booleans first, then available by reference, which is exact for enum
        // constants. mdn is compared last with a null-safe String equals, so two null mdn values
        // match.
        if (this == o) {
            return true;
        }
        if (!(o instanceof SignupPhoneDetails)) {
            return false;
        }

        final SignupPhoneDetails that = (SignupPhoneDetails) o;

        if (isAlreadyBilled() != that.isAlreadyBilled()) {
            return false;
        }
        if (isHighQualityLocatable() != that.isHighQualityLocatable()) {
            return false;
        }
        if (isLowQualityLocatable() != that.isLowQualityLocatable()) {
            return false;
        }
        if (getAvailable() != that.getAvailable()) {
            return false;
        }
        if (getMdn() != null ? !getMdn().equals(that.getMdn()) : that.getMdn() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in a fixed order with multiplier 31, booleans as 1 or 0 and nulls as 0;
        // with alreadyBilled true and everything else false or null the steps give 1, 31, 961,
        // 29791, 923521. Changing a field after the object is placed in a hash collection changes
        // this value.
        int result = (isAlreadyBilled() ? 1 : 0);
        result = 31 * result + (getAvailable() != null ? getAvailable().hashCode() : 0);
        result = 31 * result + (isHighQualityLocatable() ? 1 : 0);
        result = 31 * result + (isLowQualityLocatable() ? 1 : 0);
        result = 31 * result + (getMdn() != null ? getMdn().hashCode() : 0);
        return result;
    }

    public void setAlreadyBilled(final boolean alreadyBilled) {
        this.alreadyBilled = alreadyBilled;
    }

    public void setAvailable(final ServiceAvailable available) {
        this.available = available;
    }

    public void setHighQualityLocatable(final boolean highQualityLocatable) {
        this.highQualityLocatable = highQualityLocatable;
    }

    public void setLowQualityLocatable(final boolean lowQualityLocatable) {
        this.lowQualityLocatable = lowQualityLocatable;
    }

    public void setMdn(final String mdn) {
        this.mdn = mdn;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SignupPhoneDetails");
        builder.append("{alreadyBilled=").append(alreadyBilled);
        builder.append(", available=").append(available);
        builder.append(", highQualityLocatable=").append(highQualityLocatable);
        builder.append(", lowQualityLocatable=").append(lowQualityLocatable);
        // A null mdn is appended as the text null, so it prints as mdn='null'.
        builder.append(", mdn='").append(mdn).append('\'');
        builder.append('}');

        return builder.toString();
    }

    /**
     * Sets every field directly with no checks, so a null available or mdn is kept as given.
     */
    public SignupPhoneDetails(final boolean alreadyBilled, final ServiceAvailable available,
                              final boolean highQualityLocatable, final boolean lowQualityLocatable,
                              final String mdn) {
        super();
        this.alreadyBilled = alreadyBilled;
        this.available = available;
        this.highQualityLocatable = highQualityLocatable;
        this.lowQualityLocatable = lowQualityLocatable;
        this.mdn = mdn;
    }

}
