/*
 * Pairs each request type with its string form, returned by toString and resolved back by
 * fromValue through a map filled in the static block.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TCredentialRequestType {

	TOKEN("TOKEN"),
	PASSWORD("PASSWORD");
	public final String value;
	public static Map<String, TCredentialRequestType> constants = new HashMap<String, TCredentialRequestType>();

	static {
		for (TCredentialRequestType c : TCredentialRequestType.values()) {
			constants.put(c.value, c);
		}
	}

	private TCredentialRequestType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Only "TOKEN" and "PASSWORD" resolve; anything else, including null, throws
	 * IllegalArgumentException.
	 */
	public static TCredentialRequestType fromValue(String value) {
		TCredentialRequestType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
