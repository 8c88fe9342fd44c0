/*
 * Three-way compatibility value: compatible, not compatible, or UNKNOWN.
 */
package com.cydalix.finder.core.dto.admintool;

import java.io.Serializable;

public enum TCompatible implements Serializable {
    COMPATIBLE, NOT_COMPATIBLE, UNKNOWN
}
