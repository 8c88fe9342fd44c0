/*
 * Names the client kinds a credential request can be addressed to; the constants carry no fields
 * or behaviour of their own.
 */
package com.cydalix.finder.core.dto.auth;

/**
 * The list of client destinations.
 * 
 */
public enum TCredentialRequestDestination {
    ANDROID_DEVICE_APP,
    BREW_DEVICE_APP,
    CNI_WEB_PORTAL,
    DWD_WEB_PORTAL,
    IMAGE_SERVLET,
    J2ME_DEVICE_APP,
    MOBILE_WEB_APP,
    SET_TOP_BOX,
    WAP,
    WEB,
    IPHONE,
    WINDOWS_PHONE_7,
    WINDOWS_MOBILE_DEVICE_APP,
    ANDROID
}
