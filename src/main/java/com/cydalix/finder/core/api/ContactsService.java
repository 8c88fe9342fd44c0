/*
 * Declares contact operations for one asset, each taking an auth token and an asset id: six
 * queries return a List of TContact, and three updates, keyed also by a contact id, return one
 * TContact. Every method declares AuthorizationException, GatewayException,
 * OperationException.NoSuchAsset and ServiceException, so callers must handle token, gateway and
 * missing-asset failures on every call.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TContact;
import com.cydalix.finder.core.dto.TTrustState;

import java.util.List;

public interface ContactsService {

    List<TContact> getContacts(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Unlike the unfiltered queries, this and getContactsByName also declare InvalidParameter, so
     * the search string itself can be refused.
     */
    List<TContact> getContactsByNumber(TAuthToken authToken, long assetId, String number)
        throws AuthorizationException, GatewayException, OperationException.InvalidParameter,
        OperationException.NoSuchAsset, ServiceException;

    List<TContact> getContactsByName(TAuthToken authToken, long assetId, String name)
        throws AuthorizationException, GatewayException, OperationException.InvalidParameter,
        OperationException.NoSuchAsset, ServiceException;

    List<TContact> getNewContacts(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    List<TContact> getWhitelistedContacts(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    List<TContact> getWatchlistedContacts(TAuthToken authToken, long assetId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * All three updates add NotFound, which separates an unknown contactId from an unknown asset
     * (NoSuchAsset); this one and updateContactDisplayName declare no InvalidParameter.
     */
    TContact updateContactTrustState(TAuthToken authToken, long assetId, long contactId, TTrustState trustState)
        throws AuthorizationException, OperationException.NoSuchAsset, OperationException.NotFound, GatewayException,
        ServiceException;

    /**
     * The only update that declares InvalidParameter, so the list of phone numbers can be
     * rejected.
     */
    TContact updateContactPhoneNumbers(TAuthToken authToken, long assetId, long contactId, List<String> phoneNumbers)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, OperationException.NotFound,
        OperationException.InvalidParameter, ServiceException;

    TContact updateContactDisplayName(TAuthToken authToken, long assetId, long contactId, String displayName)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, OperationException.NotFound,
        ServiceException;

}
