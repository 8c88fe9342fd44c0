/*
 * Collects the code typed during sign-up and forwards it to the paywall. onCreate binds views,
 * reads SignUpInfo from the launching intent, arranges the keyboard and builds a resend link. A
 * code is accepted, from either the keyboard's done action or the submit button, only when its
 * trimmed length equals the temp_password_length integer resource; it is then stored on
 * mSignUpInfo and passed on in an intent. The resend link asks SignupManager for a new code and
 * shows the progress bar until the callback reports success with a toast or failure with an alert
 * dialog.
 */
package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.activities.PaywallActivity;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.injection.module.InviteCodeModule;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.InviteCodeRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.LLTextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;

public class InviteCodeActivity extends BaseLocatorActivity implements TextView.OnEditorActionListener {

    /**
     * Set in onCreate before init runs; hideKeyBoard and onEditorAction both need it non-null.
     */
    public InputMethodManager inputMethodManager;
    /**
     * One runnable object is reused by every showKeyboard call, and each call updates its views
     * before posting it.
     */
    public KeyboardRunnable editTextFocuser = new KeyboardRunnable(handler);
    /**
     * Read from the intent in init and passed on to the paywall; the entered code is written into
     * it before leaving.
     */
    public SignUpInfo mSignUpInfo;
    /**
     * Static, so the last failure message is shared by every instance; getDialog reads it when a
     * dialog is built.
     */
    public static String errorMessage;

    @BindView(R.id.scrollview)
    @Nullable
    public ScrollView scrollView;

    @BindView(R.id.phone_number_edit_text)
    public TrackedEditText inviteCodeEditText;

    @BindView(R.id.temp_code_edit_text_container)
    public LLTextInputLayout inviteCodeEditTextContainer;

    @BindView(R.id.resend_invite_code)
    public TrackedTextView mResendInviteCodeTxt;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    /**
     * Attached to both the progress bar and the code field in init.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view.getId() == R.id.progress_bar) {
                // Returning true consumes every touch on the progress bar so it is handled no
                // further.
                return true;
            }
            if (view.getId() == R.id.phone_number_edit_text) {
                setErrorMessage(true);
                showKeyboard(inviteCodeEditTextContainer, inviteCodeEditText);
            }
            // False lets the field carry on with its usual touch handling, so focus and cursor
            // placement still work.
            return false;
        }
    };

    //Callback on request Temp Password
    public LocatorCallback<java.lang.Void> requestCallback = new LocatorCallback<java.lang.Void>(this) {

        @Override
        public void handleOnSuccess(Void result) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Toast.makeText(getApplicationContext(), R.string.invite_code_sent, Toast.LENGTH_LONG).show();
        }

        @Override
        public void handleOnFailure(Exception e) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // The message must be stored before getDialog runs, since the builder copies
            // errorMessage at that moment.
            errorMessage = e.getMessage();
            getDialog().show();
        }
    };


    /**
     * Builds a new one-button alert on each call; its OK button only dismisses it.
     */
    public AppCompatDialog getDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(errorMessage);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    public void goToPaywallActivity() {
        Intent intent = FinderUtils.mappedIntent(this, PaywallActivity.class);
        // Same extra key that init reads the SignUpInfo from.
        intent.putExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO", mSignUpInfo);
        startActivity(intent);
    }

