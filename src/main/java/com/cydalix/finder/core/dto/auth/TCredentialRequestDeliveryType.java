package com.cydalix.finder.core.dto.auth;

/**
 * Different delivery types to request credentials for.
 * 
 */
public enum TCredentialRequestDeliveryType {
    /**
     * Channels through which a requested credential can be delivered.
     */
    EMAIL,
    SMS,
    PUSH_NOTIFICATION
}
