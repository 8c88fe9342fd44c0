/*
 * Enumerates the geofence crossing directions that can trigger an alert, each tied to a string
 * matching its name. fromValue resolves strings through a map filled in the static block, and
 * toString returns the string.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration for the direction through a geofence to trigger an alert
 */
public enum TAlertDirection {

	INSIDE("INSIDE"), 
    OUTSIDE("OUTSIDE"), 
    INSIDE_OUTSIDE("INSIDE_OUTSIDE"), 
    NONE("NONE");
    public final String value;
    public static Map<String, TAlertDirection> constants = new HashMap<String, TAlertDirection>();

    static {
        for (TAlertDirection c: TAlertDirection.values()) {
            constants.put(c.value, c);
        }
    }

    private TAlertDirection(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Only the four exact names resolve. For example "INSIDE_OUTSIDE" gives INSIDE_OUTSIDE, but
     * "inside" or null throws IllegalArgumentException.
     */
    public static TAlertDirection fromValue(String value) {
        TAlertDirection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
