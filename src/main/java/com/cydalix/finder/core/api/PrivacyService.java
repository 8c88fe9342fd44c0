package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;

/**
 * Handles requesting, accepting, denying, and checking user consents.
 */
public interface PrivacyService {
    /**
     * Returned by both getters and both setters. CONSENT_PENDING is neither valid nor invalid. A
     * check that tests only for CONSENT_VALID treats a pending consent the same as an invalid one.
     * A check that tests only for CONSENT_INVALID treats it as granted. A switch over this type
     * needs a case for all three values.
     */
    public static enum ConsentStatus {
        CONSENT_VALID,
        CONSENT_INVALID,
        CONSENT_PENDING
    }

    // Consent types
    public static enum ConsentType {
        /**
         * Input to setTosConsent and setLocationConsent, while ConsentStatus is what they return.
         * Each value here lines up with one there: grant with valid, deny with invalid, pending
         * with pending. They are still separate types with different names, so neither converts to
         * the other by name. Adding a value to one calls for checking the other.
         */
        USER_GRANT_CONSENT,
        USER_DENY_CONSENT,
        USER_PENDING_CONSENT
    }

    // Checking consents

    /**
     * Checks the status of the TOS consent given by the user.
     *
     * @param authenticationToken
     * @return ConsentStatus
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    ConsentStatus getTosConsentStatus(TAuthToken authenticationToken)
            throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Checks the status of the location consent given by the user.
     *
     * @param authenticationToken
     * @return ConsentStatus
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    ConsentStatus getLocationConsentStatus(TAuthToken authenticationToken)
            throws AuthorizationException, GatewayException,
                   ServiceException;

    // Consent methods

    /**
     * Sets the status of the TOS consent for a given user.
     *
     * @param authenticationToken
     * @param consentType         (USER_GRANT_CONSENT, by default)
     * @return ConsentStatus
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    ConsentStatus setTosConsent(TAuthToken authenticationToken, ConsentType consentType)
            throws AuthorizationException, GatewayException,
                   ServiceException;

    /**
     * Set the status of the location consent for a given user.
     *
     * @param authenticationToken
     * @param consentType         (USER_GRANT_CONSENT, by default)
     * @return ConsentStatus
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    ConsentStatus setLocationConsent(TAuthToken authenticationToken, ConsentType consentType)
            throws AuthorizationException, GatewayException, ServiceException;

    // Request methods

    /**
     * Request the locate and map trial for an account.
     *
     * @param authenticationToken
     * @param assetId
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     * @throws com.cydalix.finder.core.api.exception.OperationException.ResendRequestOutsideInvitePeriod
     * @throws com.cydalix.finder.core.api.exception.OperationException.ResendRequestAlreadySent
     * @throws com.cydalix.finder.core.api.exception.OperationException.AlreadyOnAnotherAccount
     */
    void sendLocationConsentRequest(TAuthToken authenticationToken, long assetId) throws AuthorizationException,
                                                                                          GatewayException,
                                                                                          ServiceException,
                                                                                          OperationException.ResendRequestOutsideInvitePeriod,
                                                                                          OperationException.ResendRequestAlreadySent,
                                                                                          OperationException.AlreadyOnAnotherAccount;
}
