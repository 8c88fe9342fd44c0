package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TFeatureSupportLevel;
import com.cydalix.finder.core.dto.TPermissionRequest;
import com.cydalix.finder.core.dto.account.TFeatureType;

import java.util.List;

/**
 * Ssus Server Interface for SSUS clients
 */
public interface ChildDeviceService {

    /**
     * Get all pending requests which are sent by the parent to add a new monitoring features
     * to the device which is being currently used.
     *
     * @param requestorToken - Parent's and paired child's credential
     * @return A list of pending permission/feature requests
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If
     * the given token is invalid or the paired device does not permit to
     * accept requests
     * @throws GatewayException If the service is not available
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public List<TPermissionRequest> getPermissionRequests(TAuthToken requestorToken)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
            GatewayException, ServiceException;


    /**
     * Get the overal feature support level of the current paired device.
     *
     * @param requestorToken The parent and child credential
     * @param featureType Feature id which support level will be requested
     * @return The feature support level of the paired device
     *
     * @throws AuthorizationException If the token is invalid or service
     * configuration does not allow to change it.
     * @throws GatewayException If gateway service is not available
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TFeatureSupportLevel getChildDeviceSupportLevel(TAuthToken requestorToken,
        TFeatureType featureType) throws AuthorizationException.InvalidToken,
        AuthorizationException.NotPermitted, GatewayException,
        OperationException.InvalidParameter, ServiceException;


    /**
     * Approve a monitoring feature request which will be added to the device after saving
     * the request successfully. Before accepting a request, the device's owner could refuse it.
     *
     * @param requestorToken The parent and child credential
     * @param featureReqId feature id which will be approved
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If
     * the given token is invalid or the paired device does not permit to
     * accept requests
     * @throws OperationException.NotFound If there is no pending request with
     * the given id
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void approvePermissionRequest(TAuthToken requestorToken, long featureReqId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
            OperationException.NotFound, ServiceException;


}
