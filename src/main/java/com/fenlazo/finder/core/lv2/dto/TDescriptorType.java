/*
 * Turns descriptor-type strings into constants and back: toString yields the stored value and
 * fromValue finds the constant in a map that holds every value as a key.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TDescriptorType {

	USERNAME("USERNAME"),
	ACCOUNTNUMBER("ACCOUNTNUMBER"),
	BILLING_IDENTITY("BILLING_IDENTITY"),
	TOKEN("TOKEN"),
	PHONENUMBER("PHONENUMBER"),
	EMAIL("EMAIL"),
	CARRIER_TOKEN("CARRIER_TOKEN");
	public final String value;
	public static Map<String, TDescriptorType> constants = new HashMap<String, TDescriptorType>();

	static {
		for (TDescriptorType c : TDescriptorType.values()) {
			constants.put(c.value, c);
		}
	}

	private TDescriptorType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Exact match only, so "EMAIL" resolves but "Email" throws IllegalArgumentException carrying
	 * the input string.
	 */
	public static TDescriptorType fromValue(String value) {
		TDescriptorType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
