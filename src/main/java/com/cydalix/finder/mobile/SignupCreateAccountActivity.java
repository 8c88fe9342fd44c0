/*
 * Collects an email, a password with its confirmation and a five-character zip code, writes the
 * valid values into the SignUpInfo passed in the intent, and runs CreateAccountTask to create the
 * account. The accept message ends in a clickable span that opens TermsOfServiceActivity. A
 * RESULT_OK coming back, or the Done action on the zip field, runs validateInput and starts the
 * task only if it passes. The task disables the fields, shows a progress view and calls
 * FinderApi.createAccount with the password saved by validateInput, then either opens
 * SignupWantToLocateActivity with the sign-up data or clears the password fields and shows the
 * error.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.model.SignUpInfo;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;

/**
 * Let the user input the necessary signup information.
 */
public class SignupCreateAccountActivity extends Activity implements TextView.OnEditorActionListener {

    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText confirmPasswordEditText;
    private EditText zipCodeEditText;
    private View sendingRequestView;
    private Button acceptButton;
    private TextView acceptMessageView;
    /**
     * Read from the sign_up intent extra and filled field by field by validateInput; it must be
     * present, because validateInput calls its setters.
     */
    private SignUpInfo signUpInfo;
    // Sign up task
    CreateAccountTask createAccountTask;
    /**
     * Trimmed password kept by validateInput for CreateAccountTask, which passes it to
     * FinderApi.createAccount on its own.
     */
    private String password;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view to the layout of this activity.
        setContentView(R.layout.signup_create_account);

        // The progress view's label is set once here; the task only toggles its visibility.
        sendingRequestView = findViewById(R.id.sending_request);
        ((TextView) sendingRequestView.findViewById(R.id.progress_text)).setText(R.string.sending_request);

        acceptMessageView = (TextView) findViewById(R.id.accept_message);

        String acceptMsg1 = getResources().getString(R.string.accept_message1);
        String acceptMsg2 = getResources().getString(R.string.accept_message2);
        String wholeMsg = acceptMsg1 + " " + acceptMsg2;

        final Activity activity = this;

        // The link covers acceptMsg2 minus its last character: start is where acceptMsg2 begins
        // after the joining space, and end is one before the total length. Example: lengths 10 and
        // 6 give a 17-character message, start 11 and end 16, so characters 11 to 15 are linked.
        int linkStartIndex = wholeMsg.length() - acceptMsg2.length();
        int linkEndIndex = wholeMsg.length() - 1;

