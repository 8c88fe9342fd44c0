/*
 * Four payment schemes as enum constants, including a demo option.
 */
package com.cydalix.finder.core.dto;

public enum TPaymentScheme {
	MONTHLY,
	YEARLY,
	DEMO,
	PAY_AS_YOU_GO
}
