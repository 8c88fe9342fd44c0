/*
 * Unchecked exception with a fixed English message asking for a client update; it can be thrown
 * without being declared.
 */
package com.fenlazo.finder.android.core.exception;

public class FinderApiUrlExpiredException extends RuntimeException {

    public static final long serialVersionUID = -6313329739251623335L;

    public FinderApiUrlExpiredException() {
        super("Finder Api Server URL is expired, please update your client");
    }
}
