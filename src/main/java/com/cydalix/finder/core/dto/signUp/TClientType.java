package com.cydalix.finder.core.dto.signup;

/**
 * The kind of client an account signs up from.
 */
public enum TClientType {
    WEB,
    BREW_DEVICE_APP,
    WINDOWS_MOBILE_DEVICE_APP,
    IPHONE,
    ANDROID_DEVICE_APP,
    WAP
}
