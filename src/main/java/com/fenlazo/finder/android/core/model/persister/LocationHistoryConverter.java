/*
 * Converts one location history entry to a map and back, passing its locate data, locate error and
 * schedule-check event to the converters given in the constructor. Plain fields are copied as they
 * are, and nested values become nested maps. HistoryPersister and MockAccountConverter use it for
 * each element of their history lists.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LocationHistory;

import java.util.Date;
import java.util.HashMap;

public class LocationHistoryConverter implements Converter<LocationHistory, HashMap> {

    public ScheduleCheckEventConverter scheduleCheckEventConverter;
    public LocateDataConverter locateDataConverter;
    public LocateErrorConverter locateErrorConverter;
    
    public LocationHistoryConverter (LocateDataConverter ldc, LocateErrorConverter lec, ScheduleCheckEventConverter sce)  {
        scheduleCheckEventConverter = sce;
        locateDataConverter = ldc;
        locateErrorConverter = lec;
    }
    
    @Override
    public HashMap convertForPersistence(LocationHistory data) 
    {
        if (data == null) {
            return null;
        }
        HashMap map = new HashMap();
        map.put("class", "LocationHistory");
        map.put("assetId", data.getAssetId());
        map.put("assetName", data.getAssetName());
        map.put("dateRecorded", data.getRecordedDate());
        // The locateData and locateError keys are left out when absent; on reading, a missing key
        // gives a null map, which the nested converter turns back into null, so both forms give
        // the same result.
        if (data.getLocateData() != null) {
            map.put("locateData", locateDataConverter.convertForPersistence(data.getLocateData()));
        }
        
        if (data.getLocateError() != null) {
            map.put("locateError",  locateErrorConverter.convertForPersistence(data.getLocateError()));
        }        
        
        map.put("landmarkName", data.getLandmarkName());
        // Written even when the event is null, unlike the two keys above, which leaves a key with
        // a null value.
        map.put("scheduleCheckEvent", scheduleCheckEventConverter.convertForPersistence(data.getScheduleCheckEvent()));
        return map;
    }

    @Override
    public LocationHistory convertForUse(HashMap map) 
    {
        if (map == null) {
            return null;
        }
        Long assetId = (Long) map.get("assetId");
        String assetName = (String) map.get("assetName");
        Date recordedDate =(Date) map.get("dateRecorded");
        HashMap locateDataMap = (HashMap) map.get("locateData");
        HashMap locateErrorMap = (HashMap) map.get("locateError");
        String landmarkName = (String) map.get("landmarkName");
        HashMap scheduleCheckEventMap = (HashMap) map.get("scheduleCheckEvent");

        LocationHistory history = new LocationHistory();
        // assetId is set only when present, so an entry stored without one keeps the assetId a new
        // LocationHistory starts with.
        if (assetId != null) {
            history.setAssetId(assetId);
        }
        history.setAssetName(assetName);
        history.setRecordedDate(recordedDate);
        history.setLocateData(locateDataConverter.convertForUse(locateDataMap));
        history.setLocateError(locateErrorConverter.convertForUse(locateErrorMap));
        history.setLandmarkName(landmarkName);
        history.setScheduleCheckEvent(scheduleCheckEventConverter.convertForUse(scheduleCheckEventMap));
        return history;
    }

}
