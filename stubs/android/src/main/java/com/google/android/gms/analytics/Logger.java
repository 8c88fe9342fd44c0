package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' logger (see GoogleAnalytics).
 */
public interface Logger {
    void setLogLevel(int level);
}
