/*
 * Pairs each operation type with its string. toString returns the string and fromValue resolves it
 * through a map registered from every constant at class load.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TOperationType {

	UPDATE_CARRIER("UPDATE_CARRIER"),
	QUERY_FINDER("QUERY_FINDER"),
	QUERY_CARRIER("QUERY_CARRIER"),
	UPDATE_FINDER("UPDATE_FINDER");
	public final String value;
	public static Map<String, TOperationType> constants = new HashMap<String, TOperationType>();

	static {
		for (TOperationType c : TOperationType.values()) {
			constants.put(c.value, c);
		}
	}

	private TOperationType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Only the four listed strings resolve; any other input, including null, throws
	 * IllegalArgumentException.
	 */
	public static TOperationType fromValue(String value) {
		TOperationType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
