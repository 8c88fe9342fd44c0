/*
 * Days of the week starting on Sunday, so ordinal 0 is SUNDAY and 6 is SATURDAY.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public enum TWeekday implements Serializable {
	SUNDAY,
	MONDAY,
	TUESDAY,
	WEDNESDAY,
	THURSDAY,
	FRIDAY,
	SATURDAY
}
