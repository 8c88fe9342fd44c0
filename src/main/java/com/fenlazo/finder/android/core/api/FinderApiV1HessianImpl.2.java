package com.fenlazo.finder.android.core.api;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.core.api.AuthService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.AuthResult;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.TPermission;
import com.cydalix.finder.core.dto.auth.TPhoneNumberPasswordAuthCredential;
import com.cydalix.finder.core.dto.TRequiredCharacterType;
import com.cydalix.finder.core.dto.meta.TApiStatus;
import java.util.Set;

import proguard.annotation.Keep;

/**
 * Kept by ProGuard so the class and its names survive shrinking and renaming.
 */
@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {



   @Override
   public void changeLocationConsent(String consent) throws FinderApiException, FinderAuthorizationException
   {

      try
      {
         try
         {
            TAuthToken authToken = this.loadAuthToken();

            PrivacyService privacyServiceV1 = getCoreService().getPrivacyService();
            // With no Privacy Service the call returns normally and the caller gets no error.
            if (privacyServiceV1 == null)
            {
               Log.d("Failed to load Privacy Service");
               return;
            }

            // Every failure in this block is logged and dropped, including a null consent, so the
            // typed handlers below only see errors from loading the token or the service.
            try
            {
               // Only the exact text "consentValid" grants consent; any other value, including an
               // empty string, records a denial.
               if (consent.contentEquals("consentValid"))
               {
                  privacyServiceV1.setLocationConsent(authToken, PrivacyService.ConsentType.USER_GRANT_CONSENT);
               }
               else
               {
                  privacyServiceV1.setLocationConsent(authToken, PrivacyService.ConsentType.USER_DENY_CONSENT);
               }
            }
            catch (Exception e)
            {
               Log.d("Failed to call Privacy Service");
            }
         }
         catch (HessianRuntimeException hre)
         {
            this.handleHessianException(hre);
         }

      }
      catch (OperationException.InvalidParameter ip)
      {
         Log.e(ip, "InvalidParameter:: %s", ip.getMessage());
         throw new FinderApiException(ip, M.email_default_error);
      }
      catch (OperationException.DuplicateEmail duplicateEmail)
      {
         Log.e(duplicateEmail, "DuplicateEmail:: %s", duplicateEmail.getMessage());
         throw new FinderApiException(duplicateEmail, M.exception_operation_duplicate_email);
      }
      catch (AuthorizationException.InvalidToken it)
      {
         this.handleAuthorizationException(it);
      }
      catch (AuthorizationException ae)
      {
         Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
         this.handleAuthorizationException(ae);
      }
      catch (PersistException pe)
      {
         Log.e(pe, "PersistException:: %s", pe.getMessage());
         throw new FinderApiException(pe, M.email_default_error);
      }
      catch (ServiceException se)
      {
         Log.e(se, "ServiceException:: %s", se.getMessage());
         throw new FinderApiException(se, M.exception_service_not_available);
      }
      catch (GatewayException ge)
      {
         Log.e(ge, "GatewayException:: %s", ge.getMessage());
         throw new FinderApiException(ge, M.exception_gateway);
      }
      catch (Exception e)
      {
         // Anything not matched above is converted by processNonFinderException and thrown.
         throw this.processNonFinderException(e);
      }
   }

    @Override
    public void changePassword(String oldPassword, String newPassword) throws FinderApiException,
            FinderAuthorizationException
    {
        try
        {
            AuthService authService = this.getCoreService().getAuthService();
            try
            {
                // The new password is checked before the token is loaded, so a rejected password
                // fails without any call to change it.
                authService.validatePassword(newPassword);
                TAuthToken authToken = this.loadAuthToken();

                authService.changePassword(authToken, oldPassword, newPassword);
            }
            catch (HessianRuntimeException hre)
            {
                this.handleHessianException(hre);
            }
        }
        catch (AuthenticationException.RejectedPassword.TooShort rejectedTsp)
        {
            Log.e(rejectedTsp, "TooShort:: %s", rejectedTsp.getMessage());
            throw new FinderApiException(rejectedTsp, M.password_invalid_error);
        }
        catch (AuthenticationException.RejectedPassword.TooLong rejectedTle)
        {
            Log.e(rejectedTle, "TooLong:: %s", rejectedTle.getMessage());
            throw new FinderApiException(rejectedTle, M.password_invalid_error);
        }
        catch (AuthenticationException.RejectedPassword.InsecurePassword rejectedIsp)
        {
            Log.e(rejectedIsp, "InsecurePassword:: %s", rejectedIsp.getMessage());
            throw new FinderApiException(rejectedIsp, M.password_invalid_error);
        }
        catch (AuthenticationException.RejectedPassword.IllegalCharactersInPassword rejectedIpe)
        {
            Log.e(rejectedIpe, "IllegalCharactersInPassword:: %s", rejectedIpe.getMessage());
            throw new FinderApiException(rejectedIpe, M.not_allowed_character);
        }
        catch (AuthenticationException.RejectedPassword.MissingRequiredCharacterType rejectedMrCt)
        {
            Log.e(rejectedMrCt, "MissingRequiredCharacterType :: %s", rejectedMrCt.getMessage());
            TRequiredCharacterType requiredCharacterType = rejectedMrCt.getType();
            // A required character type other than ALPHA or NUMERIC keeps this generic message.
            M message = M.password_invalid_error;
            if (TRequiredCharacterType.ALPHA == requiredCharacterType)
            {
                message = M.should_contain_one_letter;
            }
            else
            {
                if (TRequiredCharacterType.NUMERIC == requiredCharacterType)
                {
                    message = M.should_contain_one_number;
                }
            }
            throw new FinderApiException(rejectedMrCt, message);
        }
        catch (ServiceException ae)
        {
            Log.e(ae, "ServiceException :: %s", ae.getMessage());
            throw new FinderApiException(ae, M.exception_service_not_available);
        }
        catch (AuthenticationException.BadCredentials bc)
        {
            Log.e(bc, "BadCredentials :: %s", bc.getMessage());
            throw new FinderApiException(bc, M.old_password_not_matched);
        }
        catch (AuthenticationException.AccountBlocked ab)
        {
            Log.e(ab, "AccountBlocked :: %s", ab.getMessage());
            throw new FinderApiException(ab, M.exception_authentication_account_blocked);
        }
        catch(AuthenticationException.CannotChangeOwnPassword coop) {
            Log.e(coop, "CannotChangeOwnPassword :: %s", coop.getMessage());
            throw new FinderApiException(coop, M.exception_authentication_cannot_change_own_pwd);
        }
        catch(AuthenticationException.NoSuchAccount nsa) {
            Log.e(nsa, "NoSuchAccount :: %s", nsa.getMessage());
            throw new FinderApiException(nsa, M.exception_authentication_no_such_account);
        }
        catch (AuthorizationException.InvalidToken it)
        {
            this.handleAuthorizationException(it);
        }
        catch (AuthorizationException.NotPermitted np)
        {
            Log.e(np, "NotPermitted :: %s", np.getMessage());
            throw new FinderApiException(np, M.exception_authorization_not_permitted);
        }
        catch (PersistException pe)
        {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        }
        catch (GatewayException ge)
        {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        }
        catch (Exception e)
        {
            throw this.processNonFinderException(e);
        }
    }

   @Override
   public void changeTosConsent(String consent) throws FinderApiException, FinderAuthorizationException
   {

      try
      {
         try
         {
            TAuthToken authToken = this.loadAuthToken();

            PrivacyService privacyServiceV1 = getCoreService().getPrivacyService();
            // With no Privacy Service the call returns normally and the caller gets no error.
            if (privacyServiceV1 == null)
            {
               Log.d("Failed to load Privacy Service");
               return;
            }

            try
            {
               // Only the exact text "consentValid" grants consent; any other value, including an
               // empty string, records a denial, and a null consent fails inside this try and is
               // only logged.
               if (consent.contentEquals("consentValid"))
               {
                  privacyServiceV1.setTosConsent(authToken, PrivacyService.ConsentType.USER_GRANT_CONSENT);
               }
               else
               {
                  privacyServiceV1.setTosConsent(authToken, PrivacyService.ConsentType.USER_DENY_CONSENT);
               }
            }
            catch (Exception e)
            {
               Log.d("Failed to call Privacy Service");
            }
         }
         catch (HessianRuntimeException hre)
         {
            this.handleHessianException(hre);
         }

      }
      catch (OperationException.InvalidParameter ip)
      {
         Log.e(ip, "InvalidParameter:: %s", ip.getMessage());
         throw new FinderApiException(ip, M.email_default_error);
      }
      catch (OperationException.DuplicateEmail duplicateEmail)
      {
         Log.e(duplicateEmail, "DuplicateEmail:: %s", duplicateEmail.getMessage());
         throw new FinderApiException(duplicateEmail, M.exception_operation_duplicate_email);
      }
      catch (AuthorizationException.InvalidToken it)
      {
         this.handleAuthorizationException(it);
      }
      catch (AuthorizationException ae)
      {
         Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
         this.handleAuthorizationException(ae);
      }
      catch (PersistException pe)
      {
         Log.e(pe, "PersistException:: %s", pe.getMessage());
         throw new FinderApiException(pe, M.email_default_error);
      }
      catch (ServiceException se)
      {
         Log.e(se, "ServiceException:: %s", se.getMessage());
         throw new FinderApiException(se, M.exception_service_not_available);
      }
      catch (GatewayException ge)
      {
         Log.e(ge, "GatewayException:: %s", ge.getMessage());
         throw new FinderApiException(ge, M.exception_gateway);
      }
      catch (Exception e)
      {
         throw this.processNonFinderException(e);
      }
   }


   @Override
   public boolean checkFinderApiUrlStatus() throws FinderApiException, FinderApiUrlExpiredException
   {
      boolean status = false;

      try
      {
         TApiStatus apiStatus;
         try
         {
            apiStatus = getCoreService().getMetaService().getApiStatus();
            String apistatusName =  apiStatus.name();
            Log.d("API STATUS: %s : %s", apiStatus, apistatusName);

            // Statuses are compared by name, and only these three count as usable; any other
            // status marks the URL as expired.
            if (apistatusName.equals(FINDER_API_STATUS.MOST_RECENT.toString()) ||
                    apistatusName.equals(FINDER_API_STATUS.CURRENT.toString()) ||
                    apistatusName.equals(FINDER_API_STATUS.DEPRECATED.toString()))
            {
               status = true;
            }
            else
            {
               throw new FinderApiUrlExpiredException();
            }
         }
         catch (HessianRuntimeException hre)
         {
            this.handleHessianException(hre);
         }
      }
      catch (ServiceException e)
      {
         Log.d(e.getMessage());
      }
      catch (FinderApiUrlExpiredException fe)
      {
         throw fe;
      }
      catch (Exception e)
      {
         Log.d("Error - %s", e.getMessage());
      }

      return status;
   }


   public final TAuthToken signIn(String phoneNumber, String password) throws FinderApiException,
         RegistrationAccountException
   {
      try
      {
         TAuthToken authToken;

         try
         {
            AuthResult authResult = getCoreService().getAuthService().auth(
                  new TPhoneNumberPasswordAuthCredential(phoneNumber, password));
            authToken = authResult.getToken();
            // The token is stored before the permission checks, so it stays in DataStore even when
            // this call then throws for suspension or an incomplete registration.
            DataStore.setAuthToken(authToken);

            TLoginInfo loginInfo = authResult.getLoginInfo();

            // A missing login info or permission set skips every check below, and the token is
            // returned as a successful sign-in.
            Set<TPermission> permissions = (loginInfo != null ? loginInfo.getAllowed() : null);

            // An account counts as suspended only when both UNSUSPEND_SELF and SUSPENDED are
            // granted; this check runs before the registration checks, so a suspended account
            // never reports as unregistered.
            if ((permissions != null) && permissions.contains(TPermission.UNSUSPEND_SELF) &&
                permissions.contains(TPermission.SUSPENDED))
            {
               // Thrown here so the AccountSuspended handler below maps it to the suspended
               // message like a server-side one.
               throw new AuthenticationException.AccountSuspended();
            }
            if (permissions != null)
            {
               if (permissions.contains(TPermission.REGISTRATION) ||
                   permissions.contains(TPermission.REGISTRATION_INCOMPLETE))
               {
                  // Not a FinderApiException, so it passes the typed handlers and is rebuilt by
                  // the generic catch at the end.
                  throw new RegistrationAccountException();
               }
               else
               {
                  if (permissions.contains(TPermission.TEMP_PASSWORD_SIGNUP))
                  {
                     throw new RegistrationAccountException();
                  }
               }
            }
         }
         catch (HessianRuntimeException hre)
         {
            this.handleHessianException(hre);
            // Needed for definite assignment; if handleHessianException returns without throwing,
            // sign-in returns null instead of a token.
            authToken = null;
         }
         return authToken;
      }
      catch (AuthenticationException.AccountBlocked ae)
      {
         Log.e(ae, "AccountBlocked :: %s", ae.getMessage());
         throw new FinderApiException(ae, M.exception_authentication_account_blocked);
      }
      catch (AuthenticationException.AccountSuspended as)
      {
         Log.e(as, "AccountSuspended :: %s", as.getMessage());
         throw new FinderApiException(as, M.exception_authentication_account_suspended);
      }
      catch (AuthenticationException.PasswordExpired pe)
      {
         Log.e(pe, "PasswordExpired :: %s", pe.getMessage());
         throw new FinderApiException(pe, M.exception_authentication_password_expired);
      }
      catch (AuthenticationException.BadCredentials bde)
      {
         Log.e(bde, "BadCredentials :: %s", bde.getMessage());
         throw new FinderApiException(bde, M.exception_authentication_bad_credentials);
      }
      catch (AuthenticationException.NoSuchAccount nse)
      {
         Log.e(nse, "NoSuchAccount :: %s", nse.getMessage());
         // An unknown account gets the same message as a wrong password, so the user sees no
         // difference between the two.
         throw new FinderApiException(nse, M.exception_authentication_bad_credentials);
      }
      catch (AuthenticationException.PendingAccount pa)
      {
         Log.e(pa, "PendingAccount :: %s", pa.getMessage());
         throw new FinderApiException(pa, M.exception_authentication_pending_account);
      }
      catch (AuthenticationException.ServiceNotAvailable sna)
      {
         Log.e(sna, "ServiceNotAvailable :: %s", sna.getMessage());
         throw new FinderApiException(sna, M.exception_service_not_available);
      }
      catch (AuthorizationException.NotPermitted np)
      {
         Log.e(np, "NotPermitted :: %s", np.getMessage());
         // A sign-in that is not permitted is treated as an account that still needs registration.
         throw new RegistrationAccountException();
      }
      catch (PersistException pe)
      {
         Log.e(pe, "PersistException :: %s", pe.getMessage());
         throw new FinderApiException(pe, M.exception_persist);
      }
      catch (ServiceException se)
      {
         Log.e(se, "ServiceException :: %s", se.getMessage());
         throw new FinderApiException(se, M.exception_service_not_available);
      }
      catch (GatewayException ge)
      {
         Log.e(ge, "GatewayException :: %s", ge.getMessage());
         throw new FinderApiException(ge, M.exception_gateway);
      }
      catch (Exception e)
      {
         if (e instanceof FinderApiException)
         {
            // Rewrapping keeps the cause and its message, so errors already translated, such as
            // ones from handleHessianException, are not replaced by the default sign-in message.
            throw new FinderApiException(e, e.getMessage());
         }
         else
         {
            if (e instanceof RegistrationAccountException)
            {
               throw new RegistrationAccountException();
            }
            else
            {
               Log.e(e, "Exception:: %s", e.getMessage());
               throw new FinderApiException(e, M.exception_default_sign_in);
            }
         }
      }
   }


   @Override
   public void deleteAsset(long assetId) throws FinderApiException, FinderAuthorizationException
   {
      try
      {
         try
         {
            // The asset id goes to the server as given; a delete that fails is reported through
            // the handlers below.
            Log.d("Asset id for Delete:- %s", assetId);
            TAuthToken authToken = this.loadAuthToken();

            getCoreService().getAccountService().deleteAsset(authToken,  assetId);
         }
         catch (HessianRuntimeException hre)
         {
            this.handleHessianException(hre);
         }
      }
      catch (AuthorizationException.InvalidToken it)
      {
         this.handleAuthorizationException(it);
      }
      catch (AuthorizationException ae)
      {
         Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
         this.handleAuthorizationException(ae);
      }
      catch (PersistException pe)
      {
         Log.e(pe, "PersistException:: %s", pe.getMessage());
         throw new FinderApiException(pe, M.exception_persist);
      }
      catch (ServiceException se)
      {
         Log.e(se, "ServiceException:: %s", se.getMessage());
         throw new FinderApiException(se, M.exception_service_not_available);
      }
      catch (GatewayException ge)
      {
         Log.e(ge, "GatewayException:: %s", ge.getMessage());
         throw new FinderApiException(ge, M.exception_gateway);
      }
      catch (Exception e)
      {
         throw this.processNonFinderException(e);
      }
   }


}
