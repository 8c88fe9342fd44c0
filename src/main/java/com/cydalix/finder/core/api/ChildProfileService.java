package com.cydalix.finder.core.api;

import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.profile.TBasicInfo;
import com.cydalix.finder.core.dto.profile.TChildProfile;
import com.cydalix.finder.core.dto.profile.TContactInfo;
import com.cydalix.finder.core.dto.profile.TMedicalInfo;
import com.cydalix.finder.core.dto.profile.TPhotoDetails;
import com.cydalix.finder.core.dto.profile.TPlaceDetails;

import java.util.List;

/**
 * Interface Declaration for Ssus Server Profile Service
 */
public interface ChildProfileService {

    /**
     * Get child profile for the specified child id
     * <br/><br/>
     * <b>Enable:</b><br/>
     * BasicInfo : Allow both self and other
     * MedicalInfo : Allow self and parent(guardian)
     * FeaturePlaces : Allow both parent and caregiver
     * FeaturePhotos : Allow both parent and caregiver
     * <br/><br/>
     * <b>Disable:</b><br/>
     * Others
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @return The child profile which is in the list of the given device identifiers.
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TChildProfile getChildProfile(TAuthToken requestorToken, long childId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Get the child basic info e.g. firstName, lastName, avatar, etc.
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @return The child's basic info
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TBasicInfo getBasicInfo(TAuthToken requestorToken, long childId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Save the child basic info e.g. firstName, lastName, avatar, etc.
     *
     * @param requestorToken - Parent's and child's credential
     * @param basicInfo - The basic info of child
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void saveBasicInfo(TAuthToken requestorToken, TBasicInfo basicInfo)
        throws AuthorizationException, GatewayException, OperationException.InvalidParameter,
        OperationException.NoSuchAsset, ServiceException;

    /**
     * Get the child medical info e.g. gender, birthdate, etc.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to Caregiver, parent
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @return The child's medical info
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TMedicalInfo getMedicalInfo(TAuthToken requestorToken, long childId)
        throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Save the child medical info e.g. gender, birthdate, etc.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to Caregiver, parent
     *
     * @param requestorToken - Parent's and child's credential
     * @param medicalInfo - The medical information of child
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void saveMedicalInfo(TAuthToken requestorToken, TMedicalInfo medicalInfo)
        throws AuthorizationException, GatewayException, OperationException.InvalidParameter,
        OperationException.NoSuchAsset, ServiceException;

    /**
     * Get all places info for the specific child.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to Caregiver, parent
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @return The child's places list
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public List<TPlaceDetails> getPlacesList(TAuthToken requestorToken, long childId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Get places info for the specific child.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to Caregiver, parent
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @param placeId - The id for the place
     * @return The child's place details
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TPlaceDetails getPlacesDetails(TAuthToken requestorToken, long childId, long placeId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Save the child place detail. Id should be unique for places
     *
     * @param requestorToken - Parent's and child's credential
     * @param placeDetail - The child's place detail to be saved
     *
     * @throws AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void savePlaceDetail(TAuthToken requestorToken, TPlaceDetails placeDetail)
            throws AuthorizationException, GatewayException, OperationException.Duplicate,
            OperationException.InvalidParameter, OperationException.NoSuchAsset, ServiceException;

    /**
     * Delete the child place detail. Id should be unique for places
     *
     * @param requestorToken - Parent's and child's credential
     * @param placeId - Id of the child's place detail to be deleted
     *
     * @throws AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NotFound If there is no place with the given id
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void deletePlaceDetails(TAuthToken requestorToken, long placeId)
        throws AuthorizationException, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Get all contact info for the specific child.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to other parent, legal guardian and caregiver
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @return The child's contact list
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TContactInfo getContactInfo(TAuthToken requestorToken, long childId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Save the child contact info
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to other parent, legal guardian and caregiver
     *
     * @param requestorToken - Parent's and child's credential
     * @param contactInfo - The detail information of child contacts
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void saveContactInfo(TAuthToken requestorToken, TContactInfo contactInfo)
            throws AuthorizationException, GatewayException, OperationException.InvalidParameter,
            OperationException.NoSuchAsset, ServiceException;


    /**
     * Get list of photos for the specified child. Parent(guardian) and caregiver can access to it.
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @return The photo list of the child
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NoSuchAsset If there is no device with the
     * given id in the current account
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public List<TPhotoDetails> getPhotosList(TAuthToken requestorToken, long childId)
            throws AuthorizationException, GatewayException, OperationException.NoSuchAsset, ServiceException;

    /**
     * Get photo details for the specified child.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to parent
     * <br/>
     * RW to another parent, legal guardian & caregiver
     *
     * @param requestorToken - Parent's and child's credential
     * @param childId - The unique id for the child's account
     * @param photoId - Id of the photo which should be returned
     * @return The photo details with not included image data array
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public TPhotoDetails getPhotoDetails(TAuthToken requestorToken, long childId, long photoId)
            throws AuthorizationException, GatewayException, ServiceException;

    /**
     * Get photo data for the specified child. Parent(guardian) and caregiver can access to it.
     *
     * @param requestorToken - Parent's and child's credential
     * @param photoId - Id of the photo which should be returned
     * @return The image data array of the photo
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.NotFound If there is no photo with the given id
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public byte[] getPhotoData(TAuthToken requestorToken, long photoId, int width, int height)
            throws AuthorizationException, GatewayException, OperationException.NotFound,
            OperationException.UnsupportedImageFormat, ServiceException;

    /**
     * Save child photo with the the given name and description.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to parent (own-child)
     * <br/>
     * @param photoDetails - the photo details to be saved
     * @return The details of the saved photo record on the server
     *
     * @throws OperationException.InvalidParameter If the given data is an invalid image
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or the feature is disabled
     * @throws GatewayException If no connection could be established
     * <br>
     */
    public TPhotoDetails savePhoto(TAuthToken requestorToken, TPhotoDetails photoDetails)
            throws AuthorizationException, GatewayException, OperationException.InvalidParameter,
            OperationException.NoSuchAsset, OperationException.UnsupportedImageFormat, ServiceException;

    /**
     * Delete child photo detail.
     * <br/><br/>
     * <b>Enable:</b><br/>
     * Read/Write to parent (own-child)
     * <br/>
     * @param photoId - Id of the photo to be deleted
     *
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or not permitted
     * @throws OperationException.NotFound If there is no photo with given photoId
     * @throws GatewayException If no connection could be established
     * <br>
     */
    public void deletePhotoDetails(TAuthToken requestorToken, long photoId)
            throws AuthorizationException, GatewayException, OperationException.NotFound, ServiceException;

    /**
     * Send child profile info to the given e-mail account.
     * <b>Enable:</b><br/>
     * Read/Write to parent (own-child)
     *
     * @param requestorToken - Parent's and child's credential
     * @param emailAddress - e-mail address of the account
     * @param emailContent - content of the e-mail body
     * @param reportTitle - content of the report file name
     * @param reportContent - content of the report data array
     * @throws com.cydalix.finder.core.api.exception.AuthorizationException If the token is invalid or service configuration
     * does not allow to get or it
     * @throws OperationException.InvalidParameter If parameter value is not valid or out of range.
     * @throws ServiceException The operation has been failed for an internal internal
     * raison. Please contact with the technical support center.
     */
    public void sendChildProfileEmail(TAuthToken requestorToken, String emailAddress,
                                                       String emailContent, String reportTitle, String reportContent, byte[] data)
            throws AuthorizationException, GatewayException, OperationException.InvalidParameter, ServiceException;
}
