package com.fenlazo.finder.android.core.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.RequiresPermission;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.GeoException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.GeocodeResult;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.account.TAsset;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.admintool.TDevice;
import com.cydalix.finder.core.dto.admintool.TNetwork;
import com.cydalix.finder.core.dto.location.TLocateData;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import proguard.annotation.Keep;

@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    /**
     * Takes a moderately well-formed address and returns zero or more geocode matches for that address.
     *
     * @param address The address object.
     * @return The (possibly empty) list of geocode matches.
     * @throws FinderApiException
     */
    @Override
    public List<GeocodeMatch> geocode(Address address) throws FinderApiException, FinderAuthorizationException {
        TAuthToken authToken = null;
        List<GeocodeMatch> geocodeMatches = null;

        try {
            try {
                authToken = loadAuthToken();
                TAddress taddr = null;
                if (address != null) {
                    taddr = new TAddress(address.getStreetaddr(),
                                         address.getCity(),
                                         address.getState(),
                                         address.getZipcode(),
                                         address.getCountry()
                                         );
                }

                List<GeocodeResult> geocodeResults = getCoreService().getGeoService().geocode(authToken, taddr);
                if (geocodeResults == null) {
                    return geocodeMatches;
                }
                geocodeMatches = new ArrayList<GeocodeMatch>(geocodeResults.size());
                for (GeocodeResult mr : geocodeResults) {
                    GeocodeMatch geocodeMatch = ModelTranslator.getGeocodeMatch(mr);
                    Address geoAddress = geocodeMatch.getAddress();
                    if (geoAddress != null && geoAddress.getCity() != null && geoAddress.getCountry() != null && geoAddress.getState() != null) {
                        geocodeMatches.add(geocodeMatch);
                    }
                }
            } catch (HessianRuntimeException hre) {
                handleHessianException(hre);
            }
        } catch (GeoException.NoData nde) {
            Log.e(nde, "NoData :: %s", nde.getMessage());
            throw new FinderApiException(nde, M.exception_geo_no_data);
        } catch (GeoException ge) {
            Log.e(ge, "GeoException :: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_geo);
        } catch (AuthorizationException.InvalidToken it) {
            handleAuthorizationException(it);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch(PersistException e) {
            Log.e(e, "PersistException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch(GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
        return geocodeMatches;
    }

    /**
     * Requests the currently logged in account data associated with the authToken
     *
     * @return Login information
     * @throws FinderApiException
     */
    @Override
    public AccountData getAccountData() throws FinderApiException, FinderAuthorizationException {
        AccountData accountData = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                accountData = ModelTranslator.getAccountData(getCoreService().getAccountService().getAccountData(authToken));

                PrivacyService.ConsentStatus locationConsentStatus = PrivacyService.ConsentStatus.CONSENT_VALID;
                PrivacyService.ConsentStatus tosConsentStatus = PrivacyService.ConsentStatus.CONSENT_VALID;
                try {
                    PrivacyService privacyService = getCoreService().getPrivacyService();
                    if (privacyService != null) {
                        tosConsentStatus = privacyService.getTosConsentStatus(authToken);
                        locationConsentStatus = privacyService.getLocationConsentStatus(authToken);
                    } else {
                        Log.d("Failed to load Privacy Service");
                    }
                } catch (Exception e) {
                    Log.d("Failed to load Privacy Service");
                }

                accountData.setTosConsentStatus(tosConsentStatus == PrivacyService.ConsentStatus.CONSENT_VALID ? "consentValid" : "consentInvalid");

                switch (locationConsentStatus) {
                    case CONSENT_VALID:
                        accountData.setLocationConsentStatus("consentValid");
                        break;
                    case CONSENT_INVALID:
                        accountData.setLocationConsentStatus("consentInvalid");
                        break;
                    case CONSENT_PENDING:
                        accountData.setLocationConsentStatus("consentPending");
                        break;
                    default:
                        break;
                }

                String tz = accountData.getTimeZoneString();
                if (tz != null) {
                    accountData.setTimezone(tz);
                }
            } catch (HessianRuntimeException hre) {
                handleHessianException(hre);
            }
        } catch (AuthorizationException.InvalidToken it) {
            handleAuthorizationException(it);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch(PersistException e) {
            Log.e(e, "PersistException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch(GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
        return accountData;
    }


    /**
     * Returns the image for the asset given the asset id
     *
     * @param assetId unique asset id
     * @return the asset image
     * @throws FinderApiException
     */
    @Override
    public Bitmap getAssetImage(long assetId) throws FinderApiException, FinderAuthorizationException {
        Bitmap rBitmap = null;
        try {
            byte[] assetImageData = null;
            try {
                assetImageData = getCoreService().getImageService().getAssetImageData(loadAuthToken(), assetId,
                        Conf.getInt("IMAGE_WIDTH"), Conf.getInt("IMAGE_HEIGHT"));
            } catch (HessianRuntimeException hre) {
                handleHessianException(hre);
            } catch (OperationException.NotFound e) {
            }

            if (assetImageData != null) {
                rBitmap = BitmapFactory.decodeByteArray(assetImageData, 0, assetImageData.length);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                rBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        } catch (AuthorizationException.InvalidToken it) {
            handleAuthorizationException(it);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch(PersistException e) {
            Log.e(e, "PersistException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
        return rBitmap;
    }

    /**
     * Lists the assets of the currently logged in account
     *
     * @return the list of assets
     * @throws FinderApiException
     */
    @Override
    public List<Asset> getAssets() throws FinderApiException, FinderAuthorizationException {
        List<Asset> assetList = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TAsset> tAssetList = getCoreService().getAccountService().getAssets(authToken);
                assetList = new ArrayList<Asset>(tAssetList.size());
                for (int i = 0; i < tAssetList.size(); i++) {
                    Asset asset = new Asset();
                    TAsset item = tAssetList.get(i);
                    asset.setId(item.getId());
                    String displayName = item.getName() == null ? item.getContactPhone() : item.getName();
                    asset.setName(displayName);
                    asset.setPhoneNumber(item.getContactPhone());
                    asset.setStatus(AssetStatus.NOT_LOCATED);
                    asset.setPermittedToLocate(item.isPermittedToLocate());
                    asset.setLocateUnavaialbleReasons(item.getLocateUnavailableReasons());
                    assetList.add(asset);
                }
            } catch (HessianRuntimeException hre) {
                handleHessianException(hre);
            }
        } catch (AuthorizationException.InvalidToken i) {
            handleAuthorizationException(i);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException e) {
            Log.e(e, "PersistException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
        return assetList;
    }

    @Override
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public String getCheckInURL(LocateData locateData, final List<Contact> recipients, final String recipientsString, final String userNote) throws FinderApiException {
        String checkInURL = null;
        if (locateData != null) {
            TLocateData tLocateData = ModelTranslator.getTLocateData(locateData);
            TDevice authTokenHost = new TDevice();
            try {
                authTokenHost.setMdn(Utils.getMSISDN());
            } catch (PhoneNumberUnavailableException e) {
                authTokenHost.setMdn(Conf.needStr("PHONE_NUMBER"));
            }
            authTokenHost.setNetwork(TNetwork.T_MOBILE);
            List<TDevice> recipientsDevices = new ArrayList<TDevice>();
            for (Contact contact : recipients) {
                TDevice device = new TDevice();
                device.setMdn(contact.getPhoneNumber());
                device.setNetwork(TNetwork.T_MOBILE);
                recipientsDevices.add(device);
            }
            try {
                CoreService coreService = getCoreService();
                Log.d("%s : %s : %s : %s : %s : %s", coreService.getLocationService(), authTokenHost, tLocateData, recipientsDevices, recipientsString, userNote);
                // The check-in request is looked up and invoked by reflection on the location service.
                Method getIframeForMultipleChildrenMethod = coreService.getLocationService().getClass().getDeclaredMethod("childCheckinRequest", TDevice.class, TLocateData.class, List.class, String.class, String.class);
                checkInURL = (String) getIframeForMultipleChildrenMethod.invoke(coreService.getLocationService(), authTokenHost, tLocateData, recipientsDevices, recipientsString, userNote);

            } catch (InvocationTargetException ie) {
                Log.e(ie, "ServiceException :: %s", ie.getMessage());
                throw new FinderApiException(ie, M.exception_service_not_available);
            } catch (Exception e) {
                Log.e(e, "ServiceException :: %s", e.getMessage());
                throw new FinderApiException(e, M.exception_service_not_available);
            }
        }
        Log.d("locate data %s", locateData);
        Log.d("url %s", checkInURL);

        if (checkInURL == null) {
            throw new FinderApiException(M.exception_service_not_available);
        }
        return checkInURL;
    }
}
