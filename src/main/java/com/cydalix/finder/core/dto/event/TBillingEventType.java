/*
 * Lists billing changes: service added, removed, paused or unpaused, app installed,
 * requested-state changes, plus UNKNOWN.
 */
package com.cydalix.finder.core.dto.event;

public enum TBillingEventType {
    SERVICE_ADDED,
    SERVICE_REMOVED,
    APPLICATION_INSTALLED,
    BECAME_REQUESTED_ACTIVE,
    BECAME_REQUESTED_UNAVAILABLE,
    BECAME_REQUESTED_UNAVAILABLE_DENIED,
    BECAME_REQUESTED_UNAVAILABLE_STOPPED,
    BECAME_NOT_REQUESTED,
    SERVICE_PAUSED,
    SERVICE_UNPAUSED,
    UNKNOWN
}
