/*
 * Enum of three activity window kinds: all hours, school hours, and late night.
 */
package com.cydalix.finder.core.dto;

public enum TActivityWindowType {
    ALL_HOUR_WINDOW,
    SCHOOL_HOUR_WINDOW,
    LATE_NIGHT_WINDOW
}
