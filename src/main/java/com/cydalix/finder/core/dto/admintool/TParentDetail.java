/*
 * A serializable snapshot of a parent account for the admin tool. It holds identity and contact
 * fields, feature states by type, device data, message settings and billing history. Fields are
 * public and mutable. The copy constructor delegates to the full constructor, so a new field must
 * be added to both constructors' argument lists in the same order.
 */
package com.cydalix.finder.core.dto.admintool;

import com.cydalix.finder.core.dto.TMessageSetting;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Admin-tool view of a parent account: who it is, its phone and its features' states.
 */
public class TParentDetail implements Serializable {
    /**
     * With the no-arg constructor, id is 0, both booleans are false, and every reference field is
     * null.
     */
    public long id;
    public String email;
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String timezone;
    public String zipcode;
    public String locale;
    public Map<TFeatureType, TStatus> featureStatuses;
    public String carrierName;
    public Date timeAdded;
    public String deviceClientVersion;
    public List<TMessageSetting> messageSettings;
    /**
     * THistoryEvent is not imported, so it resolves to this same admintool package.
     */
    public List<THistoryEvent> billingEvents;
    public boolean simUpdateHandled;
    public String devicePlatform;
    public String deviceLanguage;
    public boolean registered;

    public TParentDetail() {
    }

    /**
     * Takes eighteen parameters in field order. Seven Strings run in a row from email to locale,
     * so two swapped arguments still compile.
     */
    public TParentDetail(long id, String email, String firstName, String lastName, String phoneNumber,
                         String timezone, String zipcode, String locale,
                         Map<TFeatureType, TStatus> featureStatuses, String carrierName, Date timeAdded,
                         String deviceClientVersion, List<TMessageSetting> messageSettings,
                         List<THistoryEvent> billingEvents, boolean simUpdateHandled,
                         String devicePlatform, String deviceLanguage, boolean registered) {
        this.id = id;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.timezone = timezone;
        this.zipcode = zipcode;
        this.locale = locale;
        this.featureStatuses = featureStatuses;
        this.carrierName = carrierName;
        this.timeAdded = timeAdded;
        this.deviceClientVersion = deviceClientVersion;
        this.messageSettings = messageSettings;
        this.billingEvents = billingEvents;
        this.simUpdateHandled = simUpdateHandled;
        this.devicePlatform = devicePlatform;
        this.deviceLanguage = deviceLanguage;
        this.registered = registered;
    }

    /**
     * Copies every field; the map, lists and Date are shared, not copied.
     */
    public TParentDetail(TParentDetail detail) {
        // Reads each field of detail directly, so a null detail throws NullPointerException before
        // anything is assigned.
        this(detail.id, detail.email, detail.firstName, detail.lastName, detail.phoneNumber, detail.timezone,
             detail.zipcode, detail.locale, detail.featureStatuses, detail.carrierName, detail.timeAdded,
             detail.deviceClientVersion, detail.messageSettings, detail.billingEvents, detail.simUpdateHandled,
             detail.devicePlatform, detail.deviceLanguage, detail.registered);
    }
}
