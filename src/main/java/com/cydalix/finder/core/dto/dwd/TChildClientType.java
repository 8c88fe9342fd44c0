/*
 * Enumerates client platform types, including an UNKNOWN value.
 */
package com.cydalix.finder.core.dto.dwd;

public enum TChildClientType {

    UNKNOWN,
    ANDROID,
    IPHONE,
    BLACKBERRY,
    WINDOWS_MOBILE

}
