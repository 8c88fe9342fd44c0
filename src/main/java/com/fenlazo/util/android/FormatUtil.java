package com.fenlazo.util.android;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.StrUtil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared static formatters. The time zone of timeFormat is the viewing zone used by
 * getCalendarInstance, formatTime and the zone conversions.
 */
public class FormatUtil {

    public static SimpleDateFormat shortDayDateFormat = new SimpleDateFormat("EEEEEE, MMM d");
    public static SimpleDateFormat longDayDateFormat = new SimpleDateFormat("EEEE, MMM d");
    public static SimpleDateFormat timeFormat;

    static {
        // Lowercase markers, so 13:30 is formatted as "1:30 pm". The default locale and device
        // zone are captured when the class loads.
        timeFormat = new SimpleDateFormat("h:mm a");
        DateFormatSymbols dateFormatSymbols = timeFormat.getDateFormatSymbols();
        dateFormatSymbols.setAmPmStrings(new String[]{"am", "pm"});
        timeFormat.setDateFormatSymbols(dateFormatSymbols);
    }

    /**
     * Only values below 10 get a leading zero. For example, 5 gives "05" and 12 gives "12".
     */
    public static String padTwoDigits(int value) {
        return ((value < 10) ? "0" : "") + value;
    }


    /**
     * clears hours, minutes, and seconds (it holds the date)
     * @param c  The calendar to clear the time on
     */
    public static void clearTime(Calendar c) {
        // Milliseconds and the date fields are left unchanged.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
    }

