/*
 * Lists the three roles a billing asset event can record.
 */
package com.cydalix.finder.core.dto.event;

public enum TBilledRole {
    PARENT,
    CHILD,
    PRIMARY_ACCOUNT_HOLDER
}