    /**
     * Span for the resend link: a tap hides the keyboard and requests a new code only when
     * checkAndShowDialogForNoNetwork returns true.
     */
    public class NonUnderlinedClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            hideKeyBoard();
            if (CustomDialogs.checkAndShowDialogForNoNetwork(InviteCodeActivity.this)) {
                resendInviteCode(mSignUpInfo);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and skips the base implementation, which is what would add an
            // underline.
            ds.setColor(ds.linkColor);
        }
    }

    public void hideKeyBoard() {
        // The window mode keeps the keyboard hidden when the window regains focus; the input
        // manager call hides it now.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager.hideSoftInputFromWindow(inviteCodeEditText.getWindowToken(), 0);
    }

    public void init() {

        AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceViewTrackerBuilder().send();
        progressBar.setOnTouchListener(touchListener);
        inviteCodeEditText.setOnEditorActionListener(this);
        inviteCodeEditText.setOnTouchListener(touchListener);

        mSignUpInfo = (SignUpInfo) getIntent()
                .getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");
        // The focusing runnable is posted with a delay, so it runs after the hideKeyBoard call
        // made later in onCreate.
        showKeyboard(inviteCodeEditTextContainer, inviteCodeEditText);
    }

    public void initResendTextListner() {
        String prompt = getResources().getString(R.string.Did_you_get_text);
        String resendLink = getResources().getString(R.string.resend_code);

        SpannableStringBuilder resendText = new SpannableStringBuilder();
        resendText.append(prompt);
        resendText.append(resendLink);
        // The span covers exactly resendLink. For example, with prompt of 20 chars and resendLink
        // of 11, it covers [20, 31).
        resendText.setSpan
                (
                        new NonUnderlinedClickableSpan(), prompt.length(), prompt.length() + resendLink.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
        mResendInviteCodeTxt.setText(resendText);
        // LinkMovementMethod is needed for taps to reach the ClickableSpan.
        mResendInviteCodeTxt.setMovementMethod(LinkMovementMethod.getInstance());
        mResendInviteCodeTxt.setLinkTextColor(ContextCompat.getColor(this, R.color.link_color));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a screen launched from here ends with the finish code, this screen returns the same
        // code to its own caller and closes.
        if (Constants.RESULT_FINISH_RESULT_CODE == resultCode) {
            setResult(Constants.RESULT_FINISH_RESULT_CODE);
            finish();
        }
    }

    /*
     * Lifecycle Methods.
     */

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AndroidLocatorApplication.get().getApplicationComponent().plus(new InviteCodeModule(this)).inject(this);

        setContentView(R.layout.invite_code);

        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // init must follow ButterKnife.bind and the input manager lookup, since it uses the bound
        // views and posts the keyboard runnable.
        init();
        initResendTextListner();
        // Runs at once, before the runnable that init posted.
        hideKeyBoard();
    }

    @Override
    public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {
        // IME_NULL covers an enter key press as well as the done action.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            final String tempCode = inviteCodeEditText.getText().toString().trim();
            // Example: with a length of 6, " 123456 " trims to six characters and is accepted,
            // while "12345" is ignored without showing an error, unlike in submitCode.
            if (!TextUtils.isEmpty(tempCode) &&
                    getResources().getInteger(R.integer.temp_password_length) == tempCode.length()) {
                inputMethodManager.hideSoftInputFromWindow(inviteCodeEditText.getWindowToken(), 0);
                getAnalytics().trackEvent(
                        Conf.needStr("PAGEVIEW_INVITE_CODE"),
                        Conf.needStr("EVENT_CONTINUE_PRESSED"),
                        null,
                        0L);
                AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().source("manualEntry");
                mSignUpInfo.setTempPassword(tempCode);
                goToPaywallActivity();
            }
        }
        // Returning false leaves the action to the editor's default handling too.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on each resume, so coming back to this screen tracks again.
        AdjustEventTracker.trackSignupSmsVerification(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.submit_code)
    public void submitCode() {
        getAnalytics().trackEvent(
                Conf.needStr("PAGEVIEW_INVITE_CODE"),
                Conf.needStr("EVENT_CONTINUE_PRESSED"),
                null,
                0L);
        final String tempCode = inviteCodeEditText.getText().toString().trim();
        // An empty or wrong-length code shows the error on the container and stops, so nothing is
        // forwarded.
        if (tempCode.isEmpty() || tempCode.length() !=
                FenlaZoApplication.getAppContext().getResources().getInteger(R.integer.temp_password_length)) {
            setErrorMessage(false);
            return;
        }
        mSignUpInfo.setTempPassword(inviteCodeEditText.getText().toString().trim());
        AmplitudeTrackerFactory.getInstance().getSignUpValidateDeviceTrackerBuilder().source("manualEntry");
        InviteCodeRouter.getInstance().navigateToPaywallScreen(InviteCodeActivity.this, mSignUpInfo);
        hideKeyBoard();
        goToPaywallActivity();
    }

    public void resendInviteCode(final SignUpInfo signUpInfo) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // requestCallback hides the progress bar again on both success and failure.
        SignupManager.requestTempPassword(signUpInfo, requestCallback);
    }


    /**
     * True clears the error and false shows invite_code_error_text; the Boolean is unboxed, so
     * null throws.
     */
    public void setErrorMessage(final Boolean isCodeValid) {
        if (inviteCodeEditTextContainer != null) {
            inviteCodeEditTextContainer.setError(isCodeValid ? null : getString(R.string.invite_code_error_text));
        }
    }

    public void showKeyboard(final View parentView, final View editTextView) {
        editTextFocuser.setViews(parentView, editTextView, scrollView);
        // The runnable runs 100 ms later on handler, while helper text is turned on at once.
        handler.postDelayed(editTextFocuser, 100L);
        inviteCodeEditTextContainer.setHelperTextEnabled(true);
    }

}
