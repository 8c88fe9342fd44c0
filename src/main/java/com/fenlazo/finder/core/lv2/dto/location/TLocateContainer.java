/*
 * Holds a locate outcome as two separate references, one for data and one for an error; nothing
 * here requires exactly one to be set.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TLocateContainer {

    public TLocateData locateData;

    public TLocateError locateError;

    public TLocateData getLocateData() {
        return locateData;
    }

    public TLocateError getLocateError() {
        return locateError;
    }

    public void setLocateData(TLocateData value) {
        this.locateData = value;
    }

    public void setLocateError(TLocateError value) {
        this.locateError = value;
    }

}
