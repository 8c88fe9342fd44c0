/*
 * Drives the last signup step as a chain of asynchronous callbacks. The temporary password from
 * the intent's SignUpInfo is validated in onResume, then the prepaid check, account creation,
 * authentication, the time zone update and the account data fetch follow. The list of phones not
 * yet added then picks the next screen or the main map. Each LocatorCallback field starts the next
 * request on success and shows a dialog, a toast or a new screen on failure. When
 * IS_TMO_LOGIN_SEQUENCE is on, signup starts in onCreate and authentication uses MSISDN insertion,
 * with an optional retry that turns Wi-Fi off and waits for mobile data.
 */
package com.fenlazo.finder.android.core.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.injection.module.PaywallScreenModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.AuthManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.model.SignupPhoneDetails;
import com.fenlazo.finder.android.core.routing.routers.PaywallRouter;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.sms.SmsReceiverListenerImpl;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.TimeZoneUtil;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.List;

/**
 * Completes the signup: validates the temporary password, checks for prepaid accounts,
 * signs the user up and authenticates.
 */
public class PaywallActivity extends BaseLocatorActivity {

    /**
     * Value sent with analytics events that carry no numeric measure, such as the sign-in error
     * and referral events.
     */
    private static final long GA_OK_VALUE = 0;
    /**
     * Hidden in onCreate when the TMO login sequence is on.
     */
    @BindView(R.id.paywall_verify_number_text)
    public TextView verifyNumberText;
    /**
     * Carries the phone number, password and temporary password through every step and is handed
     * to the invite code, sign-in and next screens; onCreate guarantees it is non-null.
     */
    public SignUpInfo signUpInfo;
    /**
     * One shared instance, so removeCallbacks can cancel it by identity; getUiHandler and
     * getTimeoutHandler return the same handler, so removal through either works.
     */
    public SmsTimeoutRunnable smsTimeoutRunnable = new SmsTimeoutRunnable();
    /**
     * True only from onCreate to the first onResume, and only when the intent carried a non-empty
     * temporary password; while true, the SMS timeout is not cancelled.
     */
    public boolean tempPasswordPending = false;
    /**
     * Set once in onCreate from configuration; it selects signup error handling, MSISDN
     * authentication and the Wi-Fi retry path.
     */
    public boolean tmoLoginSequence = false;
    /**
     * In-memory copy of the signup_wifi_bypassed preference; set when the user accepts the Wi-Fi
     * retry dialog and cleared when authentication ends.
     */
    public boolean wifiBypassed = false;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.progress_bar_container)
    public View progressBarContainer;
    /**
     * Assigned only in the TMO branch of onCreate; used to turn Wi-Fi off for the retry and back
     * on afterwards.
     */
    public WifiManager wifiManager;
    public ConnectivityManager connectivityManager;
    /**
     * Lets onDestroy and the receiver itself unregister networkChangeReceiver at most once,
     * because unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean networkReceiverRegistered = false;

    /**
     * Result of tempPasswordAuth, started by validateTempPassword from onResume or from
     * SmsTimeoutRunnable.
     */
    public LocatorCallback<SignUpInfo> tempPasswordCallback = new LocatorCallback<SignUpInfo>(this) {
        @Override
        public void handleOnSuccess(SignUpInfo inviteSignUpInfo) {

            // pass in a success event
            AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().send();

            // By now onResume has cleared the pending flag, so this normally cancels the SMS
            // timeout before the prepaid check.
            if (!isTempPasswordPending()) {
                getUiHandler().removeCallbacks(smsTimeoutRunnable); // timeout no longer needed
            }

            //is the account prepaid?
            checkPrepaidAccount();
        }

        @Override
        public void handleOnFailure(Exception e) {

            // pass in failure event
            AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().error(e).send();

            // getTimeoutHandler returns the same handler as getUiHandler, so this removes the same
            // queued runnable.
            if (!isTempPasswordPending()) {
                getTimeoutHandler().removeCallbacks(smsTimeoutRunnable); // timeout no longer needed
            }

            // Checks run in order. An expired password or bad credentials asks the user to confirm
            // the number and resend a code. A duplicate-operation API error routes to sign-in. A
            // blocked message or any other error shows an error whose OK returns to the invite
            // code screen.
            AppCompatDialog dialog;
            if (e instanceof PasswordExpiredException) {
                dialog = buildPhoneConfirmDialog();
                dialog.show();
            } else if (e instanceof FinderApiException && e.getMessage().startsWith(M.exception_operation_duplicate.toString())) {
                showAccountExistsAndSignIn();
            } else if (e.getMessage() != null && e.getMessage().contains(getString(R.string.blocked))) {
                dialog = buildInviteCodeErrorDialog(getString(R.string.invite_code_error_attempts_exceded));
                dialog.show();
            } else if (e.getMessage() != null && e.getMessage().contains(getString(R.string.exception_authentication_bad_credentials))) {
                dialog = buildPhoneConfirmDialog();
                dialog.show();
            } else {
                dialog = buildInviteCodeErrorDialog("Something went wrong try again");
                dialog.show();
            }
        }
    };

    /**
     * Result of signupPhoneDetails, requested by checkPrepaidAccount once the temporary password
     * is accepted.
     */
    public LocatorCallback<SignupPhoneDetails> phoneDetailsCallback = new LocatorCallback<SignupPhoneDetails>(this) {

        @Override
        public void handleOnSuccess( SignupPhoneDetails signupPhoneDetails ) {
            super.handleOnSuccess( signupPhoneDetails );
            // A prepaid number stops the flow with an error whose OK returns to the landing
            // screen; any other availability value goes on to signUp.
            if( SignupPhoneDetails.ServiceAvailable.UNAVAILABLE_FOR_ACCOUNT_TYPE_PREPAID.equals( signupPhoneDetails.getAvailable() ) ) {
                AppCompatDialog dialog = buildLandingErrorDialog(getString(R.string.signup_prepaid_account_error));
                dialog.show();
            } else {
                signUp();
            }
        }

        @Override
        public void handleOnFailure( Exception e ) {
            super.handleOnFailure( e );
            // If the lookup itself fails, the user confirms the number; the yes button requests a
            // new code.
            AppCompatDialog dialog = buildPhoneConfirmDialog();
            dialog.show();
        }
    };

    /**
     * In the TMO flow a failure ends the activity through the signup error dialog; otherwise it
     * goes through handleSignInFailure, which may route to the invite code or sign-in screen.
     */
    public LocatorCallback<Void> signupCallback = new LocatorCallback<Void>(this) {
        @Override
        public void handleOnFailure(Exception e) {
            if (isTmoLoginSequence()) {
                forwardSignupError(e);
            } else {
                forwardSignInFailure(e);
            }
        }

        @Override
        public void handleOnSuccess(Void aVoid) {
            forwardSignupSuccess();
        }
    };

    /**
     * Whether account data loads or not, the outcome is tracked and the list of non-added phones
     * is requested next.
     */
    public LocatorCallback<AccountData> accountDataCallback = new LocatorCallback<AccountData>(this) {

        @Override
        public void handleOnSuccess(AccountData accountData) {
            if( progressBar != null ) {
                progressBar.setVisibility(View.GONE);
            }
            showAccountDataOutcome(accountData, null);
        }

        @Override
        public void handleOnFailure(Exception e) {
            if( progressBar != null ) {
                progressBar.setVisibility(View.GONE);
            }
            showAccountDataOutcome(null, e);
        }

        // Gets exactly one non-null argument from the two handlers above and passes both to the
        // tracker. The spinner hidden just before is shown again because another request starts.
        public final void showAccountDataOutcome(AccountData accountData, Exception e) {
            AmplitudeTrackerFactory.getInstance().getSignUpCompleteTrackerBuilder().data(accountData).error(e).send();

            progressBar.setVisibility(View.VISIBLE);
            // Refresh list of phones to be added
            AssetManager.getNonAddedPhones(nonAddedPhonesCallback);
        }
    };

    /**
     * Result of changeTimezone after authentication; account data is fetched on success and on
     * failure alike, so a time zone error never stops the flow.
     */
    public LocatorCallback<Void> timezoneCallback = new LocatorCallback<Void>(this) {
        @Override
        public void handleOnSuccess(Void aVoid) {
            super.handleOnSuccess(aVoid);
            if( progressBar != null ) {
                progressBar.setVisibility(View.GONE);
            }
            fetchAccountDataAfterError(null);
        }

        @Override
        public void handleOnFailure(Exception e) {
            super.handleOnFailure(e);
            if( progressBar != null ) {
                progressBar.setVisibility(View.GONE);
            }
            Log.e(e);
            fetchAccountDataAfterError(e);
        }

        // Ignores its argument; on failure the error is only logged before this call.
        public final void fetchAccountDataAfterError(Exception error) {
            progressBar.setVisibility(View.VISIBLE);
            AccountDataManager.getAccountData(accountDataCallback);
        }
    };

    /**
     * Final routing: a failed lookup or a null or empty list opens the main map, and a non-empty
     * list opens the next screen with signUpInfo.
     */
    public LocatorCallback<List<Asset>> nonAddedPhonesCallback = new LocatorCallback<List<Asset>>(this) {
        @Override
        public void handleOnFailure(Exception e) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            PaywallRouter.getInstance().navigateToMainMapScreen(PaywallActivity.this);
        }

        @Override
        public void handleOnSuccess(List<Asset> assets) {
            if( progressBar != null ) {
                progressBar.setVisibility(View.GONE);
            }

            if (assets == null || assets.isEmpty()) {
                PaywallRouter.getInstance().navigateToMainMapScreen(PaywallActivity.this);
            } else {
                PaywallRouter.getInstance().navigateToNextScreen(PaywallActivity.this, signUpInfo);
            }
        }
    };

    /**
     * Result of AuthManager.auth or doMsisdnInsertion, started from onSignupComplete or from
     * networkChangeReceiver.
     */
    public LocatorCallback<Boolean> authCallback = new LocatorCallback<Boolean>(this) {
        @Override
        public void handleOnFailure(Exception e) {
            // In the TMO flow a network error is matched by exact message text and offers the
            // Wi-Fi retry, before the TMO-specific check.
            if (isTmoLoginSequence() && getString(R.string.network_error_details).equals(e.getMessage())) {
                // A network error in the TMO flow offers the Wi-Fi retry whether or not Wi-Fi is
                // connected.
                AppCompatDialog dialog = getWifiRetryDialog();
                dialog.show();
                return;
            }
            // For an unauthorized MSISDN result, the retry is offered only while Wi-Fi is
            // connected and not yet bypassed. After the user accepts once, wifiBypassed is true
            // and a second failure falls through to finish.
            if (e instanceof FinderApiException && isTmoLoginSequence()
                    && getString(R.string.exception_msisdn_failed_unauthorized).equals(e.getMessage())) {
                if (!isWifiBypassed() && getConnectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
                    // wifi is still on: let the user disable it
                    AppCompatDialog dialog = getWifiRetryDialog();
                    dialog.show();
                    return;
                }

            }
            // The preference, not the in-memory flag, decides whether Wi-Fi is restored, so a
            // bypass saved by an earlier instance of the activity is undone too.
            if (LocatorSharedPreferences.getBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed))) {
                getWifiManager().setWifiEnabled(true);
                setWifiBypassed(false);
                LocatorSharedPreferences.putBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed), false);
            }
            // Every failure not answered by a dialog ends the activity.
            finish();
        }

        @Override
        public void handleOnSuccess(Boolean aBoolean) {
            // Same restoration as on failure: Wi-Fi comes back on before the remaining requests
            // run.
            if (LocatorSharedPreferences.getBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed))) {
                getWifiManager().setWifiEnabled(true);
                setWifiBypassed(false);
                LocatorSharedPreferences.putBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed), false);
            }
            if (FinderUtils.hasPlayServices(PaywallActivity.this)) {
                FcmRegistrationService.startRegisterPushTokenAction(PaywallActivity.this);
            }

            // Set landing screen not shown
            DataStore.putLandingScreenStatus(false);

            if( progressBar != null ) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Sends the device time zone id; timezoneCallback continues with the account data
            // fetch, and the spinner shown here is hidden there.
            AccountManager.changeTimezone(TimeZoneUtil.getDeviceTimeZoneForFinder().getID(), timezoneCallback);
        }
    };

    /**
     * Returns the handler inherited from the base activity; getTimeoutHandler returns the same
     * object.
     */
    protected Handler getUiHandler() {
        return handler;
    }

    private boolean isTempPasswordPending() {
        return tempPasswordPending;
    }

    /**
     * Builds, but does not show, a yes/no dialog naming signUpInfo's phone number. Yes requests a
     * new temporary password for that number; no returns to phone number entry.
     */
    public final AppCompatDialog buildPhoneConfirmDialog() {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(getString(R.string.paywall_is_your_phone_number_title));
        builder.setMessage(getString(R.string.paywall_is_your_phone_number_message, signUpInfo.getPhoneNumber()));
        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        resendInviteCode(getSignUpInfo());
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        PaywallRouter.getInstance().navigateToSignupPhoneNumberScreen(PaywallActivity.this);
                        break;
                    default:
                        Log.dw("Wrong button pressed");
                }
            }
        };
        builder.setPositiveButton(R.string.yes, dialogListener);
        builder.setNegativeButton(R.string.no, dialogListener);
        return builder.create();
    }

    protected SignUpInfo getSignUpInfo() {
        return signUpInfo;
    }

    /**
     * Shows the spinner and requests a new temporary password; inviteCodeCallback hides it and
     * routes to the invite code screen whatever the result.
     */
    public void resendInviteCode(SignUpInfo signUp) {
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        SignupManager.requestTempPassword(signUp, inviteCodeCallback);
    }

    /**
     * OK clears the temporary password before opening the invite code screen, so that screen does
     * not receive the rejected code.
     */
    public final AppCompatDialog buildInviteCodeErrorDialog(String errorMessage) {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(errorMessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getSignUpInfo().setTempPassword(null);
                PaywallRouter.getInstance().navigateToInviteCodeScreen(PaywallActivity.this, getSignUpInfo());
            }
        });
        return builder.create();
    }

    /**
     * Used for the prepaid rejection; OK returns to the landing screen.
     */
    public final AppCompatDialog buildLandingErrorDialog(String errorMessage) {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(getString(R.string.error));
        builder.setMessage(errorMessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PaywallRouter.getInstance().navigateToLandingScreen(PaywallActivity.this);
            }
        });
        return builder.create();
    }

    /**
     * Injection and view binding must run before the bound views are used below. The spinner
     * starts visible and is first hidden by a later callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get().getApplicationComponent()
                .plus(new PaywallScreenModule(this))
                .inject(this);
        setContentView(R.layout.activity_paywall);
        ButterKnife.bind(this);
        progressBarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_background));
        progressBar.setVisibility(View.VISIBLE);

        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves signUpInfo null, and the next check replaces it with an empty
            // SignUpInfo.
            signUpInfo = (SignUpInfo) intent.getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        }
        if (signUpInfo == null) {
            signUpInfo = new SignUpInfo();
        }

        // TMO flow: no temporary password is validated, and signup starts at once with whatever
        // signUpInfo holds.
        if (Conf.getBool("IS_TMO_LOGIN_SEQUENCE")) {
            wifiManager = (WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            tmoLoginSequence = true;
            verifyNumberText.setVisibility(View.GONE);
            signUp();
        } else {
            // Only records that a code is waiting; validation itself runs in onResume, which
            // follows onCreate.
            tempPasswordPending = !TextUtils.isEmpty(getSignUpInfo().getTempPassword());
        }
    }

    /**
     * Keeps the SMS timeout queued while a validation is still pending and cancels it otherwise,
     * so it cannot fire while the activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isTempPasswordPending()) {
            getUiHandler().removeCallbacks(smsTimeoutRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending flag is set only in onCreate and cleared here, so validation runs once.
        if (isTempPasswordPending()) {
            tempPasswordPending = false;
            validateTempPassword(getSignUpInfo().getTempPassword());
        }
    }

    /**
     * Unregisters only if the Wi-Fi retry registered the receiver and the receiver has not already
     * unregistered itself.
     */
    @Override
    public void onDestroy() {
        if (networkReceiverRegistered) {
            networkReceiverRegistered = false;
            unregisterReceiver(getNetworkChangeReceiver());
        }
        super.onDestroy();
    }

    /**
     * Sends signUpInfo with the given code; the code comes from the intent in onResume or from
     * preferences in SmsTimeoutRunnable.
     */
    public void validateTempPassword(String password) {
        SignupManager.tempPasswordAuth(signUpInfo, password, tempPasswordCallback);
    }

    private void forwardSignInFailure(Exception e) {
        handleSignInFailure(e);
    }

    private void forwardSignupError(Exception e) {
        showSignupErrorDialog(e);
    }

    private void forwardSignupSuccess() {
        onSignupComplete();
    }

    /**
     * OK and dismissal both finish the activity; OK also clears the onboarding new-user flag that
     * onSignupComplete sets.
     */
    public final void showSignupErrorDialog(Exception e) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.signup_error_header))
                .setMessage(e.getMessage())
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LocatorSharedPreferences.putBoolean(getApplicationContext(), getString(R.string.onboarding_new_user_key),
                                false);
                        finish();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }


    /**
     * The two type checks are separate ifs, and the analytics event is sent for every failure,
     * including one that matches neither type.
     */
    public final void handleSignInFailure(Exception e) {
        if (e instanceof FinderAuthorizationException) {
            showLoginTimeoutAndInviteCode();
        }
        // scenario, where user tries to signup while the account already exists
        if (e instanceof FinderApiException && e.getMessage().startsWith(M.exception_operation_duplicate.toString())) {
            showAccountExistsAndSignIn();
        }
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNUP"),
                Conf.needStr("ERROR_SIGN_IN"),
                e.toString(), GA_OK_VALUE);
    }

    public final void showAccountExistsAndSignIn() {
        Toaster.makeText(getApplicationContext(), getString(R.string.already_have_account),
                Toast.LENGTH_SHORT);
        PaywallRouter.getInstance().navigateToSignInScreen(this, getSignUpInfo());
    }

    public final void showLoginTimeoutAndInviteCode() {
        Toaster.makeText(getApplicationContext(), 
                getString(R.string.exception_login_time_out),
                Toast.LENGTH_LONG);
        PaywallRouter.getInstance().navigateToInviteCodeScreen(this, getSignUpInfo());
    }

    /**
     * Runs for both outcomes of a resend. The temporary password is cleared and the invite code
     * screen opened either way, and a failed request adds a toast asking for a new code.
     */
    public final void onInviteCodeRequested(boolean result) {
        signUpInfo.setTempPassword(null);
        if (!result) {
            Toaster.makeText(getApplicationContext(), R.string.request_new_code,
                    Toast.LENGTH_LONG);
        }
        PaywallRouter.getInstance().navigateToInviteCodeScreen(this, signUpInfo);
    }

    public final void signUp() {
        SignupManager.signup(signUpInfo, signupCallback);
    }

    /**
     * Marks the user as new, records analytics and attribution and sets the logged-in state, then
     * authenticates; authCallback continues the chain.
     */
    public final void onSignupComplete() {

        LocatorSharedPreferences.putBoolean(this, getString(R.string.onboarding_new_user_key), true);

        // track sign up
        final String orientation = Conf.needStr("EVENT_APP_ORIENTATION");
        // The configuration orientation constant is widened to long and sent as the event value,
        // for example 1 for portrait and 2 for landscape.
        final long currentOrientation = getResources().getConfiguration().orientation;
        getAnalytics().trackEvent(Conf.needStr("EVENT_SIGNUP_COMPLETE"),
                Conf.needStr("EVENT_SIGNUP_COMPLETE"), orientation, currentOrientation);

        AdjustEventTracker.trackSignupComplete(this);

        // Do not send the event if there's no data in the referrer field
        String sourceString;
        // The assignment sits inside the condition; the referral event is sent only when a
        // referrer source was stored.
        if ((sourceString = DataStore.getGooglePlayReferrerSource()) != null) {
            getAnalytics().trackEvent(
                    Conf.needStr("GA_CATEGORY_GOOGLE_PLAY_REFERRALS"),
                    Conf.needStr("GA_ACTION_SIGN_UP_COMPLETE"),
                    sourceString,
                    GA_OK_VALUE);

        }

        DataStore.setManualLoggedOut(false);
        DataStore.setLoggedIn(true);
        // An empty phone number leaves the stored number unchanged.
        if (!TextUtils.isEmpty(getSignUpInfo().getPhoneNumber())) {
            DataStore.setPhoneNumber(getSignUpInfo().getPhoneNumber());
        }
        // No callback is passed, so its result does not affect this flow.
        AccountManager.getParentZipcodeLocation(null);
        //auth with tmo
        if (isTmoLoginSequence()) {
            // TMO authenticates by phone number alone; the default flow uses the phone number and
            // password from signUpInfo.
            AuthManager.doMsisdnInsertion(getSignUpInfo().getPhoneNumber(), authCallback);
        } else {
            AuthManager.auth(getSignUpInfo().getPhoneNumber(), getSignUpInfo().getPassword(), authCallback);
        }
    }

    /**
     * Posted on the shared handler; it looks for an SMS code saved to preferences and validates
     * it, or asks the user to confirm the number.
     */
    public class SmsTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            String token = LocatorSharedPreferences.getSignupTempCode(PaywallActivity.this);
            // A saved code is used once: it is cleared and the background SMS receiver stopped
            // before validation, so a later run finds an empty value and shows the timeout dialog.
            if (!TextUtils.isEmpty(token)) {
                LocatorSharedPreferences.clearSignupTempCode(PaywallActivity.this);
                SmsReceiverListenerImpl.getInstance().unregisterBackgroundSmsReceiver();
                validateTempPassword(token);
                //pass in a auto event
                AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().source("auto");

            } else {
                SMSTimeout();
            }
        }
    }

    /**
     * With no code received, the user is asked to confirm the number and may request a new code.
     */
    public void SMSTimeout() {
        AppCompatDialog dialog = buildPhoneConfirmDialog();
        dialog.show();
    }

    /**
     * Checks service availability for the phone number before the account is created.
     */
    public void checkPrepaidAccount() {
        SignupManager.signupPhoneDetails(signUpInfo.getPhoneNumber(), phoneDetailsCallback);
    }

    /**
     * Both outcomes hide the spinner and hand off to onInviteCodeRequested; success also shows a
     * toast that the code was sent.
     */
    public LocatorCallback<Void> inviteCodeCallback = new LocatorCallback<Void>(this) {
        @Override
        public void handleOnFailure(Exception e) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            forwardInviteCodeResult(false);
        }

        @Override
        public void handleOnSuccess(Void aVoid) {
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            Toaster.makeText(getApplicationContext(), R.string.invite_code_sent,
                    Toast.LENGTH_LONG);
            forwardInviteCodeResult(true);
        }
    };

    private void forwardInviteCodeResult(boolean result) {
        onInviteCodeRequested(result);
    }

    /**
     * The dialog cannot be dismissed without a choice. OK turns Wi-Fi off, records the bypass in
     * memory and in preferences, and listens for connectivity changes so networkChangeReceiver can
     * retry. Cancel ends the activity.
     */
    public AppCompatDialog getWifiRetryDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.error_login_wifi);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN"), 0L);
                getWifiManager().setWifiEnabled(false);
                setWifiBypassed(true);
                LocatorSharedPreferences.putBoolean(PaywallActivity.this, getString(R.string.signup_wifi_bypassed), true);
                registerReceiver(getNetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                networkReceiverRegistered = true;
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_DISABLE_WIFI_AND_DO_MSISDN_CANCEL"), 0L);
                finish();
            }
        });
        return builder.create();
    }

    private ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    protected WifiManager getWifiManager() {
        return wifiManager;
    }

    protected boolean isWifiBypassed() {
        return wifiBypassed;
    }

    /**
     * Stores the new value and returns it.
     */
    protected boolean setWifiBypassed(boolean value) {
        return wifiBypassed = value;
    }

    /**
     * Acts only when a mobile network reaches CONNECTED; other events are ignored and it stays
     * registered. It unregisters itself before retrying MSISDN insertion, so the retry happens
     * once per registration.
     */
    public BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive( Context context, @Nullable Intent intent ) {
            if( intent == null ) {
                return;
            }
            NetworkInfo networkInfo = ( NetworkInfo ) intent.getExtras().get( ConnectivityManager.EXTRA_NETWORK_INFO );
            if( networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                    networkInfo.getState() == NetworkInfo.State.CONNECTED ) {
                unregisterReceiver( this );
                networkReceiverRegistered = false;
                AuthManager.doMsisdnInsertion( getSignUpInfo().getPhoneNumber(), authCallback );
            }
        }
    };

    /**
     * Same handler as getUiHandler.
     */
    private Handler getTimeoutHandler() {
        return handler;
    }

    private BroadcastReceiver getNetworkChangeReceiver() {
        return networkChangeReceiver;
    }

    private boolean isTmoLoginSequence() {
        return tmoLoginSequence;
    }
}
