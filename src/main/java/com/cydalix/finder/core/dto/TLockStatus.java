/*
 * Enum of the lock states: locked, unlocked, or unknown when the state can't be told.
 */
package com.cydalix.finder.core.dto;

public enum TLockStatus {
    LOCKED,
    UNLOCKED,
    UNKNOWN;
}
