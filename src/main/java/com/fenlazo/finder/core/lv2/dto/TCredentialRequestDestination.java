/*
 * Enumerates client destinations as constants whose value field holds their exact string form.
 * toString writes that string and fromValue reads it back through a lookup map that the static
 * block builds from values().
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TCredentialRequestDestination{

    WEB("WEB"),
    ANDROID("ANDROID"),
    WINDOWS_PHONE("WINDOWS_PHONE"),
    IOS("IOS"),
    WAP("WAP");
    public final String value;
    public static Map<String, TCredentialRequestDestination> constants = new HashMap<String, TCredentialRequestDestination>();

    static {
        for (TCredentialRequestDestination c: TCredentialRequestDestination.values()) {
            constants.put(c.value, c);
        }
    }

    private TCredentialRequestDestination(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static TCredentialRequestDestination fromValue(String value) {
        TCredentialRequestDestination constant = constants.get(value);
        if (constant == null) {
            // A miss covers any string outside the five values, for example "ios", and also null,
            // since the map holds no null key.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
