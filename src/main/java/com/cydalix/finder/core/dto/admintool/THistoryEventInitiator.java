/*
 * Eight possible initiators of a THistoryEvent, including an UNKNOWN value.
 */
package com.cydalix.finder.core.dto.admintool;

public enum THistoryEventInitiator {
    LOCATION_LABS,
    LOCATION_LABS_SUPPORT,
    CARRIER,
    PARENT_VIA_CLIENT,
    PARENT_SMS,
    CHILD_VIA_CLIENT,
    CHILD_SMS,
    UNKNOWN
}
