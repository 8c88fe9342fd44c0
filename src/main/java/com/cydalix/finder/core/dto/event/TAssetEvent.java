/*
 * Holds an event tied to one asset: the parent keeps the event type and recording time, and this
 * adds the asset's id, name and device number as public fields with matching getters and setters.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;

import java.util.Date;

public class TAssetEvent extends TEvent {
    public Long assetId;
    public String assetName;
    public TDeviceNumber deviceNumber;

    /**
     * Leaves every field, inherited ones included, null until the setters fill them.
     */
    public TAssetEvent() { }

    public Long getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public TDeviceNumber getDeviceNumber() {
        return deviceNumber;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setDeviceNumber(TDeviceNumber deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    /**
     * Hands type and time to the parent first, then stores the asset values as given, without any
     * null check.
     */
    public TAssetEvent(TEventType type, Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber) {
        super(type, dateRecorded);
        this.assetId = assetId;
        this.assetName = assetName;
        this.deviceNumber = deviceNumber;
    }
}
