package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;
import com.fenlazo.util.java.Conf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date utils class that stores the methods for Date operations.
 */
public class DateUtil {
    /**
     * Fields used to clamp a Calendar to 00:00:00.000 or 23:59:59.999.
     */
    public static final int STARTSECS = 0;
    public static final int STARTMINS = 0;
    public static final int STARTHRS = 0;
    public static final int STARTMILLISECS = 0;
    public static final int ENDSECS = 59;
    public static final int ENDMINS = 59;
    public static final int ENDHRS = 23;
    public static final int ENDMILLISECS = 999;

    public static int SECS_IN_MINUTE = 60;
    public static int SECS_IN_HOUR = 3600;
    public static final long MILLIS_IN_DAY = TimeUnit.DAYS.toMillis(1);
    public static final long SECONDS_IN_DAY = TimeUnit.DAYS.toSeconds(1);
    /**
     * The app has a backhistory of this amount of time.
     * User can view a days activity and 6 days before that.
     */
    public static final long BACK_HISTORY_DAYS = MILLIS_IN_DAY * 6;
    /**
     * With 'z', SimpleDateFormat parses RFC 822 offsets such as "-0700" but not "-07:00", which is
     * why stripOffsetColon runs before parsing.
     */
    public static final String JSON_RECV_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    /**
     * The send format has no milliseconds, unlike the receive format.
     */
    public static final String JSON_SEND_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssz";

    /**
     * Removes colon from the string if there is colon (:) in the offset.
     * Example "2016-05-06T15:11:00.000-07:00" -> "2016-05-06T15:11:00.000-0700".
     * @param toDate date string.
     * @return string of date without colon.
     */
    public static String stripOffsetColon(String toDate) {
        // Strips only when the last colon is exactly three from the end, i.e. a "±HH:MM" tail.
        // "...-0700" is unchanged because its last colon is in the time part. Null input throws.
        int colon = toDate.lastIndexOf(":");
        if (colon == toDate.length() - 3) {
            toDate = toDate.substring(0, colon) + toDate.substring(colon + 1);
        }
        return toDate;
    }

    /**
     * get time zone from given value.
     * @param timezone given time zone.
     * @return {@link TimeZone} object of given value.
     */
    public static TimeZone getAccountTimeZone(String timezone) {
        // IDs with a slash, such as "America/Los_Angeles", are used as-is. TimeZone.getTimeZone
        // returns GMT for an unrecognised ID.
        int slash = timezone.indexOf("/");
        if (slash == -1) {
            // Zone ids without a slash get the configured prefix.
            timezone = Conf.needStr("TIME_ZONE_PREFIX") + timezone;
        }
        return TimeZone.getTimeZone(timezone);
    }

    /**
     * get days in a month from given month and year.
     * @param month given month.
     * @param year given year.
     * @return number of days in a month.
     */
    public static int getDaysInMonth(int month , int year) {
        // Month is 1-based (1 = January), unlike Calendar.MONTH. Out-of-range months return 0.
        int days = 0 ;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // Two-digit years go through isLeap's century mapping.
                if (isLeap(year)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            default:
                break;
        }
        return days;
    }

    /**
     * Gets default timezone.
     * @return default timezone.
     */
    public static TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Gets default timezone ID
     * @return default time zone ID
     */
    public static String getDefaultTimeZoneString() {
        return TimeZone.getDefault().getID();
    }

    /**
     * get the offset of scheduleCheck in display time zone.
     * @param scheduleCheck {@link ScheduleCheck} object.
     * @return offset in seconds.
     */
    public static int getDisplayOffset(ScheduleCheck scheduleCheck) {
        // Display offset minus finder offset, in seconds. Example: device UTC-5 (-18000), finder
        // UTC-8 (-28800) gives 10800.
        return getOffset(DateUtil.getDefaultTimeZone(), getFinderTimezone(scheduleCheck));
    }

