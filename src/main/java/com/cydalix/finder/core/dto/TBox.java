/*
 * Holds a rectangular area as two corner coordinates, northwest and southeast, in a serializable
 * bean.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public class TBox implements Serializable {
    public TLongLat southeast;
    public TLongLat northwest;

    public TBox() {
    }

    /**
     * Takes the southeast corner first and the northwest second; swapping them gives a box with
     * its corners reversed, and nothing here checks for that.
     */
    public TBox(TLongLat southeast, TLongLat northwest) {
        this.southeast = southeast;
        this.northwest = northwest;
    }

    public TLongLat getNorthwest() {
        return northwest;
    }

    public TLongLat getSoutheast() {
        return southeast;
    }

    public void setNorthwest(TLongLat northwest) {
        this.northwest = northwest;
    }

    public void setSoutheast(TLongLat southeast) {
        this.southeast = southeast;
    }

}
