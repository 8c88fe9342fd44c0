/*
 * Checked exception made either from a message and cause, or with no arguments, which leaves both
 * null.
 */
package com.fenlazo.finder.android.core.exception;

public class InvalidAccountTypeException extends Exception {

    public static final long serialVersionUID = -265439276042729078L;

    public InvalidAccountTypeException(Exception ex,
                                       String message) {
        super(message, ex);
    }

    public InvalidAccountTypeException() {
    }
}
