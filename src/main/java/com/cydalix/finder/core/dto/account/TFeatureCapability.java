package com.cydalix.finder.core.dto.account;

/**
 * Capabilities that may be enabled on the asset. Note that not all of these capabilities are applicable to all
 * features.
 *
 */
public enum TFeatureCapability {

	/** Locate */
	LOCATE,

	/** Geofence */
	GEOFENCE,

	/** Continuous Tracking */
	CONTINUOUS_TRACKING,

	/** Lock */
	LOCK,
	
	/** Query Device Contacts */
	QUERY_DEVICE_CONTACTS,

	/** Query Device Applications */
	QUERY_DEVICE_APPLICATIONS,

	/** Query Device App Usage */
	QUERY_DEVICE_APP_USAGE,

	/** Required client capabilities */
	REQUIRED_CLIENT_CAPABILITIES
}
