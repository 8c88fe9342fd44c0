package com.fenlazo.finder.android.core.api;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.account.TLocateNotification;
import com.cydalix.finder.core.dto.signup.TAssetInfo;
import com.cydalix.finder.core.dto.signup.TClientType;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.Keep;

@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    /**
     * Builds the sign-up request and maps each failure to a matching FinderApiException.
     */
    @Override
    public void signUp(SignUpInfo signUpInfo) throws FinderApiException, FinderAuthorizationException {
        String phoneNumber = signUpInfo.getPhoneNumber();
        String displayName = signUpInfo.getDisplayName();
        String email = signUpInfo.getEmail();
        String zipcode = signUpInfo.getZipcode();
        String locale = signUpInfo.getLocale();
        String password = signUpInfo.getPassword();
        boolean wantsTrial = signUpInfo.isCanGetTrial();
        try {
            try {
                // A null, empty or whitespace-only locale falls back to "en_US"; any other value
                // is passed through untrimmed.
                if (locale == null || locale.trim().length() <= 0) {
                    locale = "en_US";
                }
                // This cast fails with ClassCastException if the token is not a TAuthToken, and
                // the catch of Exception at the end routes that through processNonFinderException.
                TAuthToken authToken = (TAuthToken) signUpInfo.getAuthToken();
                List<Asset> assetList = signUpInfo.getAssetList();
                ArrayList<TAssetInfo> assets = new ArrayList<TAssetInfo>();
                // A null asset list becomes an empty list, so the service never receives null for
                // assets.
                if (assetList != null) {
                    for (Asset asset : assetList) {
                        // Every asset is signed up with periodic locate notification, whatever the
                        // caller chose.
                        assets.add(new TAssetInfo(asset.getName(), asset.getPhoneNumber(), TLocateNotification.PERIODICALLY));
                    }
                }

                // The welcome SMS is requested only when at least one asset was added, so an empty
                // or null asset list sends none.
                boolean sendWelcomeSms = assets.size() > 0;

                // The client type is always the Android device app for this implementation.
                TClientType tClientType = TClientType.ANDROID_DEVICE_APP;

                getCoreService().getSignUpService().signUp(authToken, phoneNumber, displayName, email, zipcode, locale, password, wantsTrial, assets, sendWelcomeSms, tClientType);
            } catch (HessianRuntimeException e1) {
                // whatever the handler throws is mapped by the catches below
                handleHessianException(e1);
            }
        } catch (AuthenticationException.ServiceNotAvailable e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (AuthorizationException e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            handleAuthorizationException(e);
        } catch (OperationException.Duplicate e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate);
        } catch (OperationException.InvalidParameter e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_invalid_parameter);
        } catch (OperationException.NoAssetsAdded e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_no_assets_added);
        } catch (OperationException.NotFound e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_not_found);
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
            throw processNonFinderException(e);
        }
    }
}
