/*
 * Stores a schedule check: asset and landmark ids, a time of day in seconds after midnight, a set
 * of weekdays, notification flags, a third-party email, an alert direction and two timezones. Time
 * and weekdays are kept in the finder timezone. The finder-timezone accessors read and write the
 * fields directly, while the display-timezone accessors convert through offsets and weekday
 * mappings from DateUtil and wrap times back into one day. compareTo orders checks by stored time
 * and then by id, equals and hashCode cover every field, and copy rebuilds the object through the
 * full constructor.
 */
package com.fenlazo.finder.android.core.model;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.util.DateUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * ObjectTypeIdentifier supplies the getType, copy and compareTo contract that this class and
 * ScheduleHeader both fill in.
 */
public class ScheduleCheck implements Serializable, ObjectTypeIdentifier<ScheduleCheck>{

    public long id;
    public long assetId;
    /**
     * Held in the finder timezone. The display-timezone setter wraps its value by one day before
     * storing it here.
     */
    public int timeToFire; //seconds after midnight
    public long landmarkId;
    public boolean notifyParentViaEmail;
    public boolean notifyParentViaSMS;
    public boolean notifyParentViaPush;
    public boolean notifyThirdPartyViaEmail;
    public String thirdPartyEmail;
    public String timezone; //opaque timezone string defining the finder timezone
    /**
     * Normally a TreeSet built by setWeekdaysToFireInFinderTimezone, but setWeekDaysToFire stores
     * any collection as given, including null.
     */
    public Collection<Weekday> weekDaysToFire;
    public AlertDirection alertDirection;
    /**
     * No constructor sets this field and copy does not pass it on; only setDisplayTimezone assigns
     * it.
     */
    public TimeZone displayTimezone;

    /**
     * Ids and time are zero, flags false, and strings and alertDirection null. The null weekdays
     * go through the finder setter, so weekDaysToFire starts as an empty set rather than null.
     */
    public ScheduleCheck() {
        this(0, 0, 0,
                null,
                0,
                false,
                false,
                false,
                false,
                null,
                null,
                null);
    }

