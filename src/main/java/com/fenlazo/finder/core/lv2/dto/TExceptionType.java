/*
 * Lists error kinds as constants and converts between them and their string form. Each constant
 * keeps its string in value, which toString returns. fromValue looks the string up in constants,
 * filled once from values() when the class initializes. Adding a constant needs no other change,
 * since the static loop registers it automatically.
 */
package com.fenlazo.finder.core.lv2.dto;

import java.util.HashMap;
import java.util.Map;

public enum TExceptionType {

	ACCOUNT_BLOCKED("ACCOUNT_BLOCKED"),
	ACCOUNT_SUSPENDED("ACCOUNT_SUSPENDED"),
	ALREADY_MAXIMUM("ALREADY_MAXIMUM"),
	CANNOT_CHANGE_OWN_PASSWORD("CANNOT_CHANGE_OWN_PASSWORD"),
	DUPLICATE("DUPLICATE"),
	DUPLICATE_EMAIL("DUPLICATE_EMAIL"),
	DUPLICATE_NAME("DUPLICATE_NAME"),
	DUPLICATE_PHONE("DUPLICATE_PHONE"),
	ILLEGAL_CHARACTER("ILLEGAL_CHARACTER"),
	IMAGE_FORMAT_NOT_SUPPORTED("IMAGE_FORMAT_NOT_SUPPORTED"),
	INSECURE_PASSWORD("INSECURE_PASSWORD"),
	INTERNAL_ERROR("INTERNAL_ERROR"),
	INVALID_CREDENTIAL("INVALID_CREDENTIAL"),
	INVALID_PARAMETER("INVALID_PARAMETER"),
	INVALID_TOKEN("INVALID_TOKEN"),
	MISSING_REQUIRED_CHARACTER_TYPE("MISSING_REQUIRED_CHARACTER_TYPE"),
	NO_DATA_FOUND("NO_DATA_FOUND"),
	NO_SUCH_ASSET("NO_SUCH_ASSET"),
	NOT_AUTHORIZED("NOT_AUTHORIZED"),
	NOT_FOUND("NOT_FOUND"),
	NOT_PERMITTED("NOT_PERMITTED"),
	PASSWORD_EXPIRED("PASSWORD_EXPIRED"),
	PENDING_ACCOUNT("PENDING_ACCOUNT"),
	TOO_LONG("TOO_LONG"),
	TOO_SHORT("TOO_SHORT"),
	UNKNOWN_ERROR("UNKNOWN_ERROR");
	public final String value;
	/**
	 * Keyed by each constant's value; the keys are distinct, so each string maps to exactly one
	 * constant.
	 */
	public static Map<String, TExceptionType> constants = new HashMap<String, TExceptionType>();

	static {
		for (TExceptionType c : TExceptionType.values()) {
			constants.put(c.value, c);
		}
	}

	private TExceptionType(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

	/**
	 * The lookup is exact and case-sensitive, so "NOT_FOUND" resolves while "not_found" or null
	 * throws IllegalArgumentException naming the input.
	 */
	public static TExceptionType fromValue(String value) {
		TExceptionType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
