package com.cydalix.finder.core.dto.account;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TAssetImageInfo implements Serializable {

	public Date dateModified;
	public int stockImageId;

	// Stores the Date reference without copying. stockImageId has no range check.
	public TAssetImageInfo(Date dateModified, int stockImageId) {
		this.dateModified = dateModified;
		this.stockImageId = stockImageId;
	}

	/**
	 * Getter for date last modified.
	 */
	public Date getDateModified() {
		return dateModified;
	}

	/**
	 * Getter for stock image id.
	 */
	public int getStockImageId() {
		return stockImageId;
	}

	/**
	 * Setter for date last modified.
	 */
	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	/**
	 * Setter for stock image id.
	 */
	public void setStockImageId(int stockImageId) {
		this.stockImageId = stockImageId;
	}
    
	// Leaves dateModified null and stockImageId 0.
	public TAssetImageInfo(){}
}
