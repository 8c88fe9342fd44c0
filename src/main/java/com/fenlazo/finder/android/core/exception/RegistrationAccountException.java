/*
 * Checked exception made either from a message and a causing exception, or with no arguments,
 * which leaves both null.
 */
package com.fenlazo.finder.android.core.exception;

public class RegistrationAccountException extends Exception {

    public static final long serialVersionUID = 2245264562888332651L;

    public RegistrationAccountException(Exception ex,
                                             String message) {
        super(message, ex);

    }

    public RegistrationAccountException() {
    }

}
