/*
 * Lists the kinds of account information. Each constant holds a string equal to its name; a static
 * map built at class load lets fromValue turn that string back into the constant, and toString
 * returns it.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of account information.
 */
public enum TAccountInfoType {

	LOCALE("LOCALE"), 
    PHONENUMBER("PHONENUMBER"), 
    EMAIL("EMAIL");
    public final String value;
    public static Map<String, TAccountInfoType> constants = new HashMap<String, TAccountInfoType>();

    static {
        for (TAccountInfoType c: TAccountInfoType.values()) {
            constants.put(c.value, c);
        }
    }

    private TAccountInfoType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "EMAIL" gives EMAIL, while "email", an unknown
     * string or null throws IllegalArgumentException with the value as its message.
     */
    public static TAccountInfoType fromValue(String value) {
        TAccountInfoType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
