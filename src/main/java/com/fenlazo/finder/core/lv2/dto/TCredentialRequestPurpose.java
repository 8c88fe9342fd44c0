/*
 * Maps request-purpose strings to constants and back: value holds each string, toString returns
 * it, and fromValue consults a map registered from every constant at class initialization.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TCredentialRequestPurpose{

    SIGNUP("SIGNUP"),
    UNPROVISIONED_ACCOUNT("UNPROVISIONED_ACCOUNT"),
    RESET_PASSWORD("RESET_PASSWORD");
    public final String value;
    public static Map<String, TCredentialRequestPurpose> constants = new HashMap<String, TCredentialRequestPurpose>();

    static {
        // This runs after all constants exist, so each is stored under its own string, for example
        // "SIGNUP" to SIGNUP.
        for (TCredentialRequestPurpose c: TCredentialRequestPurpose.values()) {
            constants.put(c.value, c);
        }
    }

    private TCredentialRequestPurpose(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static TCredentialRequestPurpose fromValue(String value) {
        TCredentialRequestPurpose constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
