/*
 * Lists four notification outcomes, email, SMS, both or none, each with a string form equal to its
 * name.
 */
package com.fenlazo.finder.core.lv2.dto.result;

import java.util.HashMap;
import java.util.Map;

public enum ActionTaken {

    EMAIL_SENT("EMAIL_SENT"),
    SMS_SENT("SMS_SENT"),
    EMAIL_AND_SMS_SENT("EMAIL_AND_SMS_SENT"),
    NO_NOTIFICATIONS_SENT("NO_NOTIFICATIONS_SENT");

    public final String value;
    public static Map<String, ActionTaken> constants = new HashMap<String, ActionTaken>();

    static {
        // Runs after all constants exist; two constants sharing one value would leave only the
        // later one in the map.
        for (ActionTaken c: values()) {
            constants.put(c.value, c);
        }
    }

    private ActionTaken(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Turns a stored string back into its constant, so "SMS_SENT" gives SMS_SENT; anything else,
     * including null, throws IllegalArgumentException.
     */
    public static ActionTaken fromValue(String value) {
        ActionTaken constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
