/*
 * Five character classes, such as symbols or uppercase letters, that can be required.
 */
package com.cydalix.finder.core.dto;

public enum TRequiredCharacterType {
	ALPHA,
	NUMERIC,
	SYMBOL,
	UPPERCASE_ALPHA,
	LOWERCASE_ALPHA
}
