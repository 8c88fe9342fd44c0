/*
 * Carries two asset feature settings: whether a lock override is allowed, and a map that picks a
 * notification delivery type for each message type.
 */
package com.cydalix.finder.core.dto.cni;

import com.cydalix.finder.core.dto.TMessageType;
import com.cydalix.finder.core.dto.TNotificationDeliveryType;

import java.io.Serializable;
import java.util.Map;

public class TCNIAssetFeatureInfo implements Serializable {
    public boolean lockOverrideAllowed;
    public Map<TMessageType, TNotificationDeliveryType> notificationSettings;

    /**
     * Returns the stored map itself, which is null if never set; changes made through it change
     * this object.
     */
    public Map<TMessageType, TNotificationDeliveryType> getNotificationSettings() {
        return notificationSettings;
    }

    public boolean isLockOverrideAllowed() {
        return lockOverrideAllowed;
    }

    public void setLockOverrideAllowed(boolean lockOverrideAllowed) {
        this.lockOverrideAllowed = lockOverrideAllowed;
    }

    public void setNotificationSettings(Map<TMessageType, TNotificationDeliveryType> notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    @Override
    public String toString() {
        // The map is appended through its own toString, and a null map prints as null.
        return "TCNIAssetFeatureInfo{" +
                "lockOverrideAllowed=" + lockOverrideAllowed +
                ", notificationSettings=" + notificationSettings +
                '}';
    }
}
