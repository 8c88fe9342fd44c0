/*
 * Checked exception carrying a message, with or without a cause; the no-argument form supplies a
 * default message.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.M;

public class UnauthorizedException extends Exception {

    public static final long serialVersionUID = -8272251944942635058L;

    public UnauthorizedException(Exception ex,
                            String message) {
        super(message, ex);
    }

    public UnauthorizedException(String message) {
        super(message);
    }

    /**
     * The default message is the toString of M.exception_msisdn_failed_unauthorized.
     */
    public UnauthorizedException() {
        super(M.exception_msisdn_failed_unauthorized.toString());
    }
}
