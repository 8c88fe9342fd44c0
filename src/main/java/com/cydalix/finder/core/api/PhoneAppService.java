package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAndroidApp;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TTrustState;

import java.util.Date;
import java.util.List;

/**
 * Retrieve known applications and indicate their trust states.
 */
public interface PhoneAppService {

    /**
     * Retrieves a list of applications known to the asset.
     *
     * @param authenticationToken
     * @param assetId the asset to retrieve app data for.
     * @return List of TAndroidApp
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    List<TAndroidApp> getApplications(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Retrieves a list of applications known to the asset since the timestamp.
     *
     * @param authenticationToken
     * @param assetId the asset to retrieve app data for
     * @param since   the date/time to filter the lower bounds of the retrieved apps
     * @return List of TAndroidApp
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    List<TAndroidApp> getApplicationsSince(TAuthToken authenticationToken, long assetId, Date since)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Retrieves a list of applications known which are new to the asset.
     *
     * @param authenticationToken
     * @param assetId the asset to retrieve new apps for.
     * @return List of TAndroidApp
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    List<TAndroidApp> getNewApplications(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException, GatewayException,
                   OperationException.NoSuchAsset, ServiceException;

    /**
     * Changes the trust state for a given application on a given asset.
     *
     * @param authenticationToken
     * @param assetId       the asset for which to change the trust state
     * @param applicationId the application of which the trust level belongs to
     * @param trustState    the trust level to be set
     * @return the updated TAndroidApp application
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoSuchAsset
     * @throws com.cydalix.finder.core.api.exception.OperationException.NotFound
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    TAndroidApp setApplicationTrustState(TAuthToken authenticationToken, long assetId, long applicationId, TTrustState trustState)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, OperationException.NotFound, ServiceException;
}
