/*
 * Lists the kinds of billed feature, including an UNKNOWN value.
 */
package com.cydalix.finder.core.dto.event;

public enum TBilledFeatureType {
    DWD,
    LOCATOR,
    UNKNOWN
}
