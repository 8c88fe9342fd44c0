package com.cydalix.finder.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

/**
 * This class is used for closing an account. It shows a confirmation screen for closing the account with the option
 * to cancel the close operation. When the account is closed successfully it shows a screen acknowledging the
 * account close.
 */
public class CancelAccountActivity extends Activity {

    /**
     * Simple name of the class, used as log tag.
     */
    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * The layout of confirm account close activity.
     */
    View confirmScreen;

    /**
     * The layout of updating activity.
     */
    View updatingScreen;

    /**
     * The layout of account closed activity.
     */
    private View accountClosedScreen;

    /**
     * It is the button for confirmation of close the account.
     */
    Button yesCloseButton;

    /**
     * It is the button to cancel the close operation.
     */
    Button cancelButton;

    /**
     * It is the button to acknowledge the account close.
     */
    Button okButton;

    /**
     * Reference of the account closed task.
     */
    CloseAccountTask closeTask;

    /**
     * Determines boolean value the account is close or not.
     */
    private boolean accountClosed;

    /**
     * Logger used for error logging.
     */
    private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    /**
     * This method is used for initialization of the CancelAccountActivity.
     * @param savedInstanceState object which hold the current running state of the CancelAccountActivity.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        logger.debug(TAG, "onCreate", "Inside");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_account);
        confirmScreen = findViewById(R.id.confirm_close_account_screen);
        updatingScreen = findViewById(R.id.updating_screen);
        accountClosedScreen = findViewById(R.id.account_closed_screen);
        ((TextView) updatingScreen.findViewById(R.id.progress_text)).setText(R.string.closing_account);
        yesCloseButton = (Button) findViewById(R.id.yes_close_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        okButton = (Button) findViewById(R.id.ok_button);
        // One listener serves all three buttons and tells them apart itself.
        yesCloseButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    /**
     * This method destroy the object of the CancelAccountActivity.
     */
    @Override
    protected void onDestroy() {
        // Local session and stored data are cleared only after the server has confirmed the close.
        // This happens at destroy time, so the closed screen can still be shown first.
        if (accountClosed) {
            AppStorage.clearSession();
            AppStorage.clearData(this);
        }
        if (closeTask != null) {
            closeTask.cancelTask(true);
            closeTask = null;
        }
        confirmScreen = null;
        updatingScreen = null;
        accountClosedScreen = null;
        yesCloseButton = null;
        cancelButton = null;
        okButton = null;
        super.onDestroy();
    }

    /**
     * This class listen the click operations of which button is clicked and acts accordingly.
     */
    private View.OnClickListener clickListener = new CancelAccountClickListener(this);

    /**
     * Makes the state of the button enabled or disabled.
     * @param newState State of yes close, cancel and ok buttons
     */
    private void setButtonsEnabled(final boolean newState) {
        // Each button is checked for null because onDestroy may already have cleared it.
        if (yesCloseButton != null) {
            yesCloseButton.setEnabled(newState);
        }

        if (cancelButton != null) {
            cancelButton.setEnabled(newState);
        }

        if (okButton != null) {
            okButton.setEnabled(newState);
        }
    }

    /**
     * This class closes the account by performing the operation in the background.
     */
    final class CloseAccountTask extends BackgroundTask {
        /**
         * Determines whether the session is expired or not.
         */
        private boolean sessionExpired;

        /**
         * The error message.
         */
        private String errorMessage;

        /**
         * The Activity Reference.
         */
        private CancelAccountActivity activity;

        /**
         * Class constructor.
         */
        CloseAccountTask() {
            activity = CancelAccountActivity.this;
            // Default text for a failure without its own message. A FinderApiException's message
            // replaces it, and so does the timeout text on an authorization failure.
            errorMessage = activity.getString(R.string.exception_default);
        }

        /**
         * This method is called to run in the background and do the required operation.
         * @return null
         */
        @Override
        protected final Object runInBackground(final Object[] args) {
            return closeAccount();
        }

        /**
         * This method is called when the task has finished and shows the result.
         * @param result Result of the background operation, always null.
         */
        @Override
        protected final void onFinished(final Object result) {
            // An expired session shows its notice with the timeout text and then ends this screen.
            if (sessionExpired) {
                AppUtils.showSessionExpired(activity, errorMessage);
                activity.finish();
            } else {
                // Buttons are enabled again both on the closed screen and on the confirm screen
                // for a retry.
                activity.setButtonsEnabled(true);
                if (activity.updatingScreen != null) {
                    activity.updatingScreen.setVisibility(View.GONE);
                }
                // accountClosed is set on the background thread and read here after the task has
                // finished.
                if ((activity.accountClosed) && (activity.accountClosedScreen != null)) {
                    activity.accountClosedScreen.setVisibility(View.VISIBLE);
                } else if (activity.confirmScreen != null) {
                    activity.confirmScreen.setVisibility(View.VISIBLE);
                    // The error dialog is shown only while the window has focus.
                    if (activity.hasWindowFocus()) {
                        AppUtils.showErrorDialog(activity, errorMessage);
                    }
                }
            }
        }

        /**
         * This method is used for closing the Finder account.
         * @return null
         */
        private Void closeAccount() {
            try {
                FinderApi.closeAccount(activity);
                // This is reached only if closeAccount returns without throwing. onDestroy depends
                // on it to clear local data.
                activity.accountClosed = true;
            } catch (FinderApiException e) {
                activity.logger.error(TAG, "doInBackground :: CloseAccountTask ", "Failed to close account.");
                errorMessage = e.getMessage();
            } catch (FinderAuthorizationException e) {
                activity.logger.error(TAG, "doInBackground :: CloseAccountTask ", "Failed to close account.");
                // An authorization failure gets fixed timeout text instead of the exception's
                // message.
                errorMessage = activity.getString(R.string.exception_login_time_out);
                sessionExpired = true;
            }
            return null;
        }

        /**
         * This method is used to show the result of closing the account.
         */
        private void showResult() {
            // Uses the same branches as onFinished.
            if (sessionExpired) {
                AppUtils.showSessionExpired(activity, errorMessage);
                activity.finish();
            } else {
                activity.setButtonsEnabled(true);
                if (activity.updatingScreen != null) {
                    activity.updatingScreen.setVisibility(View.GONE);
                }
                if ((activity.accountClosed) && (activity.accountClosedScreen != null)) {
                    activity.accountClosedScreen.setVisibility(View.VISIBLE);
                } else if (activity.confirmScreen != null) {
                    activity.confirmScreen.setVisibility(View.VISIBLE);
                    if (activity.hasWindowFocus()) {
                        AppUtils.showErrorDialog(activity, errorMessage);
                    }
                }
            }
        }
    }
}
