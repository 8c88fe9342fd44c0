/*
 * Serializable enum of three downgrading states: needs downgrading, forced downgraded, and doesn't
 * need downgrading.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public enum DeprecatedTDowngradingState implements Serializable {
    NEEDS_DOWNGRADING,
    FORCED_DOWNGRADED,
    DOESNT_NEED_DOWNGRADING,
}
