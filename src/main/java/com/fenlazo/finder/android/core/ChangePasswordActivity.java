/*
 * Shows a password-change dialog over a loading layout, checks what the user typed, and passes the
 * current and new passwords to AccountManager.changePassword with changePasswordCallback, which
 * finishes the activity on success or reports the error. onCreate must call
 * showDialog(PASSWORD_DIALOG) before looking up the text fields, because createPasswordDialog
 * inflates mCustomView and stores mAlertDialog during that call. One TextWatcher enables the OK
 * button only while all three fields hold text. Error text travels through the static
 * m_cInfoMessage into info dialog 5055, whose OK or cancel reopens the password dialog, and
 * onPrepareDialog refreshes that text each time because a managed dialog is built once and then
 * reused.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;

/**
 * ChangePasswordActivity
 *
 * This Activity will facilitate the user to change the password for the currently loggedin account. Depends on AccountManager to invoke 
 * the change password operation. AccountManager.changePassword()
 * Rejects a current password shorter than six characters.
 * 
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnKeyListener {

    /**
     * Message for info dialog 5055. It is set just before each showDialog(5055) and read both when
     * the dialog is built and in onPrepareDialog; being static, it is shared by all instances.
     */
    public static String m_cInfoMessage;
    /**
     * Id passed to showDialog and matched in onCreateDialog for the password dialog.
     */
    public final int PASSWORD_DIALOG = 1;
    /**
     * Trimmed copies of the three fields, captured in attemptPasswordChange and read by
     * validatePasswordFields.
     */
    public String mCurrentPassword;
    public String mNewPassword;
    public String mConfirmPassword;
    public TrackedEditText mCurrentPasswordEditText;
    public TrackedEditText mNewPasswordEditText;
    public TrackedEditText mConfirmPasswordEditText;
    /**
     * Used only by onKey to hide the soft keyboard.
     */
    public InputMethodManager inputMethodManager;
    /**
     * Set by createPasswordDialog; onCreate and the TextWatcher read its positive button, so it is
     * null until the password dialog has been created.
     */
    public AlertDialog mAlertDialog;
    /**
     * Validation message written by validatePasswordFields; attemptPasswordChange shows it only
     * when it is not empty.
     */
    public String mInfoMessage = "";
    /**
     * Content view of the password dialog, in which onCreate finds the three fields.
     */
    public View mCustomView;

    /**
     * Progress overlay bound by ButterKnife, shown while the request runs and hidden on failure.
     */
    @BindView(R.id.updating_screen) public View mUpdatingScreen;

    /**
     * Shared by all three fields, so any edit in any field re-checks the OK button.
     */
    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Raw, untrimmed text is measured, so a field holding only spaces still counts as
            // filled; attemptPasswordChange trims it later.
            if (mCurrentPasswordEditText.getText().toString().length() > 0 &&
                    mNewPasswordEditText.getText().toString().length() > 0 &&
                    mConfirmPasswordEditText.getText().toString().length() > 0) {
                mAlertDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
            } else {
                mAlertDialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    };

    /**
     * Receives the result of AccountManager.changePassword.
     */
    public LocatorCallback<Void> changePasswordCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnFailure(Exception exception) {

            // Undoes what attemptPasswordChange did before the request: hides the overlay and
            // re-enables the fields.
            if(mUpdatingScreen != null) {
                mUpdatingScreen.setVisibility(View.GONE);
            }
            setViewsEnabled(true);

            // Ids 5050 and 5058 are not handled in this class's onCreateDialog, so they fall to
            // the base class.
            if (exception instanceof NoNetworkConnection) {
                removeDialog(5050);
                showDialog(5058);
            } else if (!(exception instanceof FinderAuthorizationException)) {
                // Any other failure shows its exception message in the info dialog and empties the
                // fields.
                m_cInfoMessage = exception.getMessage();
                showDialog(5055);
                clearData();
            }
        }


        @Override
        public void handleOnSuccess(Void pResponseData) {
            // On success a toast confirms the change and the activity closes.
            Toaster.makeText(ChangePasswordActivity.this,
                             R.string.password_changed_message);
            finish();
        }

    };


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("Inside");
        super.onCreate(savedInstanceState);

        // The loading layout supplies the updating_screen view that ButterKnife binds on the next
        // line.
        setContentView(R.layout.transparent_loading_screen);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The first showDialog call runs onCreateDialog and so createPasswordDialog; the field
        // lookups and getButton below depend on the mCustomView and mAlertDialog it sets.
        showDialog(PASSWORD_DIALOG);

        mCurrentPasswordEditText = (TrackedEditText) mCustomView.findViewById(R.id.current_password_edit_text);
        mNewPasswordEditText = (TrackedEditText) mCustomView.findViewById(R.id.new_password_edit_text);
        mConfirmPasswordEditText = (TrackedEditText) mCustomView.findViewById(R.id.confirm_password_edit_text);

        mCurrentPasswordEditText.addTextChangedListener(passwordTextWatcher);
        mNewPasswordEditText.addTextChangedListener(passwordTextWatcher);
        mConfirmPasswordEditText.addTextChangedListener(passwordTextWatcher);

        // The button exists now because the dialog has been shown; it stays disabled until the
        // TextWatcher sees text in all three fields.
        Button okButton = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setEnabled(false);

        // Only the confirm field gets the Enter handler, since it is the last field filled in.
        mConfirmPasswordEditText.setOnKeyListener(ChangePasswordActivity.this);

        // One transformation instance is shared by all three fields, so typed characters are
        // masked; each field is also given the default typeface.
        TransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();

        mCurrentPasswordEditText.setTypeface(Typeface.DEFAULT);
        mCurrentPasswordEditText.setTransformationMethod(passwordTransformationMethod);

        mNewPasswordEditText.setTypeface(Typeface.DEFAULT);
        mNewPasswordEditText.setTransformationMethod(passwordTransformationMethod);

        mConfirmPasswordEditText.setTypeface(Typeface.DEFAULT);
        mConfirmPasswordEditText.setTransformationMethod(passwordTransformationMethod);
    }

    @Override
    public AppCompatDialog onCreateDialog(int pDialogId) {
        AppCompatDialog dialog = null;
        // Builds the password dialog (id 1) and the info dialog (5055); any other id goes to the
        // base class.
        switch (pDialogId) {
            case PASSWORD_DIALOG:
                dialog = createPasswordDialog();
                break;
            // info dialog
            case 5055:
                dialog = getAlertDialog();
                break;
            default:
                dialog = super.onCreateDialog(pDialogId);
                break;
        }
        return dialog;
    }

    /**
     * Creates the change password dialog and configures it.
     *
     * @return The new alert dialog.
     */
    public final AppCompatDialog createPasswordDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        // The parent is used only for layout params during inflation; with attachToRoot false the
        // view is not added to it.
        LinearLayout parent = new LinearLayout(this);

        mCustomView = getLayoutInflater().inflate(R.layout.change_password_custom_dialog,
                                                           parent, false);
        builder.setView(mCustomView);

        builder.setTitle(R.string.change_password);

        // Pressing OK closes the dialog and runs the checks; if a check fails, the info dialog's
        // OK shows the password dialog again.
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                attemptPasswordChange();
            }
        });

        // Cancel closes the dialog and the whole activity.
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                });

        // Back or a touch outside also ends the activity, so it is never left showing only the
        // loading layout.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface pDialog) {
                finish();
            }
        });

        // Kept in a field so onCreate and the TextWatcher can reach its buttons.
        mAlertDialog = builder.create();
        return mAlertDialog;
    }

    /**
     * Checks changed password.
     * If the entered passwords are valid, makes the backend call to change password.
     */
    public final void attemptPasswordChange() {

        mCurrentPassword = mCurrentPasswordEditText.getText().toString().trim();
        mNewPassword = mNewPasswordEditText.getText().toString().trim();
        mConfirmPassword = mConfirmPasswordEditText.getText().toString().trim();

        // A failed check with an empty mInfoMessage falls through to the later checks. If new and
        // confirm differ, validatePasswordFields returns true and the mismatch is caught at the
        // equality check below.
        if (!validatePasswordFields()) {
            if (!mInfoMessage.equals("")) {
                m_cInfoMessage = mInfoMessage;
                showDialog(5055);
                clearData();
                return;
            }
        }

        // Length is taken from the field's raw text, not the trimmed copy: "abcd  " counts as 6
        // and passes, while the trimmed "abcd" is what gets sent.
        if (mCurrentPasswordEditText.getText().length() < 6) {
            m_cInfoMessage = getString(R.string.old_password_not_matched);
            showDialog(5055);
            clearData();
            return;

        }

        // Example: new "secret1" and confirm "secret2" end here with the password_not_match
        // message.
        if (!mConfirmPassword.equals(mNewPassword)) {
            m_cInfoMessage = getString(R.string.password_not_match);
            showDialog(5055);
            clearData();
            return;
        }

        // The analytics event with source "settings" is sent once all checks pass, before the
        // request.
        AmplitudeTrackerFactory
                .getInstance()
                .getPasswordChangeTrackerBuilder()
                .source("settings")
                .send();

        // The overlay shows and the fields lock until the callback reports back; only the failure
        // path unlocks them.
        mUpdatingScreen.setVisibility(View.VISIBLE);
        setViewsEnabled(false);

        // The call returns at once; the result arrives in changePasswordCallback.
        AccountManager.changePassword(mCurrentPassword, mNewPassword, changePasswordCallback);

    }

    /**
     * Clear "Change password dialog" text.
     */
    public void clearData() {

        // Null checks let this run even if the fields were never looked up; focus goes back to the
        // first field so the user can start over.
        if (mCurrentPasswordEditText != null) {
            mCurrentPasswordEditText.setText("");
            mCurrentPasswordEditText.requestFocus();
        }

        if (mNewPasswordEditText != null) {
            mNewPasswordEditText.setText("");
        }

        if (mConfirmPasswordEditText != null) {
            mConfirmPasswordEditText.setText("");
        }

    }

    /**
     * Show alert dialog.
     *
     * @return AlertDialog
     */
    public AlertDialog getAlertDialog() {
        // The message is read once, when the dialog is built; later messages reach it through
        // onPrepareDialog.
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(m_cInfoMessage);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Dismissing (not removing) keeps the info dialog for reuse, and the password
                // dialog, closed by its own OK button, is shown again.
                dismissDialog(5055);
                showDialog(PASSWORD_DIALOG);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface pDialog) {
                // Backing out of the info dialog also returns to the password dialog.
                showDialog(PASSWORD_DIALOG);
            }
        });

        return builder.create();
    }

    /**
     * Hides the soft keyboard when Enter is released.
     */
    @Override
    public boolean onKey(View pV, int pKeyCode, KeyEvent pEvent) {
        // Acts only when Enter is released; returning false lets the key go on to its default
        // handling.
        if ((KeyEvent.KEYCODE_ENTER == pEvent.getKeyCode()) && (KeyEvent.ACTION_UP == pEvent.getAction())) {
            inputMethodManager.hideSoftInputFromWindow(mConfirmPasswordEditText
                    .getWindowToken(), 0);
        }
        return false;
    }

    /**
     * @param pDialogId
     * @param pDialog
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    public void onPrepareDialog(int pDialogId, Dialog pDialog) {
        switch (pDialogId) {
            // info dialog
            case 5055:
                // Runs before every showing of 5055, so the font and the current m_cInfoMessage
                // are applied again each time.
                FinderUtils.setAlertDialogFont(pDialog);
                AlertDialog alertDialog = (AlertDialog) pDialog;
                alertDialog.setMessage(m_cInfoMessage);
                break;

        }
        super.onPrepareDialog(pDialogId, pDialog);
    }

    /**
     * enable/disable input in text fields.
     *
     * @param pEnable
     */
    public void setViewsEnabled(boolean pEnable) {
        // Null checks cover calls made before onCreate has looked up the fields.
        if (mCurrentPasswordEditText != null) {
            mCurrentPasswordEditText.setEnabled(pEnable);
        }

        if (mNewPasswordEditText != null) {
            mNewPasswordEditText.setEnabled(pEnable);
        }

        if (mConfirmPasswordEditText != null) {
            mConfirmPasswordEditText.setEnabled(pEnable);
        }
    }

    /**
     * Validates the new password fields.
     *
     * @return true/false depend upon the information entered.
     */
    public boolean validatePasswordFields() {

        // Check if password and confirmed password are same

        if (mConfirmPassword.equals(mNewPassword)
                && !FinderUtils.validatePassword(mNewPassword)) {
            // Checks validation for password.

            if (!FinderUtils.checkPasswordLength(mNewPassword)) {
                // All three failing branches set the same password_msg string; if none of them
                // matches, mInfoMessage keeps whatever value it held before.
                mInfoMessage = getString(R.string.password_msg);

            } else if (FinderUtils.containsOnlyCharacters(mNewPassword)) {
                mInfoMessage = getString(R.string.password_msg);

            } else if (Utils.containsOnlyNumbers(mNewPassword)) {
                mInfoMessage = getString(R.string.password_msg);
            }
            // False whenever new and confirm match and FinderUtils.validatePassword rejects the
            // password, even if no branch above set a message.
            return false;
        }

        // Also reached when new and confirm differ; attemptPasswordChange reports that case
        // itself.
        return true;
    }
}
