/*
 * Converts between the app's model classes and the T-prefixed transfer objects of the finder API,
 * one static method per type and direction, holding no state. Composite types are built by calling
 * the leaf converters for their parts, so the landmark, locate-data, geocode and schedule-check
 * methods reach the address, coordinate, accuracy and enum converters. Only the two address
 * converters accept null and return null. Every other method dereferences its argument, so a null
 * input, or a null nested coordinate, accuracy or enum, throws NullPointerException. Enum values
 * are mapped case by case rather than by name.
 */
package com.fenlazo.finder.android.core.model.finderapimodel_v1;

import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.Weekday;
import com.cydalix.finder.core.api.result.GeocodeResult;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.core.dto.TWeekday;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.dto.location.TAccuracy;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;
import com.cydalix.finder.core.dto.event.TScheduleCheckEvent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ModelTranslator {

    public static AccountData getAccountData(final TAccountData taccountData) {
        // Converts the id with Long.valueOf and copies email and timezone unchanged.
        return new AccountData(Long.valueOf(taccountData.getId()), taccountData.getEmail(),
                taccountData.getTimezone());
    }

    public static Accuracy getAccuracy(final TAccuracy taccuracy) {
        // Copies major radius, minor radius, confidence and angle in that order; getTAccuracy does
        // the reverse with the same argument order.
        return new Accuracy(taccuracy.getMajorRadius(), taccuracy.getMinorRadius(),
                taccuracy.getConfidence(), taccuracy.getAngle());
    }

    public static Address getAddress(final TAddress taddress) {
        // Null passes through as null, so composite converters can hand over an address field
        // without checking it first.
        if (taddress == null) {
            return null;
        }
        return new Address(taddress.getStreetaddr(), taddress.getCity(), taddress.getState(),
                taddress.getZipcode(), taddress.getCountry());
    }

    public static AlertDirection getAlertDirection(final TAlertDirection alertDirection) {
        // Switching on a null direction throws NullPointerException before any case is tested. The
        // default branch is reached only by a constant without a case above, and turns it into an
        // IllegalArgumentException.
        switch (alertDirection) {
            case INSIDE:
                return AlertDirection.INSIDE;
            case OUTSIDE:
                return AlertDirection.OUTSIDE;
            case INSIDE_OUTSIDE:
                return AlertDirection.INSIDE_OUTSIDE;
            default:
                throw new IllegalArgumentException(alertDirection
                        + " is not an alert direction");
        }
    }

    public static GeocodeMatch getGeocodeMatch(final GeocodeResult geocodeResult) {
        // A null address stays null, but a null coordinate throws in getLongLat.
        return new GeocodeMatch(getAddress(geocodeResult.getAddress()),
                getLongLat(geocodeResult.getCoord()));
    }

    public static Landmark getLandmark(final TLandmark tlandmark) {
        return new Landmark(tlandmark.getId(), tlandmark.getName(),
                getAddress(tlandmark.getAddress()), getLongLat(tlandmark.getLocation()));
    }

    public static LocateData getLocateData(final TLocateData tlocateData) {
        // Observed time is copied as is. Coordinate, accuracy and address go through their own
        // converters, and of these only the address may be null.
        return new LocateData(tlocateData.getObservedTime(),
                getLongLat(tlocateData.getLongLat()), getAccuracy(tlocateData.getAccuracy()),
                getAddress(tlocateData.getReverseGeocodedAddress()));
    }

    public static LocateError getLocateError(final TLocateError terror) {
        // The error is carried as the name() string of its code, so the model holds text rather
        // than the DTO's code type.
        return new LocateError(terror.getLocationErrorCode().name());
    }

    public static LongLat getLongLat(final TLongLat tlongLat) {
        // Longitude is passed before latitude here and in getTLongLat; swapping either call would
        // silently exchange the axes.
        return new LongLat(tlongLat.getLongitude(), tlongLat.getLatitude());
    }

    public static ScheduleCheck getScheduleCheck(final TScheduleCheck tscheduleCheck) {
        // Arguments are positional: the eighth, after the SMS flag, is always false rather than
        // read from the DTO. Days go through getWeekdays, so duplicates collapse into a set, and
        // the direction goes through getAlertDirection, which throws on null.
        return new ScheduleCheck(tscheduleCheck.getId(), tscheduleCheck.getAssetId(),
                tscheduleCheck.getLandmarkId(), getWeekdays(tscheduleCheck.getDaysToFire()),
                tscheduleCheck.getTimeToFire(), tscheduleCheck.isNotifyParentViaEmail(),
                tscheduleCheck.isNotifyParentViaSMS(), false,
                tscheduleCheck.isNotifyThirdPartyViaEmail(),
                tscheduleCheck.getThirdPartyEmail(), tscheduleCheck.getTimezone(),
                getAlertDirection(tscheduleCheck.getDirection()));
    }

    public static ScheduleCheckEvent getScheduleCheckEvent(
            final TScheduleCheckEvent tscheduleCheckEvent) {
        return new ScheduleCheckEvent(tscheduleCheckEvent.getAssetId(),
                tscheduleCheckEvent.getAssetName(), tscheduleCheckEvent.getDateRecorded(),
                tscheduleCheckEvent.getLandmarkId(), tscheduleCheckEvent.getLandmarkName(),
                tscheduleCheckEvent.getScheduleCheckId(), tscheduleCheckEvent.isNearLandmark());
    }

    public static TAccuracy getTAccuracy(final Accuracy accuracy) {
        return new TAccuracy(accuracy.getMajorRadius(), accuracy.getMinorRadius(),
                accuracy.getConfidence(), accuracy.getAngle());
    }

    public static TAddress getTAddress(final Address address) {
        if (address == null) {
            return null;
        }
        return new TAddress(address.getStreetaddr(), address.getCity(), address.getState(),
                address.getZipcode(), address.getCountry());
    }

    public static TAlertDirection getTAlertDirection(final AlertDirection alertDirection) {
        // Same mapping as getAlertDirection in the other direction, with the same null and default
        // behavior.
        switch (alertDirection) {
            case INSIDE:
                return TAlertDirection.INSIDE;
            case OUTSIDE:
                return TAlertDirection.OUTSIDE;
            case INSIDE_OUTSIDE:
                return TAlertDirection.INSIDE_OUTSIDE;
            default:
                throw new IllegalArgumentException(alertDirection
                        + " is not an alert direction");
        }
    }

    public static TLandmark getTLandmark(final Landmark landmark) {
        return new TLandmark(landmark.getId(), landmark.getName(),
                getTAddress(landmark.getAddress()), getTLongLat(landmark.getLocation()));
    }

    public static TLocateData getTLocateData(final LocateData locateData) {
        // Same shape as getLocateData in reverse; only the address may be null.
        return new TLocateData(locateData.getObservedTime(),
                getTLongLat(locateData.getLongLat()), getTAccuracy(locateData.getAccuracy()),
                getTAddress(locateData.getReverseGeocodedAddress()));
    }

    public static TLongLat getTLongLat(final LongLat longLat) {
        return new TLongLat(longLat.getLongitude(), longLat.getLatitude());
    }

    public static TScheduleCheck getTScheduleCheck(final ScheduleCheck scheduleCheck) {
        // Reads days, time and timezone through the getters named for the finder timezone. The
        // flag that getScheduleCheck fills with false has no counterpart among these eleven
        // arguments, so it is not sent.
        return new TScheduleCheck(scheduleCheck.getId(), scheduleCheck.getAssetId(),
                scheduleCheck.getLandmarkId(),
                getTWeekdays(scheduleCheck.getWeekdaysToFireInFinderTimezone()),
                scheduleCheck.getTimeToFireInFinderTimezone(),
                scheduleCheck.isNotifyParentViaEmail(), scheduleCheck.isNotifyParentViaSMS(),
                scheduleCheck.isNotifyThirdPartyViaEmail(), scheduleCheck.getThirdPartyEmail(),
                scheduleCheck.getFinderTimezoneString(),
                getTAlertDirection(scheduleCheck.getAlertDirection()));
    }

    public static TWeekday getTWeekday(final Weekday weekday) {
        // Maps each day by an explicit case, so the two enums may differ in declaration order. A
        // null day throws NullPointerException, and the default throws only for a constant without
        // a case.
        switch (weekday) {
            case MONDAY:
                return TWeekday.MONDAY;
            case TUESDAY:
                return TWeekday.TUESDAY;
            case WEDNESDAY:
                return TWeekday.WEDNESDAY;
            case THURSDAY:
                return TWeekday.THURSDAY;
            case FRIDAY:
                return TWeekday.FRIDAY;
            case SATURDAY:
                return TWeekday.SATURDAY;
            case SUNDAY:
                return TWeekday.SUNDAY;
            default:
                throw new IllegalArgumentException(weekday + " is not a day of the week");
        }
    }

    public static Set<TWeekday> getTWeekdays(final Collection<Weekday> weekdays) {
        // A HashSet keeps no order and collapses repeats: [MONDAY, MONDAY, FRIDAY] yields two
        // elements. An empty input gives an empty set; a null input or a null element throws.
        final Set<TWeekday> tweekdays = new HashSet<TWeekday>();
        for (final Weekday weekday : weekdays) {
            tweekdays.add(getTWeekday(weekday));
        }
        return tweekdays;
    }

    public static Weekday getWeekday(final TWeekday tweekday) {
        // Inverse of getTWeekday, with the same null and default behavior.
        switch (tweekday) {
            case MONDAY:
                return Weekday.MONDAY;
            case TUESDAY:
                return Weekday.TUESDAY;
            case WEDNESDAY:
                return Weekday.WEDNESDAY;
            case THURSDAY:
                return Weekday.THURSDAY;
            case FRIDAY:
                return Weekday.FRIDAY;
            case SATURDAY:
                return Weekday.SATURDAY;
            case SUNDAY:
                return Weekday.SUNDAY;
            default:
                throw new IllegalArgumentException(tweekday + " is not a day of the week");
        }
    }

    public static Set<Weekday> getWeekdays(final Collection<TWeekday> tweekdays) {
        // Same conversion as getTWeekdays in the other direction; each call returns a new mutable
        // set.
        final Set<Weekday> weekdays = new HashSet<Weekday>();
        for (final TWeekday tweekday : tweekdays) {
            weekdays.add(getWeekday(tweekday));
        }
        return weekdays;
    }

    public static GeocodeResult getGeocodeMatch(final GeocodeMatch geocodeMatch) {
        // Shares the name getGeocodeMatch with the reverse method and is told apart by parameter
        // type. A null address passes through, and a null coordinate throws.
        return new GeocodeResult(getTAddress(geocodeMatch.getAddress()),
                getTLongLat(geocodeMatch.getCoord()));
    }
}
