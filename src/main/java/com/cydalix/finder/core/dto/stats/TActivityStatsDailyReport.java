/*
 * Carries one day's activity statistics for a single asset, and optionally a contact, as a
 * serializable bean whose public fields are mirrored by getters and setters. The day is given both
 * as an index and as a date range. The key lists the event type and statistic type pairs being
 * reported, and intervals holds that day's per-interval entries. Every setter and the full
 * constructor store the caller's collections by reference, so later changes to those lists or the
 * map show through the report.
 */
package com.cydalix.finder.core.dto.stats;

import com.cydalix.finder.core.dto.TDateRange;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TActivityStatsDailyReport implements Serializable {
	public int						dayIndex;
	public TDateRange				day;
	public long					assetId;
	/**
	 * Boxed, so it can be null, unlike assetId, which is a primitive long and reads 0 until set.
	 */
	public Long					contactId;
	/**
	 * Maps a Long id to a list of date ranges; both the map and its lists are the caller's own
	 * objects, not copies.
	 */
	public Map<Long, List<TDateRange>>	activityWindowValidity;
	public List<TActivityStatsKeyItem>	key;
	public List<TActivityStatsInterval>	intervals;
	public List<Integer>			springForwardIntervals;
	public List<Integer>			fallBackIntervals;
	/**
	 * A plain int with no check against the size of intervals, so keeping the two consistent is up
	 * to the code that fills the report.
	 */
	public int						maxInterval;
	/**
	 * Leaves every reference field null and the int and long fields 0, so a report built this way
	 * must be filled through the setters or public fields before use.
	 */
	public TActivityStatsDailyReport() {
		super();
	}
	public Map<Long, List<TDateRange>> getActivityWindowValidity() {
		return activityWindowValidity;
	}
	public long getAssetId() {
		return assetId;
	}
	public Long getContactId() {
		return contactId;
	}
	public TDateRange getDay() {
		return day;
	}
	public int getDayIndex() {
		return dayIndex;
	}
	public List<Integer> getFallBackIntervals() {
		return fallBackIntervals;
	}
	public List<TActivityStatsInterval> getIntervals() {
		return intervals;
	}
	public List<TActivityStatsKeyItem> getKey() {
		return key;
	}
	public int getMaxInterval() {
		return maxInterval;
	}
	public List<Integer> getSpringForwardIntervals() {
		return springForwardIntervals;
	}
	public void setActivityWindowValidity(Map<Long, List<TDateRange>> activityWindowValidity) {
		this.activityWindowValidity = activityWindowValidity;
	}
	public void setAssetId(long assetId) {
		this.assetId = assetId;
	}
	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}
	public void setDay(TDateRange day) {
		this.day = day;
	}
	public void setDayIndex(int dayIndex) {
		this.dayIndex = dayIndex;
	}
	public void setFallBackIntervals(List<Integer> fallBackIntervals) {
		this.fallBackIntervals = fallBackIntervals;
	}
	public void setIntervals(List<TActivityStatsInterval> intervals) {
		this.intervals = intervals;
	}
	public void setKey(List<TActivityStatsKeyItem> key) {
		this.key = key;
	}
	public void setMaxInterval(int maxInterval) {
		this.maxInterval = maxInterval;
	}
	public void setSpringForwardIntervals(List<Integer> springForwardIntervals) {
		this.springForwardIntervals = springForwardIntervals;
	}
	/**
	 * Assigns all ten fields in declaration order, with no null checks and no copies.
	 */
	public TActivityStatsDailyReport(int dayIndex, TDateRange day, long assetId, Long contactId,
			Map<Long, List<TDateRange>> activityWindowValidity, List<TActivityStatsKeyItem> key,
			List<TActivityStatsInterval> intervals, List<Integer> springForwardIntervals,
			List<Integer> fallBackIntervals, int maxInterval) {
		super();
		this.dayIndex = dayIndex;
		this.day = day;
		this.assetId = assetId;
		this.contactId = contactId;
		this.activityWindowValidity = activityWindowValidity;
		this.key = key;
		this.intervals = intervals;
		this.springForwardIntervals = springForwardIntervals;
		this.fallBackIntervals = fallBackIntervals;
		this.maxInterval = maxInterval;
	}
}
