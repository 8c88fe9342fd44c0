package com.fenlazo.finder.android.core.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.SessionExpiredException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Accuracy;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.AssetStatus;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.model.GeocodeMatch;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.LocateError;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.json.JsonModelTranslator;
import com.fenlazo.finder.android.core.model.persister.AbstractPersister;
import com.fenlazo.finder.android.core.model.persister.AccountDataPersister;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.core.util.WeekdaysUtil;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.MiscUtil;
import com.fenlazo.util.android.api.Cached;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Base64;
import com.fenlazo.util.java.Conf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * T is the auth token type that DataStore caches and that a subclass encodes into the JSON token
 * argument; it must be Serializable. The class acts as its own JsonExceptionTranslator: sendJson
 * passes this to FinderApiJsonException, and the error type in a reply is resolved through the
 * abstract getEx. Everything about the token format, the model translator, date strings and the
 * phone number descriptor is left to the subclass.
 */
public abstract class BaseJsonFinderApiImpl<T extends Serializable> extends BaseFinderApiUtil implements
        FinderApi, JsonExceptionTranslator {

    /**
     * The v parameter in each request URL is built from getApiVersion, not read from this constant
     * directly inside sendJson.
     */
    public static final String                  API_VERSION                                    = "CURRENT";

    /**
     * These strings go to the server verbatim as arguments or are compared with strings the server
     * returns, so changing a value changes the protocol, not just a label.
     */
    public static final String                  TCLIENTTYPE_ANDROID                            = "ANDROID_DEVICE_APP";
    /**
     * Matched against the actionTaken field of a requestCredential reply in requestNewPassword;
     * only these two values produce a DeliveryResult.
     */
    public static final String                  DELIVERY_RESULT_EMAIL_SENT                     = "EMAIL_SENT";
    public static final String                  DELIVERY_RESULT_SMS_SENT                       = "SMS_SENT";
    public static final String                  TCREDENTIALREQUESTDELIVERYTYPE_SMS             = "SMS";
    /**
     * Matched against the type detail of a MISSING_REQUIRED_CHARACTER_TYPE error to pick between
     * the one-letter and one-number messages.
     */
    public static final String                  TREQUIREDCHARACTERTYPE_ALPHA                   = "ALPHA";
    public static final String                  TREQUIREDCHARACTERTYPE_NUMERIC                 = "NUMERIC";

    /**
     * Same value as the client type, sent as the auth destination argument of requestCredential.
     */
    public static final String                  TAUTHDESTINATION_ANDROID                       = TCLIENTTYPE_ANDROID;
    /**
     * Purpose, delivery type and credential type values passed together to requestCredential by
     * requestNewPassword.
     */
    public static final String                  TCREDENTIALREQUESTPURPOSE_SIGNUP                = "SIGNUP";
    public static final String                  TCREDENTIALREQUESTPURPOSE_RESET_PASSWORD        = "RESET_PASSWORD";
    /**
     * Descriptor type used both for requestCredential's phone number descriptor and for the
     * account id object built in resetPassword.
     */
    public static final String                  TDESCRIPTOR_TYPE_PHONENUMBER                   = "PHONENUMBER";
    public static final String                  TCREDENTIALREQUESTTYPE_PASSWORD                = "PASSWORD";
    public static final String                  TPERMISSION_REGISTRATION                       = "REGISTRATION";
    public static final String                  TPERMISSION_REGISTRATION_INCOMPLETE            = "REGISTRATION_INCOMPLETE";
    public static final String                  TPERMISSION_TEMP_PASSWORD_SIGNUP               = "TEMP_PASSWORD_SIGNUP";
    public static final String                  TPERMISSION_SUSPENDED                          = "SUSPENDED";
    public static final String                  TPERMISSION_UNSUSPEND_SELF                     = "UNSUSPEND_SELF";
    /**
     * Page key sent to getInformationUrl by getTermsOfService.
     */
    public static final String                  TINFO_PAGE_TOS                                 = "TOS";
    /**
     * Sent as the fourth argument of each addAsset request.
     */
    public static final String                  TLOCATENOTIFICATION_PERIODICALLY               = "PERIODICALLY";

    /**
     * Adds one asset on the server, then learns its server id from a fresh asset listing and
     * uploads its photo under that id. The photo goes up only after the add, because the id it
     * needs exists only in the listing that follows the add.
     */
    @Override
    public void addAsset(Asset asset) throws FinderApiException, FinderAuthorizationException {
        // The bitmap is derived from the caller's photo before any network call; a null photo
        // means no upload is attempted.
        Bitmap image = null;
        try {
            if (asset.getPhoto() != null) {
                image = Bitmap.createBitmap(asset.getPhoto());
            }

            // An add that the server rejects ends here with a FinderApiJsonException, so neither
            // the listing nor the upload runs.
            addAssetJson(asset);

            // The listing is locked while it is scanned and while listed assets get their new
            // photos, so other code that locks the same list object does not see it half updated.
            List<Asset> assets = getAssets();
            synchronized (assets) {
                for (Asset listedAsset : assets) {
                    // Matching is by exact phone number string; the first listed asset that
                    // matches supplies the id, so "5550100" and "555-0100" would not match each
                    // other. If nothing matches, the caller's asset keeps its old id and no photo
                    // is sent.
                    if (listedAsset.getPhoneNumber().equals(asset.getPhoneNumber())) {
                        asset.setId(listedAsset.getId());
                        if (image != null) {
                            // updatePhoto returns the bitmap it uploaded, or null if the image
                            // could not be processed, and the listed asset's photo is replaced
                            // with that value.
                            Bitmap result = updatePhoto(listedAsset.getId(), image);
                            listedAsset.setPhoto(result);
                        }
                        break;
                    }
                }
            }

        } catch (FinderApiJsonException e) {
            // Maps the server's error kind to a user-facing M message. A FinderApiException thrown
            // here is not caught by the sibling catch for Exception below, because one catch
            // clause never handles what another catch clause of the same try throws.
            switch (e.getEx()) {
                // verifyAuthorizationException throws for any non-null argument, so this case
                // leaves the method with SessionExpiredException or FinderApiException and the
                // break after it is not reached.
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case DUPLICATE_PHONE_NUMBER:
                    Log.e(e, "DuplicatePhoneNumber:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_duplicate_phonenumber);
                case DUPLICATE_NAME:
                    Log.e(e, "DuplicateName:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_duplicate_name);
                case INVALID_PARAMETER:
                    Log.e(e, "InvalidParameter:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_invalid_parameter);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case NO_DATA:
                    Log.e(e, "NoDataFound:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_no_data_found);
                case ALREADY_AT_MAXIMUM:
                    Log.e(e, "AlreadyAtMaximum:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_already_at_maximum);
                // Same handling as AUTHORIZATION, with an extra log line first.
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                // Any error kind not listed above, including ones the translator could not
                // identify, gets the generic message.
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }

    }

    /**
     * Argument order is fixed by the server call: token, display name, phone number, notification
     * mode, then an empty string. The reply is ignored; callers read the new id from a later asset
     * listing.
     */
    public void addAssetJson(Asset asset) throws MalformedURLException, IOException,
            JSONException, FinderApiException, FinderApiJsonException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(getAuthToken());
        jsonArgs.put(asset.getName());
        jsonArgs.put(asset.getPhoneNumber());
        jsonArgs.put(TLOCATENOTIFICATION_PERIODICALLY);
        jsonArgs.put("");
        sendJson(Service.account, Method.addAsset, jsonArgs);
    }

    /**
     * Bulk form of addAsset: every add is sent first, then one listing supplies ids for all of
     * them and photos are uploaded one by one.
     */
    @Override
    public void addAssets(List<Asset> list) throws FinderApiException, FinderAuthorizationException {
        try {
            // Adds are sent in list order; if one fails, the ones before it stay added on the
            // server and no photos at all are uploaded.
            for (Asset asset : list) {
                addAssetJson(asset);
            }

            // One listing serves all new assets instead of one listing per add.
            List<Asset> assets = getAssets();
            synchronized (assets) {
                for (Asset asset : list) {
                    for (Asset listedAsset : assets) {
                        // Nested scan: for each requested asset, the first listed asset with an
                        // equal phone number gives its id; with n requested and m listed this is
                        // at most n times m comparisons.
                        if (listedAsset.getPhoneNumber().equals(asset.getPhoneNumber())) {
                            asset.setId(listedAsset.getId());

                            // The photo is handled per asset only after its id is known, so an
                            // asset without a listed match never uploads its photo.
                            Bitmap image = null;
                            if (asset.getPhoto() != null) {
                                image = Bitmap.createBitmap(asset.getPhoto());
                            }
                            if (image != null) {
                                Bitmap result = updatePhoto(listedAsset.getId(), image);
                                listedAsset.setPhoto(result);
                            }
                            break;
                        }
                    }
                }
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case DUPLICATE_PHONE_NUMBER:
                    Log.e(e, "DuplicatePhoneNumber:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_duplicate_phonenumber);
                case DUPLICATE_NAME:
                    Log.e(e, "DuplicateName:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_duplicate_name);
                case INVALID_PARAMETER:
                    Log.e(e, "InvalidParameter:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_invalid_parameter);
                case NO_DATA:
                    Log.e(e, "NoDataFound:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_no_data_found);
                case ALREADY_AT_MAXIMUM:
                    Log.e(e, "AlreadyAtMaximum:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_already_at_maximum);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                // Error types not listed here throw exception_default, as addAsset does.
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }

    }

    /**
     * Creates a landmark and returns the server's version of it, built by the translator from the
     * reply object.
     */
    @Override
    public Landmark addLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        Landmark result = null;
        try {
            JSONObject jsonObject = addLandmarkJson(landmark);
            result = getModelTranslator().getLandmark(jsonObject);
            // If the reply carries no address, the address the caller sent is kept, so the
            // returned landmark always has at least the requested address.
            if (result.getAddress() == null) {
                result.setAddress(landmark.getAddress());
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case DUPLICATE:
                    Log.e(e, "Duplicate:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_duplicate_name);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return result;
    }

    /**
     * Sends token, location, address and name in that order, each model object converted by the
     * translator. Returns null when the reply is not a JSON object.
     */
    public JSONObject addLandmarkJson(Landmark landmark) throws IOException,
            MalformedURLException, JSONException, FinderApiJsonException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);

        jsonArgs.put(getModelTranslator().getJSONObject(landmark.getLocation()));
        jsonArgs.put(getModelTranslator().getJSONObject(landmark.getAddress()));
        jsonArgs.put(landmark.getName());
        Object object = sendJson(Service.landmark, Method.addLandmark, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }

        return jObj;
    }

    /**
     * Returns null when the reply is not a JSON object; otherwise the translator builds the stored
     * check from the reply, which may differ from what was sent.
     */
    @Override
    public ScheduleCheck addScheduleCheck(ScheduleCheck scheduleCheckDO) throws FinderApiException,
            FinderAuthorizationException {
        ScheduleCheck result = null;
        try {
            JSONObject json = addScheduleCheckJson(scheduleCheckDO);
            if (json != null) {
                result = getModelTranslator().getScheduleCheck(json);
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case ALREADY_AT_MAXIMUM:
                    Log.e(e, "AlreadyAtMaximum:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_already_at_maximum);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return result;
    }

    /**
     * Ten positional arguments: token, asset id, landmark id, weekdays, fire time, three
     * notification flags, third-party email and alert direction. Reordering these puts values into
     * the wrong server parameters.
     */
    public JSONObject addScheduleCheckJson(ScheduleCheck scheduleCheckDO) throws IOException,
            MalformedURLException, FinderApiJsonException, JSONException, FinderApiException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(getAuthToken());
        jsonArgs.put(scheduleCheckDO.getAssetId());
        jsonArgs.put(scheduleCheckDO.getLandmarkId());
        // WeekdaysUtil turns the check's weekday selection into its JSON form before it is sent.
        jsonArgs.put(WeekdaysUtil.getJsonWeekdays(scheduleCheckDO.getWeekdaysToFireInFinderTimezone()));
        jsonArgs.put(scheduleCheckDO.getTimeToFireInFinderTimezone());
        jsonArgs.put(scheduleCheckDO.isNotifyParentViaEmail());
        jsonArgs.put(scheduleCheckDO.isNotifyParentViaSMS());
        jsonArgs.put(scheduleCheckDO.isNotifyThirdPartyViaEmail());
        String thirdPartyEmail = scheduleCheckDO.getThirdPartyEmail();
        // A null third-party email is sent as an empty string rather than as a JSON null.
        jsonArgs.put(thirdPartyEmail == null ? "" : thirdPartyEmail);
        // The direction is sent as its toString form, so that text must stay what the server
        // expects.
        jsonArgs.put(scheduleCheckDO.getAlertDirection().toString());

        Object object = sendJson(Service.alert, Method.addScheduleCheck, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * True exactly when sign-in yields a non-null token; sign-in failures surface as the
     * exceptions getAuthTokenForSignIn throws.
     */
    @Override
    public boolean auth(String login, String password) throws FinderApiException,
            RegistrationAccountException {
        return getAuthTokenForSignIn(login, password) != null;
    }

    /**
     * Subclass sign-in that returns the auth token for the given login and password; auth and
     * resetPassword both rely on it.
     */
    public abstract T getAuthTokenForSignIn(String login, String password) throws FinderApiException,
            RegistrationAccountException;

    /**
     * Sends the new email, then fetches account data from the server again and sets the email on
     * that object. PERSIST and INVALID_PARAMETER both map to the same email error message.
     */
    @Override
    public void changeAccountEmail(String email) throws FinderApiException, FinderAuthorizationException {
        try {
            changeAccountEmailJson(email);
            getAccountData().setEmail(email);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.email_default_error);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case DUPLICATE_EMAIL:
                    Log.e(e, "DuplicateEmail:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_duplicate_email);
                case INVALID_PARAMETER:
                    Log.e(e, "InvalidParameter:: %s", e.getMessage());
                    throw new FinderApiException(e, M.email_default_error);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    public void changeAccountEmailJson(String email) throws MalformedURLException, IOException,
            JSONException, FinderApiException, FinderApiJsonException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        jsonArgs.put(email);
        sendJson(Service.account, Method.changeAccountEmail, jsonArgs);
    }

    /**
     * Renames the account on the server, then updates the locally persisted account data so the
     * cached copy shows the new name without another fetch.
     */
    @Override
    public void changeAccountName(String name) throws FinderApiException, FinderAuthorizationException {
        try {
            JSONObject authToken = getAuthToken();
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(authToken);
            jsonArgs.put(name);

            sendJson(Service.account, Method.changeAccountDisplayName, jsonArgs);
            // Only an existing cached record is changed and saved; with no cache nothing local is
            // written, and a later load is left to fetch fresh data.
            AbstractPersister<AccountData, HashMap> persister = new AccountDataPersister();
            Cached cached = persister.load();
            if (cached != null && cached.record != null) {
                ((AccountData) cached.record).setAccountName(name);
                persister.persist((AccountData) cached.record);
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case INVALID_PARAMETER:
                    Log.e(e, "InvalidParameter:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_default);
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * Checks the timezone ID locally, clears the cached account data, sends the zone's canonical
     * ID, then refetches account data and sets the timezone on it.
     */
    @Override
    public void changeAccountTimezone(String timezone) throws FinderApiException, FinderAuthorizationException {

        // A null or empty ID is rejected before any network call, with the invalid parameter
        // message.
        if (TextUtils.isEmpty(timezone)) {

            Exception ex = new Exception("Time Zone is null or empty");
            throw new FinderApiException(ex, M.exception_operation_invalid_parameter);
        }
        // Java's TimeZone.getTimeZone maps an ID it does not recognize to GMT rather than
        // returning null, so an unknown ID is sent as "GMT".
        TimeZone tz = TimeZone.getTimeZone(timezone);
        if (tz == null) {
            Exception ex = new Exception("Not a valid timezone");
            throw new FinderApiException(ex, M.exception_operation_invalid_parameter);
        }
        try {
            // The cache is cleared before the server call, so it stays empty whether or not the
            // change succeeds.
            AccountDataPersister persister = new AccountDataPersister();
            persister.clear();

            // getID gives the canonical form; "America/New_York" is sent unchanged, while an
            // unrecognized ID becomes "GMT".
            timezone = tz.getID();
            changeAccountTimezoneJson(timezone);
            getAccountData().setTimezone(timezone);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    public void changeAccountTimezoneJson(String timezone) throws MalformedURLException,
            IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        jsonArgs.put(timezone);
        sendJson(Service.account, Method.changeAccountTimezone, jsonArgs);
    }

    @Override
    public void changeLocationConsent(String locationConsentStatus) throws FinderApiException,
            FinderAuthorizationException {

        try {
            changeLocationConsent(locationConsentStatus);
            AccountData accountData = getAccountData();
            accountData.setLocationConsentStatus(locationConsentStatus);

        } catch (Exception ex) {
            Log.e(ex, "Exception:: %s", ex.getMessage());
            throw processNonFinderException(ex);
        }

    }

    /**
     * Validates the new password with the server first, then sends token, old and new password;
     * the local copy of the password is updated only after the change call returns a JSON object.
     */
    @Override
    public void changePassword(String oldPassword, String newPassword) throws FinderApiException,
            FinderAuthorizationException {
        try {
            // A rejection here is thrown as FinderApiException inside the try, so it reaches the
            // generic catch below and goes through processNonFinderException, not through the
            // switch.
            validatePassword(newPassword);
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(getAuthToken());
            jsonArgs.put(oldPassword);
            jsonArgs.put(newPassword);

            Object obj = sendJson(Service.auth, Method.changePassword, jsonArgs);
            // A reply of any other type, including null from an unparseable body, leaves the
            // stored password as it was.
            if (obj instanceof JSONObject) {
                DataStore.setPassword(newPassword);
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                // BAD_CREDENTIALS here means the old password did not match, hence the specific
                // message.
                case BAD_CREDENTIALS:
                    Log.e(e, "BadCredentials :: %s", e.getMessage());
                    throw new FinderApiException(e, M.old_password_not_matched);
                case NO_SUCH_ACCOUNT:
                    Log.e(e, "NoSuchAccount :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_no_such_account);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case CANNOT_CHANGE_OWN_PASSWORD:
                    Log.e(e, "CannotChangeOwnPassword :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_cannot_change_own_pwd);
                case INSECURE_PASSWORD:
                    Log.e(e, "InsecurePassword:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error);
                case ACCOUNT_BLOCKED:
                    Log.e(e, "AccountBlocked :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_blocked);
                case NOT_PERMITTED:
                    Log.e(e, "NotPermitted :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authorization_not_permitted);
                // TOO_LONG, TOO_SHORT and INSECURE_PASSWORD all share one invalid-password
                // message.
                case TOO_LONG:
                    Log.e(e, "TooLong:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error);
                case TOO_SHORT:
                    Log.e(e, "TooShort:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error);
                case ILLEGAL_CHARACTERS_PASSWORD:
                    Log.e(e, "IllegalCharactersInPassword:: %s", e.getMessage());
                    throw new FinderApiException(e, M.not_allowed_character);
                // Starts from the generic password message and narrows it when the error's type
                // field is ALPHA or NUMERIC; if reading the field throws, the generic message is
                // kept and the failure is only logged.
                case MISSING_REQUIRED_CHARACTER_TYPE:
                    Log.e(e, "MissingRequiredCharacterType :: %s", e.getMessage());
                    M errMsg = M.password_invalid_error;
                    try {
                        String fieldType = e.getField("type");
                        if (TREQUIREDCHARACTERTYPE_ALPHA.equals(fieldType)) {
                            errMsg = M.should_contain_one_letter;
                        } else if (TREQUIREDCHARACTERTYPE_NUMERIC.equals(fieldType)) {
                            errMsg = M.should_contain_one_number;
                        }
                    } catch (Exception qx) {
                        Log.e(qx);
                    }

                    throw new FinderApiException(e, errMsg);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }

    }

    @Override
    public void changeTosConsent(String tosConsentStatus) throws FinderApiException,
            FinderAuthorizationException {
        try {
            changeTosConsent(tosConsentStatus);
            AccountData accountData = getAccountData();
            accountData.setTosConsentStatus(tosConsentStatus);

        } catch (Exception ex) {
            Log.e(ex, "Exception:: %s", ex.getMessage());
            throw processNonFinderException(ex);
        }

    }

    /**
     * Asks the meta service for the API status of the current service URL. Sends no token and an
     * empty argument array, so it works before sign-in.
     */
    @Override
    public boolean checkFinderApiUrlStatus() throws FinderApiUrlExpiredException, FinderApiException {
        try {
            JSONArray jsonArgs = new JSONArray();
            Object obj = sendJson(Service.meta, Method.getApiStatus, jsonArgs);
            String result = null;
            if (obj instanceof String) {
                result = (String) obj;
                Log.d("API STATUS: %s : %s", obj, result);
                // Status strings are compared with the FINDER_API_STATUS names: MOST_RECENT,
                // CURRENT and DEPRECATED all count as usable; any other string means the URL has
                // expired.
                if (result.equals(FINDER_API_STATUS.MOST_RECENT.toString())
                        || result.equals(FINDER_API_STATUS.CURRENT.toString())) {
                    return true;
                } else if (result.equals(FINDER_API_STATUS.DEPRECATED.toString())) {
                    return true;
                } else {
                    // This exception is thrown inside the try but passes through the dedicated
                    // catch further down, which rethrows it unchanged.
                    throw new FinderApiUrlExpiredException();
                }
            }
            // A reply that is not a string, including null from a parse failure, is treated as
            // usable.
            return true;
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case SERVICE:
                    Log.d(e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (FinderApiUrlExpiredException e) {
            throw e;
        } catch (Exception e1) {
            Log.d(e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * Polls the location service with the job id array returned by requestLocationJson. Returns
     * null when the reply is not a JSON object.
     */
    public JSONObject checkLocationRequestStatus(JSONArray jobIdArray) throws MalformedURLException,
            IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONArray args = new JSONArray();
        args.put(getAuthToken());
        args.put(jobIdArray);
        Object object = sendJson(Service.location, Method.checkLocationRequestStatus, args);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Asks the image service to assign a stock image to an asset; getNonAddedPhones calls it with
     * -1 for both values.
     */
    public void chooseStockImage(long assetId, int imageIndex) throws MalformedURLException,
            IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(getAuthToken());
        jsonArgs.put(assetId);
        jsonArgs.put(imageIndex);
        sendJson(Service.image, Method.chooseStockImage, jsonArgs);
    }

    /**
     * Subclass chooses which service answers isEmailValid.
     */
    public abstract Service getEmailValidationService();

    /**
     * Linear scan comparing each element's string form with value; for ["A","B"] and "B" it
     * returns true at index 1. A null value returns false without scanning.
     */
    public boolean contains(JSONArray jsonArray, String value) throws JSONException {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            if (value.equals(jsonArray.getString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes by id; the server reply is ignored, and success means no exception.
     */
    @Override
    public void deleteLandmark(long landmarkId) throws FinderApiException, FinderAuthorizationException {

        try {
            JSONObject authToken = getAuthToken();
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(authToken);
            jsonArgs.put(landmarkId);
            sendJson(Service.landmark, Method.deleteLandmark, jsonArgs);

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * Same pattern as deleteLandmark, with NOT_FOUND given its own message.
     */
    @Override
    public void deleteScheduleCheck(long checkId) throws FinderApiException, FinderAuthorizationException {

        try {
            JSONObject authToken = getAuthToken();
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(authToken);
            jsonArgs.put(checkId);
            sendJson(Service.alert, Method.deleteScheduleCheck, jsonArgs);

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case NOT_FOUND:
                    Log.e(e, "NotFound:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_not_found);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * Geocodes an address and keeps only matches that carry a street address, city, country and
     * state. Returns null when the reply is not an array, and an empty list when no match is
     * complete.
     */
    @Override
    public List<GeocodeMatch> geocode(Address address) throws FinderApiException, FinderAuthorizationException {
        List<GeocodeMatch> result = null;
        try {
            JSONArray jsonArray = geocodeJson(address);
            if (jsonArray != null) {
                result = new ArrayList<GeocodeMatch>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GeocodeMatch geocodeMatch = getModelTranslator().getGeocodeMatch(jsonObject);
                    Address match_address = geocodeMatch.getAddress();
                    // A match missing any of the four fields, for example one with a city but no
                    // street address, is dropped without logging.
                    if (match_address != null && match_address.getStreetaddr() != null
                            && match_address.getCity() != null && match_address.getCountry() != null
                            && match_address.getState() != null) {
                        result.add(geocodeMatch);
                    }
                }
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case GEOEXCEPTION:
                    Log.e(e, "GeoException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_geo);
                case NOTDATA:
                    Log.e(e, "NoData :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_geo_no_data);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return result;
    }

    /**
     * Sends token and the translated address; returns the reply array, or null for any other reply
     * type.
     */
    public JSONArray geocodeJson(Address address) throws MalformedURLException, IOException,
            FinderApiJsonException, JSONException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        jsonArgs.put(getModelTranslator().getJSONObject(address));
        Object object = sendJson(Service.geo, Method.geocode, jsonArgs);

        JSONArray jObj = null;
        if (object instanceof JSONArray) {
            jObj = (JSONArray) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Fetches account data from the server on every call; nothing here reads or writes the local
     * persister.
     */
    @Override
    public AccountData getAccountData() throws FinderApiException, FinderAuthorizationException {
        AccountData accountData = null;
        try {
            JSONObject jsonObject = getAccountDataJson();
            // set AccountData again to get Timezone.
            accountData = getModelTranslator().getAccountData(jsonObject);
            // The timezone is copied from the raw reply after translation; a reply without a
            // timezone key makes getString throw JSONException, which ends in the generic handler.
            accountData.setTimezone(jsonObject.getString("timezone"));

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return accountData;
    }

    /**
     * Token-only request; returns null when the reply is not a JSON object.
     * getParentZipcodeLocation also uses it to read the zipcode.
     */
    public JSONObject getAccountDataJson() throws IOException, MalformedURLException, JSONException,
            FinderApiException, FinderApiJsonException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        Object object = sendJson(Service.account, Method.getAccountData, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Downloads an asset's image and decodes it into a Bitmap. Null image data and the NO_DATA or
     * NOT_FOUND error kinds all give a null result instead of an exception.
     */
    @Override
    public Bitmap getAssetImage(long assetId) throws FinderApiException, FinderAuthorizationException {
        Bitmap assetPhoto = null;
        try {
            byte[] imageBytes = getAssetImageData(assetId);
            if (imageBytes != null) {
                assetPhoto = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                assetPhoto.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else {
                Log.e("got null image data");
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                // A missing image is a normal case here: the switch ends and the method returns
                // null.
                case NO_DATA:
                case NOT_FOUND:
                    break;
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception ex) {
            Log.e(ex, " Exception %s", ex.getMessage());
            throw processNonFinderException(ex);
        }
        return assetPhoto;
    }

    /**
     * Requests the image at the size from the IMAGE_WIDTH and IMAGE_HEIGHT settings. The reply may
     * be a JSON array of byte values or a Base64 string, and both are turned into the same raw
     * byte array.
     */
    public byte[] getAssetImageData(long assetId) throws IOException, JSONException,
            FinderApiJsonException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        jsonArgs.put(assetId);
        jsonArgs.put(Conf.getInt("IMAGE_WIDTH"));
        jsonArgs.put(Conf.getInt("IMAGE_HEIGHT"));
        Object object = sendJson(Service.image, Method.getAssetImageData, jsonArgs);
        byte[] result = null;
        if (object instanceof JSONArray) {
            result = Utils.getByteArray((JSONArray) object);
        } else if (object instanceof String) {
            result = Base64.decode((String) object);
        } else {
            Log.e("unexpected json return type %s", object.getClass());
        }
        return result;
    }

    /**
     * Token-only asset listing; returns null when the reply is not an array.
     */
    public JSONArray getAssetsJson() throws MalformedURLException, IOException, JSONException,
            FinderApiJsonException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        Object object = sendJson(Service.account, Method.getAssets, jsonArgs);

        JSONArray jObj = null;
        if (object instanceof JSONArray) {
            jObj = (JSONArray) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Builds a map from each key of the reply object to the LocateData the translator makes from
     * that key's value. An empty reply object gives an empty map.
     */
    @Override
    public Map<String, LocateData> getAssetsLastKnownLocation() throws FinderApiException,
            FinderAuthorizationException {
        Map<String, LocateData> result = new HashMap<String, LocateData>();
        try {
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(getAuthToken());
            Object object = sendJson(Service.location, Method.getAssetsLastKnownLocation, jsonArgs);
            // The reply is cast without a type check; a non-object reply throws
            // ClassCastException, and a null reply fails at the next call, both ending in the
            // generic handler.
            JSONObject jsonObject = (JSONObject) object;
            Log.d("getAssetsLastKnownLocation result: %s", jsonObject.toString());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject locateData = jsonObject.getJSONObject(key);
                LocateData locateObject = getModelTranslator().getLocateData(locateData);
                result.put(key, locateObject);
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case SERVICE:
                    e.printStackTrace();
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, " Exception %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return result;
    }

    /**
     * Subclass encoding of a token into the JSON object placed first in most argument arrays; it
     * receives whatever the cache holds, including null.
     */
    public abstract JSONObject getAuthToken(T authToken) throws IOException, JSONException;

    /**
     * Subclass request for raw history entries of one asset between two dates, limited to max
     * entries.
     */
    public abstract JSONArray getLocationHistoryForAsset(long assetId, Date startTime, Date endTime,
            int max) throws IOException, MalformedURLException, FinderApiException,
            FinderApiJsonException, JSONException;

    /**
     * The cached token is cast to T unchecked, so a value of another type fails only where it is
     * later used as T.
     */
    public T getAuthTokenFromCache() throws IOException {

        T authToken = (T) DataStore.getAuthToken();
        Log.d(" Auth Token %s", authToken == null ? "missing" : "present");

        return authToken;
    }

    /**
     * Reads the token from DataStore on every call, so a token stored by sign-in is seen by the
     * next request without any refresh step here.
     */
    public JSONObject getAuthToken() throws IOException, JSONException {
        T authToken = getAuthTokenFromCache();
        JSONObject authTokenAsJSON = getAuthToken(authToken);
        return authTokenAsJSON;
    }

    /**
     * Sends only the zipcode, with no token; returns null when the reply is not a JSON object.
     */
    public JSONObject getCoordForZipcode(String zipcode) throws IOException, MalformedURLException,
            FinderApiException, JSONException, FinderApiJsonException {

        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(zipcode);

        Object object = sendJson(Service.geo, Method.getCoordForZipcode, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }

        return jObj;
    }

    /**
     * Fetches raw history through the subclass and translates each entry, skipping any the
     * translator returns as null; with no valid entries the result is an empty list.
     */
    @Override
    public List<LocationHistory> getHistoryRecord(long assetId, Date startTime, Date endTime, int max)
            throws FinderApiException, FinderAuthorizationException {

        Log.d("getHistoryRecord %s %s %s", assetId, startTime, endTime);
        List<LocationHistory> result = new ArrayList<LocationHistory>();
        JSONObject jsonObject;
        try {
            JSONArray jsonArray = getLocationHistoryForAsset(assetId, startTime, endTime, max);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                LocationHistory locationDO = getModelTranslator().getLocationHistory(jsonObject);
                Log.d("got locationDO %s", locationDO);
                if (locationDO != null) {
                    result.add(locationDO);
                }
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case SERVICE:
                    e.printStackTrace();
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ex, "Exception:: %s", ex.getMessage());
            throw processNonFinderException(ex);
        }
        return result;
    }

    /**
     * Fetches the stock image catalogue without a token. Every failure is logged and reported to
     * CrashManager, and the method returns null instead of throwing.
     */
    public JSONArray getImageInfoList() {

        JSONArray result = null;
        try {
            JSONArray jsonArgs = new JSONArray();
            Object object = sendJson(Service.image, Method.getStockImageInfo, jsonArgs);
            if (object instanceof JSONArray) {
                result = (JSONArray) object;
            } else {
                Log.e("Not expecting json return type %s", object.getClass());
            }

        } catch (FinderApiJsonException e) {
            CrashManager.caught(e);
            Log.e(e, "%s :: %s", e.getType(), e.getMessage());
        } catch (Exception ex) {
            CrashManager.caught(ex);
            Log.e(ex, "Exception :: %s", ex.getMessage());
        }
        return result;
    }

    /**
     * Looks up the URL for an information page key such as TINFO_PAGE_TOS, without a token;
     * returns null when the reply is not a string.
     */
    public String getInformationUrl(String page) throws MalformedURLException, IOException,
            JSONException, FinderApiException, FinderApiJsonException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(page);

        Object object = sendJson(Service.meta, Method.getInformationUrl, jsonArgs);

        String urlAsStringFromJSON = null;
        if (object instanceof String) {
            urlAsStringFromJSON = (String) object;
        } else {
            Log.e("unexpected type %s return null", object);
            urlAsStringFromJSON = null;
        }

        return urlAsStringFromJSON;
    }

    /**
     * Unlike getScheduleChecks, a non-array reply gives an empty list here, never null.
     */
    @Override
    public List<Landmark> getLandmarks() throws FinderApiException, FinderAuthorizationException {
        List<Landmark> list = null;
        try {
            JSONArray landmarks = getLandmarksJson();
            if (landmarks != null) {
                list = new ArrayList<Landmark>(landmarks.length());
                for (int i = 0; i < landmarks.length(); i++) {
                    JSONObject jsonObject = landmarks.getJSONObject(i);
                    list.add(getModelTranslator().getLandmark(jsonObject));
                }
            } else {
                list = new ArrayList<Landmark>();
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return list;
    }

    /**
     * Token-only landmark listing; returns null when the reply is not an array.
     */
    public JSONArray getLandmarksJson() throws IOException, MalformedURLException, FinderApiJsonException,
            JSONException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        Object object = sendJson(Service.landmark, Method.getLandmarks, jsonArgs);

        JSONArray jObj = null;
        if (object instanceof JSONArray) {
            jObj = (JSONArray) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Asks the meta service for the per-account child limit. Any Number reply is narrowed with
     * intValue, so both 5 and 5.0 give 5.
     */
    @Override
    public int getMaxNumberOfChildrenPerAccount() throws FinderApiException {
        int result = 0;
        try {
            // Passing null makes sendJson send "[]" as the body.
            Object object = sendJson(Service.meta, Method.getMaxNumberOfChildrenPerAccount, null);
            if (object instanceof Number) {
                result = ((Number) object).intValue();
            } else {
                Log.e("unexpected result %s", object.toString());
                // This exception is thrown inside the try, so the catch below logs it and returns
                // whatever processNonFinderException makes of it.
                throw new FinderApiException(null, M.exception_default);
            }
        } catch (Exception ex) {
            Log.e(ex, " Exception %s", ex.getMessage());
            throw processNonFinderException(ex);
        }
        return result;
    }

    /**
     * Lists phones not yet added as assets and builds a placeholder Asset for each, using the
     * phone number as both number and id and marking it not located.
     */
    @Override
    public List<Asset> getNonAddedPhones(boolean defaultImage) throws FinderApiException,
            FinderAuthorizationException {
        JSONArray jsonArray = null;
        List<Asset> nonAddedPhones = null;
        try {
            jsonArray = getNonAddedPhones();
            nonAddedPhones = new ArrayList<Asset>();

            if (defaultImage) {
                try {
                    // When a default image is wanted, the stock image call is made with -1 for
                    // both asset and image; any failure of that call is logged and ignored.
                    chooseStockImage(-1, -1);
                } catch (Exception e) {
                    Log.d("We can ignore this exception :: $s", e.getMessage());
                }
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Asset asset = new Asset();
                asset.setPhoneNumber(jsonObject.getString("mdn"));
                asset.setStatus(AssetStatus.NOT_LOCATED);
                // The mdn string is parsed as a long to serve as a temporary id, so "1234567890"
                // becomes 1234567890L; a value with any non-digit characters throws
                // NumberFormatException, which ends in the generic handler.
                asset.setId(Long.parseLong(jsonObject.getString("mdn")));
                nonAddedPhones.add(asset);
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return nonAddedPhones;
    }

    /**
     * Subclass request for the raw list of not-yet-added phones; each entry must carry an "mdn"
     * string.
     */
    public abstract JSONArray getNonAddedPhones() throws MalformedURLException, IOException,
            JSONException, FinderApiException, FinderApiJsonException;

    /**
     * Two calls in sequence: account data supplies the zipcode, then the unauthenticated zipcode
     * lookup supplies the coordinates the translator turns into a LongLat.
     */
    @Override
    public LongLat getParentZipcodeLocation() throws FinderApiException, FinderAuthorizationException {
        LongLat longLat = null;
        try {
            JSONObject jsonObject = getAccountDataJson();
            String zipcode = jsonObject.getString("zipcode");
            JSONObject result = getCoordForZipcode(zipcode);
            longLat = getModelTranslator().getLongLat(result);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case NOT_FOUND:
                    Log.e(e, "Lat Long for Zip code NotFound :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_not_found);
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return longLat;
    }

    /**
     * Chooses the long password message for screens wider than 480 pixels; for example, 720 gives
     * the large-screen text and 480 the regular one. The metrics come from the application
     * context's resources.
     */
    public M getPasswordError() {
        DisplayMetrics displaymetrics = FenlaZoApplication.getAppContext().getResources()
                .getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;

        if (screenWidth > 480) {
            return M.password_invalid_error_large_screen;
        } else {
            return M.password_invalid_error;
        }
    }

    /**
     * Downloads a stock image and redraws it onto a new ARGB_8888 bitmap clipped to a rounded
     * rectangle with a 3-pixel corner radius. Most failures give a null result rather than an
     * exception; only AUTH_ACCOUNT_SUSPENDED and unlisted error kinds throw.
     */
    @Override
    public Bitmap getPhotoForImageId(int imageId) throws FinderApiException, FinderAuthorizationException {
        Bitmap assetPhoto = null;
        Bitmap output_bmp = null;
        try {
            Canvas canvas = new Canvas();
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            JSONArray imageArry = getStockImageData(imageId);

            // The stock image arrives as a JSON array of byte values; a null array or
            // non-decodable bytes make this path fail and fall to the catches below.
            final byte[] photoBytes = Utils.getByteArray(imageArry);
            if (photoBytes != null) {
                assetPhoto = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                int w = assetPhoto.getWidth();
                int h = assetPhoto.getHeight();
                // An output with an alpha channel keeps the clipped corners transparent instead of
                // filling them.
                output_bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(output_bmp);
                Path path = new Path();
                final int r = 3;
                // Source and destination rectangles are both the full image, so the picture is
                // drawn at its own size, only clipped.
                Rect rect = new Rect(0, 0, w, h);
                final RectF rectF = new RectF(rect);
                path.addRoundRect(rectF, r, r, Path.Direction.CCW);
                canvas.clipPath(path);
                canvas.drawBitmap(assetPhoto, rect, rect, paint);

                if (assetPhoto != null) {
                    // The decoded original is recycled once it has been drawn, which frees its
                    // pixels; only the clipped copy is returned.
                    assetPhoto.recycle();
                    assetPhoto = null;
                }
                assetPhoto = output_bmp;
            }
        } catch (FinderApiJsonException e) {
            // PERSIST, SERVICE, GATEWAY and NO_DATA only end the switch, so the method returns
            // null.
            switch (e.getEx()) {
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    break;
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    break;
                case NO_DATA:
                    break;
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);

                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception ex) {
            Log.e(ex, " Exception %s", ex.getMessage());
        }
        return assetPhoto;
    }

    /**
     * Returns null, not an empty list, when the reply is not an array; each array entry is turned
     * into a ScheduleCheck by the translator.
     */
    @Override
    public List<ScheduleCheck> getScheduleChecks() throws FinderApiException, FinderAuthorizationException {
        List<ScheduleCheck> list = null;
        try {
            JSONArray jsonArray = getScheduleChecksJson();
            if (jsonArray != null) {
                list = new ArrayList<ScheduleCheck>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    list.add(getModelTranslator().getScheduleCheck(jsonObject));
                }
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return list;
    }

    /**
     * Token-only check listing; returns null when the reply is not an array.
     */
    public JSONArray getScheduleChecksJson() throws MalformedURLException, IOException,
            JSONException, FinderApiJsonException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        Object object = sendJson(Service.alert, Method.getScheduleChecks, jsonArgs);

        JSONArray jObj = null;
        if (object instanceof JSONArray) {
            jObj = (JSONArray) object;
        } else {
            Log.e("unexpected type %s returning null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Always throws RuntimeException, so this JSON client never produces a Hessian URL.
     */
    @Override
    public String getServiceUrlHessian(String serviceName, String methodName, String parameters)
            throws MalformedURLException {
        throw new RuntimeException("getServiceUrlHessian() not supported by json api");
    }

    /**
     * Fetches the stock catalogue and downloads each image by its "id" field, one request per
     * image. Slots whose download failed hold null; any exception aborts the whole list and the
     * method returns null.
     */
    @Override
    public List<Bitmap> getSignUpAssetAvatarList() {
        List<Bitmap> list = null;
        try {
            JSONArray jsonArray = getImageInfoList();
            Bitmap[] bitmaps = null;
            if (jsonArray != null) {
                bitmaps = new Bitmap[jsonArray.length()];
                for (int i = 0; i < bitmaps.length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int imageId = jsonObject.getInt("id");
                    bitmaps[i] = getPhotoForImageId(imageId);
                }
            }
            list = new ArrayList<Bitmap>(Arrays.asList(bitmaps));
        } catch (Exception e) {
            Log.e(e, "Exception:: %s", e.getMessage());
        }
        return list;
    }

    /**
     * Requests one stock image by id at the configured width and height, without a token; returns
     * null when the reply is not an array.
     */
    public JSONArray getStockImageData(int imageId) throws MalformedURLException, IOException,
            FinderApiJsonException, JSONException, FinderApiException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(imageId);
        jsonArgs.put(Conf.getInt("IMAGE_WIDTH"));
        jsonArgs.put(Conf.getInt("IMAGE_HEIGHT"));
        Object object = sendJson(Service.image, Method.getStockImageData, jsonArgs);

        JSONArray jObj = null;
        if (object instanceof JSONArray) {
            jObj = (JSONArray) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Resolves the terms-of-service page URL; NOT_FOUND is reported with the generic message.
     */
    @Override
    public String getTermsOfService() throws FinderApiException {
        String url = null;
        try {
            url = getInformationUrl(TINFO_PAGE_TOS);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case SERVICE:
                    Log.e(e, "Exception:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case NOT_FOUND:
                    Log.e(e, "Exception:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_default);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return url;
    }

    /**
     * Token-only request for updated login information; returns null when the reply is not a JSON
     * object.
     */
    public JSONObject getUpdatedLoginInfo() throws MalformedURLException, IOException, JSONException,
            FinderApiException, FinderApiJsonException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(getAuthToken());
        Object object = sendJson(Service.auth, Method.getUpdatedLoginInfo, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Only logs; the class needs no setup beyond what sendJson does on first use.
     */
    @Override
    public void init() {
        Log.d("init");
    }

    /**
     * Sends the email, without a token, to the subclass-chosen service and returns the server's
     * Boolean answer. Every other outcome, including an error reply or a non-Boolean reply,
     * returns false.
     */
    @Override
    public boolean isEmailValid(String email) {
        try {
            final JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(email);
            Object object = sendJson(getEmailValidationService(), Method.isEmailValid, jsonArgs);

            if (object instanceof Boolean) {
                return ((Boolean) object);
            } else {
                Log.e("unexpected result %s", object);
            }
        } catch (FinderApiJsonException ex) {

            // Only SERVICE errors are logged; other error kinds pass through silently and the
            // method still answers false.
            switch (ex.getEx()) {
                case SERVICE:
                    Log.e(ex, "ServiceException :: %s", ex.getMessage());
                    break;
            }

        } catch (Exception ex) {

            Log.e(ex, "Exception :: %s", ex.getMessage());
        }
        return false;
    }

    /**
     * Sends six positional arguments, phone number descriptor first, with no auth token, so it can
     * run before the user is signed in. Returns null when the reply is not a JSON object.
     */
    public JSONObject requestCredential(String accountId, String descriptorType, String language,
            String tauthpurpose, String tauthdestination, String tcredentialrequestdeliverytype,
            String tcredentialrequesttype) throws MalformedURLException, IOException, JSONException,
            FinderApiException, FinderApiJsonException {

        JSONArray args = new JSONArray();
        args.put(getPhoneNumberDescriptor(accountId, descriptorType));
        args.put(language);
        args.put(tauthpurpose);
        args.put(tauthdestination);
        args.put(tcredentialrequestdeliverytype);
        args.put(tcredentialrequesttype);

        Object object = sendJson(Service.auth, Method.requestCredential, args);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Starts a locate job, polls its status until it completes or the configured timeout passes,
     * then returns the located position or throws LocateFailedException. The calling thread blocks
     * for up to the whole timeout.
     */
    @Override
    public LocateData requestLocation(long assetId) throws FinderApiException, LocateFailedException,
            FinderAuthorizationException {
        LocateData locateData = null;
        try {
            JSONObject jObj = requestLocationJson(assetId);

            // The job id array from the first reply is reused unchanged for every status poll.
            JSONArray jobIdArray = jObj.getJSONArray("jobId");
            // Deadline in milliseconds; with LOCATE_TIMEOUT_SEC at 30, polling stops 30000 ms
            // after the request returned.
            long endTimeInMillis = System.currentTimeMillis()
                    + Conf.getInt("LOCATE_TIMEOUT_SEC") * 1000;
            // block in loop until completed, failed, or timed out
            while (!jObj.getBoolean("completed") && System.currentTimeMillis() < endTimeInMillis) {
                try {
                    // An interrupt restores the thread's interrupt flag and ends the polling, so
                    // the request is reported as not completed.
                    Thread.sleep(Conf.getInt("LOCATION_REQUEST_SLEEP_TIME"));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                // Each status reply replaces jObj, so the completed and success checks below read
                // the latest poll, or the first reply if it was already completed.
                jObj = checkLocationRequestStatus(jobIdArray);
            }
            // if didn't last long enough, the request timed out
            if (!jObj.getBoolean("completed")) {
                // A job that never completed within the deadline, or whose polling was
                // interrupted, fails with the TIMEOUT error code.
                String locateErrorCode = "TIMEOUT";
                LocateError locateError = new LocateError(locateErrorCode);
                Log.d("Locate:Error never completed");
                throw new LocateFailedException(locateError);
            } else if (!jObj.getBoolean("success")) {
                JSONObject result = jObj.getJSONObject("result");
                Log.d("Locate:Error %s", result.getString("locationErrorCode"));
                LocateError locateError = getModelTranslator().getLocateError(result);
                throw new LocateFailedException(locateError);
            } else {
                JSONObject result = jObj.getJSONObject("result");
                Accuracy accuracy = getModelTranslator().getAccuracy(result.getJSONObject("accuracy"));
                JSONObject longLatObj = result.getJSONObject("longLat");
                LongLat longLat = getModelTranslator().getLongLat(longLatObj);

                // A missing reverse-geocoded address gives an empty Address instead of null.
                Address address = (result.optJSONObject("reverseGeocodedAddress") == null) ? new Address()
                        : getModelTranslator().getAddress(result.getJSONObject("reverseGeocodedAddress"));
                // observedTime is converted by the subclass; if that conversion throws, the
                // generic catch handles it.
                locateData = new LocateData(jsonDateToJava(result.getString("observedTime")), longLat,
                        accuracy, address);
            }
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "NotPermittedException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {

            // A LocateFailedException thrown above lands in this catch too; it is logged only as a
            // warning, and like any other exception is passed to processNonFinderException.
            if (!(e1 instanceof LocateFailedException)) {
                Log.e(e1, "Exception:: %s", e1.getMessage());
            } else {
                Log.w("Asset could not be located");
            }
            throw processNonFinderException(e1);
        }
        return locateData;
    }

    /**
     * Sends token and asset id to start a locate job; returns null when the reply is not a JSON
     * object.
     */
    public JSONObject requestLocationJson(long assetId) throws MalformedURLException, IOException,
            JSONException, FinderApiException, FinderApiJsonException {
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(getAuthToken());
        jsonArgs.put(assetId);
        Object object = sendJson(Service.location, Method.requestLocation, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Asks the server to send a reset-password credential by SMS. Returns a DeliveryResult only
     * when actionTaken is SMS_SENT or EMAIL_SENT; any other action, or a non-object reply, returns
     * null.
     */
    @Override
    public DeliveryResult requestNewPassword(String accountId) throws FinderApiException,
            FinderAuthorizationException {
        DeliveryResult result = null;
        try {
            // Locale.US.getLanguage() gives "en", so the request language is always English
            // whatever the device locale.
            JSONObject jObj = requestCredential(accountId, TDESCRIPTOR_TYPE_PHONENUMBER,
                    Locale.US.getLanguage(), TCREDENTIALREQUESTPURPOSE_RESET_PASSWORD,
                    TAUTHDESTINATION_ANDROID, TCREDENTIALREQUESTDELIVERYTYPE_SMS,
                    TCREDENTIALREQUESTTYPE_PASSWORD);
            if (jObj != null) {
                String actionTaken = jObj.getString("actionTaken");
                if (DELIVERY_RESULT_SMS_SENT.equals(actionTaken)
                        || DELIVERY_RESULT_EMAIL_SENT.equals(actionTaken)) {
                    result = new DeliveryResult();
                    result.setAuthReset(jObj.getBoolean("authReset"));
                    result.setResend(jObj.getBoolean("resend"));
                }
            }

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case NOT_FOUND:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_operation_not_found);
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case NO_SUCH_ACCOUNT:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_no_such_account);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspendedException:: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authorization_account_suspended);
                case PASSWORD_EXPIRED:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_password_expired);
                case DUPLICATE_ACCOUNT:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_operation_duplicate_account);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                // Unlike most methods here, unlisted error kinds go to processNonFinderException
                // instead of the generic message.
                default:
                    Log.e(e, "Some Exception:: %s", e.getMessage());
                    throw processNonFinderException(e);
            }
        } catch (Exception e2) {
            Log.e(e2, "Exception:: %s", e2.getMessage());
            throw processNonFinderException(e2);

        }
        return result;
    }

    @Override
    public void resendLocationConsentRequest(Long assetId) throws FinderApiException,
            FinderAuthorizationException {
        try {
            resendLocationConsentRequest(assetId);
        } catch (Exception ex) {

            Log.e(ex, "Exception:: %s", ex.getMessage());
            throw processNonFinderException(ex);
        }

    }

    // Resets Password for new temperory password
    @Override
    public void resetPassword(String currentPassword, String accountId, String newPassword)
            throws FinderApiException, FinderAuthorizationException {
        // Signs in with the temporary password to obtain a token, then sends that token, an
        // account descriptor and the new password to the reset call.
        try {
            // First log in, accountId is username, currentPassword is the temperory password
            T authToken = getAuthTokenForSignIn(accountId, currentPassword);

            // Descriptor object of the form {"data": accountId, "type": "PHONENUMBER"}.
            JSONObject accountIdObj = new JSONObject();
            accountIdObj.put("data", accountId);
            accountIdObj.put("type", TDESCRIPTOR_TYPE_PHONENUMBER);

            final JSONArray jsonArgs = new JSONArray();
            // Uses the token just returned by sign-in, not the cached one, so the reset works even
            // when nothing is cached yet.
            jsonArgs.put(getAuthToken(authToken));
            jsonArgs.put(accountIdObj);
            jsonArgs.put(newPassword);
            sendJson(Service.auth, Method.resetPassword, jsonArgs);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    String ex_str = e.getMessage();
                    // A SERVICE error whose message contains AccountTemporarilyBlocked is reported
                    // as a blocked account; any other SERVICE error uses the not-available
                    // message.
                    if (ex_str != null && ex_str.contains("AccountTemporarilyBlocked"))
                        throw new FinderApiException(e,
                                M.exception_authentication_account_blocked);
                    throw new FinderApiException(e, M.exception_service_not_available);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case NO_SUCH_ACCOUNT:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_bad_credentials);
                case PASSWORD_EXPIRED:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_password_expired);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case MISSING_REQUIRED_CHARACTER_TYPE:
                    Log.e(e, "MissingRequiredCharacterType :: %s", e.getMessage());

                    // The character type is read from getType here, and the fallback message
                    // depends on screen width through getPasswordError.
                    String fieldType = e.getType();
                    M errMsg = getPasswordError();

                    if (TREQUIREDCHARACTERTYPE_ALPHA.equals(fieldType)) {

                        errMsg = M.should_contain_one_letter;
                    } else if (TREQUIREDCHARACTERTYPE_NUMERIC.equals(fieldType)) {

                        errMsg = M.should_contain_one_number;
                    }

                    throw new FinderApiException(e, errMsg);
                case TOO_SHORT:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error_large_screen);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e) {
            // Any other failure, including a FinderApiException from the sign-in step, is reported
            // as a wrong temporary password.
            Log.e(e, "Exception:: %s", e.getMessage());
            throw new FinderApiException(e, M.exception_wrong_temp_pwd_forgot_password);
        }
    }

    /**
     * Reverse-geocodes a device Location and wraps the result in LocateData stamped with the
     * current time and the Location's accuracy.
     */
    @Override
    public LocateData reverseGeocode(Location _loc) throws FinderApiException, FinderAuthorizationException {
        // Degrees are scaled by one million and truncated toward zero: a longitude of -122.4194
        // becomes -122419400 and a latitude of 37.7749 becomes 37774900.
        LongLat sparkleLongLat = new LongLat((long) (_loc.getLongitude() * 1e6),
                (long) (_loc.getLatitude() * 1e6));
        LocateData pLocate = null;
        try {
            JSONObject jObj = reverseGeocodeJson(sparkleLongLat);

            // The timestamp is the time of this call, not the time of the fix; the accuracy uses
            // the Location's accuracy cast to int and DESIRED_CONFIDENCE from configuration.
            pLocate = new LocateData(new Date(System.currentTimeMillis()), sparkleLongLat, new Accuracy(
                    (int) _loc.getAccuracy(), 0, Conf.getDouble("DESIRED_CONFIDENCE"), 0.0),
                    getModelTranslator().getAddress(jObj));
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case GEOEXCEPTION:
                    Log.e(e, "GeoException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_geo);
                case NOTDATA:
                    Log.e(e, "NoData :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_geo_no_data);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
        return pLocate;
    }

    /**
     * Sends token and translated coordinates; returns null when the reply is not a JSON object.
     */
    public JSONObject reverseGeocodeJson(LongLat sparkleLongLat) throws MalformedURLException, IOException,
            FinderApiJsonException, JSONException, FinderApiException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        jsonArgs.put(getModelTranslator().getJSONObject(sparkleLongLat));
        Object object = sendJson(Service.geo, Method.reverseGeocode, jsonArgs);

        JSONObject jObj = null;
        if (object instanceof JSONObject) {
            jObj = (JSONObject) object;
        } else {
            Log.e("unexpected type %s return null", object);
            jObj = null;
        }
        return jObj;
    }

    /**
     * Posts args as the JSON body to the service URL and returns the first JSON value of the
     * reply: a JSONObject, JSONArray, String, Boolean, Number or JSONObject.NULL. A non-200 reply
     * becomes FinderApiJsonException; a body that fails to parse returns null.
     */
    public Object sendJson(Service service, Method method, JSONArray args) throws MalformedURLException,
            IOException, ProtocolException, FinderApiJsonException, FinderApiException {

        Long lastChecked = DataStore.getFinderApiUrlCacheTime();
        // The URL is refreshed when no check time is stored, when the stored time is at least
        // FINDER_API_CACHE_MAX_AGE milliseconds old, or when no URL is set yet.
        if (lastChecked == null || (((System.currentTimeMillis() - lastChecked) >= FINDER_API_CACHE_MAX_AGE)) || serviceUrl == null) {
            getServiceUrl();
            if (serviceUrl != null) {
                // checkFinderApiUrlStatus calls back into sendJson, so that inner call evaluates
                // this same condition again; a status check is made only when a URL was obtained.
                checkFinderApiUrlStatus();
            }
        }

        Log.d("serviceUrl %s", serviceUrl);
        Log.d("service %s method %s", service, method);
        // Null args become the empty array "[]".
        String jsonRequest = args != null ? args.toString() : "[]";

        // The URL is the service URL plus the service, method and API version as query parameters,
        // from the string forms of the service and method values.
        URL url = new URL(serviceUrl + "?service=" + service.toString() + "&method="
                + method.toString() + "&v=" + getApiVersion());

        // The connection bypasses any configured proxy.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);

        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("User-Agent", getUserAgent());
        // Every call is a POST with a JSON body, including calls that take no arguments.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);

        Log.d("request properties are %s", connection.getRequestProperties().toString());
        boolean receivedErrorResponse;
        InputStream input = null;
        Object object = null;
        try {
            OutputStream output = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output));
            writer.write(jsonRequest);
            writer.flush();

            Log.d("responseCode for %s.%s is %d", service, method, connection.getResponseCode());
            // HTTP 200 reads the normal stream; any other code reads the error stream and marks
            // the reply as an error.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                receivedErrorResponse = false;
            } else {
                // getErrorStream can return null, for example when the server sends no body; then
                // nothing is read or parsed and object stays null.
                input = connection.getErrorStream();
                receivedErrorResponse = true;
            }
            StringBuilder response = new StringBuilder();
            if (input != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                // readLine drops line breaks, so a multi-line body is joined into one line before
                // parsing; JSON does not depend on those breaks.
                for (String line; (line = reader.readLine()) != null;) {
                    response.append(line);
                }
            }
            String s = response.toString();
            if (receivedErrorResponse) {
                Log.d("got ERROR response for %s.%s: %s", service, method, s);
            } else {
                Log.d("got response for %s.%s: %d chars", service, method, s.length());
            }
            // nextValue parses only the first JSON value and ignores anything after it. The parse
            // runs before the error check, so an error response with an unparseable body also
            // lands in the JSONException branch and returns null instead of throwing. A reply
            // without any body stream is not parsed.
            if (input != null) {
                object = new JSONTokener(s).nextValue();
            }
            // Error replies are only turned into exceptions here, after parsing: a JSON object
            // carries the server's error details, and a 404 without one is marked "404".
            if (receivedErrorResponse) {
                if (object instanceof JSONObject) {
                    // Passing this lets the exception resolve the server's error type through
                    // getEx.
                    throw new FinderApiJsonException((JSONObject) object, this);
                } else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new FinderApiJsonException("404");
                } else {
                    throw new FinderApiJsonException(); // expected a JSONObject if
                    // received error response
                }
            }
        } catch (JSONException jx) {
            CrashManager.caught(jx);
            Log.e(jx);
            return null;
        } finally {
            if (input != null) {
                input.close();
            }
            if (connection != null)
                connection.disconnect();
        }

        return object;
    }

    /**
     * Asks the server to send an SMS about the app for one asset; the reply is ignored.
     */
    @Override
    public void sendSparkleAppSMS(long assetId) throws FinderApiException, FinderAuthorizationException {
        try {
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(getAuthToken());
            jsonArgs.put(assetId);
            sendJson(Service.iPhone, Method.sendSparkleAppSMS, jsonArgs);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    e.printStackTrace();
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception ex) {
            Log.e(ex, " Exception %s", ex.getMessage());
            throw processNonFinderException(ex);
        }

    }

    /**
     * Stores a survey answer with the reason and the app version name.
     */
    @Override
    public void storeSurveyResponse(String surveyName, int surveyVersion, String reason) throws FinderApiException,
            FinderAuthorizationException {
        try {
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(getAuthToken());
            jsonArgs.put(surveyName);
            jsonArgs.put(surveyVersion);
            JSONObject jsonObjects = new JSONObject();
            JSONObject dataObject = new JSONObject();
            dataObject.put("reason_for_cancellation", reason);
            dataObject.put("app_version", MiscUtil.getVersionName(FenlaZoApplication.getAppContext()));
            // The answer map is sent wrapped as {"class": "java.util.HashMap", "value": {...}}, so
            // the server receives the class name along with the data.
            jsonObjects.put("class", "java.util.HashMap");
            jsonObjects.put("value", dataObject);
            jsonArgs.put(jsonObjects);
            sendJson(Service.survey, Method.storeSurveyResponse, jsonArgs);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    e.printStackTrace();
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception ex) {
            Log.e(ex, " Exception %s", ex.getMessage());
            throw processNonFinderException(ex);
        }

    }

    /**
     * Token-only suspend request; NO_DATA and NOT_FOUND are treated as success.
     */
    @Override
    public void suspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            JSONObject authToken = getAuthToken();
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(authToken);
            sendJson(Service.account, Method.suspendAccount, jsonArgs);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case NOT_PERMITTED:
                    throw new FinderApiException(e,
                            M.exception_authorization_not_permitted);
                // These kinds end the switch, so the method returns normally as if the call had
                // succeeded.
                case NO_DATA:
                case NOT_FOUND:
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, " Exception %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * Never returns normally: it always throws a FinderApiJsonException built from the given error
     * type and message, with this instance as the translator.
     */
    public Object throwJsonError(String serviceName, String methodName, JSONArray args,
            String ErrorType, String ErrorMessage) throws MalformedURLException, IOException,
            ProtocolException, FinderApiJsonException, JSONException {
        throw new FinderApiJsonException(ErrorType, ErrorMessage, this);
    }

    /**
     * Mirror of suspendAccount, with the same error mapping and the same quiet handling of NO_DATA
     * and NOT_FOUND.
     */
    @Override
    public void unsuspendAccount() throws FinderApiException, FinderAuthorizationException {
        try {
            JSONObject authToken = getAuthToken();
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(authToken);
            sendJson(Service.account, Method.unsuspendAccount, jsonArgs);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException :: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                case NOT_PERMITTED:
                    throw new FinderApiException(e,
                            M.exception_authorization_not_permitted);
                case NO_DATA:
                case NOT_FOUND:
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, " Exception %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * Sends the whole landmark as translated by the model translator; DUPLICATE_NAME gets its own
     * message.
     */
    @Override
    public void updateLandmark(Landmark landmark) throws FinderApiException, FinderAuthorizationException {
        try {
            JSONObject authToken = getAuthToken();
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(authToken);
            jsonArgs.put(getModelTranslator().getJSONObject(landmark));
            sendJson(Service.landmark, Method.updateLandmark, jsonArgs);
        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case AUTHORIZATION:
                    verifyAuthorizationException(e);
                    break;
                case SERVICE:
                    Log.e(e, "ServiceException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case PERSIST:
                    Log.e(e, "PersistException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_persist);
                case GATEWAY:
                    Log.e(e, "GatewayException:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_gateway);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case DUPLICATE_NAME:
                    Log.e(e, "DuplicateName:: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_duplicate_name);
                case AUTHORIZATION_EXCEPTION:
                    Log.e(e, "AuthorizationException:: %s", e.getMessage());
                    verifyAuthorizationException(e);
                    break;
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }

    }

    /**
     * Uploads the photo and stores the result on the asset, so a failed upload leaves the asset's
     * photo null.
     */
    @Override
    public Bitmap updateMemberPhoto(Asset asset, Bitmap photo) throws FinderApiException,
            FinderAuthorizationException {
        Bitmap result = updatePhoto(asset.getId(), photo);
        asset.setPhoto(result);
        return result;
    }

    /**
     * Encodes the image as PNG and uploads it in two steps. Returns the same bitmap on success,
     * and null for a null image or when memory runs out.
     */
    public Bitmap updatePhoto(long assetId, Bitmap image) throws FinderApiException,
            FinderAuthorizationException {
        if (image != null) {
            try {
                final ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
                image.compress(Bitmap.CompressFormat.PNG, 100, os);

                updatePhotoJson(assetId, os.toByteArray());
                os.close();
                return image;
            } catch (FinderApiJsonException e) {
                switch (e.getEx()) {
                    case AUTHORIZATION:
                        verifyAuthorizationException(e);
                        break;
                    case SERVICE:
                        Log.e(e, "ServiceException:: %s", e.getMessage());
                        throw new FinderApiException(e, M.exception_service_not_available);
                    case GATEWAY:
                        Log.e(e, "GatewayException:: %s", e.getMessage());
                        throw new FinderApiException(e, M.exception_gateway);
                    case AUTH_ACCOUNT_SUSPENDED:
                        Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                        throw new FinderApiException(e,
                                M.exception_authentication_account_suspended);
                    case AUTHORIZATION_EXCEPTION:
                        Log.e(e, "AuthorizationException:: %s", e.getMessage());
                        verifyAuthorizationException(e);
                        break;
                    default:
                        Log.e(e, "Unhandled Exception :: %s", e.getEx());
                        throw new FinderApiException(e, M.exception_default);
                }
            } catch (OutOfMemoryError ome) {
                Log.e("OutOfMemory error occurred");
            } catch (Exception er) {
                Log.e(er, "Exception:: %s", er.getMessage());
                throw processNonFinderException(er);
            }
        }
        return null;
    }

    /**
     * The image bytes go up as a JSON array to a temporary slot, and a second call with the same
     * token and asset id promotes that temporary image. The order matters: promoting before
     * uploading would promote whatever was already in the slot.
     */
    public void updatePhotoJson(long assetId, byte[] imageData) throws MalformedURLException,
            IOException, JSONException, FinderApiException, FinderApiJsonException {
        JSONObject authToken = getAuthToken();
        JSONArray jsonArgs = new JSONArray();
        jsonArgs.put(authToken);
        jsonArgs.put(assetId);
        jsonArgs.put(Utils.getJSONArray(imageData));
        sendJson(Service.image, Method.uploadCustomImageToTemp, jsonArgs);

        // Fresh argument array, but the same token object from the upload step.
        JSONArray promoteJsonArgs = new JSONArray();
        promoteJsonArgs.put(authToken);
        promoteJsonArgs.put(assetId);
        sendJson(Service.image, Method.promoteTempImageData, promoteJsonArgs);

    }

    /**
     * A null check does nothing and throws nothing; otherwise the whole check is sent as
     * translated by the model translator.
     */
    @Override
    public void updateScheduleCheck(ScheduleCheck scheduleCheck) throws FinderApiException,
            FinderAuthorizationException {
        if (scheduleCheck != null) {
            try {
                JSONObject authToken = getAuthToken();
                JSONArray jsonArgs = new JSONArray();
                jsonArgs.put(authToken);
                jsonArgs.put(getModelTranslator().getJSONObject(scheduleCheck));
                sendJson(Service.alert, Method.updateScheduleCheck, jsonArgs);

            } catch (FinderApiJsonException e) {
                switch (e.getEx()) {
                    case AUTHORIZATION:
                        verifyAuthorizationException(e);
                        break;
                    case SERVICE:
                        Log.e(e, "ServiceException:: %s", e.getMessage());
                        throw new FinderApiException(e,
                                M.exception_service_not_available);
                    case PERSIST:
                        Log.e(e, "PersistException:: %s", e.getMessage());
                        throw new FinderApiException(e, M.exception_persist);
                    case GATEWAY:
                        Log.e(e, "GatewayException:: %s", e.getMessage());
                        throw new FinderApiException(e, M.exception_gateway);
                    case AUTH_ACCOUNT_SUSPENDED:
                        Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                        throw new FinderApiException(e,
                                M.exception_authentication_account_suspended);
                    case DUPLICATE:
                        Log.e(e, "Duplicate:: %s", e.getMessage());
                        throw new FinderApiException(e, M.exception_operation_duplicate);
                    case NOT_FOUND:
                        Log.e(e, "NotFound:: %s", e.getMessage());
                        throw new FinderApiException(e, M.exception_operation_not_found);
                    case AUTHORIZATION_EXCEPTION:
                        Log.e(e, "AuthorizationException:: %s", e.getMessage());
                        verifyAuthorizationException(e);
                        break;
                    default:
                        Log.e(e, "Unhandled Exception :: %s", e.getEx());
                        throw new FinderApiException(e, M.exception_default);
                }
            } catch (Exception e1) {
                Log.e(e1, "Exception:: %s", e1.getMessage());
                throw processNonFinderException(e1);
            }
        }
    }

    /**
     * Asks the server whether the password meets its rules, without a token; returns normally when
     * accepted and throws FinderApiException with a specific message when not.
     */
    @Override
    public void validatePassword(String password) throws FinderApiException {
        try {
            JSONArray jsonArgs = new JSONArray();
            jsonArgs.put(password);
            sendJson(Service.auth, Method.validatePassword, jsonArgs);

        } catch (FinderApiJsonException e) {
            switch (e.getEx()) {
                case TOO_SHORT:
                    Log.e(e, "TooShort:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error);
                case TOO_LONG:
                    Log.e(e, "TooLong:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error);
                case SERVICE:
                    Log.e(e, "ServiceException :: %s", e.getMessage());
                    throw new FinderApiException(e, M.exception_service_not_available);
                case AUTH_ACCOUNT_SUSPENDED:
                    Log.e(e, "AuthAccountSuspended :: %s", e.getMessage());
                    throw new FinderApiException(e,
                            M.exception_authentication_account_suspended);
                case ILLEGAL_CHARACTERS_PASSWORD:
                    Log.e(e, "IllegalCharactersInPassword:: %s", e.getMessage());
                    throw new FinderApiException(e, M.not_allowed_character);
                case INSECURE_PASSWORD:
                    Log.e(e, "InsecurePassword:: %s", e.getMessage());
                    throw new FinderApiException(e, M.password_invalid_error);
                // Same narrowing as in changePassword: the type field picks the letter or number
                // message, and a failed lookup keeps the generic one.
                case MISSING_REQUIRED_CHARACTER_TYPE:
                    Log.e(e, "MissingRequiredCharacterType :: %s", e.getMessage());
                    M errMsg = M.password_invalid_error;
                    try {
                        String fieldType = e.getField("type");
                        if (TREQUIREDCHARACTERTYPE_ALPHA.equals(fieldType)) {
                            errMsg = M.should_contain_one_letter;
                        } else if (TREQUIREDCHARACTERTYPE_NUMERIC.equals(fieldType)) {
                            errMsg = M.should_contain_one_number;
                        }
                    } catch (Exception qx) {
                        Log.e(qx);
                    }

                    throw new FinderApiException(e, errMsg);
                default:
                    Log.e(e, "Unhandled Exception :: %s", e.getEx());
                    throw new FinderApiException(e, M.exception_default);
            }
        } catch (Exception e1) {
            Log.e(e1, "Exception:: %s", e1.getMessage());
            throw processNonFinderException(e1);
        }
    }

    /**
     * For a non-null exception this always throws, never returns: AUTH_INVALID_TOKEN becomes
     * SessionExpiredException, every other kind a FinderApiException with the message from
     * getAuthorizationExceptionMessage. Only a null argument lets it return.
     */
    public void verifyAuthorizationException(FinderApiJsonException e) throws FinderApiException,
            FinderAuthorizationException {
        if (e != null) {
            FinderApiJsonException.Ex ex = e.getEx();
            if (ex == FinderApiJsonException.Ex.AUTH_INVALID_TOKEN)
                throw new SessionExpiredException(
                        M.exception_authorization_invalid_token.toString(), e);
            else
                throw new FinderApiException(e, getAuthorizationExceptionMessage(e));
        }
    }

    /**
     * Maps authorization kinds to messages, defaulting to the general authorization message for
     * any kind not listed. For AUTH_INVALID_TOKEN it can return null, so callers must accept a
     * null message.
     */
    public M getAuthorizationExceptionMessage(FinderApiJsonException e) {
        M errorMessage = M.exception_authorization;
        FinderApiJsonException.Ex ex = e.getEx();

        switch (ex) {
            case AUTH_NOT_PERMITTED:
                errorMessage = M.exception_authorization_not_permitted;
                break;
            case UNPROVISIONIED_ACCOUNT:
                errorMessage = M.exception_authorization_unprovisioned_account;
                break;
            case DEMO_ACCT:
                errorMessage = M.exception_authorization_demo_account;
                break;
            case TEMP_PW:
                errorMessage = M.exception_authorization_temp_password;
                break;
            case ACCOUNT_SUSPENDED:
                errorMessage = M.exception_authorization_account_suspended;
                break;
            case AUTH_INVALID_TOKEN:
                // no message when the password prompt is disabled
                if (DataStore.getPasswordPromptOption() == Conf.getInt("OPTION_NEVER")) {
                    errorMessage = null;
                } else {
                    errorMessage = M.exception_authorization_invalid_token;
                }
                break;
        }
        return errorMessage;
    }

    /**
     * Resolves a server error type string to the Ex value that every switch in this class branches
     * on.
     */
    @Override
    public abstract FinderApiJsonException.Ex getEx(String errorType);

    /**
     * Subclass translator used for every conversion between JSON and model objects here.
     */
    public abstract JsonModelTranslator getModelTranslator();

    /**
     * Subclass builds the descriptor that requestCredential sends as its first argument.
     */
    public abstract JSONObject getPhoneNumberDescriptor(String accountId, String descriptorType)
            throws JSONException;

    public abstract String javaDateToJson(Date date);

    /**
     * Used for the locate reply's observedTime; any exception it throws reaches requestLocation's
     * generic catch.
     */
    public abstract Date jsonDateToJava(String date) throws Exception;
}
