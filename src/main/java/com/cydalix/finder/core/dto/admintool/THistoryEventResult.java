/*
 * Five outcomes a THistoryEvent can record, from SUCCESS to PENDING.
 */
package com.cydalix.finder.core.dto.admintool;

public enum THistoryEventResult {
    SUCCESS,
    FAILURE_WILL_RETRY,
    FAILURE,
    IGNORED,
    PENDING
}
