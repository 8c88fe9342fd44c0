/*
 * Carries three string identifiers, a notification id plus device and client identifiers, as
 * public fields with getter and setter pairs; nothing is validated, so any of them may be null or
 * empty when read.
 */
package com.fenlazo.finder.core.lv2.dto;

public class TPushIDInfo {
    
    public String notificationId;
    
    public String deviceIdentifier;
    
    public String clientIdentifier;

    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
