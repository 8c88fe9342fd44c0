/*
 * Stores a LocateError as a map holding only its error string and rebuilds it from that string;
 * null maps to null in both directions.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.LocateError;

import java.util.HashMap;

public class LocateErrorConverter implements Converter<LocateError, HashMap> {

    @Override
    public HashMap convertForPersistence(LocateError data) 
    {
        if (data == null) {
            return null;
        }
        HashMap map = new HashMap();
        map.put("class", "LocateError");
        map.put("locationError", data.getLocationError());
        return map;
    }

    @Override
    public LocateError convertForUse(HashMap map) {
        if (map == null) {
            return null;
        }
        
        // A map without "locationError" still yields a LocateError, built with a null string.
        String error = (String) map.get("locationError");
        return new LocateError(error);
    }

}
