/*
 * Carries the time an on-demand locate was requested as a boxed Long, which the no-argument
 * constructor leaves null, in a Serializable form with a readable toString.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

public class OnDemandLocateEvent implements Serializable {
    public Long requestedTime;

    public OnDemandLocateEvent() {

    }

    public OnDemandLocateEvent(final Long requestedTime) {
        this.requestedTime = requestedTime;
    }

    public Long getRequestedTime() {
        return requestedTime;
    }

    public void setRequestedTime(final Long requestedTime) {
        this.requestedTime = requestedTime;
    }

    @Override
    public String toString() {
        return "OnDemandLocateEvent{" +
                "requestedTime=" + requestedTime +
                '}';
    }
}
