/*
 * Turns a Landmark into a map of plain values and back, handing its address and location to the
 * converters passed in, which LandmarkPersister and MockAccountConverter supply.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Landmark;

import java.util.HashMap;

public class LandmarkConverter implements Converter<Landmark, HashMap> {

    public AddressConverter addressConverter;
    public LongLatConverter longLatConverter;
    
    public LandmarkConverter (AddressConverter ac, LongLatConverter llc) {
        addressConverter = ac;
        longLatConverter = llc;
    }
    
    @Override
    public HashMap convertForPersistence(Landmark data) {
        HashMap map = new HashMap();
        // The "class" tag is written to the stored map but convertForUse never reads it.
        map.put("class", "Landmark");
        map.put("address", addressConverter.convertForPersistence(data.getAddress()));
        map.put("location", longLatConverter.convertForPersistence(data.getLocation()));
        map.put("id", data.getId());
        map.put("name", data.getName());
        return map;
    }

    @Override
    public Landmark convertForUse(HashMap map) {
        Landmark landmark = new Landmark();
        landmark.setAddress(addressConverter.convertForUse((HashMap) map.get("address")));
        landmark.setLocation(longLatConverter.convertForUse((HashMap)map.get("location")));
        landmark.setId((Long)map.get("id"));
        landmark.setName((String) map.get("name"));
        return landmark;
    }

}
