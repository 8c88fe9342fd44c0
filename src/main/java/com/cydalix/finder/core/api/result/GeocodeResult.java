/*
 * Pairs a postal address with its longitude and latitude as one serializable geocoding result.
 * Either part may be null, because the no-argument constructor and the setters allow it.
 */
package com.cydalix.finder.core.api.result;

import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TLongLat;

import java.io.Serializable;

public class GeocodeResult implements Serializable {

    public TAddress address;
    public TLongLat coord;

    public GeocodeResult() {

    }

    public GeocodeResult(TAddress address, TLongLat coord) {
        this.address = address;
        this.coord = coord;
    }

    public TAddress getAddress() {
        return address;
    }

    public TLongLat getCoord() {
        return coord;
    }

    public void setAddress(TAddress address) {
        this.address = address;
    }

    public void setCoord(TLongLat coord) {
        this.coord = coord;
    }


    @Override
    public String toString() {
        // Uses string concatenation, so a null address or coordinate prints as "null" and does not
        // throw.
        return "GeocodeResult [address=" + address + ", coord=" + coord + "]";
    }

}
