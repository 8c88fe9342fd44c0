package com.fenlazo.util.debug;

/**
 * Receives every message that Log lets through its level filter.
 */
public interface LogHandler {

    /**
     * @param level android.util.Log priority, VERBOSE (2) to ERROR (6)
     * @param tag   the Log tag
     * @param message the formatted message
     */
    void log(int level, String tag, String message);
}
