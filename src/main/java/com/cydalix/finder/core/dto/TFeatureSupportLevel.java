package com.cydalix.finder.core.dto;

/**
 * Only two levels exist, so support is all or nothing; a partial level would need a new constant.
 */
public enum TFeatureSupportLevel {
    /**
     * Support all of the feature set
     */
    ALL_FEATURES,

    /**
     * Feature is not supported at all.
     */
    NO_FEATURES;
}
