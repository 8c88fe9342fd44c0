/*
 * Seven day constants, Monday first, mapped to TWeekday by ModelTranslator.
 */
package com.fenlazo.finder.android.core.model;

public enum Weekday {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
