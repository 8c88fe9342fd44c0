/*
 * Collects the settings for adding a schedule check on one asset: a landmark id, a time value, the
 * weekdays to act on, a direction, and which notification channels to use, including an optional
 * third-party email address. All fields are public and mutable with getter and setter pairs, and
 * only the weekday list gets a default.
 */
package com.fenlazo.finder.core.lv2.dto.alert;

import com.fenlazo.finder.core.lv2.dto.TAlertDirection;
import com.fenlazo.finder.core.lv2.dto.TWeekday;

import java.util.ArrayList;
import java.util.List;

public class TAddScheduleCheckRequest {

    public Long assetId;
    /**
     * Boxed Booleans: each channel flag is null until set, which differs from false for any reader
     * that unboxes it.
     */
    public Boolean notifyParentViaEmail;
    public Boolean notifyParentViaPush;
    public Boolean notifyParentViaSMS;
    public Boolean notifyThirdPartyViaEmail;
    public Long landmarkId;
    /**
     * Not validated as an address, and nothing here ties it to notifyThirdPartyViaEmail, so the
     * two can disagree.
     */
    public String thirdPartyEmail;
    /**
     * Integer with no unit or range enforced here; it stays null unless set.
     */
    public Integer timeToFire;
    /**
     * Starts as an empty list in the constructor; the setter stores the caller's list reference,
     * so later changes to that list show here and null is accepted.
     */
    public List<TWeekday> daysToFire;
    public TAlertDirection direction;

    
    public TAddScheduleCheckRequest() {
        daysToFire = new ArrayList<TWeekday>();
    }

    public Long getAssetId() {
        return assetId;
    }

    public List<TWeekday> getDaysToFire() {
        return daysToFire;
    }

    public TAlertDirection getDirection() {
        return direction;
    }

    public Long getLandmarkId() {
        return landmarkId;
    }

    public Boolean getNotifyParentViaEmail() {
        return notifyParentViaEmail;
    }

    public Boolean getNotifyParentViaPush() {
        return notifyParentViaPush;
    }

    public Boolean getNotifyParentViaSMS() {
        return notifyParentViaSMS;
    }

    public Boolean getNotifyThirdPartyViaEmail() {
        return notifyThirdPartyViaEmail;
    }

    public String getThirdPartyEmail() {
        return thirdPartyEmail;
    }

    public Integer getTimeToFire() {
        return timeToFire;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public void setDaysToFire(List<TWeekday> daysToFire) {
        this.daysToFire = daysToFire;
    }

    public void setDirection(TAlertDirection direction) {
        this.direction = direction;
    }

    public void setLandmarkId(Long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public void setNotifyParentViaEmail(Boolean notifyParentViaEmail) {
        this.notifyParentViaEmail = notifyParentViaEmail;
    }

    public void setNotifyParentViaPush(Boolean notifyParentViaPush) {
        this.notifyParentViaPush = notifyParentViaPush;
    }

    public void setNotifyParentViaSMS(Boolean notifyParentViaSMS) {
        this.notifyParentViaSMS = notifyParentViaSMS;
    }

    public void setNotifyThirdPartyViaEmail(Boolean notifyThirdPartyViaEmail) {
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
    }

    public void setThirdPartyEmail(String thirdPartyEmail) {
        this.thirdPartyEmail = thirdPartyEmail;
    }

    public void setTimeToFire(Integer timeToFire) {
        this.timeToFire = timeToFire;
    }

}
