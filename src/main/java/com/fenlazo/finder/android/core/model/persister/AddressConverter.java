/*
 * Maps an Address's street, city, state, zip code and country strings to and from a HashMap,
 * returning null for null input in both directions.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Address;

import java.util.HashMap;

public class AddressConverter implements Converter<Address,HashMap> {

    @Override
    public HashMap convertForPersistence(Address address) {
       
        if (address == null) {
            return null;
        }
        
        HashMap hash = new HashMap();
        // The "class" tag is written but never read back by convertForUse.
        hash.put("class", "Address");
        hash.put("streetaddr", address.getStreetaddr());
        hash.put("city", address.getCity());
        hash.put("state", address.getState());
        hash.put("zipcode", address.getZipcode());
        hash.put("country", address.getCountry());
        return hash;
    }

    @Override
    public Address convertForUse(HashMap hash) {
       
        if (hash == null) {
            return null;
        }
            
        // Absent keys read as null, so a partial map still builds an Address with null fields.
        String streetaddr = (String) hash.get("streetaddr");
        String city = (String) hash.get("city");   
        String state = (String) hash.get("state");
        String zipcode = (String) hash.get("zipcode");
        String country = (String) hash.get("country");
        
        // Arguments must follow the Address constructor order: street, city, state, zip code,
        // country.
        return new Address(streetaddr, city, state, zipcode, country);
    }
}
