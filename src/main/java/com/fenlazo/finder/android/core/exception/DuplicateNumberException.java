/*
 * Checked exception whose message is given either as text or as a string resource id, always
 * together with a cause.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.util.android.FenlaZoApplication;

public class DuplicateNumberException extends Exception {

    public static final long serialVersionUID = -1866032361902691031L;

    public DuplicateNumberException(String message,
                                    Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is looked up through the application context, so that context must be available
     * when this is constructed.
     */
    public DuplicateNumberException(int stringId, Throwable cause) {
        super(FenlaZoApplication.getAppContext()
                .getString(stringId), cause);
    }

}
