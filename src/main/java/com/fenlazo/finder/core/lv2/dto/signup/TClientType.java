/*
 * Enumerates client kinds; each constant's value string equals its name, toString returns it, and
 * fromValue maps it back through a map filled once at class load.
 */
package com.fenlazo.finder.core.lv2.dto.signup;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public enum TClientType {

    WEB("WEB"),
    BREW_DEVICE_APP("BREW_DEVICE_APP"),
    WINDOWS_MOBILE_DEVICE_APP("WINDOWS_MOBILE_DEVICE_APP"),
    IPHONE("IPHONE"),
    ANDROID_DEVICE_APP("ANDROID_DEVICE_APP"),
    WAP("WAP");
    public final String value;
    public static Map<String, TClientType> constants = new HashMap<String, TClientType>();

    static {
        for (TClientType c: values()) {
            constants.put(c.value, c);
        }
    }

    private TClientType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive: "WAP" gives WAP, while "wap" or null throws
     * IllegalArgumentException.
     */
    public static TClientType fromValue(String value) {
        TClientType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
