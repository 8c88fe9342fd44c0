/*
 * Wraps a single error message from a locate; equality and hashing follow that message, which may
 * be null.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

/** error messages from a locate, not further subdivided */
public class LocateError implements Serializable {

    public String error;

    /**
     * Starts with a null message.
     */
    public LocateError() {
        this(null);
    }

    @Override
    public boolean equals(Object o) {
        // The type check comes first, so a null argument returns false without reaching the
        // identity test.
        if (!(o instanceof LocateError)) {
            return false;
        }

        if (o == this) {
            return true;
        }

        LocateError other = (LocateError) o;

        return error != null ? error.equals(other.getLocationError()) : other.getLocationError() == null;
    }

    @Override
    public int hashCode() {
        return error != null ? error.hashCode() : 0;
    }

    /**
     * Returns the error field under a different name.
     */
    public String getLocationError() {
        return error;
    }

    @Override
    public String toString() {
        return "[LocateError=" + "error: " + error + "]";
    }

    public LocateError(String error_) {
        this.error = error_;
    }
}
