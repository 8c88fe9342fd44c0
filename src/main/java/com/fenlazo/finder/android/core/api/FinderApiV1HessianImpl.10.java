package com.fenlazo.finder.android.core.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.caucho.hessian.client.HessianRuntimeException;
import com.google.android.gms.analytics.HitBuilders;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.exception.ResendRequestAlreadySent;
import com.fenlazo.finder.android.core.exception.ResendRequestOutsideInvitePeriod;
import com.fenlazo.finder.android.core.exception.UnauthorizedException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.model.LocateData;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.finderapimodel_v1.ModelTranslator;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.gavfour.android.FenlaZoTracker;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.api.v1.hessian.ServiceLocator;
import com.cydalix.finder.core.v1.api.CoreService;
import com.cydalix.finder.core.api.exception.AuthenticationException;
import com.cydalix.finder.core.api.exception.AuthorizationException;
import com.cydalix.finder.core.api.exception.GatewayException;
import com.cydalix.finder.core.api.exception.OperationException;
import com.cydalix.finder.core.api.exception.PersistException;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.cydalix.finder.core.dto.TAuthToken;
import com.cydalix.finder.core.dto.TRequiredCharacterType;
import com.cydalix.finder.core.dto.alert.TScheduleCheck;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Map;

import proguard.annotation.Keep;

@Keep
public class FinderApiV1HessianImpl extends BaseFinderApiUtil {

    /**
     * Shared by all instances; each new network request replaces the stored callback.
     */
    public static ConnectivityManager.NetworkCallback networkCallback;

    public static CoreService coreService;

