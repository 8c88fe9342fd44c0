/*
 * Stores a coordinate pair as a map with "lat" and "lon" entries and rebuilds it, returning null
 * for null in both directions.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LongLat;

import java.util.HashMap;

public class LongLatConverter implements Converter<LongLat, HashMap> {

    @Override
    public HashMap convertForPersistence(LongLat data) 
    {
        if (data == null) {
            return null;
        }
        HashMap cache = new HashMap();
        cache.put("class", "LongLat");
        cache.put("lat", data.getLatitude());
        cache.put("lon", data.getLongitude());
        return cache;
    }

    @Override
    public LongLat convertForUse(HashMap cache) 
    {
        if (cache == null) {
            return null;
        }
        Long latObj = (Long) cache.get("lat");
        // A missing coordinate becomes 0, so a map holding only "lat" gives a longitude of 0.
        long lat = (latObj != null) ? latObj.longValue() : 0L;
        Long lonObj = (Long) cache.get("lon");
        long lon = (lonObj != null) ? lonObj.longValue() : 0L;
        // LongLat's constructor takes the longitude first.
        return new LongLat(lon, lat);
    }
}
