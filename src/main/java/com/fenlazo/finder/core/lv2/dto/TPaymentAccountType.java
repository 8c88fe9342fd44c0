/*
 * Maps the two payment-account strings to constants and back through value, toString, and a static
 * lookup map that fromValue reads.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TPaymentAccountType{

	PAYG("PAYG"),
	MRC("MRC");
	public final String value;
	public static Map<String, TPaymentAccountType> constants = new HashMap<String, TPaymentAccountType>();

	static {
		for (TPaymentAccountType c : TPaymentAccountType.values()) {
			constants.put(c.value, c);
		}
	}

	private TPaymentAccountType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * Any string other than "PAYG" or "MRC", including null, throws with the input as the message.
	 */
	public static TPaymentAccountType fromValue(String value) {
		TPaymentAccountType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
