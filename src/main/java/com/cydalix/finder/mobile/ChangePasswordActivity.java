package com.cydalix.finder.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

/**
 * This class is used for changing the password of the user. There is a cancel button and the user can cancel the
 * password change operation any time.
 */
public class ChangePasswordActivity extends Activity {
    /**
     * Simple name of the class, used as log tag.
     */
    static final String TAG = ChangePasswordActivity.class.getSimpleName();

    /**
     * Reference of the OK button.
     */
    Button okButton;

    /**
     * Reference of the cancel button.
     */
    Button cancelButton;

    /**
     * Reference of the old password text field.
     */
    EditText currentPasswordField;

    /**
     * Reference of the new password text field.
     */
    EditText newPasswordField;

    /**
     * Reference of the confirm password text field.
     */
    EditText confirmPasswordField;

    /**
     * Reference of the updating screen.
     */
    View updatingScreen;

    /**
     * Reference of the password change task.
     */
    ChangeTask changeTask;

    /**
     * The value of  current old password.
     */
    String currentPassword;

    /**
     * The value of new password.
     */
    String newPassword;

    /**
     * The value of the confirmed new password.
     */
    String confirmPassword;

    /**
     * Logger used for error logging.
     */
    final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    /**
     * The error message.
     */
    String errorMessage = "";

    /**
     * This method is used for initialization of the ChangePasswordActivity.
     * @param savedInstanceState object which hold the current running state of the ChangePasswordActivity.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        logger.debug(TAG, "onCreate", "Inside");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        okButton = (Button) findViewById(R.id.ok_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        currentPasswordField = (EditText) findViewById(R.id.current_password_edit_text);
        newPasswordField = (EditText) findViewById(R.id.new_password_edit_text);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_password_edit_text);
        updatingScreen = findViewById(R.id.updating_screen);
        ((TextView) updatingScreen.findViewById(R.id.progress_text)).setText(getString(R.string.updating));
        // One listener serves both buttons.
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * This method destroys the objects of the ChangePasswordActivity.
     */
    @Override
    protected void onDestroy() {
        // The views are cleared before the task is cancelled. setButtonsEnabled and clearFields
        // both check for null.
        okButton = null;
        cancelButton = null;
        currentPasswordField = null;
        newPasswordField = null;
        confirmPasswordField = null;
        if (changeTask != null) {
            changeTask.cancelTask(true);
            changeTask = null;
        }
        super.onDestroy();
    }

    /**
     * This class listen the click operations of which button is clicked and acts accordingly.
     */
    private View.OnClickListener clickListener = new ChangePasswordClickListener(this);