    /**
     * Weekdays and time to fire are stored as given, in the finder timezone.
     */
    public ScheduleCheck(long id, long assetId, long landmarkId, Collection<Weekday> weekDaysToFire, int timeToFire,
                         boolean notifyParentViaEmail, boolean notifyParentViaSMS, boolean notifyParentViaPush, boolean notifyThirdPartyViaEmail,
                         String thirdPartyEmail, String timeZone, AlertDirection alertDirection) {
        this.id = id;
        this.assetId = assetId;
        this.landmarkId = landmarkId;
        // Copies the caller's weekdays into a new TreeSet, so later changes to the argument do not
        // reach this check.
        setWeekdaysToFireInFinderTimezone(weekDaysToFire);
        this.timeToFire = timeToFire;

        this.notifyParentViaEmail = notifyParentViaEmail;
        this.notifyParentViaSMS = notifyParentViaSMS;
        this.notifyParentViaPush = notifyParentViaPush;
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
        this.thirdPartyEmail = thirdPartyEmail;
        this.timezone = timeZone;

        this.alertDirection = alertDirection;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final long getAssetId() {
        return assetId;
    }

    public final void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public final int getTimeToFire() {
        return timeToFire;
    }

    public final void setTimeToFire(int timeToFire) {
        this.timeToFire = timeToFire;
    }

    /**
     * Returns the same value as getTimeToFire, since the field already holds finder-timezone
     * seconds.
     */
    public final int getTimeToFireInFinderTimezone() {
        return timeToFire;
    }

    public int getTimeToFireInDisplayTimezone() {
        // For example, if timeToFire is 3600 (01:00) and the display offset is -7200, the sum is
        // -3600, and the step below lifts it to 82800 (23:00). Each bound is corrected only once,
        // so the result is in range only when the offset is less than a day.
        int timeToFire = getTimeToFireInFinderTimezone() + DateUtil.getDisplayOffset(this);

        // check for negative, set to positive
        if (timeToFire < 0) {
            timeToFire += DateUtil.SECONDS_IN_DAY;
        }

        // if greater than day overflow
        if (timeToFire >= DateUtil.SECONDS_IN_DAY) {
            // For example, 82800 plus an offset of 7200 gives 90000, which becomes 3600 on the
            // next day.
            timeToFire -= DateUtil.SECONDS_IN_DAY;
        }

        return timeToFire;
    }

    public final void setTimeToFireInFinderTimezone(int timeToFire) {
        this.timeToFire = timeToFire;
    }

    public void setTimeToFireInDisplayTimezone(int timeToFire) {
        // This is the inverse of the getter, using the finder offset instead. For example, a
        // display time of 82800 with a finder offset of 7200 gives 90000, which wraps to 3600
        // before it is stored.
        timeToFire = timeToFire + DateUtil.getFinderOffset(this);

        // check for negative, set to positive
        if (timeToFire < 0) {
            timeToFire += DateUtil.SECONDS_IN_DAY;
        }

        // if greater than day overflow
        if (timeToFire >= DateUtil.SECONDS_IN_DAY) {
            timeToFire -= DateUtil.SECONDS_IN_DAY;
        }

        // Stores the value through the finder setter, so both write paths end on the same field.
        setTimeToFireInFinderTimezone(timeToFire);
    }

    public TimeZone getDisplayTimezone() {
        return displayTimezone;
    }

    public void setDisplayTimezone(TimeZone timezone) {
        this.displayTimezone = timezone;
    }

    public final long getLandmarkId() {
        return landmarkId;
    }

    public final void setLandmarkId(long landmarkId) {
        this.landmarkId = landmarkId;
    }

    public final Collection<Weekday> getWeekdaysToFireInFinderTimezone() {
        // Builds a fresh, naturally ordered set, so callers can change the result without touching
        // the stored weekdays.
        Set<Weekday> weekday = new TreeSet<>();

        // Throws NullPointerException if weekDaysToFire was set to null through setWeekDaysToFire.
        for (Weekday day : weekDaysToFire) {
            Weekday finderWeekday = Weekday.valueOf(day.toString());
            weekday.add(finderWeekday);
        }

        return weekday;
    }

    /**
     * This is method is for use when you want to get the weekdays in the timezone that the user is in
     */
    public Collection<Weekday> getWeekdaysToFireInDisplayTimezone() {
        return DateUtil.getWeekdaysToFireInDisplayTimezone(this);
    }

    /**
     * This method sets the weekdays that UI editors want to set.  The method takes in UI timezone
     * weekdays and converts to the finder timezone backend weekdays
     */
    public void setWeekdaysToFireInDisplayTimezone(Collection<Weekday> weekDaysToFire) {
        // Passes this check along with the display weekdays so DateUtil can work from the check's
        // own state. The converted result is then copied into a new TreeSet by the finder setter.
        setWeekdaysToFireInFinderTimezone(DateUtil.getWeekdaysToFireInFinderTimezone(this, weekDaysToFire));
    }

    /**
     * This method sets the weekdays that the backend/server is expecting. It does NOT convert to
     * the timezone that the user is in.
     */
    public final void setWeekdaysToFireInFinderTimezone(Collection<Weekday> weekDaysToFire) {
        // The field is replaced before the null check, so a null or empty argument still leaves an
        // empty set instead of the old weekdays.
        this.weekDaysToFire = new TreeSet<>();

        if (weekDaysToFire == null || weekDaysToFire.isEmpty()){
            return; //no op
        }

        for (Weekday day : weekDaysToFire) {
            // Adding to a TreeSet orders the days by their natural order and drops duplicates.
            this.weekDaysToFire.add(Weekday.valueOf(day.name()));
        }
    }

    /**
     * @return String representing the timezone that the scheduled check weekdays and time to fire are in.  opaque timestring that represents this time.
     */
    public final String getTimezone() {
        return timezone;
    }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Reads the same field as getTimezone; the two pairs of accessors are interchangeable.
     */
    public final String getFinderTimezoneString() {
        return timezone;
    }

    public final void setFinderTimezoneString(String timezone) {
        this.timezone = timezone;
    }

    public final Collection<Weekday> getWeekDaysToFire() {
        // Returns the stored collection itself, so changing it changes this check, including its
        // equals and hashCode results.
        return weekDaysToFire;
    }

    public final void setWeekDaysToFire(Collection<Weekday> weekDaysToFire) {
        // Stores the reference without copying or sorting it, unlike
        // setWeekdaysToFireInFinderTimezone.
        this.weekDaysToFire = weekDaysToFire;
    }

    public final boolean isNotifyParentViaEmail() {
        return notifyParentViaEmail;
    }

    public final void setNotifyParentViaEmail(boolean notifyParentViaEmail) {
        this.notifyParentViaEmail = notifyParentViaEmail;
    }

    public final boolean isNotifyParentViaSMS() {
        return notifyParentViaSMS;
    }

    public final void setNotifyParentViaSMS(boolean notifyParentViaSMS) {
        this.notifyParentViaSMS = notifyParentViaSMS;
    }

    public final boolean isNotifyParentViaPush() {
        return notifyParentViaPush;
    }

    public final void setNotifyParentViaPush(boolean notifyParentViaPush) {
        this.notifyParentViaPush = notifyParentViaPush;
    }

    public final boolean isNotifyThirdPartyViaEmail() {
        return notifyThirdPartyViaEmail;
    }

    public final void setNotifyThirdPartyViaEmail(boolean notifyThirdPartyViaEmail) {
        this.notifyThirdPartyViaEmail = notifyThirdPartyViaEmail;
    }

    public final String getThirdPartyEmail() {
        return thirdPartyEmail;
    }

    public AlertDirection getAlertDirection() {
        return alertDirection;
    }

    public void setAlertDirection(AlertDirection alertDirection) {
        this.alertDirection = alertDirection;
    }

    public final void setThirdPartyEmail(String thirdPartyEmail) {
        this.thirdPartyEmail = thirdPartyEmail;
    }

    @Override
    public String toString() {
        return "ScheduleCheck{" +
                "id=" + id +
                ", alertDirection=" + alertDirection +
                ", assetId=" + assetId +
                ", timeToFire=" + timeToFire +
                ", landmarkId=" + landmarkId +
                ", notifyParentViaEmail=" + notifyParentViaEmail +
                ", notifyParentViaSMS=" + notifyParentViaSMS +
                ", notifyParentViaPush=" + notifyParentViaPush +
                ", notifyThirdPartyViaEmail=" + notifyThirdPartyViaEmail +
                ", thirdPartyEmail='" + thirdPartyEmail + '\'' +
                ", timezone='" + timezone + '\'' +
                ", weekDaysToFire=" + weekDaysToFire +
                ", displayTimezone=" + displayTimezone +
                '}';
    }

    @Override
    public Type getType() {
        return Type.SCHEDULE_CHECK;
    }


    /**
     * Orders schedule checks by time to fire in the finder timezone, ascending.
     * Checks with the same time to fire are ordered by id, descending.
     * Checks with the same id compare as equal.
     */
    @Override
    public int compareTo(@NonNull ScheduleCheck otherScheduleCheck) {
        if (otherScheduleCheck.getId() != this.getId()) {
            // Negating other-versus-this gives this-versus-other, which orders checks by ascending
            // time. Integer.compareTo avoids the overflow that subtracting two values could cause.
            int compareValue = -1 * Integer.valueOf(otherScheduleCheck.getTimeToFireInFinderTimezone())
                    .compareTo(getTimeToFireInFinderTimezone());

            if (compareValue == 0) {
                // The ids differ in this branch, so a tie returns 1 when the other id is larger.
                // For example, with id 5 and id 9 both at 3600, id 5 sorts after id 9.
                return otherScheduleCheck.getId() >= this.getId() ? 1 : -1;
            } else {
                return compareValue;
            }
        }

        // Checks with the same id compare as 0 even when their times differ, so a TreeSet keeps
        // only one check per id.
        return 0;
    }

    @Override
    public ScheduleCheck copy() {
        // new TreeSet throws NullPointerException when weekDaysToFire is null. The constructor's
        // setter then copies the set a second time.
        return new ScheduleCheck(this.id, this.assetId, this.landmarkId,
                new TreeSet<>(this.weekDaysToFire),
                this.timeToFire,
                this.notifyParentViaEmail,
                this.notifyParentViaSMS,
                this.notifyParentViaPush,
                this.notifyThirdPartyViaEmail,
                this.thirdPartyEmail,
                this.timezone,
                this.alertDirection);
    }

    /**
     * Returns the object itself; the class is already Serializable.
     */
    public Serializable getSerializable() {
        return this;
    }

    @Override
    public boolean equals(Object that){
        if (this == that) {
            return true;
        }
        if (!(that instanceof ScheduleCheck)) {
            return false;
        }
        ScheduleCheck thatSheduleCheck = (ScheduleCheck) that;
        // Primitive fields are compared first. Object fields follow, each compared null-safely, so
        // two nulls count as equal.
        if (this.id != thatSheduleCheck.getId()) {
            return false;
        }
        if (this.assetId != thatSheduleCheck.getAssetId()) {
            return false;
        }
        if (this.timeToFire != thatSheduleCheck.getTimeToFire()) {
            return false;
        }
        if (this.landmarkId != thatSheduleCheck.getLandmarkId()) {
            return false;
        }
        if (this.notifyParentViaEmail != thatSheduleCheck.isNotifyParentViaEmail()) {
            return false;
        }
        if (this.notifyParentViaSMS != thatSheduleCheck.isNotifyParentViaSMS()) {
            return false;
        }
        if (this.notifyParentViaPush != thatSheduleCheck.isNotifyParentViaPush()) {
            return false;
        }
        if (this.notifyThirdPartyViaEmail != thatSheduleCheck.isNotifyThirdPartyViaEmail()) {
            return false;
        }
        // Compared by reference with !=, not with equals.
        if (this.getAlertDirection() != thatSheduleCheck.getAlertDirection()) {
            return false;
        }
        if (this.thirdPartyEmail != null) {
            if (!this.thirdPartyEmail.equals(thatSheduleCheck.getThirdPartyEmail())) {
                return false;
            }
        } else if (thatSheduleCheck.getThirdPartyEmail() != null) {
            return false;
        }
        if (this.timezone != null) {
            if (!this.timezone.equals(thatSheduleCheck.getTimezone())) {
                return false;
            }
        } else if (thatSheduleCheck.getTimezone() != null) {
            return false;
        }
        if (this.weekDaysToFire != null) {
            // Uses the stored collection's own equals. When both are sets, as the finder setter
            // leaves them, this is element equality regardless of iteration order.
            if (!this.weekDaysToFire.equals(thatSheduleCheck.getWeekDaysToFire())) {
                return false;
            }
        } else if (thatSheduleCheck.getWeekDaysToFire() != null) {
            return false;
        }
        if (this.getDisplayTimezone() != null) {
            if (!this.getDisplayTimezone().equals(thatSheduleCheck.getDisplayTimezone())) {
                return false;
            }
        } else if (thatSheduleCheck.getDisplayTimezone() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Folds the upper 32 bits of the long into the lower ones so both halves affect the hash.
        result = 31 * result + (int) (this.id ^ (this.id >>> 32));
        result = 31 * result + (this.getAlertDirection() != null ? this.getAlertDirection().hashCode() : 0);
        result = 31 * result + (int) (this.assetId ^ (this.assetId >>> 32));
        result = 31 * result + this.timeToFire;
        result = 31 * result + (int) (this.landmarkId ^ (this.landmarkId >>> 32));
        result = 31 * result + (this.notifyParentViaEmail ? 1 : 0);
        result = 31 * result + (this.notifyParentViaSMS ? 1 : 0);
        result = 31 * result + (this.notifyParentViaPush ? 1 : 0);
        result = 31 * result + (this.notifyThirdPartyViaEmail ? 1 : 0);
        result = 31 * result + (this.thirdPartyEmail != null ? this.thirdPartyEmail.hashCode() : 0);
        result = 31 * result + (this.timezone != null ? this.timezone.hashCode() : 0);
        result = 31 * result + (this.weekDaysToFire != null ? this.weekDaysToFire.hashCode() : 0);
        result = 31 * result + (this.getDisplayTimezone() != null ? this.getDisplayTimezone().hashCode() : 0);

        // Combines the same thirteen fields that equals compares, so equal checks always produce
        // equal hashes.
        return result;
    }
}
