package com.cydalix.finder.core.dto.account;

/**
 * Feature types.
 *
 */
public enum TFeatureType {
	/** Locator */
	LOCATOR,
	/** Device Wipe */
	DWD,
	/** Feature Monitoring */
	FMON,
	/** Carrier Native Integration */
	CNI
}
