/*
 * Turns an AccountData into a HashMap of named fields for storage and rebuilds it from such a map.
 * The key strings written by convertForPersistence must match those read back in convertForUse,
 * since a missing key simply reads as null. On the way back, missing trial and limit flags default
 * to false and a missing family limit defaults to 5, so older or partial maps still produce a
 * usable object.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.AccountData;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AccountDataConverter implements Converter<AccountData,HashMap> {

    @Override
    public HashMap convertForPersistence(AccountData ad) {
       
        HashMap hash = new HashMap();
        // The "class" tag goes in before the null check, so a null account gives a one-entry map,
        // not null.
        hash.put("class", "AccountData");

        if (ad != null) {
            hash.put("id", ad.getId());
            hash.put("email", ad.getEmail());
            hash.put("timezone", ad.getTimeZoneString());
            hash.put("accountInTrial", ad.isAccountInTrial());
            hash.put("trialEndDate", ad.getTrialEndDate());
            hash.put("maxFamilyMembers", ad.getMaxFamilyMembers());
            hash.put("maximumLimitReached", ad.isMaximumLimitReached());
            hash.put("nonAddedPhoneNumbers", ad.getNonAddedPhoneNumbers());
            hash.put("accountName", ad.getAccountName());
            hash.put("accountNumber", ad.getAccountNumber());
            hash.put("tosConsentStatus", ad.getTosConsentStatus());
            hash.put("locationConsentStatus", ad.getLocationConsentStatus());
        }
        
        return hash;
    }

    @Override
    public AccountData convertForUse(HashMap hash) {
       
        if (hash == null) {
            return null;
        }
            
        // Each cast needs the exact stored type: an id stored as an Integer, for example, makes
        // this cast throw ClassCastException.
        Long id = (Long) hash.get("id");
        String email = (String) hash.get("email");
        String timezone = (String) hash.get("timezone");    
        
        // A map without this key, such as the one-entry map made from a null account, yields a
        // trial flag of false rather than null.
        Boolean inTrial = (Boolean) hash.get("accountInTrial");
        if (inTrial == null) {
            inTrial = Boolean.FALSE;
        }
        
        Date trialEndDate = (Date) hash.get("trialEndDate");
        Integer maxFamilyMembers = (Integer) hash.get("maxFamilyMembers");
        if (maxFamilyMembers == null) {
            //if nothing is stored in the cache, set the object variable to 5
            maxFamilyMembers = 5;
        }
        Boolean maximumLimitReached = (Boolean) hash.get("maximumLimitReached");
        if (maximumLimitReached == null) {
            maximumLimitReached = Boolean.FALSE;
        }
        // Raw List with no element type, passed through as stored.
        List nonAddedPhoneNumbers = (List) hash.get("nonAddedPhoneNumbers");
        String accountName = (String) hash.get("accountName");
        String accountNumber=(String) hash.get("accountNumber"); 
        String tosConsentStatus = (String) hash.get("tosConsentStatus");
        // convertForPersistence writes this key alongside tosConsentStatus.
        String locationConsentStatus = (String) hash.get("locationConsentStatus");
        // Arguments are positional, so their order must follow the AccountData constructor and not
        // the order of the map keys.
        return new AccountData(
                id, 
                email, 
                timezone, 
                inTrial,
                trialEndDate,
                maxFamilyMembers,
                maximumLimitReached,
                nonAddedPhoneNumbers,accountName,accountNumber,
                tosConsentStatus,
                locationConsentStatus);
    }
}
