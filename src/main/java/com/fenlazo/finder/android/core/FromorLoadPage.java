/*
 * Declares three constants, MAP, IMPROVE and IPHONE, with no fields or behavior.
 */
package com.fenlazo.finder.android.core;

public enum FromorLoadPage {
	MAP, IMPROVE, IPHONE,
}
