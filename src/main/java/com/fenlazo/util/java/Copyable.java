package com.fenlazo.util.java;

/**
 * A value that can be compared with and copied into another instance of its type.
 */
public interface Copyable<T> extends Comparable<T> {

    /**
     * Returns a new instance holding the same values.
     */
    T copy();
}
