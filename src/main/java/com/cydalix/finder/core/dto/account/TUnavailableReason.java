/*
 * Reasons why a feature or capability is unavailable for an asset, in device, account and carrier
 * or product groups; TAssetFeatureStatus keeps one list of them per feature and another per
 * capability.
 */
package com.cydalix.finder.core.dto.account;

/**
 * The reason {@link TAssetFeatureStatus#getCapabilities()} are unavailable
 */
@SuppressWarnings("JavaDoc")
public enum TUnavailableReason {
	// device level
	DEVICE_HOLDER_PERM_NOT_REQUESTED,
	/**
	 * The string TAsset.locateUnavailableReasons is searched for these constant names, so renaming
	 * a constant changes what that search finds.
	 */
	DEVICE_HOLDER_PERM_PENDING,
	DEVICE_HOLDER_PERM_DENIED,
	DEVICE_HOLDER_STOPPED,
	DEVICE_HOLDER_PAUSED,
	DEVICE_CLIENT_NOT_INSTALLED,
	DEVICE_CLIENT_NEEDS_UPDATE,
	DEVICE_OS_NOT_SUPPORTED,
	DEVICE_OS_VERSION_NOT_SUPPORTED,

	// account
	ACCOUNT_HOLDER_PERM_NOT_REQUESTED,
	ACCOUNT_HOLDER_PERM_PENDING,
	ACCOUNT_HOLDER_PERM_DENIED,
	ACCOUNT_HOLDER_STOPPED,
	PARENT_ACCOUNT_FEATURE_NOT_ACTIVE,  // for sub-accounts
	PARENT_SUSPENDED_WITH_CARRIER,
	CHILD_SUSPENDED_WITH_CARRIER,

	// carrier/product
	NOT_ALLOWED_FOR_CARRIER_ACCOUNT_TYPE,
	NOT_ALLOWED_FOR_DEVICE_NETWORK,
	NOT_SUPPORTED_BY_PRODUCT,
	NOT_REQUESTED,
	CANNOT_BILL,
	MAX_CHILD_LIMIT_REACHED
}
