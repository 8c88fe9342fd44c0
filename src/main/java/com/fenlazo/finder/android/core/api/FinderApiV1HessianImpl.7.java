package com.fenlazo.finder.android.core.api;
import android.location.Location;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.GeoException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDestination;
import com.cydalix.finder.core.dto.auth.TCredentialRequestPurpose;
import com.cydalix.finder.core.dto.auth.TCredentialRequestType;
import com.cydalix.finder.core.dto.TDescriptor;
import com.cydalix.finder.core.dto.signup.TServiceAvailable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import proguard.annotation.Keep;

/**
 * This keeps ProGuard from renaming or removing this class.
 */
@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    public static CoreService coreService;

    @Override
    public void requestTempPassword(SignUpInfo signUpInfo) throws FinderApiException, AlreadyRegisteredAccountException, CorporateLiableException {
        String phoneNumber = signUpInfo.getPhoneNumber();
        boolean alreadyRegisteredException = false;
        boolean corporateLiableException = false;
        try {
            try {
                final TServiceAvailable available = getCoreService().getSignUpService().getSignupPhoneDetails(phoneNumber).getAvailable();
                // The two flags are set before each throw so the final catch-all can tell these
                // cases apart from any other failure. It rethrows them as
                // AlreadyRegisteredAccountException or CorporateLiableException rather than as a
                // generic error. Keep each flag assignment ahead of its throw.
                if (TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE == available) {
                    corporateLiableException = true;
                    throw new FinderApiException(null, M.corporate_liable_error.toString());
                } else if (TServiceAvailable.ALREADY_REGISTERED == available) {
                    alreadyRegisteredException = true;
                    throw new FinderApiException(null, M.already_have_account.toString() + " " + phoneNumber);
                }
                // This is reached only when the number is neither corporate liable nor already
                // registered, so no credential is requested in those two cases.
                signUpInfo.setCanGetTrial(available.isCanGetTrial());

                final TDescriptor descriptor = new TDescriptor(phoneNumber, TDescriptor.Type.PHONENUMBER);
                final String locale = signUpInfo.getLocale();
                final TCredentialRequestPurpose purpose = TCredentialRequestPurpose.SIGNUP;
                final TCredentialRequestDestination destination = TCredentialRequestDestination.IPHONE;
                final TCredentialRequestDeliveryType deliveryType = TCredentialRequestDeliveryType.SMS;
                final TCredentialRequestType requestType = TCredentialRequestType.PASSWORD;
                // The credential is requested only after the availability check passes.
                getCoreService().getAuthService().requestCredential(descriptor, locale, purpose, destination, deliveryType, requestType);
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (OperationException.DuplicateAccount e) {
            Log.e(e, "DuplicateAccount:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate_account);
        } catch (AuthenticationException.NoSuchAccount e) {
            Log.e(e, "NoSuchAccount:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_authentication_no_such_account);
        } catch (AuthenticationException.PasswordExpired e) {
            Log.e(e, "PasswordExpired:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_authentication_password_expired);
        } catch (AuthorizationException.NotPermitted e) {
            Log.e(e, "NotPermitted:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_authorization_not_permitted);
        } catch (AuthorizationException.UnprovisionedAccount e) {
            Log.e(e, "UnprovisionedAccount:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_authorization_unprovisioned_account);
        } catch (OperationException.NotFound e) {
            Log.e(e, "OperationException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_not_found);
        } catch (AuthorizationException.AccountSuspended e) {
            Log.e(e, "AccountSuspended:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_authentication_account_suspended);
        } catch (PersistException e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException e) {
            Log.e(e, "ServiceException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            Log.e(e, "Exception:: %s", e.getMessage());
            // This is only reached with a flag set when the throw came from the availability
            // check. Every other path leaves both flags false and goes through
            // processNonFinderException.
            if (alreadyRegisteredException) {
                // The message carries the formatted phone number, whereas the earlier throw used
                // the raw one.
                throw new AlreadyRegisteredAccountException(e, M.already_have_account.toString() + " " + Utils.getFormattedPhoneNumber(phoneNumber));
            } else if (corporateLiableException) {
                throw new CorporateLiableException(null, M.corporate_liable_error.toString());
            } else {
                throw processNonFinderException(e);
            }
        }
    }

    @Override
    public void resendLocationConsentRequest(final Long accountId) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                PrivacyService privacyService = getCoreService().getPrivacyService();

                // A missing privacy service ends the call quietly, without raising an error.
                if (privacyService == null) {
                    Log.d("Failed to load Privacy Service");
                    return;
                }
                // Any failure of the consent request itself is logged and dropped here. The outer
                // handlers therefore only see errors from loading the token or fetching the
                // service.
                try {
                    privacyService.sendLocationConsentRequest(authToken, accountId);
                }catch(Exception e){
                    Log.d("Failed to call Privacy Service");

                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (OperationException.InvalidParameter e) {
            Log.e(e, "InvalidParameter:: %s", e.getMessage());
            throw new FinderApiException(e, M.email_default_error);
        } catch (OperationException.DuplicateEmail e) {
            Log.e(e, "DuplicateEmail:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate_email);
        } catch (AuthorizationException.InvalidToken e) {
            handleAuthorizationException(e);
        } catch (AuthorizationException e) {
            Log.e(e, "AuthorizationException:: %s", e.getMessage());
            handleAuthorizationException(e);
        } catch (PersistException e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.email_default_error);
        } catch (ServiceException e) {
            Log.e(e, "ServiceException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
    }

    @Override
    public LocateData reverseGeocode(final Location location) throws FinderApiException, FinderAuthorizationException {
        LocateData locateData = null;
        // A null location returns null without contacting the geo service.
        if (location == null) {
            Log.e("Missing location");
            return null;
        }
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                LongLat longLat = new LongLat(location);
                TAddress taddress = coreService.getGeoService().reverseGeocode(authToken, ModelTranslator.getTLongLat(longLat));
                Log.d("Reverse Geocoded Address: %s", taddress.toString());
                Address address = ModelTranslator.getAddress(taddress);
                // The timestamp is the time of the geocode, not the fix time of the location. The
                // float accuracy is truncated to whole metres, so 12.8 becomes 12. The confidence
                // value is read from configuration on every call.
                locateData = new LocateData(new Date(System.currentTimeMillis()), longLat, new Accuracy((int) location.getAccuracy(), 0, Conf.getDouble("DESIRED_CONFIDENCE"), 0d), address);
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (GeoException e) {
            Log.d("GeoException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_geo);
        } catch (AuthorizationException.InvalidToken e) {
            // If handleAuthorizationException returns instead of throwing, the method falls
            // through and returns null.
            handleAuthorizationException(e);
        } catch (AuthorizationException e) {
            Log.d("AuthorizationException :: %s", e.getMessage());
            handleAuthorizationException(e);
        } catch (PersistException e) {
            Log.d("PersistException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException e) {
            Log.d("ServiceException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.d("GatewayException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
        // This is null when an exception was handled without being rethrown.
        return locateData;
    }

    @Override
    public void sendSparkleAppSMS(long accountId) throws FinderApiException, FinderAuthorizationException {
        try {
            TAuthToken authToken = loadAuthToken();

            // The iPhone service is looked up by reflection
            Method getIPhoneServiceMethod = getCoreService().getClass().getDeclaredMethod("getIPhoneService");
            Object iPhoneService = getIPhoneServiceMethod.invoke(getCoreService());

            Method sendSparkleAppSMSMethod = iPhoneService.getClass().getDeclaredMethod("sendSparkleAppSMS", TAuthToken.class, long.class);
            sendSparkleAppSMSMethod.invoke(iPhoneService, authToken, accountId);
        } catch (InvocationTargetException e) {
            Log.e(e, "ServiceException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (Exception e) {
            Log.e(e, "ServiceException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        }
    }

}
