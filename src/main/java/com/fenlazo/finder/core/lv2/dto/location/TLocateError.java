/*
 * Describes a failed location attempt with its observation time, a typed error code and two
 * numeric codes.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TLocateError {

    public Long observedTime;

    public TLocationErrorCode locationErrorCode;

    /**
     * Boxed Integer like minorCode, so each numeric code can be absent on its own; nothing here
     * checks that the typed and numeric codes agree.
     */
    public Integer majorCode;

    public Integer minorCode;

    public TLocationErrorCode getLocationErrorCode() {
        return locationErrorCode;
    }

    public Integer getMajorCode() {
        return majorCode;
    }

    public Integer getMinorCode() {
        return minorCode;
    }

    public Long getObservedTime() {
        return observedTime;
    }

    public void setLocationErrorCode(TLocationErrorCode value) {
        this.locationErrorCode = value;
    }

    public void setMajorCode(Integer value) {
        this.majorCode = value;
    }

    public void setMinorCode(Integer value) {
        this.minorCode = value;
    }

    public void setObservedTime(Long value) {
        this.observedTime = value;
    }

}
