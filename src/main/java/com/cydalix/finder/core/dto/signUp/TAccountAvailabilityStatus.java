package com.cydalix.finder.core.dto.signup;

/**
 * Availability status of account.
 *
 */
public enum TAccountAvailabilityStatus {

    /**
     * Account is available
     */
    AVAILABLE,
    /**
     * Account for same MDN already exists
     */
    ACCOUNT_ALREADY_EXISTS,
    /**
     * Another account is blocking this account
     */
    BLOCKED_BY_EXISTING_ACCOUNT,
    /**
     * Accounts of type PREPAID are not supported
     */
    INCOMPATIBLE_ACCOUNT_TYPE_PREPAID,
    /**
     * Accounts of type CORPORATE are not supported
     */
    INCOMPATIBLE_ACCOUNT_TYPE_CORPORATE,
    /**
     * Accounts of type GOVERNMENT are not supported
     */
    INCOMPATIBLE_ACCOUNT_TYPE_GOVERNMENT,
    /**
     * Accounts of type OTHER are not supported
     */
    INCOMPATIBLE_ACCOUNT_TYPE_OTHER,
    /**
     * Billing is blocked at the carrier
     */
    BILLING_BLOCKED_AT_CARRIER,
    /**
     * Caller is not primary account holder at carrier
     */
    NOT_CARRIER_PRIMARY_ACCOUNT_HOLDER,
    /**
     * Carrier account is suspended
     */
    CARRIER_ACCOUNT_SUSPENDED,
    /**
     * Account is unavailable for some other reason
     */
    UNAVAILABLE_OTHER,
}
