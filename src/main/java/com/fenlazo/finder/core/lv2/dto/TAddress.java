/*
 * Keeps four address strings as public fields with plain getters and setters. Nothing is checked,
 * trimmed or combined, so a setter stores whatever it gets, null included, and callers may also
 * write the fields directly without going through the setters.
 */
package com.fenlazo.finder.core.lv2.dto;

/**
 * A postal address. Any part may be null.
 */
public class TAddress {

    public String streetaddr;

    public String city;

    public String state;

    public String zipcode;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getStreetaddr() {
        return streetaddr;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public void setState(String value) {
        this.state = value;
    }

    public void setStreetaddr(String value) {
        this.streetaddr = value;
    }

    public void setZipcode(String value) {
        this.zipcode = value;
    }

}
