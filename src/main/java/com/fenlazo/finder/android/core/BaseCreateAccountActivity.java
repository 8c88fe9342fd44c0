/*
 * Runs the account-details step of sign-up: the user enters an email and password, which are
 * checked and stored in a SignUpInfo passed in by the previous screen and then sent on to the
 * invite-code screen. onCreate injects dependencies, binds views and calls init. init loads the
 * SignUpInfo, wires the listeners and starts a background zip-code lookup that fills in the zip
 * code when it finishes. The Continue button, the keyboard Done action and a RESULT_OK from a
 * started activity all go through validateData, which shows field errors and sets errorMessage and
 * password as side effects. A field's error is cleared again when that field is touched, focused
 * or edited.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.injection.module.SignupCreateAccountModule;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.CreateAccountRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.LLTextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.AdConversionManager;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.OptimizelyWrapper;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.core.util.WMAsyncTask;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for creating an account.
 */
public class BaseCreateAccountActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Read from the launching intent in init; the email, password and zip code are written into it
     * before it is passed on.
     */
    public SignUpInfo signUpInfo;

    /**
     * Holds the last error text set by the field-error setters or the length check; validateData
     * resets it to empty and treats any non-empty value as a failure.
     */
    public String errorMessage;

    /**
     * Raw password as read by the latest validateData call, not trimmed; proceedToInviteCodeScreen
     * copies it into signUpInfo.
     */
    public String password;

    /**
     * Started by init and cancelled in onDestroy.
     */
    public ZipCodeTask zipCodeTask;

    @BindView(R.id.scrollview)
    public ScrollView scrollView;

    @BindView(R.id.create_account_continue)
    public TrackedButton createAccountButton;

    @BindView(R.id.email_edit_text)
    public TrackedEditText emailEditText;

    @BindView(R.id.password_edit_text)
    public TrackedEditText passwordEditText;

    @BindView(R.id.email_container)
    public TextInputLayout emailContainer;

    @BindView(R.id.password_container)
    public LLTextInputLayout passwordContainer;

    /**
     * Assigned in onCreate after init, so hideKeyBoard and onEditorAction rely on onCreate having
     * finished.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Set by BaseCreateAccountActivity_MembersInjector.
     */
    public AdConversionManager adConversionManager;
    public OptimizelyWrapper optimizelyWrapper;

    /**
     * A single shared runnable; each showKeyboard call resets its views before posting it.
     */
    public KeyboardRunnable keyboardRunnable = new KeyboardRunnable(handler);

    // creating a common focuschange Listener for both the fields
    public View.OnFocusChangeListener mViewFocusChangeListner = new View.OnFocusChangeListener() {
        // Acts only when a field gains focus, clearing that field's error and asking for the
        // keyboard; losing focus changes nothing, so errors set by validateData stay visible after
        // focus is cleared.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.hasFocus()) {
                switch (v.getId()) {
                    case R.id.email_edit_text:
                        // true clears the field error.
                        setEmailFieldBackground(true);
                        showKeyboard(emailContainer, emailEditText);
                        break;
                    case R.id.password_edit_text:
                        setPasswordFieldBackground(true);
                        showKeyboard(passwordContainer, passwordEditText);
                        passwordContainer.setHelperTextEnabled(true);
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Clears a field's error as soon as it is touched; returning false leaves the touch to the
     * field's normal handling, so it still takes focus and places the cursor.
     */
    public View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.email_edit_text:
                    setEmailFieldBackground(true);
                    break;
                case R.id.password_edit_text:
                    setPasswordFieldBackground(true);
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    public void setTypefaceForPassword(EditText editText) {
        //To set typeface for password need to set default typeface and special method for password Transformation
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Only coarse location is checked, so the array holds zero or one entry; an empty array means
     * nothing needs to be requested.
     */
    @NonNull
    public final String[] getMissingPermissions() {
        List<String> missingPermissionList = new ArrayList<>();
        if (!DeviceUtils.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            missingPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        return missingPermissionList.toArray(new String[missingPermissionList.size()]);
    }

    /**
     * Relies on password having been set by an earlier validateData call; signUpInfo by then also
     * holds the validated email.
     */
    public final void proceedToInviteCodeScreen() {
        signUpInfo.setPassword(password);
        CreateAccountRouter.getInstance().navigateToInviteCodeScreen(this, signUpInfo);
    }

    public void clearEditFieldFocus() {
        if (null != emailEditText) {
            emailEditText.clearFocus();
        }
        if (null != passwordEditText) {
            passwordEditText.clearFocus();
        }
    }

    @OnClick(R.id.create_account_continue)
    public void createAccountOnClickListener() {
        // The event is sent before validation, so every press is counted whether or not the data
        // passes.
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_CREATE_ACCOUNT"),
                Conf.needStr("EVENT_CONTINUE_PRESSED"), null, 0L);
        hideKeyBoard();
        clearEditFieldFocus();
        if (validateData()) {
            proceedToInviteCodeScreen();
        }
    }

    /**
     * Builds a new dialog on each call from the current errorMessage; its single OK button only
     * dismisses it.
     */
    public AppCompatDialog getDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(errorMessage);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    public void hideKeyBoard() {
        // Uses the Continue button's window token, which closes the keyboard whichever field
        // opened it, since all of them share one window.
        inputMethodManager.hideSoftInputFromWindow(createAccountButton.getWindowToken(), 0);
    }

    public void init() {
        // Runs first because the custom font set below replaces the DEFAULT typeface set here,
        // while the password masking stays.
        setTypefaceForPassword(passwordEditText);
        String fontPath = getResources().getString(R.string.font_name_default);
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
        emailEditText.setTypeface(tf);
        passwordEditText.setTypeface(tf);
        passwordEditText.setOnEditorActionListener(this);
        passwordEditText.addTextChangedListener(cPwdLengthWatcher);

        // The launching intent must carry a SignUpInfo under this key; if it is missing, the
        // getPhoneNumber call below throws a NullPointerException.
        signUpInfo = (SignUpInfo) getIntent()
                .getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");

        Log.d("signUpInfo is  %s", signUpInfo);

        String phoneNumber = signUpInfo.getPhoneNumber();

        // The email is prefilled from a contact matching the phone number only when contacts
        // permission is already granted; no permission is requested here.
        if (DeviceUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            String emailId = Utils.getEmailFromPhoneBook(phoneNumber);
            if (null != emailId) {
                emailEditText.setText(emailId);
            }
        }
        emailEditText.setOnTouchListener(mViewTouchListener);
        passwordEditText.setOnTouchListener(mViewTouchListener);
        emailEditText.setOnFocusChangeListener(mViewFocusChangeListner);
        passwordEditText.setOnFocusChangeListener(mViewFocusChangeListner);
        passwordContainer.setHelperTextEnabled(true);


        // Started last, after signUpInfo is loaded, because onPostExecute writes the zip code into
        // it.
        zipCodeTask = new ZipCodeTask();
        zipCodeTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a finish result from the child screen on to this activity's own caller and closes
        // this screen.
        if (Constants.RESULT_FINISH_RESULT_CODE == resultCode) {
            setResult(Constants.RESULT_FINISH_RESULT_CODE);
            finish();
        }
        // On OK, revalidate and request only the permissions still missing; 8547 is matched in
        // onRequestPermissionsResult. With none missing, the invite screen opens directly.
        if (Activity.RESULT_OK == resultCode) {
            if (validateData()) {
                String[] permissionsToRequest = getMissingPermissions();
                if (permissionsToRequest.length > 0) {
                    ActivityCompat.requestPermissions(this, permissionsToRequest, 8547);
                } else {
                    proceedToInviteCodeScreen();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before any view work, so injected members are ready when init and
        // later callbacks run.
        AndroidLocatorApplication.get()
                .getApplicationComponent()
                .plus(new SignupCreateAccountModule(this))
                .inject(this);
        setContentView(R.layout.signup_create_account);
        // Binding must come before init, which reads the bound fields.
        ButterKnife.bind(this);
        init();
        AmplitudeTrackerFactory.getInstance().getSignUpAccountDetailsViewTrackerBuilder().send();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Goes through showKeyboard, so the request runs 100 ms later on handler, after the view
        // hierarchy has been set up.
        showKeyboard(emailContainer, emailEditText);
    }

    @Override
    public void onDestroy() {
        if (null != zipCodeTask) {
            // Requests cancellation of the zip lookup when the screen is destroyed.
            zipCodeTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Returns true only when both fields are valid and no error text was set. An empty or
     * malformed email sets the email error and errorMessage, giving false. An empty password sets
     * the password error. A password failing validatePassword always sets errorMessage through
     * setPasswordFieldBackground(false), so it gives false even when none of the later sub-checks
     * match. A too-long password also swaps in the max-length text and shows it in a dialog. When
     * both fields fail, errorMessage ends up holding the password text, and that is what gets
     * tracked.
     */
    public boolean validateData() {
        boolean isInvalidEmaiID = false;
        boolean isInvalidPassword = false;
        String emailID = emailEditText.getText().toString().trim();
        // Read without trimming, unlike the email, so leading or trailing spaces count as part of
        // the password.
        password = passwordEditText.getText().toString();
        errorMessage = "";
        if (TextUtils.isEmpty(emailID) || !FinderUtils.validateEmailAddress(emailID)) {
            isInvalidEmaiID = true;
            setEmailFieldBackground(false);
        } else {
            // Only a valid email is stored; an invalid one leaves the previous value in
            // signUpInfo.
            signUpInfo.setEmail(emailID);
        }

        if (TextUtils.isEmpty(password)) {
            isInvalidPassword = true;
            setPasswordFieldBackground(false);
        } else if (!FinderUtils.validatePassword(password)) {
            setPasswordFieldBackground(false);
            if (!FinderUtils.checkMaximumPasswordLength(password)) {
                errorMessage = getString(R.string.password_max_length_error);
                getDialog().show();
            } else if (!FinderUtils.checkMinumumPasswordLength(password)
                    || FinderUtils.containsOnlyCharacters(password)
                    || Utils.containsOnlyNumbers(password)
                    || FinderUtils.containsAnySymbols(password)) {
                isInvalidPassword = true;
            }
        }
        // The tracking event that follows is sent on every call, with empty error text when
        // validation passed.
        clearEditFieldFocus();
        // track errors
        AmplitudeTrackerFactory.getInstance().getSignUpAccountDetailsTrackerBuilder()
                .errorMessage(errorMessage)
                .send();
        return !isInvalidEmaiID && !isInvalidPassword && TextUtils.isEmpty(errorMessage);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // IME_NULL also covers the Enter key on a hardware keyboard, so both paths submit the
        // form.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            clearEditFieldFocus();
            inputMethodManager.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
            hideKeyBoard();
            if (validateData()) {
                proceedToInviteCodeScreen();
            }
        }
        // Always false, so the editor action is not reported as consumed and the field's default
        // handling still runs.
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on each resume, including returns from later screens.
        AdjustEventTracker.trackSignupAccountEntry(this);
    }

    /**
     * true clears the email error; false sets errorMessage to the alternate-email text and shows
     * it under the field. A null argument throws on unboxing.
     */
    public void setEmailFieldBackground(Boolean isValidEmail) {
        if (isValidEmail) {
            emailContainer.setError(null);
        } else {
            errorMessage = getString(R.string.alternate_email);
            emailContainer.setError(errorMessage);
        }
    }

    /**
     * Clears the password error on any edit, so it disappears as soon as the user starts changing
     * the text.
     */
    public TextWatcher cPwdLengthWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setPasswordFieldBackground(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Works like setEmailFieldBackground, but uses the password-valid message and the password
     * container.
     */
    public void setPasswordFieldBackground(Boolean isValidPassword) {
        if (isValidPassword) {
            passwordContainer.setError(null);
        } else {
            errorMessage = getString(R.string.password_valid_message);
            passwordContainer.setError(errorMessage);
        }
    }

    /**
     * Uses one shared KeyboardRunnable, so the views from the latest call are the ones set on it
     * when a posted run happens 100 ms later.
     */
    public void showKeyboard(View viewToFocus, View view) {
        keyboardRunnable.setViews(viewToFocus, view, scrollView);
        handler.postDelayed(keyboardRunnable, 100L);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 8547 is the code used in onActivityResult, and only that request is tracked; whatever
        // the code or grants, the screen then moves on to the invite-code step, so a denied
        // permission does not stop sign-up.
        if (requestCode == 8547) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
        }
        /**
         * open invite screen next
         */
        proceedToInviteCodeScreen();
    }

    /**
     * Looks up the current zip code off the main thread; the result is null when there is no
     * connection or the lookup gives nothing.
     */
    public class ZipCodeTask extends WMAsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            if (!Utils.isInternetConnected()) {
                return null;
            } else {
                return Utils.getCurrentLocationZipCode();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // A null result falls back to the configured default, so signUpInfo gets a zip code
            // whenever this runs.
            if (null != result) {
                signUpInfo.setZipCode(result);
            } else {
                signUpInfo.setZipCode(Conf.needStr("DEFAULT_ZIP_CODE"));
            }
        }
    }
}
