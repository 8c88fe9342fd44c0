/*
 * Holds one interval of a daily report: its time span, its index, a list of integer values and a
 * list of Long ids. It is a serializable bean with public fields and matching accessors.
 */
package com.cydalix.finder.core.dto.stats;

import com.cydalix.finder.core.dto.TDateRange;

import java.io.Serializable;
import java.util.List;

public class TActivityStatsInterval implements Serializable {
	public TDateRange			span;
	public int					intervalIndex;
	/**
	 * Stored as given; its length is not checked against anything in this class.
	 */
	public List<Integer>		data;
	public List<Long>			validActivityWindows;
	public TActivityStatsInterval() {
		super();
	}
	public List<Integer> getData() {
		return data;
	}
	public int getIntervalIndex() {
		return intervalIndex;
	}
	public TDateRange getSpan() {
		return span;
	}
	public List<Long> getValidActivityWindows() {
		return validActivityWindows;
	}
	public void setData(List<Integer> data) {
		this.data = data;
	}
	public void setIntervalIndex(int intervalIndex) {
		this.intervalIndex = intervalIndex;
	}
	public void setSpan(TDateRange span) {
		this.span = span;
	}
	public void setValidActivityWindows(List<Long> validActivityWindows) {
		this.validActivityWindows = validActivityWindows;
	}
	/**
	 * Keeps both lists by reference, without copying them or checking them for null.
	 */
	public TActivityStatsInterval(TDateRange span, int intervalIndex, List<Integer> data,
			List<Long> validActivityWindows) {
		super();
		this.span = span;
		this.intervalIndex = intervalIndex;
		this.data = data;
		this.validActivityWindows = validActivityWindows;
	}
}