        SpannableString text = new SpannableString(wholeMsg);
        LinkSpan termsOfService = new LinkSpan(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(activity, TermsOfServiceActivity.class);
                activity.startActivityForResult(intent, 0);
            }
        });
        text.setSpan(termsOfService, linkStartIndex, linkEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        acceptMessageView.setText(text);

        // Clicks reach a ClickableSpan only through a LinkMovementMethod, so one is installed
        // unless the view already has one or its links are turned off.
        MovementMethod m = acceptMessageView.getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod))) {
            if (acceptMessageView.getLinksClickable()) {
                acceptMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        acceptMessageView.setLinkTextColor(Color.parseColor(getString(R.color.hyperlink_text_color)));

        // Get the sign up info from the intent
        signUpInfo = (SignUpInfo) getIntent().getSerializableExtra("sign_up");
        // Get the email edit text
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        // Get the password edit text
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        // Get the confirm password edit text
        confirmPasswordEditText = (EditText) findViewById(R.id.confirm_password_edit_text);
        // Get the zip code edit text
        zipCodeEditText = (EditText) findViewById(R.id.zipcode_edit_text);
        // Only the zip field reports editor actions, so finishing that field is the keyboard route
        // to submitting.
        zipCodeEditText.setOnEditorActionListener(this);

        // Get the accept button
        acceptButton = (Button) findViewById(R.id.i_accept_phone_button);

        // Set click listener for the accept button
        acceptButton.setOnClickListener(acceptClickListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled alike: the terms link and SignupWantToLocateActivity are
        // both started with code 0, and RESULT_OK from either passes that result on and, if the
        // input validates, starts a new CreateAccountTask.
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            // validate input and launch the CreateAccountTask
            if (validateInput()) {
                createAccountTask = new CreateAccountTask();
                createAccountTask.execute(new Void[0]);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // The task is cancelled before the views are dropped; setFieldsEnabled and onPostExecute
        // null-check views because they may already be gone.
        if (createAccountTask != null) {
            createAccountTask.cancel(true);
            createAccountTask = null;
        }
        sendingRequestView = null;
        acceptButton = null;
        acceptClickListener = null;
        emailEditText = null;
        passwordEditText = null;
        confirmPasswordEditText = null;
        zipCodeEditText = null;
        acceptMessageView = null;
        super.onDestroy();
    }

    /**
     * normal constructor
     */
    public SignupCreateAccountActivity() {
    }

    /**
     * Click listener for the accept button
     */
    private View.OnClickListener acceptClickListener = new AcceptButtonClickListener(this);

    /**
     * Validate the inputs from the user
     * 
     * @return True if input format is correct and false otherwise
     */
    final boolean validateInput() {
        // Checks all three parts even after one fails, adding a newline before a message only when
        // error already holds text, and shows them together. Valid parts are stored in signUpInfo
        // even when the whole check fails. Example: an empty email, mismatched passwords and zip
        // 1234 give three lines and a false result.
        String error = "";

        // Get the email
        String email = emailEditText.getText().toString().trim();
        // Get the password
        password = passwordEditText.getText().toString().trim();
        // Get the confirm password
        String confirmPassword = confirmPasswordEditText.getText().toString().trim();
        // Get the zip code
        String zipCode = zipCodeEditText.getText().toString().trim();

        // Validate email address
        if (!TextUtils.isEmpty(email) && AppUtils.isValidEmail(email)) {
            // Set the email
            signUpInfo.setEmail(email);
        } else {
            // Set the error message
            error += getString(R.string.email_default_error);
        }

        // Validate password
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
            // Check if passwords match
            if (password.equals(confirmPassword)) {
                // Set the password
                signUpInfo.setPassword(password);
            } else {
                if (!TextUtils.isEmpty(error)) {
                    error += '\n' + getString(R.string.password_not_match);
                } else {
                    error += getString(R.string.password_not_match);
                }
            }
        } else {
            if (!TextUtils.isEmpty(error)) {
                error += '\n' + getString(R.string.enter_valid_password);
            } else {
                error += getString(R.string.enter_valid_password);
            }
        }

        // Validate zip code
        if (!TextUtils.isEmpty(zipCode)) {
            // Set the zip code
            if (zipCode.length() == 5) {
                // Only the trimmed length is checked here; exactly five characters pass.
                signUpInfo.setZipCode(zipCode);
            } else {
                if (!TextUtils.isEmpty(error)) {
                    error += '\n' + getString(R.string.zip_code_default_error);
                } else {
                    error += getString(R.string.zip_code_default_error);
                }
            }
        } else {
            // Set the error message
            if (!TextUtils.isEmpty(error)) {
                error += '\n' + getString(R.string.zip_code_default_error);
            } else {
                error += getString(R.string.zip_code_default_error);
            }
        }

        // Return the results if error is empty
        if (!TextUtils.isEmpty(error)) {
            // Show error message
            AppUtils.showMessage(this, error);

            return false;
        }
        return true;
    }

    /**
     * Background task to create user account
     */
    final class CreateAccountTask extends BackgroundTask {

        // Reference to the activity who created this task
        private SignupCreateAccountActivity activity;
        /**
         * success stays false unless createAccount returns without an exception; errorMessage then
         * holds the exception's message, which may be null.
         */
        private boolean success;
        private String errorMessage;

        /**
         * Constructor
         */
        CreateAccountTask() {
            activity = SignupCreateAccountActivity.this;
        }

        /**
         * Disable the fields and show the sending request view
         */
        @Override
        protected void onPreExecute() {
            // Disable the fields
            activity.setFieldsEnabled(false);
            // Show the sending request layout
            activity.sendingRequestView.setVisibility(View.VISIBLE);
        }

        /**
         * Show the result of the account creation
         */
        @Override
        protected void onPostExecute(Object aVoid) {
            // Fields are re-enabled in both outcomes. On failure the password fields are cleared
            // and the message is shown only while the window has focus; without focus nothing is
            // shown.
            activity.setFieldsEnabled(true);
            if (activity.sendingRequestView != null) {
                activity.sendingRequestView.setVisibility(View.GONE);
            }
            if (success) {
                // Navigate to the next activity where the user can choose what to do
                Intent i = new Intent(activity, SignupWantToLocateActivity.class);
                i.putExtra("sign_up", activity.signUpInfo);
                // The sign-up data travels on to the next screen, which is started for a result
                // with code 0.
                activity.startActivityForResult(i, 0);
            } else if (activity.hasWindowFocus()) {
                if (null != activity.passwordEditText) {
                    activity.passwordEditText.setText("");
                    activity.passwordEditText.requestFocus();
                }
                if (null != activity.confirmPasswordEditText) {
                    activity.confirmPasswordEditText.setText("");
                }
                AppUtils.showMessage(activity, errorMessage);
            }
        }

        /**
         * Create a new user account
         */
        @Override
        protected Object doInBackground(Object... params) {
            return createAccount();
        }

        private Void createAccount() {

            try {
                // Sends the password kept by validateInput; every exception, FinderApiException or
                // other, ends up as errorMessage and leaves success false.
                FinderApi.createAccount(activity, activity.password);
                success = true;
            } catch (FinderApiException e) {
                errorMessage = e.getMessage();
            } catch (Exception e) {
                errorMessage = e.getMessage();
            }
            return null;
        }

        /**
         * Handles the result the same way as onPostExecute.
         */
        private void showResult() {
            activity.setFieldsEnabled(true);
            if (activity.sendingRequestView != null) {
                activity.sendingRequestView.setVisibility(View.GONE);
            }
            if (success) {
                // Navigate to the next activity where the user can choose what to do
                Intent i = new Intent(activity, SignupWantToLocateActivity.class);
                i.putExtra("sign_up", activity.signUpInfo);
                activity.startActivityForResult(i, 0);
            } else if (activity.hasWindowFocus()) {
                if (null != activity.passwordEditText) {
                    activity.passwordEditText.setText("");
                    activity.passwordEditText.requestFocus();
                }
                if (null != activity.confirmPasswordEditText) {
                    activity.confirmPasswordEditText.setText("");
                }
                AppUtils.showMessage(activity, errorMessage);
            }
        }
    }

    /**
     * Set fields to either enabled or disabled
     * 
     * @param enabled
     *            Enables or disables the fields
     */
    private void setFieldsEnabled(boolean enabled) {
        // Each view is null-checked because onDestroy may already have cleared it while a task is
        // finishing.
        if (null != emailEditText) {
            emailEditText.setEnabled(enabled);
        }
        if (null != passwordEditText) {
            passwordEditText.setEnabled(enabled);
        }
        if (null != confirmPasswordEditText) {
            confirmPasswordEditText.setEnabled(enabled);
        }
        if (null != zipCodeEditText) {
            zipCodeEditText.setEnabled(enabled);
        }
        if (null != acceptButton) {
            acceptButton.setEnabled(enabled);
        }
        if (null != acceptMessageView) {
            acceptMessageView.setEnabled(enabled);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done or an unspecified action runs validation and, if it passes, hides the keyboard and
        // starts a new task; returning false leaves the event to the default editor handling.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            if (validateInput()) {
                // hide the keyboard
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(zipCodeEditText.getWindowToken(), 0);

                createAccountTask = new CreateAccountTask();
                createAccountTask.execute(new Void[0]);
            }
        }
        return false;
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so a span in the accept text can use an
     * ordinary click handler while keeping ClickableSpan's default link drawing.
     */
    static final class LinkSpan extends ClickableSpan {
        private View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }
}
