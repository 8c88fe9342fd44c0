/*
 * Carries a continuous-tracking location event. The constructor fixes the type to
 * LOCATION_CONT_TRACKING, passes the asset data and the location result up to the parent, and adds
 * the gap between locates and the time the tracking stops.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;

import java.util.Date;

public class TContTrackingLocationEvent extends TLocationEvent {
    /**
     * Gap between locates in seconds; as a primitive it reads 0, not null, when the empty
     * constructor is used.
     */
    public long timeBetweenLocatesSec;
    /**
     * Stays null unless set; the Date object is kept by reference, so later changes to it show
     * through here.
     */
    public Date stopTime;

    public TContTrackingLocationEvent() { }

    public Date getStopTime() {
        return stopTime;
    }

    public long getTimeBetweenLocatesSec() {
        return timeBetweenLocatesSec;
    }

    public void setStopTime(Date stopTime) {
        this.stopTime = stopTime;
    }

    public void setTimeBetweenLocatesSec(long timeBetweenLocatesSec) {
        this.timeBetweenLocatesSec = timeBetweenLocatesSec;
    }

    public TContTrackingLocationEvent(Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber,
                                      TLocateData locationData, TLocateError locationError,
                                      long timeBetweenLocatesSec, Date stopTime) {
        // The type is fixed here rather than passed in, so every instance built this way reports
        // continuous tracking.
        super(TEventType.LOCATION_CONT_TRACKING, dateRecorded, assetId, assetName, deviceNumber, locationData, locationError);
        this.timeBetweenLocatesSec = timeBetweenLocatesSec;
        this.stopTime = stopTime;
    }
}
