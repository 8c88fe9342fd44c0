/*
 * Checked exception taking a message as text or as an M value, with or without a wrapped cause, or
 * no message at all.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.M;

public class NetworkException extends Exception {

    public static final long serialVersionUID = -8271251924942695058L;

    public NetworkException(Exception ex,
                            String message) {
        super(message, ex);
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException() {
    }

    public NetworkException(Exception ex,
                            M errorMessage) {
        // errorMessage must be non-null, because toString is called on it directly.
        super(errorMessage.toString(), ex);
    }

    public NetworkException(M errorMessage) {
        super(errorMessage.toString());
    }
}
