/*
 * Describes one statistics bucket by its start and a bin size given as a duration. Start is a
 * boxed Long, so it stays null after the no-argument constructor until it is set.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TStatsBin implements Serializable {

	public Long start;
	public TDuration binSize;

	public TStatsBin() {
	}

	public TDuration getBinSize() {
		return binSize;
	}

	public Long getStart() {
		return start;
	}

	public void setBinSize(TDuration binSize) {
		this.binSize = binSize;
	}

	public void setStart(Long start) {
		this.start = start;
	}

	public TStatsBin(Long start, TDuration binSize) {
		super();
		this.start = start;
		this.binSize = binSize;
	}

}
