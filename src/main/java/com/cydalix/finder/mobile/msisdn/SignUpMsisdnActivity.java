/*
 * Collects an email address and a zip code for sign-up, checks them, and passes the growing
 * SignUpInfo on to the next sign-up screen. onCreate gets the SignUpInfo, binds the views, sets
 * the header for the current orientation, hides the keyboard and logs a start event to two
 * analytics services. The accept message ends in a link that opens the terms of service.
 * validateAndContinue runs from the zip field's Done or Enter action and from an OK result of a
 * started activity. On success with a network it starts SignupWantToLocateActivity with the info.
 */
package com.cydalix.finder.mobile.msisdn;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.SignupWantToLocateActivity;
import com.cydalix.finder.mobile.TermsOfServiceActivity;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.model.SignUpInfo;
import com.cydalix.finder.mobile.util.AppUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SignUpMsisdnActivity extends Activity
    implements
      TextView.OnEditorActionListener {

	private Button acceptButton;

	private TextView acceptMessage;

	private EditText emailEdit;

	private EditText zipEdit;

	private SignUpInfo signUpInfo;

	/**
	 * Built with this activity when the field is initialised, and attached to the accept button in
	 * bindViews.
	 */
	private View.OnClickListener acceptClickListener =
	    new AcceptButtonClickListener(this);

	private GoogleAnalyticsTracker analyticsTracker;

	private View headerView;

	private TextView headerMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_msisdn_screen);

		Intent intent = getIntent();
		// SignUpInfo is taken from the "sign_up" extra if present, otherwise built from the device
		// number. If no number can be read, it is built without a phone number.
		signUpInfo =
		    (SignUpInfo) intent.getSerializableExtra("sign_up");
		if (signUpInfo == null) {
			try {
				String phoneNumber = AppUtils.getPhoneNumber(this);
				signUpInfo =
				    new SignUpInfo(phoneNumber, Locale.ENGLISH
				        .getCountry());
			}
			catch (NoPhoneNumberException e) {
				// No phone number available; sign-up info is built without one
				signUpInfo =
				    new SignUpInfo(null, Locale.ENGLISH.getCountry());
			}
		}

		// bindViews must run before updateHeader, because updateHeader uses headerView and
		// headerMessage, which bindViews looks up.
		bindViews();
		updateHeader();
		configureSoftInput();

		analyticsTracker =
		    GoogleAnalyticsTracker.getInstance();
		analyticsTracker
		    .start("UA-XXXXXXX-X",
		        10, this);
		analyticsTracker.trackEvent("Clicked Events",
		    "Start Free Trial tapped",
		    "Clicked", 1);

		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("Start Free Trial tapped",
		    new Date().toString());
		FlurryAgent
		    .logEvent("Start Free Trial tapped",
		        eventMap);
	}

	@SuppressWarnings("deprecation")
	private void bindViews() {
		acceptButton =
		    (Button) findViewById(R.id.msisdn_i_accept_phone_button);
		acceptMessage = (TextView) findViewById(R.id.msisdn_accept_message);
		emailEdit =
		    (EditText) findViewById(R.id.msisdn_email_edit_text);
		zipEdit =
		    (EditText) findViewById(R.id.msisdn_zipcode_edit_text);
		headerView = findViewById(R.id.header);
		headerMessage = (TextView) findViewById(R.id.header_msg);

		zipEdit.setOnEditorActionListener(this);

		// accept message
		String message1 =
		    getResources().getString(R.string.accept_message1);

		String message2 =
		    getResources().getString(R.string.accept_message2);
		String acceptMsisdnMessage = message1 + " " + message2;

		// Take message1 as 10 characters and message2 as 6. The joined text then has 10 + 1 + 6 =
		// 17 characters, and startIndex is 17 - 6 = 11, the first character of message2 after the
		// space.
		int startIndex = acceptMsisdnMessage.length() - message2.length();
		/*
		 * The final character (the period) of the terms of service link is
		 * not clickable.
		 */
		int endIndex = acceptMsisdnMessage.length() - 1;

		SpannableString spannable = new SpannableString(acceptMsisdnMessage);
		ListenerClickableSpan clickSpan =
		    new ListenerClickableSpan(new View.OnClickListener() {
			    @Override
			    public void onClick(View view) {
				    // The link checks for a network first. Only with one does it open the terms
				    // screen, with request code 0, whose result returns through onActivityResult.
				    if (!AppUtils
				        .isNetworkAvailable(SignUpMsisdnActivity.this)) {
					    AppUtils.showNoNetworkDialog
					        (SignUpMsisdnActivity.this);
				    }
				    else {
					    Intent termsOfServiceIntent =
					        new Intent(
					            SignUpMsisdnActivity.this,
					            TermsOfServiceActivity.class);
					    startActivityForResult(
					        termsOfServiceIntent, 0);
				    }
			    }
		    });

		// The span end is exclusive, so in the example above the link covers indices 11 to 15 and
		// leaves index 16 plain.
		spannable.setSpan(clickSpan, startIndex, endIndex,
		    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		acceptMessage.setText(spannable);

		MovementMethod movementMethod =
		    acceptMessage.getMovementMethod();
		// A ClickableSpan only receives taps under a LinkMovementMethod. One is installed only
		// when none is present already and the view reports links as clickable.
		if ((movementMethod == null)
		    || !(movementMethod instanceof LinkMovementMethod)) {
			if (acceptMessage.getLinksClickable()) {
				acceptMessage
				    .setMovementMethod(LinkMovementMethod
				        .getInstance());
			}
		}
		// The colour resource is read as a string and parsed. Color.parseColor throws
		// IllegalArgumentException for text in a format it does not recognise.
		acceptMessage
		    .setLinkTextColor(Color
		        .parseColor(getString(R.color.hyperlink_text_color)));

		acceptButton.setOnClickListener(acceptClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so results of both the terms request (0) and the next-screen
		// request (1) land here. RESULT_OK passes OK to this activity's caller and runs validation
		// again, which can start the next screen again.
		if (Activity.RESULT_OK == resultCode) {
			setResult(Activity.RESULT_OK);
			validateAndContinue();
		}
		// A result code of 5 from either started activity closes this screen too.
		if (5 == resultCode) {
			finish();
		}
	}

	final boolean validateAndContinue() {
		// Error texts are appended here, so an empty string at the end means both fields passed.
		String errorMessage = "";

		String emailAddress = emailEdit.getText().toString().trim();
		String zipCode = zipEdit.getText().toString().trim();

		// Each field is written into signUpInfo only when it passes. A valid email is therefore
		// kept even if the zip code fails.
		if (!TextUtils.isEmpty(emailAddress)
		    && AppUtils.isValidEmail(emailAddress)) {
			signUpInfo.setEmail(emailAddress);
		}
		else {
			errorMessage =
			    errorMessage
			        + this
			            .getString(R.string.email_default_error);
		}

		if (!TextUtils.isEmpty(zipCode)) {
			// Only the length is checked: "12345" is stored, while "1234" adds the zip error after
			// a line break.
			if (zipCode.length() == 5) {
				signUpInfo.setZipCode(zipCode);
			}
			else {
				errorMessage =
				    errorMessage
				        + "\n"
				        + this
				            .getString(R.string.zip_code_default_error);
			}
		}
		else {
			// An empty zip code is always an error. The line break is added only when an email
			// error is already in the message, so an empty zip alone gives just the zip text.
			if (!TextUtils.isEmpty(errorMessage)) {
				errorMessage =
				    errorMessage
				        + "\n"
				        + this
				            .getString(R.string.zip_code_default_error);
			}
			else {
				errorMessage =
				    errorMessage
				        + this
				            .getString(R.string.zip_code_default_error);
			}
		}

		if (!TextUtils.isEmpty(errorMessage)) {
			AppUtils.showErrorDialog(this, errorMessage);
		}
		else {
			// Valid input without a network shows the no-network dialog but still returns true.
			// The return value reports only whether validation passed.
			if (!AppUtils.isNetworkAvailable(this)) {
				AppUtils.showNoNetworkDialog(this);
			}
			else {
				Intent intent =
				    new Intent(this,
				        SignupWantToLocateActivity.class);
				// The same "sign_up" key that onCreate reads, so the next screen can take the info
				// the same way; request code 1.
				intent.putExtra("sign_up", signUpInfo);
				startActivityForResult(intent, 1);
			}
			return true;
		}
		return false;
	}

	/**
	 * Lets a plain View.OnClickListener handle a click on a text span. The listener must be
	 * non-null, since onClick calls it directly.
	 */
	static final class ListenerClickableSpan extends ClickableSpan {
		private View.OnClickListener listener;

		public ListenerClickableSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onClick(View view) {
			listener.onClick(view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		acceptButton = null;
		acceptMessage = null;
		emailEdit = null;
		zipEdit = null;
		acceptClickListener = null;
		headerView = null;
		headerMessage = null;

		// The tracker is nulled right after its d() call, so that call happens at most once per
		// tracker.
		if (analyticsTracker != null) {
			analyticsTracker.d();
			analyticsTracker = null;
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// IME_NULL arrives for Enter without an IME action, so that also validates. Returning
		// false keeps default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE
		    || actionId == EditorInfo.IME_NULL) {
			validateAndContinue();
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateHeader();
		super.onConfigurationChanged(newConfig);
	}

	private void updateHeader() {
		// An orientation other than landscape or portrait leaves the header visibility and text
		// unchanged.
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			headerView.setVisibility(View.GONE);
			headerMessage.setText(R.string.header_below_land);
		}
		else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			headerView.setVisibility(View.VISIBLE);
			headerMessage.setText(R.string.header_below);
		}
	}

	private void configureSoftInput() {
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window gains focus,
		// even though the screen has text fields.
		getWindow().setSoftInputMode(
		    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.populateOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Flurry session
		FlurryAgent
		    .onStartSession(
		        this,
		        "YOUR_FLURRY_API_KEY");

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
