package com.cydalix.finder.core.dto.account;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No toString or equals is defined, so printing and comparing fall back to Object behaviour.
 */
@SuppressWarnings({"WeakerAccess", "NullableProblems", "unused"})
public class TAssetClientInfo implements Serializable {
	public String childClientIdentifier;
	public Date lastDownloadLinkSent;
	// Starts false with the no-arg constructor. The Date fields and the list start null.
	public boolean tamper;
	public Date downgradeDate;
	// May be null. The getter returns the stored list itself, so changes to it alter this object.
	public List<TFeatureType> supportedFeatures;

	/**
	 * No-arg constructor.
	 */
	public TAssetClientInfo() {
	}

	/**
	 * Constructor setting every field.
	 */
	public TAssetClientInfo(String childClientIdentifier, Date lastDownloadLinkSent, boolean tamper,
			Date downgradeDate, List<TFeatureType> supportedFeatures) {
		// Stores references without copying the Dates or the list.
		this.childClientIdentifier = childClientIdentifier;
		this.lastDownloadLinkSent = lastDownloadLinkSent;
		this.tamper = tamper;
		this.downgradeDate = downgradeDate;
		this.supportedFeatures = supportedFeatures;
	}

	/**
	 * Getter for Child Client Identifier
	 */
	public String getChildClientIdentifier() { return childClientIdentifier; }

	/**
	 * Getter for downgrade date.
	 */
	public Date getDowngradeDate() { return downgradeDate; }
	/**
	 * Getter for last download link sent.
	 */
	public Date getLastDownloadLinkSent() {
		return lastDownloadLinkSent;
	}

	/**
	 * Getter for Client Supported Features
	 */
	public List<TFeatureType> getSupportedFeatures() { return supportedFeatures; }

	/**
	 * Getter for tamper.
	 */
	public boolean isTamper() {
		return tamper;
	}

	/**
	 * Setter for client identifier
	 */
	public void setChildClientIdentifier(String childClientIdentifier) {
		this.childClientIdentifier = childClientIdentifier;
	}
	/**
	 * Setter for downgrade date.
	 */
	public void setDowngradeDate(Date downgradeDate) { this.downgradeDate = downgradeDate; }
	/**
	 * Setter for last download link sent.
	 */
	public void setLastDownloadLinkSent(Date lastDownloadLinkSent) {
		this.lastDownloadLinkSent = lastDownloadLinkSent;
	}
	/**
	 * Setter for Client Supported Features
	 */
	public void setSupportedFeatures(List<TFeatureType> supportedFeatures) {
		this.supportedFeatures = supportedFeatures;
	}
	/**
	 * Setter for tamper.
	 */
	public void setTamper(boolean tamper) {
		this.tamper = tamper;
	}
}
