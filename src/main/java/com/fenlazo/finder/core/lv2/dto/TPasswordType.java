/*
 * Converts password-type strings to constants and back: value keeps each string, and fromValue
 * looks it up in a map built once from values().
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TPasswordType {

	ALPHA("ALPHA"),
	NUMERIC("NUMERIC"),
	ALPHANUMERIC("ALPHANUMERIC");
	public final String value;
	public static Map<String, TPasswordType> constants = new HashMap<String, TPasswordType>();

	static {
		for (TPasswordType c : TPasswordType.values()) {
			constants.put(c.value, c);
		}
	}

	private TPasswordType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Case-sensitive lookup: "NUMERIC" resolves, "numeric" throws IllegalArgumentException.
	 */
	public static TPasswordType fromValue(String value) {
		TPasswordType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
