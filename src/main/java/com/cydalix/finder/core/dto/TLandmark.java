/*
 * A plain serializable holder. The address and location are held by reference, and nothing here
 * keeps them consistent with each other.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * A named place of the account, with its address and coordinate.
 */
public class TLandmark implements Serializable {
    /**
     * The id this landmark comes back with from addLandmark is what deleteLandmark takes. It is 0
     * after the no-arg constructor.
     */
    public long id;
    public String name;
    public TAddress address;
    public TLongLat location;

    public TLandmark() {
    }

    public TLandmark(long id, String name, TAddress address, TLongLat location) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.location = location;
    }

    public TAddress getAddress() {
        return address;
    }

    public long getId() {
        return id;
    }

    public TLongLat getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
