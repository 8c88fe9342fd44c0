package com.cydalix.finder.core.dto.auth;

/**
 * Different purpose to request credentials.
 * 
 */
public enum TCredentialRequestPurpose {
    /**
     * Reason a credential is requested; DEMO_SIGNUP is separate from SIGNUP.
     */
    SIGNUP,
    DEMO_SIGNUP,
    RESET_PASSWORD,
    UNPROVISIONED_ACCOUNT,
    ALTERNATE_AUTH,
    CHILD_PERMISSION,
    MOBILE_AUTH
}
