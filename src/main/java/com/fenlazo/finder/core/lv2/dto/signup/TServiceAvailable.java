/*
 * Enumerates service availability outcomes, each holding a value string equal to its constant
 * name; toString yields that string and fromValue resolves it back through a static map built once
 * at class load.
 */
package com.fenlazo.finder.core.lv2.dto.signup;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public enum TServiceAvailable {

    UNAVAILABLE_FOR_ACCOUNT_TYPE("UNAVAILABLE_FOR_ACCOUNT_TYPE"),
    ALREADY_REGISTERED("ALREADY_REGISTERED"),
    SERVICE_ALLOWED_NO_TRIAL("SERVICE_ALLOWED_NO_TRIAL"),
    DEVICE_INCOMPATIBLE("DEVICE_INCOMPATIBLE"),
    UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID("UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID"),
    UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE("UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE"),
    SERVICE_ALLOWED_DEMO("SERVICE_ALLOWED_DEMO"),
    SERVICE_ALLOWED("SERVICE_ALLOWED"),
    NOT_AUTHORIZED("NOT_AUTHORIZED");
    public final String value;
    /**
     * Filled by the static block below; it has entries only for the listed values.
     */
    public static Map<String, TServiceAvailable> constants = new HashMap<String, TServiceAvailable>();

    static {
        for (TServiceAvailable c: TServiceAvailable.values()) {
            constants.put(c.value, c);
        }
    }

    private TServiceAvailable(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "NOT_AUTHORIZED" returns NOT_AUTHORIZED, while
     * "not_authorized", an unlisted string or null throws IllegalArgumentException whose message
     * is the input.
     */
    public static TServiceAvailable fromValue(String value) {
        TServiceAvailable constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
