package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TPermissionRequest;
import com.cydalix.finder.core.dto.managephones.TPermissionsPhoneDetail;

import java.util.List;

/**
 * Each method takes only the token, plus a request id where a single request is meant. No asset id
 * appears, so permission requests, the email address and the phone list are all scoped to the
 * account behind the token. getPermissionRequests lists no NoDataFound, so an account with no
 * requests is not signalled through that exception.
 */
public interface PermissionsService {
    // List permission requests

    /**
     * Retrieve a list of all the locate requests sent to the account.
     *
     * @param authenticationToken
     * @return
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws ServiceException
     */
    List<TPermissionRequest> getPermissionRequests(TAuthToken authenticationToken) throws AuthorizationException,
                                                                                          GatewayException, ServiceException;

    /**
     * Looks up one request by id. Like approvePermissionRequest and rejectPermissionRequest, and
     * unlike the list method, it declares OperationException.NoDataFound. Callers of the
     * single-request methods therefore handle it on top of the account-level failures.
     */
    TPermissionRequest getPermissionRequest(TAuthToken authenticationToken, long permRequestId)
            throws AuthorizationException, GatewayException, OperationException.NoDataFound, ServiceException;


    /**
     * Accept the permission request, permanently adding the user to the phone's trusted/approved users list.
     *
     * @param authenticationToken
     * @param permissionRequestId
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoDataFound
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    void approvePermissionRequest(TAuthToken authenticationToken, long permissionRequestId)
            throws AuthorizationException, GatewayException, OperationException.NoDataFound, ServiceException;

    /**
     * 1) Reject the permission request
     * 2) Remove all traces of the extended trial for this account on this device.
     *
     * @param authenticationToken
     * @param permissionRequestId
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws com.cydalix.finder.core.api.exception.OperationException.NoDataFound
     * @throws com.cydalix.finder.core.api.exception.ServiceException
     */
    void rejectPermissionRequest(TAuthToken authenticationToken, long permissionRequestId)
            throws AuthorizationException, GatewayException, OperationException.NoDataFound, ServiceException;

    // Set email
    void saveAccountEmail(TAuthToken authenticationToken, String emailAddress)
            throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    // Get email
    String getAccountEmail(TAuthToken authenticationToken)
            throws AuthorizationException, GatewayException, ServiceException;

    // Remove email.
    void removeAccountEmail(TAuthToken authenticationToken)
            throws AuthorizationException, GatewayException, ServiceException;


    // Phone List

    /**
     * Retrieve a list of all instances which are non-paid.
     *
     * @param authenticationToken
     * @return
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws ServiceException
     */
    List<TPermissionsPhoneDetail> getPhoneList(TAuthToken authenticationToken) throws AuthorizationException,
                                                                                      GatewayException, ServiceException;
}
