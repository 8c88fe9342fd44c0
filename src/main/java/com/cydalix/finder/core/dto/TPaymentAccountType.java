/*
 * Two payment account kinds, MRC and PAYG, as a serializable enum.
 */
package com.cydalix.finder.core.dto;

import java.io.Serializable;

public enum TPaymentAccountType implements
		Serializable {
	MRC,
	PAYG
}
