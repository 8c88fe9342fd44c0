/*
 * Carries one schedule check between the client and AlertService. getScheduleChecks and
 * addScheduleCheck return it, and updateScheduleCheck sends it back. Every field is public and
 * mutable, and nothing checks the days, the time or the email, so values are kept exactly as
 * given.
 */
package com.cydalix.finder.core.dto.alert;

import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.TWeekday;

import java.io.Serializable;
import java.util.Set;

/**
 * A scheduled check of where an asset is: on each of daysToFire at timeToFire (seconds after
 * midnight in timezone) the asset is located and compared with the landmark, and the parent is
 * notified by the chosen channels.
 */
public class TScheduleCheck implements Serializable {
    /**
     * Zero after the no-arg constructor. The id that addScheduleCheck returns is the one
     * deleteScheduleCheck takes.
     */
    public long id;
    public long assetId;
    public long landmarkId;
    /**
     * Held by reference, and getDaysToFire returns this same Set, so changes made through the
     * getter change this check.
     */
    public Set<TWeekday> daysToFire;
    /**
     * Seconds after midnight, so 07:30 is 7*3600 + 30*60 = 27000. The int type does not limit it
     * to the 0 to 86399 range of one day.
     */
    public int timeToFire;
    public boolean notifyParentViaEmail;
    public boolean notifyParentViaSMS;
    public boolean notifyThirdPartyViaEmail;
    /**
     * Goes with notifyThirdPartyViaEmail, but nothing here requires it to be non-null when that
     * flag is true.
     */
    public String thirdPartyEmail;
    /**
     * addScheduleCheck has no timezone parameter, so this object is the only place the value
     * travels.
     */
    public String timezone;
    public TAlertDirection direction;

    public TScheduleCheck() {
    }

    /**
     * The three notify booleans sit next to each other and can be swapped without a compile error.
     */
    public TScheduleCheck(long id, long assetId, long landmarkId, Set<TWeekday> daysToFire, int timeToFire,
            boolean notifyParentViaEmail, boolean notifyParentViaSMS, boolean notifyThirdPartyViaEmail,
            String thirdPartyEmail, String timezone, TAlertDirection direction) {
        this.id = id;
        this.assetId = assetId;
        this.landmarkId = landmarkId;
        this.daysToFire = daysToFire;
        this.timeToFire = timeToFire;
        this.notifyParentViaEmail = notifyParentViaEmail;
        this.notifyParentViaSMS = notifyParentViaSMS;
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
        this.thirdPartyEmail = thirdPartyEmail;
        this.timezone = timezone;
        this.direction = direction;
    }

    public long getAssetId() {
        return assetId;
    }

    public Set<TWeekday> getDaysToFire() {
        return daysToFire;
    }

    public TAlertDirection getDirection() {
        return direction;
    }

    public long getId() {
        return id;
    }

    public long getLandmarkId() {
        return landmarkId;
    }

    public String getThirdPartyEmail() {
        return thirdPartyEmail;
    }

    public int getTimeToFire() {
        return timeToFire;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean isNotifyParentViaEmail() {
        return notifyParentViaEmail;
    }

    public boolean isNotifyParentViaSMS() {
        return notifyParentViaSMS;
    }

    public boolean isNotifyThirdPartyViaEmail() {
        return notifyThirdPartyViaEmail;
    }
}
