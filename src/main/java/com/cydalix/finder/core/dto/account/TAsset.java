package com.cydalix.finder.core.dto.account;

import com.cydalix.finder.core.dto.cni.TCNIAssetFeatureInfo;
import com.cydalix.finder.core.dto.dwd.TDWDAssetFeatureInfo;
import com.cydalix.finder.core.dto.locator.TLocatorAssetFeatureInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"NullableProblems", "WeakerAccess"})
public class TAsset implements Serializable{
	// All fields are public and unchecked. The no-arg constructor leaves references null and id 0.
	public long id;
	public String name;
	public String mdn;
	// Date is mutable, and the getters and setters pass the same instance. Changing a returned
	// Date changes this asset.
	public Date requestedDate;
	public Date lastAssetChangeNotification;
	public TCNIAssetFeatureInfo cniAssetFeatureInfo;
	public TDWDAssetFeatureInfo dwdAssetFeatureInfo;
	public TLocatorAssetFeatureInfo locatorAssetFeatureInfo;
	// Keyed by feature type, so each asset holds at most one status per feature. The map may be
	// null.
	public Map<TFeatureType, TAssetFeatureStatus> features;
	// May be null. The list is held as passed and can hold several client entries for one asset.
	public List<TAssetClientInfo> clientInfo;
	// Whether the account may locate this asset now. When it may not, locateUnavailableReasons
	// names the TUnavailableReason constants that apply, e.g. "DEVICE_HOLDER_PERM_PENDING"; the
	// client searches it for those names.
	public boolean permittedToLocate;
	public String locateUnavailableReasons;

	public TAsset() {
	}

	/**
	 * Constructor setting every field.
	 */
	public TAsset(long id, String name, String mdn, Date requestedDate, Date lastAssetChangeNotification,
			TCNIAssetFeatureInfo cniAssetFeatureInfo, TDWDAssetFeatureInfo dwdAssetFeatureInfo,
			TLocatorAssetFeatureInfo locatorAssetFeatureInfo, Map<TFeatureType, TAssetFeatureStatus> features,
			List<TAssetClientInfo> clientInfo) {
		// Stores the given map, list and Dates by reference without copying.
		this.id = id;
		this.name = name;
		this.mdn = mdn;
		this.requestedDate = requestedDate;
		this.lastAssetChangeNotification = lastAssetChangeNotification;
		this.cniAssetFeatureInfo = cniAssetFeatureInfo;
		this.dwdAssetFeatureInfo = dwdAssetFeatureInfo;
		this.locatorAssetFeatureInfo = locatorAssetFeatureInfo;
		this.features = features;
		this.clientInfo = clientInfo;
	}

	/**
	 * The client information of each asset.
	 */
	public List<TAssetClientInfo> getClientInfo() { return this.clientInfo; }

	/**
	 * The asset's phone number, which is its MDN.
	 */
	public String getContactPhone() {
		return this.mdn;
	}

	/**
	 * Return the CNI asset feature info
	 */
	public TCNIAssetFeatureInfo getCniAssetFeatureInfo() { return cniAssetFeatureInfo; }

	/**
	 * Getter for the DWD asset feature info.
	 */
	public TDWDAssetFeatureInfo getDwdAssetFeatureInfo() { return dwdAssetFeatureInfo; }

	/**
	 * The status of each feature relative to this asset
	 */
	public Map<TFeatureType, TAssetFeatureStatus> getFeatures() { return features; }

	/**
	 * Return the internal id.
	 */
	public long getId() {
		return this.id;
	}

	/**
	 * Return the day and time of the last Asset Change Notification.
	 */
	public Date getLastAssetChangeNotification() {
		return lastAssetChangeNotification;
	}

	/**
	 * Return the Locator asset feature info.
	 */
	public TLocatorAssetFeatureInfo getLocatorAssetFeatureInfo() {
		return locatorAssetFeatureInfo;
	}
	public String getLocateUnavailableReasons() {
		return locateUnavailableReasons;
	}
	public String getMdn() {
		return this.mdn;
	}

	/**
	 * Return the name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Return the day and time the asset was requested.
	 */
	public Date getRequestedDate() {
		return this.requestedDate;
	}

	public boolean isPermittedToLocate() {
		return permittedToLocate;
	}

	/**
	 * The client information of each asset.
	 */
	public void setClientInfo(List<TAssetClientInfo> clientInfo) { this.clientInfo = clientInfo; }

	/**
	 * Set the CNI asset feature info
	 */
	public void setCniAssetFeatureInfo(TCNIAssetFeatureInfo cniAssetFeatureInfo) { this.cniAssetFeatureInfo = cniAssetFeatureInfo; }

	/**
	 * Setter for DWD asset feature info.
	 */
	public void setDwdAssetFeatureInfo(TDWDAssetFeatureInfo dwdAssetFeatureInfo) { this.dwdAssetFeatureInfo = dwdAssetFeatureInfo; }

	/**
	 * The status of each feature relative to this asset
	 */
	public void setFeatures(Map<TFeatureType, TAssetFeatureStatus> features) { this.features = features; }

	/**
	 * Set the internal id.
	 */
	public void setId(final long id) {
		this.id = id;
	}

	/**
	 * Set the day and time of the last Asset Change Notification.
	 */
	public void setLastAssetChangeNotification(Date lastAssetChangeNotification) {
		this.lastAssetChangeNotification = lastAssetChangeNotification;
	}

	/**
	 * Set the Locator asset feature info.
	 */
	public void setLocatorAssetFeatureInfo(TLocatorAssetFeatureInfo locatorAssetFeatureInfo) {
		this.locatorAssetFeatureInfo = locatorAssetFeatureInfo;
	}
	public void setMdn(final String mdn) {
		this.mdn = mdn;
	}

	/**
	 * Set the name.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Set the day and time the asset was requested.
	 */
	public void setRequestedDate(final Date requestedDate) {
		this.requestedDate = requestedDate;
	}

	@Override
	public String toString() {
		// Prints clientInfo first, out of field order.
		return "TAsset{" +
            "clientInfo=" + clientInfo +
				", id=" + this.id +
				", name='" + this.name + '\'' +
				", mdn='" + this.mdn + '\'' +
				", requestedDate=" + this.requestedDate +
				", lastAssetChangeNotification=" + this.lastAssetChangeNotification +
				", cniAssetFeatureInfo=" + this.cniAssetFeatureInfo +
				", dwdAssetFeatureInfo=" + this.dwdAssetFeatureInfo +
				", locatorAssetFeatureInfo=" + this.locatorAssetFeatureInfo +
				", features=" + this.features +
				'}';
	}
}
