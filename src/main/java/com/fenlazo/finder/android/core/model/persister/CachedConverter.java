/*
 * Adapts a Converter for plain values into one for Cached wrappers: it converts the record with
 * the wrapped converter and copies the timestamp unchanged. The persisters hand it to their cache
 * key as the converter.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.util.android.api.Cached;

import java.io.Serializable;

public class CachedConverter<E, F extends Serializable> implements Converter<Cached<E>, Cached<F>> {

    public Converter<E, F> converter = null;

    public CachedConverter(Converter<E, F> converter) {
        this.converter = converter;
    }

    @Override
    public Cached<F> convertForPersistence(Cached<E> cached) {
        // A null wrapper gives null, while a null record inside a wrapper is passed to the wrapped
        // converter.
        return cached == null ? null : new Cached<F>(this.converter.convertForPersistence(cached.record), cached.timestamp);
    }

    @Override
    public Cached<E> convertForUse(Cached<F> cached) {
        // Keeping the timestamp means a value read back keeps the time it was first cached.
        return cached == null ? null : new Cached<E>(this.converter.convertForUse(cached.record), cached.timestamp);
    }

}
