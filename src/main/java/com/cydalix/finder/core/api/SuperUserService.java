package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.account.TAsset;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.admintool.THistoryEvent;
import com.cydalix.finder.core.dto.admintool.TSuperUserData;
import com.cydalix.finder.core.dto.auth.TCredentialType;

import java.util.List;
import java.util.Map;

/**
 * API for super user operations.
 */
public interface SuperUserService {

    // Sign-on

    /**
     * Gets the super user authentication token.
     * @param credential The super user credential (i.e. username).
     * @param credentialType The super user credential type (i.e. ACCT_NAME).
     * @param password The super user password.
     * @throws OperationException.InvalidParameter If the credentialType is not a known/expected type.
     * @throws AuthorizationException.NotPermitted If the credential/password pair is invalid.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws OperationException.NotFound If account data not found
     * @return The super user token.
     */
    TAuthToken getSignUpAuthToken(TAuthToken authenticationToken, String credential, TCredentialType credentialType, String password)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException,
                   OperationException.InvalidParameter, OperationException.NotFound, ServiceException;

    // Data retrieval

    /**
     * Gets an account data for a given account.
     * @param accountId The account to get the data for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws OperationException.NotFound If account data not found
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The account data.
     */
    TAccountData getAccountData(TAuthToken authenticationToken, long accountId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Gets a list of accounts for a given superId.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @return The list of account.
     */
    List<TSuperUserData> getSuperUserAccounts(TAuthToken authenticationToken)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /**
     * Gets the super user data for a given superId.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @return The super user data.
     */
    TSuperUserData getSuperUserById(TAuthToken authenticationToken, long superUserId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /**
     * Gets an account assets data for a given account.
     * @param accountName The account to get the data for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NotFound If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The account data.
     */
    Map<String, String> getAccountDescription(TAuthToken authenticationToken, String accountName)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Recheck the status of an admin console asset.
     * @param assetId The UIMSI of the asset whose status should be rechecked.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NotFound If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     */
    void recheckAssetStatus(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Recheck the status of admin console assets on an account.
     * @param accountId The account whose assets should be rechecked.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NotFound If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     */
    void recheckAdminStatus(TAuthToken authenticationToken, long accountId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Gets the account's assets' desired and current state, and a history of states changed through the admin console.
     * @param accountId The account to get the data for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NotFound If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The state history of events.
     */
    List<THistoryEvent> getAccountHistory(TAuthToken authenticationToken, long accountId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    // Asset access

    /**
     * Gets an AccountId for the given active mdn.
     * @param activeMdn The mdn to get the account id for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NoDataFound If asset data not found
     * @throws OperationException.InvalidParameter If device data does not match expected format
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The account Id for the given MDN.
     */
    long findAssetByActiveMdn(TAuthToken authenticationToken, String activeMdn)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.InvalidParameter, OperationException.NoDataFound, ServiceException;

    /**
     * Gets a list of AccountIds for the given userName string.
     * @param userName The userName to get the account ids for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The list of account ids for the given userName.
     */
    List<Long> findAccountsByUserName(TAuthToken authenticationToken, String userName)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /**
     * Gets a list of AccountIds for the given mdn string.
     * @param mdn The mdn to get the account ids for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The list of account ids for the given mdn.
     */
    List<Long> findAccountsByMdn(TAuthToken authenticationToken, String mdn)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /**
     * Gets a list of AccountIds for the given email string.
     * @param email The email address to get the account ids for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The list of account ids for the given email.
     */
    List<Long> findAccountsByEmail(TAuthToken authenticationToken, String email)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /**
     * Gets a list of AccountIds for the given accountBillingIdentity string.
     * @param accountBillingIdentity The account billing identity to get the account ids for.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @throws OperationException.InvalidParameter If accountBillingIdentity is not a non-null string
     * @throws OperationException.NoDataFound If data not found
     * @return The list of account ids for the given accountBillingIdentity.
     */
    List<Long> findAccountsByBillingIdentity(TAuthToken authenticationToken, String accountBillingIdentity)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
                   GatewayException, OperationException.InvalidParameter, OperationException.NoDataFound,
                   ServiceException;

    /**
     * Gets an account's AccountId for a given asset Id.
     * @param assetId The asset whose account id should be returned.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NoSuchAsset If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The account Id for the given asset.
     */
    long getAccountIdForAsset(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Gets an account's entire asset data for a given asset Id.
     * @param assetId The asset whose account id should be returned.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NoSuchAsset If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The account read only asset data.
     */
    TAsset getAssetData(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NoSuchAsset, ServiceException;


    /**
     * Gets an account's assets' desired and current state, and a history of states changed through the admin console.
     * @param assetId The assets whose account id should be returned.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws OperationException.NotFound If account data not found
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     * @return The state history of events.
     */
    List<THistoryEvent> getAssetHistory(TAuthToken authenticationToken, long assetId)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Gets the authentication tokens for an account.
     * @param credential The credential of account to get the authentication token for.
     * @param credentialType The credential type (i.e. ACCT_NAME).
     * @param password The account password.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws OperationException.InvalidParameter If the credentialType is not a known/expected type.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws OperationException.NotFound If the credential/password pair is invalid.
     * @throws ServiceException If the command produced an internal error.
     * @return The account token.
     */
    TAuthToken getAccountAuthToken(TAuthToken authenticationToken, String credential, TCredentialType credentialType, String password)
            throws AuthorizationException.InvalidToken, GatewayException, OperationException.InvalidParameter, OperationException.NotFound, ServiceException;

    /**
     * Request a temporary feature for an account.
     * @param accountId ID of the account to request the feature for.
     * @param featureTypes List of features to request.
     * @return Whether or not the request was made successfully.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     */
    boolean requestAccountFeatures(TAuthToken authenticationToken, long accountId, List<TFeatureType> featureTypes)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted,
                   GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Removes a temporary feature from an account.
     * @param accountId ID of the account to remove the feature from.
     * @param featureTypes List of features to remove, or null to remove all allowable features.
     * @return Whether or not the removal was successful.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     */
    boolean unrequestAccountFeatures(TAuthToken authenticationToken, long accountId, List<TFeatureType> featureTypes)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException,
                   OperationException.NotFound, ServiceException;

    /**
     * Requests a temporary feature for an asset.
     * @param assetId ID of the asset to request the feature for.
     * @param featureType Feature to request.
     * @return Whether or not the request was made successfully.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     */
    boolean requestAssetFeature(TAuthToken authenticationToken, long assetId, TFeatureType featureType)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException,
                   OperationException.NotFound, ServiceException;

    /**
     * Removes a temporary feature from an asset.
     * @param assetId ID of the asset to remove the feature from.
     * @param featureType Feature to remove.
     * @return Whether or not the removal was successful.
     * @throws GatewayException If the command could not be performed by the back-end system.
     * @throws ServiceException If the command produced an internal error.
     * @throws AuthorizationException.InvalidToken If the token passed by the client is invalid
     * @throws AuthorizationException.NotPermitted If the requested data is not allowed
     */
    boolean unrequestAssetFeature(TAuthToken authenticationToken, long assetId, TFeatureType featureType)
            throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException,
                   OperationException.NotFound, ServiceException;

    /**
     * accountId names the account to delete, and the token is the caller's own. This is the only
     * method here that lists AuthenticationException.NoSuchAccount as well as
     * OperationException.NotFound. A caller has to handle both, and they come from two different
     * exception families. The other methods here that take an accountId report a missing account
     * only through NotFound, so a handler copied from them does not cover this call.
     */
    void deleteAccount(TAuthToken authenticationToken, long accountId)
            throws AuthorizationException.InvalidToken, AuthenticationException.NoSuchAccount, AuthorizationException.NotPermitted, GatewayException, OperationException.NotFound, ServiceException;

    // Write/Write Priv layers.

    void addSuperUser(TAuthToken authenticationToken, TSuperUserData superUserData) throws AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;

    /**
     * Removes a super user by id, whereas addSuperUser takes a whole TSuperUserData. Unlike
     * deleteAccount, its signature lists neither NotFound nor NoSuchAccount, the same as
     * getSuperUserById. So no exception here is set apart for an id that matches no super user.
     * The order of exceptions in a throws clause differs from addSuperUser but carries no meaning
     * in Java.
     */
    void deleteSuperUser(TAuthToken authenticationToken, long superUserId) throws AuthorizationException.InvalidToken, GatewayException, AuthorizationException.NotPermitted, ServiceException;

    /**
     * This method and the next two take the same parameter types and list the same exceptions, so
     * the compiler cannot catch a call to the wrong one. Only the method name decides which
     * permission is changed. Each takes a whole TSuperUserData rather than a single flag, and
     * which of its fields are read is left to the implementation.
     */
    void changeUserAccountPermission(TAuthToken authenticationToken, TSuperUserData superUserData) throws AuthorizationException.InvalidToken, GatewayException, AuthorizationException.NotPermitted, ServiceException;

    /**
     * Same signature and exceptions as changeUserAccountPermission and changeWritePermission.
     * There is no id parameter, so the super user to change can only come from the token or the
     * TSuperUserData argument. NotPermitted is listed for every change method except the email
     * change.
     */
    void changeSuperUserPermission(TAuthToken authenticationToken, TSuperUserData superUserData) throws AuthorizationException.InvalidToken, GatewayException, AuthorizationException.NotPermitted, ServiceException;

    /**
     * Also the same shape as the two methods above. Like every method under the write heading
     * except changeSuperUserEmail, it lists GatewayException and NotPermitted. A refused change
     * and a back-end failure therefore reach the caller as different exceptions.
     */
    void changeWritePermission(TAuthToken authenticationToken, TSuperUserData superUserData) throws AuthorizationException.InvalidToken, GatewayException, AuthorizationException.NotPermitted, ServiceException;
    
    /**
     * The only write method that lists AuthenticationException.RejectedPassword. It is also the
     * only one that lists neither GatewayException nor AuthorizationException.NotPermitted, so a
     * handler written for the other write methods does not match it. No super user id is passed,
     * so the token is the only argument that can name whose email changes.
     */
    void changeSuperUserEmail(TAuthToken authenticationToken, String newEmail) throws AuthenticationException.RejectedPassword, AuthorizationException.InvalidToken, ServiceException;
    
    /**
     * Takes the previous password along with the new one, both as plain strings. No super user id
     * is passed, so the token is the only argument that can name whose password changes. Unlike
     * changeSuperUserEmail, RejectedPassword is not listed here, so callers cannot expect that
     * exception from this call.
     */
    void changeSuperUserPassword(TAuthToken authenticationToken, String previousPassword, String newPassword) throws AuthorizationException.InvalidToken, GatewayException, AuthorizationException.NotPermitted, ServiceException;
}
