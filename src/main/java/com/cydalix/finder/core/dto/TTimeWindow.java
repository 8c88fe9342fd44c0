/*
 * Describes a recurring time window as a set of weekdays, a start time of day, a length and a
 * numeric id. The three-argument constructor leaves id at 0. It stores the days list reference as
 * passed, so later changes the caller makes to that list show through.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TTimeWindow implements Serializable {

	public long id;
	public List<TWeekday> days;
	public TTimeOfDay startTime;
	public TDuration windowLength;

	public TTimeWindow() {
	}

	public List<TWeekday> getDays() {
		return days;
	}

	public long getId() {
		return id;
	}

	public TTimeOfDay getStartTime() {
		return startTime;
	}

	public TDuration getWindowLength() {
		return windowLength;
	}

	public void setDays(List<TWeekday> days) {
		this.days = days;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStartTime(TTimeOfDay startTime) {
		this.startTime = startTime;
	}

	public void setWindowLength(TDuration windowLength) {
		this.windowLength = windowLength;
	}

	public TTimeWindow(List<TWeekday> days, TTimeOfDay startTime, TDuration windowLength) {
		super();
		this.days = days;
		this.startTime = startTime;
		this.windowLength = windowLength;
	}

}
