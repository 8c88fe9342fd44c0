/*
 * Represents a clock time as an hour part and a minute part, each stored as a duration in its own
 * unit. It is built either from raw hour and minute values or from minutes since midnight.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TTimeOfDay implements Serializable {
	public TDuration hour;
	public TDuration minute;

	public TTimeOfDay() {
	}

	public TDuration getHour() {
		return hour;
	}

	public TDuration getMinute() {
		return minute;
	}

	public void setHour(TDuration hour) {
		this.hour = hour;
	}

	public void setMinute(TDuration minute) {
		this.minute = minute;
	}

	public TTimeOfDay(int minutesIntoDay) {
		super();
		// Integer division and remainder split the count, so 605 gives 10 hours and 5 minutes.
		// Values of 1440 or more are not wrapped, so 1500 gives hour 25.
		hour = new TDuration(minutesIntoDay/60,TTimeUnit.HOURS) ;
		minute = new TDuration(minutesIntoDay%60,TTimeUnit.MINUTES);
	}
	
	public TTimeOfDay(long hour, long minute) {
		super();
		this.hour = new TDuration(hour, TTimeUnit.HOURS);
		this.minute = new TDuration(minute, TTimeUnit.MINUTES);
	}

}
