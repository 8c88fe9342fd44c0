package com.cydalix.finder.core.dto.location;

/**
 * A locate that found no position, with the reason.
 */
public class TLocateError extends TLocateResult {
    public TLocationErrorCode locationErrorCode;

    public TLocateError() {
    }

    public TLocateError(TLocationErrorCode locationErrorCode) {
        this.locationErrorCode = locationErrorCode;
    }

    public TLocationErrorCode getLocationErrorCode() {
        return locationErrorCode;
    }
}
