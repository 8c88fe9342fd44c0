/*
 * Five states a permission requirement can be in, from incomplete to rejected.
 */
package com.cydalix.finder.core.dto;

public enum TPermissionRequirementStatus {
	NOT_COMPLETE,
	COMPLETED,
	BLOCKED,
	PENDING,
	REJECTED
}
