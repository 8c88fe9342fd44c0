/*
 * Turns operation-result strings into constants and back. Each constant stores its string in
 * value, which toString returns, and fromValue finds the constant in a map that the static
 * initializer builds from values().
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TOperationResult {

	SERVICE_UNAVAILABLE("SERVICE_UNAVAILABLE"),
	NOT_ALLOWED_FOR_ACCOUNT("NOT_ALLOWED_FOR_ACCOUNT"),
	SUCCESS("SUCCESS"),
	UNKNOWN("UNKNOWN"),
	SKIPPED_REPEATED_REQUEST("SKIPPED_REPEATED_REQUEST"),
	THIRD_PARTY_RETURNED_ERROR("THIRD_PARTY_RETURNED_ERROR"),
	APPLICATION_DOES_NOT_SUPPORT("APPLICATION_DOES_NOT_SUPPORT");
	public final String value;
	public static Map<String, TOperationResult> constants = new HashMap<String, TOperationResult>();

	static {
		for (TOperationResult c : TOperationResult.values()) {
			constants.put(c.value, c);
		}
	}

	private TOperationResult(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Matching is exact, so "SUCCESS" resolves but "Success" throws with the input as the message.
	 */
	public static TOperationResult fromValue(String value) {
		TOperationResult constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
