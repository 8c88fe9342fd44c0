package com.cydalix.finder.core.dto.account;

/**
 * The status of a feature.
 */
@SuppressWarnings("JavaDoc")
public enum TStatus {
	/**
	 * A separate type from TUnavailableReason.NOT_REQUESTED despite the shared name.
	 */
	NOT_REQUESTED,
	REQUESTED_UNAVAILABLE,
	REQUESTED_ACTIVE
}
