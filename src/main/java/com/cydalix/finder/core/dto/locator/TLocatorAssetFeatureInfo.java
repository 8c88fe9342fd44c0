/*
 * Carries a locate notification together with a flag for whether the asset has been active since
 * the request, as a serializable holder with public fields and matching accessors. The no-argument
 * constructor leaves the notification null and the flag false until a setter or direct field write
 * assigns them. toString prints the flag first and then the notification through its own toString,
 * showing "null" when none is set.
 */
package com.cydalix.finder.core.dto.locator;

import com.cydalix.finder.core.dto.account.TLocateNotification;

import java.io.Serializable;

public class TLocatorAssetFeatureInfo implements Serializable {

    public TLocateNotification locateNotification;
    public boolean activeSinceRequest;

    public TLocatorAssetFeatureInfo() {
    }

    public TLocatorAssetFeatureInfo(
            boolean activeSinceRequest,
            TLocateNotification locateNotification
    ) {
        this.activeSinceRequest = activeSinceRequest;
        this.locateNotification = locateNotification;
    }

    public TLocateNotification getLocateNotification() {
        return locateNotification;
    }

    public boolean isActiveSinceRequest() {
        return activeSinceRequest;
    }

    public void setActiveSinceRequest(boolean activeSinceRequest) {
        this.activeSinceRequest = activeSinceRequest;
    }

    public void setLocateNotification(TLocateNotification locateNotification) {
        this.locateNotification = locateNotification;
    }

    @Override
    public String toString() {
        return "TLocatorAssetFeatureInfo{" +
                "activeSinceRequest=" + activeSinceRequest +
                ", locateNotification=" + locateNotification +
                '}';
    }
}
