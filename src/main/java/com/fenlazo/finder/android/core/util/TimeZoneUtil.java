/*
 * Maps between a fixed list of eight time zones, their positions in that list and short display
 * names, so a caller can show the names and convert between a list index and a zone ID.
 * indexForTimeZone, timeZoneDisplayOptions and timeZoneIDFromIndex all rely on the same list
 * order, so reordering the list changes what a stored index means.
 */
package com.fenlazo.finder.android.core.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {
    /**
     * Returned by getDeviceTimeZoneForFinder when the device zone's raw offset matches no listed
     * zone.
     */
    public final static TimeZone DEFAULT_TZ_FALLBACK = TimeZone.getTimeZone("US/Mountain");


    /**
     * Order matters here: it fixes each zone's index, and it decides which zone wins when two
     * share a raw offset, as US/Mountain and US/Arizona do.
     */
    public final static List<TimeZone> timeZones = new ArrayList<TimeZone>() {{
        add(TimeZone.getTimeZone("US/Pacific"));
        add(TimeZone.getTimeZone("US/Mountain"));
        add(TimeZone.getTimeZone("US/Central"));
        add(TimeZone.getTimeZone("US/Eastern"));
        add(TimeZone.getTimeZone("US/Alaska"));
        add(TimeZone.getTimeZone("US/Arizona"));
        add(TimeZone.getTimeZone("US/Hawaii"));
        add(TimeZone.getTimeZone("America/Puerto_Rico"));
    }};

    public static int indexForTimeZone(final String timeZoneID) {
        // Null or empty IDs map to index 0; otherwise the result is the position of an equal zone,
        // or -1 from indexOf when no listed zone is equal.
        if (TextUtils.isEmpty(timeZoneID)) {
            return 0;
        }
        return timeZones.indexOf(TimeZone.getTimeZone(timeZoneID));
    }

    public static String[] timeZoneDisplayOptions() {
        List<String> timeZoneNames = new ArrayList<>(timeZones.size());
        for (TimeZone timeZone : timeZones) {
            timeZoneNames.add(displayNameForTimeZone(timeZone));
        }
        return timeZoneNames.toArray(new String[0]);
    }

    public static String displayNameForTimeZone(@NonNull final TimeZone timeZone) {
        String name;
        switch (timeZone.getID()) {
            case "US/Pacific":
                name = "Pacific";
                break;
            case "US/Mountain":
                name = "Mountain";
                break;
            case "US/Central":
                name = "Central";
                break;
            case "US/Eastern":
                name = "Eastern";
                break;
            case "US/Alaska":
                name = "Alaska";
                break;
            case "US/Arizona":
                name = "Arizona";
                break;
            case "US/Hawaii":
                name = "Hawaii";
                break;
            case "America/Puerto_Rico":
                name = "Puerto Rico";
                break;
            default:
                // Zones not named in the switch get the platform's long standard-time name in U.S.
                // English.
                name = timeZone.getDisplayName(false, TimeZone.LONG, Locale.US);
        }
        return name;
    }

    public static TimeZone getDeviceTimeZoneForFinder() {
        TimeZone deviceTimeZone = TimeZone.getDefault();
        if (deviceTimeZone != null) {
            for (final TimeZone finderTimeZone : timeZones) {
                // Compares raw offsets only, so daylight saving is ignored, and returns the first
                // match in list order; a device on US/Arizona (raw offset -7h) therefore gets
                // US/Mountain.
                if (finderTimeZone.getRawOffset() == deviceTimeZone.getRawOffset()) {
                    return finderTimeZone;
                }
            }
        }
        return DEFAULT_TZ_FALLBACK;
    }

    public static String timeZoneIDFromIndex(final int index) {
        // Out-of-range indexes, including the -1 that indexForTimeZone can return, fall back to
        // the first zone, US/Pacific.
        if (index < 0 || index >= timeZones.size()) {
            return timeZones.get(0).getID();
        }
        return timeZones.get(index).getID();
    }
}
