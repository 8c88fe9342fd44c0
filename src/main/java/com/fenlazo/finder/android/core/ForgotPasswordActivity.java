/*
 * Lets a user ask for a new password by phone number. On start it binds the views and pre-fills
 * the device's own number if the phone-state permission is held, or asks for that permission, then
 * focuses the field with the soft keyboard. Submitting, by the button or the keyboard action,
 * normalizes and validates the number, checks connectivity, disables the inputs and passes the
 * stripped number to AccountManager.requestNewPassword with deliveryCallback. Each callback path
 * hides progress and re-enables the inputs; results and the handled failures show a dialog whose
 * OK button finishes the activity. A static Handler runs one reused KeyboardRunnable after a delay
 * to scroll the field into view and force the keyboard open.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.model.DeliveryResult;
import com.fenlazo.finder.android.core.routing.routers.BaseForgotPasswordRouter;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.PhoneNumberTextWatcher;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;

public class ForgotPasswordActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener {
    /**
     * Static, so every instance of this activity shares it, and it uses the looper of the thread
     * that first initializes the class. showKeyboard posts to it, and KeyboardRunnable.run removes
     * pending posts of itself from it.
     */
    public static final Handler handler = new Handler();
    /**
     * Set by submitPhoneNumber from the field text; requestNewPassword reads it, so a submit must
     * run first.
     */
    public String phoneNumber;

    @BindView(R.id.phone_number_edit_text)
    public TrackedEditText mPhoneEditText;
    @BindView(R.id.create_account_text_view)
    public TrackedTextView mCreateAccountTextView;
    @BindView(R.id.submit_button)
    public TrackedButton mSubmitButton;
    @BindView(R.id.progress_view)
    public View mProgressView;
    @BindView(R.id.phone_container)
    public TextInputLayout phoneEditTextContainer;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;

    public InputMethodManager imm;

    /**
     * One instance is reused, so a new showKeyboard call replaces the targets of any run still
     * pending.
     */
    public KeyboardRunnable editTextFocuser = new KeyboardRunnable();

    public View.OnClickListener signupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseForgotPasswordRouter.getInstance().navigateToSignupScreen(ForgotPasswordActivity.this);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password);

        // Binding must follow setContentView, because the views are searched in the inflated
        // layout, and precede init, which dereferences the bound fields.
        ButterKnife.bind(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        init();
        // Stores the screen density in DataStore; for example, a 320 dpi screen gives a density of
        // 2.0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DataStore.putDensity(displayMetrics.density);
    }

    public final void fillNativePhoneNumber() {
        // Without READ_PHONE_STATE nothing happens and the field keeps whatever it holds.
        if (DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            String nativePhoneNumber = Utils.formatNumberForCountryCode(Utils.getNativePhoneNumber());
            if (mPhoneEditText != null) {
                mPhoneEditText.setText(Utils.getFormattedPhoneNumber(nativePhoneNumber));
                // Places the cursor at the end, so further typing appends to the pre-filled
                // number.
                mPhoneEditText.setSelection(mPhoneEditText.getText().length());
            }
        }
    }

    public final void init() {
        mPhoneEditText.setHintTextColor(Color.parseColor(getString(R.color.hint_txt_color)));
        // Attached before any pre-fill below, so this watcher also sees the text set by
        // fillNativePhoneNumber.
        mPhoneEditText.addTextChangedListener(new PhoneNumberTextWatcher(mPhoneEditText));
        // Sends keyboard actions to onEditorAction, which submits on the done or unspecified
        // actions.
        mPhoneEditText.setOnEditorActionListener(this);
        mCreateAccountTextView.setText(getResources().getString(R.string.sign_up));
        mCreateAccountTextView.setOnClickListener(signupClickListener);

        // When the permission is already held, the field is filled and focused now. Otherwise
        // onRequestPermissionsResult fills it if access is granted and shows the keyboard either
        // way.
        if (DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            fillNativePhoneNumber();
            showKeyboard(phoneEditTextContainer, mPhoneEditText);
        } else {
            // This request code must equal the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2345);
        }
    }

    public final void requestNewPassword() {
        // Disables the inputs and shows progress while the request runs, so a second submit can't
        // start; deliveryCallback re-enables them.
        setViewsEnabled(false);
        // trim followed by stripSeparators reduces the entry to dialable characters; for example,
        // " (555) 123-4567 " becomes "5551234567".
        String phoneNumberCleaned = PhoneNumberUtils.stripSeparators(phoneNumber.trim());
        AccountManager.requestNewPassword(phoneNumberCleaned, deliveryCallback);
    }

    @OnTouch(R.id.phone_number_edit_text)
    public boolean PhoneEditTextOnTouch() {
        showKeyboard(phoneEditTextContainer, mPhoneEditText);
        // Returning false leaves the touch unconsumed, so the field still handles it as usual.
        return false;
    }

    public final void setViewsEnabled(boolean enabled) {
        if (mProgressView != null) {
            // Progress is visible exactly while the inputs are disabled: true hides it and false
            // shows it.
            mProgressView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        mPhoneEditText.setEnabled(enabled);
        mSubmitButton.setEnabled(enabled);
    }

    public final void submitPhoneNumber() {
        // Reads the field text, passes it through FinderUtils.getPhoneNumber, and keeps the result
        // as phoneNumber for the validation and the request.
        phoneNumber = FinderUtils.getPhoneNumber(phoneNumber = mPhoneEditText.getText().toString());
        boolean isValid = FinderUtils.validatePhoneNumber(phoneNumber);

        String message = "";

        // An invalid entry sets an inline error on the container: the enter-number message when
        // the result is empty, and the invalid-number message otherwise.
        if (!isValid) {
            if (TextUtils.isEmpty(phoneNumber)) {
                message += this.getResources().getString(R.string.enter_phone_number);
            } else {
                message += this.getResources().getString(R.string.enter_valid_phone);
            }

            phoneEditTextContainer.setError(message);
        } else if (Utils.isInternetConnected()) {
            mProgressView.setVisibility(View.VISIBLE);
            requestNewPassword();
        } else {
            // The network error dialog appears only while this window has focus.
            if (hasWindowFocus()) {
                CustomDialogs.showNetworkErrorDialog(this);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_UNSPECIFIED has the same value as IME_NULL, which a hardware Enter key sends,
        // so Enter submits as well.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            hideKeyboard();
            submitPhoneNumber();
        }
        // Returns false, so the default editor-action handling still runs after the submit.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is reported to analytics, whatever its request code.
        PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
        if (requestCode == 2345) {
            // Only a granted first result pre-fills the field. A denial, or an empty result array
            // such as one from a cancelled request, leaves it unfilled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fillNativePhoneNumber();
            }
        }
        // The keyboard is shown whether or not the permission was granted.
        showKeyboard(phoneEditTextContainer, mPhoneEditText);
    }

    @OnClick(R.id.submit_button)
    public void submitButtonOnClick() {
        hideKeyboard();
        submitPhoneNumber();
    }

    /**
     * Handles the outcome of requestNewPassword; both paths hide progress and re-enable the inputs
     * before reporting anything.
     */
    public LocatorCallback<DeliveryResult> deliveryCallback = new LocatorCallback<DeliveryResult>(this) {
        @Override
        public void handleOnSuccess(DeliveryResult result) {
            Log.d("got result %s", result);
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }

            setViewsEnabled(true);
            // A null result shows the unable-to-send text. A result flagged as auth reset or
            // resend shows the completion text, and any other result shows the generic
            // forgot-password message.
            if (result == null) {
                showRequestResult(ForgotPasswordActivity.this, true, getString(R.string.unable_to_send));
            } else if (result.isAuthReset() || result.isResend()) {
                showRequestResult(ForgotPasswordActivity.this, true, getString(R.string.complete_recover_password));
            } else {
                showRequestResult(ForgotPasswordActivity.this, true, getString(R.string.dialog_forgot_password_message));
            }
        }

        @Override
        public void handleOnFailure(Exception exception) {
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }

            setViewsEnabled(true);
            // Only API and authorization exceptions produce a dialog; for other exception types
            // the inputs are just re-enabled.
            if (exception instanceof FinderApiException || exception instanceof FinderAuthorizationException) {
                Log.e(exception, "FAILURE: ");

                // The exception message is compared case-insensitively with string resources. An
                // unknown account gets the same generic message as any other match failure, and a
                // suspended account gets its own message.
                if(exception.getMessage().equalsIgnoreCase(getString(R.string.exception_authentication_no_such_account))) {
                    showRequestResult(ForgotPasswordActivity.this, true, getString(R.string.dialog_forgot_password_message));
                } else if(exception.getMessage().equalsIgnoreCase(getString(R.string.exception_authorization_account_suspended))) {
                    showRequestResult(ForgotPasswordActivity.this, true, getString(R.string.exception_suspended_account_forgot_password));
                } else {
                    showRequestResult(ForgotPasswordActivity.this, true, getString(R.string.dialog_forgot_password_message));
                }
            }
        }
    };

    /**
     * Each call in this class passes true, so these dialogs appear with the inputs enabled.
     */
    public static void showRequestResult(ForgotPasswordActivity forgotPasswordActivity, boolean success, String message) {
        forgotPasswordActivity.onRequestResult(success, message);
    }

    public final void onRequestResult(boolean success, @NonNull String message) {
        // The success flag doubles as the enabled state, so false would leave the inputs disabled
        // behind the dialog.
        setViewsEnabled(success);
        showMessageDialog(message);
    }

    public final void showMessageDialog(@NonNull String message) {
        AlertDialog.Builder builder = FinderUtils.getDialogBuilder(this);
        builder.setMessage(message);
        // OK finishes the activity, so dismissing any result dialog this way ends the screen.
        builder.setPositiveButton(R.string.ok, new OkClickListener());
        FinderUtils.getDialog(builder).show();
    }

    private class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            finish();
        }
    }

    /**
     * Deferred keyboard helper: setTargets records what to scroll to and focus, and run, posted by
     * showKeyboard, does the scroll, the focus and the keyboard.
     */
    public class KeyboardRunnable implements Runnable {
        public View focusTarget;
        public View editText;
        public ScrollView scrollTarget;
        public int scrollMargin;

        public void setTargets(View focusTarget, View editText, ScrollView scrollTarget) {
            this.focusTarget = focusTarget;
            this.editText = editText;
            this.scrollTarget = scrollTarget;
            // The margin is computed only while it is still zero, as a quarter of the display
            // height, and then reused; for example, a 1920 px tall display gives 480.
            if (this.scrollMargin == 0) {
                Display display = ForgotPasswordActivity.this.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                this.scrollMargin = point.y / 4;
            }
        }

        public void run() {
            // Drops any other queued post of this runnable, so several showKeyboard calls inside
            // the delay produce a single run with the latest targets.
            handler.removeCallbacks(this);

            View focus = focusTarget;
            if (focus == null)
                return;

            // Scrolls so that the target's bottom edge sits one margin below the visible top; for
            // example, bottom 900 and margin 480 scroll to 420.
            int top = focus.getBottom() - scrollMargin;

            scrollTarget.smoothScrollTo(0, top);
            InputMethodManager kb = (InputMethodManager) ForgotPasswordActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (kb != null) {
                editText.requestFocus();
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, as
                // hideKeyboard does before each submit.
                kb.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public void showKeyboard(View focusTarget, View editText) {
        editTextFocuser.setTargets(focusTarget, editText, scrollView);
        // Focusing and scrolling happen 100 ms later on the shared handler, not during this call.
        handler.postDelayed(editTextFocuser, 100);
    }

    /**
     * Hide keyboard
     */
    public final void hideKeyboard() {
        // Does nothing if no input manager was obtained; it uses the phone field's window token,
        // so that field must be bound.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPhoneEditText.getWindowToken(), 0);
        }
    }
}
