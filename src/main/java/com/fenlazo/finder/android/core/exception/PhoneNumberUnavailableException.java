/*
 * Checked exception carrying a text message, optionally together with the exception that caused
 * it.
 */
package com.fenlazo.finder.android.core.exception;

public class PhoneNumberUnavailableException extends Exception {
    public static final long serialVersionUID = -3001960369675590045L;

    public PhoneNumberUnavailableException(Exception ex,
                                           String message) {
        super(message, ex);
    }

    public PhoneNumberUnavailableException(String message) {
        super(message);
    }
}
