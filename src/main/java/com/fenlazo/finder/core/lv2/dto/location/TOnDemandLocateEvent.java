/*
 * Carries one requested time as a boxed Long, which stays null until setRequestedTime is called.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TOnDemandLocateEvent {

    public Long requestedTime;

    public Long getRequestedTime() {
        return requestedTime;
    }

    public void setRequestedTime(Long value) {
        this.requestedTime = value;
    }

}
