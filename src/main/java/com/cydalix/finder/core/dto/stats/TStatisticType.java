/*
 * Names the statistic a key item reports: a count, or a total duration in seconds.
 */
package com.cydalix.finder.core.dto.stats;

public enum TStatisticType {
	COUNT,
	TOTAL_DURATION_SEC;
}
