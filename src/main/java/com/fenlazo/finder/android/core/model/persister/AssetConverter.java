/*
 * Flattens an Asset into a HashMap and back, handing its nested locate data to a
 * LocateDataConverter so that it is stored as a nested map. Enum statuses go in as their name
 * strings and come back through valueOf. Both methods need a non-null argument.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;

import java.util.Date;
import java.util.HashMap;

public class AssetConverter implements Converter<Asset,HashMap> {

    /**
     * Supplied by the caller; convertForPersistence and convertForUse both call it for the
     * "locateData" entry.
     */
    public LocateDataConverter locateDataConverter = null;
    
    public AssetConverter(LocateDataConverter ldc) {
        this.locateDataConverter = ldc;
    }
    
    @Override
    public HashMap convertForPersistence(Asset asset) {
       
        // The asset is dereferenced with no null check, so callers must pass a non-null asset.
        HashMap hash = new HashMap();
        hash.put("class", "Asset");
        hash.put("name", asset.getName());
        // Status is stored as its name string and left out when null, so convertForUse sees no key
        // and leaves the status unset.
        if (asset.getStatus() != null) {
            hash.put("status", asset.getStatus().toString());
        }
        // The id goes under "childId", the key convertForUse reads it back from.
        hash.put("childId", asset.getId());
        hash.put("phoneNumber", asset.getPhoneNumber());
        // Stored as the nested map produced by LocateDataConverter rather than as the LocateData
        // object.
        hash.put("locateData", locateDataConverter.convertForPersistence(asset.getLocateData()));
        if (asset.getLastStatus() != null) {
            hash.put("lastStatus",asset.getLastStatus().toString());
        }
        hash.put("lastLocatedTime", asset.getLastLocatedTime());
        hash.put("lastLocationRequestTime", asset.getLastLocationRequestTime());
        hash.put("lastStatusUpdatedDate",asset.getLastStatusUpdatedDate());
        hash.put("lastResendRequestDate",asset.getLastResendRequestDate());
        hash.put("isBadgeLoaded",asset.isBadgeLoaded());
        hash.put("isPermittedToLocate",asset.isPermittedToLocate());
        hash.put("locateUnavailableReasons",asset.getLocateUnavailableReasons());
        return hash;
    }

    @Override
    public Asset convertForUse(HashMap hash) {
       
        // The map is used with no null check, so a null map throws NullPointerException.
        Asset asset = new Asset();
        asset.setName((String) hash.get("name"));
        asset.setId((Long) hash.get("childId"));
        String status = (String) hash.get("status");
        if (status != null) {
            // valueOf throws IllegalArgumentException if the stored name is no longer an
            // AssetStatus constant.
            asset.setStatus(AssetStatus.valueOf(status));
        }
        asset.setPhoneNumber((String) hash.get("phoneNumber"));
        HashMap ldHash = (HashMap) hash.get("locateData");    
        // The nested map goes back through the same LocateDataConverter that wrote it.
        asset.setLocateData(locateDataConverter.convertForUse(ldHash));
        String lastStatus = (String) hash.get("lastStatus");  
        if (lastStatus != null) {
            asset.setLastStatus(AssetStatus.valueOf(lastStatus));
        }
        asset.setLastLocatedTime((Date) hash.get("lastLocatedTime"));
        asset.setLastLocationRequestTime((Date) hash.get("lastLocationRequestTime"));
        asset.setLastStatusUpdatedDate((Date) hash.get("lastStatusUpdatedDate"));
        asset.setLastResendRequestDate((Date) hash.get("lastResendRequestDate"));
        asset.setBadgeLoaded((Boolean) hash.get("isBadgeLoaded"));
        asset.setPermittedToLocate((Boolean) hash.get("isPermittedToLocate"));
        asset.setLocateUnavaialbleReasons((String)hash.get("locateUnavailableReasons"));
        return asset;
    }
}
