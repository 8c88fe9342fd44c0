/*
 * Pairs an event type with a statistic type to name one statistic in a daily report's key. It is a
 * serializable bean with public fields and accessors.
 */
package com.cydalix.finder.core.dto.stats;

import com.cydalix.finder.core.dto.event.TEventType;

import java.io.Serializable;

public class TActivityStatsKeyItem implements Serializable {
	public TEventType	eventType;
	public TStatisticType	statisticType;
	public TActivityStatsKeyItem() {
		super();
	}
	public TEventType getEventType() {
		return eventType;
	}
	public TStatisticType getStatisticType() {
		return statisticType;
	}
	public void setEventType(TEventType eventType) {
		this.eventType = eventType;
	}
	public void setStatisticType(TStatisticType statisticType) {
		this.statisticType = statisticType;
	}
	/**
	 * Assigns both fields without checks, so either may end up null.
	 */
	public TActivityStatsKeyItem(TEventType eventType, TStatisticType statisticType) {
		super();
		this.eventType = eventType;
		this.statisticType = statisticType;
	}
	
	
}
