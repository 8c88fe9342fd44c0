/*
 * Implements the finder API over a Hessian CoreService proxy: most operations read the stored auth
 * token, call one sub-service of the proxy from getCoreService, translate DTOs through
 * ModelTranslator, and turn server exceptions into FinderApiException or
 * FinderAuthorizationException. The proxy sits in a static field shared by all instances and is
 * rebuilt, with an API status check, when it is missing or its cached URL time is missing or too
 * old. Most calls nest a HessianRuntimeException catch inside typed catches, so
 * handleHessianException can rethrow the wrapped server error into them. signIn and the nested
 * MsisdnInsertionManager store the token that later calls read from DataStore.
 */
package com.fenlazo.finder.android.core.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresPermission;

import com.caucho.hessian.client.HessianRuntimeException;
import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.finder.android.core.exception.UnauthorizedException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleCheckEvent;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.api.v1.hessian.ClassloadedCoreServiceLocator;
import com.cydalix.finder.api.v1.hessian.ServiceLocator;
import com.cydalix.finder.core.api.AuthService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.SignUpService;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.GeoException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.api.result.AuthResult;
import com.cydalix.finder.core.api.result.GeocodeResult;
import com.cydalix.finder.core.dto.TAddress;
import com.cydalix.finder.core.dto.TAlertDirection;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TDescriptor;
import com.cydalix.finder.core.dto.TImageInfo;
import com.cydalix.finder.core.dto.TInfoPage;
import com.cydalix.finder.core.dto.TLandmark;
import com.cydalix.finder.core.dto.TLoginInfo;
import com.cydalix.finder.core.dto.TLongLat;
import com.cydalix.finder.core.dto.TPermission;
import com.cydalix.finder.core.dto.TRequiredCharacterType;
import com.cydalix.finder.core.dto.account.TAccountData;
import com.cydalix.finder.core.dto.account.TAsset;
import com.cydalix.finder.core.dto.account.TFeatureType;
import com.cydalix.finder.core.dto.account.TLocateNotification;
import com.cydalix.finder.core.dto.admintool.TDevice;
import com.cydalix.finder.core.dto.admintool.TNetwork;
import com.cydalix.finder.core.dto.admintool.TPhoneAccountData;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDeliveryType;
import com.cydalix.finder.core.dto.auth.TCredentialRequestDestination;
import com.cydalix.finder.core.dto.auth.TCredentialRequestPurpose;
import com.cydalix.finder.core.dto.auth.TCredentialRequestType;
import com.cydalix.finder.core.dto.auth.TPhoneNumberPasswordAuthCredential;
import com.cydalix.finder.core.dto.auth.signup.TTempPasswordSignUpCredential;
import com.cydalix.finder.core.dto.event.TLocationEvent;
import com.cydalix.finder.core.dto.event.TOnDemandLocateEvent;
import com.cydalix.finder.core.dto.event.TScheduleCheckEvent;
import com.cydalix.finder.core.dto.job.TLocateJob;
import com.cydalix.finder.core.dto.location.TLocateData;
import com.cydalix.finder.core.dto.location.TLocateError;
import com.cydalix.finder.core.dto.location.TLocateResult;
import com.cydalix.finder.core.dto.location.TLocationErrorCode;
import com.cydalix.finder.core.dto.meta.TApiStatus;
import com.cydalix.finder.core.dto.signup.TAssetInfo;
import com.cydalix.finder.core.dto.signup.TClientType;
import com.cydalix.finder.core.dto.signup.TServiceAvailable;
import com.cydalix.finder.core.dto.signup.TSignUpPhoneDetails;
import com.cydalix.finder.core.v1.api.CoreService;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import proguard.annotation.Keep;

/**
 * Implementation of the finder Hessian binary API v1, the implementation that binds to the Hessian
 * services in core jar v1.
 * A utility class that wraps all interactions with the core API.  All requests are made on the calling threads.
 * Kept by ProGuard so the class and its names survive shrinking and renaming.
 */
