/*
 * Serializable enum of alert directions: inside, outside, both, or none.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public enum TAlertDirection implements Serializable {
    INSIDE,
    OUTSIDE,
    INSIDE_OUTSIDE,
    NONE
}
