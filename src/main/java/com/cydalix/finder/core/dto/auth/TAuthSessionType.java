package com.cydalix.finder.core.dto.auth;

/**
 * Used to indicate which authentication methodology was used when creating a
 * session.
 */
public enum TAuthSessionType {
    /**
     * Standard user authentication
     */
    STANDARD,
    /**
     * Establishing a Sign-up Session
     */
    SIGN_UP,
    /**
     * Establishing a Demo Account Sign-up Session
     */
    DEMO_SIGNUP,
    /**
     * Password Reset Session
     */
    RESET_PASSWORD,
    /**
     * Superuser Session
     */
    SUPERUSER
}
