package com.fenlazo.finder.core.lv2.dto;

/**
 * Specifies a box defined by its northwest corner and its southeast corner.
 */
public class TBox {

    /**
     * Corners are stored as given. Nothing checks that northWest lies north and west of southEast,
     * or that either corner is non-null.
     */
    public TLongLat northWest;
    public TLongLat southEast;

    /**
     * Gets the value of the northWest property.
     * 
     * @return
     *     possible object is
     *     {@link TLongLat }
     *     
     */
    public TLongLat getNorthWest() {
        return northWest;
    }

    /**
     * Gets the value of the southEast property.
     * 
     * @return
     *     possible object is
     *     {@link TLongLat }
     *     
     */
    public TLongLat getSouthEast() {
        return southEast;
    }

    /**
     * Sets the value of the northWest property.
     * 
     * @param value
     *     allowed object is
     *     {@link TLongLat }
     *     
     */
    public void setNorthWest(TLongLat value) {
        this.northWest = value;
    }

    /**
     * Sets the value of the southEast property.
     * 
     * @param value
     *     allowed object is
     *     {@link TLongLat }
     *     
     */
    public void setSouthEast(TLongLat value) {
        this.southEast = value;
    }

}
