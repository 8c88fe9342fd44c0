/*
 * Converts platform geocoder results into the app's Address and Landmark models. toAddress and
 * toLandmark map an android.location.Address the caller already has, and toLandmark reuses
 * toAddress before adding coordinates. getAddress runs its own reverse geocode and copies the
 * first result field by field. The country field holds the country code, not the country name.
 */
package com.fenlazo.finder.android.core.util;

import android.app.Application;
import android.location.Geocoder;

import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.util.debug.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressUtils {

    /**
     * Creates an Address object based on an Android Address object.
     *
     * @param address
     *            the address to create the object based on
     * @return the new address object
     */
    public static Address toAddress(android.location.Address address) {
        Address newAddress = new Address();
        // Only the part of the first address line before the first comma is kept as the street, so
        // "12 High St, Springfield" gives "12 High St".
        newAddress.setStreetaddr(address.getAddressLine(0).split(",")[0]);
        newAddress.setCity(address.getLocality());
        newAddress.setState(address.getAdminArea());
        newAddress.setZipcode(address.getPostalCode());
        newAddress.setCountry(address.getCountryCode());
        return newAddress;
    }


    /**
     * Reverse geocodes the given position; the result is empty if nothing was found.
     *
     * @return Address
     */
    @Nullable
    public static Address getAddress(Double latitude, Double longitude, Application application) {
        Address newAddress = new Address();
        List<android.location.Address> addresses = null;
        final int maxEntries = 1;
        try {
            Geocoder geoCoder = new Geocoder(application.getApplicationContext(), Locale.getDefault());
            addresses = geoCoder.getFromLocation(latitude, longitude, maxEntries);
        } catch (IOException exp) {
            // A geocoding IOException is logged and leaves addresses null, so the method still
            // returns an Address, just with no fields set, instead of failing.
            Log.e("Error while doing reverse geocoding.", exp);
        }

        if (addresses != null && !addresses.isEmpty()) {
            android.location.Address address = addresses.get(0);
            // Unlike toAddress, this stores the whole first address line without cutting it at the
            // comma.
            newAddress.setStreetaddr(address.getAddressLine(0));
            newAddress.setCity(address.getLocality());
            newAddress.setState(address.getAdminArea());
            newAddress.setZipcode(address.getPostalCode());
            newAddress.setCountry(address.getCountryCode());
        }
        return newAddress;
    }

    public static Landmark toLandmark(android.location.Address address) {
        final Address newAddress = toAddress(address);
        final Landmark landmark = new Landmark();
        // LongLat takes longitude first, then latitude.
        landmark.setLocation(new LongLat(address.getLongitude(), address.getLatitude()));
        landmark.setAddress(newAddress);
        // The landmark is named after the street part produced by toAddress.
        landmark.setName(newAddress.getStreetaddr());
        return landmark;
    }

}
