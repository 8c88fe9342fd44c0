/*
 * Collects and validates an email during sign-up, then sends the SignUpInfo to the paywall screen
 * through SignupMsisdnScreenRouter. SignUpInfo comes from a serializable intent extra. If it is
 * missing or has no phone number, onCreate reads the number when READ_PHONE_STATE is granted.
 * Otherwise it asks for that permission, and onRequestPermissionsResult fills in the number once
 * granted. The terms text carries three links; each records an analytics event and opens a policy
 * screen when a network is available. Submitting comes from the accept button or the email field's
 * Go action, and the activity's own editor listener also submits on Done or a null action.
 */
package com.fenlazo.finder.android.msisdn;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.exception.PhoneNumberUnavailableException;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.SignupMsisdnScreenRouter;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.URLSpanNoUnderline;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.cydalix.finder.mobile.R;

import java.util.Locale;

/**
 * Sign-up screen that collects the user's email address.
 */
public class SignUpMsisdnActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener {

    /**
     * Filled by ButterKnife.bind in onCreate; null before that call.
     */
    @BindView(R.id.msisdn_email_edit_text)
    public TrackedEditText emailEditText;

    @BindView(R.id.msisdn_accept_message)
    public TrackedTextView tosLinkTextView;

    /**
     * Optional in the layout, so the generated binding leaves it null when the view is absent, and
     * code must check it first.
     */
    @BindView(R.id.sign_up_progress_bar_circle_one)
    @Nullable
    public TrackedImageView signUpProgressBarCircle;

    /**
     * May stay null until a valid email is submitted, if neither the intent nor the device
     * supplied a number.
     */
    public SignUpInfo signUpInfo;

    /**
     * Gives the terms text three clickable spans through URLSpanNoUnderline.spanText, then colours
     * the first progress circle when the layout has one.
     */
    public final void setupTosLinks() {
        String tosLinkText = getResources().getString(R.string.sign_up_tos_agreement);

        SpannableStringBuilder spanLinks = new SpannableStringBuilder();
        spanLinks.append(tosLinkText);

        ClickableSpan[] clickableSpans = new ClickableSpan[]{
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The analytics event and navigation happen only when this check returns
                        // true; otherwise the tap does nothing more.
                        if (CustomDialogs.checkAndShowDialogForNoNetwork(SignUpMsisdnActivity.this)) {
                            AmplitudeTrackerFactory
                                    .getInstance()
                                    .getPrivacyViewTrackerBuilder()
                                    .source("signup")
                                    .send();
                            SignupMsisdnScreenRouter.getInstance().navigateToPrivacyPolicyScreen(SignUpMsisdnActivity.this);
                        }
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (CustomDialogs.checkAndShowDialogForNoNetwork(SignUpMsisdnActivity.this)) {
                            AmplitudeTrackerFactory.getInstance()
                                    .getPrivacyViewTrackerBuilder()
                                    .source("signup")
                                    .send();
                            SignupMsisdnScreenRouter.getInstance().navigateToPolicyCenterScreen(SignUpMsisdnActivity.this);
                        }
                    }
                },
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The third link sends the terms-carrier view event, not the privacy view
                        // event the first two send.
                        if (CustomDialogs.checkAndShowDialogForNoNetwork(SignUpMsisdnActivity.this)) {
                            AmplitudeTrackerFactory.getInstance()
                                    .getTermsCarrierViewTrackerBuilder()
                                    .source("signup")
                                    .send();
                            SignupMsisdnScreenRouter.getInstance().navigateToDoNotSellScreen(SignUpMsisdnActivity.this);
                        }
                    }
                }
        };
        URLSpanNoUnderline.spanText(tosLinkTextView, spanLinks.toString(), null, this, clickableSpans);
        if (null != signUpProgressBarCircle) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sign_up_progress_bar_circle_colored, null);
            signUpProgressBarCircle.setImageDrawable(drawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_msisdn_screen);
        // Must come after setContentView so the bound views exist; setupTosLinks below relies on
        // the bound fields.
        ButterKnife.bind(this);

        signUpInfo = (SignUpInfo) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        // Falls back to the device number when the extra is absent or holds an empty phone number.
        if (signUpInfo == null || TextUtils.isEmpty(signUpInfo.getPhoneNumber())) {
            if (DeviceUtils.hasPermission(SignUpMsisdnActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    // The country comes from Locale.ENGLISH, not the device locale; if the number
                    // is unavailable, signUpInfo keeps its previous value.
                    this.signUpInfo = new SignUpInfo(Utils.getMSISDN(), Locale.ENGLISH.getCountry());
                } catch (PhoneNumberUnavailableException e) {
                }
            } else {
                // The request code 12345 must match the check in onRequestPermissionsResult; the
                // answer arrives later, after onCreate has finished.
                ActivityCompat.requestPermissions(SignUpMsisdnActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        12345);
            }
        }

        setupTosLinks();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the enter key; returning false lets the default handling go on.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            validateAndSubmitData();
        }
        return false;
    }

    @OnEditorAction(R.id.msisdn_email_edit_text)
    public boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for Go to consume the action; any other action is left to the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            validateAndSubmitData();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == 12345) {
            // Results are tracked before checking the grant, so denials are recorded too.
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Replaces signUpInfo, which is only requested from onCreate when it was null
                    // or had no phone number.
                    this.signUpInfo = new SignUpInfo(Utils.getMSISDN(), Locale.ENGLISH.getCountry());
                } catch (PhoneNumberUnavailableException e) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the entry event fires again each time the screen returns to the
        // front.
        AdjustEventTracker.trackSignupAccountEntry(this);
    }

    @OnClick(R.id.msisdn_i_accept_phone_button)
    public void validateAndSubmitData() {
        String errorMsg = null;
        String email = emailEditText.getText().toString().trim();
        // Connectivity is checked only for an invalid email, so a valid email goes ahead even
        // offline.
        if (!TextUtils.isEmpty(email) && FinderUtils.validateEmailAddress(email)) {
            if (this.signUpInfo == null) {
                // Creates a SignUpInfo with a null phone number when none was obtained earlier.
                this.signUpInfo = new SignUpInfo(null, Locale.ENGLISH.getCountry());
            }
            this.signUpInfo.setEmail(email);
        } else if (!Utils.isInternetConnected()) {
            errorMsg = getString(R.string.network_error_details);
        } else {
            errorMsg = getString(R.string.email_default_error);
        }

        // Sent on every attempt; errorMsg is null when the email was accepted.
        AmplitudeTrackerFactory.getInstance()
                .getSignUpAccountDetailsTrackerBuilder()
                .errorMessage(errorMsg)
                .send();
        // A null or empty errorMsg means success.
        if (!TextUtils.isEmpty(errorMsg)) {
            CustomDialogs.showGenericErrorDialog(this, errorMsg);
        } else {
            // Marks the user as new before navigating to the paywall.
            LocatorSharedPreferences.putBoolean(this, getString(R.string.onboarding_new_user_key), true);
            SignupMsisdnScreenRouter.getInstance().navigateToPaywallScreen(this, this.signUpInfo);
        }
    }
}
