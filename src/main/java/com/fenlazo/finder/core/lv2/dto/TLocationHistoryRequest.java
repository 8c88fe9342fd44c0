package com.fenlazo.finder.core.lv2.dto;

/**
 * Same as TLocationHistoryForAssetRequest without assetId. Fields are nullable Longs, and no
 * ordering or range check is made here.
 */
public class TLocationHistoryRequest {

	public Long endDate;
    
	public Long maxRecords;
    
	public Long startDate;

	/**
	 * @return the endDate
	 */
	public Long getEndDate() {
		return endDate;
	}

	/**
	 * @return the maxRecords
	 */
	public Long getMaxRecords() {
		return maxRecords;
	}

	/**
	 * @return the startDate
	 */
	public Long getStartDate() {
		return startDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param maxRecords the maxRecords to set
	 */
	public void setMaxRecords(Long maxRecords) {
		this.maxRecords = maxRecords;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

}
