/*
 * Checked exception that wraps a causing exception with a message, passed to Exception in message,
 * cause order.
 */
package com.fenlazo.finder.android.core.exception;

public class AlreadyRegisteredAccountException extends Exception {

    public static final long serialVersionUID = -711516903501524L;

    public AlreadyRegisteredAccountException(Exception ex,
                                             String message) {
        super(message, ex);

    }

}
