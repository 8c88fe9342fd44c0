package com.fenlazo.finder.android.core.model;

/**
 * Enumeration of all possible alert directions.
 */
public enum AlertDirection {

    /**
     * Alert Direction indicating alert for locations detected inside the boundaries.
     */
    INSIDE("INSIDE"),
    /**
     * Alert Direction indicating alert for locations detected out side the boundaries.
     */
    OUTSIDE("OUTSIDE"),
    /**
     * Alert Direction indicating alert for locations detected either inside or outside the
     * boundaries.
     */
    INSIDE_OUTSIDE("INSIDE_OUTSIDE"),
    /**
     * Alert Direction Indicating absence of Alert for Geofence
     */
    NONE("NONE");

    // String representation of the alert direction.
    public String direction;

    /*
     * Creates the alert direction with its string representation.
     */
    private AlertDirection(String direction) {
        // Each constant stores a string identical to its own name; the field is public and not
        // final, so it can be reassigned at runtime.
        this.direction = direction;
    }
}
