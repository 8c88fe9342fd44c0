/*
 * Runs the phone-number step of sign-up: the number is pre-filled from the device when
 * READ_PHONE_STATE is held, edited in a formatting field and, on the button or the keyboard's done
 * action, checked and sent to SignupManager.requestTempPassword. While the request runs the inputs
 * are disabled and a progress view shows; signUpCallback re-enables them and then moves on, shows
 * an error dialog, or routes to the corporate-liable or sign-in screen. onCreate injects, binds
 * and may show a non-cancelable permissions dialog before pre-filling; the permission result
 * pre-fills again or brings up the keyboard.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.AlreadyRegisteredAccountException;
import com.fenlazo.finder.android.core.exception.CorporateLiableException;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.injection.module.BaseSignupWelcomeModule;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.SignupPhoneNumberScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.AdConversionManager;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.PhoneNumberTextWatcher;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.java.Conf;

import java.util.Locale;

public abstract class BaseSignupWelcomeActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener {

    /**
     * Compared with the result code in onActivityResult; when a launched screen returns it, this
     * activity passes it on and closes.
     */
    private static final int SIGN_IN = 101;

    /**
     * Mutable and shared by all instances; onRequestPermissionsResult has a parameter of the same
     * name, so it must be qualified by the class there.
     */
    public static int requestCode = 123;

    @BindView(R.id.phone_number_edit_text)
    public TrackedEditText phoneEditText;
    @BindView(R.id.sending_request)
    public View progressView;
    @BindView(R.id.submit_phone_button)
    public TrackedButton submitButton;
    @BindView(R.id.phone_container)
    public TextInputLayout phoneContainer;
    /**
     * Shared by all instances; the failure callback writes it just before getDialog reads it, so
     * the dialog shows whatever was stored last.
     */
    public static String errorMessage;

    public String phoneNumber;
    public SignUpInfo signUpInfo;
    public InputMethodManager inputMethodManager;

    /**
     * Set by BaseSignupWelcomeActivity_MembersInjector.
     */
    public AdConversionManager adConversionManager;

    /**
     * Wall-clock milliseconds at the start of the most recent temp-password request, shared across
     * instances.
     */
    public static long tempPasswordRequestTime;

    public static final Handler handler = new Handler();

    /**
     * Static accessor the keyboard runnable uses to reach the instance's input method manager.
     */
    public static InputMethodManager getInputMethodManager(BaseSignupWelcomeActivity activity) {
        return activity.inputMethodManager;
    }

    /**
     * Does nothing without READ_PHONE_STATE. Otherwise the device number is formatted for its
     * country code, shown formatted with the cursor at the end, and either kept in signUpInfo when
     * valid or flagged with the field error; the country comes from Locale.ENGLISH, not the device
     * locale.
     */
    public final void prefillPhoneNumber() {
        if (DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            phoneNumber = Utils.getNativePhoneNumber();
            phoneNumber = Utils.formatNumberForCountryCode(phoneNumber);

            if (phoneNumber == null || phoneNumber.isEmpty()) {
                AmplitudeTrackerFactory.getInstance().getSignUpPhoneNumberTrackerBuilder()
                    .source("manualEntry");
            } else {
                AmplitudeTrackerFactory.getInstance().getSignUpPhoneNumberTrackerBuilder()
                    .source("auto");
            }
            // Guarded because this also runs from the permission result, not only after binding in
            // onCreate.
            if (phoneEditText != null) {
                phoneEditText.setText(Utils.getFormattedPhoneNumber(phoneNumber));
                phoneEditText.setSelection(phoneEditText.getText().length());
            }
            if (FinderUtils.validatePhoneNumber(phoneNumber)) {
                signUpInfo = new SignUpInfo(phoneNumber, Locale.ENGLISH.getCountry());
            } else {
                setPhoneError(phoneContainer, false);
            }
        }
    }

    /**
     * Asks for the soft keyboard on the phone field without forcing it; it only runs through the
     * delayed post below.
     */
    public Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            getInputMethodManager(BaseSignupWelcomeActivity.this).showSoftInput(
                    phoneEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    public final void scheduleShowKeyboard() {
        handler.postDelayed(showKeyboardRunnable, 100);
    }

    /**
     * Trims the field text and strips separators before validating; an empty or invalid number
     * only shows the field error. With checkAndRequestSmsPermission returning false as written,
     * every valid number goes on to requestTempPassword.
     */
    public final void validateAndSubmitPhoneNumber() {
        if (phoneEditText != null && phoneEditText.getText() != null) {
            phoneNumber = phoneEditText.getText().toString().trim();
            phoneNumber = Utils.getPhoneNumberWithoutSeparator(phoneNumber);

            if (phoneNumber.isEmpty() || !FinderUtils.validatePhoneNumber(phoneNumber)) {
                setPhoneError(phoneContainer, false);
                return;
            }

            if (!checkAndRequestSmsPermission(this)) {
                signUpInfo = new SignUpInfo(phoneNumber, Locale.ENGLISH.getCountry());
                requestTempPassword(signUpInfo);
            }
        }
    }

    @NonNull
    public AppCompatDialog getDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(errorMessage);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    /**
     * The watcher reformats the number as it is typed, and the editor listener routes the
     * keyboard's action key to onEditorAction; focus is requested so the field is ready for input.
     */
    public final void init() {
        phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher(phoneEditText));
        phoneEditText.setOnEditorActionListener(this);
        phoneEditText.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        // Checks the result code, not the request code, so any launched screen that returns
        // SIGN_IN closes this one; super still runs afterwards.
        if (SIGN_IN == resultCode) {
            setResult(SIGN_IN);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.submit_phone_button)
    public void submitButtonOnClick() {
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_ENTER_NUMBER"),
                Conf.needStr("EVENT_CONTINUE_PRESSED"), null, 0L);
        hideKeyboard();
        validateAndSubmitPhoneNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so adConversionManager is set before anything else uses it.
        AndroidLocatorApplication.get()
                .getApplicationComponent().plus(new BaseSignupWelcomeModule(this)).inject(this);
        setContentView(R.layout.signup_welcome);
        ButterKnife.bind(this);
        // Obtained before prefill and init so hideKeyboard and the keyboard runnable have a
        // manager to call.
        inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
            DialogFragment frag = PermissionsRequestFragment.newInstance();
            frag.setCancelable(false);
            frag.show(getSupportFragmentManager(), "permissionsDialog");
        }
        // Runs after binding because it writes into phoneEditText and phoneContainer.
        prefillPhoneNumber();
        AmplitudeTrackerFactory.getInstance().getSignUpPhoneNumberViewTrackerBuilder()
                .send();
        init();
    }

    /**
     * True clears the error and false shows the check-your-number text; isValid is a boxed
     * Boolean, so a null would throw when unboxed.
     */
    public final void setPhoneError(TextInputLayout container, Boolean isValid) {
        if (container != null) {
            container.setError(isValid ? null : getString(R.string.check_your_mob_no));
        }
    }

    @OnTouch(R.id.phone_number_edit_text)
    public boolean phoneNumberEditTextOnTouch() {
        // Clears any error as soon as the user touches the field; returning false leaves the touch
        // unconsumed, so the field still takes focus normally.
        setPhoneError(phoneContainer, true);
        return false;
    }

    /**
     * False shows the progress view and disables the field and button; true hides progress as
     * INVISIBLE, which keeps its layout space.
     */
    public void setViewsEnabled(boolean isEnabled) {
        if (progressView != null) {
            progressView.setVisibility(isEnabled ? View.INVISIBLE : View.VISIBLE);
        }
        if (phoneEditText != null) {
            phoneEditText.setEnabled(isEnabled);
        }
        if (submitButton != null) {
            submitButton.setEnabled(isEnabled);
            submitButton.setClickable(isEnabled);
        }
    }

    public static boolean checkAndRequestSmsPermission(Activity activity) {
        // The SMS permission is never requested here.
        return false;
    }

    public final void requestTempPassword(SignUpInfo signUpInfo) {
        // Inputs are disabled before the request goes out so the number cannot be resubmitted
        // while it is pending; both callback paths enable them again.
        setViewsEnabled(false);
        tempPasswordRequestTime = System.currentTimeMillis();
        SignupManager.requestTempPassword(signUpInfo, signUpCallback);
    }

    /**
     * Empty here, so a successful request goes no further unless a subclass overrides this.
     */
    public void continueToNextScreen() {
    }

    public LocatorCallback<Void> signUpCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void tempPassword) {
            setViewsEnabled(true);
            AmplitudeTrackerFactory.getInstance().getSignUpPhoneNumberTrackerBuilder().send();
            hideKeyboard();
            continueToNextScreen();
        }

        @Override
        public void handleOnFailure(Exception exception) {
            setViewsEnabled(true);
            boolean signupLiableError = false;
            boolean signupUserError = false;
            String error = null;
            AmplitudeTrackerFactory.getInstance().getSignUpPhoneNumberTrackerBuilder()
                    .error(exception).send();
            if (exception instanceof FinderApiException) {
                error = ((FinderApiException) exception).getMessage();
                if (error != null) {
                    // The server's operation-not-found text is swapped for the
                    // invalid-phone-number message; any other message is shown as it came.
                    error = error.equals(getString(R.string.exception_operation_not_found)) ?
                            getString(R.string.invalid_phone_number_message) : error;
                }
            } else if (exception instanceof AlreadyRegisteredAccountException) {
                signupUserError = true;
                exception.printStackTrace();
            } else if (exception instanceof CorporateLiableException) {
                signupLiableError = true;
                exception.printStackTrace();
            }
            if (error != null) {
                if (phoneEditText != null) {
                    phoneEditText.clearFocus();
                }
                errorMessage = error;
                // Skips the dialog when the activity is already finishing, since it could not be
                // shown on a closing window.
                if (!isFinishing()) {
                    getDialog().show();
                }
            } else if (signupLiableError) {
                SignupPhoneNumberScreenRouter.getInstance().navigateToCorporateLiableScreen(BaseSignupWelcomeActivity.this);
            } else if (signupUserError) {
                AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().source("signup");
                Toaster.makeText(getApplicationContext(), exception.getMessage(),
                    Toast.LENGTH_LONG);
                // Passes the signUpInfo built at submit time so sign-in starts with the same
                // number.
                SignupPhoneNumberScreenRouter.getInstance()
                    .navigateToSignInScreen(BaseSignupWelcomeActivity.this, signUpInfo);
            }
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the enter key, so both it and the done action submit; returning false
        // lets the editor's default handling go on.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
            hideKeyboard();
            validateAndSubmitPhoneNumber();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every permission result is tracked before the request code is checked.
        PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
        if (requestCode == PermissionsRequestFragment.PERMISSION_REQUEST_ID) {
            // Only the first grant result is read. When granted, prefill runs only if the device
            // reports a non-empty number; a denial schedules the keyboard instead, and a grant
            // with no number does neither.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String androidNativePhoneNumber = Utils.getNativePhoneNumber();
                if (androidNativePhoneNumber != null && !androidNativePhoneNumber.equals("")) {
                    prefillPhoneNumber();
                }
            } else {
                scheduleShowKeyboard();
            }
        } else if (requestCode == BaseSignupWelcomeActivity.requestCode) {
            // Nothing is handled for this request.
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first showing of the screen.
        AdjustEventTracker.trackSignupPhoneNumber(this);
    }
}
