package com.fenlazo.finder.android.core.api;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.caucho.hessian.client.HessianRuntimeException;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.util.debug.Log;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.account.TAsset;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.core.dto.account.TLocateNotification;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;
import com.cydalix.finder.core.dto.location.TLocateResult;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import com.cydalix.finder.core.dto.event.TScheduleCheckEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import proguard.annotation.Keep;

// Implementation of the finder Hessian binary API v1.
@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    // service proxy.
    public static CoreService coreService;

    public static ConnectivityManager.NetworkCallback networkCallback;

    public final Object assetLock = new Object();

    // Resolves the host and packs its first four address bytes into an int, lowest byte first;
    // returns -1 if the host is unknown.
    public static int getHostAddress(String host) {
        InetAddress byName;
        try {
            byName = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] address = byName.getAddress();
        int upper = (address[3] & 0xff) << 24 | (address[2] & 0xff) << 16 | (address[1] & 0xff) << 8;
        return address[0] & 0xff | upper;
    }

    @Override
    public void addAsset(Asset asset) throws FinderApiException, FinderAuthorizationException {
        try {
            // The inner catch sits inside the outer try, so anything handleHessianRuntimeException
            // throws is still mapped by the outer catches below.
            try {
                Bitmap photoBitmap = null;
                final Asset assetToUpdate = asset;
                if (asset.getPhoto() != null) {
                    photoBitmap = Bitmap.createBitmap(asset.getPhoto());
                }
                final TAuthToken authToken = loadAuthToken();
                // The server result is not used, so the new id is found afterwards by matching
                // phone numbers.
                getCoreService().getAccountService().addAsset(authToken, asset.getName(),
                        asset.getPhoneNumber(), TLocateNotification.PERIODICALLY, null);

                // added asset.
                Asset addedAsset = null;
                // The first asset on the server with an equal phone number wins. A null phone
                // number on a server asset throws, and the generic catch below maps it.
                for (Asset existingAsset : getAssets()) {
                    if (existingAsset.getPhoneNumber().equals(assetToUpdate.getPhoneNumber())) {
                        // The id is written onto the caller's Asset, so the caller sees it after a
                        // successful add.
                        asset.setId(existingAsset.getId());
                        addedAsset = existingAsset;
                        break;
                    }
                }
                // now, add asset photo.
                if (photoBitmap != null && addedAsset != null) {

                    Bitmap bitmapPhoto = updatePhoto(addedAsset.getId(), photoBitmap);
                    addedAsset.setPhoto(bitmapPhoto);
                }
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
            }

        } catch (OperationException.DuplicatePhoneNumber e) {
            Log.e(e, "DuplicatePhoneNumber:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate_phonenumber);
        } catch (OperationException.DuplicateName e) {
            Log.e(e, "DuplicateName:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate_name);
        } catch (OperationException.AlreadyAtMaximum e) {
            Log.e(e, "AlreadyAtMaximum:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_already_at_maximum);
        } catch (OperationException.InvalidParameter e) {
            Log.e(e, "InvalidParameter:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_invalid_parameter);
        } catch (OperationException.NoDataFound e) {
            Log.e(e, "NoDataFound:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_no_data_found);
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }
    }

    @Override
    public void addAssets(List<Asset> assets) throws FinderApiException, FinderAuthorizationException {
        try {
            try {

                final TAuthToken authToken = loadAuthToken();

                // Every asset is added before anything is read back. If one add fails partway, the
                // earlier ones stay on the server but get no id or photo here.
                for (Asset asset : assets) {
                    getCoreService().getAccountService().addAsset(authToken, asset.getName(),
                            asset.getPhoneNumber(), TLocateNotification.PERIODICALLY, null);
                }


                // One fetch serves the whole list, so an empty list still costs one getAssets
                // call.
                List<Asset> allAssetsOnServer = getAssets();
                // The lock is per instance, so it only orders threads sharing this object.
                synchronized (assetLock) {
                    // check  if  phone numbers show up on server.
                    for (Asset asset : assets) {
                        for (Asset asset_i : allAssetsOnServer) {
                            // The first server asset with a matching phone number gives the id,
                            // and the photo upload is tried only for that match.
                            if (asset_i.getPhoneNumber().equals(asset.getPhoneNumber())) {
                                asset.setId(asset_i.getId());
                                Bitmap photoBitmap = null;
                                if (asset.getPhoto() != null) {
                                    photoBitmap = Bitmap.createBitmap(asset.getPhoto());
                                }
                                if (photoBitmap != null) {
                                    Bitmap bitmapPhoto = updatePhoto(asset_i.getId(), photoBitmap);
                                    asset_i.setPhoto(bitmapPhoto);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
            }

        } catch (OperationException.DuplicatePhoneNumber e) {
            Log.e(e, "DuplicatePhoneNumber:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate_phonenumber);
        } catch (OperationException.DuplicateName e) {
            Log.e(e, "DuplicateName:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_duplicate_name);
        } catch (OperationException.AlreadyAtMaximum e) {
            Log.e(e, "AlreadyAtMaximum:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_already_at_maximum);
        } catch (OperationException.InvalidParameter e) {
            Log.e(e, "InvalidParameter:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_invalid_parameter);
        } catch (OperationException.NoDataFound e) {
            Log.e(e, "NoDataFound:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_no_data_found);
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }
    }

    @Override
    public Landmark addLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                final TLongLat tLongLat = ModelTranslator.getTLongLat(landmark.getLocation());
                final TAddress tAddress = ModelTranslator.getTAddress(landmark.getAddress());
                return ModelTranslator.getLandmark(getCoreService().getLandmarkService().addLandmark(
                        authToken, tLongLat, tAddress, landmark.getName()));
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
            }
        } catch (OperationException.Duplicate e) {
            Log.e(e, "Duplicate:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_duplicate_name);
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }
        return null;
    }

    @Override
    public ScheduleCheck addScheduleCheck(ScheduleCheck scheduleCheck) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                TScheduleCheck tScheduleCheck = getCoreService().getAlertService().addScheduleCheck(
                        authToken, scheduleCheck.getAssetId(),
                        scheduleCheck.getLandmarkId(),
                        ModelTranslator.getTWeekdays(scheduleCheck.getWeekdaysToFireInFinderTimezone()),
                        scheduleCheck.getTimeToFireInFinderTimezone(),
                        scheduleCheck.isNotifyParentViaEmail(),
                        scheduleCheck.isNotifyParentViaSMS(),
                        scheduleCheck.isNotifyThirdPartyViaEmail(),
                        scheduleCheck.getThirdPartyEmail(),
                        TAlertDirection.valueOf(scheduleCheck.getAlertDirection().toString()));

                ScheduleCheck scheduleCheckTemp = null;
                // A null reply from the server gives a null result rather than an error.
                if (tScheduleCheck != null) {
                    scheduleCheckTemp =  ModelTranslator.getScheduleCheck(tScheduleCheck);
                }
                return scheduleCheckTemp;
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
            }
        } catch (OperationException.AlreadyAtMaximum e) {
            Log.e(e, "AlreadyAtMaximum:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_operation_already_at_maximum);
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }
        return null;
    }

    /**
     * Converts one server event into a LocationHistory, or null when it cannot be shown. That
     * happens when the result is neither data nor error, or when the data lacks accuracy or
     * coordinates.
     */
    public final LocationHistory toLocationHistory(TLocationEvent event) {

        // event type.
        long assetId = event.getAssetId();
        String assetName = event.getAssetName();
        Date dateRecorded = event.getDateRecorded();
        TLocateResult tLocateResult = event.getResult();

        TLocateData tLocateData = null;
        TLocateError tLocateError = null;

        if (tLocateResult instanceof TLocateData) {
            tLocateData = (TLocateData) tLocateResult;
        } else if (tLocateResult instanceof TLocateError) {
            tLocateError = (TLocateError) tLocateResult;
        }

        if (tLocateData != null) {
            // Both accuracy and coordinates are needed; if either is missing the whole event is
            // dropped, not just that field.
            if (tLocateData.getAccuracy() == null || tLocateData.getLongLat() == null) {
                return null;
            }

            LocateData locateData = ModelTranslator.getLocateData(tLocateData);
            LocationHistory lh;

            if (event instanceof TScheduleCheckEvent) {
                TScheduleCheckEvent tScheduleCheckEvent = (TScheduleCheckEvent) event;
                ScheduleCheckEvent scheduleCheckEvent = ModelTranslator.getScheduleCheckEvent(tScheduleCheckEvent);
                // The cast keeps only the low 32 bits, so an asset id above Integer.MAX_VALUE
                // turns into a different int.
                lh = new LocationHistory((int) assetId, assetName, dateRecorded, locateData, null, scheduleCheckEvent);
            } else {
                lh = new LocationHistory((int) assetId, assetName, dateRecorded, locateData, null);
                // Only events without a schedule check get an empty landmark name; schedule-check
                // events leave it as the constructor set it.
                lh.setLandmarkName("");
            }

            return lh;

        } else if (tLocateError != null) {

            LocateError locateError = ModelTranslator.getLocateError(tLocateError);
            LocationHistory lh;

            if (event instanceof TScheduleCheckEvent) {
                TScheduleCheckEvent tScheduleCheckEvent = (TScheduleCheckEvent) event;
                ScheduleCheckEvent scheduleCheckEvent = ModelTranslator.getScheduleCheckEvent(tScheduleCheckEvent);
                lh = new LocationHistory((int) assetId, assetName, dateRecorded, null, locateError, scheduleCheckEvent);
            } else {
                lh = new LocationHistory((int) assetId, assetName, dateRecorded, null, locateError);
                lh.setLandmarkName("");
            }

            return lh;

        } else {

            return null;

        }
    }

    @Override
    public void cancelAccount() throws FinderApiException, FinderAuthorizationException {

        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                // This calls the trial-account cancel, whatever kind of account the token belongs
                // to.
                getCoreService().getAccountService().cancelTrialAccount(authToken);
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
            }
        } catch (OperationException.NotFound e) {
            Log.e(e, "Exception:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_default);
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }

    }

    @Override
    public void changeAccountEmail(String email) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                getCoreService().getAccountService().changeAccountEmail(authToken, email);
                // The cached email changes only after the server accepts it, so a failed call
                // leaves the old value.
                getAccountData().setEmail(email);
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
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
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }
    }

    @Override
    public void changeAccountTimezone(String timeZoneId)
            throws FinderApiException, FinderAuthorizationException {
        // A null or empty id is refused before any network call or change to local state.
        if (TextUtils.isEmpty(timeZoneId)) {
            throw new FinderApiException(new Exception("Time Zone is null or empty"), M.exception_operation_invalid_parameter);
        }
        // An unknown id resolves to GMT, so timezone.getID() is the value sent and cached, not
        // necessarily the id passed in.
        TimeZone timezone = TimeZone.getTimeZone(timeZoneId);
        if (timezone == null) {
            throw new FinderApiException(new Exception("Not a valid timezone"), M.exception_operation_invalid_parameter);
        }
        try {
            try {
                // clears the persisted AccountData
                new AccountDataPersister().clear();
                final TAuthToken authToken = loadAuthToken();
                getCoreService().getAccountService().changeAccountTimezone(authToken, timezone.getID());
                // The cached timezone is updated only after the server call returns.
                getAccountData().setTimezone(timezone.getID());
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }
    }


    @Override
    public void changeAssetName(String newName, long assetId) throws FinderApiException, FinderAuthorizationException {

        boolean assetNotFound = false;
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                // This is a read-modify-write: the full asset is fetched, renamed and sent back,
                // so other fields keep their server values.
                final TAsset tAsset = getCoreService().getAccountService().getAssetById(authToken, assetId);
                if (tAsset != null) {
                    tAsset.setName(newName);
                    getCoreService().getAccountService().updateAsset(authToken, tAsset);
                } else {
                    assetNotFound = true;
                }
            } catch (HessianRuntimeException e) {
                handleHessianRuntimeException(e);
            }
        } catch (AuthorizationException.InvalidToken e) {
            handleAuthorizationException(e);
        } catch (AuthorizationException e) {
            Log.e(e, "AuthorizationException :: %s", e.getMessage());
            handleAuthorizationException(e);
        } catch (PersistException e) {
            Log.e(e, "PersistException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_persist);
        } catch (ServiceException e) {
            Log.e(e, "ServiceException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (OperationException.DuplicateName e) {
            Log.e(e, "DuplicateName:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_duplicate_child_name);
        } catch (Exception e) {
            FinderApiException ex = processNonFinderException(e);
            throw ex;
        }

        // Asset not found.
        if (assetNotFound) {
            throw new FinderApiException(null, M.asset_not_found);
        }
    }


}
