package com.fenlazo.finder.android.core.model.persister;

import java.io.Serializable;

/**
 * Converts a value of type E to the Serializable form F in which WMCache stores it, and back.
 */
public interface Converter<E, F extends Serializable> {

    F convertForPersistence(E data);

    E convertForUse(F stored);
}
