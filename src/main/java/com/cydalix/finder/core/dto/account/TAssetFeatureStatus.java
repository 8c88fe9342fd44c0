package com.cydalix.finder.core.dto.account;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used for returning the per asset status of a feature.
 */
@SuppressWarnings({"WeakerAccess", "unused", "NullableProblems"})
public class TAssetFeatureStatus implements Serializable {
	// All fields are public. The no-arg constructor leaves them all null.
	public TStatus status;
	public List<TUnavailableReason> unavailableReasons;
	// capabilities and capabilityUnavailableReasons are separate maps, and nothing here ties their
	// keys together.
	public Map<TFeatureCapability, Boolean> capabilities;
	public Map<TFeatureCapability, List<TUnavailableReason>> capabilityUnavailableReasons;
	public Date lastResendRequestDate;
	public Date statusRequestDate;

	/**
	 * Map of capabilities to the date until the capabilities are paused.
	 */
	public Map<TFeatureCapability, Date> capabilityPauseTime;

	public TAssetFeatureStatus() {
	}

	/**
	 * Constructor setting every field.
	 */
	public TAssetFeatureStatus(TStatus status, Date lastResendRequestDate, Date statusRequestDate,
			List<TUnavailableReason> unavailableReasons, Map<TFeatureCapability, Boolean> capabilities,
			Map<TFeatureCapability, List<TUnavailableReason>> capabilityUnavailableReasons,
			Map<TFeatureCapability, Date> capabilityPauseTime) {
		// Parameter order differs from field order. The two Dates come second and third, before
		// the reasons, so positional calls must follow the signature.
		this.status = status;
		this.unavailableReasons = unavailableReasons;
		this.capabilities = capabilities;
		this.capabilityUnavailableReasons = capabilityUnavailableReasons;
		this.lastResendRequestDate = lastResendRequestDate;
		this.statusRequestDate = statusRequestDate;
		this.capabilityPauseTime = capabilityPauseTime;
	}

	/**
	 * Add capability pause time.
	 */
	public void addCapabilityPauseTime(TFeatureCapability capability, Date pauseTime) {
		// Creates the map on first use, so this works after the no-arg constructor or a null
		// setter. A map passed in from outside is written to directly and must accept put.
		if (capabilityPauseTime == null) {
			capabilityPauseTime = new HashMap<TFeatureCapability, Date>();
		}
		// A second call for the same capability overwrites the earlier pause time.
		capabilityPauseTime.put(capability, pauseTime);
	}

	/**
	 * Getter for capabilities.
	 */
	public Map<TFeatureCapability, Boolean> getCapabilities() {
		return capabilities;
	}

	/**
	 * Getter for capability pause time.
	 */
	public Map<TFeatureCapability, Date> getCapabilityPauseTime() {
		// Returns the stored map itself, which stays null until it is set or
		// addCapabilityPauseTime runs.
		return capabilityPauseTime;
	}

	/**
	 * Getter for reasons why a capability is unavailable.
	 */
	public Map<TFeatureCapability, List<TUnavailableReason>> getCapabilityUnavailableReasons() {
		return capabilityUnavailableReasons;
	}

	/**
	 * Getter for last resend request date.
	 */
	public Date getLastResendRequestDate() {
		return lastResendRequestDate;
	}

	/**
	 * The status of this feature for the asset.
	 */
	public TStatus getStatus() {
		return status;
	}

	/**
	 * The last time the asset's status was requested for this feature.
	 */
	public Date getStatusRequestDate() {
		return statusRequestDate;
	}

	/**
	 * Getter for list of unavailable reasons.
	 */
	public List<TUnavailableReason> getUnavailableReasons() {
		return unavailableReasons;
	}

	/**
	 * Setter for capabilities.
	 */
	public void setCapabilities(Map<TFeatureCapability, Boolean> capabilities) {
		this.capabilities = capabilities;
	}

	/**
	 * Setter for capability pause time.
	 */
	public void setCapabilityPauseTime(Map<TFeatureCapability, Date> capabilityPauseTime) {
		this.capabilityPauseTime = capabilityPauseTime;
	}

	/**
	 * Setter for reasons a capability is unavailable.
	 */
	public void setCapabilityUnavailableReasons(Map<TFeatureCapability, List<TUnavailableReason>> capabilityUnavailableReasons) {
		this.capabilityUnavailableReasons = capabilityUnavailableReasons;
	}

	/**
	 * Setter for last resend request date.
	 */
	public void setLastResendRequestDate(Date lastResendRequestDate) {
		this.lastResendRequestDate = lastResendRequestDate;
	}

	/**
	 * Set the status of this feature for the asset.
	 */
	public void setStatus(TStatus status) {
		this.status = status;
	}

	/**
	 * Set the last time the asset's status was requested for this feature.
	 */
	public void setStatusRequestDate(Date statusRequestDate) {
		this.statusRequestDate = statusRequestDate;
	}

	/**
	 * Setter for list of unavailable reasons.
	 */
	public void setUnavailableReasons(List<TUnavailableReason> unavailableReasons) {
		this.unavailableReasons = unavailableReasons;
	}

	@Override
	public String toString() {
		return "TAssetFeatureStatus [status=" + status
			+ ", unavailabileReasons=" + unavailableReasons + ", capabilities=" + capabilities
			+ ", capabilityUnavailableReasons=" + capabilityUnavailableReasons
			+ ", lastResendRequestDate=" + lastResendRequestDate
			+ ", statusRequestDate=" + statusRequestDate + "]";
	}
}
