/*
 * Maps a schedule-check event's asset, landmark, schedule-check id and near-landmark flag to a map
 * and back, with null passing through as null.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;

import java.util.HashMap;

public class ScheduleCheckEventConverter implements Converter<ScheduleCheckEvent, HashMap>
{
    @Override
    public HashMap convertForPersistence(ScheduleCheckEvent data)
    {
        if (data == null) {
            return null;
        }
        
        HashMap map = new HashMap();
        map.put("class", "ScheduleCheckEvent");
        // Three keys carry an "Object" suffix; convertForUse reads the same names, so a rename
        // here must be matched below or those values come back null.
        map.put("assetIdObject", data.getAssetId());
        map.put("assetName", data.getAssetName());
        map.put("landmarkIdObject", data.getLandmarkId());
        map.put("landmarkName", data.getLandmarkName());
        map.put("scheduleCheckId", data.getScheduleCheckId());
        map.put("nearLandmarkObject", data.isNearLandmark());
        return map;
    }

    @Override
    public ScheduleCheckEvent convertForUse(HashMap map)
    {
        if (map == null) {
            return null;
        }
       
        Long assetId = (Long) map.get("assetIdObject");
        String assetName = (String) map.get("assetName");
        Long landmarkId = (Long) map.get("landmarkIdObject");
        String landmarkName = (String) map.get("landmarkName");
        Long scheduleCheckId = (Long) map.get("scheduleCheckId");
        // Missing entries give null values, which go to the setters as they are, with no default
        // applied.
        Boolean nearLandmark = (Boolean) map.get("nearLandmarkObject");
            
        ScheduleCheckEvent sce = new ScheduleCheckEvent();
        sce.setAssetId(assetId);
        sce.setAssetName(assetName);
        sce.setLandmarkId(landmarkId);
        sce.setLandmarkName(landmarkName);
        sce.setScheduleCheckId(scheduleCheckId);
        sce.setNearLandmark(nearLandmark);
        return sce;
    }

}
