package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.signup.TAssetInfo;
import com.cydalix.finder.core.dto.signup.TClientType;
import com.cydalix.finder.core.dto.signup.TSignUpChildPhoneList;
import com.cydalix.finder.core.dto.signup.TSignUpPhoneDetails;

import java.util.List;

/**
 * Creating an account: which phones may sign up, and the sign-up itself.
 */
public interface SignUpService {

    /**
     * Sign-up details of the phone the session belongs to.
     */
    TSignUpPhoneDetails getSignUpPhoneDetails(TAuthToken authToken)
        throws AuthorizationException, GatewayException, OperationException.NotFound, PersistException, ServiceException;

    /**
     * Sign-up details of any phone number, before there is a session.
     */
    TSignUpPhoneDetails getSignupPhoneDetails(String phoneNumber)
        throws AuthorizationException, GatewayException, OperationException.NotFound, PersistException, ServiceException;

    TSignUpChildPhoneList getSignupChildPhoneList(TAuthToken authToken)
        throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Creates the account of the session's phone with its first assets. sendWelcomeSms asks for a
     * welcome message to the added phones.
     */
    void signUp(TAuthToken authToken, String phoneNumber, String displayName, String email, String zipcode,
                String locale, String password, boolean wantsTrial, List<TAssetInfo> assets, boolean sendWelcomeSms,
                TClientType clientType)
        throws AuthenticationException.ServiceNotAvailable, AuthorizationException, GatewayException, OperationException,
               PersistException, ServiceException;
}
