package com.fenlazo.util.android;

/**
 * Receives the exceptions and failed assertions that FenlaZoApplication reports, for example to
 * send them to a crash service.
 */
public interface ExceptionReporter {

    void reportException(Throwable t, String msg);

    void reportAssertionFailure(String msg);
}
