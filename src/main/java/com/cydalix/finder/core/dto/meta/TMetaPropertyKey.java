/*
 * Names five keys for looking up metadata properties such as URLs and trial duration.
 */
package com.cydalix.finder.core.dto.meta;

public enum TMetaPropertyKey {
    MOBILE_ORIGINATED_AUTH_SHORT_CODE,
    TOS_URL,
    CANCEL_URL,
    FREE_TRIAL_DURATION,
    APPLE_PRODUCT_IDENTIFIERS,
}
