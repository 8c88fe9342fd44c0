/*
 * Lists the credential kinds; TCredentialContainer's two-argument constructor maps each constant
 * to exactly one field and casts the supplied credential to that field's class.
 */
package com.cydalix.finder.core.dto.auth;

/**
 * The list of possible types of credentials
 * 
 */
public enum TCredentialType {
    /**
     * Pairing a constant with a credential of another class makes that cast throw
     * ClassCastException.
     */
    CARRIER_SSO_TOKEN,
    EMAIL_PASSWORD,
    IDENTITY_TOKEN,
    NAME_PASSWORD,
    PHONE_NUMBER_PASSWORD,
    SUPERUSER,
    SIGN_UP_IDENTITY_TOKEN,
    SIGN_UP_CARRIER_SUPPLIED,
    SIGN_UP_DEBUG,
    SIGN_UP_DEMO,
    SIGN_UP_TEMP_PASSWORD,
    SIGN_UP_MOBILE_ORIGINATED_SMS
}
