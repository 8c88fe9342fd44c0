/*
 * Checked exception that always carries both a message and a cause.
 */
package com.fenlazo.finder.android.core.exception;

public class ResendRequestOutsideInvitePeriod extends Exception {

    public static final long serialVersionUID = -4487142296034952649L;

    public ResendRequestOutsideInvitePeriod(String message,
                                            Throwable cause) {
        super(message, cause);
    }

}
