/*
 * Enumerates four status labels whose string values match their names, and maps a string back to
 * its constant through a lookup table built once at class load.
 */
package com.fenlazo.finder.core.lv2.dto.meta;

import java.util.HashMap;
import java.util.Map;

public enum TApiStatus {

    CURRENT("CURRENT"),
    DEPRECATED("DEPRECATED"),
    MOST_RECENT("MOST_RECENT"),
    INACTIVE("INACTIVE");

    public final String value;
    public static Map<String, TApiStatus> constants = new HashMap<String, TApiStatus>();

    static {
        // Filled here rather than in the constructor because the map field is only initialized
        // after every constant has been built.
        for (TApiStatus c: values()) {
            constants.put(c.value, c);
        }
    }

    private TApiStatus(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup; an unknown string or null throws IllegalArgumentException
     * instead of returning null.
     */
    public static TApiStatus fromValue(String value) {
        TApiStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
