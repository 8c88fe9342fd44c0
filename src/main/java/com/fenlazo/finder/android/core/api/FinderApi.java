package com.fenlazo.finder.android.core.api;

import android.graphics.Bitmap;

import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.DuplicateNumberException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Abstracts the service protocol.
 * 
 */
public interface FinderApi {
	// -------- Get article ---------- //
	public String getTermsOfService() throws FinderApiException;

	/**
	 * Declares no checked exceptions, unlike the other calls, so callers never receive a
	 * FinderApiException from it.
	 */
	public boolean isEmailValid(String email);
	
	// --------- Auth ------------- //
	/**
	 * This method changes the users password.
	 *
	 * @param String email
	 * @param String newPassword
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void changePassword(String email, String newPassword)
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * Authenticate the user.
	 * 
	 * @param email
	 * @param password
	 * @return Authentication successful
	 * @throws FinderApiException
	 * @throws RegistrationAccountException
	 */
	public boolean auth(String email, String password) throws FinderApiException, RegistrationAccountException;

	/**
	 * Declares the widest set of checked exceptions here, so callers must handle account-type, PAH
	 * and network failures separately.
	 */
	public boolean doMsisdnInsertion(String MSISDN) throws FinderApiException,
	FinderAuthorizationException, InvalidAccountTypeException, PAHAlreadyException, InvalidPAHException, NetworkException;
	
	// -------- Signup ------------- //
	public SignupPhoneDetails getSignupPhoneDetails(String email) throws FinderApiException, FinderAuthorizationException;


	/**
	 * Request signup of a new account.
	 * 
	 * @param signUpInfo
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void signUp(SignUpInfo signUpInfo) throws FinderApiException,
			FinderAuthorizationException;


	/**
	 * Reset the user's password.
	 * 
	 * @param username Email address.
	 * @param tempPassword The temporary code issued to the user.
	 * @param newPassword The new password that they want to use.
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void resetPassword(String username, String tempPassword, String newPassword)
			throws FinderApiException, FinderAuthorizationException;

	// -------- Add Children ------- //
	/**
	 * Add assets (children)
	 * 
	 * @param assets
	 * @throws FinderApiException 
	 * @throws FinderAuthorizationException
	 * @throws DuplicateNumberException
	 */
	public void addAssets(List<Asset> assets) throws FinderApiException, FinderAuthorizationException, DuplicateNumberException;

	// --------- History ----------- //
	public List<LocationHistory> getHistoryRecord(long assetId, Date startDate,
			Date endDate, int duration) throws FinderApiException, FinderAuthorizationException;

	// --------- Landmarks --------- //
	public Landmark addLandmark(Landmark lm) throws FinderApiException, FinderAuthorizationException;

	/**
	 * Returns nothing, unlike addLandmark, which returns a Landmark.
	 */
	public void updateLandmark(Landmark lm) throws FinderApiException, FinderAuthorizationException;
	
	/**
	 * The landmark is identified by a long id here, not by the Landmark object that updateLandmark
	 * takes.
	 */
	public void deleteLandmark(long lmId) throws FinderApiException, FinderAuthorizationException;

	public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException;

	// ------------- Monitors ------------- //
	public void deleteScheduleCheck(long scId) throws FinderApiException,
	FinderAuthorizationException;

	/**
	 * Mirrors addLandmark: the added ScheduleCheck is returned, while updateScheduleCheck returns
	 * nothing.
	 */
	public ScheduleCheck addScheduleCheck(ScheduleCheck sc)
	throws FinderApiException, FinderAuthorizationException;

	public void updateScheduleCheck(ScheduleCheck sc)
	throws FinderApiException, FinderAuthorizationException;

	public List<ScheduleCheck> getScheduleChecks()
	throws FinderApiException, FinderAuthorizationException;

