/*
 * Checked exception that always carries both a message and a cause.
 */
package com.fenlazo.finder.android.core.exception;

public class ResendRequestAlreadySent extends Exception {

    public static final long serialVersionUID = -207285881610283121L;

    public ResendRequestAlreadySent(String message,
                                    Throwable cause) {
        super(message, cause);
    }
}