    /**
     * Get the equivalent time in the formatter's timezone for the given time in the default timezone.
     *
     * @param time specified in the device
     * @return an array with 2 elements, hour and minutes, of the time in the formatter's timezone
     */
    public static int[] convertTimeFromDefaultTimeZone(Date time) {
        // Only the hour and minute of time are passed on. The conversion happens on today's date,
        // so today's DST offset applies.
        Calendar calendar = Calendar.getInstance();
        clearTime(calendar);
        calendar.setTime(time);
        return convertTimeFromDefaultTimeZone(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * Convert time from the formatter's timezone to the default timezone.
     *
     * @param time specified in the device
     * @return an array with 2 elements, hour and minutes, of the time in the default timezone
     */
    public static int[] convertTimeToDefaultTimeZone(Date time) {
        Calendar calendar = Calendar.getInstance();
        clearTime(calendar);
        calendar.setTime(time);
        return convertTimeToDefaultTimeZone(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Convenience method for formatting hours and minutes into am/pm
     *
     * @param hours
     * @param minutes
     * @return (e.g., 1 30 -> "1:30 am")
     */
    public static String formatHoursMinutes(int hours, int minutes) {
        StringBuilder timeBuilder = new StringBuilder();
        // Expects hours from 0 to 23. For example, (0,5) gives "12:05 am", (12,0) gives "12:00 pm"
        // and (13,30) gives "1:30 pm".
        String amPm = hours >= 12 ? " pm" : " am";
        hours = hours > 12 ? hours - 12 : hours;
        timeBuilder.append(hours == 0 ? 12 : hours);
        timeBuilder.append(":");
        if (minutes < 10) timeBuilder.append("0");
        timeBuilder.append(minutes).append(amPm);
        return timeBuilder.toString();
    }

    public static String formatMinutesOrSecondsDuration(long seconds) {
        return formatMinutesOrSecondsDuration(seconds, false);
    }

    public static String formatMinutesOrSecondsDuration(long seconds, boolean showPlural) {
        StringBuilder sb = new StringBuilder();
        // Minutes round up. 60 s gives "1 min" and 61 s gives "2 min". The plural "s" is added
        // only when showPlural is set and the value is over 60 s. Negative values fall through to
        // the seconds branch.
        if (seconds > 59) {
            sb.append((int) Math.ceil((double) seconds / 60));
            sb.append(" min");
            if (seconds > 60 && showPlural) sb.append("s");
        } else if (seconds == 0) {
            sb.append("0 min");
            if (showPlural) sb.append("s");
        } else {
            sb.append(seconds);
            sb.append(" sec");
            if (seconds > 1 && showPlural) sb.append("s");
        }
        return sb.toString();
    }


    /**
     * Convenience method for formatting a duration in seconds into a human-readable format in
     * minutes and seconds, for example, in the case of 270 seconds, this method would return
     * "4 mins 30 sec".
     *
     * @param seconds
     * @return time in mins/sec
     */
    public static String formatMinutesSeconds(long seconds) {
        return formatMinutesSeconds(seconds, false);
    }

    /**
     * Convenience method for formatting a duration in seconds into a human-readable format in
     * minutes and seconds, for example, in the case of 270 seconds, this method would return
     * "4 mins 30 sec".
     *
     * @param seconds
     * @return time in mins/sec
     */
    public static String formatMinutesSeconds(long seconds, boolean showPlural) {
        StringBuilder sb = new StringBuilder();
        // Minutes round down, and the "mins" suffix ignores showPlural, which only affects "sec".
        // For example, 270 gives "4 mins 30 sec", 119 gives "1 min 59 sec", and 120 gives "2
        // mins".
        if (seconds > 59) {
            sb.append(seconds / 60);
            if (seconds < 120) {
                sb.append(" min");
            } else {
                sb.append(" mins");
            }
            long remSeconds = (seconds % 60);
            if (remSeconds > 0) {
                sb.append(" ").append(remSeconds);
                sb.append(" sec");
                if (remSeconds > 1 && showPlural) sb.append("s");
            }
        } else if (seconds == 0) {
            sb.append("0 mins");
        } else {
            sb.append(seconds);
            sb.append(" sec");
        }
        return sb.toString();
    }

    /**
     * Formats the input phone number, optionally with the country code.
     *
     * @param number the input string to be formatted
     * @return the formatted phone number
     */
    public static String formatPhoneNumber(String number, boolean includeCountryCode) {

        return includeCountryCode
                ? StrUtil.formatPhoneNumber(number, StrUtil.FORMAT_PHONE_NUMBER_DASHES)
                : StrUtil.formatPhoneNumber(number, StrUtil.FORMAT_PHONE_NUMBER_DEFAULT);
    }

    /**
     * Formats the time according to the current timeFormat and timezone.
     *
     * @param timeInMilis
     * @return the formatted time (e.g., 1:30 am)
     */
    public static String formatTime(long timeInMilis) {
        return timeFormat.format(timeInMilis);
    }

    /**
     * Get calendar set to default locale and viewing timezone
     * @return desired calendar
     */
    public static Calendar getCalendarInstance() {

        Calendar calendarInstance = Calendar.getInstance();

        // The calendar uses the default locale, but its zone is set from the formatter's zone.
        if (FormatUtil.getTimeZone() != null) {
            calendarInstance.setTimeZone(FormatUtil.getTimeZone());
        }
        return calendarInstance;
    }

    /**
     * @return the trimmed value, cut to at most maxValueLength characters
     */
    public static String getFormattedValue(String value) {

        if (value == null) return null;

        value = value.trim();

        // maxValueLength is a public static read at call time. Trimming happens before the cut, so
        // surrounding spaces do not use up the limit.
        if (value.length() > maxValueLength) {
           return value.substring(0, maxValueLength);
        }
        return value;
    }

    /**
     * Convenience method for converting an integer into a date label, for example:
     * 0 -> "Today", 1 -> "Yesterday", otherwise the formatted date that many days ago.
     * @param numDaysAgo
     * @param isShort
     * @return
     */
    public static String getHumanDate(int numDaysAgo, boolean isShort) {
        int days = numDaysAgo;
        switch (days) {
            case 0:
                return "Today";
            case 1:
                return "Yesterday";
            default:
                Calendar c = getCalendarInstance();
                // Counts back from now in the formatter's zone. A negative value gives a future
                // date.
                c.add(Calendar.DATE, - days );
                return isShort ? shortDayDateFormat.format(c.getTime()) :
                                 longDayDateFormat.format(c.getTime());
        }
    }

    /**
     * @param zoneId  string representation of the timezone in their java format (e.g.,
     *                "America/Denver")
     * @return the short name of the zone (e.g., "Denver")
     */
    public static String getShortNameTimeZone(String zoneId) {
        // Returns the element at index 1 of the split on "/", so the ID must contain a '/'.
        String[] zoneSplit = StrUtil.splitOn(zoneId, "/");
        return zoneSplit[1];
    }

    public static String[] getShortNameTimeZoneArray(String[] zoneId) {
        // A null array gives null. Otherwise each element is converted in order.
        if (zoneId == null) return null;
        String[] zoneNames = new String[zoneId.length];
        for (int i = 0; i < zoneId.length; i++) {
            zoneNames[i] = getShortNameTimeZone(zoneId[i]);
        }
        return zoneNames;
    }


    /**
     * @param startHour  the hour when the time should start
     * @param startMinutes the minute when the time should start
     * @param numOfMinutes  the number of minutes to add or subtract
     * @return a human-readable string (e.g., 5:30 am - 8:30 am)
     */
    public static String getTimeFormat(int startHour, int startMinutes, int numOfMinutes) {
        // clear() resets the calendar to the epoch in the default zone. HOUR is the 12-hour field
        // and AM_PM is cleared. Both times are formatted in the formatter's zone, so the display
        // shifts when that zone differs from the default. For example, (5,30,180) gives "5:30 am -
        // 8:30 am" when the zones match.
        Calendar c = Calendar.getInstance();
        c.clear();

        c.set(Calendar.HOUR, startHour);
        c.set(Calendar.MINUTE, startMinutes);

        String str = formatTime(c.getTime()) + " - ";
        c.add(Calendar.MINUTE, numOfMinutes);
        str += formatTime(c.getTime());
        return str;
    }

    /**
     * Sets one field on today's date in the default zone, with the hour cleared to 0 for MINUTE,
     * then formats that single field in tz. For example, HOUR 9 with tz two hours ahead of the
     * default zone gives 11.
     */
    public static int getTimeValueForTimeZone(TimeUnit type, TimeZone tz, int value) {
        Log.d("ToTimeZone " + tz.getDisplayName());

        SimpleDateFormat timeFormat = new SimpleDateFormat(type.getTimeString());
        Calendar calendar = Calendar.getInstance();

        clearTime(calendar);

        switch (type) {
            case HOUR:
                calendar.set(Calendar.HOUR_OF_DAY, value);
                break;
            case MINUTE:
                calendar.set(Calendar.MINUTE, value);
                break;
        }

        timeFormat.setTimeZone(tz);

        return Integer.parseInt(timeFormat.format(calendar.getTime()));
    }


    /**
     * Convenience method for getting the time zone
     * @return desired time zone
     */
    public static TimeZone getTimeZone() {

        // This is the device zone captured when the class loads, until setTimeZoneForDateFormatter
        // changes it.
        return timeFormat.getTimeZone();
    }

    /**
     * Returns the digits of the number if it has 10 of them, "?" otherwise
     *
     * @param number raw number
     * @return String number
     */
    public static String getValidatedNumber(String number) {
        // Remove any non-digit characters
        number = number.replaceAll("\\D", "");

        // North American numbers for now
        if (number.length() != 10) return "?";

        // Exactly 10 digits are required after stripping. "(555) 123-4567" gives "5551234567". "+1
        // 555 123 4567" has 11 digits and gives "?". A null input throws.
        return number;
    }

    public static boolean isNumber(String numberVal) {

        if (numberVal == null) return false;
        // Accepts an optional leading minus, digits, and an optional fraction. "1e5", "+3" and
        // ".5" are rejected.
        return numberVal.matches("^-?\\d+(\\.\\d+)?$");
    }

    public static boolean isValidEmail(String email) {
        return (email != null)
                && (!"".equals(email))
                && email.matches(".*@(\\w+\\.)(\\w+)(\\.\\w+)*");
    }

    public static boolean isValidPassword(String password) {
        // Requires at least 6 characters, including at least one digit and one ASCII letter.
        // "abc123" passes and "abcdef" fails.
        return (password != null)
                && (!"".equals(password)
                && password.length() >= 6
                && password.matches(".*[0-9].*")
                && password.matches(".*[a-zA-Z].*"));
    }

    /**
     * Finds if its valid number
     *
     * @param number a raw number to extract phone number
     * @return true if it's recognized as phone number
     */
    public static boolean isValidPhoneNumber(String number) {
        // True only when stripping leaves exactly 10 digits.
        return !"?".equals(getValidatedNumber(number));
    }

    public static String parseCookieVal(String cookies, String type) {
        String retval = null;

        if ( cookies != null && !"".equals(cookies) ) {
            // Cookies must be separated by exactly "; ". The first cookie whose name is type wins.
            // A null or empty input, or no match, gives null.
            String[] parsedCookie = cookies.split("; ");

            for ( String cookie : parsedCookie ) {
                if ( cookie.startsWith(type + "=")) {
                    retval = cookie.substring(type.length() + 1);
                    Log.d("parsed cookie '" + type + "' value as '" + retval + "'");
                    break;
                }
            }
        }

        return retval;
    }

    public static int maxValueLength = 20;

    /**
     * Sets the time zone for the time format
     * @param timeZone String representation of the time zone
     */
    public static void setTimeZoneForDateFormatter(String timeZone) {

        if (timeZone != null) {

            Log.i("setting timezone to " + timeZone);

            // Java's TimeZone.getTimeZone returns GMT for an ID it does not recognize.
            timeZone = standardizeTimezone(timeZone);

            timeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        } else {
            Log.dw("setting timezone to null?");
        }
    }

    /**
     * Standardize timezone strings: strips the " Daylight Time" / " Standard Time" suffixes
     * and prefixes names that have no region part with "US/".
     * @param timeZone
     * @return
     */
    public static String standardizeTimezone(String timeZone) {

        // strip out device specific names for each timezone
        timeZone = timeZone.replace(" Daylight Time", "");
        timeZone = timeZone.replace(" Standard Time", "");

        // make sure starts with US (sometimes devices return Eastern Standard Time)
        if (!timeZone.startsWith("US/") && !timeZone.contains("/")) {
            // Every ID without a '/' gets the prefix. For example, "Eastern
            // Standard Time" becomes "Eastern" and then "US/Eastern".
            timeZone = "US/" + timeZone;
        }
        return timeZone;
    }

    /**
     * Strips the phone number of any characters that shouldn't be there
     * ", " " " "/" "(" ")" "-" "+" etc.
     */
    public static String unformatPhoneNumber(String phoneNumber) {
        return StrUtil.sanitizeToSet(phoneNumber, "0123456789");
    }

    /**
     * Formats the time according to the current timeFormat and timezone.
     *
     * @param time
     * @return the formatted time (e.g., 1:30 am)
     */
    public static String formatTime(Date time) {
        // Formats in the formatter's zone, not necessarily the device zone.
        return timeFormat.format(time);
    }

    /**
     * Get calendar for specified locale
     *
     * @param locale desired locale
     * @return calendar
     */
    public static Calendar getCalendarInstance(Locale locale) {
        Calendar calendarInstance = Calendar.getInstance(locale);

        if (FormatUtil.getTimeZone() != null) {
            calendarInstance.setTimeZone(FormatUtil.getTimeZone());
        }

        return calendarInstance;
    }

    /**
     * short day label instead of long
     */
    public static String getHumanDate(int numDaysAgo) {
        // The short day-name form.
        return getHumanDate(numDaysAgo,true);
    }

    /**
     * Converts time from the given hour/min set in the default time zone to the comparable
     * hour/min set of the formatter's time zone.
     *
     * @param hr Hour to convert
     * @param min Minute to convert
     * @return
     */
    public static int[] convertTimeFromDefaultTimeZone(int hr, int min) {
        // Builds today at hr:min in the default zone and reads the same instant in the formatter's
        // zone. For example, 9:15 in UTC-7 becomes 11:15 in UTC-5.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        TimeZone tz = FormatUtil.getTimeZone();

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hr);
        cal.set(Calendar.MINUTE, min);

        dateFormat.setCalendar(cal);
        Calendar remote = Calendar.getInstance(tz);
        remote.setTime(cal.getTime());

        dateFormat.setCalendar(remote);
        int hourRemote = remote.get(Calendar.HOUR_OF_DAY);
        int minRemote = remote.get(Calendar.MINUTE);

        Log.d("timezone-converted from " + hr + ":" + padTwoDigits(min) + " to " + hourRemote + ":" + padTwoDigits(minRemote));

        return new int[] {hourRemote, minRemote};
    }

    /**
     * Converts time from the formatter's time zone into the comparable time in the
     * default time zone.
     *
     * @param hr Hour to convert
     * @param min Minute to convert
     * @return
     */
    public static int[] convertTimeToDefaultTimeZone(int hr, int min) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        TimeZone tz = getTimeZone();

        // The reverse of convertTimeFromDefaultTimeZone. For example, 11:15 in a UTC-5 formatter
        // zone becomes 9:15 in a UTC-7 default zone.
        Calendar remote = Calendar.getInstance(tz);
        remote.set(Calendar.HOUR_OF_DAY, hr);
        remote.set(Calendar.MINUTE, min);

        dateFormat.setCalendar(remote);
        Calendar localCal = Calendar.getInstance();
        localCal.setTime(remote.getTime());
        dateFormat.setCalendar(localCal);
        return new int[] {localCal.get(Calendar.HOUR_OF_DAY), localCal.get(Calendar.MINUTE)};
    }

    /**
     * Types of time values
     *
     */
    public enum TimeUnit {
        /**
         * Single-letter patterns produce unpadded 24-hour values such as "9" rather than "09".
         * getTimeValueForTimeZone parses these as integers.
         */
        HOUR("H"), MINUTE("m");

        public String pattern;

        private TimeUnit(String pattern) {
            this.pattern = pattern;
        }

        public String getTimeString() {
            return this.pattern;
        }
    }

}
