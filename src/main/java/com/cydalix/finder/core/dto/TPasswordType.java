/*
 * Names three password kinds: letters only, digits only, or both.
 */
package com.cydalix.finder.core.dto;

public enum TPasswordType {
	ALPHA,
	NUMERIC,
	ALPHANUMERIC
}