    public Bitmap updatePhoto(final long customImageId, final Bitmap image) throws FinderApiException,
            FinderAuthorizationException {
        TAuthToken token;
        try {
            // The inner try sends Hessian transport errors to handleHessianException. Whatever
            // that throws is still inside the outer try and is mapped by the catches below.
            try {
                token = loadAuthToken();
                if (image != null) {
                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 does not affect the output.
                    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    final byte[] imageBytes = baos.toByteArray();
                    // The image must be uploaded to temp before it is promoted; promoting first
                    // has no data for customImageId.
                    getCoreService().getImageService().uploadCustomImageToTemp(token, customImageId, imageBytes);
                    getCoreService().getImageService().promoteTempImageData(token, customImageId);
                    baos.close();

                    // On success the same Bitmap passed in is returned.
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
            Log.e("OutOfMemory error occurred");
        } catch (final Exception ex) {
            throw processNonFinderException(ex);
        }

        // Also reached when image is null, in which case nothing is uploaded.
        return null;
    }

    @Override
    public void updateScheduleCheck(ScheduleCheck scheduleCheck) throws FinderApiException, FinderAuthorizationException{
        TAuthToken token;
        try {
            try {
                token = loadAuthToken();
                TScheduleCheck tSc = null;
                // A null scheduleCheck is sent to the service as a null TScheduleCheck.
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
            // Illegal characters get their own message; too short, too long and insecure passwords
            // all share password_invalid_error.
            Log.e(ex, "IllegalCharactersInPassword:: %s", ex.getMessage());
            throw new FinderApiException(ex, M.not_allowed_character);
        } catch (final AuthenticationException.RejectedPassword.MissingRequiredCharacterType ex) {
            Log.e(ex, "MissingRequiredCharacterType :: %s", ex.getMessage());
            // Only ALPHA and NUMERIC have their own messages; any other required type falls back
            // to password_invalid_error.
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
     * Holds the result of one login attempt; token, exception and finished are written by the
     * network callback. finished is never reset, so each instance supports a single
     * network-request login.
     */
    public static class MsisdnInsertionManager {
        public final String msisdn;
        public TAuthToken token = null;
        public UnauthorizedException exception = null;
        public boolean finished = false;

        public MsisdnInsertionManager(final String msisdn) {
            this.msisdn = msisdn;
        }

        public static void stopMMSRoutingService() {
            Log.d("stopMMSRoutingService");

            ConnectivityManager connMgr = BaseFinderApiUtil.getConnectivityManagerObject();
            if (connMgr != null) {
                // Unregisters whichever callback is currently in the shared static field, then
                // clears the shared manager reference.
                connMgr.unregisterNetworkCallback(FinderApiV1HessianImpl.getNetworkCallback());
                BaseFinderApiUtil.mConnManager = null;
            }
        }

        @SuppressLint("MissingPermission")
        public final TAuthToken chooseLogin(final String data) throws UnauthorizedException, NetworkException {

            Context context = FenlaZoApplication.getAppContext();
            ConnectivityManager connManager = getConnectivityManagerObject();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String[] allowedOperator = Conf.getStrArray("ALLOWED_NETWORK_OPERATORS");
            String testMsisdn = Conf.needStr("TEST_MSISDN");

            // A blank TEST_MSISDN enables the SIM operator and roaming checks. A configured test
            // number skips them and always uses the direct login.
            if (testMsisdn == null || testMsisdn.trim().equals("")) {
                if (!Arrays.asList(allowedOperator).contains(telephonyManager.getSimOperator())) {
                    throw new NetworkException(M.exception_isnt_tmobile_operator);
                } else if (telephonyManager.isNetworkRoaming() || !Arrays.asList(allowedOperator).contains(telephonyManager.getSimOperator())) {
                    throw new NetworkException(M.exception_wifi_on_network_in_roaming);
                }

                // Only an active Wi-Fi connection sends the login through the MMS network
                NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
                // An active network that is not Wi-Fi is treated like no network, which leads to
                // the direct login below.
                if (activeNetworkInfo != null && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    activeNetworkInfo = null;
                }

                // The analytics value is 1 when Wi-Fi is on and the login goes through the MMS
                // request, and 0 for the direct login.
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

        public TAuthToken normalLogin(final String data) throws UnauthorizedException {

            final String loginUrl = Conf.needStr("LOGIN_URL");
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                // The direct login allows 60 s to connect and 60 s to read; the Wi-Fi and MMS
                // paths use 20 s.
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
                // doLogin disconnects this connection in its own finally block.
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

        public TAuthToken specialLogin(final String data) throws UnauthorizedException {
            TAuthToken token;

            // Sends the analytics event before the network request, so it is recorded even when
            // the login fails.
            FenlaZoTracker.getTracker().send(new HitBuilders.EventBuilder().setCategory(Conf.getStr("GA_CATEGORY_WIFI")).setAction(Conf.getStr("GA_ACTION_WIFI_ON_LOGIN")).setLabel(Conf.getStr("GA_LABEL_NEW_LOGIN")).setValue(1).build());
            Log.d("Requesting network change using requestNetwork");

            token = loginViaNetworkRequest(data);

            return token;
        }

        /**
         * Posts the msisdn and returns the token, or null when the response body is empty.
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
                // When SHOULD_INSERT_PHONE_NUMBER is off, the POST body is empty instead of the
                // msisdn.
                if (!Conf.getBool("SHOULD_INSERT_PHONE_NUMBER")) {
                    msisdn = "";
                }

                conn = (HttpURLConnection) connNoTyped;
                Log.d("got connection");

                conn.setRequestMethod("POST");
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

                // Any status of 300 or more is a failure. A 401 throws without a message; other
                // codes carry "code: message", for example "503: Service Unavailable".
                if (responseCode >= 300) {
                    final String msg = responseCode + ": " + responseMessage;
                    if (responseCode == 401) {
                        throw new UnauthorizedException();
                    }
                    throw new UnauthorizedException(msg);
                }

                Log.d("for msisdn insertion, got HTTP %s %s", responseCode, responseMessage);

                final InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                rd = new BufferedReader(isr);

                String line = null;

                // Only the first response line is used, trimmed and encoded as UTF-8 bytes, as the
                // token.
                line = rd.readLine();
                if (line != null) {
                    authToken = new TAuthToken(line.trim().getBytes("UTF-8"));
                    token = authToken;
                }

                Log.d("Auth Token Result: %s", line != null ? "received" : "none");

                // Runs even when no line was read, in which case null is passed.
                DataStore.setAuthToken(authToken);

                if (token != null) {
                    Log.d("got valid auth token");
                } else {
                    Log.d("did not get valid auth token");
                }
            } catch (final SocketTimeoutException e) {
                throw new UnauthorizedException();
            } finally {
                // Closes the reader and disconnects the connection the caller passed in, so
                // callers get it back already disconnected.
                if (rd != null) {
                    rd.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return token;
        }

        @TargetApi(21)
        public final TAuthToken loginViaNetworkRequest(final String data) throws UnauthorizedException {

            final Context context = FenlaZoApplication.getAppContext();
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Asks for a cellular network that has the MMS capability.
            NetworkRequest requestBuilder = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_MMS).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network network) {

                    // Binding the process to the MMS network routes the login request over
                    // cellular while Wi-Fi is active. API 23 and later use bindProcessToNetwork,
                    // older versions use setProcessDefaultNetwork.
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
                        token = doLogin(data, connection);

                        Log.d("Received token: %s", token != null ? "yes" : "no");

                    } catch (final Exception ex) {
                        Log.d("Exception: %s", ex.getMessage());
                        CrashManager.caught(ex);
                        // Every failure, including a rejected HTTP status from doLogin, becomes a
                        // plain UnauthorizedException here, and the original message is dropped.
                        exception = new UnauthorizedException();
                    } finally {
                        // Passing null removes the binding. It is done in finally so later traffic
                        // returns to the default network even when the login throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(null);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                        }
                        // finished is set last, after token or exception, so the waiting loop
                        // never reads the outcome before it is written.
                        finished = true;
                    }
                }
            };

            // The callback is kept in the static field so stopMMSRoutingService can unregister
            // this same instance.
            setNetworkCallback(networkCallback);
            connectivityManager.requestNetwork(requestBuilder, getNetworkCallback());

            int timeoutTime = 15000;
            long startTime = System.currentTimeMillis();

            // Polls until the network callback sets finished or 15000 ms pass since the request
            // was made. The callback runs on another thread and writes token or exception before
            // it sets finished.
            while (!finished && (System.currentTimeMillis() - startTime) <= timeoutTime) {
                // Wait until finished is true or timeout is reached
            }
            // On timeout the callback never reported, so the attempt is turned into an
            // UnauthorizedException even if no error was recorded.
            if (!finished && (System.currentTimeMillis() - startTime) > timeoutTime) {
                exception = new UnauthorizedException();
            }

            // Unregisters the callback on both the success and the failure path, before the result
            // is returned or thrown.
            MsisdnInsertionManager.stopMMSRoutingService();

            if (exception != null) {
                throw exception;
            } else {
                return token;
            }
        }

        /**
         * Uses the msisdn given to the constructor.
         */
        public TAuthToken getToken() throws UnauthorizedException, NetworkException {
            return chooseLogin(this.msisdn);
        }
    }

    @Override
    public void changeAccountName(final String newName) throws FinderApiException, FinderAuthorizationException {
        // Unsupported operations throw an unchecked RuntimeException, not one of the declared
        // exceptions.
        throw new RuntimeException("changeAccountName not supported by finder api v1");
    }

    @Override
    public void checkPhoneNumberEligibility(final String phoneNumber)
            throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("checkPhoneNumberEligibility not supported by finder api v1");
    }

    @Override
    public boolean auth(final String username, final String password)
            throws FinderApiException, RegistrationAccountException {
        // Succeeds when signIn returns any non-null result.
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
        return (TAuthToken) DataStore.getAuthToken();
    }

    @Override
    public void storeSurveyResponse(final String msisdn, final int questionNumber, final String response)
            throws FinderApiException, FinderAuthorizationException {
        throw new RuntimeException("No implementation of storeSurveyResponse()");
    }

    @Override
    public void suspendAccount() throws FinderApiException, FinderAuthorizationException {

        throw new RuntimeException("SuspendAccount not implemented for FinderApiV1Hessian");

    }

    @Override
    public Map<String, LocateData> getAssetsLastKnownLocation() throws FinderAuthorizationException, FinderApiException {
        throw new RuntimeException("Unimplemented method");
    }

    @Override
    public String getServiceUrlHessian(String service, String server, String applicationName)
            throws MalformedURLException {
        return ServiceLocator.locateService(service, server, applicationName);
    }

    public static ConnectivityManager.NetworkCallback getNetworkCallback() {
        return networkCallback;
    }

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
