/*
 * Converts the two page names to constants and back: toString returns value and fromValue resolves
 * a string through the static constants map, throwing on any other input.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TInfoPage {

	CANCEL("CANCEL"),
	TOS("TOS");
	public final String value;
	public static Map<String, TInfoPage> constants = new HashMap<String, TInfoPage>();

	static {
		for (TInfoPage c : TInfoPage.values()) {
			constants.put(c.value, c);
		}
	}

	private TInfoPage(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	public static TInfoPage fromValue(String value) {
		TInfoPage constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
