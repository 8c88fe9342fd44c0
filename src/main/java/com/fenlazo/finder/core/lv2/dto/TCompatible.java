/*
 * Holds three compatibility states, each with a string equal to its name. A map filled at class
 * load maps strings back to constants for fromValue, and toString returns the string.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * Compatibility status.
 */
public enum TCompatible {

    COMPATIBLE("COMPATIBLE"),
    NOT_COMPATIBLE("NOT_COMPATIBLE"),
    UNKNOWN("UNKNOWN");
    public final String value;
    public static Map<String, TCompatible> constants = new HashMap<String, TCompatible>();

    static {
        for (TCompatible c: TCompatible.values()) {
            constants.put(c.value, c);
        }
    }

    private TCompatible(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * "NOT_COMPATIBLE" returns NOT_COMPATIBLE; an unmatched string or null throws
     * IllegalArgumentException.
     */
    public static TCompatible fromValue(String value) {
        TCompatible constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
