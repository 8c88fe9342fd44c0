/*
 * Holds one asset record as a mutable bean whose public fields also have plain getters and
 * setters. adminId is kept as a bare long rather than an object reference, and nothing here checks
 * it. Feature statuses, carrier values and billing history match the same-named maps and list on
 * TAdmin, and are stored by reference as well.
 */
package com.cydalix.finder.core.dto.admintool;

import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TStatus;

import java.util.List;
import java.util.Map;

public class TAsset {

    public long id;
    /**
     * Defaults to 0 when the no-arg constructor is used, as does id.
     */
    public long adminId;
    public String name;
    public String contactPhone;
    public Map<TFeatureType, TStatus> featureStatuses;
    public Map<String, String> carrierValues;
    /**
     * Stored as passed in, so the list keeps whatever order the caller gave it.
     */
    public List<THistoryEvent> billingEvents;

    public TAsset() {
    }

    public long getAdminId() {
        return adminId;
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

    public Map<TFeatureType, TStatus> getFeatureStatuses() {
        return featureStatuses;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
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

    public void setFeatureStatuses(Map<TFeatureType, TStatus> featureStatuses) {
        this.featureStatuses = featureStatuses;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets every field of the class, keeping the map and list arguments by reference.
     */
    public TAsset(long id, long adminId, String name, String contactPhone,
            Map<TFeatureType, TStatus> featureStatuses,
            Map<String, String> carrierValues,
            List<THistoryEvent> billingEvents) {
        this.id = id;
        this.adminId = adminId;
        this.name = name;
        this.contactPhone = contactPhone;
        this.featureStatuses = featureStatuses;
        this.carrierValues = carrierValues;
        this.billingEvents = billingEvents;
    }

}
