package com.fenlazo.finder.android.core.api;

/**
 * Turns the error class that a JSON reply names into the code of a FinderApiJsonException.
 */
public interface JsonExceptionTranslator {

    FinderApiJsonException.Ex getEx(String type);
}
