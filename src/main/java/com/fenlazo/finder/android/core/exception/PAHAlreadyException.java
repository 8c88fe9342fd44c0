/*
 * Checked exception made either from a message and cause, or with no arguments, which leaves both
 * null.
 */
package com.fenlazo.finder.android.core.exception;

public class PAHAlreadyException extends Exception {

    public static final long serialVersionUID = -6218906834498290844L;

    public PAHAlreadyException(Exception ex,
                               String message) {
        super(message, ex);
    }

    public PAHAlreadyException() {
    }
}
