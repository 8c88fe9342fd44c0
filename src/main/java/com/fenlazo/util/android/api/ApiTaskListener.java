package com.fenlazo.util.android.api;

/**
 * Told when an ApiTask has completed: succeeded, failed or been cancelled.
 */
public interface ApiTaskListener {

    void taskFinished(ApiTask who);
}
