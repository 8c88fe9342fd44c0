/*
 * Describes one lock on an asset: its id, the asset and sparkleId it belongs to, start and end
 * times, a duration, and two flags. It is a serializable bean whose all-fields constructor and
 * setters store values as given.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.Date;

public class TLock implements Serializable {
    public long id;
    /**
     * The ids are primitive longs, so an unset id reads as 0, not null.
     */
    public long assetId;
    public long sparkleId;
    /**
     * The start time, end time, and duration are stored independently; nothing here checks that
     * the end follows the start or that the duration matches the gap between them.
     */
    public Date startTime;
    public Date endTime;
    public TDuration duration;
    /**
     * Both flags default to false with the no-argument constructor and are only stored here; no
     * logic in this class reads them.
     */
    public boolean onDemand;
    public boolean overrode;

    public TLock() {
    }

    /**
     * The boolean parameters come last in the order onDemand, then overrode; swapping them
     * compiles silently.
     */
    public TLock(long id,
                 long assetId,
                 long sparkleId,
                 Date startTime,
                 Date endTime,
                 TDuration duration,
                 boolean onDemand,
                 boolean overrode) {
        this.id = id;
        this.assetId = assetId;
        this.sparkleId = sparkleId;
        // The Date objects are stored by reference, so changing the caller's instances afterwards
        // moves this lock's times too.
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.onDemand = onDemand;
        this.overrode = overrode;
    }

    public long getAssetId() {
        return assetId;
    }

    public TDuration getDuration() {
        return duration;
    }

    public Date getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public long getSparkleId() {
        return sparkleId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public boolean isOnDemand() {
        return onDemand;
    }

    public boolean isOverrode() {
        return overrode;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setDuration(TDuration duration) {
        this.duration = duration;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public void setOverrode(boolean overrode) {
        this.overrode = overrode;
    }

    public void setSparkleId(long sparkleId) {
        this.sparkleId = sparkleId;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

}
