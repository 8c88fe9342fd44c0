/*
 * Holds one admin record as a mutable, serializable bean. Every field is public and also has a
 * plain getter and setter with no checks or copying, so callers share the maps and lists they pass
 * in. assets maps long ids to strings, featureStatuses maps each TFeatureType to a TStatus, and
 * billingEvents keeps a list of THistoryEvent. The full constructor fills every field except
 * latestBillingError, which stays null until setLatestBillingError is called.
 */
package com.cydalix.finder.core.dto.admintool;

import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TStatus;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TAdmin implements Serializable {

    /**
     * Primitive, so it reads 0 rather than null on an instance built with the no-arg constructor.
     */
    public long id;
    /**
     * Keyed by long id; the getter and setter hand out this same map, so changes made through
     * either are seen by every holder.
     */
    public Map<Long, String> assets;
    public String name;
    public String contactPhone;
    public String email;
    public String timezone;
    public String zipcode;
    public String locale;
    public String password;
    public List<String> requestCodes;
    /**
     * Holds one TStatus per TFeatureType key; a feature type absent from the map has no entry
     * here.
     */
    public Map<TFeatureType, TStatus> featureStatuses;
    public Map<String, String> carrierValues;
    public List<THistoryEvent> billingEvents;
    /**
     * Not a constructor parameter, so only setLatestBillingError or a direct field write fills it.
     */
    public TBillingError latestBillingError;
    public Map<String, String> familyDescription;

    /**
     * Leaves all reference fields null and id at 0, so callers fill the bean through setters or
     * the public fields.
     */
    public TAdmin() {
    }

    public Map<Long, String> getAssets() {
        return assets;
    }

    public List<THistoryEvent> getBillingEvents() {
        return billingEvents;
    }

    public Map<String, String> getCarrierValues() {
        return carrierValues;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getEmail() {
        return email;
    }

    public Map<String, String> getFamilyDescription() {
        return familyDescription;
    }

    public Map<TFeatureType, TStatus> getFeatureStatuses() {
        return featureStatuses;
    }

    public long getId() {
        return id;
    }

    public TBillingError getLatestBillingError() {
        return latestBillingError;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public List<String> getRequestCodes() {
        return requestCodes;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setAssets(Map<Long, String> assets) {
        this.assets = assets;
    }

    public void setBillingEvents(List<THistoryEvent> billingEvents) {
        this.billingEvents = billingEvents;
    }

    public void setCarrierValues(Map<String, String> carrierValues) {
        this.carrierValues = carrierValues;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyDescription(Map<String, String> familyDescription) {
        this.familyDescription = familyDescription;
    }

    public void setFeatureStatuses(Map<TFeatureType, TStatus> featureStatuses) {
        this.featureStatuses = featureStatuses;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatestBillingError(TBillingError latestBillingError) {
        this.latestBillingError = latestBillingError;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRequestCodes(List<String> requestCodes) {
        this.requestCodes = requestCodes;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Takes the fields in declaration order, skipping latestBillingError, and stores each map and
     * list argument by reference.
     */
    public TAdmin(long id,
            Map<Long, String> assets,
            String name,
            String contactPhone,
            String email,
            String timezone,
            String zipcode,
            String locale,
            String password,
            List<String> requestCodes,
            Map<TFeatureType, TStatus> featureStatuses,
            Map<String, String> carrierValues,
            List<THistoryEvent> billingEvents,
            Map<String, String> familyDescription) {
        this.id = id;
        this.assets = assets;
        this.name = name;
        this.contactPhone = contactPhone;
        this.email = email;
        this.timezone = timezone;
        this.zipcode = zipcode;
        // setLocale only assigns the field, so this has the same effect as the direct assignments
        // around it.
        this.setLocale(locale);
        this.password = password;
        this.requestCodes = requestCodes;
        this.featureStatuses = featureStatuses;
        this.carrierValues = carrierValues;
        this.billingEvents = billingEvents;
        this.familyDescription = familyDescription;
    }

}
