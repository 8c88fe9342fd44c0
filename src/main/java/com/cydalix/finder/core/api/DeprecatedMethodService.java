/*
 * Collects standalone methods whose names carry a service prefix or whose types carry a Deprecated
 * prefix. They cover a feature map looked up by an external id, a change of downgrading state, and
 * two sign-up queries.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.DeprecatedTDowngradingState;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TStatus;
import com.cydalix.finder.core.dto.signUp.DeprecatedTSignUpChildInfo;
import com.cydalix.finder.core.dto.signUp.DeprecatedTSignUpPhoneDetails;

import java.util.List;
import java.util.Map;

public interface DeprecatedMethodService {

    /**
     * Takes no auth token and declares no AuthorizationException, so it is keyed only by the
     * externalId string; the Map holds one TStatus per TFeatureType.
     */
    Map<TFeatureType, TStatus> getAdminFeaturesMap(String externalId) throws GatewayException, ServiceException;

    void accountServiceChangeDowngradingState(TAuthToken authToken, DeprecatedTDowngradingState newDowngradingState)
        throws AuthorizationException, GatewayException, ServiceException;

    List<DeprecatedTSignUpChildInfo> signUpServiceGetSignUpChildPhoneList(TAuthToken authToken, TFeatureType serviceType)
        throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Needs no auth token but still declares AuthorizationException, plus NotFound for the
     * signupChildId.
     */
    DeprecatedTSignUpPhoneDetails signUpServiceGetSignupPhoneDetails(String signupChildId)
        throws AuthorizationException, GatewayException, OperationException.NotFound, ServiceException;
}
