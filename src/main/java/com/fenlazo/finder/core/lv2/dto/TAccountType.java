/*
 * Names the account types, each paired with a string identical to the constant name. The static
 * map, filled once when the class loads, backs fromValue, and toString gives back the same string.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of account.
 */
public enum TAccountType {

	COULD_NOT_DETERMINE("COULD_NOT_DETERMINE"), 
    SPRINT_LOCATOR("SPRINT_LOCATOR"), 
    TMOBILE_LOCATOR("TMOBILE_LOCATOR"), 
    ATT_LOCATOR("ATT_LOCATOR");
    public final String value;
    public static Map<String, TAccountType> constants = new HashMap<String, TAccountType>();

    static {
        for (TAccountType c: TAccountType.values()) {
            constants.put(c.value, c);
        }
    }

    private TAccountType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * The map gives null for any string not registered, such as "att_locator" or null, so it
     * throws IllegalArgumentException. "ATT_LOCATOR" returns ATT_LOCATOR.
     */
    public static TAccountType fromValue(String value) {
        TAccountType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
