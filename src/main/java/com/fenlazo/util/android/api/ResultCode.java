package com.fenlazo.util.android.api;

/**
 * Outcome of an ApiTask response or of an aggregate of them.
 */
public enum ResultCode {
    RESULT_OK,
    RESULT_FAILED
}
