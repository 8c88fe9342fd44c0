/*
 * Checked exception made either from a message and cause, or with no arguments, which leaves both
 * null.
 */
package com.fenlazo.finder.android.core.exception;

public class InvalidPAHException extends Exception {

    public static final long serialVersionUID = -4638556901250304935L;

    public InvalidPAHException(Exception ex,
                               String message) {
        super(message, ex);
    }

    public InvalidPAHException() {
    }
}
