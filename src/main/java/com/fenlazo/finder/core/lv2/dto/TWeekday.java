/*
 * Names the seven days of the week, each with a string equal to its name, and converts strings
 * back to days.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TWeekday {
    MONDAY("MONDAY"), TUESDAY("TUESDAY"), WEDNESDAY("WEDNESDAY"), THURSDAY("THURSDAY"), FRIDAY("FRIDAY"), SATURDAY("SATURDAY"), SUNDAY("SUNDAY");
    public final String value;
    public static Map<String, TWeekday> constants = new HashMap<String, TWeekday>();

    static {
        for (TWeekday c: TWeekday.values()) {
            constants.put(c.value, c);
        }
    }

    private TWeekday(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Looks the string up in the map built by the static block; lowercase names, null or unknown
     * text throw IllegalArgumentException.
     */
    public static TWeekday fromValue(String value) {
        TWeekday constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
