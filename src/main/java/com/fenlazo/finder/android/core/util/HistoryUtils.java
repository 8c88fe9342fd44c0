package com.fenlazo.finder.android.core.util;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.HistoryEndOfDay;
import com.fenlazo.finder.android.core.model.HistoryHeader;
import com.fenlazo.finder.android.core.model.HistoryObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HistoryUtils {

    /**
     * One formatter is shared by all calls, and getDayLabel resets its time zone before each use.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.US);

    /**
     * Adds a day header to the list, followed by the day's items and an end-of-day marker
     * when the day has items. The header is marked visible only when the day is empty.
     *
     * @param hisObjects
     * @param data
     * @param headerText
     */
    public static void addSection(ArrayList<HistoryObjectTypeIdentifier> hisObjects, List<HistoryObjectTypeIdentifier> data, String headerText) {
        // The header is flagged visible only for an empty day. The end-of-day marker is added only
        // when the day has items.
        HistoryHeader header = new HistoryHeader();
        header.setHeaderName(headerText);
        header.setVisibility(data.size() == 0);
        hisObjects.add(header);
        if (!data.isEmpty()) {
            for (HistoryObjectTypeIdentifier identifier : data) {
                hisObjects.add(identifier);
            }
            hisObjects.add(new HistoryEndOfDay());
        }
    }

    /**
     * Method to return "Today", "yesterday", and past day headings on the calendar.
     *
     * @param time
     * @return
     */
    public static String getElapsedTime(Date time, Resources res) {
        // Same rules as FinderUtils.getElapsedTimeString minus the seconds and minutes branches,
        // so a time one minute ago reads as that time plus "today".
        Calendar cal = Calendar.getInstance();
        int currentHrs = cal.get(Calendar.HOUR_OF_DAY);
        int currentMin = cal.get(Calendar.MINUTE);
        int timeInSeconds = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
        int elapseTimeOfToday = (int) FinderUtils.getTimeInSeconds(currentHrs, currentMin);
        // Adding 86400 extends the window back to yesterday's midnight.
        int elapseTimeOfYesterday = elapseTimeOfToday + 3600 * 24;

        String elapsedTime = null;
        if (timeInSeconds <= elapseTimeOfToday) {
            // today time
            SimpleDateFormat todayTime = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
            elapsedTime = todayTime.format(time) + " " + res.getString(R.string.history_today);

        } else if (timeInSeconds <= elapseTimeOfYesterday) {
            // yesterday time
            SimpleDateFormat yesterdayTime = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
            elapsedTime = yesterdayTime.format(time) + " " + res.getString(R.string.history_yesterday);
        } else {
            // time with day of week
            cal.setTime(time);
            int date = cal.get(Calendar.DAY_OF_WEEK);
            String[] dateSequence = res.getStringArray(R.array.days);
            SimpleDateFormat dateTime = new SimpleDateFormat(Conf.needStr("TIME_ZONE_FORMAT"), Locale.US);
            // Maps DAY_OF_WEEK so Monday lands on 0 and Sunday on 6; R.array.days must start with
            // Monday.
            elapsedTime = dateTime.format(time) + " " + dateSequence[(date + 5) % 7];
        }
        return elapsedTime.toUpperCase();
    }

    /**
     * Maps the list of LocationHistory items to individual days in a week with "Today" and "Yesterday" filters added as well.
     *
     * @param locationHistoryList
     * @return
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static ArrayList<HistoryObjectTypeIdentifier> separateAccordingToDate(@NonNull List<LocationHistory> locationHistoryList) {
        // Always yields seven headers, today first, with items in input order within each day.
        ArrayList<HistoryObjectTypeIdentifier> hisObjects = new ArrayList<>();
        Map<Integer, List<HistoryObjectTypeIdentifier>> itemsByDay = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            itemsByDay.put(i, new ArrayList<HistoryObjectTypeIdentifier>());
        }

        int timeDifference = DateUtil.getTimezoneOffsetDifference();
        // The same offset shifts both times, so only the day difference between them matters.
        long currentDate = System.currentTimeMillis() + timeDifference;

        for (LocationHistory h : locationHistoryList) {
            if (h.getLocateData() != null && h.getRecordedDate() != null) {
                long recordedDate = h.getRecordedDate().getTime() + timeDifference;
                List<HistoryObjectTypeIdentifier> list = itemsByDay.get(DateUtil.getTimeDifferenceInDays(new Date(recordedDate), currentDate));
                // Items outside the seven buckets, or missing locate data or a date, are dropped.
                if (list != null) {
                    list.add(h);
                }
            }
        }

        // For all the seven days add a day header, even if it doesn't have any location history items
        for (int i = 0; i < 7; i++) {
            addSection(hisObjects, itemsByDay.get(i), getDayLabel(i));
        }

        return hisObjects;
    }

    /**
     * Function to return the day heading.
     * For day 0 -> Today, for 1 -> Yesterday.
     * Rest all will be in the date format "day, month  date". eg: Tuesday, December 22
     *
     * @param day
     * @return
     */
    public static String getDayLabel(int day) {
        if (day == 0) {
            return FenlaZoApplication.getAppContext().getString(R.string.history_today);
        } else if (day == 1) {
            return FenlaZoApplication.getAppContext().getString(R.string.history_yesterday);
        } else {
            // The int product is safe for day values up to 24; 25 * 86,400,000 exceeds the int
            // range.
            final long millisInADay = 1000 * 60 * 60 * 24;
            Date now = new Date();
            // Set on every call because the shared formatter may have been given another zone.
            dayFormat.setTimeZone(TimeZone.getTimeZone(Utils.getDeviceTimeZone()));
            return dayFormat.format(now.getTime() - day * millisInADay);
        }
    }
}