    /**
     * Get the date corresponding to end of timezone. Example: '2015-05-05 23:59:59' for '2015-05-05' in is America/LosAngeles timezone
     *
     * @param date date.
     * @param tmzId timezone.
     * @return New date.
     */
    public static Date getEndDateInTimeZone(final Date date, final String tmzId) {
        // Day boundaries are taken in tmzId, not in the device zone.
        final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(tmzId));
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, ENDHRS);
        calendar.set(Calendar.MINUTE, ENDMINS);
        calendar.set(Calendar.SECOND, ENDSECS);
        calendar.set(Calendar.MILLISECOND, ENDMILLISECS);
        return calendar.getTime();

    }

    /**
     * get offset of finder.
     * @param schedule finder schedule.
     * @return integer of offset time.
     */
    public static int getFinderOffset(ScheduleCheck schedule) {
        TimeZone deviceTimezone = DateUtil.getDefaultTimeZone();
        TimeZone toTimeZone = DateUtil.getFinderTimezone(schedule);
        // Opposite sign to getDisplayOffset: finder offset minus device offset.
        return DateUtil.getOffset(toTimeZone, deviceTimezone);
    }

    /**
     * get TimeZone based on given schedule
     * @param schedulecheck {@link ScheduleCheck} object.
     * @return {@link TimeZone} object.
     */
    public static TimeZone getFinderTimezone(ScheduleCheck schedulecheck) {
        String finderTime =schedulecheck.getFinderTimezoneString();
        if (finderTime ==null) {
            // Falls back to the account zone and then "PST". "PST" has no slash, so it gets the
            // configured prefix.
            final AccountData accountData = AccountDataManager.cachedAccountData();
            if (accountData != null && accountData.getTimeZoneString() != null) {
                finderTime = accountData.getTimeZoneString();
            } else {
                finderTime = "PST";
            }
        }
        return DateUtil.getAccountTimeZone(finderTime);
    }

    /**
     * @param locationDate date when location was taken.
     * @return string of formatted date.
     */
    public static String getFormattedTime(Date locationDate) {

        String deviceTimezone = Utils.getDeviceTimeZone();
        // Locale.ENGLISH keeps the am/pm text independent of the device language.
        SimpleDateFormat toFormat = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.ENGLISH);

        toFormat.setTimeZone(TimeZone.getTimeZone(deviceTimezone));
        return toFormat.format(locationDate);
    }

    /**
     * get hours from given time.
     * @param seconds input value.
     * @return number of hours.
     */
    public static int getHours(long seconds) {
        // Truncating division: 5400 gives 1.
        return (int) (seconds / SECS_IN_HOUR);
    }

    /**
     * get minutes after taking hours.
     * @param seconds input value.
     * @return number of minutes.
     */
    public static int getMinutesAfterTakingHours(long seconds) {
        // 5400 gives 5400 % 3600 = 1800, then 1800 / 60 = 30.
        return (int) (seconds % SECS_IN_HOUR / SECS_IN_MINUTE);
    }

    /**
     * Gets the offset between two {@link TimeZone} in seconds
     * @param fromTimeZone first time zone.
     * @param toTimeZone second time zone.
     * @return difference in offset by passing arguments.
     */
    public static int getOffset(TimeZone fromTimeZone, TimeZone toTimeZone) {
        long now = System.currentTimeMillis();
        // Both offsets are taken at the current instant, so DST is as of now, not as of any
        // scheduled time. Example: UTC+1 to UTC gives 3600.
        return (fromTimeZone.getOffset(now) - toTimeZone.getOffset(now)) / 1000;
    }

    /**
     * Get the start of the day of the given date in the timezone, moved back by the back history period.
     * @param date base date.
     * @param timezoneId to fetch start date.
     * @return the start date w.r.t given timezone Id.
     */
    public static Date getStartDateInTimeZone(final Date date, String timezoneId) {
        // A null ID means the device default zone.
        if (timezoneId == null) {
            timezoneId = getDefaultTimeZoneString();
        }

        final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timezoneId));
        calendar.setTimeInMillis(date.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, STARTHRS);
        calendar.set(Calendar.MINUTE, STARTMINS);
        calendar.set(Calendar.SECOND, STARTSECS);
        calendar.set(Calendar.MILLISECOND, STARTMILLISECS);
        // Subtracts a fixed 6 × 86,400,000 ms rather than calendar days, so across a DST change
        // the result is an hour off midnight.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - BACK_HISTORY_DAYS); // subtract 6 days

        return calendar.getTime();
    }

    /**
     * return the time for the seconds with the format "HH:mm"(24 hours) or "h:mma"(12 hours) depending on the configured format.
     *
     * @param time a number of seconds of the day
     * @return the formatted time
     */
    public static String getTime(int time) {
        // Example: 47100 gives 13 h and 5 min, shown as "13:05" or "1:05pm". Hours are not
        // zero-padded.
        int hours = time / SECS_IN_HOUR;
        int minutes = (time % SECS_IN_HOUR) / SECS_IN_MINUTE;
        String minString = String.valueOf(minutes);

        minString = (minString.length() == 1) ? "0" + minString : minString;

        String displayString;

        if (Conf.needStr("TIME_ZONE_FORMAT").equals("HH:mm")) {
            displayString = hours + ":" + minString;
        } else {
            String amPm = (hours >= 12) ? "pm" : "am";
            hours = (hours % 12);
            // 12-hour clocks show midnight and noon as 12
            if (hours == 0) {
                hours = 12;
            }
            displayString = hours + ":" + minString + amPm;
        }
        return displayString;
    }

    /**
     * get difference of time in days
     * @param startCal start date.
     * @param millis future date.
     * @return difference in days.
     */
    public static int getTimeDifferenceInDays(final Date startCal, long millis) {
        // Midnight is taken in the device default zone. The division truncates toward zero, so
        // partial days are dropped, even for negative differences.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startCal);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        final long difference = millis - calendar.getTimeInMillis();
        final int diffindays = (int) (difference / MILLIS_IN_DAY);

        return diffindays;
    }

    /**
     * Return the timezone offset difference between the device and the Phone.
     * @return timezone offset difference between the device and the Phone
     */
    public static int getTimezoneOffsetDifference() {
        final String devTimezone = Utils.getDeviceTimeZone();
        TimeZone deviceTimezone = TimeZone.getTimeZone(devTimezone);
        final Calendar deviceTime = Calendar.getInstance(deviceTimezone);

        TimeZone tz = TimeZone.getDefault();
        final Calendar phoneTime = Calendar.getInstance(tz);


        // Result is in milliseconds, unlike getOffset's seconds. It is positive when the device
        // zone is ahead of the default.
        int offsetDifference = deviceTimezone.getOffset(deviceTime.getTimeInMillis())
                - tz.getOffset(phoneTime.getTimeInMillis());
        return offsetDifference;
    }

    /**
     * This method will return the Weekdays as per the display (default) time zone.
     * @param toCheck How {@link ScheduleCheck} should be executed.
     * @return Values of Collection {@link Weekday}.
     */
    public static Collection<Weekday> getWeekdaysToFireInDisplayTimezone(ScheduleCheck toCheck) {
        // Firing time shifted into display time. Example: 23:00 (82800) plus 10800 gives 93600 ≥
        // 86400, so every weekday moves one day later.
        long secondsToFire = (long) toCheck.getTimeToFireInFinderTimezone() + DateUtil.getDisplayOffset(toCheck);
         // We are going back in time to find when to fire
        if (secondsToFire < 0) {
            return WeekdaysUtil.removeOneDay(toCheck.getWeekdaysToFireInFinderTimezone());
        }

        // We are going into the future
        else if (secondsToFire >= SECONDS_IN_DAY) {
            return WeekdaysUtil.addOneDay(toCheck.getWeekdaysToFireInFinderTimezone());
        }
        return toCheck.getWeekdaysToFireInFinderTimezone();
    }

    /**
     * @param toCheck {@link ScheduleCheck} to be run.
     * @param weekdaysToFireInLocalTimezone week days occurring for the check to fire in the local time zone.
     * @return the {@link Weekday} on which task fires.
     */
    public static Collection<Weekday> getWeekdaysToFireInFinderTimezone(ScheduleCheck toCheck, Collection<Weekday> weekdaysToFireInLocalTimezone) {
        // Same shift in the other direction. Below 0 means the previous day.
        int secondsToFire = toCheck.getTimeToFireInDisplayTimezone() + DateUtil.getFinderOffset(toCheck);
        if (secondsToFire < 0) {
            // We are going back in time to find when to fire
            return WeekdaysUtil.removeOneDay(weekdaysToFireInLocalTimezone);
        } else if (secondsToFire >= SECONDS_IN_DAY) {
            // We are going into the future
            return WeekdaysUtil.addOneDay(weekdaysToFireInLocalTimezone);
        } else {
            return weekdaysToFireInLocalTimezone;
        }
    }

    /**
     * check for leap year.
     * @param year input year.
     * @return true if it is leap year, false otherwise.
     */
    public static boolean isLeap(int year) {
        //Two digit years are mapped to 1941-2040.
        if (year < 100) {
            // Two-digit years map to 1941-2040.
            if (year > 40) { // 41-99 are taken as 1941-1999.
                year = year + 1900;
            } else { // 0-40 are taken as 2000-2040.
                year = year + 2000;
            }
        }
        // Gregorian rule: 1900 is not a leap year, 2000 is.
        return ((year % 4) == 0 && ((year % 100) != 0 || (year % 400) == 0));

    }

    /**
     * Utility helper method to convert java date to a Json string compatible with V1 protocol.
     *
     * @param date the original date
     * @return the date in String representation
     */
    public static String javaDateToV1Json(Date date) {
        String jsonDate = null;
        // A null date gives null, not an exception.
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat(JSON_SEND_DATE_FORMAT, Locale.ENGLISH);
            jsonDate = format.format(date);
        }
        return jsonDate;
    }

    /**
     * Utility helper method to convert a Json date string to java date
     *
     * @param jsonDate the Json date string.
     * @return the date object created from the jsonDate
     */
    public static Date v1JsonDateToJava(String jsonDate) throws ParseException {
        Date date = null;
        // The literal string "null" is treated as no date.
        if (jsonDate != null && !"null".equals(jsonDate)) {
            // SimpleDateFormat is not thread-safe, so each call builds its own.
            SimpleDateFormat format = new SimpleDateFormat(JSON_RECV_DATE_FORMAT, Locale.ENGLISH);
            date = format.parse(stripOffsetColon(jsonDate));
        }
        return date;
    }
}
