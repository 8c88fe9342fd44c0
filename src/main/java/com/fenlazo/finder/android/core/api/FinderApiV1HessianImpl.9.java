package com.fenlazo.finder.android.core.api;
import android.graphics.Bitmap;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.core.api.AuthService;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.AuthResult;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.TPermission;
import com.cydalix.finder.core.dto.event.TOnDemandLocateEvent;
import com.cydalix.finder.core.dto.signup.TServiceAvailable;
import com.cydalix.finder.core.dto.signup.TSignUpPhoneDetails;
import com.cydalix.finder.core.dto.auth.signup.TTempPasswordSignUpCredential;
import java.util.Date;
import java.util.Set;

import proguard.annotation.Keep;

/**
 * A utility class that wraps all interactions with the core API.  All requests are made on the calling threads.
 */
@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    /**
     * Signs up with a temporary-password credential, stores the returned token on info and uses
     * the phone number as the display name. It then rejects numbers already registered or on
     * corporate-liable accounts. Every failure reaches the caller as a FinderApiException subtype.
     */
    @Override
    public void signupAuth(SignUpInfo info) throws FinderApiException, PasswordExpiredException, CorporateLiableException, AlreadyRegisteredAccountException {
        boolean alreadyRegisteredAccount = false;
        boolean corporateLiable = false;
        try {
            try {
            	AuthService authService = getCoreService().getAuthService();
            	TTempPasswordSignUpCredential creds = new TTempPasswordSignUpCredential(info.getPhoneNumber(), info.getPassword());
            	AuthResult authResult = (authService != null) ? authService.auth(creds) : null;
    			TLoginInfo loginInfo = (authResult != null) ? authResult.getLoginInfo() : null;
    			Set<TPermission> perms = (loginInfo != null) ? loginInfo.getAllowed() : null;
    			if(perms != null) {
    				// A login with neither REGISTRATION nor TEMP_PASSWORD_SIGNUP is treated as
    				// suspended. The thrown AccountSuspended is caught by the outer handler below
    				// and mapped to the suspended message. A null permission set skips this check.
    				if(!perms.contains(TPermission.REGISTRATION) && !perms.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
    					throw new com.cydalix.finder.core.api.exception.AuthenticationException.AccountSuspended();
    				}
    			}
            	// A null authService or authResult raises nothing. The method only logs and
            	// returns normally, so info keeps no new token.
            	if(authResult != null) {
            		info.setAuthToken(authResult.getToken());
	        		info.setDisplayName(info.getPhoneNumber());
	        		TSignUpPhoneDetails signupPhoneDetails = getCoreService().getSignUpService()
	        				.getSignupPhoneDetails(info.getPhoneNumber());
	        		if(signupPhoneDetails != null){
	        			// The flag is set before the throw, and the generic Exception handler
	        			// below reads it to choose the account-type message.
	        			if(TServiceAvailable.ALREADY_REGISTERED == signupPhoneDetails.getAvailable()){
	        				alreadyRegisteredAccount=true;
	        				throw new FinderApiException(null, M.already_have_account+" "+info.getPhoneNumber());
	        			}
	        			if(TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE == signupPhoneDetails.getAvailable()){
	        				corporateLiable=true;
	        				throw new FinderApiException(null, M.corporate_liable_error);
	        			}
	        		}
            	} else {
            		Log.e("Error, null token");
            	}
            }catch(HessianRuntimeException ex){
            	// The inner try only turns Hessian transport failures into whatever
            	// handleHessianException throws. The outer catches then map those exceptions and
            	// the typed API exceptions to user messages.
            	handleHessianException(ex);
            }
        }catch(AuthenticationException.AccountBlocked ex){
            Log.e(ex,"AccountBlocked:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_account_blocked);
        }catch(AuthenticationException.AccountSuspended ex){
            Log.e(ex,"AccountSuspended:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_account_suspended);
        }catch(AuthenticationException.PasswordExpired ex){
            Log.e(ex,"PasswordExpired:: %s",ex.getMessage());
            // A new temporary password is requested before reporting expiry. A failed request is
            // only logged, so PasswordExpiredException is always thrown either way.
            try{
            	requestTempPassword(info);
            }catch (FinderApiException e){
                Log.e(e,"AccountSuspended:: %s",e.getMessage());
            }
            throw new PasswordExpiredException(ex,M.exception_authorization_password_expired.toString());
        }catch(AuthenticationException.BadCredentials ex){
            Log.e(ex,"BadCredentials:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_bad_credentials);
        }catch(AuthenticationException.NoSuchAccount ex){
            Log.e(ex,"NoSuchAccount:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_no_such_account);
        }catch(AuthenticationException.PendingAccount ex){
            Log.e(ex,"PendingAccount:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_pending_account);
        }catch(AuthenticationException.ServiceNotAvailable ex){
            Log.e(ex,"ServiceNotAvailable:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_service_not_available);
        }catch(AuthorizationException.NotPermitted ex){
            Log.e(ex,"NotPermitted:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authorization_not_permitted);
        }catch(PersistException ex){
            Log.e(ex,"PersistException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_persist);
        }catch(ServiceException ex){
            Log.e(ex,"ServiceException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_service_not_available);
        }catch(GatewayException ex){
            Log.e(ex,"GatewayException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_gateway);
        }catch(FinderApiException ex){
            Log.e(ex,"FinderApiException:: %s",ex.getMessage());
            throw ex;
        }catch(Exception ex){
            Log.e(ex,"Exception:: %s",ex.getMessage());
            if(alreadyRegisteredAccount){
            	// Unlike the message built inside the try, this one uses the formatted phone
            	// number.
            	throw new FinderApiException(ex,M.already_have_account+" "+Utils.getFormattedPhoneNumber(info.getPhoneNumber()));
            }else if(corporateLiable){
            	throw new FinderApiException(null, M.corporate_liable_error);
            }
            throw processNonFinderException(ex);
        }
    }

    /**
     * Sends an on-demand locate event for the asset, carrying both the observed time of the data
     * and sentTime. Every Exception raised here, including typed API ones, is wrapped with the
     * default message.
     */
    @Override
    public void submitLocationEvent(Asset asset, LocateData data, Date sentTime) throws FinderApiException, FinderAuthorizationException {
        try {

            try {
                TAuthToken authToken = loadAuthToken();
                TOnDemandLocateEvent tOnDemandLocateEvent = new TOnDemandLocateEvent(
                        asset.getId(), asset.getName(), ModelTranslator.getTLocateData(data),data.getObservedTime(),sentTime);
                getCoreService().getHistoryService().submitLocationEvent(authToken, tOnDemandLocateEvent);
            }catch(HessianRuntimeException ex){
                handleHessianException(ex);
            }
        } catch(Exception ex){
            Log.e(ex, " Exception %s", ex.getMessage());
            throw new FinderApiException(ex,M.exception_default);
        }
    }

    /**
     * Same permission check and token handling as signupAuth, but with the supplied temporary
     * password. It does not look up phone sign-up details.
     */
    @Override
    public void tempPasswordAuth(SignUpInfo info, String currentTempPassword) throws FinderApiException, PasswordExpiredException {
        try {
            try {
            	AuthService authService = getCoreService().getAuthService();
            	TTempPasswordSignUpCredential creds = new TTempPasswordSignUpCredential(info.getPhoneNumber(), currentTempPassword);
            	AuthResult authResult = (authService != null) ? authService.auth(creds) : null;
    			TLoginInfo loginInfo = (authResult != null) ? authResult.getLoginInfo() : null;
    			Set<TPermission> perms = (loginInfo != null) ? loginInfo.getAllowed() : null;
    			if(perms != null) {
    				// Neither REGISTRATION nor TEMP_PASSWORD_SIGNUP means suspended. A null
    				// permission set skips the check.
    				if(!perms.contains(TPermission.REGISTRATION) && !perms.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
    					throw new com.cydalix.finder.core.api.exception.AuthenticationException.AccountSuspended();
    				}
    			}
            	// A null result only logs, and the method still returns normally.
            	if(authResult != null) {
            		info.setAuthToken(authResult.getToken());
	        		info.setDisplayName(info.getPhoneNumber());
            	} else {
            		Log.e("Cannot retrieve auth token");
            	}
            }catch(HessianRuntimeException ex){
            	handleHessianException(ex);
            }
        }catch(AuthenticationException.AccountBlocked ex){
            Log.e(ex,"AccountBlocked:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_account_blocked);
        }catch(AuthenticationException.AccountSuspended ex){
            Log.e(ex,"AccountSuspended:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_account_suspended);
        }catch(AuthenticationException.PasswordExpired ex){
            Log.e(ex,"PasswordExpired:: %s",ex.getMessage());
            throw new PasswordExpiredException(ex,M.exception_authorization_password_expired.toString());
        }catch(AuthenticationException.BadCredentials ex){
            Log.e(ex,"BadCredentials:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_bad_credentials);
        }catch(AuthenticationException.NoSuchAccount ex){
            Log.e(ex,"NoSuchAccount:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_no_such_account);
        }catch(AuthenticationException.PendingAccount ex){
            Log.e(ex,"PendingAccount:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authentication_pending_account);
        }catch(AuthenticationException.ServiceNotAvailable ex){
            Log.e(ex,"ServiceNotAvailable:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_service_not_available);
        }catch(AuthorizationException.NotPermitted ex){
            Log.e(ex,"NotPermitted:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_authorization_not_permitted);
        }catch(PersistException ex){
            Log.e(ex,"PersistException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_persist);
        }catch(ServiceException ex){
            Log.e(ex,"ServiceException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_service_not_available);
        }catch(GatewayException ex){
            Log.e(ex,"GatewayException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_gateway);
        }catch(Exception ex){
            throw processNonFinderException(ex);
        }
    }

    @Override
    public void unsuspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                getCoreService().getAccountService();
                loadAuthToken();
                throw new RuntimeException("UnsuspendAccount not implemented for FinderApiV1Hessian");
            }catch(HessianRuntimeException ex){
                handleHessianException(ex);
            }
        } catch(ServiceException ex){
            Log.e(ex, "ServiceException:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_service_not_available);
        }catch(FinderApiUrlExpiredException ex){
            Log.e(ex, "FinderApiUrlExpiredException%s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_finder_url_expired);
        }catch(AuthorizationException ex){
            Log.e(ex, "AuthorizationException:: %s", ex.getMessage());
            handleAuthorizationException(ex);
        }catch(com.cydalix.finder.core.api.exception.GatewayException ex){
            Log.e("GatewayException :: %s",ex.getMessage());
            throw new FinderApiException(ex, M.exception_gateway);
        }catch(Exception ex){
            throw processNonFinderException(ex);
        }
    }

    /**
     * Sends the translated landmark with the stored token. A duplicate name gets its own message.
     * Authorization failures are passed to handleAuthorizationException instead of being wrapped
     * here.
     */
    @Override
    public void updateLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken tAuthToken = loadAuthToken();
                TLandmark tLandmark = ModelTranslator.getTLandmark(landmark);
                getCoreService().getLandmarkService().updateLandmark(tAuthToken,tLandmark);
            }catch(HessianRuntimeException ex){
                handleHessianException(ex);
            }
        }catch(OperationException.DuplicateName ex){
            Log.e(ex,"DuplicateName:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_duplicate_name);
        }catch(AuthorizationException.InvalidToken ex){
            handleAuthorizationException(ex);
        }catch(AuthorizationException ex){
            Log.e(ex,"AuthorizationException:: %s",ex.getMessage());
            handleAuthorizationException(ex);
        }catch(PersistException ex){
            Log.e(ex,"PersistException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_persist);
        }catch(ServiceException ex){
            Log.e(ex,"ServiceException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_service_not_available);
        }catch(GatewayException ex){
            Log.e(ex,"GatewayException:: %s",ex.getMessage());
            throw new FinderApiException(ex,M.exception_gateway);
        }catch(Exception ex){
            throw processNonFinderException(ex);
        }
    }


    /**
     * The asset keeps the bitmap returned by updatePhoto, not the one passed in, so caller and
     * asset see the same result.
     */
    @Override
    public Bitmap updateMemberPhoto(Asset asset, Bitmap photo) throws FinderApiException, FinderAuthorizationException {
        Bitmap response = updatePhoto(asset.getId(), photo);
        asset.setPhoto(response);
        return response;

    }
}
