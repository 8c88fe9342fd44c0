/*
 * Declares DWD operations at two levels, all authorized by a TAuthToken. At account level one
 * TAccountDWDSettings object is read and written whole; the per-phone methods take a phoneId and
 * either read TDWDAssetFeatureInfo or set one item at a time: hands-free, auto-reply, the contact
 * whitelist or the application whitelist. Every method declares
 * OperationException.FeatureNotPresent, and each phoneId method also declares NoSuchAsset.
 */
package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.dwd.TAccountDWDSettings;
import com.cydalix.finder.core.dto.dwd.TAutoReply;
import com.cydalix.finder.core.dto.dwd.TDWDAssetFeatureInfo;
import com.cydalix.finder.core.dto.dwd.TWhitelistContact;

import java.util.List;

public interface DWDService {

    TAccountDWDSettings getDWDSettings(TAuthToken authToken)
        throws AuthorizationException, OperationException.FeatureNotPresent, GatewayException, ServiceException;

    /**
     * The only method that declares DuplicateEmail, next to InvalidParameter for the settings
     * object.
     */
    void setDWDSettings(TAuthToken authToken, TAccountDWDSettings settings)
        throws AuthorizationException, GatewayException, OperationException.FeatureNotPresent,
        OperationException.InvalidParameter, OperationException.DuplicateEmail, ServiceException;

    TDWDAssetFeatureInfo getPhoneInfo(TAuthToken authToken, long phoneId)
        throws AuthorizationException, OperationException.NoSuchAsset, OperationException.FeatureNotPresent,
        GatewayException, ServiceException;

    void setDWDHandsFree(TAuthToken authToken, long phoneId, boolean value)
        throws AuthorizationException, OperationException.NoSuchAsset, OperationException.FeatureNotPresent,
        GatewayException, ServiceException;

    void setDWDAutoReply(TAuthToken authToken, long phoneId, TAutoReply autoReply)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset,
        OperationException.FeatureNotPresent, ServiceException;

    /**
     * Takes the contacts as a List in one call, and can refuse it with InvalidParameter.
     */
    void setWhitelistContacts(TAuthToken authToken, long phoneId, List<TWhitelistContact> whitelistContacts)
        throws AuthorizationException, OperationException.NoSuchAsset, OperationException.FeatureNotPresent,
        OperationException.InvalidParameter, GatewayException, ServiceException;

    /**
     * Declares ParameterTooLong and UnsupportedParameterValue rather than InvalidParameter, so the
     * appIds list can fail either as too long or as holding a value that is not supported.
     */
    void setApplicationWhitelist(TAuthToken authToken, long phoneId, List<String> appIds)
        throws AuthorizationException, OperationException.NoSuchAsset, OperationException.FeatureNotPresent,
        OperationException.ParameterTooLong, OperationException.UnsupportedParameterValue, GatewayException,
        ServiceException;

}
