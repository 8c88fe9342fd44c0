/*
 * Checked exception whose message can be plain text, a string resource id resolved through the
 * application context, or an M value turned into text with toString. Each of the three forms has
 * one variant with a wrapped cause and one without.
 */
package com.fenlazo.finder.android.core.exception;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.util.android.FenlaZoApplication;

public class FinderApiException extends Exception {

    public static final long serialVersionUID = 2708641055566459262L;

    public FinderApiException(Exception ex,
                              String message) {
        super(message, ex);
    }

    public FinderApiException(String message) {
        super(message);
    }

    public FinderApiException(Exception ex,
                              int messageId) {
        super(FenlaZoApplication.getAppContext()
                .getString(messageId), ex);
    }

    public FinderApiException(int messageId) {
        super(FenlaZoApplication.getAppContext()
                .getString(messageId));
    }

    public FinderApiException(Exception ex,
                              M errorMessage) {
        // A null M gives a null message instead of failing, unlike NetworkException, which calls
        // toString directly.
        super(errorMessage == null ? null : errorMessage.toString(), ex);
    }

    public FinderApiException(M errorMessage) {
        super(errorMessage == null ? null : errorMessage.toString());
    }
}
