/*
 * Maps a LocateData, with its accuracy, reverse-geocoded address, coordinates and observed time,
 * to a map and back, handing the three nested values to their own converters. Null passes through
 * as null in both directions, which LocationHistoryConverter relies on when an entry has no locate
 * data.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;

import java.util.Date;
import java.util.HashMap;

public class LocateDataConverter implements Converter<LocateData, HashMap> {

    public AddressConverter addressConverter;
    public AccuracyConverter accuracyConverter;
    public LongLatConverter longLatConverter;
    
    /**
     * Arguments come in the order accuracy, address, coordinates, unlike the field order above;
     * HistoryPersister and MockAccountConverter pass them in that order.
     */
    public LocateDataConverter (AccuracyConverter ac, AddressConverter aconv, LongLatConverter llc) {
        addressConverter = aconv;
        accuracyConverter = ac;
        longLatConverter = llc;
    }
    
    @Override
    public HashMap convertForPersistence(LocateData data) 
    {
        if (data == null) {
            return null;
        }
        HashMap map = new HashMap();
        map.put("class","LocateData");
        map.put("accuracy",accuracyConverter.convertForPersistence(data.getAccuracy()));
        map.put("reverseGeocodedAddress", addressConverter.convertForPersistence(data.getReverseGeocodedAddress()));
        map.put("longLat", longLatConverter.convertForPersistence(data.getLongLat()));
        // The Date is stored as the object itself, not as a number, and convertForUse casts it
        // straight back.
        map.put("observedTime", data.getObservedTime());
        
        return map;
    }

    @Override
    public LocateData convertForUse(HashMap map) 
    {
        if (map == null) {
            return null;
        } 
        
        // A missing nested key gives a null map, which is handed to the nested converter as it is.
        Address address = addressConverter.convertForUse((HashMap) map.get("reverseGeocodedAddress"));
        Accuracy accuracy = accuracyConverter.convertForUse((HashMap) map.get("accuracy"));
        LongLat longLat = longLatConverter.convertForUse((HashMap) map.get("longLat"));
        Date observedTime = (Date) map.get("observedTime");
        return new LocateData(observedTime, longLat, accuracy, address);
    }

}
