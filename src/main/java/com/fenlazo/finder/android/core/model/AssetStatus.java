/*
 * Asset locate states, each carrying a fixed integer code, 0 through 9, that getValue returns.
 */
package com.fenlazo.finder.android.core.model;

public enum AssetStatus {

    NOT_LOCATED(0),
    LOCATING(1),
    LOCATED(2),
    LOCATING_FAILED(3),
    PENDING(4),
    LOCATING_PAUSED(5),
    DECLINED(6),
    NOT_REQUESTED(7),
    STOPPED(8),
    RELOCATING(9);

    public int mValue;

    AssetStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
