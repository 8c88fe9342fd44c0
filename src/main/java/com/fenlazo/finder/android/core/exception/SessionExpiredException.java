/*
 * Subtype of FinderAuthorizationException that mirrors all of its constructors, so handlers for
 * authorization failures also receive it. The resource-id forms resolve their text through the
 * application context themselves and pass the plain string up.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.util.android.FenlaZoApplication;

public class SessionExpiredException extends FinderAuthorizationException {

    public static final long serialVersionUID = -2162127462180145086L;

    public SessionExpiredException(String detailMessage,
                                   Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SessionExpiredException(String detailMessage) {
        super(detailMessage);
    }

    public SessionExpiredException() {
        super();
    }

    public SessionExpiredException(Throwable throwable) {
        super(throwable);
    }

    public SessionExpiredException(int stringId, Throwable cause) {
        super(FenlaZoApplication.getAppContext()
                .getString(stringId), cause);
    }

    public SessionExpiredException(int stringId) {
        super(FenlaZoApplication.getAppContext()
                .getString(stringId));
    }

}
