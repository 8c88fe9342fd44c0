/*
 * A serializable value with public fields and getters. No part is checked or normalised, and
 * equals is not overridden, so two TAddress objects with the same parts are still unequal.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * A postal address. Any part may be null.
 */
public class TAddress implements Serializable {
    public String streetaddr;
    public String city;
    public String state;
    public String zipcode;
    public String country;

    public TAddress() {
    }

    /**
     * Parameters run street, city, state, zipcode, country, the same order that toString prints.
     */
    public TAddress(String streetaddr, String city, String state, String zipcode, String country) {
        this.streetaddr = streetaddr;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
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

    @Override
    public String toString() {
        // Null parts print as the text null, for example TAddress [streetaddr=null, city=null,
        // ...].
        return "TAddress [streetaddr=" + streetaddr + ", city=" + city + ", state=" + state
                + ", zipcode=" + zipcode + ", country=" + country + "]";
    }
}
