package com.cydalix.finder.core.dto;

/**
 * Account states that a login reports in TLoginInfo.allowed. A fully registered account in good
 * standing has none of them.
 */
public enum TPermission {
    /**
     * The account is suspended; together with UNSUSPEND_SELF the user may lift it.
     */
    SUSPENDED,
    UNSUSPEND_SELF,
    /**
     * Sign-up has not been done or not finished.
     */
    REGISTRATION,
    REGISTRATION_INCOMPLETE,
    /**
     * The login used a temporary password sent for sign-up.
     */
    TEMP_PASSWORD_SIGNUP,
    TRIAL_ACCOUNT
}
