package com.fenlazo.finder.core.lv2.dto;

/**
 * All fields are boxed Longs, so null means not set; nothing here checks that startDate precedes
 * endDate or that maxRecords is positive.
 */
public class TLocationHistoryForAssetRequest {

	/**
	 * Unboxing a null assetId to long throws NullPointerException.
	 */
	public Long assetId;
    
	public Long endDate;
    
	public Long maxRecords;
    
	public Long startDate;

	/**
	 * @return the assetId
	 */
	public Long getAssetId() {
		return assetId;
	}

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
	 * @param assetId the assetId to set
	 */
	public void setAssetId(Long assetId) {
		this.assetId = assetId;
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
