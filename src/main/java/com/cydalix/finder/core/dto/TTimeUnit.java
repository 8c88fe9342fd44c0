/*
 * Units from milliseconds to days, paired with amounts in the durations that TTimeOfDay builds.
 */
package com.cydalix.finder.core.dto;

public enum TTimeUnit {
	MILLISECONDS,
	SECONDS,
	MINUTES,
	HOURS,
	DAYS;
}
