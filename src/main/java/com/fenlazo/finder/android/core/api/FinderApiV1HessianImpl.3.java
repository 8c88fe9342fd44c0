package com.fenlazo.finder.android.core.api;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.api.v1.hessian.ClassloadedCoreServiceLocator;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.TPermission;
import com.cydalix.finder.core.dto.signup.TSignUpPhoneDetails;
import java.net.MalformedURLException;

import proguard.annotation.Keep;

@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

	/**
	 * Static, so every instance shares one cached service; getCoreService replaces it when the
	 * cached URL time is missing or too old.
	 */
	public static CoreService coreService;

	@Override
	public void deleteLandmark(long landmarkId) throws FinderApiException,
			FinderAuthorizationException {
		try {
			// The inner try exists so that whatever handleHessianException throws is still mapped
			// by the outer catch clauses.
			try {
				TAuthToken token = loadAuthToken();

				getCoreService().getLandmarkService().deleteLandmark(token,
						landmarkId);
			} catch (HessianRuntimeException e) {

				handleHessianException(e);
			}
		} catch (AuthorizationException.InvalidToken e) {

			handleAuthorizationException(e);
		} catch (AuthorizationException e) {

			Log.e(e, "AuthorizationException:: %s", e.getMessage());
			handleAuthorizationException(e);
		} catch (PersistException e) {

			Log.e(e, "PersistException:: %s", e.getMessage());
			throw new FinderApiException(e, M.exception_persist);
		} catch (ServiceException e) {

			Log.e(e, "ServiceException:: %s", e.getMessage());
			throw new FinderApiException(e,
					M.exception_service_not_available);
		} catch (GatewayException e) {

			Log.e(e, "GatewayException:: %s", e.getMessage());
			throw new FinderApiException(e, M.exception_gateway);
		} catch (Exception e) {

			throw processNonFinderException(e);
		}
	}

	@Override
	public void deleteScheduleCheck(long scheduleCheckId)
			throws FinderApiException, FinderAuthorizationException {
		try {
			try {
				TAuthToken token = loadAuthToken();

				getCoreService().getAlertService().deleteScheduleCheck(token,
						scheduleCheckId);
			} catch (HessianRuntimeException e) {

				handleHessianException(e);
			}
		} catch (OperationException.NotFound e) {

			Log.e(e, "NotFound:: %s", e.getMessage());
			throw new FinderApiException(e,
					M.exception_operation_not_found);
		} catch (AuthorizationException.InvalidToken e) {

			handleAuthorizationException(e);
		} catch (AuthorizationException e) {

			Log.e(e, "AuthorizationException:: %s", e.getMessage());
			handleAuthorizationException(e);
		} catch (PersistException e) {

			Log.e(e, "PersistException:: %s", e.getMessage());
			throw new FinderApiException(e, M.exception_persist);
		} catch (ServiceException e) {

			Log.e(e, "ServiceException:: %s", e.getMessage());
			throw new FinderApiException(e,
					M.exception_service_not_available);
		} catch (GatewayException e) {

			Log.e(e, "GatewayException:: %s", e.getMessage());
			throw new FinderApiException(e, M.exception_gateway);
		} catch (Exception e) {

			throw processNonFinderException(e);
		}
	}

	@Override
	public boolean doMsisdnInsertion(String fromAddress)
			throws FinderApiException, InvalidAccountTypeException,
			PAHAlreadyException, InvalidPAHException, NetworkException {
		// Serialises concurrent sign-ins on this instance, since both the token fetch and
		// recordLogin update stored state.
		synchronized (this) {
			Log.d("service verification for account %s", fromAddress);
			TAuthToken authToken = null;

			// Up to 5 attempts, stopping at the first non-null token; an exception ends the loop
			// at once, with no retry.
			for (int i = 0; i < 5; i++) {
				Log.d("about to get auth token via msisdn insertion for the %d time", i);
				try {
					authToken = new MsisdnInsertionManager(fromAddress)
							.getToken();

				} catch (Exception e) {

					throw new FinderApiException(e, e.getMessage());
				}
				Log.d("got auth token via msisdn insertion: %s for the %d time", authToken, i);

				if (authToken != null) {
					Log.d("breaking out of retry loop");
					break;
				}
			}
			// All 5 attempts returned null.
			if (authToken == null) {
				Log.e("auth token NULL error :: ");
				throw new FinderApiException(null,
						M.exception_account_error);
			} else {
				Log.d("got the auth token %s", authToken.toString());
			}

			// The login is recorded only after a token is obtained, before the login info or
			// sign-up checks succeed.
			DataStore.recordLogin(fromAddress, null);

			try {
				CoreService service = getCoreService();
				TLoginInfo loginInfo = null;
				for (int i = 0; i < 4; i++) {
					// any failure, a missing connection included, is retried
					try {
						if (!Utils.isInternetConnected()) {
							throw new FinderApiException(null,
									M.network_error_details);
						}
						loginInfo = service.getAuthService()
								.getUpdatedLoginInfo(authToken);
						// A null result also ends the loop, and is then treated like a failure.
						break;
					} catch (Exception e) {
						Log.d("MSISDN insertion failed, retrying again: %s", e.getMessage());
					}
				}

				if (loginInfo == null) {
					throw new FinderApiException(null,
							M.exception_account_error);
				} else {
					Log.d("LoginInfo: %s", loginInfo.toString());
				}

				// check whether sign up is allowed for this account type
				if (Utils.isInternetConnected()) {

					// Reached only if the connection is still up after the retries; otherwise the
					// network error at the else branch is thrown.
					TSignUpPhoneDetails details = service
							.getSignUpService().getSignUpPhoneDetails(
									authToken);

					if (details == null) {
						throw new FinderApiException(null,
								M.exception_account_error);
					} else {
						Log.d("details.getAvailable() %b",
								details.getAvailable());
					}
					// The three allowed values fall through to one shared break. Values not listed
					// also leave the switch and go on to the permission check.
					switch (details.getAvailable()) {
					case SERVICE_ALLOWED:
						Log.d("sign up service allowed  for ");
					case SERVICE_ALLOWED_DEMO:
						Log.d("sign up service allowed  for demo account");
					case SERVICE_ALLOWED_NO_TRIAL:
						Log.d("sign up service allowed  for no trial account");
						break;
					case NOT_AUTHORIZED:
						Log.e("Account type is wrong / account has no PAH / device is not PAH. Cannot register.");
						throw new InvalidPAHException();
					case UNAVAILABLE_FOR_ACCOUNT_TYPE:
						Log.d("sign up service unavailable for account type");
						throw new InvalidAccountTypeException();
					case UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE:
						Log.e("Account type is wrong. Cannot register.");
						throw new InvalidAccountTypeException();
					case UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID:
						Log.e("Account is prepaid. Cannot register.");
						throw new InvalidAccountTypeException();
					case DEVICE_INCOMPATIBLE:
						Log.e("Device is incompatible. Cannot register.");
						throw new FinderApiException(null,
								M.device_incompatible);
					}

					Log.d("LoginInfo Permissions: %b", loginInfo.getAllowed());
					// Returns true when the account still needs the registration flow (suspended,
					// incomplete or not yet registered), and false for a completed sign-in.
					if (loginInfo.getAllowed().contains(TPermission.SUSPENDED)) {
						Log.d("suspended account");
						return true;
					} else if (loginInfo.getAllowed().contains(
							TPermission.REGISTRATION_INCOMPLETE)) {
						Log.d("Registration is incomplete");
						return true;
					} else if (loginInfo.getAllowed().contains(
							TPermission.REGISTRATION)) {
						return true;
					} else {
						Log.d("Sign in successful!");
						return false;
					}
				} else {
					throw new FinderApiException(null,
							M.network_error_details);
				}
			} catch (HessianRuntimeException e) {

				try {
					handleHessianException(e);
					return true;
				} catch (Exception e1) {
					throw processNonFinderException(e1);
				}
			} catch (PersistException e) {

				Log.e(e, "PersistException :: %s", e.getMessage());
				throw new FinderApiException(e, M.exception_persist);
			} catch (ServiceException e) {

				Log.e(e, "ServiceException :: %s", e.getMessage());
				throw new FinderApiException(e,
						M.exception_service_not_available);
			} catch (GatewayException e) {

				Log.e(e, "GatewayException :: %s", e.getMessage());
				throw new FinderApiException(e, M.exception_gateway);
			} catch (AuthorizationException.AccountSuspended e) {

				Log.e(e, "AccountSuspended :: %s", e.getMessage());
				throw new FinderApiException(e,
						M.exception_authentication_account_suspended);
			} catch (AuthorizationException.InvalidToken e) {

				Log.e(e, "InvalidToken :: %s", e.getMessage());
				throw new FinderApiException(e,
						M.exception_authorization_invalid_token);
			} catch (AuthorizationException.NotPermitted e) {

				Log.e(e, "NotPermitted :: %s", e.getMessage());
				throw new FinderApiException(e,
						M.exception_authorization_not_permitted);
			} catch (OperationException.NotFound e) {

				Log.e(e, "NotFound :: %s", e.getMessage());
				throw new FinderApiException(e,
						M.exception_account_error);
			} catch (AuthorizationException e) {

				Log.e(e, "AuthorizationException :: %s", e.getMessage());
				throw new FinderApiException(e,
						M.exception_authorization);
			}

		}
	}

	/**
	 * Maps a subtype to its message. Any other subtype, or null, gets the generic
	 * exception_authorization.
	 */
	public final M mapAuthorizationException(AuthorizationException error) {

		M message = M.exception_authorization;

		if (error instanceof AuthorizationException.AccountSuspended) {

			message = M.exception_authorization_account_suspended;
		} else if (error instanceof AuthorizationException.DemoAccount) {

			message = M.exception_authorization_demo_account;
		} else if (error instanceof AuthorizationException.InvalidToken) {

			message = M.exception_authorization_invalid_token;
		} else if (error instanceof AuthorizationException.NotPermitted) {

			message = M.exception_authorization_not_permitted;
		} else if (error instanceof AuthorizationException.TemporaryPassword) {

			message = M.exception_authorization_temp_password;
		} else if (error instanceof AuthorizationException.UnprovisionedAccount) {

			message = M.exception_authorization_unprovisioned_account;
		}

		return message;
	}

	/**
	 * Builds a new service when none is cached, no cache time is stored, or the cache is at least
	 * FINDER_API_CACHE_MAX_AGE old. For example, a cache time of 1,000 ms checked at 1,000 ms plus
	 * the max age triggers a rebuild.
	 */
	public final CoreService getCoreService() throws ServiceException,
			FinderApiUrlExpiredException {
		Long finderApiUrlCacheTime = DataStore.getFinderApiUrlCacheTime();
		if (coreService == null
				|| finderApiUrlCacheTime == null
				|| (System.currentTimeMillis() - finderApiUrlCacheTime) >= FINDER_API_CACHE_MAX_AGE) {
			try {
				try {
					getServiceUrl();
					Log.d("serviceUrl %s", serviceUrl);
					coreService = ClassloadedCoreServiceLocator
							.getService(serviceUrl);
					checkFinderApiUrlStatus();

				} catch (HessianRuntimeException e) {

					handleHessianException(e);
				}
			} catch (MalformedURLException e) {

				Log.e(e, "MalformedURLException %s", e.getMessage());
			} catch (FinderApiUrlExpiredException e) {

				Log.e(e, "FinderApiUrlExpiredException%s", e.getMessage());
				throw e;
			} catch (Exception e) {
				Log.e(e, "Exception %s", e.getMessage());
			}
		}
		// Callers therefore never receive null; they get a ServiceException instead.
		if (coreService == null) {
			throw new ServiceException("Service Unavailable");
		}

		return coreService;
	}

}
