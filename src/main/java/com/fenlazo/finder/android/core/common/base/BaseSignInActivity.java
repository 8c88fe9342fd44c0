/*
 * Drives the sign-in screen: a phone and password form, plus a silent sign-in with saved
 * credentials when the saved prompt option allows it. Both paths end in signIn, which hands the
 * stripped credentials to AuthManager through authCallback. On success, account data is requested
 * and LOG_IN_RESULT posted; asset fetching then ends in START_MAP_ACTIVITY through the
 * AssetController listener registered in onStart. A RegistrationAccountException instead runs a
 * sign-up whose callback posts REGISTER_ACCOUNT. UI changes go through handler messages, and
 * mLoginButtonClicked decides whether failures are shown as manual or automatic sign-in errors.
 */
package com.fenlazo.finder.android.core.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.DebugActivity;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.ForgotPasswordActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeAnalytics;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.PasswordExpiredException;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AuthManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.PushMessageDataSection;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.SignInRouter;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.signup.ContractActivity;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.NotificationUtils;
import com.fenlazo.finder.android.core.util.PhoneNumberTextWatcher;
import com.fenlazo.finder.android.core.util.TimeZoneUtil;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base SignIn activity
 */
public abstract class BaseSignInActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener, View.OnKeyListener, AssetController.AssetUpdateListener {

    /**
     * Milliseconds before mShowErrorScreen runs when there is no connection; DELAY posts
     * SWITCH_VISIBILITY with no wait.
     */
    public static final int ERROR_DELAY = 1000;
    public static final int DELAY = 0;
    /**
     * Handler message code; it shares 1001 with DIALOG_REQUEST_CODE, but one is a Message.what and
     * the other an activity request code, so they never meet in the same switch.
     */
    public static final int SWITCH_VISIBILITY = 1001;
    /**
     * Activity request codes checked in onActivityResult, not handler messages.
     */
    public static final int DIALOG_REQUEST_CODE = 1001;
    public static final int DIALOG_SAVE_PASSWORD_CODE = 5001;
    public static final int LOG_IN_RESULT = 1002;
    public static final int LOG_IN_ERROR = 1003;
    public static final int START_MAP_ACTIVITY = 1005;
    public static final int AUTO_LOGIN_ERROR = 1006;
    public static final int REGISTER_ACCOUNT = 1007;
    public static final int PASSWORD_EXPIRED_ERROR = 1008;

    public static final int REQUEST_ACCOUNT_DATA = 1009;
    public static final int RETRY_HESSIAN_LOGGING = 1010;

    public static final int SHOW_ERROR = 1011;
    public static final int SUSPENDED_ERROR = 1012;

    /**
     * Text of the last sign-in failure, read by the LOG_IN_ERROR and AUTO_LOGIN_ERROR cases; a
     * null or empty value suppresses the error dialog.
     */
    public String errorMessage;
    /**
     * Formats the phone field as the user types; created in init and attached to phoneEditText.
     */
    public PhoneNumberTextWatcher phoneTextChangedListener;
    /**
     * When true, attemptAutoLogin does nothing, so the form is used instead of saved credentials.
     */
    public boolean isComingFromLanding;

    @BindView(R.id.scroll_view)
    @Nullable
    public ScrollView scrollView;

    @BindView(R.id.forgot_password_text_view)
    @Nullable
    public TrackedTextView forgotPasswordTextView;

    @BindView(R.id.logo_image_view)
    @Nullable
    public View logo;

    @BindView(R.id.create_account_text_view)
    @Nullable
    public TrackedTextView createAccountTextView;

    @BindView(R.id.sign_in_loading)
    @Nullable
    public View progressBarLayout;

    @BindView(R.id.phone_container)
    @Nullable
    public TextInputLayout phoneContainer;

    @BindView(R.id.splash_screen_image_view)
    @Nullable
    public TrackedImageView splashImageView;

    @BindView(R.id.submit_button)
    @Nullable
    public TrackedButton submitButton;

    @BindView(R.id.phone_edit_text)
    @Nullable
    public TrackedEditText phoneEditText;

    @BindView(R.id.password_edit_text)
    @Nullable
    public TrackedEditText passwordEditText;

    @BindView(R.id.password_container)
    @Nullable
    public TextInputLayout passwordContainer;

