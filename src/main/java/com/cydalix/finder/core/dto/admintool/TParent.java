/*
 * Extends TParentDetail with a group name and a password. There are three ways to build one: from
 * every detail value, from an existing TParentDetail with both extras null, or from a detail
 * followed by setting both extras.
 */
package com.cydalix.finder.core.dto.admintool;

import com.cydalix.finder.core.dto.TMessageSetting;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TStatus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TParent extends TParentDetail implements Serializable {
    public String group;
    public String password;

    public TParent() {
    }

    public String getGroup() {
        return group;
    }

    public String getPassword() {
        return password;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Prints group and a masked password from this class, and only phoneNumber from the parent detail.
     */
    @Override public String toString() {
        // A null password prints as null; any other value, even an empty string, prints as ****.
        return "TParent [group=" + group + ", password=" + (password == null ? null : "****")
               + ", phoneNumber=" + phoneNumber + "]";
    }

    /**
     * Passes all detail values to the TParentDetail constructor, then sets the two fields this
     * class adds.
     */
    public TParent(long id, String email, String firstName, String lastName,
                   String timezone, String zipcode,
                   String group, String locale, String password,
                   Map<TFeatureType, TStatus> featureStatuses,
                   String carrierName, Date timeAdded,
                   String deviceClientVersion,
                   List<TMessageSetting> messageSettings,
                   List<THistoryEvent> billingEvents,
                   boolean simUpdateHandled,
                   String devicePlatform,
                   String deviceLanguage,
                   boolean isRegistered) {
        // email is passed to the parent detail in two positions
        super(id, email, firstName, lastName, email, timezone
                , zipcode, locale, featureStatuses, carrierName, timeAdded,
                deviceClientVersion, messageSettings, billingEvents,
                simUpdateHandled, devicePlatform, deviceLanguage,
                isRegistered);
        this.group = group;
        this.password = password;
    }

    public TParent(TParentDetail detail) {
        super(detail);
        // Field defaults already make these null; the assignments state outright that a parent
        // built from a detail alone has no group or password.
        this.group = null;
        this.password = null;
    }

    public TParent(TParentDetail detail, String group, String password) {
        // Runs the single-argument constructor first, so the nulls it writes are then replaced by
        // the given group and password.
        this(detail);

        this.group = group;
        this.password = password;
    }
}
