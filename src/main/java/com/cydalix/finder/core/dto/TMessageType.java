/*
 * Kinds of messages that TMessageSetting can bind to delivery channels; it matches them by
 * identity.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public enum TMessageType implements
		Serializable {
	ACCOUNT_CHANGE,
	ACCOUNT_ACTIVATION,
	LOCATE,
	LOCK_OVERRIDE,
	EMERGENCY_LOCK_OVERRIDE,
	CLIENT_TAMPER_START,
	CLIENT_TAMPER_END,
	GPS,
	CNI_DISCONNECT,
	CNI_CONTACT_EMERGENCY_NUMBER,
	CNI_LOCK_OVERRIDE,
	CNI_WATCHED_CONTACT,
	CNI_UNKNOWN_CONTACT,
	CNI_SCHOOL_HOURS,
	CNI_LATE_NIGHT_HOURS,
	CNI_NEW_CONTACT,
	CNI_NEW_APP
}
