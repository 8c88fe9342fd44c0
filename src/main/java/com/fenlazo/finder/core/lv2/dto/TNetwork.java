/*
 * Maps network strings to constants and back. value holds each string and toString returns it;
 * fromValue resolves a string through a map that the static block fills.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TNetwork {

	COULD_NOT_DETERMINE("COULD_NOT_DETERMINE"),
	T_MOBILE("T_MOBILE"),
	AT_T("AT_T"),
	SPRINT("SPRINT"),
	DONT_CARE("DONT_CARE"),
	CDMA("CDMA"),
	NOT_A_CELL("NOT_A_CELL");
	public final String value;
	public static Map<String, TNetwork> constants = new HashMap<String, TNetwork>();

	static {
		for (TNetwork c : TNetwork.values()) {
			constants.put(c.value, c);
		}
	}

	private TNetwork(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Inputs outside the seven strings, null among them, throw IllegalArgumentException rather
	 * than returning null.
	 */
	public static TNetwork fromValue(String value) {
		TNetwork constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
