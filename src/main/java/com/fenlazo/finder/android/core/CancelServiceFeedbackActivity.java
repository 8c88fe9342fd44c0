/*
 * Collects optional exit feedback and suspends the account. Tapping the cancel button shows a
 * non-cancelable progress dialog, sends a feedback event if text was entered, hides the keyboard
 * and calls AccountManager.suspendAccount with unsubscribeCallback. The other two bound views only
 * hide the keyboard. On success the callback logs the unsubscribe action, asks whether the account
 * is a trial and shows a non-cancelable success dialog carrying that flag, then dismisses the
 * progress dialog. On failure it logs the error and only dismisses the progress dialog.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.fragment.CancelProgressDialogFragment;
import com.fenlazo.finder.android.core.fragment.CancelServiceSuccessDialogFragment;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.LocatorCallback;

public class CancelServiceFeedbackActivity extends BaseActivity {

    @BindView(R.id.edit_optional_feedback)
    public TrackedEditText editFeedback;
    public InputMethodManager inputMethodManager;
    public DialogFragment cancelProgressDialog;
    /**
     * Both branches end by dismissing the progress dialog that requestCancellation showed before
     * sending the request.
     */
    public LocatorCallback<Void> unsubscribeCallback = new LocatorCallback<Void>(this) {
        @Override
        public void handleOnSuccess(Void aVoid) {
            AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder().action("unsubscribe").send();
            showSuccessDialog();
            dismissProgressDialog();
        }

        @Override
        public void handleOnFailure(Exception ex) {
            AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder().action("unsubscribe").error(ex).send();
            dismissProgressDialog();
        }
    };

    /**
     * Launches the CancelServiceFeedbackActivity
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, CancelServiceFeedbackActivity.class));
    }

    public final void showProgressDialog() {
        // The fragment is created on first use and reused on later taps, so dismissProgressDialog
        // acts on the instance last shown.
        if (cancelProgressDialog == null) {
            cancelProgressDialog = CancelProgressDialogFragment.newInstance();
        }
        cancelProgressDialog.setCancelable(false);
        cancelProgressDialog.show(getSupportFragmentManager(), "cancelProgressDialog");
    }

    public final void showSuccessDialog() {
        // The dialog is built inside this callback so its free_trial argument reflects the trial
        // state the check returned.
        AccountManager.isTrialAccount(new LocatorCallback<Boolean>(this) {
            @Override
            public void handleOnSuccess(Boolean isTrialAccount) {
                DialogFragment cancelServiceSuccessDialog = CancelServiceSuccessDialogFragment.newInstance();
                Bundle options = new Bundle();
                options.putBoolean("free_trial", isTrialAccount);
                cancelServiceSuccessDialog.setArguments(options);
                cancelServiceSuccessDialog.setCancelable(false);
                cancelServiceSuccessDialog.show(getSupportFragmentManager(), "cancelServiceSuccessDialog");
            }
        });
    }

    public final void dismissProgressDialog() {
        cancelProgressDialog.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.activity_cancel_service_feedback);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.cancel_service_title));
        // Stored once here for hideKeyBoard, which runs only from click handlers after onCreate.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        AmplitudeTrackerFactory.getInstance().getExitFeedbackViewTrackerBuilder().source("exitSurvey").send();
    }


    @OnClick({R.id.button_cancel_service, R.id.parent_feedback_info, R.id.text_feedback_info})
    public void requestCancellation(View v) {
        // All three bound ids arrive here; only the cancel button starts the request, while taps
        // on the info parent or info text just hide the keyboard.
        if (v.getId() == R.id.button_cancel_service) {
            showProgressDialog();

            // Empty feedback is still passed to suspendAccount; the empty check only decides
            // whether the feedback-submitted event is sent.
            String feedback = editFeedback.getText().toString();
            if (!TextUtils.isEmpty(feedback)) {
                AmplitudeTrackerFactory.getInstance().getExitFeedbackSubmittedTrackerBuilder().send();
            }
            hideKeyBoard();
            AccountManager.suspendAccount(feedback, unsubscribeCallback);
        } else {
            hideKeyBoard();
        }
    }

    public void hideKeyBoard() {
        // The edit text's window token names the window whose keyboard is hidden; flag 0 adds no
        // extra conditions.
        inputMethodManager.hideSoftInputFromWindow(editFeedback.getWindowToken(), 0);
    }
}
