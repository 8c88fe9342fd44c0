/*
 * Holds a device identifier together with its kind: a phone number, SIM identity, or handset
 * identity. The class is final and has no setters, so outside code can change the public fields
 * only by assigning them.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public final class TDeviceNumber implements Serializable {
    public TDeviceNumberType type;
    public String number;

    public TDeviceNumber() {
    }

    public TDeviceNumber(TDeviceNumberType type, String number) {
        this.type = type;
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public TDeviceNumberType getType() {
        return type;
    }

    /**
     * Concatenation prints a null type or number as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "TDeviceNumber [type=" + type + ", number=" + number + "]";
    }
}
