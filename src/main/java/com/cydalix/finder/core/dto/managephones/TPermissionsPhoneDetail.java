/*
 * Holds one phone's number together with two independent flags, compatible and registered, as a
 * serializable record. Its public fields can be written directly, through the three-argument
 * constructor, or through the setters. Nothing checks the number, so null or unformatted values
 * pass through exactly as given.
 */
package com.cydalix.finder.core.dto.managephones;

import java.io.Serializable;

public class TPermissionsPhoneDetail implements Serializable {
    public String mdn;

    public boolean compatible;

    public boolean registered;

    public TPermissionsPhoneDetail() {
    }

    public TPermissionsPhoneDetail(
            String mdn,
            boolean compatible,
            boolean registered
    ) {
        this.mdn = mdn;
        this.compatible = compatible;
        this.registered = registered;
    }

    public String getMdn() {
        return mdn;
    }

    public boolean isCompatible() {
        return compatible;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setCompatible(boolean compatible) {
        this.compatible = compatible;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
