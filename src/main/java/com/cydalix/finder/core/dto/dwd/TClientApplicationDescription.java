/*
 * Describes an application entry by platform type, identifier, display name, description and a
 * safe-list flag, as a serializable bean with a readable toString.
 */
package com.cydalix.finder.core.dto.dwd;

import java.io.Serializable;

public class TClientApplicationDescription implements Serializable {


    public TChildClientType clientType;
    public String identifier;
    public String displayName;
    public String description;
    /**
     * Stays false when the no-argument constructor is used and no setter runs.
     */
    public boolean safeList;

    public TClientApplicationDescription() {
    }

    /**
     * Argument order is type, identifier, display name, description, flag; the three strings share
     * a type, so swapping two of them still compiles.
     */
    public TClientApplicationDescription(TChildClientType clientType, String identifier, String displayName, String description, boolean safeList) {
        this.clientType = clientType;
        this.identifier = identifier;
        this.displayName = displayName;
        this.description = description;
        this.safeList = safeList;
    }

    public TChildClientType getClientType() {
        return clientType;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isSafeList() {
        return safeList;
    }

    public void setClientType(TChildClientType clientType) {
        this.clientType = clientType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSafeList(boolean safeList) {
        this.safeList = safeList;
    }

    @Override
    public String toString() {
        // Strings are single-quoted and the other values printed bare, so new
        // TClientApplicationDescription(TChildClientType.ANDROID, "id", "App", "d", true) prints
        // TClientApplicationDescription{clientType=ANDROID, identifier='id', displayName='App',
        // description='d', safeList=true}.
        return "TClientApplicationDescription{" +
                "clientType=" + clientType +
                ", identifier='" + identifier + '\'' +
                ", displayName='" + displayName + '\'' +
                ", description='" + description + '\'' +
                ", safeList=" + safeList +
                '}';
    }
}
