/*
 * Reports a lock state change: the current status, when that status ends, and when the next lock
 * begins. It is a serializable bean that stores all three as given.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.Date;

public class TLockStatusChange implements Serializable {
    public TLockStatus currentStatus;
    /**
     * Nothing here requires either time to be set, so callers must allow for a null end time or
     * next lock time, for example when no further lock is scheduled.
     */
    public Date currentStatusEndTime;
    public Date nextLockTime;

    public TLockStatusChange() {
    }

    /**
     * Nothing here checks that the status end time comes before the next lock time.
     */
    public TLockStatusChange(TLockStatus currentStatus,
                             Date currentStatusEndTime,
                             Date nextLockTime) {
        // With UNKNOWN as the status, the two times are still stored as passed; nothing here
        // clears them.
        this.currentStatus = currentStatus;
        this.currentStatusEndTime = currentStatusEndTime;
        this.nextLockTime = nextLockTime;
    }

    public TLockStatus getCurrentStatus() {
        return currentStatus;
    }

    public Date getCurrentStatusEndTime() {
        return currentStatusEndTime;
    }

    public Date getNextLockTime() {
        return nextLockTime;
    }

    public void setCurrentStatus(
            TLockStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setCurrentStatusEndTime(
            Date currentStatusEndTime) {
        this.currentStatusEndTime = currentStatusEndTime;
    }

    public void setNextLockTime(Date nextLockTime) {
        this.nextLockTime = nextLockTime;
    }

}
