/*
 * Lets the user change their email address. The field is prefilled from the "email" extra, and the
 * OK button or the keyboard's done action calls saveEmail. saveEmail finishes at once when nothing
 * changed and shows an error for a blank or invalid address. Otherwise it checks the network,
 * shows the updating view, disables the controls and runs EmailChangeTask, which calls
 * FinderApi.updateEmail off the UI thread. The task's onPostExecute then finishes on success,
 * hands authorization failures to AppUtils and finishes, or shows the error and clears the field.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

public class MyEmailActivity extends Activity implements
		TextView.OnEditorActionListener {

	private EditText emailField;
	private Button cancelButton;
	Button okButton;
	private View progressView;
	String logTag = MyEmailActivity.class.getSimpleName();
	final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	/**
	 * Trimmed text at creation, compared with the new entry to decide whether a server call is
	 * needed.
	 */
	private String oldEmail;
	/**
	 * Written on the UI thread by saveEmail and read by the task in the background.
	 */
	private String newEmail;
	private EmailChangeTask changeTask;

	/** handles OnClickListeners for all buttons */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ok_button:
				saveEmail();
				break;
			case R.id.cancel_button:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.logger.debug(this.logTag,"onCreate","Inside");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_settings);
		emailField = (EditText) findViewById(R.id.email_edit_text);
		okButton = (Button) findViewById(R.id.ok_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		progressView = findViewById(R.id.updating_screen);
		TextView updatingTextView = (TextView) progressView
				.findViewById(R.id.progress_text);
		updatingTextView.setText(getString(R.string.updating));

		// Initialize Email
		Intent intent = getIntent();
		if (intent != null) {
			emailField.setText(intent.getStringExtra("email"));
		}
		oldEmail = emailField.getText().toString().trim();

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		emailField.setOnEditorActionListener(this);
	}

	@Override
	protected void onDestroy() {
		emailField = null;
		okButton = null;
		cancelButton = null;
		progressView = null;
		newEmail = null;

		if (changeTask != null) {
			changeTask.cancel(true);
			changeTask = null;
		}
		super.onDestroy();
	}

	final void saveEmail() {
		newEmail = emailField.getText().toString().trim();
		// An unchanged address closes the screen without contacting the server.
		if (!oldEmail.equals(newEmail)) {
			// Check if the email is blank or invalid
			if (!TextUtils.isEmpty(newEmail) && AppUtils.isValidEmail(newEmail)) {
				// Check whether network is available and change the Email
				if (AppUtils.isNetworkAvailable(this)) {
					// The progress view is shown and the controls disabled before the task starts,
					// so the address cannot be submitted twice while a save is running.
					progressView.setVisibility(View.VISIBLE);
					setControlsEnabled(false);
					changeTask = new EmailChangeTask();
					changeTask.execute(new Void[] {});
				} else {
					AppUtils.showNetworkError(this);
				}
			} else {
				AppUtils.showErrorMessage(this, getString(R.string.email_default_error));
			}
		} else {
			finish();
		}
	}

	/** Enables or disables all buttons depending on boolean parameter */
	private void setControlsEnabled(boolean enabled) {
		if (okButton != null) {
			okButton.setEnabled(enabled);
		}
		if (cancelButton != null) {
			cancelButton.setEnabled(enabled);
		}
		if (emailField != null) {
			emailField.setEnabled(enabled);
		}
	}

	private final class EmailChangeTask extends BackgroundTask {

		/** Contains the error message. If it is null, no error occurred */
		private String errorMessage;

		/**
		 * True only when updateEmail returned without throwing.
		 */
		private boolean saved;

		/**
		 * Set on FinderAuthorizationException. onPostExecute checks it before anything else and
		 * leaves the screen.
		 */
		private boolean authFailed;

		private MyEmailActivity owner;

		/** Attempts to change the email */
		protected final Object doInBackground(Object[] objects) {
			try {
				FinderApi.updateEmail(owner, newEmail);
				saved = true;
			}catch (FinderApiException e) {
				owner.logger.error(owner.logTag,"doInBackground() of ChangeEmailTask",e.getMessage());
				errorMessage = e.getMessage();
			}catch (FinderAuthorizationException e) {
				owner.logger.error(owner.logTag,"doInBackground() of ChangeEmailTask",e.getMessage());
				authFailed = true;
			}
			// The result is unused, because the outcome travels through the saved, authFailed and
			// errorMessage fields.
			return null;
		}

		/**
		 * Handles the result of the change. If authFailed is true, hands over
		 * to the authorization failure handling and finishes. If the email was
		 * saved, shows it and finishes, else shows the error message.
		 */
		protected final void onPostExecute(Object result) {
			if (authFailed) {
				AppUtils.handleAuthorizationFailure(owner, null);
				owner.finish();
			} else {
				if (progressView != null) {
					progressView.setVisibility(View.GONE);
				}
				setControlsEnabled(true);

				if (saved) {
					emailField.setText(newEmail);
					finish();
				} else {
					// The error dialog is shown only while this window has focus. The field is
					// cleared either way.
					if (hasWindowFocus()) {
						AppUtils.showErrorMessage(owner,
								errorMessage);
					}
					emailField.setText("");
				}
			}
		}

		/** Constructor. Sets owner. */
		private EmailChangeTask() {
			owner = MyEmailActivity.this;
		}
	}

	/**
	 * Both the done action and IME_NULL, which is sent for the Enter key, hide the keyboard and
	 * save. Returning false leaves the event to default handling.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL) {
			InputMethodManager keyboardManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboardManager.hideSoftInputFromWindow(emailField
					.getWindowToken(), 0);
			saveEmail();
		}
		return false;
	}

}
