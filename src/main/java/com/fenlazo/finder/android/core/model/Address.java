/*
 * Holds the five parts of a postal address as public mutable fields with getters and setters, and
 * builds a one-line display text from them in getFullAddress. copy, equals and hashCode all use
 * the five parts. compareTo orders addresses by the display text first and then by the country.
 */
package com.fenlazo.finder.android.core.model;

import android.text.TextUtils;

import com.fenlazo.util.java.Copyable;

import java.io.Serializable;

/**
 * A postal address. Every part may be null.
 */
public class Address implements Serializable, Copyable<Address> {

    /**
     * Explicit version id, so Java serialization matches saved forms by this value rather than by
     * a computed one that any change to the class would alter.
     */
    public static final long serialVersionUID = 1L;

    public String streetaddr;
    public String city;
    public String state;
    public String zipcode;
    public String country;

    public Address() {
        // All five parts start out null.
        this(null, null, null, null, null);
    }

    public Address(String streetaddr, String city, String state, String zipcode, String country) {
        this.streetaddr = streetaddr;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.country = country;
    }

    public final String getStreetaddr() {
        return streetaddr;
    }

    public final void setStreetaddr(String streetaddr) {
        this.streetaddr = streetaddr;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getState() {
        return state;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final String getZipcode() {
        return zipcode;
    }

    public final void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    /**
     * The street, city and state with the zip code, leaving out empty parts; for example
     * "12 Main St, Springfield, IL 62701".
     */
    public String getFullAddress() {
        StringBuilder full = new StringBuilder();
        // Worked cases: state IL with zip 62701 gives "IL 62701". With no zip the state is used
        // alone, and with no state the zip is used alone. With neither, the result is empty or
        // null, and the loop below drops it.
        String stateAndZip = TextUtils.isEmpty(zipcode) ? state
                : TextUtils.isEmpty(state) ? zipcode : state + " " + zipcode;
        // The country is never part of this text. Only equals, hashCode and the tie-break in
        // compareTo look at it.
        for (String part : new String[] {streetaddr, city, stateAndZip}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only between kept parts. For example, a missing city gives
                // "12 Main St, IL 62701" with no doubled comma.
                if (full.length() > 0) {
                    full.append(", ");
                }
                full.append(part);
            }
        }
        return full.toString();
    }

    @Override
    public Address copy() {
        // Strings are immutable, so sharing them leaves the copy unaffected by later setter calls
        // on this address.
        return new Address(streetaddr, city, state, zipcode, country);
    }

    /**
     * Orders by the full address text, then the country.
     */
    @Override
    public int compareTo(Address other) {
        int result = getFullAddress().compareTo(other.getFullAddress());
        // String.valueOf turns a null country into the text "null", so a null country sorts as
        // that word and never throws. other itself must not be null.
        return result != 0 ? result : String.valueOf(country).compareTo(String.valueOf(other.country));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Address)) {
            return false;
        }
        Address that = (Address) obj;
        // TextUtils.equals treats two nulls as equal, and a null part matches only a null part.
        return TextUtils.equals(streetaddr, that.streetaddr) && TextUtils.equals(city, that.city)
                && TextUtils.equals(state, that.state) && TextUtils.equals(zipcode, that.zipcode)
                && TextUtils.equals(country, that.country);
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (String part : new String[] {streetaddr, city, state, zipcode, country}) {
            // Uses the same 31-multiplier fold over all five parts that equals compares, with 0
            // for a null part, so equal addresses hash alike.
            result = 31 * result + (part != null ? part.hashCode() : 0);
        }
        return result;
    }

    @Override
    public String toString() {
        return "[Address: " + streetaddr + ", " + city + ", " + state + ", " + zipcode + ", " + country + "]";
    }
}
