/*
 * Runs the sign-in screen. On create it either shows a manual phone-number prompt, when a test
 * MSISDN is configured, or starts auto login, which first works through the permission dialogs.
 * The MSISDN insertion call reports to msisdnCallback, which picks a pendingScreen and schedules
 * an account-data fetch through the handler; accountDataCallback then checks terms and location
 * consent before navigateToScreen hands the chosen name to SignInRouter. Consent screens come back
 * through onActivityResult, which records the user's choice and continues to pendingScreen. If the
 * MSISDN call is refused while on Wi-Fi, a dialog can turn Wi-Fi off and networkReceiver retries
 * once mobile data connects, with wifiBypassed tracking that state.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlazo.finder.android.SystemPermissionRequestDialog;
import com.fenlazo.finder.android.core.analytics.AmplitudeAnalytics;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseSignInActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.InvalidAccountTypeException;
import com.fenlazo.finder.android.core.exception.InvalidPAHException;
import com.fenlazo.finder.android.core.exception.NetworkException;
import com.fenlazo.finder.android.core.exception.PAHAlreadyException;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.AuthManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.SignInRouter;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.core.dto.TAuthToken;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * Implements the permission result callback so that both
 * PermissionsRequestFragment.PERMISSION_REQUEST_ID and request code 12345 are answered in
 * onRequestPermissionsResult.
 */
