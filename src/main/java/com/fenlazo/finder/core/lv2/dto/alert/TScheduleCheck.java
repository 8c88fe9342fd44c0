/*
 * Carries one schedule check as public fields with getters and setters that store and return
 * values exactly as given. Every field starts null except daysToFire, which the constructor sets
 * to an empty list. The boxed Boolean, Integer and Long fields must be checked for null before
 * unboxing.
 */
package com.fenlazo.finder.core.lv2.dto.alert;

import com.fenlazo.finder.core.lv2.dto.TAlertDirection;
import com.fenlazo.finder.core.lv2.dto.TWeekday;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored schedule check: the fields of TAddScheduleCheckRequest plus its id and the time zone
 * that timeToFire (seconds after midnight) and daysToFire are in. A landmarkId of -1 means no place.
 */
public class TScheduleCheck {

    public Long id;
    public Long assetId;
    /**
     * The four notify flags are independent of one another, so any combination can be stored,
     * including none, and each stays null until set.
     */
    public Boolean notifyParentViaEmail;
    public Boolean notifyParentViaPush;
    public Boolean notifyParentViaSMS;
    public Boolean notifyThirdPartyViaEmail;
    public Long landmarkId;
    public String thirdPartyEmail;
    public String timezone;
    /**
     * Unboxing a null timeToFire throws NullPointerException. A set value counts seconds from
     * midnight in timezone, so 8:30 is 8*3600 + 30*60 = 30600.
     */
    public Integer timeToFire;
    public List<TWeekday> daysToFire;
    public TAlertDirection direction;

    public TScheduleCheck() {
        // Starts empty so callers can add weekdays without a null check, though setDaysToFire can
        // still replace it with null.
        daysToFire = new ArrayList<TWeekday>();
    }

    public Long getAssetId() {
        return assetId;
    }

    public List<TWeekday> getDaysToFire() {
        // Returns the list itself, so adding to it changes this check's days.
        return daysToFire;
    }

    public TAlertDirection getDirection() {
        return direction;
    }

    public Long getId() {
        return id;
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

    public String getTimezone() {
        return timezone;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show here.
     */
    public void setDaysToFire(List<TWeekday> daysToFire) {
        this.daysToFire = daysToFire;
    }

    public void setDirection(TAlertDirection direction) {
        this.direction = direction;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

}
