/*
 * Enumerates nine client platforms, with separate values for Windows Phone 7 and 8.
 */
package com.cydalix.finder.core.dto.meta;

/**
 * Client platform.
 */
public enum TClientPlatform {
    WEB,
    ANDROID,
    BLACKBERRY,
    IOS,
    WINDOWS,
    WINDOWS_PHONE_7,
    WINDOWS_PHONE_8,
    OSX,
    CHROME_OS
}