    /**
     * This method checks which of the password fields are empty and sets the matching error message.
     * @return a boolean value.
     */
    private boolean validateInputs() {
        // Of the eight empty or filled combinations of the three values, only all three filled
        // returns true. For example, current filled with new and confirm empty gives
        // password_invalid_error.
        boolean valid = true;
        // All three empty gives enter_valid_password, and so does current empty with both new
        // values given.
        if (TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)) {
            errorMessage = getString(R.string.enter_valid_password);
            valid = false;
        } else if (TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
            errorMessage = getString(R.string.password_invalid_error_new_old);
            valid = false;
        } else if (TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)) {
            errorMessage = getString(R.string.password_invalid_error_new_old);
            valid = false;
        } else if (TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
            errorMessage = getString(R.string.enter_valid_password);
            valid = false;
        } else if (!TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)) {
            // Current given but new or confirm missing gives password_invalid_error.
            errorMessage = getString(R.string.password_invalid_error);
            valid = false;
        } else if (!TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword)) {
            errorMessage = getString(R.string.password_invalid_error);
            valid = false;
        } else if (!TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword)) {
            errorMessage = getString(R.string.password_invalid_error);
            valid = false;
        }
        return valid;
    }

    /**
     * Makes the state of the buttons and fields enabled or disabled.
     * @param newState State of the buttons and password fields.
     */
    private void setButtonsEnabled(final boolean newState) {
        // Each view is checked for null because onDestroy may already have cleared it.
        if (okButton != null) {
            okButton.setEnabled(newState);
        }
        if (cancelButton != null) {
            cancelButton.setEnabled(newState);
        }
        if (currentPasswordField != null) {
            currentPasswordField.setEnabled(newState);
        }
        if (newPasswordField != null) {
            newPasswordField.setEnabled(newState);
        }
        if (confirmPasswordField != null) {
            confirmPasswordField.setEnabled(newState);
        }
    }

    /**
     * Clears the password fields.
     */
    private void clearFields() {
        // All three fields are emptied, so the user types every value again.
        if (currentPasswordField != null) {
            currentPasswordField.setText("");
        }
        if (newPasswordField != null) {
            newPasswordField.setText("");
        }
        if (confirmPasswordField != null) {
            confirmPasswordField.setText("");
        }
    }

    /**
     * This class updates the account password by performing the operation in the background.
     */
    final class ChangeTask extends BackgroundTask {
        /**
         * Determines whether the password update succeeded or not.
         */
        private boolean succeeded;

        /**
         * The error message.
         */
        private String errorMessage;

        /**
         * The Activity Reference.
         */
        private ChangePasswordActivity activity;

        /**
         * Determines whether the session is expired or not.
         */
        private boolean sessionExpired = false;

        /**
         * Class constructor.
         */
        ChangeTask() {
            // The task keeps the outer activity and reaches its fields and views through it.
            activity = ChangePasswordActivity.this;
        }

        /**
         * This method is called to run in the background and do the required operation.
         * @return null
         */
        @Override
        protected final Object runInBackground(final Object[] args) {
            return changePassword();
        }

        /**
         * This method is called when the task has finished and shows the result.
         * @param result Result of the background operation, always null.
         */
        @Override
        protected final void onFinished(final Object result) {
            // The progress screen is hidden and the inputs are re-enabled on every outcome.
            if (activity.updatingScreen != null) {
                activity.updatingScreen.setVisibility(View.GONE);
            }

            activity.setButtonsEnabled(true);

            // On success the screen is closed.
            if (succeeded) {
                activity.finish();
            } else if (sessionExpired) {
                AppUtils.showSessionExpired(activity, null);
            } else {
                // This errorMessage is the task's own field, which hides the activity's field of
                // the same name. It holds the caught FinderApiException's message.
                AppUtils.showErrorDialog(activity, errorMessage);
                // Fields are emptied after the dialog, so the old values are not sent again.
                activity.clearFields();
            }
        }

        /**
         * This method is used for perform password change task in the background.
         * @return null.
         */
        private Void changePassword() {
            try {
                // This reads the activity's currentPassword and newPassword strings, not the text
                // fields. confirmPassword is not sent.
                FinderApi.changePassword(activity, activity.currentPassword, activity.newPassword);
                // succeeded stays false if either exception is thrown.
                succeeded = true;
            } catch (FinderApiException fe) {
                activity.logger.error(TAG, "doInBackground() of ChangePasswordTask", fe.getMessage());
                errorMessage = fe.getMessage();
            } catch (FinderAuthorizationException fae) {
                activity.logger.error(TAG, "doInBackground() of ChangePasswordTask", fae.getMessage());
                // No message is kept for an authorization failure. onFinished shows the session
                // notice instead.
                sessionExpired = true;
            }
            return null;
        }

        /**
         * This method is used for showing result of change password operation.
         */
        private void showResult() {
            // Uses the same steps as onFinished.
            if (activity.updatingScreen != null) {
                activity.updatingScreen.setVisibility(View.GONE);
            }

            activity.setButtonsEnabled(true);

            if (succeeded) {
                activity.finish();
            }

            if (sessionExpired) {
                AppUtils.showSessionExpired(activity, null);
            } else {
                AppUtils.showErrorDialog(activity, errorMessage);
                activity.clearFields();
            }
        }
    }
}
