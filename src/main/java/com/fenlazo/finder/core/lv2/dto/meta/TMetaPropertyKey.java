/*
 * Enumerates four metadata property keys, each serialized as a string equal to its name, and
 * resolves such a string back to its constant through a table filled at class load.
 */
package com.fenlazo.finder.core.lv2.dto.meta;

import java.util.HashMap;
import java.util.Map;

public enum TMetaPropertyKey {

    APPLE_PRODUCT_IDENTIFIERS("APPLE_PRODUCT_IDENTIFIERS"),
    CANCEL_URL("CANCEL_URL"),
    TOS_URL("TOS_URL"),
    MOBILE_ORIGINATED_AUTH_SHORT_CODE("MOBILE_ORIGINATED_AUTH_SHORT_CODE");
    public final String value;
    public static Map<String, TMetaPropertyKey> constants = new HashMap<String, TMetaPropertyKey>();

    static {
        // Keyed by value, not by name; changing a constant's string changes both what toString
        // emits and what fromValue accepts.
        for (TMetaPropertyKey c: values()) {
            constants.put(c.value, c);
        }
    }

    private TMetaPropertyKey(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Throws IllegalArgumentException carrying the rejected input; for example
     * fromValue("tos_url") fails because matching is case-sensitive.
     */
    public static TMetaPropertyKey fromValue(String value) {
        TMetaPropertyKey constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