    public InputMethodManager imm;
    public String phoneNumber;
    /**
     * Set from the server's Boolean in SignInCallback.handleOnSuccess and read only when
     * LOG_IN_RESULT is handled.
     */
    public boolean mLoggedIn = false;
    /**
     * Read from the AUTH_TOKEN_EXPIRED extra in onCreate and consumed once in onResume.
     */
    public boolean authTokenExpired = false;
    /**
     * Static, so taps on the logo keep counting across instances of this screen for the life of
     * the process.
     */
    public static int DEBUG_TAP_COUNT = 0;


    /**
     * Shared by the phone field, the password field and the progress overlay; init attaches it to
     * each.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming touches on the overlay keeps taps from reaching the form underneath while
            // a sign-in runs.
            if (v == progressBarLayout) {
                // so that the touch event is not passed on
                return true;
            } else if (v == passwordEditText) {
                // Passing true clears the field's error as soon as the user touches it again.
                setFieldBackground(true, passwordContainer,R.string.enter_password);
                // pass on the touch event
                return false;
            } else {
                if (v == phoneEditText) {
                    setFieldBackground(true, phoneContainer, R.string.check_your_mob_no);
                }
                // pass on the touch event
                return false;
            }
        }
    };

    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == forgotPasswordTextView) {
                forgotPasswordListener();
            }

        }
    };

    /**
     * Hidden entry to DebugActivity: with the count starting at 0, taps one to nine raise it to 9
     * and the tenth tap opens the screen and resets it.
     */
    public View.OnClickListener debugOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checked before incrementing, so the check sees the count from the previous tap.
            if (getDebugTapCount() == 9) {
                BaseSignInActivity.this.startActivity(FinderUtils.mappedIntent(
                        BaseSignInActivity.this,
                        DebugActivity.class));
                setDebugTapCount(0);
            } else {
                incrementDebugTapCount();
            }

        }
    };

    public View.OnClickListener createAccountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SignInRouter.getInstance().navigateToSignUpScreen(BaseSignInActivity.this);
        }
    };

    public View.OnClickListener submitButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            doLogin();
        }
    };

    public static int setDebugTapCount(int x) {
        return DEBUG_TAP_COUNT = x;
    }

    public static int getDebugTapCount() {
        return DEBUG_TAP_COUNT;
    }

    /**
     * Post-increment: returns the value before the increase, and callers here ignore it.
     */
    public static int incrementDebugTapCount() {
        return DEBUG_TAP_COUNT++;
    }

    /**
     * Decides at launch whether to sign in silently or show the form, and returns early without
     * Play services.
     */
    public void attemptAutoLogin() {
        if (!FinderUtils.hasPlayServices(this))
            return;

        // mLoginsuccessful is set by onActivityResult, so a return from another screen does not
        // trigger another silent sign-in.
        if (!mLoginsuccessful && !isComingFromLanding) {
            // Marks any coming failure as automatic, so it is routed to AUTO_LOGIN_ERROR and the
            // form is revealed.
            mLoginButtonClicked = false;
            // Offline: reveal the form at once, then after ERROR_DELAY show the network dialog if
            // the window still has focus.
            if (!Utils.isInternetConnected()) {
                handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                handler.postDelayed(mShowErrorScreen, ERROR_DELAY);
                return;
            }

            // A manual logout overrides the saved choice, so the user must type the password after
            // signing out.
            int option = DataStore.getPasswordPromptOption();
            if (DataStore.isManuallyLoggedOut())
                option = Conf.getInt("OPTION_EVERY_SIGN_IN");

            // Every-sign-in shows the form; once-per-day signs in only when
            // Utils.compareLoginDates allows it; never signs in silently; any other value shows
            // the form.
            if (option == Conf.getInt("OPTION_EVERY_SIGN_IN")) {
                handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
            } else if (option == Conf.getInt("OPTION_ONCE_PER_DAY")) {
                if (Utils.compareLoginDates()) {
                    autoLogin();
                } else {
                    handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                }
            } else if (option == Conf.getInt("OPTION_NEVER")) {
                autoLogin();
            } else {
                handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
            }
            // Cleared so a later call, such as after a permission result, is not blocked by an
            // earlier activity result.
            mLoginsuccessful = false;
        }
    }

    /**
     * Signs in with the phone and password kept in DataStore and tags the sign-in analytics as a
     * launch with saved credentials.
     */
    public void autoLogin() {
        String phoneNumber = DataStore.getPhoneNumber();
        String password = DataStore.getPassword();
        // Without saved credentials there is nothing to submit, so only the form is revealed.
        if (phoneNumber == null || password == null) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(SWITCH_VISIBILITY, DELAY);
                return;
            }
        }
        AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().source("launch").credentialSource("saved");
        signIn(phoneNumber, password);
    }

    public void clearEditTextFocus() {
        if (phoneEditText != null)
            phoneEditText.clearFocus();
        if (passwordEditText != null)
            passwordEditText.clearFocus();
    }

    /**
     * Validates the typed phone and password, shows field errors, and starts signIn only when both
     * pass.
     */
    public void doLogin() {
        // Routes any failure of this attempt to LOG_IN_ERROR instead of AUTO_LOGIN_ERROR.
        mLoginButtonClicked = true;
        EditText inputPhone = this.phoneEditText;
        if (inputPhone ==  null) {
            return;
        }
        String phonePart = inputPhone.getText().toString().trim();

        EditText inputPassword = this.passwordEditText;
        String passwordPart = null;
        if (inputPassword != null) {
            passwordPart = inputPassword.getText().toString().trim();
        }
        boolean phoneIsValid = false;
        boolean passwordIsEmpty = true;
        // With both fields empty, validation is skipped and phoneIsValid stays false, so only the
        // phone error is shown.
        if (!TextUtils.isEmpty(phonePart) || !TextUtils.isEmpty(passwordPart)) {
            // The number validated and sent is derived from the typed text by
            // FinderUtils.getPhoneNumber, not the raw field content.
            String phoneNumber = FinderUtils.getPhoneNumber(phonePart);
            phoneIsValid = FinderUtils.validatePhoneNumber(phoneNumber);
            passwordIsEmpty = TextUtils.isEmpty(passwordPart);

            boolean valid = phoneIsValid && !passwordIsEmpty;
            if (valid) {
                // A present but rejected password is cleared and flagged, then the method returns
                // before the shared error handling at the end.
                if (!FinderUtils.validatePassword(passwordPart)) {
                    this.passwordEditText.setText("");
                    setFieldBackground(false, passwordContainer, R.string.enter_password);
                    hideKeyboard();
                    clearEditTextFocus();
                    return;
                }
                hideKeyboard();
                if (progressBarLayout != null)
                    progressBarLayout.setVisibility(View.VISIBLE);
                // The date is stored before the request; every error case clears it, so a
                // once-per-day silent sign-in is based only on a successful attempt.
                DataStore.putLoginDate(Calendar.getInstance());
                AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().credentialSource("entered");
                signIn(phoneNumber, passwordPart);
            } else {
                // Example: a valid phone with an empty password lands here; the analytics error is
                // tracked, and below only the password error is shown because phoneIsValid is
                // true.
                this.passwordEditText.setText("");
                getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"),
                        Conf.needStr("ERROR_SIGN_IN"), null, 0L);
            }
        }
        // The phone error takes precedence; a password error is shown only for a valid phone.
        if (!phoneIsValid) {
            setFieldBackground(false, phoneContainer, R.string.check_your_mob_no);
        } else if (passwordIsEmpty) {
            setFieldBackground(false, passwordContainer, R.string.enter_password);
        }
    }

    /**
     * Records a forgot-password event with source signin before opening the reset screen.
     */
    public void forgotPasswordListener() {
        AmplitudeTrackerFactory.getInstance().getSignInForgotCredentialsTrackerBuilder().type("password").source("signin").send();
        startActivity(FinderUtils.mappedIntent(this, ForgotPasswordActivity.class));
    }

    /**
     * Handler for the activity
     *
     * @return handler
     */
    @Override
    @NonNull
    public Handler getHandler() {
        // A new Handler on the calling thread's looper is built on each call; every UI step of the
        // sign-in flow runs in its switch.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages posted after the activity starts finishing are dropped, so dialogs and
                // view changes never touch a closing screen.
                if (isFinishing()) return;
                switch (msg.what) {
                    // Posted by signUpCallback when the sign-up attempt fails with
                    // PasswordExpiredException.
                    case PASSWORD_EXPIRED_ERROR:
                        if (progressBarLayout != null) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        CustomDialogs.showInvalidTempCodeErrorDialog(BaseSignInActivity.this);
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        break;

                    // Manual sign-in failure: hide progress, clear the stored login date, show
                    // errorMessage if any, and reset the form for another try.
                    case LOG_IN_ERROR:
                        if (progressBarLayout != null) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        DataStore.clearLoginDate();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CustomDialogs.showGenericErrorDialog(BaseSignInActivity.this, errorMessage);
                        }
                        Log.e("Login Exception :: %s", errorMessage);
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"),
                                Conf.needStr("ERROR_SIGN_IN"), null, 0L);
                        break;

                    // network not available
                    case 5050:
                        Log.e("Network Not available. ::");
                        if (null != progressBarLayout) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        setViewsEnabled(true);
                        hideKeyboard();
                        clearEditTextFocus();
                        break;

                    // Posted by requestAccountDataCallback on both success and failure, so the
                    // account-data outcome does not affect this decision; mLoggedIn does.
                    case LOG_IN_RESULT:
                        Log.d("Login successful ");
                        if (mLoggedIn) {
                            if (progressBarLayout != null)
                                progressBarLayout.setVisibility(View.GONE);

                            getAnalytics().trackEvent(
                                    Conf.needStr("PAGEVIEW_SIGNIN"),
                                    Conf.needStr("EVENT_SIGN_IN"),
                                    Conf.needStr("EVENT_APP_ORIENTATION"),
                                    (long) getResources().getConfiguration().orientation);
                            setViewsEnabled(true);
                            // Assets are fetched next; the listener registered in onStart then
                            // posts START_MAP_ACTIVITY on either outcome.
                            AssetController.fetchAssets(false);
                        } else {
                            // Cleared so the error case shows no dialog for a false server result,
                            // only the reset form.
                            errorMessage = null;
                            handler.sendEmptyMessage(mLoginButtonClicked ? LOG_IN_ERROR : AUTO_LOGIN_ERROR);
                        }
                        break;

                    case START_MAP_ACTIVITY:
                        startMapActivity();
                        break;

                    // A sign-up that succeeded after RegistrationAccountException: set the account
                    // timezone, open the contract screen, and close this one.
                    case REGISTER_ACCOUNT:
                        updateTimezone(BaseSignInActivity.this);
                        Intent intentRegisterAccount = FinderUtils.mappedIntent(BaseSignInActivity.this, ContractActivity.class);
                        startActivity(intentRegisterAccount);
                        finish();
                        break;

                    // Same reset as LOG_IN_ERROR, then SWITCH_VISIBILITY, because after a silent
                    // attempt the form may still be hidden behind the splash image.
                    case AUTO_LOGIN_ERROR:
                        if (progressBarLayout != null) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        DataStore.clearLoginDate();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CustomDialogs.showGenericErrorDialog(BaseSignInActivity.this, errorMessage);
                        }
                        Log.e("AUTO_LOGIN_ERROR :: %s", errorMessage);
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        handler.sendEmptyMessage(SWITCH_VISIBILITY);
                        break;
                    // Swaps the splash image for the form; used both for silent sign-in that gives
                    // way and for failed automatic attempts.
                    case SWITCH_VISIBILITY:
                        if (scrollView != null)
                            scrollView.setVisibility(View.VISIBLE);
                        if (splashImageView != null)
                            splashImageView.setVisibility(View.GONE);
                        break;
                    // Posted by signUpCallback with the message under error_message in the bundle.
                    case SHOW_ERROR:
                        if (null != progressBarLayout) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        if (null != msg.getData()) {
                            CustomDialogs.showGenericErrorDialog(BaseSignInActivity.this, msg.getData()
                                    .getString("error_message"));
                        }
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        break;
                    // Same reset as the manual error case; the suspended-account dialog is shown
                    // by whoever posts this message.
                    case SUSPENDED_ERROR:
                        if (null != progressBarLayout) {
                            progressBarLayout.setVisibility(View.GONE);
                        }
                        DataStore.clearLoginDate();
                        setViewsEnabled(true);
                        if (passwordEditText != null)
                            passwordEditText.setText("");
                        hideKeyboard();
                        clearEditTextFocus();
                        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_SIGNIN"),
                                Conf.needStr("ERROR_SIGN_IN"), null, 0L);
                }
            }
        };
    }

    /**
     * Hides the soft keyboard through both fields' window tokens, skipping fields absent from the
     * layout.
     */
    public void hideKeyboard() {
        InputMethodManager inputMthdMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (phoneEditText != null)
            inputMthdMgr.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        if (passwordEditText != null)
            inputMthdMgr.hideSoftInputFromWindow(
                    passwordEditText.getWindowToken(), 0);
    }

    /**
     * Wires the form; showScrollView true reveals it immediately, while onCreate passes false and
     * waits for SWITCH_VISIBILITY.
     */
    public void init(boolean showScrollView) {
        if (phoneEditText != null) {
            phoneEditText.setHintTextColor(ContextCompat.getColor(this, R.color.hint_txt_color));
            phoneEditText.setOnTouchListener(onTouchListener);
        }
        if (passwordEditText != null) {
            passwordEditText.setOnKeyListener(this);
            passwordEditText.setOnEditorActionListener(BaseSignInActivity.this);
            passwordEditText.setHintTextColor(ContextCompat.getColor(this, R.color.hint_txt_color));
            passwordEditText.setOnTouchListener(onTouchListener);
            setTypefaceForPassword(passwordEditText);
        }
        if (showScrollView) {
            if (scrollView != null)
                scrollView.setVisibility(View.VISIBLE);
            if (splashImageView != null)
                splashImageView.setVisibility(View.GONE);
        }
        // Phone number sources in order: the value already held, the number from signUpInfo, then
        // DataStore or the SIM through setPhoneNumber when READ_PHONE_STATE is granted.
        if (TextUtils.isEmpty(this.phoneNumber) && this.signUpInfo != null) {
            this.phoneNumber = signUpInfo.getPhoneNumber();
        }
        if (TextUtils.isEmpty(phoneNumber) && DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            setPhoneNumber();
        }
        // phoneEditText is used here without a null check, so a layout missing phone_edit_text
        // cannot pass through init.
        phoneTextChangedListener = new PhoneNumberTextWatcher(phoneEditText);
        this.phoneEditText.addTextChangedListener(phoneTextChangedListener);
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Keeps only the last digits: with a configured length of 10, 1-555-123-4567 becomes
            // 15551234567 and then 5551234567 before formatting.
            String digits = phoneNumber.replace("-", "");
            if (digits.length() > Conf.getInt("MIN_PHONE_NUMBER_LENGTH"))
                phoneNumber = digits.substring(digits.length() - Conf.getInt("MIN_PHONE_NUMBER_LENGTH"));
            phoneNumber = Utils.getFormattedPhoneNumber(phoneNumber);
            phoneEditText.setText(phoneNumber);
            // Puts the cursor at the end of the prefilled number.
            phoneEditText.setSelection(phoneEditText.getText().length());
        }
        if (null != submitButton) {
            submitButton.setOnClickListener(submitButtonListener);
        }
        if (forgotPasswordTextView != null) {
            // The strings are treated as HTML, so markup in those resources is rendered in the
            // links.
            forgotPasswordTextView.setText(Html.fromHtml(getResources().getString(R.string.forgot_password)));
            forgotPasswordTextView.setOnClickListener(onClickListener);
        }
        if (createAccountTextView != null) {
            createAccountTextView.setText(Html.fromHtml(getResources().getString(R.string.sign_up)));
            createAccountTextView.setOnClickListener(createAccountListener);
        }
        if (progressBarLayout != null) {
            progressBarLayout.setOnTouchListener(onTouchListener);
        }
        // The logo counts taps for the hidden debug screen.
        if (logo != null) {
            logo.setOnClickListener(debugOnClickListener);
        }
    }

    /**
     * Any returning activity sets mLoginsuccessful, which blocks a later attemptAutoLogin on this
     * instance.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLoginsuccessful = true;
        switch (requestCode) {
            // Request code 0 passes the finish result code up to whoever started this screen.
            case 0:
                setResult(Constants.RESULT_FINISH_RESULT_CODE);
                break;
            case DIALOG_REQUEST_CODE:
                if (null != submitButton) {
                    submitButton.setEnabled(true);
                }
                break;
            // After the save-password dialog closes, the flow continues to the map.
            case DIALOG_SAVE_PASSWORD_CODE:
                handler.sendEmptyMessage(START_MAP_ACTIVITY);
                break;
            default:
                break;
        }

        // Checked apart from the switch, so this code also runs if SIGNIN_REQUEST_CODE equals one
        // of the case values above.
        if (requestCode == Constants.SIGNIN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                this.finish();
            }
        }
    }

    /**
     * Asset failures do not stop navigation; both outcomes lead to the map.
     */
    @Override
    public void onAssetUpdateFailure(Exception e) {
        handler.sendEmptyMessage(START_MAP_ACTIVITY);
    }

    @Override
    public void onAssetsUpdated(List<Asset> updateList) {
        handler.sendEmptyMessage(START_MAP_ACTIVITY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Subclasses must call through, because the layout is set, views are bound and init runs here.
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics and DataStore are set up before any code below reads from them.
        AmplitudeAnalytics.initAmplitude(this);

        DataStore.init();
        setContentView(R.layout.sign_in);
        ButterKnife.bind(this);
        // The form's listeners (submit, forgot password, sign up, the logo's debug taps); the form
        // itself shows once auto sign-in gives way to it (SWITCH_VISIBILITY).
        init(false);
        // Kept for onKey, which hides the keyboard before submitting.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getIntent() != null && getIntent().getExtras() != null)
            authTokenExpired = getIntent().getExtras().getBoolean("AUTH_TOKEN_EXPIRED", false);
    }

    /**
     * IME done or an Enter with no action id submits the form; returning false lets the editor's
     * default handling continue.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL){

            doLogin();
            handled = false;
        }
        return handled;
    }

    /**
     * Enter on the password field submits on key up only, so the press and release of one key
     * produce a single doLogin from this method.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
            if (passwordEditText != null)
                imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
            doLogin();
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }

    /**
     * Auto sign-in is attempted after the permission dialog answers, whatever the grants.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        attemptAutoLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map setup happens only with Play services, matching the gate in attemptAutoLogin.
        if (FinderUtils.hasPlayServices(this)) {
            MapsInitializer.initialize(this);
        }
        // Cleared before showing, so the invalid-password dialog appears once even if onResume
        // runs again.
        if (authTokenExpired) {
            authTokenExpired = false;
            CustomDialogs.showInvalidPasswordErrorDialog(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start so asset results reach this instance and lead to
        // START_MAP_ACTIVITY.
        AssetController.setAssetUpdateListener(this);
    }

    /**
     * Shows a non-cancelable permission fragment; its answer arrives through
     * onRequestPermissionsResult, which calls attemptAutoLogin.
     */
    public void requestPermissionsDialog() {
        DialogFragment newFragment = PermissionsRequestFragment.newInstance();
        newFragment.setCancelable(false);
        newFragment.show(getSupportFragmentManager(), "requestPermissions");
    }

    /**
     * true clears the container's error by setting null; false shows the given string resource as
     * the error.
     */
    public void setFieldBackground(final Boolean isValidEntry, TextInputLayout fieldContainer, final @StringRes int errorString) {
        String error;
        if (isValidEntry) {
            error = null;
        } else {
            error = getString(errorString);
        }
        fieldContainer.setError(error);

    }

    /**
     * Fills phoneNumber from DataStore, else from the SIM via Utils.getMSISDN; a missing number or
     * a denied permission is logged and leaves the field as it is.
     */
    public void setPhoneNumber() {
        phoneNumber = DataStore.getPhoneNumber();
        if (TextUtils.isEmpty(phoneNumber)) {
            try {
                phoneNumber = Utils.getMSISDN();
            } catch (PhoneNumberUnavailableException e) {
                Log.d("Unable to retrieve phone number: %s", e.getMessage());
            } catch (SecurityException e) {
                Log.d("Unable to retrieve phone number: %s", e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Drops one leading character from longer numbers: 15551234567 (11) becomes
            // 5551234567; a 12-character value would still keep 11.
            if (phoneNumber.length() > 10) {
                phoneNumber = phoneNumber.substring(1);
            }
            phoneNumber = Utils.getFormattedPhoneNumber(phoneNumber);
            if (phoneEditText != null) {
                phoneEditText.setText(phoneNumber);
                phoneEditText.setSelection(phoneEditText.getText().length());
            }
        }
    }

    /******************************************************************************
     * <b>Function</b> setTypefaceForPassword <br>
     *
     * This function sets the default password field UI
     *
     * @param editText
     *           :- password field in the UI
     ******************************************************************************/
    public void setTypefaceForPassword(EditText editText) {
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Locks or unlocks the form while a request is running; the create-account link is left as it
     * is.
     */
    public void setViewsEnabled(boolean enabled) {
        if (phoneEditText != null)
            phoneEditText.setEnabled(enabled);
        if (passwordEditText != null)
            passwordEditText.setEnabled(enabled);
        if (submitButton != null)
            submitButton.setEnabled(enabled);
        // Focusability follows the enabled state so the disabled link cannot be reached by
        // keyboard either.
        if (forgotPasswordTextView != null) {
            forgotPasswordTextView.setEnabled(enabled);
            forgotPasswordTextView.setFocusable(enabled);
        }
    }

    /**
     * Disables the form first; the handler's result and error cases re-enable it.
     */
    public void signIn(@Nullable String phoneNumber, @Nullable String password) {
        setViewsEnabled(false);

        // With either value empty no request is made.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)) {
            // Example: 555-123-4567 is sent as 5551234567; the stripped values are also kept on
            // authCallback for a later retry or sign-up.
            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);

            authCallback.phoneNumber = phoneNumber;
            authCallback.password = password;
            AuthManager.auth(phoneNumber, password, authCallback);
        }
    }

    /**
     * Opens the map, passing on push data from this activity's extras, and closes the sign-in
     * screen.
     */
    public void startMapActivity() {
        // Clears the manual-logout flag so later launches follow the saved password prompt option
        // again.
        DataStore.setManualLoggedOut(false);
        Intent mapIntent = FinderUtils.mappedIntent(this, FinderMapActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                String message = bundle.getString("message");
                Gson gson = new Gson();
                // The message extra is JSON; Gson returns null for a null string, so PUSH_DATA may
                // be null.
                PushMessageDataSection messageDataSection = gson.fromJson(message, PushMessageDataSection.class);
                mapIntent.putExtra("PUSH_DATA", messageDataSection);

                // For SCHEDULE_CHECK or SIMPLE_LOCATE pushes the value is parsed as an asset id
                // and that asset is requested, with -1 skipped.
                AbstractMap.SimpleImmutableEntry<String, String> pushMessage = NotificationUtils.processBackgroundPush(bundle);
                if(pushMessage != null &&
                        ("SCHEDULE_CHECK".equalsIgnoreCase(pushMessage.getKey()) || "SIMPLE_LOCATE".equalsIgnoreCase(pushMessage.getKey()))) {
                    int assetId = Integer.parseInt(pushMessage.getValue());
                    if (assetId != -1) {
                        AssetController.getAsset(assetId);
                    }
                }

                // All original extras travel on to the map, alongside PUSH_DATA.
                mapIntent.putExtras(bundle);
            }
        }
        // The map is told to locate on arrival.
        DataStore.setShouldAutoLocate(true);
        startActivity(mapIntent);
        // The result code lets the caller see that sign-in finished, before this screen closes.
        setResult(Constants.RESULT_FINISH_RESULT_CODE);
        finish();
    }

    /**
     * One shared callback; signIn overwrites its phoneNumber and password on each attempt.
     */
    public SignInCallback authCallback = new SignInCallback(this);

    /**
     * Receives the AuthManager result and keeps the credentials used, so a registration sign-up
     * can reuse them.
     */
    public class SignInCallback extends LocatorCallback<Boolean> {

        public String phoneNumber;
        public String password;

        public SignInCallback(Context context) {
            super(context);
            // reactivation callback, created but never passed on
            new LocatorCallback<Void>(BaseSignInActivity.this) {
                @Override
                public void handleOnSuccess(Void result) {
                    BaseSignInActivity.this.signIn(SignInCallback.this.phoneNumber, SignInCallback.this.password);
                    BaseSignInActivity.this.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SIGNUP"),
                            Conf.needStr("GA_ACTION_REACTIVATION"), Conf.needStr("GA_LABEL_COMPLETE"), 1L);
                }

                @Override
                public void handleOnFailure(Exception e) {
                    Log.e(e, "Unsuspend Failure: ");
                    CustomDialogs.showAccountSuspendedErrorDialog(BaseSignInActivity.this);
                    BaseSignInActivity.this.handler.sendEmptyMessage(SUSPENDED_ERROR);
                }
            };
        }

        /**
         * Saves the phone number, requests account data whose callback posts LOG_IN_RESULT,
         * registers the push token when Play services exist, and asks for the parent zipcode
         * location.
         */
        @Override
        public void handleOnSuccess(Boolean loggedIn) {
            // The server result decides whether LOG_IN_RESULT proceeds. A false value is handled as
            // a sign-in error.
            mLoggedIn = loggedIn;
            Log.d("login success");
            DataStore.setPhoneNumber(phoneNumber);
            // The account request is made only when a handler exists to receive LOG_IN_RESULT.
            if (handler != null)
                AccountDataManager.getAccountData(getAccountCallback(BaseSignInActivity.this));
            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().type("userPassword").send();
            if (FinderUtils.hasPlayServices(BaseSignInActivity.this)) {
                FcmRegistrationService.startRegisterPushTokenAction(BaseSignInActivity.this);
            }
            AccountManager.getParentZipcodeLocation(null);
        }

        /**
         * Sends sign-in failure analytics, then either starts a sign-up or posts the matching
         * error message.
         */
        @Override
        public void handleOnFailure(Exception failure) {
            Exception e = failure;
            // A null failure is treated as no network, so logging and analytics always have an
            // exception.
            if (null == e) {
                e = new NoNetworkConnection();
            }
            if (null != e.getMessage()) {
                Log.e(e.getMessage());
            } else {
                Log.e("Some exception without any message");
            }
            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().type("userPassword").error(e).send();

            // An account needing registration is signed up with the same phone and password;
            // signUpCallback carries the outcome.
            if (e instanceof RegistrationAccountException) {
                SignUpInfo info = new SignUpInfo(phoneNumber, Locale.ENGLISH.getCountry());
                info.setPassword(password);
                SignupManager.signupAuth(info, signUpCallback);

            } else {
                // Stored for the handler, which shows it when it is not empty.
                errorMessage = e.getMessage();
                if (handler != null) {
                    // The flag set by doLogin or attemptAutoLogin picks the error path; only the
                    // automatic one reveals the form.
                    if (mLoginButtonClicked) {
                        handler.sendEmptyMessage(LOG_IN_ERROR);

                    } else {
                        handler.sendEmptyMessage(AUTO_LOGIN_ERROR);
                    }
                }
                Log.e(e.getMessage());
            }
        }
    }

    /**
     * Set from outside this code; init uses its phone number when none is held yet.
     */
    public SignUpInfo signUpInfo;

    /**
     * Returns the instance's shared account-data callback.
     */
    public static LocatorCallback<AccountData> getAccountCallback(BaseSignInActivity baseSignInActivity) {
        return baseSignInActivity.requestAccountDataCallback;
    }


    /**
     * Both outcomes post LOG_IN_RESULT, so a failed account-data request does not block moving on
     * after a successful sign-in.
     */
    public LocatorCallback<AccountData> requestAccountDataCallback = new LocatorCallback<AccountData>(BaseSignInActivity.this) {

        @Override
        public void handleOnSuccess(AccountData data) {
            super.handleOnSuccess(data);
            // The account id is set for analytics before the result is posted.
            AmplitudeAnalytics.setUserAccountId(data.getId());
            handler.sendEmptyMessage(LOG_IN_RESULT);
        }

        @Override
        public void handleOnFailure(Exception e) {
            super.handleOnFailure(e);
            handler.sendEmptyMessage(LOG_IN_RESULT);
        }
    };


    /**
     * Sign up callback
     */
    public LocatorCallback<SignUpInfo> signUpCallback = new LocatorCallback<SignUpInfo>(BaseSignInActivity.this) {
        // Puts the returned SignUpInfo in the message bundle and posts REGISTER_ACCOUNT.
        @Override
        public void handleOnSuccess(SignUpInfo signUpInfo) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", signUpInfo);
            message.setData(bundle);
            message.what = BaseSignInActivity.REGISTER_ACCOUNT;
            handler.sendMessage(message);
        }

        @Override
        public void handleOnFailure(Exception e) {
            Log.e(e.getMessage());
            // An expired password gets its own dialog; any other failure goes to SHOW_ERROR with
            // the exception text.
            if (e instanceof PasswordExpiredException) {
                handler.sendEmptyMessage(BaseSignInActivity.PASSWORD_EXPIRED_ERROR);
            } else {
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("error_message", e.getMessage());
                message.setData(data);
                message.what = SHOW_ERROR;
                handler.sendMessage(message);
            }
        }
    };

    // Sets the account timezone to the device's timezone
    public final void updateTimezone() {
        // Sends the device timezone ID; failure is only logged, and REGISTER_ACCOUNT continues
        // without waiting for this call.
        AccountManager.changeTimezone(TimeZoneUtil.getDeviceTimeZoneForFinder().getID(),
                new LocatorCallback<Void>(BaseSignInActivity.this) {
                    @Override
                    public void handleOnSuccess(Void result) {
                        super.handleOnSuccess(result);
                        Log.d("successfully set timezone");
                    }

                    @Override
                    public void handleOnFailure(Exception e) {
                        Log.e(e);
                    }
                });
    }

    /**
     * Static wrapper used by the handler to call the instance method.
     */
    public static void updateTimezone(BaseSignInActivity baseSignInActivity) {
        baseSignInActivity.updateTimezone();
    }

    /**
     * Set by doLogin, cleared by attemptAutoLogin; chooses LOG_IN_ERROR or AUTO_LOGIN_ERROR on
     * failure.
     */
    public boolean mLoginButtonClicked;
    /**
     * Set by onActivityResult; while true attemptAutoLogin does nothing.
     */
    public boolean mLoginsuccessful;

    @NonNull
    public Runnable mShowErrorScreen = new Runnable() {
        @Override
        public void run() {
            // The dialog is skipped when the window has no focus, such as when another screen or
            // dialog is in front.
            if (hasWindowFocus()) {
                CustomDialogs.showNetworkErrorDialog(BaseSignInActivity.this);
            }
        }
    };
}
