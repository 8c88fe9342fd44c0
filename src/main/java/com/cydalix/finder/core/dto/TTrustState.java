/*
 * Three trust states, regular, whitelist and watchlist, as a serializable enum.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public enum TTrustState implements Serializable {
	REGULAR,
	WHITELIST,
	WATCHLIST
}
