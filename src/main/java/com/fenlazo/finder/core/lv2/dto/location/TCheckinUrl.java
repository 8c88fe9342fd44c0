/*
 * Holds one check-in URL string, null until set, readable directly or through accessors.
 */
package com.fenlazo.finder.core.lv2.dto.location;

public class TCheckinUrl {

    public String checkinUrl;

    public String getCheckinUrl() {
        return checkinUrl;
    }

    public void setCheckinUrl(String value) {
        this.checkinUrl = value;
    }

}