	// ------------- Location ------------ //	
	/**
	 * Returns a list of geocode matches for the supplied search criteria.
	 * 
	 * @param addr
	 * @return the geocode matches
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public List<GeocodeMatch> geocode(Address addr)
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * Returns the location of the parent's zip code as a Latitude/Longitude pair.
	 * 
	 * @return the lat/lng object for the zip code
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException;
	
	/**
	 * Returns a LocateData object representing the street address of the supplied location.
	 * 
	 * @param loc
	 * @return the located address data
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public LocateData reverseGeocode(android.location.Location loc)
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * Validate a password against the password policy.
	 * 
	 * @param password The password to validate.
	 * @throws FinderApiException
	 */
	public void validatePassword(String password) throws FinderApiException;

	// -------- Assets ------------- //
	public AccountData getAccountData() throws FinderApiException,
	FinderAuthorizationException;

	/**
	 * Declares the same checked exceptions as getAccountData, so a failure here gives no boolean
	 * answer at all.
	 */
	public boolean isTrialAccount() throws FinderApiException,
	FinderAuthorizationException;
	
	/**
	 * Returns a list of children that are linked to our account.
	 * 
	 * @return A List of Asset objects
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public List<Asset> getAssets() throws FinderApiException,
			FinderAuthorizationException;

	/**
	 * Get a list of the last known position for the children in the parent's care.
	 * @return A Map of <String MDN, LocaData LocateData> object.
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public Map<String,LocateData> getAssetsLastKnownLocation()
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * Deletes an asset (child) from the pool associated to the account.
	 * 
	 * @param assetId Asset ID of a user's child.
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void deleteAsset(long assetId) throws FinderApiException,
			FinderAuthorizationException;
	
	/**
	 * Takes no account id. Like suspendAccount and changeAccountName, it names no target account
	 * in its arguments.
	 */
	public void cancelAccount() throws FinderApiException,
	FinderAuthorizationException;
	
	/**
	 * Changes the name of the child (asset) as displayed in the UI.
	 * 
	 * @param name
	 * @param assetId
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void changeAssetName(String name, long assetId)
			throws FinderApiException, FinderAuthorizationException;
	
	/**
	 * Changes the name of the account
	 * 
	 * @param name
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void changeAccountName(String name)
			throws FinderApiException, FinderAuthorizationException;

	
	/**
	 * Suspends the account
	 * 
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void suspendAccount()
			throws FinderApiException, FinderAuthorizationException;

	
	/**
	 * Unsuspends the account
	 * 
	 * @throws FinderApiException
	 * @throws FinderAuthorizationException
	 */
	public void unsuspendAccount()
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * Ask for a new temporary password to be issued to the user.
	 * 
	 * @param signupInfo The signup info for the user
	 * @throws FinderApiException
	 * @throws AlreadyRegisteredAccountException
	 * @throws CorporateLiableException
	 */
	public void requestTempPassword(SignUpInfo signupInfo) throws
		FinderApiException, AlreadyRegisteredAccountException, CorporateLiableException;
	
	/**
	 * Returns bitmaps directly and declares no checked exceptions, so a failure cannot reach the
	 * caller as FinderApiException.
	 */
	public List<Bitmap> getSignUpAssetAvatarList();
	
	/**
	 * Provides the list of children available to the parent during the signup process.
	 * 
	 * @param signupInfo The signup info with the parent and first child info
	 * @throws FinderApiException 
	 * @throws FinderAuthorizationException 
	 */
	public List<Asset> getSignUpChildrenList(SignUpInfo signupInfo) throws FinderApiException, FinderAuthorizationException;
	
	/**
	 * Authenticate the user using a temporary password.
	 * 
	 * @param signUpInfo The signup info for the user
	 * @param temporaryPassword The temporary password issued to the user
	 * @throws FinderApiException
	 * @throws PasswordExpiredException
	 */
	public void tempPasswordAuth(SignUpInfo signUpInfo, String temporaryPassword)
			throws FinderApiException, PasswordExpiredException;

	/**
	 * Unlike tempPasswordAuth, takes no password argument. It can also fail with
	 * CorporateLiableException or AlreadyRegisteredAccountException.
	 */
	public void signupAuth(SignUpInfo signUpInfo) throws FinderApiException, PasswordExpiredException,
			CorporateLiableException, AlreadyRegisteredAccountException;

