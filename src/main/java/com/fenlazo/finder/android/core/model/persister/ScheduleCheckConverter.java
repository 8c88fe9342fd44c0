/*
 * Flattens a ScheduleCheck into a HashMap of plain values so it can be stored, and rebuilds one
 * from such a map. Enums are stored by name and turned back with valueOf. The "class" tag is
 * written but never read back.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.AlertDirection;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.Weekday;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Converts a ScheduleCheck to a HashMap tagged "class" = "ScheduleCheck" and back. Weekdays and
 * the alert direction are stored by constant name. Null maps to null.
 */
public class ScheduleCheckConverter implements Converter<ScheduleCheck, HashMap> {

    @Override
    public HashMap convertForPersistence(ScheduleCheck check) {
        if (check == null) {
            return null;
        }
        HashMap map = new HashMap();
        map.put("class", "ScheduleCheck");
        map.put("id", check.getId());
        map.put("assetId", check.getAssetId());
        map.put("landmarkId", check.getLandmarkId());
        map.put("timeToFire", check.getTimeToFireInFinderTimezone());
        // Weekdays go in as a list of constant names; a check firing on MONDAY and FRIDAY stores
        // ["MONDAY", "FRIDAY"].
        ArrayList<String> weekdays = new ArrayList<String>();
        for (Weekday weekday : check.getWeekdaysToFireInFinderTimezone()) {
            weekdays.add(weekday.name());
        }
        map.put("weekdays", weekdays);
        map.put("notifyParentViaEmail", check.isNotifyParentViaEmail());
        map.put("notifyParentViaSMS", check.isNotifyParentViaSMS());
        map.put("notifyParentViaPush", check.isNotifyParentViaPush());
        map.put("notifyThirdPartyViaEmail", check.isNotifyThirdPartyViaEmail());
        map.put("thirdPartyEmail", check.getThirdPartyEmail());
        map.put("timezone", check.getTimezone());
        // With no alert direction the key is left out entirely, which convertForUse reads back as
        // null.
        if (check.getAlertDirection() != null) {
            map.put("alertDirection", check.getAlertDirection().name());
        }
        return map;
    }

    @Override
    public ScheduleCheck convertForUse(HashMap map) {
        if (map == null) {
            return null;
        }
        List<Weekday> weekdays = new ArrayList<Weekday>();
        // A map without "weekdays" throws NullPointerException here, and a name that is not a
        // Weekday constant makes valueOf throw IllegalArgumentException.
        for (Object weekday : (List) map.get("weekdays")) {
            weekdays.add(Weekday.valueOf((String) weekday));
        }
        String direction = (String) map.get("alertDirection");
        // The constructor takes the weekdays before timeToFire, the reverse of the order they were
        // put. Each boxed value is passed as stored, so a missing key arrives as null.
        return new ScheduleCheck((Long) map.get("id"), (Long) map.get("assetId"), (Long) map.get("landmarkId"),
                weekdays, (Integer) map.get("timeToFire"),
                (Boolean) map.get("notifyParentViaEmail"), (Boolean) map.get("notifyParentViaSMS"),
                (Boolean) map.get("notifyParentViaPush"), (Boolean) map.get("notifyThirdPartyViaEmail"),
                (String) map.get("thirdPartyEmail"), (String) map.get("timezone"),
                direction == null ? null : AlertDirection.valueOf(direction));
    }
}
