package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.AuthResult;
import com.cydalix.finder.core.api.result.DeliveryResult;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TDescriptor;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.auth.TCredential;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDestination;
import com.cydalix.finder.core.dto.auth.TCredentialRequestPurpose;
import com.cydalix.finder.core.dto.auth.TCredentialRequestType;

/**
 * Sign-in, passwords and credentials sent to the user.
 */
public interface AuthService {

    /**
     * Signs in with a credential, such as a phone number and password or a sign-up phone number and
     * temporary password, and returns the session token with the login's account states.
     */
    AuthResult auth(TCredential credential)
        throws AuthenticationException, AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * Checks a new password against the password rules without changing anything.
     */
    void validatePassword(String password) throws AuthenticationException.RejectedPassword, ServiceException;

    void changePassword(TAuthToken authToken, String oldPassword, String newPassword)
        throws AuthenticationException, AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * The account states of the session as they are now.
     */
    TLoginInfo getUpdatedLoginInfo(TAuthToken authToken)
        throws AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * Sends the user described by descriptor a credential of the given type, for example a
     * temporary password by SMS to sign up or to reset the password.
     */
    DeliveryResult requestCredential(TDescriptor descriptor, String locale, TCredentialRequestPurpose purpose,
                                     TCredentialRequestDestination destination, TCredentialRequestDeliveryType deliveryType,
                                     TCredentialRequestType requestType)
        throws AuthenticationException, AuthorizationException, GatewayException, OperationException, PersistException,
               ServiceException;
}
