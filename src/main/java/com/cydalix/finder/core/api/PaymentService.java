package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.payment.TCreditCard;

/**
 * Every method acts on the account named by the token. No account id is taken, so this interface
 * gives no way to add or read a card for a different account. Both methods declare
 * AuthorizationException, GatewayException and ServiceException. Only addCreditCard also declares
 * InvalidParameter, for empty required card fields. An implementation may declare fewer checked
 * exceptions than listed here but never more, so any new failure case has to map onto one of
 * these.
 */
public interface PaymentService {

    // Payment methods

    /**
     * Adds a credit card to the account.
     * @param authenticationToken The token for the account using the service.
     * @param creditCard          The credit card to add.
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *                                            If the accountUsername/password pair do not match an existing account, command is not being, or cannot be executed on behalf of the account.
     * @throws com.cydalix.finder.core.api.exception.OperationException.InvalidParameter
     *                                            If any of the required fields on the credit card are empty
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *                                            If unable to encrypt the credit card credentials
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *                                            If unable to encrypt the credit card credentials
     */
    void addCreditCard(TAuthToken authenticationToken, TCreditCard creditCard)
            throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Gets the credit card primary for the account.
     * @param authenticationToken The token for the account using the service.
     * @return creditCard The primary credit card registered for the account.
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException
     *                                            If the accountUsername/password pair do not match an existing account, command is not being, or cannot be executed on behalf of the account.
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     *                                            If unable to decrypt the credit card credentials
     * @throws com.cydalix.finder.core.api.exception.GatewayException
     *                                            If unable to encrypt the credit card credentials
     */
    TCreditCard getPrimaryCreditCard(TAuthToken authenticationToken)
            throws AuthorizationException, GatewayException, ServiceException;
}
