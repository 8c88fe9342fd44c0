package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TBillingPaymentEvent;
import com.cydalix.finder.core.dto.TMessageType;
import com.cydalix.finder.core.dto.TNotificationDeliveryType;
import com.cydalix.finder.core.dto.TPaymentScheme;
import com.cydalix.finder.core.dto.TSuspendReason;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.account.TAsset;
import com.cydalix.finder.core.dto.account.TAssetFeatureMetadata;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TLocateNotification;
import com.cydalix.finder.core.dto.account.TStatus;
import com.cydalix.finder.core.dto.admintool.TPhoneAccountData;
import com.cydalix.finder.core.dto.billing.TBillingDetailsContainer;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface AccountService {

    /**
     * Adds an asset to the account.
     * <p/>
     * Validations:
     * an asset name must be provided
     * an asset name must not already exist on the account
     *
     * @param token The auth token generated from signing into the account.
     * @param assetName the new asset name
     * @param mdn the phone number of the asset
     * @return The asset that was added with additional configurations
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter the asset name was not provided
     * @throws OperationException.NoDataFound an unknown error occurred
     * @throws OperationException.DuplicatePhoneNumber the MDN already exists on the account
     * @throws OperationException.DuplicateName the asset name already exists on the account
     */
    public TAsset addAsset(TAuthToken token, String assetName, String mdn) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, OperationException.NoDataFound, OperationException.DuplicatePhoneNumber, OperationException.DuplicateName, ServiceException;

    /**
     * Changes the name of the account.
     * <p/>
     * Validations:
     * an account name must be provided
     *
     * @param token The auth token generated from signing into the account.
     * @param accountName the new account name
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException an unknown error occurred
     * @throws OperationException.ParameterTooShort the account name is too short
     * @throws OperationException.ParameterTooLong the account name is too long
     */
    public void changeAccountDisplayName(TAuthToken token, String accountName) throws AuthorizationException, GatewayException, OperationException.ParameterTooShort, OperationException.ParameterTooLong, ServiceException;

    /**
     * Changes the account email of the account.
     * <p/>
     * Validations:
     * an e-mail address must be provided
     * an e-mail address must not already exist on the account
     *
     * @param token The auth token generated from signing into the account.
     * @param email the new account email
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException an unknown error occurred
     * @throws OperationException.InvalidParameter an invalid email address was given
     * @throws OperationException.DuplicateEmail the email address has already been registered
     */
    public void changeAccountEmail(TAuthToken token, String email) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, OperationException.DuplicateEmail, PersistException, ServiceException;

    /**
     * Changes account features
     *
     * @param token The auth token generated from signing into the account.
     * @param paymentScheme The payment scheme used to pay for the features.
     * @param features List of features to be added to the account.
     * @param paymentReference Reference data to a specific payment.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.FeatureNotPresent given feature is already present in the account
     * @throws OperationException.InvalidParameter null parameter is given
     */
    public TAccountData changeAccountFeatures(TAuthToken token, TPaymentScheme paymentScheme, List<TFeatureType> features, String paymentReference) throws AuthorizationException, GatewayException, OperationException.FeatureNotPresent, OperationException.InvalidParameter, ServiceException;

    /**
     * Update the locale preference for the account
     *
     * Validations:
     * The locale must be a UTF-8 character series. This is not strictly validated, so this method will accept any string but isn't guaranteed to work if there are issues.
     *
     * @param token The auth token generated from signing into the account.
     * @param locale A valid UTF-8 character series.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter the locale given seems to be invalid
     */
    public void changeAccountLocale(TAuthToken token, String locale) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Sets the account's default delivery mechanisms for message types.
     *
     * Validations:
     * A message type must be provided
     * A delivery type must be provided
     * A valid preference type is provided
     * All the NotificationDeliveryType categories are null when HELP MeSSAGE type is given.
     *
     * @param token The auth token generated from signing into the account.
     * @param messageType The delivery preferences will be set for this message type..
     * @param deliveryPref A NotificationDeliveryType object that the preferences will be set to
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter if the account is not found
     */
    public void changeAccountMessageDelivery(TAuthToken token, TMessageType messageType, TNotificationDeliveryType deliveryPref) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Changes the time zone of the account.
     *
     * Validations:
     * a time zone must be provided
     *
     * @param token The auth token generated from signing into the account.
     * @param timezone the new account time zone
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter Specified time zone is not reconized
     */
    public void changeAccountTimezone(TAuthToken token, String timezone, boolean localizeViews) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Sets the ZIP code.
     * <p/>
     * Validations:
     * a zip code must be provided
     *
     * @param token The auth token generated from signing into the account.
     * @param zipCode the zip code
     * @throws OperationException.InvalidParameter the zip code was not provided or is not valid
     */
    public void changeAccountZipCode(TAuthToken token, String zipCode) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Changes the asset's notification preferences.
     *
     * Validations:
     * a valid message type is provided
     * a valid notification type is provided
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId the asset whose notification settings will be changed
     * @param feature the feature the notification settings belong to
     * @param notificationSettings the delivery type to use for each message type
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter Indicated one of the parameters sent in is not recognized to be valid
     * @throws OperationException.NoSuchAsset Indicates that the asset could not be found
     * @throws OperationException.FeatureNotPresent Indicates a feature type is being referred to that does not exist on the asset
     */
    public void changeAssetFeatureNotificationSettings(TAuthToken token, long assetId, TFeatureType feature, Map<TMessageType, TNotificationDeliveryType> notificationSettings) throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset, OperationException.FeatureNotPresent, ServiceException;

    /**
     * Changes an asset's locate notification preferences
     *
     * Validations:
     * Validates the list of TLocateNotification.
     * Either a user "email" exists or "deliveryType" is not null.
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId The asset (id) the locate notification for which will be changed
     * @param locateNotification A TLocateNotification object that contains notification settings
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter if the locate notification object is invalid
     * @throws OperationException.NoSuchAsset asset is not found
     */
    public void changeAssetLocateNotificationPreference(TAuthToken token, long assetId, TLocateNotification locateNotification) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Sets the asset's display name.
     *
     * Validations:
     * an asset name must be provided
     * an asset name must not already exist on the account
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId the id of the asset to change the name of
     * @param assetName the new asset name
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter the asset name was not provided
     * @throws OperationException.NoSuchAsset the asset ID does not exist
     * @throws OperationException.DuplicateName the asset name already exists on the account
     */
    public void changeAssetName(TAuthToken token, long assetId, String assetName) throws AuthorizationException, GatewayException, OperationException.DuplicateName, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Check to see if a phone can be added as an asset on the account.
     *
     * @param token The auth token generated from signing into the account.
     * @param feature The feature the phone would be added for
     * @param mdn The MDN entered by the user
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException Required datasource is unavailable
     * @throws OperationException.AlreadyAtMaximum account has reached the maximum number of assets that may be added
     * @throws OperationException.AlreadyOnAnotherAccount asset already exists on another account
     * @throws OperationException.DuplicatePhoneNumber asset already exists on the account
     * @throws OperationException.InvalidMdn MDN provided is not of the correct format
     * @throws OperationException.InvalidParameter feature does not exist
     */
    public void checkAddAssetEligibility(TAuthToken token, TFeatureType feature, String mdn) throws AuthorizationException, GatewayException, OperationException.AlreadyAtMaximum, OperationException.AlreadyOnAnotherAccount, OperationException.DuplicatePhoneNumber, OperationException.InvalidMdn, OperationException.InvalidParameter, ServiceException;

    /**
     * Deletes the account.
     *
     * @param token The auth token generated from signing into the account.
     * @param flag option passed to the deletion
     * @throws AuthorizationException if the authorization token is not valid
     */
    public void deleteAccount(TAuthToken token, boolean flag) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Gets the data for the account.
     *
     * @param token The auth token generated from signing into the account.
     * @return A TAccountData object containing the data of the account
     * @throws AuthorizationException if the authorization token is not valid
     */
    public TAccountData getAccountData(TAuthToken token) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Gets the unique identifier of the account.
     *
     * @param token
     * @return the unique identifier
     * @throws AuthorizationException
     * @throws GatewayException
     * @throws ServiceException
     */
    public String getAccountUniqueIdentifier(TAuthToken token) throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, ServiceException;


    /**
     * Get an asset (equivalent to TAsset) from the current login session
     * matching the submitted asset ID.
     *
     * @param token The auth token generated from signing into the account.
     * @param id to indentify an asset from the current login session.
     * @return An asset that matches the asset ID
     * @throws AuthorizationException if the authorization token is not valid
     */
    public TAsset getAssetById(TAuthToken token, long id) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Get an asset (equivalent to TAsset) from the current login session
     * matching the submitted MDN.
     *
     * @param token The auth token generated from signing into the account.
     * @param mdn to indentify an asset from the current login session.
     * @return An asset that matches the asset phone number
     * @throws AuthorizationException if the authorization token is not valid
     */
    public TAsset getAssetByMdn(TAuthToken token, String mdn) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Retrieve metadata regarding assets' features being requested or removed.
     *
     * @param token The auth token generated from signing into the account.
     * @param featureType The type of feature to get information about.
     * @return metadata regarding assets' features being requested or removed.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter feature does not exist
     */
    public TAssetFeatureMetadata getAssetFeatureMetadata(TAuthToken token, TFeatureType featureType) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Gets all the assets added for an account.
     *
     * @param token The auth token generated from signing into the account.
     * @return A list of all the assets belonging to the account
     * @throws AuthorizationException if the authorization token is not valid
     */
    public List<TAsset> getAssets(TAuthToken token) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Get all assets with a specified list of feature added and a list of
     * specified status
     *
     * @param token The auth token generated from signing into the account.
     * @param featureType The type of feature to get information about.
     * @param statusList the statuses the assets must have
     * @return all assets with a specified list of feature added and a list of
     *         specified status
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter feature does not exist
     */
    public List<TAsset> getAssetsForFeatureAndStatus(TAuthToken token, TFeatureType featureType, List<TStatus> statusList) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Creates assets for the given feature types.
     */
    public List<TAsset> createAssetsForFeatureType(TAuthToken token, List<TFeatureType> features) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Gets the billing details of the account and associated assets
     *
     * @param token The auth token generated from signing into the account.
     * @return the billing status of the account
     * @throws AuthorizationException if the authorization token is not valid
     */
    public Map<TFeatureType, TBillingDetailsContainer> getBillingDetails(TAuthToken token) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Gets the billing payment events of the account between the given dates.
     */
    public List<TBillingPaymentEvent> getBillingPaymentEventHistory(TAuthToken authToken, Date startDate, Date endDate, int paymentEventType) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Get all the devices added to an account that is compatible with a feature
     * type.
     *
     * @param token The auth token generated from signing into the account.
     * @param featureType The type of feature to get information about.
     * @return all the devices added to an account that is compatible with a
     *         feature type.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter feature does not exist
     */
    public List<TPhoneAccountData> getFeatureCompatiblePhones(TAuthToken token, TFeatureType featureType) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Gets the reason why the feature is suspended
     *
     * @param token The auth token generated from signing into the account.
     * @param featureType the feature to be checked
     * @return a TSuspendReason enum signifying the reason for the failure. null if no failure exists.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter unknown feature type is given
     */
    public TSuspendReason getFeatureSuspendReason(TAuthToken token, TFeatureType featureType) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Gets the phone numbers(MDNs) associated to the provided token's account
     *
     * @param token The auth token generated from signing into the account.
     * @return Phone numbers registered to the particular account.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On a gateway failure
     */
    public List<String> getLoginMdn(TAuthToken token) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Gets devices not yet added to an account that is compatible with a
     * feature type.
     *
     * @param token The auth token generated from signing into the account.
     * @param featureType The type of feature to get information about.
     * @return devices not yet added to an account that is compatible with the
     *         feature
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.InvalidParameter feature does not exist
     */
    public List<TPhoneAccountData> getNonAddedPhones(TAuthToken token, TFeatureType featureType) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Gets the asset locate notifications which the account has control over.
     */
    public Map<Long, List<TLocateNotification>> getValidAssetLocateNotifications(TAuthToken token) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Gets a view-specific property that is stored in the Core services to allow the Views to store state.
     *
     * Validations:
     * a key is given. It cannot be null or an empty string.
     *
     * @param token The auth token generated from signing into the account.
     * @param key The identifier for the data value that will be retrieved
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On a gateway failure
     * @throws OperationException.InvalidParameter if the key parameter is not valid
     */
    public String getViewProperty(TAuthToken token, String key) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Stores a view-specific property in the Core services that allows the Views to store state.
     * Calling this method with the same key will override the previous value.
     *
     * Validations:
     * a key is given. It cannot be null or an empty string.
     * a value is given, though it can be a null or an empty string.
     *
     * @param token The auth token generated from signing into the account.
     * @param key The identifier for the data value that will be persisted
     * @param value The data that will be stored for that key
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On a gateway failure
     * @throws OperationException.InvalidParameter if the key or value parameter is not valid
     */
    public void putViewProperty(TAuthToken token, String key, String value) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Removes an asset from a specific feature
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId the asset id from the list of assets obtained by getAssets()
     * @param feature is the feature the asset is part of.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.NoSuchAsset the asset ID does not exist
     * @throws OperationException.NotFound the feature was not found for the asset
     */
    public void removeAssetFeature(TAuthToken token, long assetId, TFeatureType feature) throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, OperationException.NotFound, ServiceException;

    /**
     * Renames the assets.
     *
     * Validations:
     * a map of new names is provided
     * the new names are all unique
     * the number of assets given is the same number as additional assets in the system.
     * It does not matter if the names exist in the system or not.
     *
     * @param token The auth token generated from signing into the account.
     * @param newNames The new name for each asset ID.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.DuplicateName a duplicate name is discovered
     * @throws OperationException.NoSuchAsset an asset ID could not be found
     */
    public void renameAssets(TAuthToken token, Map<Long, String> newNames) throws AuthorizationException, GatewayException, OperationException.DuplicateName, OperationException.NoSuchAsset, ServiceException;

    /**
     * Requests an asset to be compatible with the specified feature.
     *
     * Validations:
     * account must exist
     * asset must compatible with the feature id
     * feature ID is valid for the feature
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId is the id of the asset to be made compatible with the feature.
     * @param feature is the feature being requested
     * @param contactEmail The email address the invite to download the feature should be sent to
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.NoSuchAsset asset is not found
     * @throws OperationException.AlreadyAtMaximum asset is already at the maximum capacity for the feature type
     * @throws OperationException.Duplicate feature has already been requested for asset
     * @throws OperationException.InvalidParameter unknown feature is given
     */
    public void requestAssetFeature(TAuthToken token, long assetId, TFeatureType feature, String contactEmail) throws AuthorizationException, GatewayException, OperationException.AlreadyAtMaximum, OperationException.Duplicate, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Requests a set of assets to be compatible with the specified feature.
     *
     * Validations:
     * account must exist
     * assets given can be added to the feature
     * feature ID is valid for the feature
     * contact e-mail is not null
     *
     * @param token The auth token generated from signing into the account.
     * @param assetIds The list of asset IDs the feature is requested for
     * @param feature The TFeatureType being requested
     * @param contactEmail The email address the invite to download the feature should be sent to
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.NoSuchAsset asset is not found
     * @throws OperationException.AlreadyAtMaximum asset is already at the maximum capacity for the feature type
     * @throws OperationException.InvalidParameter contact e-mail is null
     */
    public void requestAssetFeatures(TAuthToken token, List<Long> assetIds, TFeatureType feature, String contactEmail) throws AuthorizationException, GatewayException, OperationException.AlreadyAtMaximum, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Resends the feature request invite for a feature that has already been requested for an asset with the current user as the requesting user.
     * Only the user who sent the original request can resend it.
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId the id of the asset to be requested for the resend
     * @param feature the type of feature to be added to the asset
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On a gateway failure
     * @throws OperationException.AlreadyAtMaximum account is at maximum for the given feature
     * @throws OperationException.Duplicate feature is already present on the asset
     * @throws OperationException.InvalidParameter unknown feature type is given
     * @throws OperationException.NoSuchAsset given asset id does not exist on the account
     * @throws OperationException.ResendRequestOutsideInvitePeriod it's been too long since the feature request for the user was sent to attempt a resend
     * @throws OperationException.ResendRequestAlreadySent this owner has already sent a resend for the feature request
     * @throws OperationException.AlreadyOnAnotherAccount the feature is already present on an account and this feature does not support multiple accounts.
     */
    public void resendAssetFeatureRequestNotification(TAuthToken token, long assetId, TFeatureType feature) throws AuthorizationException, GatewayException, OperationException.AlreadyAtMaximum, OperationException.Duplicate, OperationException.InvalidParameter, OperationException.NoSuchAsset, OperationException.ResendRequestOutsideInvitePeriod, OperationException.ResendRequestAlreadySent, OperationException.AlreadyOnAnotherAccount, ServiceException;

    /**
     * Sends a child permission link for the given feature of the asset.
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId id of the asset to add the feature to
     * @param featureType feature ID to describe the feature being added
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.NoSuchAsset an asset ID could not be found
     * @throws OperationException.FeatureNotPresent feature does not exist
     * @throws OperationException.UnsupportedParameterValue feature type is not supported by this call
     * @throws GatewayException
     */
    public void sendChildPermissionLink(TAuthToken token, long assetId, TFeatureType featureType) throws AuthorizationException, OperationException.NoSuchAsset, OperationException.FeatureNotPresent, OperationException.UnsupportedParameterValue, GatewayException, ServiceException;

    /**
     * Sends a link to the asset to download an application
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId id of the asset to add the feature to
     * @param featureType feature ID to describe the feature being added.
     * @throws AuthorizationException if the authorization token is not valid
     * @throws OperationException.NoSuchAsset an asset ID could not be found
     * @throws OperationException.FeatureNotPresent feature does not exist
     * @throws OperationException.UnsupportedParameterValue feature type is not supported by this call
     * @throws GatewayException
     */
    public void sendDownloadLink(TAuthToken token, long assetId, TFeatureType featureType) throws AuthorizationException, OperationException.NoSuchAsset, OperationException.FeatureNotPresent, OperationException.UnsupportedParameterValue, GatewayException, ServiceException;

    /**
     * Sends a SMS message to the specified asset
     *
     * @param token The auth token generated from signing into the account.
     * @param assetId id of the asset to send to
     * @param message the message to send
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On production failure
     * @throws OperationException.InvalidParameter a parameter is given that is not supported
     * @throws OperationException.NoSuchAsset an asset ID could not be found
     */
    public void sendSMS(TAuthToken token, long assetId, String message) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Suspends an account from a service feature.
     *
     * @param token The auth token generated from signing into the account.
     * @param feature the feature to suspend the account from
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On a gateway failure
     */
    public void suspendAccount(TAuthToken token, TFeatureType feature) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Unsuspends an account from a service feature.
     *
     * @param token The auth token generated from signing into the account.
     * @param feature the feature to unsuspend the account from
     * @throws AuthorizationException if the authorization token is not valid
     * @throws GatewayException On a gateway failure
     */
    public void unsuspendAccount(TAuthToken token, TFeatureType feature) throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Updates the push notification info for use of push.
     */
    public void updatePushNotificationInfo(TAuthToken authToken, String deviceToken, String deviceType, String sessionId) throws AuthorizationException.AccountSuspended, AuthorizationException.InvalidToken, AuthorizationException.NotPermitted, GatewayException, OperationException.InvalidParameter, ServiceException;

    /**
     * Adds an asset with the given locate notification. ownerEmail may be null.
     */
    public TAsset addAsset(TAuthToken token, String assetName, String mdn, TLocateNotification locateNotification, String ownerEmail) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, OperationException.NoDataFound, OperationException.DuplicatePhoneNumber, OperationException.DuplicateName, OperationException.AlreadyAtMaximum, PersistException, ServiceException;

    /**
     * Cancels the account of the token, trial or not.
     */
    public void cancelTrialAccount(TAuthToken token) throws AuthorizationException, GatewayException, OperationException.NotFound, PersistException, ServiceException;

    /**
     * Changes the time zone of the account, with the default view settings.
     */
    public void changeAccountTimezone(TAuthToken token, String timezone) throws AuthorizationException, GatewayException, OperationException.InvalidParameter, PersistException, ServiceException;

    public void deleteAsset(TAuthToken token, long assetId) throws AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * The account's phones that are not assets yet, for any feature.
     */
    public List<TPhoneAccountData> getNonAddedPhones(TAuthToken token) throws AuthorizationException, GatewayException, PersistException, ServiceException;

    /**
     * Whether the address is a well-formed email address; no session is needed.
     */
    public boolean isEmailValid(String email) throws ServiceException;

    /**
     * Replaces the stored asset of the same id with this one, e.g. to rename it.
     */
    public void updateAsset(TAuthToken token, TAsset asset) throws AuthorizationException, GatewayException, OperationException.DuplicateName, PersistException, ServiceException;

}
