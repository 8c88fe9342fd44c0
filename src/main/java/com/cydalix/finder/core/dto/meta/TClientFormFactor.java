package com.cydalix.finder.core.dto.meta;

/**
 * Client Form Factor
 */
public enum TClientFormFactor {
    /**
     * valueOf() matches exact constant names, so renaming breaks string lookups.
     */
    PHONE,
    TABLET,
    MONITOR,
    TELEVISION
}
