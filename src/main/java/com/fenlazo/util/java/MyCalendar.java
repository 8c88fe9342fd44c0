package com.fenlazo.util.java;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reads display names of the fields of a calendar, which follows the calendar's current time.
 */
public class MyCalendar {

    public final Calendar calendar;

    public MyCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * For example, DAY_OF_WEEK with SHORT and Locale.US gives "Sat".
     */
    public String getDisplayName(int field, int style, Locale locale) {
        return calendar.getDisplayName(field, style, locale);
    }
}