@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    /**
     * Service proxy. Static, so every instance shares one cached service; getCoreService replaces
     * it when the cached URL time is missing or too old.
     */
    public static CoreService coreService;

    /**
     * Callback for the cellular MMS network request made in
     * MsisdnInsertionManager.loginViaNetworkRequest. It is static so the static
     * stopMMSRoutingService can unregister the same callback an instance registered; each new
     * request overwrites the previous value through setNetworkCallback.
     */
    public static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Lock used only by addAssets around its match-and-upload loop, so two addAssets calls on the
     * same instance upload their photos one after the other; the server add calls before that loop
     * run without this lock.
     */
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

    /**
     * Adds one asset, then recovers its server id by fetching the whole asset list and matching on
     * phone number, because the add call's result is not used. The matched id is written back into
     * the caller's asset, and the caller's photo, if any, is uploaded under that id. If no listed
     * asset has the same number, the id stays unchanged and no photo is uploaded.
     */
    @Override
    public void addAsset(Asset asset) throws FinderApiException, FinderAuthorizationException {
        try {
            // The inner catch sits inside the outer try, so anything handleHessianException
            // throws is still mapped by the outer catches below.
            try {
                Bitmap photoBitmap = null;
                final Asset assetToUpdate = asset;
                if (asset.getPhoto() != null) {
                    // The bitmap is taken before any network call; with no photo, photoBitmap
                    // stays null and the upload step below is skipped.
                    photoBitmap = Bitmap.createBitmap(asset.getPhoto());
                }
                final TAuthToken authToken = loadAuthToken();
                // Every asset added here gets TLocateNotification.PERIODICALLY and a null last
                // argument; the return value is ignored and the id is found by the lookup below.
                getCoreService().getAccountService().addAsset(authToken, asset.getName(),
                        asset.getPhoneNumber(), TLocateNotification.PERIODICALLY, null);

                // added asset.
                Asset addedAsset = null;
                // getAssets makes a second server round trip with its own error mapping; whatever
                // it throws is caught by this method's outer catch list, ending in
                // processNonFinderException when it is not one of the typed server exceptions.
                for (Asset existingAsset : getAssets()) {
                    // The first asset whose phone number equals the requested one wins, so if two
                    // listed assets share a number the earlier one supplies the id.
                    if (existingAsset.getPhoneNumber().equals(assetToUpdate.getPhoneNumber())) {
                        asset.setId(existingAsset.getId());
                        addedAsset = existingAsset;
                        break;
                    }
                }
                // now, add asset photo.
                if (photoBitmap != null && addedAsset != null) {

                    // updatePhoto uploads under the matched id and returns the same bitmap on
                    // success, or null when the image is null or memory runs out; the result is
                    // stored on the list entry from getAssets, which is local to this call.
                    Bitmap bitmapPhoto = updatePhoto(addedAsset.getId(), photoBitmap);
                    addedAsset.setPhoto(bitmapPhoto);
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }

        } catch (OperationException.DuplicatePhoneNumber e) {
            // Each server OperationException subtype gets its own M value. These subtype catches
            // must stay ahead of any broader catch of their supertype, or Java rejects the later
            // catch as unreachable.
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
            // An invalid token is not logged here because handleAuthorizationException logs it
            // before throwing FinderAuthorizationException; other authorization errors are logged
            // twice, once below and once in the handler.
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
            // Last resort for anything the typed catches miss, including runtime errors and the
            // exceptions thrown by getAssets or updatePhoto inside the try.
            throw processNonFinderException(e);
        }
    }

    /**
     * Adds several assets with one loaded token, then reads the server list once and, for each
     * requested asset, copies back the id of the first listed asset with the same phone number and
     * uploads that asset's photo. A server error on any add stops the loop, so assets before it
     * stay added, later ones are never sent, and no ids or photos are set for any of them.
     */
    @Override
    public void addAssets(List<Asset> assets) throws FinderApiException, FinderAuthorizationException {
        try {
            try {

                final TAuthToken authToken = loadAuthToken();

                // For a list of three where the second number is a duplicate, the first add
                // succeeds, the second throws DuplicatePhoneNumber, and the third is never
                // attempted.
                for (Asset asset : assets) {
                    getCoreService().getAccountService().addAsset(authToken, asset.getName(),
                            asset.getPhoneNumber(), TLocateNotification.PERIODICALLY, null);
                }


                // One fetch covers all matches, so the cost is one call plus a nested scan: n
                // requested assets against m listed ones compare up to n times m numbers.
                List<Asset> allAssetsOnServer = getAssets();
                synchronized (assetLock) {
                    // check  if  phone numbers show up on server.
                    for (Asset asset : assets) {
                        // The break ends the scan at the first match; a requested asset with no
                        // match keeps its old id and gets no upload.
                        for (Asset asset_i : allAssetsOnServer) {
                            if (asset_i.getPhoneNumber().equals(asset.getPhoneNumber())) {
                                asset.setId(asset_i.getId());
                                Bitmap photoBitmap = null;
                                // Photos are uploaded inside the lock one asset at a time, so a
                                // failed upload throws out of the loop and the remaining assets
                                // get no photo.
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
                handleHessianException(e);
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
            throw processNonFinderException(e);
        }
    }

    /**
     * Converts the landmark's location and address to DTOs, creates it on the server under the
     * given name, and returns the server's landmark translated back, so any fields the server
     * fills in come from the reply rather than the argument.
     */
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
                handleHessianException(e);
            }
        } catch (OperationException.Duplicate e) {
            // A duplicate landmark maps to exception_duplicate_name, whereas addAsset uses
            // phone-number and name specific values for duplicates.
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
            throw processNonFinderException(e);
        }
        // Every path above returns or throws, because both handler methods always throw; this
        // return only satisfies the compiler.
        return null;
    }

    /**
     * Creates a schedule check for one asset and landmark. Weekdays go through
     * ModelTranslator.getTWeekdays and the time comes from the getters named InFinderTimezone with
     * no conversion here, together with the three notification switches and the third-party email.
     */
    @Override
    public ScheduleCheck addScheduleCheck(ScheduleCheck scheduleCheck) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                // The alert direction crosses enums by name: the app value's toString must match a
                // TAlertDirection constant exactly. A name missing from TAlertDirection throws
                // IllegalArgumentException and a null direction throws NullPointerException, both
                // ending in processNonFinderException through the outer catch.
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
                // A null reply is returned as null rather than treated as an error, so callers can
                // get null even when the remote call succeeded.
                if (tScheduleCheck != null) {
                    scheduleCheckTemp =  ModelTranslator.getScheduleCheck(tScheduleCheck);
                }
                return scheduleCheckTemp;
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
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
            throw processNonFinderException(e);
        }
        return null;
    }

    /**
     * Turns one server location event into a LocationHistory holding either a fix or an error,
     * never both. It returns null when the result is neither a TLocateData nor a TLocateError,
     * which covers a null result, and when a fix lacks accuracy or coordinates; getHistoryRecord
     * drops those nulls.
     */
    public final LocationHistory toLocationHistory(TLocationEvent event) {

        // event type.
        long assetId = event.getAssetId();
        String assetName = event.getAssetName();
        Date dateRecorded = event.getDateRecorded();
        TLocateResult tLocateResult = event.getResult();

        TLocateData tLocateData = null;
        TLocateError tLocateError = null;

        // The result type decides the branch: exactly one of tLocateData and tLocateError is set,
        // or neither.
        if (tLocateResult instanceof TLocateData) {
            tLocateData = (TLocateData) tLocateResult;
        } else if (tLocateResult instanceof TLocateError) {
            tLocateError = (TLocateError) tLocateResult;
        }

        if (tLocateData != null) {
            // Fixes missing accuracy or coordinates are dropped here, before
            // ModelTranslator.getLocateData sees them, so no history entry holds a fix without a
            // position.
            if (tLocateData.getAccuracy() == null || tLocateData.getLongLat() == null) {
                return null;
            }

            LocateData locateData = ModelTranslator.getLocateData(tLocateData);
            LocationHistory lh;

            // Schedule-check events keep their ScheduleCheckEvent through the six-argument
            // constructor; every other event uses the five-argument one and then gets an empty
            // landmark name.
            if (event instanceof TScheduleCheckEvent) {
                TScheduleCheckEvent tScheduleCheckEvent = (TScheduleCheckEvent) event;
                ScheduleCheckEvent scheduleCheckEvent = ModelTranslator.getScheduleCheckEvent(tScheduleCheckEvent);
                // The long asset id is narrowed to int; ids above Integer.MAX_VALUE wrap, for
                // example 2147483648 becomes -2147483648.
                lh = new LocationHistory((int) assetId, assetName, dateRecorded, locateData, null, scheduleCheckEvent);
            } else {
                lh = new LocationHistory((int) assetId, assetName, dateRecorded, locateData, null);
                lh.setLandmarkName("");
            }

            return lh;

        } else if (tLocateError != null) {

            // The error branch mirrors the fix branch with the LocateData slot null and the
            // LocateError filled; errors get no field check.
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

    /**
     * Cancels the account through the server's cancelTrialAccount call with the stored token;
     * nothing local is cleared here. NotFound maps to the generic exception_default value rather
     * than a not-found one.
     */
    @Override
    public void cancelAccount() throws FinderApiException, FinderAuthorizationException {

        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                getCoreService().getAccountService().cancelTrialAccount(authToken);
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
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
            throw processNonFinderException(e);
        }

    }

    /**
     * Sends the new email to the server and then calls getAccountData, which makes a second round
     * trip; a failure in either call goes through the same outer catches.
     */
    @Override
    public void changeAccountEmail(String email) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                getCoreService().getAccountService().changeAccountEmail(authToken, email);
                getAccountData().setEmail(email);
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (OperationException.InvalidParameter e) {
            // Here an invalid parameter and a persistence failure both map to email_default_error,
            // so the caller sees one email error for both; a duplicate email keeps its own value.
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

    /**
     * Checks the id locally before any network work: a null or empty id throws at once with
     * exception_operation_invalid_parameter and no server call is made.
     */
    @Override
    public void changeAccountTimezone(String timeZoneId)
            throws FinderApiException, FinderAuthorizationException {
        if (TextUtils.isEmpty(timeZoneId)) {
            throw new FinderApiException(new Exception("Time Zone is null or empty"), M.exception_operation_invalid_parameter);
        }
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so an unknown id
        // such as Nowhere/Place is sent to the server and set locally as GMT.
        TimeZone timezone = TimeZone.getTimeZone(timeZoneId);
        if (timezone == null) {
            throw new FinderApiException(new Exception("Not a valid timezone"), M.exception_operation_invalid_parameter);
        }
        try {
            try {
                // clears the persisted AccountData
                new AccountDataPersister().clear();
                final TAuthToken authToken = loadAuthToken();
                // This call runs after the persisted account data has been cleared, so if it fails
                // the persisted data stays cleared.
                getCoreService().getAccountService().changeAccountTimezone(authToken, timezone.getID());
                // The id from the TimeZone object is used for both the server and the local copy,
                // so both see the same id, including after a GMT fallback.
                getAccountData().setTimezone(timezone.getID());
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
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (GatewayException e) {
            Log.e(e, "GatewayException:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
    }


    /**
     * Renames an asset by reading its DTO, changing only the name and sending the whole DTO back.
     * A missing asset is recorded in a flag and reported after the try blocks, so its
     * FinderApiException is thrown directly instead of passing through the catch-all and
     * processNonFinderException.
     */
    @Override
    public void changeAssetName(String newName, long assetId) throws FinderApiException, FinderAuthorizationException {

        boolean assetNotFound = false;
        try {
            try {
                final TAuthToken authToken = loadAuthToken();
                final TAsset tAsset = getCoreService().getAccountService().getAssetById(authToken, assetId);
                if (tAsset != null) {
                    tAsset.setName(newName);
                    getCoreService().getAccountService().updateAsset(authToken, tAsset);
                } else {
                    assetNotFound = true;
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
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
            // A duplicate name here maps to exception_duplicate_child_name, distinct from the
            // duplicate-name value used for landmarks.
            Log.e(e, "DuplicateName:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_duplicate_child_name);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        // Asset not found.
        if (assetNotFound) {
            // Thrown with a null cause since no server exception occurred; the server returned no
            // asset for the id.
            throw new FinderApiException(null, M.asset_not_found);
        }
    }

   /**
    * Records location consent through the PrivacyService. When the proxy provides no
    * PrivacyService the call logs and returns normally, so a caller cannot tell that nothing was
    * recorded.
    */
   @Override
   public void changeLocationConsent(String consent) throws FinderApiException, FinderAuthorizationException
   {

      try
      {
         try
         {
            TAuthToken authToken = this.loadAuthToken();

            PrivacyService privacyServiceV1 = getCoreService().getPrivacyService();
            if (privacyServiceV1 == null)
            {
               Log.d("Failed to load Privacy Service");
               return;
            }

            // Every failure in this block is logged and passed to the typed handlers below,
            // including a null consent.
            try
            {
               // contentEquals matches characters exactly, so only consentValid grants; values
               // such as ConsentValid, or consentValid with a trailing space, record a denial.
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
               // Rethrowing the same object keeps its runtime type, so a HessianRuntimeException
               // still reaches the handler just below and server exceptions still reach the typed
               // outer catches.
               throw e;
            }
         }
         catch (HessianRuntimeException hre)
         {
            this.handleHessianException(hre);
         }

      }
      catch (OperationException.InvalidParameter ip)
      {
         // The mapping mirrors changeAccountEmail: invalid-parameter and persistence failures both
         // give email_default_error.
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

    /**
     * Checks the new password with the server's validatePassword first, so a rejected new password
     * is reported before the stored token is loaded or the old password is checked. Only then does
     * changePassword send both passwords with the token.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) throws FinderApiException,
            FinderAuthorizationException
    {
        try
        {
            AuthService authService = this.getCoreService().getAuthService();
            try
            {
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
            // Length and strength rejections all collapse into password_invalid_error; only
            // illegal characters and a missing character type get their own values.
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
            M message = M.password_invalid_error;
            // The missing type picks the value: ALPHA gives should_contain_one_letter, NUMERIC
            // gives should_contain_one_number, and any other type, or null, keeps
            // password_invalid_error.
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
            // Bad credentials here mean the old password did not match, so the value is
            // old_password_not_matched rather than the sign-in bad-credentials value.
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
            // Among authorization errors only InvalidToken and NotPermitted are caught here; any
            // other AuthorizationException subtype falls through to the final catch and
            // processNonFinderException.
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

   /**
    * Same flow as changeLocationConsent but calls setTosConsent; a missing PrivacyService likewise
    * returns without error.
    */
   @Override
   public void changeTosConsent(String consent) throws FinderApiException, FinderAuthorizationException
   {

      try
      {
         try
         {
            TAuthToken authToken = this.loadAuthToken();

            PrivacyService privacyServiceV1 = getCoreService().getPrivacyService();
            if (privacyServiceV1 == null)
            {
               Log.d("Failed to load Privacy Service");
               return;
            }

            try
            {
               // Only the exact text "consentValid" grants consent; any other value, including an
               // empty string, records a denial, and a null consent fails inside this try and is
               // reported.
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
               // The rethrow keeps the exception's type, so the Hessian handler and the typed
               // catches below still apply to it.
               throw e;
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


   /**
    * Asks the meta service for the API status. MOST_RECENT, CURRENT and DEPRECATED return true;
    * any other status throws FinderApiUrlExpiredException, the only failure passed on to the
    * caller. Everything else, including a missing proxy, is logged and gives false.
    */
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
            // The server status is matched against FINDER_API_STATUS by name text, so a status
            // must be spelled identically on both sides to count.
            String apistatusName =  apiStatus.name();
            Log.d("API STATUS: %s : %s", apiStatus, apistatusName);

            if (apistatusName.equals(FINDER_API_STATUS.MOST_RECENT.toString()) ||
                    apistatusName.equals(FINDER_API_STATUS.CURRENT.toString()) ||
                    apistatusName.equals(FINDER_API_STATUS.DEPRECATED.toString()))
            {
               status = true;
            }
            else
            {
               // Thrown inside the inner try but not a HessianRuntimeException, so it skips the
               // handler below and reaches its own outer catch, which rethrows it instead of
               // letting the catch-all swallow it.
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
         // A ServiceException, for example from getCoreService when no proxy can be built, is only
         // logged and the method returns false.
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


   /**
    * Authenticates a phone number and password, stores the token in DataStore at once, and only
    * then inspects the login permissions. The token therefore stays stored even when the method
    * goes on to throw for a suspended or registration-state account. A null login info or
    * permission set skips every check and returns the token.
    */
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
            DataStore.setAuthToken(authToken);

            TLoginInfo loginInfo = authResult.getLoginInfo();

            Set<TPermission> permissions = (loginInfo != null ? loginInfo.getAllowed() : null);

            // Suspension needs both UNSUSPEND_SELF and SUSPENDED; an account holding SUSPENDED
            // alone passes this check. The AccountSuspended thrown here is caught below and
            // becomes exception_authentication_account_suspended.
            if ((permissions != null) && permissions.contains(TPermission.UNSUSPEND_SELF) &&
                permissions.contains(TPermission.SUSPENDED))
            {
               throw new AuthenticationException.AccountSuspended();
            }
            if (permissions != null)
            {
               // Any of REGISTRATION, REGISTRATION_INCOMPLETE or TEMP_PASSWORD_SIGNUP ends sign-in
               // with RegistrationAccountException, which the final catch recreates rather than
               // mapping.
               if (permissions.contains(TPermission.REGISTRATION) ||
                   permissions.contains(TPermission.REGISTRATION_INCOMPLETE))
               {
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
            // Needed only so authToken is definitely assigned at the return;
            // handleHessianException always throws, so this value is never returned.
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
         // An unknown number gets the same bad-credentials value as a wrong password, so the
         // caller cannot tell the two apart.
         Log.e(nse, "NoSuchAccount :: %s", nse.getMessage());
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
         // A NotPermitted authorization error is reported as a registration state, not as an API
         // failure.
         Log.e(np, "NotPermitted :: %s", np.getMessage());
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
         // This catch-all does not call processNonFinderException: a FinderApiException, such as
         // one from handleHessianException, is rewrapped with its own message,
         // RegistrationAccountException is recreated, and anything else becomes
         // exception_default_sign_in.
         if (e instanceof FinderApiException)
         {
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


   /**
    * Deletes an asset by server id with the stored token; no local list is changed by this method.
    */
   @Override
   public void deleteAsset(long assetId) throws FinderApiException, FinderAuthorizationException
   {
      try
      {
         try
         {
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

	/**
	 * Deletes a landmark by id with the stored token; this method makes no other call, so any
	 * schedule checks tied to the landmark are not changed here.
	 */
	@Override
	public void deleteLandmark(long landmarkId) throws FinderApiException,
			FinderAuthorizationException {
		try {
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

	/**
	 * Deletes a schedule check by id; unlike the asset and landmark deletes, a missing id has its
	 * own mapping to exception_operation_not_found.
	 */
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

	/**
	 * Signs in by phone number: gets a token through MsisdnInsertionManager, records the login,
	 * fetches login info, checks that sign-up is available for the line, and returns true when the
	 * permissions show a suspended or unfinished registration, false for a plain sign-in. Failures
	 * in the later steps are mapped by the catches at the end, which handle authorization errors
	 * inline instead of through handleAuthorizationException.
	 */
	@Override
	public boolean doMsisdnInsertion(String fromAddress)
			throws FinderApiException, InvalidAccountTypeException,
			PAHAlreadyException, InvalidPAHException, NetworkException {
		// Synchronizing on this instance makes concurrent calls run one after another, including
		// the blocking network wait inside the token request.
		synchronized (this) {
			Log.d("service verification for account %s", fromAddress);
			TAuthToken authToken = null;

			// Up to five token attempts. An attempt that returns null tries again; any exception,
			// including NetworkException for an operator or roaming problem, ends the loop at once
			// as a FinderApiException carrying the exception's message, so it does not leave as
			// NetworkException.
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
			// Five null results in a row give exception_account_error with no cause.
			if (authToken == null) {
				Log.e("auth token NULL error :: ");
				throw new FinderApiException(null,
						M.exception_account_error);
			} else {
				Log.d("got the auth token %s", authToken.toString());
			}

			// The login is recorded only after a token exists and before the account checks, so it
			// stays recorded even if a later check throws.
			DataStore.recordLogin(fromAddress, null);

			try {
				CoreService service = getCoreService();
				TLoginInfo loginInfo = null;
				// Up to four attempts for login info, with no pause between them. Offline, each
				// attempt throws inside the inner try, is logged and retried, so four offline
				// attempts leave loginInfo null and end in exception_account_error rather than a
				// network error.
				for (int i = 0; i < 4; i++) {
					// any failure, a missing connection included, is retried
					try {
						if (!Utils.isInternetConnected()) {
							throw new FinderApiException(null,
									M.network_error_details);
						}
						loginInfo = service.getAuthService()
								.getUpdatedLoginInfo(authToken);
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
					// The three allowed cases fall through to one break: SERVICE_ALLOWED logs all
					// three messages, SERVICE_ALLOWED_NO_TRIAL only its own. Values with no case,
					// such as ALREADY_REGISTERED, leave the switch silently and go on to the
					// permission checks.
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
						// These exceptions are not named by the catches below and leave the method
						// as thrown: NOT_AUTHORIZED as InvalidPAHException, the three UNAVAILABLE
						// values as InvalidAccountTypeException, and DEVICE_INCOMPATIBLE as
						// FinderApiException.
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
					// Permissions are checked in the order SUSPENDED, REGISTRATION_INCOMPLETE,
					// REGISTRATION; any of them returns true, and an account with none of them
					// returns false.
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
					// Reached when connectivity is lost between the login-info fetch and the
					// sign-up lookup.
					throw new FinderApiException(null,
							M.network_error_details);
				}
			} catch (HessianRuntimeException e) {

				// Unlike the nested tries elsewhere, this catch is a sibling of the typed catches
				// below, so the server exception handleHessianException rethrows is not mapped by
				// them; it goes to processNonFinderException instead. The handler always throws,
				// so the return is never reached.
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

				// Authorization errors are mapped inline here, so an invalid token becomes a
				// FinderApiException with exception_authorization_invalid_token instead of the
				// FinderAuthorizationException other methods throw.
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
	 * Picks the M value for an authorization error by subtype, checked in order; a subtype not
	 * listed, or the base type itself, gets exception_authorization. For example a
	 * TemporaryPassword error gives exception_authorization_temp_password.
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
	 * Returns the shared proxy, rebuilding it when the field is null, when DataStore has no cache
	 * time, or when the time since that cache time is at least FINDER_API_CACHE_MAX_AGE. For
	 * example, with a cache time of 1,000 ms and a maximum age of 500, a call at 1,499 reuses the
	 * proxy and a call at 1,500 rebuilds it. A failed rebuild keeps any older proxy; only a status
	 * expiry or a still-null field raises an exception.
	 */
	public final CoreService getCoreService() throws ServiceException,
			FinderApiUrlExpiredException {
		Long finderApiUrlCacheTime = DataStore.getFinderApiUrlCacheTime();
		if (coreService == null
				|| finderApiUrlCacheTime == null
				|| (System.currentTimeMillis() - finderApiUrlCacheTime) >= FINDER_API_CACHE_MAX_AGE) {
			try {
				try {
					// Called for its effect on the serviceUrl field, which the next line reads to
					// build the proxy.
					getServiceUrl();
					Log.d("serviceUrl %s", serviceUrl);
					// The field is replaced before the status check, so when that check throws
					// FinderApiUrlExpiredException the new proxy is already stored in the static
					// field.
					coreService = ClassloadedCoreServiceLocator
							.getService(serviceUrl);
					// Its boolean result is ignored; only the expiry exception stops this method,
					// and a false result leaves the new proxy in use.
					checkFinderApiUrlStatus();

				} catch (HessianRuntimeException e) {

					handleHessianException(e);
				}
			} catch (MalformedURLException e) {

				// A malformed URL or any other failure is only logged, leaving coreService as it
				// was: the previous proxy if there was one, otherwise null.
				Log.e(e, "MalformedURLException %s", e.getMessage());
			} catch (FinderApiUrlExpiredException e) {

				Log.e(e, "FinderApiUrlExpiredException%s", e.getMessage());
				throw e;
			} catch (Exception e) {
				Log.e(e, "Exception %s", e.getMessage());
			}
		}
		// With no proxy at all the caller gets a ServiceException, which most callers here map to
		// exception_service_not_available.
		if (coreService == null) {
			throw new ServiceException("Service Unavailable");
		}

		return coreService;
	}

    /**
     * Takes a moderately well-formed address and returns zero or more geocode matches for that address.
     *
     * @param address The address object.
     * @return The (possibly empty) list of geocode matches.
     * @throws FinderApiException
     */
    @Override
    public List<GeocodeMatch> geocode(Address address) throws FinderApiException, FinderAuthorizationException {
        // Geocodes an address, keeping only matches whose translated address has a city, state and
        // country. A null address is sent as a null TAddress, and a null server reply returns null
        // rather than an empty list.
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
                    // For example, three server results where one has no state give a list of two;
                    // street and zip code are not required.
                    if (geoAddress != null && geoAddress.getCity() != null && geoAddress.getCountry() != null && geoAddress.getState() != null) {
                        geocodeMatches.add(geocodeMatch);
                    }
                }
            } catch (HessianRuntimeException hre) {
                handleHessianException(hre);
            }
        } catch (GeoException.NoData nde) {
            // An empty lookup gets exception_geo_no_data; every other GeoException gets the
            // general exception_geo value.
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
        // Fetches and translates the account data, then adds ToS and location consent as strings
        // from the PrivacyService and passes the timezone string through setTimezone. A missing or
        // failing PrivacyService does not fail the call.
        AccountData accountData = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                accountData = ModelTranslator.getAccountData(getCoreService().getAccountService().getAccountData(authToken));

                // Both consents default to CONSENT_VALID, so when the PrivacyService is missing or
                // throws, the account reports both consents as consentValid.
                PrivacyService.ConsentStatus locationConsentStatus = PrivacyService.ConsentStatus.CONSENT_VALID;
                PrivacyService.ConsentStatus tosConsentStatus = PrivacyService.ConsentStatus.CONSENT_VALID;
                // This inner catch takes every exception from the privacy calls, including an
                // invalid token or a Hessian failure, so none of them reach the outer catches.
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

                // ToS consent collapses to two strings: anything but CONSENT_VALID, including
                // CONSENT_PENDING, becomes consentInvalid. Location consent below keeps a
                // three-way split.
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
                    // A status with no case leaves the location consent as the translator set it.
                    default:
                        break;
                }

                // When the account carries a timezone string it is passed through setTimezone; a
                // null string leaves the timezone untouched.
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
        // Downloads an asset's image at the configured IMAGE_WIDTH by IMAGE_HEIGHT size and
        // decodes it; a not-found reply returns null instead of an error.
        Bitmap rBitmap = null;
        try {
            byte[] assetImageData = null;
            try {
                // Only NotFound is swallowed by the inner catches; other server errors from this
                // call go to the outer catches.
                assetImageData = getCoreService().getImageService().getAssetImageData(loadAuthToken(), assetId,
                        Conf.getInt("IMAGE_WIDTH"), Conf.getInt("IMAGE_HEIGHT"));
            } catch (HessianRuntimeException hre) {
                handleHessianException(hre);
            } catch (OperationException.NotFound e) {
            }

            if (assetImageData != null) {
                // Bytes that cannot be decoded make decodeByteArray return null, and the next call
                // then throws a NullPointerException that ends in processNonFinderException.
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
        // Lists the account's assets as app models, one per server entry in server order.
        List<Asset> assetList = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                // The server list must be non-null; a null list throws a NullPointerException at
                // size that reaches processNonFinderException.
                List<TAsset> tAssetList = getCoreService().getAccountService().getAssets(authToken);
                assetList = new ArrayList<Asset>(tAssetList.size());
                for (int i = 0; i < tAssetList.size(); i++) {
                    Asset asset = new Asset();
                    TAsset item = tAssetList.get(i);
                    asset.setId(item.getId());
                    // An asset with no name is shown by its contact phone, so a nameless asset
                    // with phone 5550100 is named 5550100.
                    String displayName = item.getName() == null ? item.getContactPhone() : item.getName();
                    asset.setName(displayName);
                    asset.setPhoneNumber(item.getContactPhone());
                    // Every asset starts as NOT_LOCATED; this call does not fetch positions.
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

    /**
     * Builds a check-in request for the host device and each recipient contact, calls the location
     * service's childCheckinRequest by reflection, and returns the URL text it produces. A null
     * locateData, a null reply, or any failure all end in exception_service_not_available.
     */
    @Override
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public String getCheckInURL(LocateData locateData, final List<Contact> recipients, final String recipientsString, final String userNote) throws FinderApiException {
        String checkInURL = null;
        if (locateData != null) {
            TLocateData tLocateData = ModelTranslator.getTLocateData(locateData);
            TDevice authTokenHost = new TDevice();
            try {
                // The host number comes from the device; when it is unavailable the configured
                // PHONE_NUMBER is used instead.
                authTokenHost.setMdn(Utils.getMSISDN());
            } catch (PhoneNumberUnavailableException e) {
                authTokenHost.setMdn(Conf.needStr("PHONE_NUMBER"));
            }
            // The host and every recipient get the same fixed TNetwork constant.
            authTokenHost.setNetwork(TNetwork.T_MOBILE);
            List<TDevice> recipientsDevices = new ArrayList<TDevice>();
            // This loop runs outside any try, so a null recipients list throws a
            // NullPointerException straight to the caller.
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
                Method childCheckinRequestMethod = coreService.getLocationService().getClass().getDeclaredMethod("childCheckinRequest", TDevice.class, TLocateData.class, List.class, String.class, String.class);
                // getDeclaredMethod searches only the proxy class itself, so a missing method
                // throws NoSuchMethodException, and errors raised by the remote call arrive
                // wrapped in InvocationTargetException; both map to
                // exception_service_not_available. No auth token is sent with this request.
                checkInURL = (String) childCheckinRequestMethod.invoke(coreService.getLocationService(), authTokenHost, tLocateData, recipientsDevices, recipientsString, userNote);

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

        // A null URL from the remote call, or a null locateData, ends here with
        // exception_service_not_available.
        if (checkInURL == null) {
            throw new FinderApiException(M.exception_service_not_available);
        }
        return checkInURL;
    }

    /**
     * Fetches up to maxResultsCount location events for an asset between two dates and converts
     * each through toLocationHistory. Events that convert to null are skipped, so ten events of
     * which two lack accuracy give eight entries. The list is empty, not null, when no events
     * pass.
     */
    @Override
    public List<LocationHistory> getHistoryRecord(long assetId, Date startDate, Date endDate, int maxResultsCount) throws FinderApiException, FinderAuthorizationException {
        List<LocationHistory> locationHistoryList = new ArrayList<>();
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                // A null event list from the server throws a NullPointerException at size, which
                // reaches processNonFinderException.
                List<TLocationEvent> locationEvents = getCoreService().getHistoryService().getLocationHistoryForAsset(authToken, assetId, startDate, endDate, maxResultsCount);

                Log.d("got %d location events", locationEvents.size());
                for (TLocationEvent locationEvent : locationEvents) {
                    LocationHistory locationDO = toLocationHistory(locationEvent);
                    if (locationDO == null) {
                        continue;
                    }
                    Log.d("considering locationDO %s", locationDO.toString());
                    locationHistoryList.add(locationDO);
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            se.printStackTrace();
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            e.printStackTrace();
            throw processNonFinderException(e);
        }

        Log.d("returning %d location events", locationHistoryList.size());
        return locationHistoryList;
    }


    /**
     * Fetches the stock image list without a token. No exception leaves it: each failure is logged
     * and the result is null, which getSignUpAssetAvatarList treats as no images.
     */
    public List<TImageInfo> getImageInfoList() {
        List<TImageInfo> imageInfoList = null;
        try {
            try {
                imageInfoList = getCoreService().getImageService().getStockImageInfo();
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
        } catch (PersistException pe) {
            Log.e(pe, "PersistException :: %s", pe.getMessage());
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
        } catch (Exception e) {
            Log.e(e, "Exception :: %s", e.getMessage());
        }

        return imageInfoList;
    }

    /**
     * Lists the account's landmarks; a null server reply gives an empty list here, whereas
     * getScheduleChecks and geocode return null in the same case.
     */
    @Override
    public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException {
        List<Landmark> landmarks = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TLandmark> landmarkResponse = getCoreService().getLandmarkService().getLandmarks(authToken);
                if (landmarkResponse == null) {
                    return new ArrayList<>();
                }


                landmarks = new ArrayList<>(landmarkResponse.size());
                for (TLandmark response : landmarkResponse) {
                    landmarks.add(ModelTranslator.getLandmark(response));
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        return landmarks;
    }

    /**
     * Returns the server's per-account child limit; every failure is logged and then passed to
     * processNonFinderException.
     */
    @Override
    public int getMaxNumberOfChildrenPerAccount() throws FinderApiException {
        int maxNumberOfChildren = -1;
        try {
            try {
                maxNumberOfChildren = getCoreService().getMetaService().getMaxNumberOfChildrenPerAccount();
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (Exception e) {
            Log.e(e, " Exception %s", e.getMessage());
            throw processNonFinderException(e);
        }

        return maxNumberOfChildren;
    }

    /**
     * Lists the account's phones not yet added as assets. Each becomes an Asset whose name, phone
     * and id all come from its number, with NOT_LOCATED status, no locate permission and an empty
     * reasons string.
     */
    @Override
    public List<Asset> getNonAddedPhones(boolean refreshCache) throws FinderApiException, FinderAuthorizationException {
        List<Asset> nonAddedPhones = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TPhoneAccountData> phones = getCoreService().getAccountService().getNonAddedPhones(authToken);
                nonAddedPhones = new ArrayList<>();

                // With refreshCache set, chooseStockImage is called with -1 for both number
                // arguments; its result and any failure are ignored, and the phone list already
                // fetched is unaffected.
                if (refreshCache) {
                    try {
                        getCoreService().getImageService().chooseStockImage(authToken, -1, -1);
                    } catch (Exception e) {
                        Log.d("We can ignore this exception :: %s", e.getMessage());
                    }
                }

                for (TPhoneAccountData data : phones) {
                    Asset phone = new Asset();
                    phone.setName(data.getMdn());
                    phone.setPhoneNumber(data.getMdn());
                    phone.setStatus(AssetStatus.NOT_LOCATED);
                    // The id is the number parsed as a long, so 5550100 gives 5550100. A number
                    // with characters Long.parseLong rejects, such as a dash, throws
                    // NumberFormatException and fails the whole list through
                    // processNonFinderException.
                    phone.setId(Long.parseLong(data.getMdn()));
                    phone.setPermittedToLocate(false);
                    phone.setLocateUnavaialbleReasons("");
                    nonAddedPhones.add(phone);
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        return nonAddedPhones;
    }

    /**
     * Looks up the account's zip code, then that zip's coordinates, returning null when the
     * account has no zip code. The coordinate lookup takes no token, and a zip with no coordinates
     * maps to exception_operation_not_found.
     */
    @Override
    public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException {
        LongLat longLat = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                TAccountData data = getCoreService().getAccountService().getAccountData(authToken);

                if (data.getZipcode() != null) {
                    TLongLat tLongLat = getCoreService().getGeoService().getCoordForZipcode(data.getZipcode());
                    // LongLat takes longitude first, matching the order of the DTO getters here.
                    longLat = new LongLat(tLongLat.getLongitude(), tLongLat.getLatitude());
                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException :: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (OperationException.NotFound nf) {
            Log.e(nf, "Lat Long for Zip code NotFound :: %s", nf.getMessage());
            throw new FinderApiException(nf, M.exception_operation_not_found);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException :: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        return longLat;
    }

    /**
     * Downloads a stock image at the configured size and redraws it with rounded corners. Every
     * failure is logged and gives null, authorization errors included, so no exception leaves this
     * method.
     */
    @Override
    public Bitmap getPhotoForImageId(int imageId) throws FinderApiException, FinderAuthorizationException {
        Bitmap mainImage = null;
        try {
            try {
                Canvas tempCanvas = new Canvas();
                Paint paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);

                byte[] avatarData = null;

                // NoDataFound from the image service leaves avatarData null, and the method
                // returns null without drawing.
                try {
                    avatarData = getCoreService().getImageService().getStockImageData(imageId, Conf.getInt("IMAGE_WIDTH"), Conf.getInt("IMAGE_HEIGHT"));
                } catch (OperationException.NoDataFound e) {
                    // no image data: leave the result null
                }

                if (avatarData != null) {

                    // Undecodable bytes give a null bitmap, and getWidth then throws; the
                    // catch-all logs it and null is returned.
                    Bitmap avatarBitmap = BitmapFactory.decodeByteArray(avatarData,
                            0, avatarData.length);
                    int width = avatarBitmap.getWidth();
                    int height = avatarBitmap.getHeight();

                    /* round the corners */
                    mainImage = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                    // ARGB_8888 keeps an alpha channel, so the parts cut off by the clip stay
                    // transparent. The new bitmap matches the source size, so a 96 by 96 image
                    // gives a 96 by 96 result with corners of radius 3.
                    tempCanvas.setBitmap(mainImage);
                    Path p = new Path();
                    Rect rect = new Rect(0, 0, width, height);
                    p.addRoundRect(new RectF(rect), 3f, 3f, Path.Direction.CCW);
                    // The clip is set before drawing, so only pixels inside the rounded rectangle
                    // are copied; the same rect is source and destination, so nothing is scaled.
                    tempCanvas.clipPath(p);
                    tempCanvas.drawBitmap(avatarBitmap, rect, rect, paint);
                    // The decoded source is recycled once copied, since only mainImage is
                    // returned.
                    avatarBitmap.recycle();

                }
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (PersistException pe) {
            Log.e(pe, "PersistException :: %s", pe.getMessage());
        } catch (ServiceException se) {
            Log.e(se, "ServiceException :: %s", se.getMessage());
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException :: %s", ge.getMessage());
        } catch (Exception e) {
            Log.e(e, " Exception %s", e.getMessage());
        }
        return mainImage;
    }

    /**
     * Lists schedule checks, each translated by ModelTranslator.getScheduleCheck; a null reply
     * returns null rather than an empty list.
     */
    @Override
    public List<ScheduleCheck> getScheduleChecks() throws FinderApiException, FinderAuthorizationException {
        List<ScheduleCheck> checks = null;
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                List<TScheduleCheck> checkResponses = getCoreService().getAlertService().getScheduleChecks(authToken);
                if (checkResponses == null) {
                    return checks;
                }

                checks = new ArrayList<>(checkResponses.size());
                for (TScheduleCheck checkReponse : checkResponses) {
                    checks.add(ModelTranslator.getScheduleCheck(checkReponse));
                }

                return checks;
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (AuthorizationException.InvalidToken ie) {
            handleAuthorizationException(ie);
        } catch (AuthorizationException ae) {
            Log.e(ae, "AuthorizationException:: %s", ae.getMessage());
            handleAuthorizationException(ae);
        } catch (PersistException pe) {
            Log.e(pe, "PersistException:: %s", pe.getMessage());
            throw new FinderApiException(pe, M.exception_persist);
        } catch (ServiceException se) {
            Log.e(se, "ServiceException:: %s", se.getMessage());
            throw new FinderApiException(se, M.exception_service_not_available);
        } catch (GatewayException ge) {
            Log.e(ge, "GatewayException:: %s", ge.getMessage());
            throw new FinderApiException(ge, M.exception_gateway);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }

        return checks;
    }

    /**
     * Loads every stock image and rounds it, one request per image in list order. A failed image
     * leaves a null entry in its slot, so six image infos with one failure give six entries, one
     * of them null. With no image list the result is null.
     */
    @Override
    public List<Bitmap> getSignUpAssetAvatarList() {
        List<Bitmap> bitmapResponse = null;
        try {
            List<TImageInfo> imageInfoList = getImageInfoList();
            if (imageInfoList != null) {
                Bitmap[] assetImages = new Bitmap[imageInfoList.size()];
                int i = 0;
                for (TImageInfo tImageInfo : imageInfoList) {
                    // getPhotoForImageId catches its own failures, so one bad image does not stop
                    // the loop.
                    assetImages[i] = getPhotoForImageId(tImageInfo.getId());
                    i++;
                }
                // Arrays.asList is copied into a new ArrayList so the returned list can grow or
                // shrink.
                bitmapResponse = new ArrayList<>(Arrays.asList(assetImages));

                return bitmapResponse;
            } else {
                return bitmapResponse;
            }
        } catch (HessianRuntimeException e) {
            Log.e(e, "HessianRuntimeException:: %s", e.getMessage());
        } catch (Exception e) {
            Log.e(e, "Exception:: %s", e.getMessage());
        }

        return bitmapResponse;
    }

	/**
	 * Lists the phones that can be added during sign-up, using the token carried in the SignUpInfo
	 * rather than the stored one. A null token returns null without a call; each returned asset
	 * has only its number, used as both name and phone.
	 */
	@Override
	public List<Asset> getSignUpChildrenList(SignUpInfo info) throws FinderApiException, FinderAuthorizationException {
		try {
			try {
				SignUpService signUpService = getCoreService().getSignUpService();
				TAuthToken authToken = (TAuthToken) info.getAuthToken();
				if (authToken == null) {
					return null;
				}
				// A null reply or phone list throws a NullPointerException here, which reaches
				// processNonFinderException.
				List<TSignUpPhoneDetails> phones = signUpService.getSignupChildPhoneList(authToken).getPhones();
				List<Asset> assets = new ArrayList<>();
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
		return null;
	}

	/**
	 * Fetches sign-up details for a number without a token and copies them into the app model.
	 * There is no Hessian handling here, so a HessianRuntimeException leaves the method unmapped
	 * as a runtime exception.
	 */
	@Override
	public SignupPhoneDetails getSignupPhoneDetails(String phoneNumber) throws FinderApiException, FinderAuthorizationException {
		try {
			TSignUpPhoneDetails signupPhoneDetails = getCoreService().getSignUpService().getSignupPhoneDetails(phoneNumber);
			// The availability crosses enums by name; a TServiceAvailable name absent from
			// SignupPhoneDetails.ServiceAvailable throws IllegalArgumentException, and a null
			// reply throws NullPointerException, neither of which is caught here.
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

	/**
	 * Returns the terms-of-service URL text from the meta service; no token is needed.
	 */
	@Override
	public String getTermsOfService() throws FinderApiException {
		try {
			String informationUrl;
			try {
				informationUrl = getCoreService().getMetaService().getInformationUrl(TInfoPage.TOS);
			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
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
		// Callers place this inside a try whose typed catches then see the rethrown cause; for
		// example an AuthorizationException.InvalidToken wrapped by Hessian reaches the caller's
		// InvalidToken catch and becomes FinderAuthorizationException. A cause that is an Error
		// rather than an Exception is not rethrown; the Hessian exception is wrapped with
		// exception_default instead.
		Throwable cause = hexc.getCause();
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
		// Every call logs the error, so callers that log before calling produce two entries. A
		// NotPermitted error, for example, leaves as a FinderApiException with
		// exception_authorization_not_permitted chosen by mapAuthorizationException. Because this
		// always throws, statements after its calls are never run.
		Log.e(exception, "AuthorizationException Invalid Token:: ,%s", exception.getMessage());
		if (exception instanceof AuthorizationException.InvalidToken) {
			throw new FinderAuthorizationException(M.exception_authorization_invalid_token.toString(), exception);
		}
		throw new FinderApiException(exception, mapAuthorizationException(exception));
	}

	@Override
	public void init() {
		Log.d("init");
	}

	/**
	 * Asks the server whether an email is valid, without a token. Any failure is logged and yields
	 * false, so an unreachable server reads the same as an invalid address.
	 */
	@Override
	public boolean isEmailValid(String email) {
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

	/**
	 * Fetches fresh login info for the stored token and reports whether it includes TRIAL_ACCOUNT.
	 * An invalid token becomes FinderAuthorizationException with the server's message; suspension
	 * and lack of permission have their own values.
	 */
	@Override
	public boolean isTrialAccount() throws FinderApiException, FinderAuthorizationException {
		boolean isTrialAccount = false;
		try {
    		try {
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

	/**
	 * Sends the crash report map as given with the stored token. Authorization errors go through
	 * the handler; every other failure, Hessian ones included, becomes FinderApiException with
	 * exception_default.
	 */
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


	/**
	 * Starts a locate job for an asset and polls its status until it completes or the
	 * LOCATE_TIMEOUT_SEC deadline passes, sleeping LOCATION_REQUEST_SLEEP_TIME milliseconds
	 * between polls. A successful job returns translated LocateData; a failed one throws
	 * LocateFailedException with the server's error, and an unfinished one throws it with the
	 * TIMEOUT code.
	 */
	@Override
	public LocateData requestLocation(long assetId) throws FinderApiException,
			LocateFailedException, FinderAuthorizationException {
		LocateData locData = null;
		try {
			try {
	            TAuthToken authToken = loadAuthToken();
	    		TLocateJob tLocateJob = getCoreService().getLocationService().requestLocation(authToken, assetId);					
				byte[] jobID = tLocateJob.getJobId();
	   			// Conf.getInt time is in seconds; convert it to milliseconds.
				long maxWait = System.currentTimeMillis() + Conf.getInt("LOCATE_TIMEOUT_SEC") * 1000;
				// For example a timeout of 30 and a sleep of 2000 give a deadline 30,000 ms ahead
				// and about 15 polls. The product with 1000 is computed in int before widening, so
				// a timeout above 2,147,483 seconds overflows.
				while (!tLocateJob.isCompleted() && System.currentTimeMillis() < maxWait) {
					try {
						Thread.sleep(Conf.getInt("LOCATION_REQUEST_SLEEP_TIME"));
					} catch (InterruptedException exception) {
						// The interrupt flag is restored and polling stops; if the job has not
						// completed by then, the timeout branch below reports it.
						Thread.currentThread().interrupt();
						break;
					}
					// Each poll reuses the job id from the first response and replaces tLocateJob
					// with the latest status.
					tLocateJob = getCoreService().getLocationService()
	                        .checkLocationRequestStatus(authToken, jobID);
				}
				if (tLocateJob.isCompleted()) {
					if (tLocateJob.isSuccess()) {
						// A successful job's result is cast to TLocateData and a failed one's to
						// TLocateError; a result of the other type throws ClassCastException.
						TLocateData tLocateData = (TLocateData) tLocateJob.getResult();
						locData = ModelTranslator.getLocateData(tLocateData);
					} else {
						TLocateError tLocateError = (TLocateError) tLocateJob.getResult();
						Log.i("Locate:Error %s", tLocateError.getLocationErrorCode().name());
						LocateError locateError = ModelTranslator.getLocateError(tLocateError);
						throw new LocateFailedException(locateError);
					}
				} else {
					LocateError locateError = new LocateError(TLocationErrorCode.TIMEOUT.name());
					Log.i("Locate:Error never completed");
					throw new LocateFailedException(locateError);
				}
			} catch (HessianRuntimeException hexc) {
				handleHessianException(hexc);
			} catch (Exception exception) {
				// Checked exceptions raised above, including LocateFailedException and server
				// errors from the polls, land in this inner catch and go to
				// processNonFinderException; whatever it returns is thrown into the outer catch
				// list, where the typed catches apply only if its type matches them.
				throw processNonFinderException(exception);
			} catch (Error error) {
				// An Error, such as running out of memory, is replaced by a new empty Exception,
				// so the original cause does not travel with it.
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
		} catch (Exception exception) {
			 throw processNonFinderException(exception);
		}
		return locData;
	}

	/**
	 * Asks the server to send a reset-password credential by SMS. The email argument is sent as a
	 * TDescriptor of type PHONENUMBER with the language of Locale.US, which is en. A
	 * DeliveryResult is returned only when the server reports an SMS or email as sent; any other
	 * action or a null reply returns null.
	 */
	@Override
	public DeliveryResult requestNewPassword(String email) throws FinderApiException, FinderAuthorizationException {


		DeliveryResult deliveryResult = null;
		try {
			try {
				TDescriptor tDescriptor = new TDescriptor(email, TDescriptor.Type.PHONENUMBER);
				// The fully qualified name separates the server's DeliveryResult from the app's
				// DeliveryResult that this method returns.
				com.cydalix.finder.core.api.result.DeliveryResult apiDeliveryResult = getCoreService().getAuthService().requestCredential(
						tDescriptor, Locale.US.getLanguage(),
						TCredentialRequestPurpose.RESET_PASSWORD, TCredentialRequestDestination.IPHONE,
						TCredentialRequestDeliveryType.SMS,
						TCredentialRequestType.PASSWORD);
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

    /**
     * Checks sign-up availability for the number, rejects corporate-liable and already-registered
     * lines, copies trial eligibility into the SignUpInfo, and then asks the server to send a
     * sign-up password by SMS. The rejections are thrown as plain FinderApiException, so local
     * flags tell the final catch which specific exception type to throw instead.
     */
    @Override
    public void requestTempPassword(SignUpInfo signUpInfo) throws FinderApiException, AlreadyRegisteredAccountException, CorporateLiableException {
        String phoneNumber = signUpInfo.getPhoneNumber();
        boolean alreadyRegisteredException = false;
        boolean corporateLiableException = false;
        try {
            try {
                final TServiceAvailable available = getCoreService().getSignUpService().getSignupPhoneDetails(phoneNumber).getAvailable();
                if (TServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_CORPORATE_LIABLE == available) {
                    corporateLiableException = true;
                    // The flag is set before throwing so the final catch, which receives this
                    // exception, turns it into CorporateLiableException.
                    throw new FinderApiException(null, M.corporate_liable_error.toString());
                } else if (TServiceAvailable.ALREADY_REGISTERED == available) {
                    alreadyRegisteredException = true;
                    throw new FinderApiException(null, M.already_have_account.toString() + " " + phoneNumber);
                }
                // Reached only when neither rejection applied; a null availability throws
                // NullPointerException here, which the final catch passes to
                // processNonFinderException.
                signUpInfo.setCanGetTrial(available.isCanGetTrial());

                final TDescriptor descriptor = new TDescriptor(phoneNumber, TDescriptor.Type.PHONENUMBER);
                // The locale is passed as stored in SignUpInfo, with no default; signUp is where a
                // blank locale becomes en_US.
                final String locale = signUpInfo.getLocale();
                final TCredentialRequestPurpose purpose = TCredentialRequestPurpose.SIGNUP;
                final TCredentialRequestDestination destination = TCredentialRequestDestination.IPHONE;
                final TCredentialRequestDeliveryType deliveryType = TCredentialRequestDeliveryType.SMS;
                final TCredentialRequestType requestType = TCredentialRequestType.PASSWORD;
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
            if (alreadyRegisteredException) {
                // The already-registered message is rebuilt with the number formatted by
                // Utils.getFormattedPhoneNumber rather than the raw number used in the first
                // exception.
                throw new AlreadyRegisteredAccountException(e, M.already_have_account.toString() + " " + Utils.getFormattedPhoneNumber(phoneNumber));
            } else if (corporateLiableException) {
                throw new CorporateLiableException(null, M.corporate_liable_error.toString());
            } else {
                throw processNonFinderException(e);
            }
        }
    }

    /**
     * Asks the PrivacyService to send a location consent request for one asset; a missing
     * PrivacyService returns silently, while a failing call is logged and rethrown to the typed
     * catches.
     */
    @Override
    public void resendLocationConsentRequest(final Long assetId) throws FinderApiException, FinderAuthorizationException {
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                PrivacyService privacyService = getCoreService().getPrivacyService();

                if (privacyService == null) {
                    Log.d("Failed to load Privacy Service");
                    return;
                }
                // Any failure of the consent request itself is logged here and passed on to the
                // outer handlers.
                try {
                    privacyService.sendLocationConsentRequest(authToken, assetId);
                }catch(Exception e){
                    Log.d("Failed to call Privacy Service");
                    throw e;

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

    /**
     * Turns a device location into LocateData with the server's address for its coordinates. A
     * null location returns null without a call, and the time is taken from the current clock
     * rather than from the location.
     */
    @Override
    public LocateData reverseGeocode(final Location location) throws FinderApiException, FinderAuthorizationException {
        LocateData locateData = null;
        if (location == null) {
            Log.e("Missing location");
            return null;
        }
        try {
            try {
                TAuthToken authToken = loadAuthToken();
                LongLat longLat = new LongLat(location);
                TAddress taddress = getCoreService().getGeoService().reverseGeocode(authToken, ModelTranslator.getTLongLat(longLat));
                // A null address reply throws NullPointerException here, which reaches
                // processNonFinderException.
                Log.d("Reverse Geocoded Address: %s", taddress.toString());
                Address address = ModelTranslator.getAddress(taddress);
                // The float accuracy is truncated to int, so 12.7 becomes 12, and passed with the
                // configured DESIRED_CONFIDENCE; the other two numeric arguments are zero.
                locateData = new LocateData(new Date(System.currentTimeMillis()), longLat, new Accuracy((int) location.getAccuracy(), 0, Conf.getDouble("DESIRED_CONFIDENCE"), 0d), address);
            } catch (HessianRuntimeException e) {
                handleHessianException(e);
            }
        } catch (GeoException e) {
            // This method logs its failures at debug level, unlike the error-level logging
            // elsewhere.
            Log.d("GeoException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_geo);
        } catch (AuthorizationException.InvalidToken e) {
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
        return locateData;
    }

    /**
     * Looks up a service getter on the proxy class by name, then the send method on the object it
     * returns, and calls it with the stored token and asset id. Every failure, missing methods and
     * authorization errors included, maps to exception_service_not_available, so an invalid token
     * is not reported as FinderAuthorizationException.
     */
    @Override
    public void sendSparkleAppSMS(long assetId) throws FinderApiException, FinderAuthorizationException {
        try {
            TAuthToken authToken = loadAuthToken();

            // The iPhone service is looked up by reflection
            Method getIPhoneServiceMethod = getCoreService().getClass().getDeclaredMethod("getIPhoneService");
            Object iPhoneService = getIPhoneServiceMethod.invoke(getCoreService());

            Method sendSparkleAppSMSMethod = iPhoneService.getClass().getDeclaredMethod("sendSparkleAppSMS", TAuthToken.class, long.class);
            sendSparkleAppSMSMethod.invoke(iPhoneService, authToken, assetId);
        } catch (InvocationTargetException e) {
            Log.e(e, "ServiceException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        } catch (Exception e) {
            Log.e(e, "ServiceException :: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_service_not_available);
        }
    }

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
                // A null or blank locale becomes en_US; a locale of two spaces, for example, trims
                // to length zero.
                if (locale == null || locale.trim().length() <= 0) {
                    locale = "en_US";
                }
                // The token comes from SignUpInfo, where signupAuth and tempPasswordAuth put it,
                // not from DataStore.
                TAuthToken authToken = (TAuthToken) signUpInfo.getAuthToken();
                List<Asset> assetList = signUpInfo.getAssetList();
                ArrayList<TAssetInfo> assets = new ArrayList<TAssetInfo>();
                if (assetList != null) {
                    for (Asset asset : assetList) {
                        assets.add(new TAssetInfo(asset.getName(), asset.getPhoneNumber(), TLocateNotification.PERIODICALLY));
                    }
                }

                // The welcome SMS is requested exactly when at least one asset is listed: two
                // assets give true, a null or empty list gives false.
                boolean sendWelcomeSms = assets.size() > 0;

                // The client type is fixed, so every sign-up from this class reports
                // ANDROID_DEVICE_APP.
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
            // Every authorization error goes to the handler, so an invalid token surfaces as
            // FinderAuthorizationException.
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

    /**
     * Authenticates with a temporary sign-up password, puts the token and a display name equal to
     * the phone number into the SignUpInfo, and then rejects lines that are already registered or
     * corporate liable. An account whose permissions include neither REGISTRATION nor
     * TEMP_PASSWORD_SIGNUP is treated as suspended. With no AuthService or no result the method
     * only logs and returns without a token.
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
    				// The check applies only when permissions are present; a null login info skips
    				// it.
    				if(!perms.contains(TPermission.REGISTRATION) && !perms.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
    					throw new com.cydalix.finder.core.api.exception.AuthenticationException.AccountSuspended();
    				}
    			}
            	if(authResult != null) {
            		// The token is kept in SignUpInfo only; DataStore is not updated here, unlike
            		// signIn.
            		info.setAuthToken(authResult.getToken());
	        		info.setDisplayName(info.getPhoneNumber());
	        		TSignUpPhoneDetails signupPhoneDetails = getCoreService().getSignUpService()
	        				.getSignupPhoneDetails(info.getPhoneNumber());
	        		if(signupPhoneDetails != null){
	        			if(TServiceAvailable.ALREADY_REGISTERED == signupPhoneDetails.getAvailable()){
	        				alreadyRegisteredAccount=true;
	        				// Flagged before throwing so the FinderApiException catch can rethrow
	        				// it as AlreadyRegisteredAccountException with a formatted number.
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
            // An expired temporary password triggers a request for a new one before
            // PasswordExpiredException is thrown; a FinderApiException from that request is logged
            // and ignored, while its other declared exceptions leave from this catch.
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
            // Placed before the catch-all so the flagged rejections become their own exception
            // types; an unflagged FinderApiException is rethrown unchanged.
            Log.e(ex,"FinderApiException:: %s",ex.getMessage());
            if(alreadyRegisteredAccount){
            	throw new AlreadyRegisteredAccountException(ex, M.already_have_account.toString()+" "+Utils.getFormattedPhoneNumber(info.getPhoneNumber()));
            }else if(corporateLiable){
            	throw new CorporateLiableException(null, M.corporate_liable_error.toString());
            }
            throw ex;
        }catch(Exception ex){
            Log.e(ex,"Exception:: %s",ex.getMessage());
            if(alreadyRegisteredAccount){
            	throw new FinderApiException(ex,M.already_have_account+" "+Utils.getFormattedPhoneNumber(info.getPhoneNumber()));
            }else if(corporateLiable){
            	throw new FinderApiException(null, M.corporate_liable_error);
            }
            throw processNonFinderException(ex);
        }
    }

    /**
     * Reports an on-demand locate of an asset to the history service, with the observed time from
     * the data and the caller's sent time. Every failure, authorization included, becomes
     * FinderApiException with exception_default.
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
     * Same credential check as signupAuth with a caller-supplied temporary password, but without
     * the availability checks; an expired password throws PasswordExpiredException without
     * requesting a new one.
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
    				if(!perms.contains(TPermission.REGISTRATION) && !perms.contains(TPermission.TEMP_PASSWORD_SIGNUP)) {
    					throw new com.cydalix.finder.core.api.exception.AuthenticationException.AccountSuspended();
    				}
    			}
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
     * Sends the whole landmark, translated by ModelTranslator.getTLandmark, to replace the server
     * copy; a clashing name maps to exception_duplicate_name.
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
     * Uploads the photo for the asset's id and stores the result on the asset. Since updatePhoto
     * returns null for a null photo or when memory runs out, those cases set the asset's photo to
     * null.
     */
    @Override
    public Bitmap updateMemberPhoto(Asset asset, Bitmap photo) throws FinderApiException, FinderAuthorizationException {
        Bitmap response = updatePhoto(asset.getId(), photo);
        asset.setPhoto(response);
        return response;

    }

    /**
     * Encodes the bitmap as PNG and stores it on the server in two steps, upload to a temporary
     * slot and then promote, both keyed by the given id. Returns the same bitmap on success and
     * null when the image is null or memory runs out; addAsset, addAssets and updateMemberPhoto
     * pass asset ids here.
     */
    public Bitmap updatePhoto(final long customImageId, final Bitmap image) throws FinderApiException,
            FinderAuthorizationException {
        TAuthToken token;
        try {
            try {
                token = loadAuthToken();
                if (image != null) {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 does not change the bytes.
                    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    final byte[] imageBytes = baos.toByteArray();
                    // The promote call depends on the upload before it; if promotion fails, the
                    // upload has already happened and the error is mapped by the outer catches.
                    getCoreService().getImageService().uploadCustomImageToTemp(token, customImageId, imageBytes);
                    getCoreService().getImageService().promoteTempImageData(token, customImageId);
                    baos.close();

                    return image;
                }
            } catch (final HessianRuntimeException ex) {
                handleHessianException(ex);
            }
        } catch (final AuthorizationException ex) {
            Log.e(ex, "AuthorizationException:: %s", ex.getMessage());
            handleAuthorizationException(ex);
        } catch (final ServiceException ex) {
            Log.e(ex, "ServiceException:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_service_not_available);
        } catch (final GatewayException ex) {
            Log.e(ex, "GatewayException:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_gateway);
        } catch ( OutOfMemoryError ex){
            // Running out of memory while encoding or uploading is logged and gives null instead
            // of an error.
            Log.e("OutOfMemory error occurred");
        } catch (final Exception ex) {
            throw processNonFinderException(ex);
        }

        return null;
    }

    /**
     * Translates and sends the schedule check; a null argument is sent as a null DTO. Missing and
     * duplicate checks have their own values.
     */
    @Override
    public void updateScheduleCheck(ScheduleCheck scheduleCheck) throws FinderApiException, FinderAuthorizationException{
        TAuthToken token;
        try {
            try {
                token = loadAuthToken();
                TScheduleCheck tSc = null;
                if (scheduleCheck!=null) {
                    tSc = ModelTranslator.getTScheduleCheck(scheduleCheck);
                }
                getCoreService().getAlertService().updateScheduleCheck(token, tSc);
            } catch (final HessianRuntimeException ex) {
                handleHessianException(ex);
            }
        } catch (final OperationException.NotFound ex) {
            Log.e(ex, "NotFound:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_operation_not_found);
        } catch (final OperationException.Duplicate ex) {
            Log.e(ex, "Duplicate:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_operation_duplicate);
        } catch (final AuthorizationException.InvalidToken ex) {
            handleAuthorizationException(ex);
        } catch (final AuthorizationException ex) {
            Log.e(ex, "AuthorizationException:: %s", ex.getMessage());
            handleAuthorizationException(ex);
        } catch (final PersistException ex) {
            Log.e(ex, "PersistException:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_persist);
        } catch (final ServiceException ex) {
            Log.e(ex, "ServiceException:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_service_not_available);
        } catch (final GatewayException ex) {
            Log.e(ex, "GatewayException:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_gateway);
        } catch (final Exception ex) {
            throw processNonFinderException(ex);
        }
    }

    /**
     * Checks a password against the server's rules without a token, with the same mapping as
     * changePassword: ALPHA and NUMERIC missing types get their own values and length or strength
     * failures give password_invalid_error.
     */
    @Override
    public void validatePassword(final String newPwd) throws FinderApiException {
        try {
            try {
                getCoreService().getAuthService().validatePassword(newPwd);
            } catch (final HessianRuntimeException ex) {
                handleHessianException(ex);
            }
        } catch (final AuthenticationException.RejectedPassword.TooShort ex) {
            Log.e(ex, "TooShort:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.password_invalid_error);
        } catch (final AuthenticationException.RejectedPassword.TooLong ex) {
            Log.e(ex, "TooLong:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.password_invalid_error);
        } catch (final AuthenticationException.RejectedPassword.InsecurePassword ex) {
            Log.e(ex, "InsecurePassword:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.password_invalid_error);
        } catch (final AuthenticationException.RejectedPassword.IllegalCharactersInPassword ex) {
            Log.e(ex, "IllegalCharactersInPassword:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.not_allowed_character);
        } catch (final AuthenticationException.RejectedPassword.MissingRequiredCharacterType ex) {
            Log.e(ex, "MissingRequiredCharacterType :: %s", ex.getMessage());
            TRequiredCharacterType type = ex.getType();
            M m = M.password_invalid_error;
            if (TRequiredCharacterType.ALPHA == type) {
                m = M.should_contain_one_letter;
            } else if (TRequiredCharacterType.NUMERIC == type) {
                m = M.should_contain_one_number;
            }
            throw new FinderApiException(ex, m);
        } catch (final ServiceException ex) {
            Log.e(ex, "ServiceException :: %s", ex.getMessage());
            throw new FinderApiException(ex, M.exception_service_not_available);
        } catch (final Exception ex) {
            throw processNonFinderException(ex);
        }
    }

    /**
     * Gets an auth token for one phone number by posting it to LOGIN_URL, choosing the route from
     * the SIM operator, roaming state and Wi-Fi state. The token, exception and finished fields
     * are written by the network callback's thread and read by the thread waiting in
     * loginViaNetworkRequest. Nothing resets them, so each instance serves one login;
     * doMsisdnInsertion creates a new one per attempt.
     */
    public static class MsisdnInsertionManager {
        public final String msisdn;
        /**
         * Volatile so the waiting loop sees the callback thread's writes without a lock.
         */
        public volatile TAuthToken token = null;
        public volatile UnauthorizedException exception = null;
        public volatile boolean finished = false;

        public MsisdnInsertionManager(final String msisdn) {
            this.msisdn = msisdn;
        }

        /**
         * Unregisters the static callback registered by loginViaNetworkRequest, which also
         * releases its network request, and clears the base class's connection manager field. When
         * no connection manager is returned, nothing is unregistered.
         */
        public static void stopMMSRoutingService() {
            Log.d("stopMMSRoutingService");

            ConnectivityManager connMgr = BaseFinderApiUtil.getConnectivityManagerObject();
            if (connMgr != null) {
                connMgr.unregisterNetworkCallback(FinderApiV1HessianImpl.getNetworkCallback());
                BaseFinderApiUtil.mConnManager = null;
            }
        }

        /**
         * Picks the login route. A non-blank TEST_MSISDN sends it straight to normalLogin and
         * skips every operator check. Otherwise the SIM operator must be in
         * ALLOWED_NETWORK_OPERATORS and the device must not be roaming, or a NetworkException is
         * thrown; then active Wi-Fi selects specialLogin and anything else normalLogin.
         */
        @SuppressLint("MissingPermission")
        public final TAuthToken chooseLogin(final String data) throws UnauthorizedException, NetworkException {

            Context context = FenlaZoApplication.getAppContext();
            ConnectivityManager connManager = getConnectivityManagerObject();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String[] allowedOperator = Conf.getStrArray("ALLOWED_NETWORK_OPERATORS");
            String testMsisdn = Conf.needStr("TEST_MSISDN");

            if (testMsisdn == null || testMsisdn.trim().equals("")) {
                if (!Arrays.asList(allowedOperator).contains(telephonyManager.getSimOperator())) {
                    throw new NetworkException(M.exception_isnt_tmobile_operator);
                } else if (telephonyManager.isNetworkRoaming() || !Arrays.asList(allowedOperator).contains(telephonyManager.getSimOperator())) {
                    throw new NetworkException(M.exception_wifi_on_network_in_roaming);
                }

                // Only an active Wi-Fi connection sends the login through the MMS network
                NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    activeNetworkInfo = null;
                }

                // Each route sends an analytics event with the same category and action, labelled
                // for Wi-Fi on with value 1 or off with value 0.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    Log.d("Login via MMS");
                    FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder().setCategory(Conf.getStr("GA_CATEGORY_WIFI")).setAction(Conf.getStr("GA_ACTION_SIGN_IN")).setLabel(Conf.getStr("GA_LABEL_WIFI_ON")).setValue(1).build());
                    return specialLogin(data);
                } else {
                    Log.d("Login via Network");
                    FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder().setCategory(Conf.getStr("GA_CATEGORY_WIFI")).setAction(Conf.getStr("GA_ACTION_SIGN_IN")).setLabel(Conf.getStr("GA_LABEL_WIFI_OFF")).setValue(0).build());
                    return normalLogin(data);
                }
            } else {
                return normalLogin(data);
            }
        }

        /**
         * Logs in over the default network with 60-second connect and read timeouts.
         * UnauthorizedException is rethrown; every other failure is printed and gives null, which
         * makes doMsisdnInsertion try again.
         */
        public TAuthToken normalLogin(final String data) throws UnauthorizedException {

            final String loginUrl = Conf.needStr("LOGIN_URL");
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(60000);
                return doLogin(data, connection);
            } catch (final MalformedURLException ex) {
                ex.printStackTrace();
            } catch (final IOException ex) {
                Log.d( "caught IOException: %s", ex.getMessage());
                ex.printStackTrace();
            } catch (final UnauthorizedException ex) {
                throw ex;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        public TAuthToken wifiLogin(final String data) throws UnauthorizedException {

            final String loginUrl = Conf.needStr("LOGIN_URL");
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                return doLogin(data, connection);
            } catch (final MalformedURLException ex) {
                ex.printStackTrace();
            } catch (final IOException ex) {
                Log.d( "caught IOException: %s", ex.getMessage());
                ex.printStackTrace();
            } catch (final UnauthorizedException ex) {
                throw ex;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Sends a Wi-Fi login analytics event and then logs in over a requested cellular MMS
         * network.
         */
        public TAuthToken specialLogin(final String data) throws UnauthorizedException {
            TAuthToken token;

            FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder().setCategory(Conf.getStr("GA_CATEGORY_WIFI")).setAction(Conf.getStr("GA_ACTION_WIFI_ON_LOGIN")).setLabel(Conf.getStr("GA_LABEL_NEW_LOGIN")).setValue(1).build());
            Log.d("Requesting network change using requestNetwork");

            token = loginViaNetworkRequest(data);

            return token;
        }

        /**
         * Posts the phone number as a UTF-8 body to the prepared connection with a configured
         * header and the user agent, then reads the first response line as the token. A status of
         * 300 or above throws UnauthorizedException, as does a socket timeout, so either ends
         * doMsisdnInsertion's retries. The token, or null, is handed to DataStore before
         * returning.
         */
        public TAuthToken doLogin(final String data, final URLConnection connNoTyped) throws Exception {
            TAuthToken token = null;

            // posts the msisdn and reads the auth token from the first line of the response
            HttpURLConnection conn = null;
            BufferedReader rd = null;

            String codeName = Conf.needStr("TEST_MSISDN_CODE");
            String codeValue = Conf.needStr("TEST_MSISDN_CODE_VALUE");

            TAuthToken authToken = null;
            try {
                String msisdn = data;
                // With SHOULD_INSERT_PHONE_NUMBER false an empty body is posted.
                if (!Conf.getBool("SHOULD_INSERT_PHONE_NUMBER")) {
                    msisdn = "";
                }

                conn = (HttpURLConnection) connNoTyped;
                Log.d("got connection");

                conn.setRequestMethod("POST");
                // The header name and value both come from configuration and are sent on every
                // login.
                conn.addRequestProperty(codeName, codeValue);
                conn.setRequestProperty("User-Agent", BaseFinderApiUtil.getUserAgent());
                conn.setDoOutput(true);
                conn.setDoInput(true);

                Log.d("getting output stream");
                final OutputStream os = conn.getOutputStream();
                Log.d("got output stream");
                os.write(msisdn.getBytes("UTF-8"));
                Log.d("wrote data");
                os.flush();
                Log.d("flushed data");

                //Response code
                final int responseCode = conn.getResponseCode();
                final String responseMessage = conn.getResponseMessage();

                // A 401 gives an UnauthorizedException with no message; other codes carry code and
                // reason, for example 503: Service Unavailable.
                if (responseCode >= 300) {
                    final String msg = responseCode + ": " + responseMessage;
                    if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw new UnauthorizedException();
                    }
                    throw new UnauthorizedException(msg);
                }

                Log.d("for msisdn insertion, got HTTP %s %s", responseCode, responseMessage);

                final InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                rd = new BufferedReader(isr);

                String line = null;

                line = rd.readLine();
                if (line != null) {
                    // The line is trimmed and its UTF-8 bytes become the token; an empty body
                    // leaves the token null.
                    authToken = new TAuthToken(line.trim().getBytes("UTF-8"));
                    token = authToken;
                }

                Log.d("Auth Token Result: %s", line != null ? "received" : "none");

                // DataStore.setAuthToken is called even when no token was read, passing null.
                DataStore.setAuthToken(authToken);

                if (token != null) {
                    Log.d("got valid auth token");
                } else {
                    Log.d("did not get valid auth token");
                }
            } catch (final SocketTimeoutException e) {
                // A connect or read timeout becomes UnauthorizedException; other IO errors
                // propagate as they are.
                throw new UnauthorizedException();
            } finally {
                // The reader and connection are released on every path; normalLogin also
                // disconnects in its own finally.
                if (rd != null) {
                    rd.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return token;
        }

        /**
         * Requests a cellular network with MMS capability and, once it is available, binds the
         * whole process to it, runs doLogin over a connection opened on that network, and unbinds.
         * The calling thread waits up to 15,000 ms for the callback to finish, then unregisters
         * the callback and throws any recorded exception or returns the token.
         */
        @TargetApi(21)
        public final TAuthToken loginViaNetworkRequest(final String data) throws UnauthorizedException {

            final Context context = FenlaZoApplication.getAppContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_MMS).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {

                    // Binding the process routes its new sockets over this network until the
                    // finally block unbinds it; API 23 and later use bindProcessToNetwork, older
                    // versions the static setProcessDefaultNetwork.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }

                    try {
                        final URL url = new URL(Conf.needStr("LOGIN_URL"));
                        final URLConnection connection = network.openConnection(url);
                        connection.setConnectTimeout(20000);
                        connection.setReadTimeout(20000);
                        // The callback writes the enclosing instance's token field, which the
                        // waiting thread reads after finished becomes true.
                        token = doLogin(data, connection);

                        Log.d("Received token: %s", token != null ? "yes" : "no");

                    } catch (final Exception ex) {
                        Log.d("Exception: %s", ex.getMessage());
                        CrashManager.caught(ex);
                        // Every failure, an HTTP rejection included, is reported to CrashManager
                        // and recorded as a fresh UnauthorizedException.
                        exception = new UnauthorizedException();
                    } finally {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(null);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                        }
                        // Set in finally so the waiting loop ends whether the login succeeded or
                        // failed.
                        finished = true;
                    }
                }
            };

            // Kept in the static field so stopMMSRoutingService can unregister this exact
            // callback.
            setNetworkCallback(networkCallback);
            connectivityManager.requestNetwork(networkRequest, getNetworkCallback());

            int timeoutTime = 15000;
            long startTime = System.currentTimeMillis();

            // The loop checks the volatile flag continuously, without sleeping, until it turns
            // true or 15,000 ms pass.
            while (!finished && (System.currentTimeMillis() - startTime) <= timeoutTime) {
                // Wait until finished is true or timeout is reached
            }
            // If the network never becomes available, finished stays false and after about 15
            // seconds an UnauthorizedException is recorded.
            if (!finished && (System.currentTimeMillis() - startTime) > timeoutTime) {
                exception = new UnauthorizedException();
            }

            // Unregistered on every outcome, before the result is decided.
            MsisdnInsertionManager.stopMMSRoutingService();

            // A recorded exception wins over a token; with neither, null is returned.
            if (exception != null) {
                throw exception;
            } else {
                return token;
            }
        }

        /**
         * Entry point used by doMsisdnInsertion; runs chooseLogin for this instance's number.
         */
        public TAuthToken getToken() throws UnauthorizedException, NetworkException {
            return chooseLogin(this.msisdn);
        }
    }

    @Override
    public void changeAccountName(final String newName) throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("changeAccountName not supported by finder api v1");
    }

    @Override
    public void checkPhoneNumberEligibility(final String phoneNumber)
            throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("checkPhoneNumberEligibility not supported by finder api v1");
    }

    /**
     * True when signIn returns a token; signIn's exceptions pass through unchanged.
     */
    @Override
    public boolean auth(final String username, final String password)
            throws FinderApiException, RegistrationAccountException {
        return signIn(username, password) != null;
    }

    @Override
    public void resetPassword(final String username, final String token, final String newPassword)
            throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("resetPassword not supported by finder api v1");
    }

    /**
     * Loads the token stored in the datastore and returns it.
     * 
     * @return the stored TAuthToken
     */
    public final TAuthToken loadAuthToken() {
        // The cast assumes DataStore holds a TAuthToken; when none is stored, null is returned and
        // passed unchanged into the server calls.
        return (TAuthToken) DataStore.getAuthToken();
    }

    /**
     * Stores one answer under the single key reason_for_cancellation, passing surveyId and
     * questionNumber through. There is no Hessian unwrapping here, so a HessianRuntimeException
     * goes to processNonFinderException as it is.
     */
    @Override
    public void storeSurveyResponse(final String surveyId, final int questionNumber, final String response)
            throws FinderApiException, FinderAuthorizationException {
        try {
            final Map<String, String> responses = new HashMap<>();
            responses.put("reason_for_cancellation", response);
            getCoreService().getSurveyService().storeSurveyResponse(loadAuthToken(), surveyId, questionNumber, responses);
        } catch (AuthorizationException e) {
            handleAuthorizationException(e);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
    }

    /**
     * Suspends the LOCATOR feature for the stored token; as in storeSurveyResponse, Hessian
     * failures are not unwrapped.
     */
    @Override
    public void suspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            getCoreService().getAccountService().suspendAccount(loadAuthToken(), TFeatureType.LOCATOR);
        } catch (AuthorizationException e) {
            handleAuthorizationException(e);
        } catch (Exception e) {
            throw processNonFinderException(e);
        }
    }

    @Override
    public Map<String, LocateData> getAssetsLastKnownLocation() throws FinderAuthorizationException, FinderApiException {
        throw new RuntimeException("Unimplemented method");
    }

    /**
     * Delegates to ServiceLocator.locateService with the service, server and application name; a
     * bad URL surfaces as MalformedURLException.
     */
    @Override
    public String getServiceUrlHessian(String service, String server, String applicationName)
            throws MalformedURLException {
        return ServiceLocator.locateService(service, server, applicationName);
    }

    public static ConnectivityManager.NetworkCallback getNetworkCallback() {
        return networkCallback;
    }

    /**
     * Stores the callback and returns it, so a caller can set and use the value in one expression.
     */
    public static ConnectivityManager.NetworkCallback setNetworkCallback(ConnectivityManager.NetworkCallback callback) {
        return networkCallback = callback;
    }

    @Override
    public void reInviteChildren(final long msisdn)
            throws FinderApiException, FinderAuthorizationException,
                   ResendRequestOutsideInvitePeriod, ResendRequestAlreadySent {
        throw new RuntimeException("reInviteChildren not supported by finder api v1");
    }
}
