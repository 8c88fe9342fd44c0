package com.cydalix.finder.core.api.exception;

/**
 * Geocoding failed; NoData means nothing matched the address or coordinate.
 */
public class GeoException extends Exception {

    public static class NoData extends GeoException { }
}
