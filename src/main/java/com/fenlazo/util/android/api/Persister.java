package com.fenlazo.util.android.api;

/**
 * Stores one value of type E together with the time it was stored.
 */
public interface Persister<E> {

    /**
     * Drops the stored value.
     */
    void clear();

    /**
     * The stored value with its time, or null when nothing is stored.
     */
    Cached<E> load();

    /**
     * Stores the value, stamped with the current time.
     */
    void persist(E value);
}
