/*
 * Records one location event for an asset: its identifier and name, when it was recorded, and the
 * locate outcome in a container. The onDemandLocateEvent and scheduleCheckEvent fields hold
 * details for different triggers; nothing in the class stops both or neither being set, so readers
 * must null-check each.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TLocationEvent {

    public String assetName;

    public Long assetId;

    /**
     * Boxed, so an unrecorded date reads as null; kept apart from the observation times inside
     * data.
     */
    public Long dateRecorded;

    public TOnDemandLocateEvent onDemandLocateEvent;

    public TScheduleCheckEvent scheduleCheckEvent;

    public TLocateContainer data;

    public Long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public TLocateContainer getData() {
        return data;
    }

    public Long getDateRecorded() {
        return dateRecorded;
    }

    public TOnDemandLocateEvent getOnDemandLocateEvent() {
        return onDemandLocateEvent;
    }

    public TScheduleCheckEvent getScheduleCheckEvent() {
        return scheduleCheckEvent;
    }

    public void setAssetId(Long value) {
        this.assetId = value;
    }

    public void setAssetName(String value) {
        this.assetName = value;
    }

    public void setData(TLocateContainer value) {
        this.data = value;
    }

    public void setDateRecorded(Long value) {
        this.dateRecorded = value;
    }

    public void setOnDemandLocateEvent(TOnDemandLocateEvent value) {
        this.onDemandLocateEvent = value;
    }

    public void setScheduleCheckEvent(TScheduleCheckEvent value) {
        this.scheduleCheckEvent = value;
    }

}
