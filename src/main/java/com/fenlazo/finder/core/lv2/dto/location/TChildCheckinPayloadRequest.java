/*
 * Mutable request body bundling a sending device, two free-text strings, a location snapshot and a
 * list of recipient devices; every field is public and the accessors only read or replace
 * references.
 */
package com.fenlazo.finder.core.lv2.dto.location;

import com.fenlazo.finder.core.lv2.dto.TDevice;

import java.util.ArrayList;
import java.util.List;

public class TChildCheckinPayloadRequest {

    public TDevice device;

    public String emo;

    public TLocateData locateData;

    public String msg;

    /**
     * Starts as an empty list so callers can add to it without a null check; getRecipients returns
     * this same list, so changes through it alter the request, and setRecipients swaps the whole
     * reference, null included.
     */
    public List<TDevice> recipients = new ArrayList<TDevice>();

    public TDevice getDevice() {
        return device;
    }

    public String getEmo() {
        return emo;
    }

    public TLocateData getLocateData() {
        return locateData;
    }

    public String getMsg() {
        return msg;
    }

    public List<TDevice> getRecipients() {
        return recipients;
    }

    public void setDevice(TDevice value) {
        this.device = value;
    }

    public void setEmo(String value) {
        this.emo = value;
    }

    public void setLocateData(TLocateData value) {
        this.locateData = value;
    }

    public void setMsg(String value) {
        this.msg = value;
    }

    public void setRecipients(List<TDevice> value) {
        this.recipients = value;
    }

}