	/**
	 * Check whether a handset number is eligible.
	 * 
	 * @param handsetNumber The handset number to check.
	 * @throws FinderApiException 
	 * @throws FinderAuthorizationException
	 */
	public void checkPhoneNumberEligibility(String handsetNumber)
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * Issue a new auth token for the user
	 * 
	 * @return true if successful
	 * @throws FinderApiException 
	 */
	public boolean reLogin() throws FinderApiException;

	/**
	 * The trace is passed as a map of values. This call declares FinderApiException, so logging a
	 * crash can itself fail.
	 */
	public void logCrash(Map<String, Object> exceptionTrace) throws FinderApiException,
			FinderAuthorizationException;

	/**
	 * Besides general failures, the resend can be refused as outside the invite period or as
	 * already sent. Both are checked exceptions the caller must handle.
	 */
	public void reInviteChildren(long id) throws FinderApiException,
			FinderAuthorizationException, ResendRequestOutsideInvitePeriod, ResendRequestAlreadySent;

	/**
	 * Returns these phones as Asset objects, the same type used for children already added.
	 */
	public List<Asset> getNonAddedPhones(boolean parentsOnly)
			throws FinderApiException, FinderAuthorizationException;

	/**
	 * RetryingFinderApi calls this before retrying network failures and discards the returned
	 * string, so any effect must not depend on the caller using the result.
	 */
	public String getServiceUrl();

	/**
	 * Declares only FinderApiException, so an authorization failure is not a declared outcome of
	 * this check.
	 */
	public boolean checkFinderApiUrlStatus() throws FinderApiException;

	/**
	 * The image id is an int, whereas asset ids elsewhere in this interface are long.
	 */
	public Bitmap getPhotoForImageId(int imageId) throws FinderApiException,
			FinderAuthorizationException;

	public DeliveryResult requestNewPassword(String emailAddr)
			throws FinderApiException, FinderAuthorizationException;

	public int getMaxNumberOfChildrenPerAccount() throws FinderApiException;

	public Bitmap updateMemberPhoto(Asset asset, Bitmap bitmap) throws FinderApiException, FinderAuthorizationException;

	public void init();

	/**
	 * Fetches by a long asset id; compare getPhotoForImageId, which takes an int image id.
	 */
	public Bitmap getAssetImage(long assetId) throws FinderApiException,
			FinderAuthorizationException;
	
	public void sendSparkleAppSMS(long assetId) throws FinderApiException,
	FinderAuthorizationException;

	/**
	 * Single-asset counterpart of addAssets, with the same three checked exceptions, including
	 * DuplicateNumberException.
	 */
	public void addAsset(Asset assetData) throws FinderApiException,
			FinderAuthorizationException, DuplicateNumberException;

	/**
	 * A locate that fails is reported as LocateFailedException, separately from general API
	 * failures.
	 */
	public LocateData requestLocation(long assetId) throws FinderApiException,
			LocateFailedException, FinderAuthorizationException;

	public void changeAccountEmail(String email) throws FinderApiException,
			FinderAuthorizationException;

	public void changeTosConsent(String consent) throws FinderApiException,
	FinderAuthorizationException;
	
	public void changeLocationConsent(String consent) throws FinderApiException,
	FinderAuthorizationException;

	public void storeSurveyResponse(String surveyId, int questionId,
			String response) throws FinderApiException,
			FinderAuthorizationException;

	/**
	 * Takes a boxed Long, unlike the long ids elsewhere, so the signature accepts null.
	 */
	public void resendLocationConsentRequest(Long assetId) throws FinderApiException,
	FinderAuthorizationException;

	/**
	 * Declares only FinderApiException, unlike most calls here, which also declare
	 * FinderAuthorizationException.
	 */
	public String getCheckInURL(LocateData latestLocation,
			List<Contact> contacts, String message, String alarmName)
					throws FinderApiException;

	/**
	 * The Date is passed separately from locData, so the event time need not come from the
	 * location data.
	 */
	public void submitLocationEvent(Asset asset, LocateData locData, Date date) throws FinderApiException, FinderAuthorizationException;

	public void changeAccountTimezone(String timezoneID) throws FinderApiException,
	FinderAuthorizationException;
}
