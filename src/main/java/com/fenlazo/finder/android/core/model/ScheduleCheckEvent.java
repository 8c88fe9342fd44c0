/*
 * Carries a record tied to a schedule check id: asset and landmark ids and names, a near-landmark
 * flag and a recorded date. The boxed id and flag fields can hold null when set directly, though
 * both constructors fill them from primitives. For that reason, equals and hashCode handle every
 * object field null-safely and agree on the same seven fields.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;
import java.util.Date;

public class ScheduleCheckEvent implements Serializable {
    /**
     * These fields are boxed, unlike scheduleCheckId, so they can be null when assigned through
     * the public fields or setters.
     */
    public Long assetId;
    public String assetName;
    public Long landmarkId;
    public String landmarkName;
    public long scheduleCheckId;
    public Boolean nearLandmark;
    public Date dateRecorded;

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else if (!(that instanceof ScheduleCheckEvent)) {
            return false;
        } else {
            ScheduleCheckEvent thatScheduleCheckEvent = (ScheduleCheckEvent) that;
            // The primitive id is compared first with !=. The boxed and object fields that follow
            // are each compared null-safely.
            if (this.getScheduleCheckId() != thatScheduleCheckEvent.getScheduleCheckId()) {
                return false;
            } else {
                if (this.getAssetId() != null) {
                    // Long.equals compares by value, so two separately boxed ids of 5 are equal
                    // even though they are different objects.
                    if (!this.getAssetId().equals(thatScheduleCheckEvent.getAssetId())) {
                        return false;
                    }
                } else if (thatScheduleCheckEvent.getAssetId() != null) {
                    return false;
                }

                if (this.getAssetName() != null) {
                    if (!this.getAssetName().equals(thatScheduleCheckEvent.getAssetName())) {
                        return false;
                    }
                } else if (thatScheduleCheckEvent.getAssetName() != null) {
                    return false;
                }

                if (this.getLandmarkId() != null) {
                    if (!this.getLandmarkId().equals(thatScheduleCheckEvent.getLandmarkId())) {
                        return false;
                    }
                } else if (thatScheduleCheckEvent.getLandmarkId() != null) {
                    return false;
                }

                if (this.getLandmarkName() != null) {
                    if (!this.getLandmarkName().equals(thatScheduleCheckEvent.getLandmarkName())) {
                        return false;
                    }
                } else if (thatScheduleCheckEvent.getLandmarkName() != null) {
                    return false;
                }

                if (this.nearLandmark != null) {
                    // Boolean.equals means a null flag differs from both false and true.
                    if (!this.nearLandmark.equals(thatScheduleCheckEvent.nearLandmark)) {
                        return false;
                    }
                } else if (thatScheduleCheckEvent.nearLandmark != null) {
                    return false;
                }

                if (this.getDateRecorded() != null) {
                    // Date.equals compares the millisecond values, so two Date objects for the
                    // same instant are equal.
                    if (!this.getDateRecorded().equals(thatScheduleCheckEvent.getDateRecorded())) {
                        return false;
                    }
                } else if (thatScheduleCheckEvent.getDateRecorded() != null) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Each null field contributes 0, matching equals, where two nulls count as equal.
        result = 31 * result + (this.getAssetId() != null ? this.getAssetId().hashCode() : 0);
        result = 31 * result + (this.getAssetName() != null ? this.getAssetName().hashCode() : 0);
        result = 31 * result + (this.getLandmarkId() != null ? this.getLandmarkId().hashCode() : 0);
        result = 31 * result + (this.getLandmarkName() != null ? this.getLandmarkName().hashCode() : 0);
        // Folds the upper 32 bits of the long id into the lower ones.
        result = 31 * result + (int) (this.getScheduleCheckId() ^ (this.getScheduleCheckId() >>> 32));
        result = 31 * result + (this.nearLandmark != null ? this.nearLandmark.hashCode() : 0);
        result = 31 * result + (this.getDateRecorded() != null ? this.getDateRecorded().hashCode() : 0);
        return result;
    }

    public Long getAssetId() {
        return this.assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public String getAssetName() {
        return this.assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public Long getLandmarkId() {
        return this.landmarkId;
    }

    public void setLandmarkId(Long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public String getLandmarkName() {
        return this.landmarkName;
    }

    public void setLandmarkName(String landmarkName) {
        this.landmarkName = landmarkName;
    }

    public long getScheduleCheckId() {
        return this.scheduleCheckId;
    }

    public void setScheduleCheckId(long scheduleCheckId) {
        this.scheduleCheckId = scheduleCheckId;
    }

    /**
     * Returns the boxed flag, so it may be null; unboxing it directly to boolean would then throw
     * NullPointerException.
     */
    public Boolean isNearLandmark() {
        return this.nearLandmark;
    }

    public void setNearLandmark(Boolean nearLandmark) {
        this.nearLandmark = nearLandmark;
    }

    public Date getDateRecorded() {
        return this.dateRecorded;
    }

    /**
     * Stores the Date reference without copying it. Mutating it afterward changes this event's
     * equals and hashCode results.
     */
    public void setDateRecorded(Date eventTime) {
        this.dateRecorded = eventTime;
    }

    public ScheduleCheckEvent() {
        // Ids become 0, the flag false, and the names and date null.
        this(0, null, null, 0, null, 0, false);
    }

    public ScheduleCheckEvent(long assetId, String assetName, Date dateRecorded, long landmarkId,
                              String landmarkName, long scheduleCheckId, boolean nearLandmark){
        // The primitive arguments are autoboxed, so events built by either constructor start with
        // non-null ids and flag.
        this.assetId = assetId;
        this.assetName = assetName;
        this.landmarkId = landmarkId;
        this.dateRecorded = dateRecorded;
        this.landmarkName = landmarkName;
        this.scheduleCheckId = scheduleCheckId;
        this.nearLandmark = nearLandmark;
    }

    @Override
    public String toString() {
        return "ScheduleCheckEvent{" +
                "assetId=" + assetId +
                ", assetName='" + assetName + '\'' +
                ", landmarkId=" + landmarkId +
                ", landmarkName='" + landmarkName + '\'' +
                ", scheduleCheckId=" + scheduleCheckId +
                ", nearLandmark=" + nearLandmark +
                ", dateRecorded=" + dateRecorded +
                '}';
    }
}
