/*
 * Converts delivery-channel strings to enum constants and back. Each constant stores its string in
 * value and toString returns it; fromValue resolves a string through the static constants map,
 * which is filled once when the class initializes.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TCredentialRequestDeliveryType{

    SMS("SMS"),
    EMAIL("EMAIL"),
    PUSH_NOTIFICATION("PUSH_NOTIFICATION");
    public final String value;
    public static Map<String, TCredentialRequestDeliveryType> constants = new HashMap<String, TCredentialRequestDeliveryType>();

    static {
        for (TCredentialRequestDeliveryType c: TCredentialRequestDeliveryType.values()) {
            constants.put(c.value, c);
        }
    }

    private TCredentialRequestDeliveryType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static TCredentialRequestDeliveryType fromValue(String value) {
        TCredentialRequestDeliveryType constant = constants.get(value);
        if (constant == null) {
            // Unknown input throws instead of returning null, with the input as the message;
            // matching is case-sensitive, so "sms" or null both end up here.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
