/*
 * Carries a location event raised by a button-press alert. The constructor fixes the type to
 * LOCATION_BUTTON_PRESS_ALERT, passes the asset data together with the location data and location
 * error up to the parent, then adds the alert's id.
 */
package com.cydalix.finder.core.dto.event;

import com.cydalix.finder.core.dto.TDeviceNumber;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;

import java.util.Date;

public class TButtonPressAlertEvent extends TLocationEvent {
    /**
     * Primitive long, so with the empty constructor it is 0, not null.
     */
    public long buttonPressAlertId;

    /**
     * Leaves the event type unset, unlike the full constructor.
     */
    public TButtonPressAlertEvent() { }

    public long getButtonPressAlertId() {
        return buttonPressAlertId;
    }

    public void setButtonPressAlertId(long buttonPressAlertId) {
        this.buttonPressAlertId = buttonPressAlertId;
    }

    public TButtonPressAlertEvent(Date dateRecorded, Long assetId, String assetName, TDeviceNumber deviceNumber,
                                  TLocateData locationData, TLocateError locationError, long buttonPressAlertId) {
        // Both the location data and the location error are forwarded unchanged; neither is
        // checked for null here.
        super(TEventType.LOCATION_BUTTON_PRESS_ALERT, dateRecorded, assetId, assetName,
                deviceNumber, locationData, locationError);
        this.buttonPressAlertId = buttonPressAlertId;
    }
}
