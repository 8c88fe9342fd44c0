/*
 * Checked exception with the usual Exception constructors, plus ones that resolve a string
 * resource id through the application context. SessionExpiredException extends it, so catching
 * this type also catches expired sessions.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.util.android.FenlaZoApplication;

/**
 * Base exception for exceptions related to the authorization process.
 */
public class FinderAuthorizationException extends Exception {

    public static final long serialVersionUID = -2162127462170177086L;

    public FinderAuthorizationException(String detailMessage,
                                        Throwable throwable) {
        super(detailMessage, throwable);
    }

    public FinderAuthorizationException(String detailMessage) {
        super(detailMessage);
    }

    public FinderAuthorizationException() {
        super();
    }

    public FinderAuthorizationException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The resource is resolved when the exception is built, so the message uses whatever
     * configuration the application context has at that moment.
     */
    public FinderAuthorizationException(int stringId, Throwable cause) {
        super(FenlaZoApplication.getAppContext()
                .getString(stringId), cause);
    }

    public FinderAuthorizationException(int stringId) {
        super(FenlaZoApplication.getAppContext()
                .getString(stringId));
    }
}