public class SignInActivity extends BaseSignInActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set true only by the Wi-Fi retry dialog's OK button. While true, an unauthorized MSISDN
     * failure does not offer the dialog again. It is reset after every handled failure and on an
     * existing-user success, and a new user with the main map visible gets Wi-Fi turned back on.
     */
    public boolean wifiBypassed = false;
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    /**
     * Holds one of the names navigateToScreen understands; msisdnCallback sets it, and it is
     * followed only after the consent checks or consent results have run.
     */
    public String pendingScreen;
    public View updatingScreen;
    /**
     * True between onPause and onResumeFragments; during that window showSystemPermissionDialog
     * only sets permissionDialogPending instead of showing anything.
     */
    public boolean paused = false;
    public boolean permissionDialogPending = false;
    public SystemPermissionRequestDialog permissionRequestDialog;
    /**
     * Assigned when the manual number prompt is built; permission and settings results skip
     * attemptAutoLogin while it is showing, so login waits for the typed number.
     */
    public AlertDialog phoneNumberDialog = null;
    public String msisdn;
    /**
     * Both consent fields are reset to "unknown" before each account-data fetch and filled from
     * the fetched AccountData.
     */
    public String tosConsentStatus;
    public String locationConsentStatus;

    public SignUpInfo signUpInfo;

    /**
     * Receives whether the MSISDN sign-in created a new user; success decides pendingScreen but
     * does not navigate, leaving that to the account-data step.
     */
    public LocatorCallback<Boolean> msisdnCallback = new LocatorCallback<Boolean>(this) {
        @Override
        public void handleOnSuccess(Boolean newUser) {
            Log.d("inside msisdnInsertionCallback success:");
            if (FinderUtils.hasPlayServices(SignInActivity.this)) {
                FcmRegistrationService.startRegisterPushTokenAction(SignInActivity.this);
            }
            // Existing user: go straight to the map and mark the session logged in.
            if (!newUser) {
                wifiBypassed = false;
                pendingScreen = "MAIN_MAP";
                DataStore.setLoggedIn(true);
            } else {
                DataStore.setLoggedIn(false);
                // New user: without main-map visibility the first-time menu is chosen; with it,
                // any Wi-Fi turned off by the retry dialog is re-enabled and its stored flag
                // cleared before choosing the check-in map.
                if (!DataStore.getMainMapVisibilityStatus()) {
                    pendingScreen = "FIRST_TIME_MAIN_MENU_SCREEN";
                } else {
                    if (DataStore.getMainMapVisibilityStatus()) {
                        if (wifiBypassed) {
                            wifiManager.setWifiEnabled(true);
                            wifiBypassed = false;
                            LocatorSharedPreferences.putBoolean(SignInActivity.this, getString(R.string.signup_wifi_bypassed), false);
                        }
                        pendingScreen = "CHECKIN_MAIN_MAP";
                    }
                }
            }

            // The same sign-in event goes to Amplitude and, as a LOGIN event with method "msisdn",
            // to Firebase Analytics.
            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder()
                                   .type("msisdn")
                                   .source("launch")
                                   .credentialSource("msisdn")
                                   .send();
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(SignInActivity.this);
            Bundle b = new Bundle();
            b.putString("method", "msisdn");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, b);

            // Fetch account data shortly after sign in
            if (handler.hasMessages(REQUEST_ACCOUNT_DATA))
                handler.removeMessages(REQUEST_ACCOUNT_DATA);
            // Removing any queued request first means back-to-back successes still lead to a
            // single fetch, 500 ms later.
            handler.sendEmptyMessageDelayed(REQUEST_ACCOUNT_DATA, 500L);
        }

        @Override
        public void handleOnFailure(Exception exception) {
            Log.e(exception, "msisdn failure: ");
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.recordException(exception);

            // Network failures are recognised either by type or by a message equal to the network
            // error string; both show the error screen after ERROR_DELAY with that string.
            if ((exception instanceof NoNetworkConnection) || (getString(R.string.network_error_details).equals(exception.getMessage()))) {
                Log.d("msisdn failure: NoNetworkConnection");
                errorMessage = getResources().getString(R.string.network_error_details);
                handler.postDelayed(mShowErrorScreen, ERROR_DELAY);
            } else if (exception instanceof NetworkException) {
                errorMessage = exception.getMessage();
                handler.postDelayed(mShowErrorScreen, ERROR_DELAY);
            } else if (exception instanceof FinderApiException) {
                Log.d(exception, "msisdn failure: ApiException: ");
                errorMessage = exception.getMessage();

                // An unauthorized answer on a connected Wi-Fi network, not yet bypassed, offers to
                // retry over mobile data. The early return skips the wifiBypassed reset and the
                // Amplitude error event below.
                if (getString(R.string.exception_msisdn_failed_unauthorized).equals(errorMessage) &&
                        !wifiBypassed &&
                        connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                    getAnalytics().trackEvent(Conf.getStr("GA_CATEGORY_WIFI"),
                            Conf.getStr("GA_ACTION_MSISDN"), Conf.getStr("GA_LABEL_MSISDN_FAILED"), 0L);
                    getWifiRetryDialog().show();
                    return;
                }
                // Any other API error shows the default message rather than the server's text.
                errorMessage = getResources().getString(R.string.exception_default);
                handler.postDelayed(mShowErrorScreen, ERROR_DELAY);
            } else if (exception instanceof PAHAlreadyException) {
                Log.d("msisdn failure: PAHAlreadyException");
                // An existing PAH sends the user to the map screen without an error screen.
                SignInRouter.getInstance().navigateToFinderMapScreen(SignInActivity.this);
            } else if ((exception instanceof InvalidAccountTypeException) || (exception instanceof InvalidPAHException)) {
                Log.d("msisdn failure: InvalidAccountTypeException or InvalidPAHException");
                // Checked case by case, every branch here opens the first-time main menu with
                // signUpInfo, whether or not the main map is visible.
                if ((exception instanceof InvalidPAHException) && !DataStore.getMainMapVisibilityStatus()) {
                    Log.d("msisdn failure: InvalidPAHException and not getMainMap");
                    SignInRouter.getInstance().navigateToFirstTimeMainMenu(SignInActivity.this, signUpInfo);
                } else if ((exception instanceof InvalidAccountTypeException) && !DataStore.getMainMapVisibilityStatus()) {
                    Log.d("msisdn failure: InvalidAccountTypeException and not getMainMap");
                    SignInRouter.getInstance().navigateToFirstTimeMainMenu(SignInActivity.this, signUpInfo);
                } else if (DataStore.getMainMapVisibilityStatus()) {
                    Log.d("msisdn failure: getMainMap");
                    SignInRouter.getInstance().navigateToFirstTimeMainMenu(SignInActivity.this, signUpInfo);
                }
            } else {
                errorMessage = getResources().getString(R.string.exception_default);
                handler.postDelayed(mShowErrorScreen, ERROR_DELAY);
            }
            //reset wifi state
            wifiBypassed = false;
            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder()
                                   .type("msisdn")
                                   .source("launch")
                                   .credentialSource("msisdn")
                                   .error(exception)
                                   .send();
        }
    };
    /**
     * Runs after the REQUEST_ACCOUNT_DATA message and decides whether consent screens come before
     * pendingScreen.
     */
    public LocatorCallback<AccountData> accountDataCallback = new LocatorCallback<AccountData>(this) {
        @Override
        public void handleOnSuccess(AccountData accountData) {
            Log.d("inside accountDataCallback success:");
            // Without account data or an id, the consent checks are skipped and pendingScreen is
            // used directly.
            if (accountData != null && accountData.getId() != null) {
                tosConsentStatus = accountData.getTosConsentStatus();
                locationConsentStatus = accountData.getLocationConsentStatus();

                // Terms consent is checked before location consent. Anything other than
                // "consentValid" shows an OK-only prompt that opens the terms screen;
                // onActivityResult handles the terms-of-service request code and then checks
                // location consent there.
                if (!tosConsentStatus.contentEquals("consentValid")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this);
                    builder.setTitle(getResources().getString(R.string.terms_of_use)).setMessage(getResources().getString(R.string.terms_of_use_prompt)).setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            navigateToScreen("APPLICATION_TERMS_OF_SERVICE");
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else if (locationConsentStatus != null && locationConsentStatus.contentEquals("consentPending")) {
                    navigateToScreen("LOCATION_CONSENT");
                } else {
                    navigateToScreen(pendingScreen);
                }
            } else {
                navigateToScreen(pendingScreen);
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            // Failure only logs, so no navigation happens from this path.
            Log.e(e, "accountDataCallback failure: ");
        }
    };
    /**
     * Overrides success and failure, calling super first, instead of the handleOn hooks. Both
     * outcomes continue to pendingScreen, so a failed consent update only shows a toast.
     */
    public LocatorCallback<Void> locationConsentCallback = new LocatorCallback<Void>(this) {
        @Override
        public void success(Void nothing) {
            super.success(nothing);
            // A successful change clears the account data persister and touches AssetManager's
            // dirty state before moving on.
            AccountDataManager.persister.clear();
            AssetManager.touchDirty();
            Log.d("setLocationConsent Succeeded");
            navigateToScreen(pendingScreen);
        }

        @Override
        public void failure(Exception exception) {
            super.failure(exception);
            Log.d("setLocationConsent Failed");
            Toast.makeText(FenlaZoApplication.getAppContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
            navigateToScreen(pendingScreen);
        }
    };
    /**
     * Registered by the Wi-Fi retry dialog for connectivity broadcasts; it reacts only to a
     * connected mobile network.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @Nullable Intent intent) {
            if (intent == null) {
                return;
            }
            Bundle extras = intent.getExtras();
            NetworkInfo info = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null
                    && info.getType() == ConnectivityManager.TYPE_MOBILE
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                // Unregistering before retrying makes each registration trigger at most one
                // insertion.
                unregisterReceiver(this);
                doMsisdnInsertion();
            }
        }
    };

    @Override
    public void doLogin() {

    }

    /**
     * Kicks off the auto login process.
     */
    @Override
    public void attemptAutoLogin() {
        // Order matters: the app permissions dialog first, then the system permission dialog, and
        // only when neither is needed is the login event tracked and autoLogin run. Permission and
        // settings results call this again, so the chain repeats until both dialogs are no longer
        // needed.
        if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
            requestPermissionsDialog();
        } else if (SystemPermissionRequestDialog.shouldShowDialog(this)) {
            showSystemPermissionDialog();
        } else {
            //GA Login:
            getAnalytics().trackEvent(
                    Conf.getStr("GA_CATEGORY_WIFI"),
                    Conf.getStr("GA_ACTION_LOG_IN"),
                    Conf.getStr("GA_LABEL_SIGN_IN"), 0L);

            autoLogin();
        }
    }

    /**
     * Reads the phone number when allowed and sends it to AuthManager with msisdnCallback;
     * signUpInfo must already exist, so this can only run after onCreate.
     */
    public void doMsisdnInsertion() {
        Log.d("inside doMsisdnInsertion");
        // The Hessian logger check is retried every 100 ms through RETRY_HESSIAN_LOGGING;
        // insertion does not wait for it.
        if (!AndroidLocatorApplication.get().checkSetHessianLogger()) {
            handler.sendEmptyMessageDelayed(RETRY_HESSIAN_LOGGING, 100L);
        }

        try {
            // Without READ_PHONE_STATE the number is not read; the permissions dialog may be
            // shown, but insertion still proceeds with the current msisdn value, null unless an
            // earlier call read one.
            if (DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                msisdn = Utils.getMSISDN();
                signUpInfo.setPhoneNumber(msisdn);
            } else if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
                DialogFragment dialogFragment = PermissionsRequestFragment.newInstance();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "permissionsDialog");
            }
        } catch (SecurityException se) {
            Log.e(se, "Failed to fetch phoneNumber number");
        } catch (PhoneNumberUnavailableException pne) {
            // continue without a phone number
        }

        // Test token override; when empty the MSISDN insertion is used
        final String token = "";
        if (TextUtils.isEmpty(token)) {
            AuthManager.doMsisdnInsertion(msisdn, msisdnCallback);
        } else {
            // A non-empty token is stored as the auth token and success is reported with newUser
            // false, so the flow goes to MAIN_MAP without a server call.
            try {
                String tokenValue = token.trim();
                TAuthToken auth = new TAuthToken(tokenValue.getBytes("UTF-8"));
                DataStore.setAuthToken(auth);
                Log.d("Using Token Override.  Skipping call to doMsisdnInsertion");
                msisdnCallback.handleOnSuccess(false);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Handler getHandler() {
        // The no-argument Handler constructor binds to the calling thread's Looper, so these cases
        // run on that thread.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case START_MAP_ACTIVITY:
                        Log.d("got START_MAP_ACTIVITY");
                        SignInRouter.getInstance().navigateToFinderMapScreen(SignInActivity.this);
                        return;
                    // Shows the progress view and starts MSISDN insertion.
                    case SWITCH_VISIBILITY:
                        Log.d("got SWITCH_VISIBILITY");
                        updatingScreen.setVisibility(View.VISIBLE);
                        doMsisdnInsertion();
                        break;
                    // Message 5050 only shows the network error dialog.
                    case 5050:
                        Log.d("got NETWORK_ERROR");
                        Log.e("Network Not available. ::");
                        CustomDialogs.showNetworkErrorDialog(SignInActivity.this);
                        return;
                    // Both error kinds just hide the progress view.
                    case LOG_IN_ERROR:
                    case AUTO_LOGIN_ERROR:
                        updatingScreen.setVisibility(View.GONE);
                        break;
                    // Reschedules itself every 100 ms until the Hessian logger check passes.
                    case RETRY_HESSIAN_LOGGING:
                        Log.d("got RETRY_HESSIAN_LOGGING");
                        if (!AndroidLocatorApplication.get().checkSetHessianLogger()) {
                            sendEmptyMessageDelayed(RETRY_HESSIAN_LOGGING, 100L);
                        }
                        break;
                    case LOG_IN_RESULT:
                        Log.d("Login successful");
                        // mLoggedIn decides between going to the map and hiding the progress view.
                        if (mLoggedIn) {
                            setViewsEnabled(true);
                            SignInRouter.getInstance().navigateToFinderMapScreen(SignInActivity.this);
                        } else {
                            updatingScreen.setVisibility(View.GONE);
                        }
                        break;
                    case REQUEST_ACCOUNT_DATA:
                        // Fetch account data to check the consent statuses
                        tosConsentStatus = "unknown";
                        locationConsentStatus = "unknown";
                        // The persister is cleared before the request, and accountDataCallback
                        // applies the consent checks to the result.
                        AccountDataManager.persister.clear();
                        AccountDataManager.getAccountData(accountDataCallback);
                        break;
                }

            }
        };
    }

    /**
     * This method returns the dialog to retry login.
     *
     * @return the retry dialog
     */
    public AppCompatDialog getWifiRetryDialog() {

        CustomPopupBuilder popupBuilder = FinderUtils.getCustomPopupBuilder(this);

        // Not cancelable, so the user must pick one of the two buttons.
        popupBuilder.setCancelable(false);
        popupBuilder.setMessage(R.string.error_login_wifi);

        popupBuilder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                                Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN"), 0L);
                        // OK turns Wi-Fi off, records the bypass in the field and in shared
                        // preferences, then waits for networkReceiver to see mobile data before
                        // retrying insertion.
                        wifiManager.setWifiEnabled(false);
                        wifiBypassed = true;
                        LocatorSharedPreferences.putBoolean(SignInActivity.this, getString(R.string.signup_wifi_bypassed), true);
                        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                    }
                });

        popupBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                                Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN_CANCEL"), 0L);
                        // Cancel closes the sign-in screen entirely.
                        SignInActivity.this.finish();
                    }
                });

        return popupBuilder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // On return from the system settings screen, a leftover permission dialog is dismissed and
        // auto login re-run, unless the manual number prompt is up.
        if (requestCode == SystemPermissionRequestDialog.SETTINGS_RESULT_CODE) {
            if (permissionRequestDialog != null) {
                permissionRequestDialog.dismiss();
                permissionRequestDialog = null;
            }
            PermissionsAnalytics.trackModifySystemPermissionResult(this);
            if (phoneNumberDialog == null || !phoneNumberDialog.isShowing()) {
                Log.d("Calling attemptAutoLogin 2");
                attemptAutoLogin();
            } else {
                Log.d("Skipping Autologin as phone number dialog is showing");
            }
        }
        if (requestCode == Constants.APPLICATION_TERM_OF_SRVICE_REQUEST_CODE) {
            // Any result other than cancel counts as acceptance. The consent change is sent
            // without waiting, and navigation continues at once; its failure only shows a toast.
            // Cancelling finishes the activity.
            if (resultCode != RESULT_CANCELED) {
                AccountManager.changeTosConsent("consentValid", new LocatorCallback<Void>(this) {
                    @Override
                    public void handleOnFailure(Exception exception) {
                        Toast.makeText(FenlaZoApplication.getAppContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                if ((locationConsentStatus != null) && (locationConsentStatus.contentEquals("consentPending"))) {
                    navigateToScreen("LOCATION_CONSENT");
                } else {
                    navigateToScreen(pendingScreen);
                }

            } else {
                finish();
            }
        }
        if (requestCode == Constants.LOCATION_CONSENT_REQUEST_CODE) {
            // Cancelling the location consent screen records "consentInvalid" and any other result
            // "consentValid"; locationConsentCallback navigates to pendingScreen in both cases.
            if (resultCode == RESULT_CANCELED) {
                AccountManager.changeLocationConsent("consentInvalid", locationConsentCallback);
            } else {
                AccountManager.changeLocationConsent("consentValid", locationConsentCallback);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmplitudeAnalytics.initAmplitude(this);

        setContentView(R.layout.sign_in);
        updatingScreen = findViewById(R.id.updating_screen);

        // The first-launch flag is cleared only when a Play referrer source exists, so a first
        // launch without one keeps the flag set.
        if (DataStore.getFirstApplicationLaunch()) {
            if (DataStore.getGooglePlayReferrerSource() != null) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_GOOGLE_PLAY_REFERRALS"),
                        Conf.needStr("GA_ACTION_NEW_USER"),DataStore.getGooglePlayReferrerSource(),0L);
                DataStore.setFirstApplicationLaunch(false);
            }
        }

        // Wi-Fi and connectivity managers are needed later by the retry dialog and the
        // unauthorized-failure check.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        signUpInfo = new SignUpInfo();

        //We clear the previous signup flag here
        LocatorSharedPreferences.putBoolean(this, getString(R.string.signup_wifi_bypassed), false);

        // Read before the intent is inspected; a non-empty value switches start-up to the manual
        // number prompt.
        String phoneNumberOverride = Conf.getStr("TEST_MSISDN");
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A recognised background push in the launch extras marks the feature guide as
                // seen.
                if (NotificationUtils.processBackgroundPush(extras) != null) {
                    DataStore.setFeatureGuideSeen(true);
                }
            }
        }

        // A configured test MSISDN lets the phone number be entered by hand
        if (!TextUtils.isEmpty(phoneNumberOverride)) {
            // In this branch attemptAutoLogin runs only from the prompt's OK button.
            showPhoneNumberDialog();
        } else {
            Log.d("Calling attemptAutoLogin 3");
            attemptAutoLogin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Defers any system permission dialog requested while the activity is not resumed.
        paused = true;
    }

    @Override
    public void onDestroy() {
        // The receiver is registered only after the Wi-Fi retry OK and unregisters itself on
        // connect, so unregisterReceiver may throw IllegalArgumentException here.
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionsRequestFragment.PERMISSION_REQUEST_ID) {

            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);

            // Only the first grant result is checked. A grant re-runs auto login unless the number
            // prompt is showing; a denial goes to the first-time main menu with signUpInfo, which
            // then has no phone number.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (phoneNumberDialog == null || !phoneNumberDialog.isShowing()) {
                    Log.d("Calling attemptAutoLogin");
                    attemptAutoLogin();
                } else {
                    Log.d("Skipping Autologin as phone number dialog is showing");
                }

            } else {
                //Hard navigate to the manual sign up:
                SignInRouter.getInstance().navigateToFirstTimeMainMenu(this, signUpInfo);
            }
        } else if (requestCode == 12345) {
            // For request code 12345, a grant starts insertion directly; a denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doMsisdnInsertion();
            }
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Clears the paused state first so that showSystemPermissionDialog, called just below,
        // actually shows the dialog.
        paused = false;
        // A dialog deferred while paused is shown only if it is still needed.
        if (permissionDialogPending && SystemPermissionRequestDialog.shouldShowDialog(this)) {
            permissionDialogPending = false;
            showSystemPermissionDialog();
        }

        // Each resume without READ_PHONE_STATE shows the non-cancelable permissions fragment again
        // when its own check allows.
        if (!DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
                DialogFragment dialogFragment = PermissionsRequestFragment.newInstance();
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "permissionsDialog");
            }
        }
    }

    /**
     * Lets a tester type the MSISDN by hand, with validation, and starts auto login only once a
     * valid number is given.
     */
    public void showPhoneNumberDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle("Sign In With...");
        LayoutInflater inflater = getLayoutInflater();
        View dialogContainer = inflater.inflate(R.layout.dialog_tmo_login, null);


        final TrackedEditText et = (TrackedEditText) dialogContainer.findViewById(R.id.edit_phone_number);

        // The last accepted number is preferred over the configured TEST_MSISDN as the prefilled
        // text.
        String lastTestMsisdn = LocatorSharedPreferences.getString(this, "last_test_msisdn");
        if (!TextUtils.isEmpty(lastTestMsisdn)) {
            et.setText(lastTestMsisdn);
        } else {
            et.setText(Conf.getStr("TEST_MSISDN"));
        }

        builder.setView(dialogContainer);
        builder.setPositiveButton(R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String phoneNumber = et.getText().toString();
                        int minLength = Conf.getInt("MIN_PHONE_NUMBER_LENGTH", 10);
                        // Length must equal the minimum exactly, default 10. A 9- or 11-character
                        // entry both fail, show a toast and rebuild this dialog through a
                        // recursive call.
                        if (phoneNumber.length() == minLength) {
                            // An accepted number replaces TEST_MSISDN in Conf and is persisted as
                            // last_test_msisdn before auto login starts.
                            Conf.putProperty("TEST_MSISDN", phoneNumber);
                            LocatorSharedPreferences.putString(SignInActivity.this,
                                    "last_test_msisdn", phoneNumber);
                            LocatorSharedPreferences.persist(SignInActivity.this);
                            attemptAutoLogin();
                        } else {
                            Toast.makeText(getApplicationContext(), String.format(Locale.ENGLISH,
                                    "Invalid number. Enter %d digit phoneNumber number", minLength), Toast.LENGTH_SHORT).show();
                            showPhoneNumberDialog();
                        }
                    }
                });

        builder.setOnCancelListener(new Dialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the prompt closes the sign-in screen.
                SignInActivity.this.finish();
            }
        });

        // Kept in the field so that permission callbacks can see whether the prompt is showing.
        phoneNumberDialog = builder.create();
        phoneNumberDialog.show();
    }

    public final void showSystemPermissionDialog() {
        // While paused only the pending flag is set; onResumeFragments shows the dialog later.
        if (paused) {
            permissionDialogPending = true;
        } else {
            // The fragment tag lookup prevents a second copy of the dialog from being added.
            if (getSupportFragmentManager().findFragmentByTag("requestSystemPermissions") == null) {
                permissionRequestDialog = SystemPermissionRequestDialog.newInstance();
                permissionRequestDialog.show(getSupportFragmentManager(), "requestSystemPermissions");
            }
        }
    }

    /**
     * The string cases must match the names set on pendingScreen and passed by the callbacks; any
     * other name is only logged and nothing opens.
     */
    public final void navigateToScreen(@NonNull final String screen) {
        switch (screen) {
            case "MAIN_MAP":
                SignInRouter.getInstance().navigateToFinderMapScreen(SignInActivity.this);
                break;
            case "CHECKIN_MAIN_MAP":
                SignInRouter.getInstance().navigateToChekInMainMapScreen(SignInActivity.this);
                break;
            case "FIRST_TIME_MAIN_MENU_SCREEN":
                SignInRouter.getInstance().navigateToFirstTimeMainMenu(SignInActivity.this, signUpInfo);
                break;
            case "APPLICATION_TERMS_OF_SERVICE":
                SignInRouter.getInstance().navigateToTermsOfServiceScreen(SignInActivity.this);
                break;
            case "LOCATION_CONSENT":
                SignInRouter.getInstance().navigateToLocationConsentScreen(SignInActivity.this);
                break;
            default:
                Log.e("Wrong screen name: %s", screen);
                break;
        }
    }
}
