/*
 * Checked exception carrying a text message, with or without a cause, or a string resource id
 * paired with a cause.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.util.android.FenlaZoApplication;

public class PasswordExpiredException extends Exception {

    public static final long serialVersionUID = -8246374267210423443L;

    public PasswordExpiredException(Exception ex,
                                    String message) {
        super(message, ex);
    }

    public PasswordExpiredException(String message) {
        super(message);
    }

    /**
     * The resource id is resolved through the application context when the exception is built.
     */
    public PasswordExpiredException(Exception ex,
                                    int messageId) {
        super(FenlaZoApplication.getAppContext()
                .getString(messageId), ex);
    }
}
