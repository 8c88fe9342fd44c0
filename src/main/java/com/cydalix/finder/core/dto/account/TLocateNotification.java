package com.cydalix.finder.core.dto.account;

import java.io.Serializable;

/**
 * When to send a location-change notification to a subscribing client.
 *
 */
@SuppressWarnings("JavaDoc")
public enum TLocateNotification implements Serializable {
	/**
	 * Declaration order sets ordinal(). Appending new constants keeps existing ordinals unchanged.
	 */
	EVERY_LOCATE,
	PERIODICALLY,
	ON_LOCATABLE
}
