/*
 * Checked exception whose message is "Failed to locate. " followed by the LocateError's location
 * error; the error object itself is not kept.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.model.LocateError;

public class LocateFailedException extends Exception {

    public static final long serialVersionUID = 6313329739251623335L;

    public LocateFailedException(LocateError locateError) {
        super("Failed to locate. " + locateError.getLocationError());
    }
}
