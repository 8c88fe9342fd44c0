/*
 * Lets the user ask for a new password by phone number. A submit from the button or the keyboard
 * action runs submitRequest, which checks the input and network, disables the form and starts a
 * worker thread that calls FinderApi.requestNewPassword. The thread never touches views; it stores
 * any exception text in errorMessage and posts PASSWORD_SENT or PASSWORD_FAILED to handler, which
 * re-enables the form and either opens ActionActivity or shows an error. The destroyed flag, set
 * in onDestroy, makes late results and errors do nothing once the screen is gone.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.ai;
import com.google.android.apps.analytics.n;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.TextChangeWatcher;
import com.cydalix.finder.mobile.util.logging.Logger;

public class ForgotPasswordActivity extends Activity implements TextView.OnEditorActionListener {

    static final String TAG = ForgotPasswordActivity.class.getSimpleName();

    Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    EditText phoneEditText;
    private Button submitButton;

    n analytics;

    View progressView;

    /**
     * Raw text read on each submit; the worker thread later trims it and strips separators, so "
     * 555-123 4567" is sent as "5551234567".
     */
    String phoneNumber;

    /**
     * Written by the worker thread when the API throws and read by handler on PASSWORD_FAILED;
     * null means showError falls back to the default message.
     */
    String errorMessage;

    // set once the activity is destroyed, so no error is shown afterwards.
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	logger.debug(TAG, "onCreate", "Inside");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
		phoneEditText = (EditText)findViewById(R.id.phone_edit_text);
		phoneEditText.addTextChangedListener(new TextChangeWatcher());
		phoneEditText.setOnEditorActionListener(this);
		submitButton = (Button)findViewById(R.id.submit_button);
		progressView = findViewById(R.id.progress_view);
		submitButton.setOnClickListener(submitClickListener);

		analytics = n.a();
		analytics.a("UA-XXXXXXX-X", 10, this); // analytics tracker setup
    }

    @Override
    protected void onDestroy() {

        // Set before the views are nulled so that a handler message arriving after this point
        // returns early instead of touching a null progressView.
        destroyed = true;

        phoneEditText = null;
        submitButton = null;
        progressView = null;

        if(null != analytics) {
			analytics.d();
			analytics = null;
		}

        super.onDestroy();
    }

    private void initViews() {
		phoneEditText = (EditText)findViewById(R.id.phone_edit_text);
		phoneEditText.addTextChangedListener(new TextChangeWatcher());
		phoneEditText.setOnEditorActionListener(this);
		submitButton = (Button)findViewById(R.id.submit_button);
		progressView = findViewById(R.id.progress_view);
		submitButton.setOnClickListener(submitClickListener);

		analytics = n.a();
		analytics.a("UA-XXXXXXX-X", 10, this); // analytics tracker setup
    }

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
			submitRequest();
    	}
    };
    
	/**
	 * Only an empty field is rejected here; any non-empty text, even spaces, goes on to the
	 * network check and the request.
	 */
	final void submitRequest() {

		phoneNumber = phoneEditText.getText().toString();

		if (TextUtils.isEmpty(phoneNumber)) {
			analytics.a("Error Events", "Forgot Password Error", "Entered invalid phone.", 1);
			ai.a("Forgot Password Error", "Entered invalid phone.", TAG);
			showError(getResources().getString(R.string.enter_valid_phone));
		} else {
			if(AppUtils.isNetworkAvailable(this)) {
				progressView.setVisibility(View.VISIBLE);
				// Cleared so a failure reported as false, with no exception, does not show the
				// text left over from an earlier failed attempt.
				errorMessage = null;
				// Disabling the field and button blocks a second request while this one is still
				// running.
				setFormEnabled(false);
				Thread thread = new Thread(new Runnable() {
					public void run() {
						try {
							boolean success = FinderApi.requestNewPassword(ForgotPasswordActivity.this, PhoneNumberUtils.stripSeparators(phoneNumber.trim()));
							if (success) {
								// Results go through the Handler because views may only be changed
								// on the thread that owns them.
								handler.sendEmptyMessage(PASSWORD_SENT);
							} else {
								handler.sendEmptyMessage(PASSWORD_FAILED);
							}
						} catch (FinderApiException e) {
							logger.error(TAG, "requestNewPassword", e.getMessage());
							errorMessage = e.getMessage();
							handler.sendEmptyMessage(PASSWORD_FAILED);
						} catch (FinderAuthorizationException e) {
							logger.error(TAG, "requestNewPassword", e.getMessage());
							errorMessage = e.getMessage();
							handler.sendEmptyMessage(PASSWORD_FAILED);
						}
					}
				});
				thread.start();
			} else {
				// The network error is shown only while this window has focus.
				if(this.hasWindowFocus()) AppUtils.showNetworkError(this);
			}
		}
	}

    /**
     * Starts the password request without checking the input.
     */
    private void startRequest() {

    	// Unlike submitRequest, this neither shows progressView nor clears errorMessage, and it
    	// sends whatever phoneNumber the last submit stored.
    	setFormEnabled(false);
    	Thread thread = new Thread(new Runnable() {
    		public void run() {
    			try {
    				boolean success = FinderApi.requestNewPassword(ForgotPasswordActivity.this, PhoneNumberUtils.stripSeparators(phoneNumber.trim()));
    				if (success) {
    					handler.sendEmptyMessage(PASSWORD_SENT);
    				} else {
    					handler.sendEmptyMessage(PASSWORD_FAILED);
    				}
    			} catch (FinderApiException e) {
    				logger.error(TAG, "requestNewPassword", e.getMessage());
    				errorMessage = e.getMessage();
    				handler.sendEmptyMessage(PASSWORD_FAILED);
    			} catch (FinderAuthorizationException e) {
    				logger.error(TAG, "requestNewPassword", e.getMessage());
    				errorMessage = e.getMessage();
    				handler.sendEmptyMessage(PASSWORD_FAILED);
    			}
    		}
    	});
    	thread.start();
    }
	    
	/**
	 * Values of Message.what passed from the worker thread to handler; any other value only
	 * re-enables the form.
	 */
	private static final int PASSWORD_SENT = 1001;
	private static final int PASSWORD_FAILED = 1002;
    Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
			if (destroyed) return;
			progressView.setVisibility(View.GONE);
			// Runs for both outcomes, so the form is usable again whether the request succeeded or
			// failed.
			setFormEnabled(true);

			switch (msg.what) {

				case PASSWORD_SENT: {
					final Intent mainIntent = new Intent(ForgotPasswordActivity.this, ActionActivity.class);
					mainIntent.putExtra(ActionActivity.ACTION_TYPE, 10);
					mainIntent.putExtra(ActionActivity.FURTHER_INTENT_TYPE, MainActivity.INTENT_HOME_HIGH);
					startActivity(mainIntent);
					break;
				}
				case PASSWORD_FAILED: {
					analytics.a("Error Events", "Forgot Password Error", "Failed because of " + errorMessage, 1);
					ai.a("Forgot Password Error", "Failed for some reason not related to our DB or Servers.", TAG);
					// When errorMessage is null, as after a false result, showError shows
					// R.string.exception_default instead.
					showError(errorMessage);
					break;
				}
			}
    	}
    };

    private void showError(String text) {
        if (!destroyed) {
            // For example, null or "" becomes the default exception string, while "Unknown phone"
            // is shown as is.
            final String realText = TextUtils.isEmpty(text) ?
                getString(R.string.exception_default)
                : text;
            AppUtils.showErrorMessage(this, realText);
        }
    }

    private void setFormEnabled(boolean enabled) {
    	phoneEditText.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the hardware Enter key as well as the soft keyboard's Done action, so
        // both submit the form.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            // hide virtual keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
            submitRequest();
        }
        // Returning false leaves the event unconsumed, so the framework still runs its own
        // handling for the action.
        return false;
    }

	/*
	* Flurry start and stop
	*/
	@Override
	protected void onStart() {
		super.onStart();
		ai.b(false);
		ai.b(this, "YOUR_FLURRY_API_KEY");
	}
	@Override
	protected void onStop() {
		super.onStop();
		ai.a(this);
	}
}
