package com.fenlazo.finder.android.core.api;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.core.api.SignUpService;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDestination;
import com.cydalix.finder.core.dto.auth.TCredentialRequestPurpose;
import com.cydalix.finder.core.dto.auth.TCredentialRequestType;
import com.cydalix.finder.core.dto.TDescriptor;
import com.cydalix.finder.core.dto.TInfoPage;
import com.cydalix.finder.core.dto.TPermission;
import com.cydalix.finder.core.dto.job.TLocateJob;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;
import com.cydalix.finder.core.dto.location.TLocationErrorCode;
import com.cydalix.finder.core.dto.signup.TSignUpPhoneDetails;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import proguard.annotation.Keep;

/**
 *
 * The implementation that binds to the Hessian services in core jar v1
 *
 */
@Keep
public class FinderApiV1HessianImpl extends  BaseFinderApiUtil {

	@Override
	public List<Asset> getSignUpChildrenList(SignUpInfo info) throws FinderApiException, FinderAuthorizationException {
		// The inner try exists so that handleHessianException can rethrow the underlying cause,
		// which then reaches the typed handlers of this outer try. A Hessian failure with no
		// Exception cause becomes FinderApiException with the default message.
		try {
			try {
				SignUpService signUpService = getCoreService().getSignUpService();
				TAuthToken authToken = (TAuthToken) info.getAuthToken();
				// A missing token gives null rather than an exception, so callers must handle both
				// null and an empty list.
				if (authToken == null) {
					return null;
				}
				List<TSignUpPhoneDetails> phones = signUpService.getSignupChildPhoneList(authToken).getPhones();
				List<Asset> assets = new ArrayList<>();
				// Each phone becomes an Asset whose name and phone number are both the MDN.
				for (TSignUpPhoneDetails details : phones) {
					Asset asset = new Asset();
					asset.setName(details.getMdn());
					asset.setPhoneNumber(details.getMdn());
					assets.add(asset);
				}
				return assets;
			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
			}
		} catch (AuthorizationException.InvalidToken exception) {
			handleAuthorizationException(exception);
		} catch (AuthorizationException exception) {
			Log.e(exception, "AuthorizationException:: %s", exception.getMessage());
			handleAuthorizationException(exception);
		} catch (ServiceException exception) {
			Log.e(exception, "ServiceException:: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_service_not_available);
		} catch (GatewayException exception) {
			Log.e(exception, "GatewayException:: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_gateway);
		} catch (Exception exception) {
			throw processNonFinderException(exception);
		}
		// Reached only if a handler above returns normally. Both helpers always throw, so this
		// line only satisfies the compiler.
		return null;
	}

	@Override
	public SignupPhoneDetails getSignupPhoneDetails(String phoneNumber) throws FinderApiException, FinderAuthorizationException {
		try {
			TSignUpPhoneDetails signupPhoneDetails = getCoreService().getSignUpService().getSignupPhoneDetails(phoneNumber);
			// ServiceAvailable.valueOf needs the remote enum constant's name to exist in
			// SignupPhoneDetails.ServiceAvailable. Otherwise IllegalArgumentException escapes,
			// because unchecked exceptions are not caught here.
			return new SignupPhoneDetails(signupPhoneDetails.isAlreadyBilled(),
					SignupPhoneDetails.ServiceAvailable.valueOf(signupPhoneDetails.getAvailable().toString()),
					signupPhoneDetails.isHighQualityLocatable(), signupPhoneDetails.isLowQualityLocatable(),
					signupPhoneDetails.getMdn());
		} catch (AuthorizationException exception) {
			Log.e(exception, "AuthorizationException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_authorization);
		} catch (GatewayException exception) {
			Log.e(exception, "GatewayException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_gateway);
		} catch (PersistException exception) {
			Log.e(exception, "PersistException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_persist);
		} catch (ServiceException exception) {
			Log.e(exception, "ServiceException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_service_not_available);
		} catch (OperationException.NotFound exception) {
			Log.e(exception, "NotFound :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_account_error);
		}
	}

	@Override
	public String getTermsOfService() throws FinderApiException {
		try {
			String informationUrl;
			try {
				informationUrl = getCoreService().getMetaService().getInformationUrl(TInfoPage.TOS);
			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
				// handleHessianException always throws, so this empty string is never returned. It
				// only makes informationUrl definitely assigned.
				informationUrl = "";
			}
			return informationUrl;
		} catch (OperationException.NotFound exception) {
			Log.e(exception, "Exception:: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_default);
		} catch (ServiceException exception) {
			Log.e(exception, "Exception:: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_service_not_available);
		} catch (Exception exception) {
			throw processNonFinderException(exception);
		}
	}

	/**
	 * Rethrows the cause of a Hessian failure, or wraps the failure itself when there is no usable cause.
	 */
	public final void handleHessianException(HessianRuntimeException hexc) throws Exception {
		Throwable cause = hexc.getCause();
		// Only an Exception cause is rethrown as is; an Error cause, or no cause at all, is
		// wrapped below.
		if (cause != null && cause instanceof Exception) {
			throw (Exception) cause;
		}
		Log.e(hexc, "HessianRuntimeException:: %s", hexc.getMessage());
		throw new FinderApiException(hexc, M.exception_default);
	}

	/**
	 * Always throws: an invalid token becomes a FinderAuthorizationException, anything else a FinderApiException.
	 */
	public final void handleAuthorizationException(AuthorizationException exception) throws FinderApiException, FinderAuthorizationException {
		Log.e(exception, "AuthorizationException Invalid Token:: ,%s", exception.getMessage());
		// An invalid token is kept separate so callers can tell a lost session from other
		// authorization failures.
		if (exception instanceof AuthorizationException.InvalidToken) {
			throw new FinderAuthorizationException(M.exception_authorization_invalid_token.toString(), exception);
		}
		throw new FinderApiException(exception, getAuthorizationMessage(exception));
	}

	@Override
	public void init() {
		Log.d("init");
	}

	@Override
	public boolean isEmailValid(String email) {
		// Every failure is logged and swallowed, so false means either "invalid" or "could not
		// check".
		boolean isValid = false;
   		try {
			try {
				isValid = getCoreService().getAccountService().isEmailValid(email);	
			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
			}
		} catch (ServiceException exception) {
			Log.e(exception, "ServiceException :: %s", exception.getMessage());
		} catch (Exception exception) {
			Log.e(exception, "Exception :: %s", exception.getMessage());
		}			
		
		return isValid;
	}

	@Override
	public boolean isTrialAccount() throws FinderApiException, FinderAuthorizationException {
		boolean isTrialAccount = false;
		try {
    		try {
    			// The account counts as a trial only when the refreshed login info lists
    			// TRIAL_ACCOUNT among its allowed permissions.
    			if (getCoreService().getAuthService().getUpdatedLoginInfo(loadAuthToken()).getAllowed()
    					.contains(TPermission.TRIAL_ACCOUNT)) {
    				Log.d("Trial Account!");
    				isTrialAccount = true;
    			}
    		} catch (HessianRuntimeException hexc) {
    			handleHessianException(hexc);
    		}
   			return isTrialAccount;
    	} catch (PersistException exc) {
    		Log.e(exc, "PersistException :: %s", exc.getMessage());
    		throw new FinderApiException(exc, M.exception_persist);
    	} catch (ServiceException exc) {
    		Log.e(exc, "ServiceException :: %s", exc.getMessage());
    		throw new FinderApiException(exc, M.exception_service_not_available);
    	} catch (GatewayException exc) {
    		Log.e(exc, "GatewayException :: %s", exc.getMessage());
    		throw new FinderApiException(exc, M.exception_gateway);
    	} catch (AuthorizationException.AccountSuspended exc) {
    		Log.e(exc, "AccountSuspended :: %s", exc.getMessage());
    		throw new FinderApiException(exc, M.exception_authentication_account_suspended);    		
    	} catch (AuthorizationException.InvalidToken exc) {
    		Log.e(exc, "InvalidToken :: %s", exc.getMessage());
    		throw new FinderAuthorizationException(exc.getMessage(), exc);
    	} catch (AuthorizationException.NotPermitted exc) {
    		Log.e(exc, "NotPermitted :: %s", exc.getMessage());
    		throw new FinderApiException(exc, M.exception_authorization_not_permitted);
    	} catch (Exception exc) {
    		exc.printStackTrace();
    		Log.e(exc, "auth token error :: %s", exc.getMessage());
    		throw processNonFinderException(exc);
    	}
	}

	@Override
	public void logCrash(Map<String, Object> crashReport) throws FinderApiException, FinderAuthorizationException {
   		try {
   			try {
				TAuthToken authToken = loadAuthToken();
				getCoreService().getStatsService().logCrash(authToken, crashReport);
    		} catch (HessianRuntimeException hexc) {
    			handleHessianException(hexc);
    		}
   		} catch (AuthorizationException.InvalidToken exception) {
			handleAuthorizationException(exception);
   		} catch (AuthorizationException exception) {
   			Log.e(exception, "AuthorizationException :: %s", exception.getMessage());
  			handleAuthorizationException(exception);
   		} catch (Exception exception) {
   			Log.e(exception, " Exception %s", exception.getMessage());
   			throw new FinderApiException(exception, M.exception_default);
   		}
	}


	@Override
	public LocateData requestLocation(long authTokenID) throws FinderApiException,
			LocateFailedException, FinderAuthorizationException {
		LocateData locData = null;
		// The inner catch-all also traps service exceptions thrown directly and
		// LocateFailedException, passing them to processNonFinderException. Exceptions thrown from
		// an inner catch block skip its sibling catches, so the outer typed handlers only see
		// causes unwrapped from a Hessian failure.
		try {
			try {
	            TAuthToken authToken = loadAuthToken();
	    		TLocateJob tLocateJob = getCoreService().getLocationService().requestLocation(authToken, authTokenID);					
				byte[] jobID = tLocateJob.getJobId();
	   			// Conf.getInt time is in seconds; convert it to milliseconds.
				long maxWait = System.currentTimeMillis() + Conf.getInt("LOCATE_TIMEOUT_SEC") * 1000;
				// The deadline is checked only before each pause, so one more sleep and status
				// call can run past it.
				while (!tLocateJob.isCompleted() && System.currentTimeMillis() < maxWait) {
					try {
						// Thread.sleep takes milliseconds, so LOCATION_REQUEST_SLEEP_TIME is read
						// in milliseconds, unlike the timeout.
						Thread.sleep(Conf.getInt("LOCATION_REQUEST_SLEEP_TIME"));
					} catch (InterruptedException exception) {
						// ignored
					}
					tLocateJob = getCoreService().getLocationService()
	                        .checkLocationRequestStatus(authToken, jobID);
				}
				if (tLocateJob.isCompleted()) {
					// The job result is a TLocateData on success and a TLocateError on failure.
					// The casts depend on that pairing.
					if (tLocateJob.isSuccess()) {
						TLocateData tLocateData = (TLocateData) tLocateJob.getResult();
						locData = ModelTranslator.getLocateData(tLocateData);
					} else {
						TLocateError tLocateError = (TLocateError) tLocateJob.getResult();
						Log.i("Locate:Error %s", tLocateError.getLocationErrorCode().name());
						LocateError locateError = ModelTranslator.getLocateError(tLocateError);
						throw new LocateFailedException(locateError);
					}
				} else {
					// A job still pending at the deadline is reported with the TIMEOUT code, the
					// same way as a server-side locate error.
					LocateError locateError = new LocateError(TLocationErrorCode.TIMEOUT.name());
					Log.i("Locate:Error never completed");
					throw new LocateFailedException(locateError);
				}
			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
			} catch (Exception exception) {
				throw processNonFinderException(exception);
			} catch (Error error) {
				// An Error is replaced by a plain Exception before mapping, so its type and
				// message do not travel further.
				throw processNonFinderException(new Exception());
			}
		} catch (AuthorizationException.InvalidToken exception) {
			handleAuthorizationException(exception);
		} catch (AuthorizationException exception) {
			Log.e(exception, "AuthorizationException :: %s", exception.getMessage());
            handleAuthorizationException(exception);
		} catch (PersistException exception) {
			Log.e(exception, "PersistException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_persist);
		} catch (ServiceException exception) {
			Log.e(exception, "ServiceException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_service_not_available);
		} catch (GatewayException exception) {
			Log.e(exception, "GatewayException :: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_gateway);
		} catch (Exception exception2) {
			 throw processNonFinderException(exception2);
		}
		return locData;
	}

	@Override
	public DeliveryResult requestNewPassword(String email) throws FinderApiException, FinderAuthorizationException {


		DeliveryResult deliveryResult = null;
		try {
			try {
				// The address is sent as a PHONENUMBER descriptor, with the language always taken
				// from Locale.US.
				TDescriptor tDescriptor = new TDescriptor(email, TDescriptor.Type.PHONENUMBER);
				com.cydalix.finder.core.api.result.DeliveryResult apiDeliveryResult = getCoreService().getAuthService().requestCredential(
						tDescriptor, Locale.US.getLanguage(),
						TCredentialRequestPurpose.RESET_PASSWORD, TCredentialRequestDestination.IPHONE,
						TCredentialRequestDeliveryType.SMS,
						TCredentialRequestType.PASSWORD);
				// The method returns null when the server gives no result, or when it reports an
				// action other than SMS_SENT or EMAIL_SENT.
				if (apiDeliveryResult != null) {
					com.cydalix.finder.core.api.result.DeliveryResult.ActionTaken actionTaken = apiDeliveryResult.getActionTaken();
					if (com.cydalix.finder.core.api.result.DeliveryResult.ActionTaken.SMS_SENT == actionTaken
							|| com.cydalix.finder.core.api.result.DeliveryResult.ActionTaken.EMAIL_SENT == actionTaken) {
						deliveryResult = new DeliveryResult();
						deliveryResult.setAuthReset(apiDeliveryResult.isAuthReset());
						deliveryResult.setResend(apiDeliveryResult.isResend());
					}
				}

			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
			}
		} catch (AuthenticationException.NoSuchAccount exception) {
            Log.e(exception, "AuthenticationException.NoSuchAccount:: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_authentication_no_such_account);
        } catch (AuthenticationException.PasswordExpired exception) {
            Log.e(exception, "AuthenticationException.PasswordExpired:: %s", exception.getMessage());
			throw new FinderApiException(exception, M.exception_authentication_password_expired);
        } catch (OperationException.NotFound exception) {
            Log.e(exception, "OperationException.NotFound:: %s", exception.getMessage());
            throw new FinderApiException(exception, M.exception_operation_not_found);
        } catch (OperationException.DuplicateAccount exception) {
            Log.e(exception, "OperationException.DuplicateAccount:: %s", exception.getMessage());
            throw new FinderApiException(exception, M.exception_operation_duplicate_account);
        } catch (AuthorizationException exception) {
            Log.e(exception, "AuthorizationException:: %s", exception.getMessage());
            handleAuthorizationException(exception);
	    } catch (PersistException exception) {
            Log.e(exception, "PersistException:: %s", exception.getMessage());
            throw new FinderApiException(exception, M.exception_persist);
        } catch (ServiceException exception) {
            Log.e(exception, "ServiceException:: %s", exception.getMessage());
            throw new FinderApiException(exception, M.exception_service_not_available);
        } catch (GatewayException exception) {
            Log.e(exception, "GatewayException:: %s", exception.getMessage());
            throw new FinderApiException(exception, M.exception_gateway);
        } catch (Exception exception) {
            throw processNonFinderException(exception);
        }
		return deliveryResult;
	}
}
